/*
 * Binds a list of video folders to a RecyclerView, showing each folder's name and video count as
 * either list rows or grid cells, and tracks a multi-select state by adapter position. A tap opens
 * the folder's videos in VideoListActivity, but in selection mode it toggles the row instead; a
 * long press always toggles. Each selection change is reported to the owning AlbumListFragment
 * through BottomMenuHandlar. Replacing the data through AddAll also clears the selection.
 */
package com.drarenex.videoplayer.xxvideoplayer.Ui.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.drarenex.videoplayer.xxvideoplayer.Extra.preferences;
import com.drarenex.videoplayer.xxvideoplayer.Model.AlbumDetail;
import com.drarenex.videoplayer.xxvideoplayer.R;
import com.drarenex.videoplayer.xxvideoplayer.Ui.Activityes.VideoListActivity;
import com.drarenex.videoplayer.xxvideoplayer.Ui.Fragments.AlbumListFragment;
import com.drarenex.videoplayer.xxvideoplayer.Utils.Utils;
import com.drarenex.videoplayer.xxvideoplayer.widgets.CustomTextView;

import java.util.ArrayList;

public class AlbumAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int LIST_ITEM = 0;
    private static final int GRID_ITEM = 1;
    /**
     * Folders in display order; positions in this list are the keys used by the selection array
     * and the click handlers.
     */
    ArrayList<AlbumDetail> data = new ArrayList<>();
    Context mContext;
    AlbumListFragment activity;
    int oldLastOpen =0;
    private Utils utils;
    /**
     * Only selected positions are stored, each mapped to true, because deselecting deletes the
     * key, so size() is the selected count.
     */
    private SparseBooleanArray mSelectedItemsIds;

    public boolean multi_select_flag =false;

    public AlbumAdapter(Activity activity) {
        mContext = activity;
    }

    public AlbumAdapter(AlbumListFragment activity, Context mContext, ArrayList<AlbumDetail> data1) {
        data = data1;
        this.mContext = mContext;
        this.activity = activity;
        utils = new Utils(mContext);
        mSelectedItemsIds = new SparseBooleanArray();
    }

    /**
     * Copies the new folders into a fresh list and drops the old selection, since stored positions
     * would point into the old ordering.
     */
    public  void AddAll(ArrayList<AlbumDetail> data1){
        data = new ArrayList<AlbumDetail>();
        mSelectedItemsIds = new SparseBooleanArray();
        data.addAll(data1);
        notifyDataSetChanged();
    }

    boolean isSwitchView = true;

    @Override
    public int getItemViewType(int position) {
        // All rows share one type at a time, so flipping the flag switches the whole list between
        // the list and grid layouts once the rows are rebound.
        return isSwitchView ? LIST_ITEM : GRID_ITEM;
    }

    public boolean toggleItemViewType() {
        isSwitchView = !isSwitchView;
        return isSwitchView;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        FrameLayout rootview;
        CustomTextView folder_name,No_of_video;
        RelativeLayout selection_bg;
        public ViewHolder(View view) {
            super(view);
            rootview = (FrameLayout) view.findViewById(R.id.rootview);
            selection_bg = (RelativeLayout) view.findViewById(R.id.selection_bg);
            folder_name = (CustomTextView) view.findViewById(R.id.folder_name);
            No_of_video = (CustomTextView) view.findViewById(R.id.no_video);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (viewType == LIST_ITEM) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_album_items, null);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_album_items_grid, null);
        }
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holders, final int position)
    {
        final ViewHolder holder=(ViewHolder)holders;
       try
       {
           // A folder name of "0" is shown as Internal Memory; a folder with three paths shows "3
           // Video" below its name.
           if(data.get(position).getFoldername().equalsIgnoreCase("0")){
               holder.folder_name.setText("Internal Memory");
           }else {
               holder.folder_name.setText(data.get(position).getFoldername());
           }

           holder.No_of_video.setText(""+data.get(position).getPathlist().size()+" Video");
           // The folder is highlighted in the accent color only when the last_played setting is
           // "1" and last_bucket equals this folder's name. Otherwise the black and gray colors
           // are applied again, which recycled rows need.
           if(preferences.getSettings(mContext, "last_played").equals("1")){
               if(preferences.getSettings(mContext, "last_bucket").equals(data.get(position).getFoldername())){
                   holder.folder_name.setTextColor(ContextCompat.getColor(mContext,R.color.colorAccent));
                   holder.No_of_video.setTextColor(ContextCompat.getColor(mContext,R.color.colorAccent));
               }else {
                   holder.folder_name.setTextColor(ContextCompat.getColor(mContext,R.color.black));
                   holder.No_of_video.setTextColor(ContextCompat.getColor(mContext,R.color.gray));
               }
           }else {
               holder.folder_name.setTextColor(ContextCompat.getColor(mContext,R.color.black));
               holder.No_of_video.setTextColor(ContextCompat.getColor(mContext,R.color.gray));
           }
       }catch (Exception e){}


        // SparseBooleanArray.get yields false for positions that are not stored, so unselected
        // rows get a white background and selected rows get the selected drawable.
        Boolean checked = mSelectedItemsIds.get(position);
        if (checked != null) {
            if (checked) {
                holder.selection_bg.setBackgroundResource(R.drawable.bg_video_selected);
            } else {
                holder.selection_bg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
        }

        // The listeners capture the position the row was bound at, so a tap acts on the folder at
        // that position.
        holder.rootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            if (multi_select_flag) {
                toggleSelection(position);
            } else {
                multi_select_flag = false;
                Log.e("TAG", "onClick:-- "+position +" >>> "+oldLastOpen );
                data.get(position).setIsLastOpen(1);
                data.get(oldLastOpen).setIsLastOpen(0);

                // VideoListActivity receives the folder's path list as a serializable extra, its
                // position as a string under group_pos, and its bucket id.
                Bundle data1 = new Bundle();
                data1.putSerializable("FilesList", data.get(position).getPathlist());
                data1.putString("group_pos",String.valueOf(position));
                data1.putString("bucket_id1",data.get(position).getBucket_id());
                Intent neIntent = new Intent(mContext, VideoListActivity.class);
                neIntent.putExtras(data1);
                mContext.startActivity(neIntent);

            }
            }
        });

        holder.rootview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
               // A long press toggles selection even outside selection mode, which is how
               // selection mode starts.
               toggleSelection(position);
                return true;
            }
        });
    }
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        multi_select_flag =false;
        activity.BottomMenuHandlar(mContext);
    }
    public boolean isMultiSelected(){
        return  multi_select_flag;
    }
    /**
     * Storing true or deleting the key keeps the array's size equal to the selected count.
     * Selection mode turns on with any change and turns off when that count reaches zero; for
     * example, deselecting the only selected row ends it.
     */
    public void selectView(int position, boolean value) {
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);
        notifyDataSetChanged();
        if(!multi_select_flag){
            multi_select_flag =true;
        }
        if(getSelectedCount() <= 0){
            multi_select_flag =false;
        }
        activity.BottomMenuHandlar(mContext);
    }

    public void toggleSelection(int position) {
        // A position that is not stored reads as false, so toggling selects it; a stored one reads
        // as true and is deselected.
        selectView(position, !mSelectedItemsIds.get(position));
    }
    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }
    /**
     * Returns the adapter's own array, so callers see later changes until AddAll or
     * removeSelection replaces it.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    @Override
    public int getItemCount() {

        return data.size();
    }

}
