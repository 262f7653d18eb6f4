/*
 * Binds a list of video folders (AlbumDetail) to a RecyclerView as list or grid rows, and colours
 * the last played folder from preferences. A tap opens VideoListActivity with that folder's path
 * list when no selection is active. A long tap, or any tap while selecting, toggles that position
 * in mSelectedItemsIds. Each selection change rebinds every row and calls the owning
 * AlbumListFragment's BottomMenuHandlar so it can react to the new selection.
 */
package com.drarenex.videoplayer.videoplayer4k.Ui.Adapters;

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

import com.drarenex.videoplayer.videoplayer4k.Extra.preferences;
import com.drarenex.videoplayer.videoplayer4k.Model.AlbumDetail;
import com.drarenex.videoplayer.videoplayer4k.R;
import com.drarenex.videoplayer.videoplayer4k.Ui.Activityes.VideoListActivity;
import com.drarenex.videoplayer.videoplayer4k.Ui.Fragments.AlbumListFragment;
import com.drarenex.videoplayer.videoplayer4k.Utils.Utils;
import com.drarenex.videoplayer.videoplayer4k.widgets.CustomTextView;

import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int LIST_ITEM = 0;
    private static final int GRID_ITEM = 1;
    ArrayList<AlbumDetail> data = new ArrayList<>();
    Context mContext;
    int oldLastOpen = 0;
    /**
     * True while at least one row is selected; it makes a plain tap toggle selection instead of
     * opening the folder.
     */
    public boolean multi_select_flag = false;
    /**
     * true picks the list layout and false the grid layout, for every row at once.
     */
    boolean isSwitchView = true;
    AlbumListFragment activity;
    private Utils utils;

    /**
     * Keys are adapter positions, and only selected positions are stored, so size() equals the
     * selection count.
     */
    private SparseBooleanArray mSelectedItemsIds;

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
     * Copies the items into a fresh list and resets the selection, because stored positions would
     * point at other folders after a reload; then every row is redrawn.
     */
    public void AddAll(ArrayList<AlbumDetail> data) {
        this.data = new ArrayList<>();
        mSelectedItemsIds = new SparseBooleanArray();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {

        // Every row gets the same type, so the whole list switches layout together.
        return isSwitchView ? LIST_ITEM : GRID_ITEM;
    }

    /**
     * Flips between list and grid and returns the new mode (true = list); it does not notify, so
     * rows change layout only when they are rebound.
     */
    public boolean toggleItemViewType() {
        isSwitchView = !isSwitchView;
        return isSwitchView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;


        if (viewType == LIST_ITEM) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_album_items, null);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_album_items_grid, null);
        }
        AlbumAdapter.ViewHolder viewHolder = new AlbumAdapter.ViewHolder(itemView);

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holders, final int position) {

        final ViewHolder holder = (ViewHolder) holders;

        try {
            // A folder name of "0" is shown as Internal Memory.
            if (data.get(position).getFoldername().equalsIgnoreCase("0")) {
                holder.folder_name.setText("Internal Memory");
            } else {
                holder.folder_name.setText(data.get(position).getFoldername());
            }
            // A folder with 3 paths shows "3 Video".
            holder.No_of_video.setText(data.get(position).getPathlist().size() + " Video");


            // Accent colours mark the folder saved as last_bucket, but only while last_played is
            // "1". Every other row is set back to black and gray because holders are reused. Any
            // exception in this block leaves the row's text and colours as they were.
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

        // SparseBooleanArray.get returns a primitive false for missing keys, so the boxed value is
        // never null here and unselected rows get the white background.
        Boolean checked = mSelectedItemsIds.get(position);
        if (checked != null) {
            if (checked == true) {
                holder.selection_bg.setBackgroundResource(R.drawable.bg_video_selected);

            } else {
                holder.selection_bg.setBackgroundColor(mContext.getResources().getColor(R.color.white));

            }
        }

        // Both listeners use the position captured at this bind.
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
                    // VideoListActivity receives the folder's paths, its index as a string and its
                    // bucket id.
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

                // A long press enters multi-select, since selectView sets the flag once a position
                // is stored.
                toggleSelection(position);

                return true;
            }
        });


    }


    /**
     * Clears every selection, leaves multi-select mode, redraws all rows and tells the fragment
     * through BottomMenuHandlar.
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
     * true stores the position and false deletes it, so only selected keys remain. The flag is set
     * and then cleared if the count drops to zero; deselecting the only selected row therefore
     * ends multi-select.
     */
    public void selectView(int position, boolean value) {
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);

        notifyDataSetChanged();
        if (multi_select_flag == false)
            multi_select_flag = true;

        if (getSelectedCount() <= 0)
            multi_select_flag = false;
        activity.BottomMenuHandlar(mContext);

    }

    /**
     * Unselected positions read false, so the first toggle selects and the second deselects.
     */
    public void toggleSelection(int position) {
        selectView(position, !mSelectedItemsIds.get(position));
    }

    /**
     * Count the selected items
     *
     * @return Selected items count
     */

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    /**
     * Get the selected items
     *
     * @return selected item ids
     */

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
