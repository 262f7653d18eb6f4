/*
 * Lists video folders in a RecyclerView and lets the user open one or pick several. Each row shows
 * the folder name and video count, and is highlighted when saved preferences mark it as the last
 * played bucket. A tap opens the folder's list screen, or toggles the row once selection mode is
 * on; a long press always toggles. Selection is a position-keyed SparseBooleanArray that holds
 * only selected positions, and each change rebinds all rows and tells the owning fragment to
 * update its bottom menu.
 */
package com.drarenex.videoplayer.videoplayer3d.Ui.Adapters;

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

import com.drarenex.videoplayer.videoplayer3d.Extra.preferences;
import com.drarenex.videoplayer.videoplayer3d.Model.AlbumDetail;
import com.drarenex.videoplayer.videoplayer3d.R;
import com.drarenex.videoplayer.videoplayer3d.Ui.Activityes.VideoListActivity;
import com.drarenex.videoplayer.videoplayer3d.Ui.Fragments.AlbumListFragment;
import com.drarenex.videoplayer.videoplayer3d.Utils.Utils;
import com.drarenex.videoplayer.videoplayer3d.widgets.CustomTextView;

import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;

    /**
     * Rows are read by adapter position, so selection entries and click targets refer to indexes
     * in this list.
     */
    ArrayList<AlbumDetail> data = new ArrayList<>();
    /**
     * The owning fragment, told after each selection change. Only the three-argument constructor
     * sets it, so it must be set before any selection method runs.
     */
    AlbumListFragment activity;

    private static final int LIST_ITEM = 0;
    private static final int GRID_ITEM = 1;
    int oldLastOpen = 0;
    private SparseBooleanArray mSelectedItemsIds;
    /**
     * True while selection mode is on; a plain tap then toggles the row instead of opening it.
     */
    public boolean multi_select_flag = false;
    /**
     * All rows share one view type: true draws list rows and false draws grid rows.
     */
    boolean isSwitchView = true;
    private Utils utils;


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
     * Replaces the list with a copy of the given items and clears any selection, since old
     * positions no longer match the new rows.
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
     * Flips list/grid mode and returns the new value. It does not notify, so the caller must
     * refresh the list for rows to be re-created with the other layout.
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
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // - get data from your itemsData at this position
        // - replace the contents of the view with that itemsData

        final ViewHolder holder = (ViewHolder) viewHolder;
        try {
            // A folder name of 0 is shown as Internal Memory. Any exception in this block is
            // swallowed, leaving the row with whatever it showed from an earlier bind.
            if (data.get(position).getFoldername().equalsIgnoreCase("0")) {
                holder.folder_name.setText("Internal Memory");
            } else {
                holder.folder_name.setText(data.get(position).getFoldername());
            }
            // The count comes from the folder's path list; for example, three paths show 3 Video.
            holder.No_of_video.setText(data.get(position).getPathlist().size() + " Video");

            // The accent color marks the folder whose name matches the saved last_bucket, and only
            // when last_played is 1. Every other row is reset to black and gray because holders
            // are reused.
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


        // SparseBooleanArray.get returns false for absent positions, so unselected rows get a
        // white background and selected rows get the selected drawable.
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
            public void onClick(View v) {
                if (multi_select_flag) {
                    toggleSelection(position);

                } else {
                    multi_select_flag = false;
                    Log.e("TAG", "onClick:-- " + position + " >>> " + oldLastOpen);
                    data.get(position).setIsLastOpen(1);
                    data.get(oldLastOpen).setIsLastOpen(0);
                    Bundle bundle = new Bundle();
                    // The opened screen receives the folder's path list, its position as a string
                    // and its bucket id.
                    bundle.putSerializable("FilesList", data.get(position).getPathlist());
                    bundle.putString("group_pos", String.valueOf(position));
                    bundle.putString("bucket_id1", data.get(position).getBucket_id());
                    Intent neIntent = new Intent(mContext, VideoListActivity.class);
                    neIntent.putExtras(bundle);
                    mContext.startActivity(neIntent);
                }
            }
        });
        holder.rootview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                toggleSelection(position);
                return true;
            }
        });


    }

    /**
     * Leaves selection mode: drops all selected positions, rebinds the rows and refreshes the
     * fragment's bottom menu.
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
     * Stores only true entries and deletes on false, so getSelectedCount equals the number of
     * selected rows. The mode switches on with the first pick and off when the last one is
     * removed; for example, toggling row 2 twice enters and then leaves the mode.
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
     * Absent positions read as false, so the first toggle of a row selects it.
     */
    public void toggleSelection(int position) {
        selectView(position, !mSelectedItemsIds.get(position));
    }


    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    /**
     * Returns the live map; AddAll and removeSelection replace it rather than clear it, so an
     * earlier reference keeps its old entries.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }


    @Override
    public int getItemCount() {
        return data.size();
    }


    // inner class to hold a reference to each item of RecyclerView


    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The row root receives taps and long presses, while selection_bg shows the selected
         * state.
         */
        FrameLayout rootview;
        RelativeLayout selection_bg;
        CustomTextView folder_name, No_of_video;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            rootview = (FrameLayout) itemLayoutView.findViewById(R.id.rootview);
            selection_bg = (RelativeLayout) itemLayoutView.findViewById(R.id.selection_bg);
            this.folder_name = (CustomTextView) itemLayoutView.findViewById(R.id.folder_name);
            this.No_of_video = (CustomTextView) itemLayoutView.findViewById(R.id.no_video);

        }

    }


}
