/*
 * Binds a list of video folders to a RecyclerView as either list rows or grid cells, and supports
 * a multi-select mode. A normal tap opens VideoListActivity with the folder's video paths, while a
 * long press toggles that folder's selection, as does any tap once something is selected.
 * Selection lives in a position-keyed SparseBooleanArray, and each change rebinds the rows and
 * calls the owning fragment's BottomMenuHandlar so it can update its menu. Stored settings decide
 * which folder is colored as the last played one.
 */
package com.drarenex.videoplayer.videoplayerforandroid.Ui.Adapters;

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

import com.drarenex.videoplayer.videoplayerforandroid.Extra.preferences;
import com.drarenex.videoplayer.videoplayerforandroid.Model.AlbumDetail;
import com.drarenex.videoplayer.videoplayerforandroid.R;
import com.drarenex.videoplayer.videoplayerforandroid.Ui.Activityes.VideoListActivity;
import com.drarenex.videoplayer.videoplayerforandroid.Ui.Fragments.AlbumListFragment;
import com.drarenex.videoplayer.videoplayerforandroid.Utils.Utils;
import com.drarenex.videoplayer.videoplayerforandroid.widgets.CustomTextView;

import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The three-argument constructor keeps the caller's list itself, while AddAll swaps in a fresh
     * copy.
     */
    ArrayList<AlbumDetail> data = new ArrayList<>();
    /**
     * Index of the folder whose last-open flag is cleared when another folder is opened.
     */
    int oldLastOpen = 0;
    public boolean multi_select_flag = false;
    Context mContext;
    private Utils utils;
    private SparseBooleanArray mSelectedItemsIds;
    AlbumListFragment activity;

    public AlbumAdapter(Activity activity) {
        mContext = activity;
    }

    public AlbumAdapter(AlbumListFragment fragment, Context applicationContext, ArrayList<AlbumDetail> album_details) {
        this.data = album_details;
        this.mContext = applicationContext;
        activity = fragment;
        utils = new Utils(mContext);
        mSelectedItemsIds = new SparseBooleanArray();
    }

    /**
     * Replaces the contents with a copy of albumlist and drops any selection, since the old
     * selected positions would not match the new rows.
     */
    public void AddAll(ArrayList<AlbumDetail> albumlist) {

        data = new ArrayList<>();
        mSelectedItemsIds = new SparseBooleanArray();
        data.addAll(albumlist);
        notifyDataSetChanged();
    }


    private static final int LIST_ITEM = 0;
    private static final int GRID_ITEM = 1;

    // true shows list rows, false shows grid cells
    boolean isSwitchView = true;

    @Override
    public int getItemViewType(int position) {
        // Every row shares one type, so flipping isSwitchView changes the layout for the whole
        // list at once.
        return isSwitchView ? LIST_ITEM : GRID_ITEM;
    }

    public boolean toggleItemViewType() {
        // Does not notify the adapter, so rows already shown keep their old layout until they are
        // rebound.
        isSwitchView = !isSwitchView;
        return isSwitchView;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (viewType == LIST_ITEM) {
            // Inflating with a null parent drops the root element's layout parameters, so
            // RecyclerView supplies default ones.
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
        final ViewHolder holder = (ViewHolder) holders;

        try {
            // A folder name of "0" is shown as Internal Memory instead of the raw name.
            if (data.get(position).getFoldername().equalsIgnoreCase("0")) {
                holder.folder_name.setText("Internal Memory");
            } else {
                holder.folder_name.setText(data.get(position).getFoldername());
            }
            holder.No_of_video.setText(data.get(position).getPathlist().size() + " Video");
            // A folder is highlighted only when last_played is "1" and last_bucket equals its
            // name. Every other case resets the colors, which matters because recycled views keep
            // the previous row's colors.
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

        // SparseBooleanArray.get returns false for positions that were never selected, so those
        // rows get a white background.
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
                // Once selection mode is on, taps grow or shrink the selection instead of opening
                // the folder.
                if (multi_select_flag) {
                    toggleSelection(position);
                } else {
                    multi_select_flag = false;
                    Log.e("TAG", "onClick:-- "+position +" >>> "+oldLastOpen);
                    // Marks this folder as last opened and clears the flag on the folder at
                    // oldLastOpen.
                    data.get(position).setIsLastOpen(1);
                    data.get(oldLastOpen).setIsLastOpen(0);
                    Bundle data1 = new Bundle();
                    data1.putSerializable("FilesList", data.get(position).getPathlist());
                    // The extras carry the folder's path list, its position as a string and its
                    // bucket id, under the keys FilesList, group_pos and bucket_id1.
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
     * Clears every selection, leaves selection mode and lets the fragment refresh its bottom menu.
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
        if (value) {
            mSelectedItemsIds.put(position, value);

        } else {
            mSelectedItemsIds.delete(position);
        }
        notifyDataSetChanged();

        // Any change turns selection mode on, and it is turned back off when nothing is left. For
        // example, deselecting the only selected folder leaves a count of 0, so the next tap opens
        // a folder again.
        if (!multi_select_flag) {
            multi_select_flag = true;
        }
        if (getSelectedCount() <= 0) {
            multi_select_flag = false;
        }
        activity.BottomMenuHandlar(mContext);
    }

    public void toggleSelection(int position) {
        // Flips the stored state, so a position that was never selected reads as false and becomes
        // selected.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    public int getSelectedCount() {
        // Counts only selected positions, because selectView deletes entries rather than storing
        // false.
        return mSelectedItemsIds.size();
    }

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        CustomTextView folder_name, No_of_video;
        FrameLayout rootview;
        RelativeLayout selection_bg;

        public ViewHolder(View view) {
            super(view);
            rootview = (FrameLayout) view.findViewById(R.id.rootview);
            selection_bg = (RelativeLayout) view.findViewById(R.id.selection_bg);
            folder_name = (CustomTextView) view.findViewById(R.id.folder_name);
            No_of_video = (CustomTextView) view.findViewById(R.id.no_video);
        }
    }
}
