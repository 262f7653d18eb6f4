/*
 * Binds album folders to a RecyclerView as list or grid rows and keeps a multi-select state shared
 * with the hosting AlbumListFragment. A plain tap opens VideoListActivity with the folder's path
 * list, position and bucket id. A long press, or any tap while selection mode is on, toggles that
 * row instead. Selected positions live in a SparseBooleanArray keyed by adapter position.
 * selectView sets multi_select_flag from the selection count and calls the fragment's
 * BottomMenuHandlar so its bottom menu follows. Binding and selection use the array and fragment,
 * which only the three-argument constructor sets.
 */
package com.drarenex.videoplayer.bluerayvideoplayer.Ui.Adapters;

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

import com.drarenex.videoplayer.bluerayvideoplayer.Extra.preferences;
import com.drarenex.videoplayer.bluerayvideoplayer.Model.AlbumDetail;
import com.drarenex.videoplayer.bluerayvideoplayer.R;
import com.drarenex.videoplayer.bluerayvideoplayer.Ui.Activityes.VideoListActivity;
import com.drarenex.videoplayer.bluerayvideoplayer.Ui.Fragments.AlbumListFragment;
import com.drarenex.videoplayer.bluerayvideoplayer.Utils.Utils;
import com.drarenex.videoplayer.bluerayvideoplayer.widgets.CustomTextView;

import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows in display order; the same positions index mSelectedItemsIds and the position extras
     * sent on a tap.
     */
    ArrayList<AlbumDetail> data = new ArrayList<>();
    Context mContext;
    private Utils utils;
    private SparseBooleanArray mSelectedItemsIds;
    /**
     * Index whose last-open flag is reset to 0 on each tap that opens a folder; it starts at 0.
     */
    int oldLastOpen = 0;
    AlbumListFragment activity;
    public boolean multi_select_flag = false;

    /**
     * True means list rows and false means grid rows; every position gets the same view type.
     */
    boolean isSwitchView = true;

    public AlbumAdapter(Activity activit) {
        this.mContext = activit;
    }

    public AlbumAdapter(AlbumListFragment activity, Context context, ArrayList<AlbumDetail> return_list) {
        this.data = return_list;
        this.mContext = context;
        this.activity = activity;
        this.utils = new Utils(mContext);
        mSelectedItemsIds = new SparseBooleanArray();
    }

    /**
     * Copies into a fresh list and drops any selection, because the old positions no longer match
     * the new rows.
     */
    public void AddAll(ArrayList<AlbumDetail> movieDetails) {
        this.data = new ArrayList<>();
        mSelectedItemsIds = new SparseBooleanArray();
        data.addAll(movieDetails);
        notifyDataSetChanged();
    }

    private static final int LIST_ITEM = 0;
    private static final int GRID_ITEM = 1;

    @Override
    public int getItemViewType(int position) {

        return isSwitchView ? LIST_ITEM : GRID_ITEM;
    }

    /**
     * Flips the mode and returns the new value. There is no notify call here, so visible rows keep
     * their layout until the adapter is refreshed.
     */
    public boolean toggleItemViewType() {
        isSwitchView = !isSwitchView;
        return isSwitchView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (viewType == LIST_ITEM) {
            // With a null parent, the layout params on the XML root are not applied.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_album_items, null);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_album_items_grid, null);
        }
        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holders, final int position) {
        final ViewHolder holder = (ViewHolder) holders;
        // Any exception while setting texts or colours is swallowed, so the selection background
        // and the listeners below are still set.
        try {

            if (data.get(position).getFoldername().equalsIgnoreCase("0")) {
                holder.folder_name.setText("Internal Memory");
            } else {
                holder.folder_name.setText(data.get(position).getFoldername());
            }
            // The count is the size of the path list; for example, three paths give "3 Video".
            holder.No_of_video.setText(data.get(position).getPathlist().size() + " Video");

            // Uses the accent colour only when last_played is "1" and last_bucket equals this
            // folder name. Every other case sets black and gray, which recycled rows need.
            if (preferences.getSettings(mContext, "last_played").equals("1")) {
                if (preferences.getSettings(mContext, "last_bucket")
                        .equals(data.get(position).getFoldername())) {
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

        // SparseBooleanArray.get returns a primitive false for absent keys, and it is boxed here.
        // The null check therefore always passes, and unselected rows get a white background.
        final Boolean checked = mSelectedItemsIds.get(position);
        if (checked != null) {
            if (checked) {
                holder.selection_bg.setBackgroundResource(R.drawable.bg_video_selected);

            } else {
                holder.selection_bg.setBackgroundColor(mContext.getResources().getColor(R.color.white));

            }
        }
        // The listeners capture the position from this bind, not the holder's current position.
        holder.rootview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (multi_select_flag) {
                    toggleSelection(position);
                } else {
                    multi_select_flag = false;
                    Log.e("TAG", "onClick:-- " + position + " >>> " + oldLastOpen );
                    // Marks this folder as last opened and clears the flag at oldLastOpen.
                    data.get(position).setIsLastOpen(1);
                    data.get(oldLastOpen).setIsLastOpen(0);

                    Bundle data1 = new Bundle();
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
            public boolean onLongClick(View v) {
                toggleSelection(position);
                return true;
            }
        });


    }

    /**
     * Clears all picks, leaves selection mode and lets the fragment refresh its bottom menu.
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
     * Stores only true values and deletes on false, so size() counts the selected rows. The flag
     * is set, then cleared again if the count is zero; for example, toggling off the last selected
     * row ends selection mode.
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

        if (getSelectedCount() > 0) {
        } else {
            multi_select_flag = false;
        }

        activity.BottomMenuHandlar(mContext);

    }

    public void toggleSelection(int position) {
        // An absent position reads as false, so toggling it selects it.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    /**
     * Returns the live array, keyed by adapter position.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Looks up the row views once. Both the list and the grid layout must hold these four ids with
     * these view classes, or the casts fail.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        FrameLayout rootview;
        CustomTextView folder_name, No_of_video;
        RelativeLayout selection_bg;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            rootview = (FrameLayout) itemLayoutView.findViewById(R.id.rootview);
            selection_bg = (RelativeLayout) itemLayoutView.findViewById(R.id.selection_bg);
            folder_name = (CustomTextView) itemLayoutView.findViewById(R.id.folder_name);
            No_of_video = (CustomTextView) itemLayoutView.findViewById(R.id.no_video);
        }
    }


}
