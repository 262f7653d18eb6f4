/*
 * Binds a list of video folders to a RecyclerView and shows each as a list or grid row, giving the
 * name, the video count and a highlight for the last played folder. A tap either opens
 * VideoListActivity with that folder's paths or, in multi-select mode, toggles the row. A long
 * press toggles the row and so starts multi-select. Selection is a SparseBooleanArray keyed by
 * adapter position. Every change to it calls back into the owning AlbumListFragment through
 * BottomMenuHandlar so the bottom menu can follow the selection.
 */
package com.drarenex.videoplayer.hdmaxplayer.Ui.Adapters;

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

import com.drarenex.videoplayer.hdmaxplayer.Extra.preferences;
import com.drarenex.videoplayer.hdmaxplayer.Model.AlbumDetail;
import com.drarenex.videoplayer.hdmaxplayer.R;
import com.drarenex.videoplayer.hdmaxplayer.Ui.Activityes.VideoListActivity;
import com.drarenex.videoplayer.hdmaxplayer.Ui.Fragments.AlbumListFragment;
import com.drarenex.videoplayer.hdmaxplayer.Utils.Utils;
import com.drarenex.videoplayer.hdmaxplayer.widgets.CustomTextView;

import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<AlbumDetail> data = new ArrayList<>();
    /**
     * Position reset to "not last open" on each tap; nothing in this class changes it from 0.
     */
    int oldLastOpen = 0;
    public boolean multi_select_flag = false;
    /**
     * True means every row uses the list layout and false means the grid layout; the whole adapter
     * switches together.
     */
    boolean isSwitchView = true;
    Context mContext;
    AlbumListFragment activity;
    private SparseBooleanArray mSelectedItemsIds;
    private Utils utils;
    private static final int LIST_ITEM = 0;
    private static final int GRID_ITEM = 1;

    public AlbumAdapter(Activity activity) {
        this.mContext = activity;
    }

    public AlbumAdapter(AlbumListFragment activity, Context context, ArrayList<AlbumDetail> albumList) {
        this.data = albumList;
        this.mContext = context;
        this.activity = activity;
        utils = new Utils(mContext);
        mSelectedItemsIds = new SparseBooleanArray();
    }

    /**
     * Replaces the rows with a fresh copy of the given list and clears every selection, since
     * selected positions would no longer match the new rows.
     */
    public void AddAll(ArrayList<AlbumDetail> albumList1) {
        this.data = new ArrayList<>();
        mSelectedItemsIds = new SparseBooleanArray();
        this.data.addAll(albumList1);
        notifyDataSetChanged();

    }

    @Override
    public int getItemViewType(int position) {
        return isSwitchView ? LIST_ITEM : GRID_ITEM;
    }

    /**
     * Only flips the layout mode and returns the new value (true means list); rows are rebuilt
     * only when the caller refreshes the adapter.
     */
    public boolean toggleItemViewType() {
        isSwitchView = !isSwitchView;
        return isSwitchView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Check the viewType, if it is same as LIST_ITEM, then inflate different layout else inflate grid
        if (viewType == LIST_ITEM) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_album_items, null);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_album_items_grid, null);

        }
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holders, final int position) {
        ViewHolder holder = (ViewHolder) holders;
        try {
            // A folder named "0" is shown as "Internal Memory" rather than by its raw name.
            if (data.get(position).getFoldername().equalsIgnoreCase("0")) {
                holder.folder_name.setText("Internal Memory");
            } else
                holder.folder_name.setText(data.get(position).getFoldername());
            // A folder holding 3 paths shows "3 Video".
            holder.No_of_video.setText(data.get(position).getPathlist().size() + " Video");

            // A row is coloured with the accent only when the "last_played" setting is "1" and the
            // "last_bucket" setting equals this folder's name; otherwise it gets the default black
            // and gray.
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

        // SparseBooleanArray.get returns false for positions that are absent, so unselected rows
        // get the white background and selected rows get the selected drawable.
        Boolean checked = mSelectedItemsIds.get(position);
        if (checked != null) {
            if (checked) {
                holder.selection_bg.setBackgroundResource(R.drawable.bg_video_selected);
            } else {
                holder.selection_bg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
        }

        holder.rootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (multi_select_flag) {
                    toggleSelection(position);
                } else {
                    multi_select_flag = false;
                    Log.e("TAG", "onClick:-- " + position + " >>> " + oldLastOpen);
                    // Marks the tapped folder as last open and clears the flag on the folder at
                    // oldLastOpen before opening it.
                    data.get(position).setIsLastOpen(1);
                    data.get(oldLastOpen).setIsLastOpen(0);
                    Bundle args = new Bundle();
                    args.putSerializable("FilesList", data.get(position).getPathlist());
                    // The position is passed as a String under "group_pos", alongside the path
                    // list under "FilesList" and the bucket id under "bucket_id1".
                    args.putString("group_pos", String.valueOf(position));
                    args.putString("bucket_id1", data.get(position).getBucket_id());
                    Intent neIntent = new Intent(mContext, VideoListActivity.class);
                    neIntent.putExtras(args);
                    mContext.startActivity(neIntent);
                }
            }
        });

        holder.rootview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press so the click listener does not also fire.
                toggleSelection(position);
                return true;
            }
        });
    }


    /**
     * Leaves multi-select entirely by dropping all selections, then tells the fragment to update
     * its bottom menu.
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

    //Toggle selection methods
    public void selectView(int position, boolean value) {
        // Only selected positions are kept in the map, with deselection deleting the key, so the
        // map's size is the selected count.
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);
        notifyDataSetChanged();
        // Any selection change turns multi-select on, and it turns off again when the count falls
        // to 0. For example, deselecting the last selected row ends multi-select.
        if (!multi_select_flag) {
            multi_select_flag = true;
        }
        if (getSelectedCount() <= 0)
            multi_select_flag = false;

        activity.BottomMenuHandlar(mContext);

    }

    public void toggleSelection(int position) {
        // An absent position reads as false, so the first toggle of a row selects it.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    //Get total selected count
    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    //Return all selected ids
    public SparseBooleanArray getSelectedIds() {
        // Returns the live map itself, so later selection changes show through it.
        return mSelectedItemsIds;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the row's views: rootview takes the clicks and selection_bg shows the selected state.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        FrameLayout rootview;
        RelativeLayout selection_bg;
        CustomTextView folder_name, No_of_video;

        public ViewHolder(View v) {
            super(v);
            rootview = (FrameLayout) v.findViewById(R.id.rootview);
            selection_bg = (RelativeLayout) v.findViewById(R.id.selection_bg);
            folder_name = (CustomTextView) v.findViewById(R.id.folder_name);
            No_of_video = (CustomTextView) v.findViewById(R.id.no_video);
        }
    }

}
