/*
 * Shows each AlbumDetail entry as a list or grid row with its name and video count, and highlights
 * the entry whose name matches the stored last bucket. A plain tap opens VideoListActivity with
 * that entry's path list, position and bucket id; a long tap starts multi-select. Selected
 * positions live in a SparseBooleanArray that keeps only true entries, and multi_select_flag stays
 * true while that array is non-empty. Every selection change rebinds all rows and calls
 * BottomMenuHandlar on the owning AlbumListFragment.
 */
package com.drarenex.videoplayer.allvideoplayer.Ui.Adapters;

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

import com.drarenex.videoplayer.allvideoplayer.Extra.preferences;
import com.drarenex.videoplayer.allvideoplayer.Model.AlbumDetail;
import com.drarenex.videoplayer.allvideoplayer.R;
import com.drarenex.videoplayer.allvideoplayer.Ui.Activityes.VideoListActivity;
import com.drarenex.videoplayer.allvideoplayer.Ui.Fragments.AlbumListFragment;
import com.drarenex.videoplayer.allvideoplayer.Utils.Utils;
import com.drarenex.videoplayer.allvideoplayer.widgets.CustomTextView;

import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<AlbumDetail> data = new ArrayList<>();
    int oldLastOpen = 0;
    public boolean multi_select_flag = false;
    Context mContext;
    AlbumListFragment activity;
    private Utils utils;
    boolean isSwitchView = true;
    private final static int LIST_ITEM = 0;
    private final static int GRID_ITEM = 1;
    private SparseBooleanArray mSelectedItemsIds;

    /**
     * Sets only the context. The fragment and selection array that the selection methods use are
     * assigned by the three-argument constructor.
     */
    public AlbumAdapter(Activity activity) {
        this.mContext = activity;
    }

    /**
     * Keeps the caller's list itself, not a copy, until AddAll swaps in a new list.
     */
    public AlbumAdapter(AlbumListFragment activity, Context context, ArrayList<AlbumDetail> data) {
        this.data = data;
        this.mContext = context;
        this.activity = activity;
        utils = new Utils(mContext);
        mSelectedItemsIds = new SparseBooleanArray();
    }

    /**
     * Every row gets the same type, so flipping isSwitchView moves all rows at once between the
     * list and grid row layouts.
     */
    @Override
    public int getItemViewType(int position) {
        if (isSwitchView) {
            return LIST_ITEM;
        } else
            return GRID_ITEM;
    }

    //Switching the views
    public boolean toggleItemViewType() {
        // Returns true when list layout is now active. The method does not notify the RecyclerView
        // itself.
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
    public void onBindViewHolder(final RecyclerView.ViewHolder holders, final int position) {
        final ViewHolder holder = (ViewHolder) holders;
        try {
            // A folder name of "0", compared ignoring case, is shown as "Internal Memory".
            if (data.get(position).getFoldername().equalsIgnoreCase("0")){
                holder.folder_name.setText("Internal Memory");
            }else {
                holder.folder_name.setText(data.get(position).getFoldername());
            }
            // The count is the size of the path list, so 12 paths give "12 Video".
            holder.No_of_video.setText(data.get(position).getPathlist().size() + " Video");

            // Highlighting needs the "last_played" setting to be "1" and the "last_bucket" setting
            // to equal this folder name. Every other case resets black and gray, so a recycled row
            // loses a previous accent color.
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

        // SparseBooleanArray.get returns false for a position with no entry, so unselected rows
        // get the white background and selected ones the highlight drawable.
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

                // While multi-select is on, a tap toggles the row's selection instead of opening
                // it.
                if (multi_select_flag) {
                    toggleSelection(position);
                } else {
                    multi_select_flag = false;
                    Log.e("TAG", "onClick:-- " + position + " >>> " + oldLastOpen);
                    //notify selected value
                    data.get(position).setIsLastOpen(1);
                    // The mark on the item at index oldLastOpen is cleared after this item is
                    // marked, so this order decides the final value when both indexes are the
                    // same.
                    data.get(oldLastOpen).setIsLastOpen(0);
                    // The path list goes as "FilesList", the position as the string "group_pos"
                    // and the bucket id as "bucket_id1".
                    Bundle data1 = new Bundle();
                    data1.putSerializable("FilesList", data.get(position).getPathlist());
                    data1.putString("group_pos", String.valueOf(
                        position));
                    data1.putString("bucket_id1", data.get(position).getBucket_id());

                    Intent neIntent = new Intent(mContext, VideoListActivity.class);
                    neIntent.putExtras(data1);
                    mContext.startActivity(neIntent);
                }

            }
        });
        // A long press always toggles, which is how multi-select starts when nothing is selected.
        // Returning true consumes the press so no click follows.
        holder.rootview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                toggleSelection(position);
                return true;
            }
        });
    }

    /**
     * Replaces the array rather than clearing it, so a reference taken earlier from getSelectedIds
     * keeps its old entries.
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
     * True is stored and false deletes the key, so size() equals the number of selected rows. The
     * flag is set on, then turned off when the count reaches zero. For example, deselecting the
     * only selected row ends multi-select.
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
     * Flips the stored state. An absent position reads as false and so becomes selected.
     */
    public void toggleSelection(int position) {
        selectView(position, !mSelectedItemsIds.get(position));
    }

    /**
     * Copies the given items into a fresh list, so later changes to the caller's list don't reach
     * the adapter. It also drops every selection.
     */
    public void AddAll(ArrayList<AlbumDetail> data) {
        this.data= new ArrayList<>();
        mSelectedItemsIds = new SparseBooleanArray();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    /**
     * Returns the live array, holding true entries only.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Both row layouts must contain these ids, and the casts fix the view types each id must have.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        FrameLayout rootview;
        CustomTextView folder_name, No_of_video;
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
