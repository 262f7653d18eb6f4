/*
 * Binds a list of Video_Data records to RecyclerView rows that can be drawn with either a list or
 * a grid layout, and tracks which rows the user has selected. onBindViewHolder reads several
 * stored preferences on every bind to decide whether to show the thumbnail, duration, resolution
 * and size, and how to print the name. A tap either toggles selection (in multi-select mode) or
 * opens VideoPlayActivity with the whole list, while a long press always toggles selection. Every
 * selection change refreshes all rows and calls back into the owning VideoListActivity so it can
 * update its bottom menu.
 */
package com.drarenex.videoplayer.xxvideoplayer.Ui.Adapters;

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
import com.drarenex.videoplayer.xxvideoplayer.R;
import com.drarenex.videoplayer.xxvideoplayer.Extra.preferences;
import com.drarenex.videoplayer.xxvideoplayer.Model.Video_Data;
import com.drarenex.videoplayer.xxvideoplayer.Ui.Activityes.MainActivity;
import com.drarenex.videoplayer.xxvideoplayer.Ui.Activityes.VideoListActivity;
import com.drarenex.videoplayer.xxvideoplayer.Ui.Activityes.VideoPlayActivity;
import com.drarenex.videoplayer.xxvideoplayer.Utils.Utils;
import com.drarenex.videoplayer.xxvideoplayer.widgets.CustomTextView;
import com.drarenex.videoplayer.xxvideoplayer.widgets.roundedimageview.RoundedImageView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

/**
 * One view type is shared by every row at a time, chosen by isSwitchView; the selection map and
 * multi_select_flag are the only state that changes while the list is shown.
 */
public class FilesGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final ArrayList<Video_Data> filesData;
    private static final int LIST_ITEM = 0, GRID_ITEM = 1;
    private final Utils utils;
    public boolean multi_select_flag = false;
    /**
     * Keyed by adapter position, and holds only true entries because unselected positions are
     * deleted, so its size is the number of selected rows.
     */
    private SparseBooleanArray mSelectedItemsIds;
    int group_pos = 0;
    private MainActivity mainActivity;
    boolean isSwitchView = true;
    VideoListActivity activity;

    //Constructor
    public FilesGridAdapter(VideoListActivity activity, Context context, ArrayList<Video_Data> data, int group_pos) {
        mContext = context;
        filesData = data;
        this.group_pos = group_pos;
        this.activity = activity;
        Log.e("TAG", "FilesGridAdapter: " + data.size());
        // mainActivity stays null unless the given context is a MainActivity.
        if (context instanceof MainActivity)
            mainActivity = ((MainActivity) mContext);

        utils = new Utils(context);
        mSelectedItemsIds = new SparseBooleanArray();
        // Ids come from getItemId, which returns the position itself.
        setHasStableIds(true);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, so the flag switches the layout of all rows at once.
        return isSwitchView ? LIST_ITEM : GRID_ITEM;
    }

    /**
     * Returns the new flag value, where true means the list layout.
     */
    public boolean toggleItemViewType() {
        isSwitchView = !isSwitchView;
        return isSwitchView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView;
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Log.d("TAG", "onCreateViewHolder: " + viewType);

        if (viewType == LIST_ITEM)
            itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_item, null);
        else itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_item_grid, null);
        // One holder class serves both layouts, so both row layouts are expected to contain every
        // id that DataViewHolder looks up.
        return new DataViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {


        final Video_Data data = filesData.get(position);
        String mime_type = data.mime_type;
        final DataViewHolder Dataholder = (DataViewHolder) holder;
        // The thumbnail is loaded only when the stored thumbnail setting equals 0; any other value
        // shows the default image alone.
        if (preferences.getThumbnail(mContext, "thumbnail") == 0) {

            Dataholder.thumbnail.setVisibility(View.VISIBLE);
            Dataholder.default_image.setVisibility(View.GONE);
            try {
                // The default image is shown while Glide loads, and the listener swaps it for the
                // thumbnail on success or failure.
                Dataholder.default_image.setVisibility(View.VISIBLE);
                Dataholder.thumbnail.setVisibility(View.GONE);
                // A null path makes new File throw here, and the empty catch below then leaves the
                // default image showing.
                Uri uri = Uri.fromFile(new File(data.path));
                Glide.with(mContext).load(uri)
                        .centerCrop()
                        .error(R.color.black)
                        .listener(new RequestListener<Uri, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, Uri model, com.bumptech.glide.request.target.Target<GlideDrawable> target, boolean isFirstResource) {
                                Dataholder.default_image.setVisibility(View.GONE);
                                Dataholder.thumbnail.setVisibility(View.VISIBLE);
                                // Returning false in both callbacks lets Glide go on with its
                                // normal handling, so a failure still shows the black error color.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, Uri model, com.bumptech.glide.request.target.Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                Dataholder.default_image.setVisibility(View.GONE);
                                Dataholder.thumbnail.setVisibility(View.VISIBLE);
                                return false;
                            }
                        })
                        .crossFade()
                        .into(Dataholder.thumbnail);

            } catch (Exception ignored) {
            }
        } else {
            Dataholder.thumbnail.setVisibility(View.GONE);
            Dataholder.default_image.setVisibility(View.VISIBLE);
        }

        if (preferences.getLength(mContext, "length") == 1) {
            Dataholder.duratio.setVisibility(View.VISIBLE);
            // getDuration expects milliseconds.
            Dataholder.duratio.setText(getDuration(filesData.get(position).duration));
        } else Dataholder.duratio.setVisibility(View.GONE);

        if (preferences.getFileExtention(mContext, "file_extention") == 2) {
            String name = filesData.get(position).title;
            // replaceFirst takes a regular expression, so "." matches any character; because the
            // name starts with a dot, only that leading dot is removed.
            if (name.startsWith(".")) {
                name = name.replaceFirst(".", "");
            }
            Dataholder.video_name.setText(name);
        } else {
            String helloWorld = filesData.get(position).title;
            // The check is > 0, so names whose first dot is at index 0 are kept whole:
            // "clip.part.mp4" becomes "clip.part", but ".a.mp4" stays ".a.mp4".
            if (helloWorld.indexOf(".") > 0)
                helloWorld = helloWorld.substring(0, helloWorld.lastIndexOf("."));
            Dataholder.video_name.setText(helloWorld);
        }

        if (preferences.getResolution(mContext, "resolution") == 3) {
            Dataholder.resolution.setVisibility(View.VISIBLE);
            Dataholder.resolution.setText(filesData.get(position).width + "x" + filesData.get(position).height);
        } else Dataholder.resolution.setVisibility(View.GONE);

        Dataholder.date.setText(filesData.get(position).date);
        if (preferences.getSize(mContext, "size") == 5) {
            Dataholder.size.setVisibility(View.VISIBLE);
            // The size is stored as a string of bytes; a value that is not a plain number makes
            // Long.parseLong throw NumberFormatException.
            Dataholder.size.setText(String.valueOf(humanReadableByteCount(Long.parseLong(filesData.get(position).size))));
        } else Dataholder.size.setVisibility(View.GONE);

        Dataholder.date.setText(filesData.get(position).date);
        if (preferences.getSize(mContext, "size") == 5) {
            Dataholder.size.setVisibility(View.VISIBLE);
            Dataholder.size.setText(String.valueOf(humanReadableByteCount(Long.parseLong(filesData.get(position).size))));
        } else Dataholder.size.setVisibility(View.GONE);

        // When the value stored under this item's bucket name equals its title, all text is drawn
        // in the accent color. Both branches set every color because holders are reused and would
        // otherwise keep another row's colors.
        if ((preferences.getSettings(mContext, filesData.get(position).bucket_name)).equals(filesData.get(position).title)) {
            Dataholder.duratio.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
            Dataholder.video_name.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
            Dataholder.size.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
            Dataholder.date.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
            Dataholder.resolution.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
        } else {
            Dataholder.duratio.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
            Dataholder.video_name.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            Dataholder.size.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
            Dataholder.date.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
            Dataholder.resolution.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
        }
        Dataholder.mainlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In multi-select mode a tap only toggles this row, so playback is never started
                // while a selection is active.
                if (multi_select_flag) {
                    toggleSelection(position);

                } else {
                    multi_select_flag = false;
                    final ArrayList<Video_Data> tempList = new ArrayList<>();
                    {
                        for (Video_Data mediaFileListModel : filesData) {
                            if (mediaFileListModel.path != null)
                                tempList.add(mediaFileListModel);
                        }

                    }
                    Bundle bundle = new Bundle();
                    // The full list is sent, and "position" indexes into it, so the player
                    // receives the same list this adapter shows.
                    bundle.putSerializable("Data", filesData);
                    Intent intent = new Intent(mContext, VideoPlayActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("group", String.valueOf(group_pos));
                    intent.putExtra("type", "folder");
                    intent.putExtras(bundle);
                    // Started through the activity with request code 200, so the result is
                    // delivered to that activity's onActivityResult.
                    activity.startActivityForResult(intent, 200);
                }
            }
        });

        // A selected row gets the selection drawable and any other row a white background.
        Boolean checked = mSelectedItemsIds.get(position);
        if (checked != null) {

            if (checked) {
                Dataholder.selection_bg.setBackgroundResource(R.drawable.bg_video_selected);
            } else {
                Dataholder.selection_bg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
        }
        Dataholder.mainlayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                toggleSelection(position);
                // Returning true consumes the long press, so no normal click follows it.
                return true;
            }
        });

    }


    /**
     * Clears every selection, redraws all rows, leaves multi-select mode and lets the activity
     * update its bottom menu.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        multi_select_flag = false;
        activity.BottomMenuHandlar(mContext);
    }

    //For Selection
    public void selectView(int position, boolean value) {
        // Unselected positions are removed rather than stored as false, which keeps
        // getSelectedCount equal to the number of selected rows.
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);

        notifyDataSetChanged();
        // Selecting turns multi-select on, and it is turned back off once the last selected row is
        // cleared.
        if (!multi_select_flag)
            multi_select_flag = true;
        if (getSelectedCount() <= 0)
            multi_select_flag = false;

        activity.BottomMenuHandlar(mContext);

    }

    //Togle
    public void toggleSelection(int position) {
        // SparseBooleanArray.get returns false for a missing key, so an unseen position becomes
        // selected.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    //Selection Count
    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    //Selection Ids
    public SparseBooleanArray getSelectedIds() {
        // Returns the live map, not a copy, so later selection changes show through it.
        return mSelectedItemsIds;
    }

    /**
     * Converts milliseconds to H:MM:SS, or MM:SS under an hour. For example, 3,725,000 ms gives
     * 3725 s, so 1 hour, 62 total minutes giving 2, and 5 seconds, printed as "1:02:05"; 125,000
     * ms gives "02:05".
     */
    public static String getDuration(int duration) {
        int dur = duration / 1000;
        int mSec, mMin, mToSec, mHour;
        mSec = dur % 60;
        mHour = (dur / 3600);
        mToSec = dur / 60;
        mMin = mToSec % 60;
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        mFormatBuilder.setLength(0);
        return mHour > 0
                ? mFormatter.format("%d:%02d:%02d", mHour, mMin, mSec).toString()
                : mSec == -1
                ? mFormatter.format("").toString()
                : mFormatter.format("%02d:%02d", mMin, mSec).toString();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return filesData == null ? 0 : filesData.size();
    }

    public boolean isMultiSelected() {
        return multi_select_flag;
    }

    /**
     * Picks the largest unit whose value is strictly above 1 and prints one decimal. For example,
     * 1,572,864 bytes gives m = 1.5 and "1.5 MB"; exactly 1024 bytes gives k = 1.0, which fails
     * the check, so it prints "1024.0 B".
     */
    public String humanReadableByteCount(long bytes) {
        double b = bytes;
        double k = bytes / 1024.0;
        double m = bytes / 1024.0 / 1024.0;
        double g = bytes / 1024.0 / 1024.0 / 1024.0;
        double t = bytes / 1024.0 / 1024.0 / 1024.0 / 1024.0;

        // DecimalFormat built from a pattern uses the default locale's symbols, so the decimal
        // separator can be a comma.
        DecimalFormat dec = new DecimalFormat("0.0");

        String hrSize = "";
        if (t > 1) {
            hrSize = dec.format(t).concat(" TB");
        } else if (g > 1) {
            hrSize = dec.format(g).concat(" GB");
        } else if (m > 1) {
            hrSize = dec.format(m).concat(" MB");
        } else if (k > 1) {
            hrSize = dec.format(k).concat(" KB");
        } else {
            hrSize = dec.format(b).concat(" B");
        }
        return hrSize;
    }

    /**
     * Looks up each row's views once when the holder is created, so binding does not search the
     * view tree again.
     */
    public static class DataViewHolder extends RecyclerView.ViewHolder {
        CustomTextView date;
        CustomTextView duratio;
        RoundedImageView thumbnail;
        CustomTextView resolution;
        CustomTextView size;
        CustomTextView video_name;
        ImageView default_image;
        private final FrameLayout mainlayout;
        private final RelativeLayout selection_bg;

        public DataViewHolder(final View itemLayoutView) {
            super(itemLayoutView);
            duratio = (CustomTextView) itemLayoutView.findViewById(R.id._time);
            selection_bg = (RelativeLayout) itemLayoutView.findViewById(R.id.selection_bg);
            mainlayout = (FrameLayout) itemLayoutView.findViewById(R.id.mainlayout);
            thumbnail = (RoundedImageView) itemLayoutView.findViewById(R.id.video_img);
            default_image = (ImageView) itemLayoutView.findViewById(R.id.default_img);
            video_name = (CustomTextView) itemLayoutView.findViewById(R.id.video_name);
            size = (CustomTextView) itemLayoutView.findViewById(R.id.size);
            date = (CustomTextView) itemLayoutView.findViewById(R.id.date);
            resolution = (CustomTextView) itemLayoutView.findViewById(R.id.resolution);
        }
    }


}
