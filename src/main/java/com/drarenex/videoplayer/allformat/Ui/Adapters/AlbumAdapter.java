/*
 * Backs a RecyclerView of video folders. Each AlbumDetail row shows a folder name and a video
 * count, and is highlighted when it matches the last-played bucket stored in preferences. A tap
 * opens VideoListActivity with that folder's path list. A long tap, or any tap while in
 * multi-select mode, toggles the row in mSelectedItemsIds, and every selection change calls back
 * into the owning AlbumListFragment so it can update its bottom menu. AddAll swaps in a new list
 * and drops the selection.
 */
package com.drarenex.videoplayer.allformat.Ui.Adapters;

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

import com.drarenex.videoplayer.allformat.Extra.preferences;
import com.drarenex.videoplayer.allformat.Model.AlbumDetail;
import com.drarenex.videoplayer.allformat.R;
import com.drarenex.videoplayer.allformat.Ui.Activityes.VideoListActivity;
import com.drarenex.videoplayer.allformat.Ui.Fragments.AlbumListFragment;
import com.drarenex.videoplayer.allformat.Utils.Utils;
import com.drarenex.videoplayer.allformat.widgets.CustomTextView;

import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<AlbumDetail> data = new ArrayList<>();
    /**
     * Index whose isLastOpen flag is reset to 0 on each opening tap. It starts at 0.
     */
    int oldLastOpen = 0;
    Context mContext;
    /**
     * True while selection mode is on. It makes a tap toggle selection instead of opening the
     * folder.
     */
    public boolean multi_select_flag = false;
    private Utils utils;
    /**
     * Maps adapter position to selected. Only true entries are stored, so its size is the selected
     * count.
     */
    private SparseBooleanArray mSelectedItemsIds;
    AlbumListFragment activity;

    private static final int LIST_ITEM = 0;
    private static final int GRID_ITEM = 1;
    boolean isSwitchView = true;

    /**
     * This constructor leaves the list empty and leaves utils, the selection map and the fragment
     * null, so the selection methods need the other constructor.
     */
    public AlbumAdapter(Activity activity) {
        mContext = activity;
    }

    public AlbumAdapter(AlbumListFragment activity, Context mContext, ArrayList<AlbumDetail> data) {
        this.data = data;
        this.mContext = mContext;
        this.activity = activity;
        this.utils = new Utils(mContext);
        this.mSelectedItemsIds = new SparseBooleanArray();

    }


    public void AddAll(ArrayList<AlbumDetail> data) {

        // A new list, not a clear(): the caller may pass the list this adapter holds.
        this.data = new ArrayList<>();        //Clear All Existing Data
        // Selection keys are positions, and after the list is replaced they no longer point at the
        // same folders.
        mSelectedItemsIds = new SparseBooleanArray();
        this.data.addAll(data);     //Add the Updated Data
        notifyDataSetChanged();  //Notify adapter all data is changed

    }


    @Override
    public int getItemViewType(int position) {
        // Every row shares one view type, so flipping isSwitchView moves the whole list between
        // the list layout and the grid layout.
        return isSwitchView ? LIST_ITEM : GRID_ITEM;
    }

    /**
     * Returns the new mode, where true means the list layout.
     */
    public boolean toggleItemViewType() {
        isSwitchView = !isSwitchView;
        return isSwitchView;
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
    public void onBindViewHolder(RecyclerView.ViewHolder holders, final int position) {
        final ViewHolder holder = (ViewHolder) holders;

        // Any exception in the text and color setup is caught and ignored, so the selection state
        // and the listeners below are still applied.
        try {
            // A folder name of "0" is shown as "Internal Memory".
            if (data.get(position).getFoldername().equalsIgnoreCase("0"))
                holder.folder_name.setText("Internal Memory");
            else
                holder.folder_name.setText(data.get(position).getFoldername());

            // A folder with three paths shows "3 Video".
            holder.No_of_video.setText(data.get(position).getPathlist().size() + " Video");

            // The highlight needs "last_played" to be "1" and "last_bucket" to equal this folder's
            // name. Colors are set in every branch because holders are reused from other rows.
            if (preferences.getSettings(mContext, "last_played").equals("1")) {
                if (preferences.getSettings(mContext, "last_bucket").equals(data.get(position).getFoldername())) {
                    holder.folder_name.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                    holder.No_of_video.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                } else {
                    holder.folder_name.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                    holder.No_of_video.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
                }

            } else {
                holder.folder_name.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                holder.No_of_video.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
            }
        } catch (Exception e) {
        }


        // SparseBooleanArray.get returns false for a missing key, so unselected rows are painted
        // white here. This also clears the selected look left on a recycled holder.
        Boolean checked = mSelectedItemsIds.get(position);
        if (checked != null) {
            if (checked) {
                holder.selection_bg.setBackgroundResource(R.drawable.bg_video_selected);
            } else {
                holder.selection_bg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
        }
        // Both listeners use the position captured when the row was bound.
        holder.rootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (multi_select_flag) {
                    toggleSelection(position);
                } else {
                    multi_select_flag = false;
                    Log.e("TAG", "onClick:-- " + position + " >>> " + oldLastOpen);
                    data.get(position).setIsLastOpen(1);
                    data.get(oldLastOpen).setIsLastOpen(0);
                    Bundle data1 = new Bundle();
                    // The Bundle carries the folder's path list, its position as a string and its
                    // bucket id under these keys.
                    data1.putSerializable("FilesList", data.get(position).getPathlist());
                    data1.putString("group_pos", String.valueOf(position));
                    data1.putString("bucket_id1", data.get(position).getBucket_id());

                    Intent neIntent = new Intent(mContext, VideoListActivity.class);
                    neIntent.putExtras(data1);
                    mContext.startActivity(neIntent);
                }

            }
        });

        holder.rootview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                toggleSelection(position);
                return true;
            }
        });
    }

    /**
     * Replaces the map instead of clearing it, redraws all rows, leaves selection mode and tells
     * the fragment to refresh its bottom menu.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        multi_select_flag = false;
        activity.BottomMenuHandlar(mContext);
    }

    public boolean isMultiSelected() {
        return multi_select_flag;
    }

    public void selectView(int position, boolean value) {
        // Deselecting deletes the key instead of storing false, which keeps getSelectedCount equal
        // to the number of selected rows.
        if (value) mSelectedItemsIds.put(position, value);
        else mSelectedItemsIds.delete(position);

        notifyDataSetChanged();
        // Any change turns selection mode on, and the check below turns it off again once nothing
        // is selected. Toggling position 4 on and then off leaves a count of 0 and the flag false.
        if (!multi_select_flag)
            multi_select_flag = true;

        if (getSelectedCount() <= 0)
            multi_select_flag = false;

        // The fragment is called after the flag is settled, so it sees the current mode and count.
        activity.BottomMenuHandlar(mContext);
    }

    public void toggleSelection(int position) {
        // A missing key reads as false, so the first toggle selects the row.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    /**
     * Returns the field itself, so changes made by the caller alter this adapter's selection.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        FrameLayout rootview;
        RelativeLayout selection_bg;
        CustomTextView folder_name,No_of_video ;

        public ViewHolder(View view) {
            super(view);
            rootview = (FrameLayout) view.findViewById(R.id.rootview);
            selection_bg = (RelativeLayout) view.findViewById(R.id.selection_bg);
            folder_name = (CustomTextView) view.findViewById(R.id.folder_name);
            No_of_video = (CustomTextView) view.findViewById(R.id.no_video);

        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }


}
