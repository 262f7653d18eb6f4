/*
 * Feeds a RecyclerView with a folder's videos. Each Video_Data is bound to a row that shows,
 * depending on stored preference values, a Glide thumbnail, duration, resolution, size, date and a
 * name with or without its extension. All rows share one view type, list or grid, which
 * toggleItemViewType flips. A tap either opens VideoPlayActivity on the whole list at that
 * position or, in multi-select mode, toggles the row, while a long press always toggles. Selection
 * is kept in a SparseBooleanArray keyed by position, and each change refreshes the list and calls
 * back into the owning VideoListActivity so it can update its bottom menu.
 */
package com.drarenex.videoplayer.videoplayerforandroid.Ui.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.drarenex.videoplayer.videoplayerforandroid.Extra.preferences;
import com.drarenex.videoplayer.videoplayerforandroid.Model.Video_Data;
import com.drarenex.videoplayer.videoplayerforandroid.R;
import com.drarenex.videoplayer.videoplayerforandroid.Ui.Activityes.MainActivity;
import com.drarenex.videoplayer.videoplayerforandroid.Ui.Activityes.VideoListActivity;
import com.drarenex.videoplayer.videoplayerforandroid.Ui.Activityes.VideoPlayActivity;
import com.drarenex.videoplayer.videoplayerforandroid.Utils.Utils;
import com.drarenex.videoplayer.videoplayerforandroid.widgets.CustomTextView;
import com.drarenex.videoplayer.videoplayerforandroid.widgets.roundedimageview.RoundedImageView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

public class FilesGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int LIST_ITEM = 0;
    private static final int GRID_ITEM = 1;
    private final Context mContext;
    private final ArrayList<Video_Data> filesData;
    private final Utils utils;
    /**
     * Holds only selected positions with the value true, because selectView deletes a key rather
     * than storing false, so its size is the selected count.
     */
    private SparseBooleanArray mSelectedItemsIds;
    /**
     * True while at least one row is selected; it decides whether a tap toggles selection or
     * starts playback.
     */
    public boolean multi_select_flag = false;
    /**
     * Set only when the context passed in is a MainActivity; otherwise it stays null.
     */
    private MainActivity mainActivity;
    /**
     * Passed as a string under "group" in the playback intent.
     */
    int group_pos = 0;
    /**
     * When true, every position reports LIST_ITEM, otherwise GRID_ITEM.
     */
    boolean isSwitchView = true;
    /**
     * Starts playback with startActivityForResult and receives bottom-menu updates on every
     * selection change.
     */
    VideoListActivity activity;
    public FilesGridAdapter(VideoListActivity activity,Context context, ArrayList<Video_Data> data,int group_pos) {
        super();
        mContext = context;
        filesData = data;
        this.group_pos = group_pos;
        this.activity = activity;
        Log.e("TAG", "FilesGridAdapter: "+filesData.size());
        if (mContext instanceof MainActivity)
            mainActivity = (MainActivity) mContext;
        utils = new Utils(context);
        mSelectedItemsIds = new SparseBooleanArray();
        // Item ids are the positions themselves, as getItemId returns them.
        setHasStableIds(true);
    }

    @Override
    public int getItemViewType(int position) {
        // The type does not depend on position, so the whole list switches layout at once.
        int viewType = isSwitchView ? LIST_ITEM : GRID_ITEM;
        return viewType;
    }
    // use this method to toggle your item view type
    public boolean toggleItemViewType() {
        // No notify method is called here, so the new layout applies only once the caller
        // refreshes the adapter and views are recreated.
        isSwitchView = !isSwitchView;
        return isSwitchView;
    }
    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the layout according to the view type
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Log.d("TAG", "onCreateViewHolder: "+viewType);
        View v ;
        // Both layouts must contain the same view ids, because DataViewHolder looks up the same
        // set in either case.
        if (viewType == LIST_ITEM ) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_video_item,null);
        } else {
             v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_video_item_grid,null);
        }

        return new DataViewHolder(v);

    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Video_Data data = filesData.get(position);
        String mime_type = data.mime_type;
        final DataViewHolder Dataholder = (DataViewHolder) holder;
        // A thumbnail preference value of 0 loads a thumbnail; any other value shows only the
        // default image.
        if (preferences.getThumbnail(mContext, "thumbnail") == 0){
            Dataholder.thumbnail.setVisibility(View.VISIBLE);
            Dataholder.default_image.setVisibility(View.GONE);
            try {
                // The default image stays visible while Glide loads, and both listener callbacks
                // swap it out for the thumbnail once loading finishes or fails.
                Dataholder.default_image.setVisibility(View.VISIBLE);
                Dataholder.thumbnail.setVisibility(View.GONE);
                // The frame is loaded from the local file path; a null path throws when the File
                // is built, which the empty catch absorbs, leaving the default image showing.
                Uri Uuri = Uri.fromFile(new File(data.path));
                Glide.with(mContext).load(Uuri)
                        .centerCrop()
                        .error(R.color.black)
                        .listener(new RequestListener<Uri, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
                                Dataholder.default_image.setVisibility(View.GONE);
                                Dataholder.thumbnail.setVisibility(View.VISIBLE);
                                // Returning false lets Glide go on to apply its error resource,
                                // the black color, to the thumbnail.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                Dataholder.default_image.setVisibility(View.GONE);
                                Dataholder.thumbnail.setVisibility(View.VISIBLE);
                                // Returning false lets Glide set the drawable itself, with the
                                // cross-fade.
                                return false;
                            }
                        })

                        .crossFade()
                        .into(Dataholder.thumbnail);
            }
            catch (Exception e){}
        }else {
            Dataholder.thumbnail.setVisibility(View.GONE);
            Dataholder.default_image.setVisibility(View.VISIBLE);

        }

        if (preferences.getLength(mContext, "length")==1){
            Dataholder.duratio.setVisibility(View.VISIBLE);
            // For example, 3,725,000 ms is shown as "1:02:05" by getDuration.
            Dataholder.duratio.setText(getDuration(filesData.get(position).duration));
        }else{
            Dataholder.duratio.setVisibility(View.GONE);

        }

        // A value of 2 keeps the extension and removes only a leading dot. replaceFirst takes a
        // regex, but since the name starts with a dot, the first character matched is that dot.
        if (preferences.getFileExtention(mContext, "file_extention")==2){
            String name = filesData.get(position).title;
            if (name.startsWith(".")) {
                name = name.replaceFirst(".", "");
            }
            Dataholder.video_name.setText(name);

        }else {
            String helloWorld = filesData.get(position).title;
            // Only a dot after the first character triggers stripping, and the cut is at the last
            // dot, so "clip.v1.mp4" becomes "clip.v1" while ".mp4" stays whole.
            int index = helloWorld.indexOf(".");
            if (index > 0) {
                helloWorld = helloWorld.substring(0, helloWorld.lastIndexOf("."));
            }
            Dataholder.video_name.setText(helloWorld);
        }

        if (preferences.getResolution(mContext, "resolution")==3){
            Dataholder.resolution.setVisibility(View.VISIBLE);
            Dataholder.resolution.setText(filesData.get(position).width+"x"+ filesData.get(position).height);


        }else{
            Dataholder.resolution.setVisibility(View.GONE);
        }
        Dataholder.date.setText(filesData.get(position).date);

        if (preferences.getSize(mContext, "size")==5){
            Dataholder.size.setVisibility(View.VISIBLE);
            // The size string is parsed with Long.parseLong, so a non-numeric value throws
            // NumberFormatException here, since nothing catches it.
            Dataholder.size.setText(String.valueOf(humanReadableByteCount(Long.parseLong(filesData.get(position).size))));

        }else {
            Dataholder.size.setVisibility(View.GONE);

        }
        Dataholder.date.setText(filesData.get(position).date);
        if (preferences.getSize(mContext, "size") == 5) {
            Dataholder.size.setVisibility(View.VISIBLE);
            Dataholder.size.setText(String.valueOf(humanReadableByteCount(Long.parseLong(filesData.get(position).size))));
        } else {
            Dataholder.size.setVisibility(View.GONE);
        }



        // When the value stored under the video's bucket name equals its title, every text field
        // of the row is drawn in the accent color; otherwise the normal black and gray colors are
        // restored, which a recycled view needs.
        if (preferences.getSettings(mContext, filesData.get(position).bucket_name).equals(filesData.get(position).title)) {
            Dataholder.duratio.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
            Dataholder.video_name.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
            Dataholder.size.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
            Dataholder.date.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
            Dataholder.resolution.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));

        }
        else
        {
            Dataholder.duratio.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
            Dataholder.video_name.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            Dataholder.size.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
            Dataholder.date.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
            Dataholder.resolution.setTextColor(ContextCompat.getColor(mContext, R.color.gray));

        }

        Dataholder.mainlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (multi_select_flag) {
                    // The position captured at bind time is what gets toggled, so it refers to the
                    // row as it was last bound.
                    toggleSelection(position);
                } else {
                    multi_select_flag = false;
                    ArrayList<Video_Data> tempList = new ArrayList<>();
                    for (Video_Data mediaFileListModel : filesData) {
                        if (mediaFileListModel.path != null) {
                            tempList.add(mediaFileListModel);
                        }
                    }
                    Bundle bundle = new Bundle();
                    // The full filesData list is sent, together with the tapped position, so the
                    // player can step through the folder. The result returns to the activity under
                    // request code 200.
                    bundle.putSerializable("Data", filesData);
                    Intent i = new Intent(mContext, VideoPlayActivity.class);
                    i.putExtra("position", position);
                    i.putExtra("group", String.valueOf(group_pos));
                    i.putExtra("type", "folder");
                    i.putExtras(bundle);
                    activity.startActivityForResult(i, 200);

                }
            }
        });
        // SparseBooleanArray.get returns false for absent keys, so unselected rows take the white
        // background, which resets recycled views.
        final Boolean item = mSelectedItemsIds.get(position);
        if (item != null) {
            if (item) {
                Dataholder.selection_bg.setBackgroundResource(R.drawable.bg_video_selected);
            } else {
                Dataholder.selection_bg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
        }

        Dataholder.mainlayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                toggleSelection(position);
                return true;
            }
        });

    }

    /**
     * Clears every selection, redraws all rows, leaves multi-select mode and lets the activity
     * refresh its bottom menu.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        multi_select_flag = false;
        activity.BottomMenuHandlar(mContext);

    }


    /**
     * Every change redraws all rows. The flag becomes true first and is turned off again only when
     * the count drops to zero, so deselecting the last row leaves multi-select mode.
     */
    public void selectView(int position, boolean value) {
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);

        notifyDataSetChanged();

        if (!multi_select_flag)
            multi_select_flag = true;
        if (getSelectedCount() <= 0)
            multi_select_flag = false;
        activity.BottomMenuHandlar(mContext);
    }

    public void toggleSelection(int position) {
        // An absent key reads as false, so the first toggle selects the row and the next removes
        // its key.
        selectView(position, !mSelectedItemsIds.get(position));
    }


    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    public SparseBooleanArray getSelectedIds() {
        // Returns the live array, not a copy, so changes made by the caller affect this adapter's
        // selection.
        return mSelectedItemsIds;
    }

    /**
     * Splits milliseconds into hours, minutes and seconds. For example, 125,000 gives "02:05" and
     * 3,725,000 gives "1:02:05"; hours are not padded.
     */
    public static String getDuration(int milliseconds) {
        // Convert total duration into time
        int sec = (milliseconds / 1000) % 60;
        int min = (milliseconds / 60000) % 60;
        int hour = milliseconds / 3600000;
        String mDurationString;
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        mFormatBuilder.setLength(0);

        if (hour > 0) {
            mDurationString = mFormatter.format("%d:%02d:%02d", hour, min, sec).toString();
        } else if (sec == -1) {
            mDurationString = mFormatter.format("").toString();
        } else {
            mDurationString = mFormatter.format("%02d:%02d", min, sec).toString();
        }
        return mDurationString;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null.
        return (null != filesData ? filesData.size() : 0);
    }

    public boolean isMultiSelected() {
        return multi_select_flag;
    }

    /**
     * Picks the largest unit whose value strictly exceeds 1, dividing by 1024 at each step, with
     * one decimal place. For example, 1536 gives "1.5 KB", while exactly 1024 gives "1024.0 B",
     * since 1.0 is not greater than 1.
     */
    public String humanReadableByteCount(long SIZE) {
        double bytes = SIZE;
        double kilobytes = (SIZE / 1024.0);
        double megabytes = ((SIZE / 1024.0) / 1024.0);
        double gigabytes = (((SIZE / 1024.0) / 1024.0) / 1024.0);
        double terabytes = ((((SIZE / 1024.0) / 1024.0) / 1024.0) / 1024.0);

        DecimalFormat dec = new DecimalFormat("0.0");
        String hrSize;
        if (terabytes > 1) {
            hrSize = dec.format(terabytes).concat(" TB");
        } else if (gigabytes > 1) {
            hrSize = dec.format(gigabytes).concat(" GB");
        } else if (megabytes > 1) {
            hrSize = dec.format(megabytes).concat(" MB");
        } else if (kilobytes > 1) {
            hrSize = dec.format(kilobytes).concat(" KB");
        } else {
            hrSize = dec.format(bytes).concat(" B");
        }
        return hrSize;
    }

    /**
     * Caches the row's child views once, so binding needs no repeated lookups; the ids resolve in
     * both the list and the grid layout.
     */
    public static class DataViewHolder extends RecyclerView.ViewHolder {
        private final FrameLayout mainlayout;
        RoundedImageView thumbnail;
        ImageView default_image;
        private final RelativeLayout selection_bg;
        CustomTextView duratio,video_name,size,date,resolution;
        public DataViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            duratio = itemLayoutView.findViewById(R.id._time);
            selection_bg = itemLayoutView.findViewById(R.id.selection_bg);
            mainlayout = itemLayoutView.findViewById(R.id.mainlayout);
            thumbnail = itemLayoutView.findViewById(R.id.video_img);
            default_image = itemLayoutView.findViewById(R.id.default_img);
            video_name = itemLayoutView.findViewById(R.id.video_name);
            size = itemLayoutView.findViewById(R.id.size);
            date = itemLayoutView.findViewById(R.id.date);
            resolution = itemLayoutView.findViewById(R.id.resolution);
        }
    }
}
