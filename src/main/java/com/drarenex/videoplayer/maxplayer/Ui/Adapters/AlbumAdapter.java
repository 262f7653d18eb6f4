/*
 * Backs a RecyclerView of video folders, each row showing the folder name, its video count and an
 * accent color for the folder last played from. Every row uses the same layout, list or grid,
 * which toggleItemViewType switches. Tapping a row opens VideoListActivity with that folder's file
 * list. A long press, or any tap while a selection exists, toggles the row in a selection set, and
 * each selection change redraws the list and calls back into AlbumListFragment so it can update
 * its bottom menu.
 */
package com.drarenex.videoplayer.maxplayer.Ui.Adapters;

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

import com.drarenex.videoplayer.maxplayer.Extra.preferences;
import com.drarenex.videoplayer.maxplayer.Model.AlbumDetail;
import com.drarenex.videoplayer.maxplayer.R;
import com.drarenex.videoplayer.maxplayer.Ui.Activityes.VideoListActivity;
import com.drarenex.videoplayer.maxplayer.Ui.Fragments.AlbumListFragment;
import com.drarenex.videoplayer.maxplayer.Utils.Utils;
import com.drarenex.videoplayer.maxplayer.widgets.CustomTextView;

import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int LIST_ITEM = 0;
    private static final int GRID_ITEM = 1;
    /**
     * Starts as the caller's list from the constructor, but AddAll replaces it with a private
     * copy.
     */
    ArrayList<AlbumDetail> data = new ArrayList<>();
    Context mContext;
    /**
     * Index of the album whose last-open flag is cleared when a row is opened.
     */
    int oldLastOpen = 0;
    /**
     * selectView keeps this true exactly while the selection is non-empty; while it is true, a
     * plain tap toggles selection instead of opening the folder.
     */
    public boolean multi_select_flag = false;
    AlbumListFragment activity;
    private Utils utils;
    /**
     * Holds only positions mapped to true, since deselecting deletes the key, so size() is the
     * selection count.
     */
    private SparseBooleanArray mSelectedItemsIds;
    /**
     * true picks the list layout and false the grid layout, for every row at once.
     */
    boolean isSwitchView = true;

    /**
     * Leaves the fragment, Utils and selection array unset, so only the other constructor supports
     * binding and selection.
     */
    public AlbumAdapter(Activity activity) {
        this.mContext = activity;
    }

    public AlbumAdapter(AlbumListFragment activity, Context mContext, ArrayList<AlbumDetail> data) {
        this.data = data;
        this.mContext = mContext;
        this.activity = activity;
        utils = new Utils(mContext);
        mSelectedItemsIds = new SparseBooleanArray();


    }

    /**
     * Copies the given rows into a fresh list, drops every selection, then redraws.
     */
    public void AddAll(ArrayList<AlbumDetail> data) {
        this.data = new ArrayList<>();
        mSelectedItemsIds = new SparseBooleanArray();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return isSwitchView ? LIST_ITEM : GRID_ITEM;
    }

    /**
     * Returns true when now in list mode; it does not notify the RecyclerView itself.
     */
    public boolean toggleItemViewType() {
        isSwitchView = !isSwitchView;
        return isSwitchView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (viewType == LIST_ITEM) {
            // With a null parent, the row root's XML layout_ attributes are not applied by the
            // parent.
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_album_items, null);
        } else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_album_items_grid, null);
        }
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holders, final int position) {
        ViewHolder holder = (ViewHolder) holders;
        try {
            // A folder named "0" is shown as "Internal Memory". Any exception in this block is
            // swallowed, so the selection background and listeners below are still set.
            if (data.get(position).getFoldername().equalsIgnoreCase("0")) {
                holder.folder_name.setText("Internal Memory");
            } else {
                holder.folder_name.setText(data.get(position).getFoldername());
            }
            holder.No_of_video.setText(data.get(position).getPathlist().size() + " Video");
            // Only while "last_played" is "1", the row whose name matches the stored "last_bucket"
            // gets the accent color. Every other row is reset to black and gray, which recycled
            // holders need.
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
        // white and selected ones get the selected drawable.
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

                    // Marks this album as last opened and clears the flag on the album at
                    // oldLastOpen. It then hands over its path list, its position as a string and
                    // its bucket id.
                    data.get(position).setIsLastOpen(1);
                    data.get(oldLastOpen).setIsLastOpen(0);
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
        // A long press starts or extends multi-select by toggling this row, and consumes the
        // event.
        holder.rootview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                toggleSelection(position);
                return true;
            }
        });

    }

    /**
     * Clears every selection, leaves multi-select mode, redraws, and lets the fragment update its
     * menu.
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

    /**
     * Selecting position 3 with nothing selected stores 3→true, count 1, flag on. Toggling 3 again
     * deletes it, count 0, flag off. The fragment is told after each change.
     */
    public void selectView(int position, boolean value) {
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);
        notifyDataSetChanged();
        if (!multi_select_flag) {
            multi_select_flag = true;
        }
        if (getSelectedCount() <= 0) {
            multi_select_flag = false;
        }
        activity.BottomMenuHandlar(mContext);
    }

    /**
     * Absent positions read as false, so an unselected row becomes selected and a selected one is
     * removed.
     */
    public void toggleSelection(int position) {
        selectView(position, !mSelectedItemsIds.get(position));
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The same holder serves both layouts, so each row layout must provide all of these ids.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        FrameLayout rootview;
        RelativeLayout selection_bg;
        CustomTextView folder_name, No_of_video;

        public ViewHolder(View view) {
            super(view);

            rootview = (FrameLayout) view.findViewById(R.id.rootview);
            selection_bg = (RelativeLayout) view.findViewById(R.id.selection_bg);

            folder_name = (CustomTextView) view.findViewById(R.id.folder_name);
            No_of_video = (CustomTextView) view.findViewById(R.id.no_video);


        }
    }

}
