/*
 * Binds video folders (AlbumDetail) to a RecyclerView for the album list fragment, drawing every
 * row in either a list or a grid layout chosen by one adapter-wide switch. A tap opens
 * VideoListActivity for that folder and a long tap starts multi-select. Selected positions live in
 * a SparseBooleanArray, and every selection change calls the fragment's BottomMenuHandlar. AddAll
 * and removeSelection both reset the selection, which is keyed by position.
 */
package com.drarenex.videoplayer.videoplayerdownloader.Ui.Adapters;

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

import com.drarenex.videoplayer.videoplayerdownloader.Extra.preferences;
import com.drarenex.videoplayer.videoplayerdownloader.Model.AlbumDetail;
import com.drarenex.videoplayer.videoplayerdownloader.R;
import com.drarenex.videoplayer.videoplayerdownloader.Ui.Activityes.VideoListActivity;
import com.drarenex.videoplayer.videoplayerdownloader.Ui.Fragments.AlbumListFragment;
import com.drarenex.videoplayer.videoplayerdownloader.Utils.Utils;
import com.drarenex.videoplayer.videoplayerdownloader.widgets.CustomTextView;

import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<AlbumDetail> data = new ArrayList<>();
    Context mContext;
    AlbumListFragment activity;
    int oldLastOpen = 0;
    /**
     * True while at least one row is selected; taps then toggle selection instead of opening the
     * folder.
     */
    public boolean multi_select_flag = false;

    /**
     * True means list rows, false means grid cells; it applies to all positions at once.
     */
    boolean isSwitchView=true;
    private Utils utils;
    private SparseBooleanArray mSelectedItemsIds;
    private static final int LIST_ITEM = 0;
    private static final int GRID_ITEM = 1;
    /**
     * Sets only the context; the fragment, Utils and selection array stay null, and the list is
     * empty.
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
     * Copies the items into a fresh list, so later changes to the caller's list don't show here,
     * and drops any selection because positions now refer to different folders.
     */
    public void AddAll(ArrayList<AlbumDetail> data) {
        this.data = new ArrayList<>();
        mSelectedItemsIds = new SparseBooleanArray();
        this.data.addAll(data);
        notifyDataSetChanged();

    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same type, so after toggleItemViewType rows switch layout
        // only once they are rebound and new holders are created.
        return isSwitchView ? LIST_ITEM : GRID_ITEM;
    }
    public boolean toggleItemViewType() {
        isSwitchView = !isSwitchView;

        return isSwitchView;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mainGroup = null;

        if (viewType == LIST_ITEM) {
            mainGroup = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_album_items, null);
        } else {
            mainGroup = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_album_items_grid, null);
        }
        return new ViewHolder(mainGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holders, final int position) {
        final ViewHolder holder = (ViewHolder) holders;
        try {
            // A folder name of "0" is shown as Internal Memory; a folder with three paths shows "3
            // Video" as its count.
            if (data.get(position).getFoldername().equalsIgnoreCase("0")) {
                holder.folder_name.setText("Internal Memory");
            } else {
                holder.folder_name.setText(data.get(position).getFoldername());
            }
            holder.No_of_video.setText(data.get(position).getPathlist().size()+" Video");

            // The last-opened folder is drawn in the accent color only when last_played is "1" and
            // last_bucket matches this folder's name. Otherwise black and gray are set again,
            // which matters because holders are reused.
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


        // SparseBooleanArray.get yields false for positions not stored, so unselected rows get the
        // white background and selected ones the selected drawable.
        final Boolean checked = mSelectedItemsIds.get(position);
        if (checked != null) {
            if (checked) {
                holder.selection_bg.setBackgroundResource(R.drawable.bg_video_selected);
            } else {
                holder.selection_bg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
        }
        holder.rootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View
                                        view) {
                if (multi_select_flag) {
                    toggleSelection(position);
                } else {
                    multi_select_flag = false;
                    Log.e("TAG", "onClick:-- "+position+" >>> "+oldLastOpen );
                    data.get(position).setIsLastOpen(1);
                    data.get(oldLastOpen).setIsLastOpen(0);
                    // VideoListActivity receives the folder's path list under FilesList, its
                    // position as a string under group_pos and its bucket id under bucket_id1.
                    Bundle datau = new Bundle();
                    datau.putSerializable("FilesList", data.get(position).getPathlist());
                    datau.putString("group_pos", String.valueOf(position));
                    datau.putString("bucket_id1", (data.get(position).getBucket_id()));

                    Intent neIntent = new Intent(mContext, VideoListActivity.class);
                    neIntent.putExtras(datau);
                    mContext.startActivity(neIntent);
                }
            }
        });

        holder.rootview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so no click fires after it.
                toggleSelection(position);
                return true;
            }
        });



    }
    /**
     * Clears every selection and leaves multi-select mode, then tells the fragment so it can
     * update its menu.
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
     * Selecting position 2 on an empty selection makes the count 1 and turns multi-select on;
     * deselecting it drops the count to 0 and turns it off again. The fragment callback runs only
     * after the flag is settled.
     */
    public void selectView(int position, boolean value) {
        if (value) {
            mSelectedItemsIds.put(position, value);
        } else {
            mSelectedItemsIds.delete(position);
        }
        notifyDataSetChanged();

        if (!multi_select_flag) {
            multi_select_flag = true;
        }

        if (getSelectedCount() <= 0) {
            multi_select_flag = false;
        }
        activity.BottomMenuHandlar(mContext);
    }

    public void toggleSelection(int position) {

        // A missing key reads as false, so an unselected position becomes selected and a selected
        // one is deleted.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    /**
     * Returns the live array, not a copy; AddAll and removeSelection replace it, so a reference
     * held from earlier stops tracking later changes.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Both row layouts must contain these ids, since the same holder serves list and grid rows.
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
