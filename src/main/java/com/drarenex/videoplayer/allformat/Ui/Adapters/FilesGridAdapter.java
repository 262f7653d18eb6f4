/*
 * Backs the RecyclerView of videos inside one folder, in a list or grid layout. Binding reads
 * several display preferences. They decide whether a Glide-loaded thumbnail, the duration, the
 * resolution and the size are shown, how the title is trimmed, and whether the row is highlighted
 * as the folder's last played video. A tap outside selection mode starts VideoPlayActivity for a
 * result through the owning VideoListActivity, passing the whole list and the tapped position.
 * Long taps toggle multi-selection in mSelectedItemsIds, and each change calls the activity's
 * bottom menu handler. getDuration and humanReadableByteCount turn raw numbers into display text.
 */
package com.drarenex.videoplayer.allformat.Ui.Adapters;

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
import com.drarenex.videoplayer.allformat.Extra.preferences;
import com.drarenex.videoplayer.allformat.Model.Video_Data;
import com.drarenex.videoplayer.allformat.R;
import com.drarenex.videoplayer.allformat.Ui.Activityes.MainActivity;
import com.drarenex.videoplayer.allformat.Ui.Activityes.VideoListActivity;
import com.drarenex.videoplayer.allformat.Ui.Activityes.VideoPlayActivity;
import com.drarenex.videoplayer.allformat.Utils.Utils;
import com.drarenex.videoplayer.allformat.widgets.CustomTextView;
import com.drarenex.videoplayer.allformat.widgets.roundedimageview.RoundedImageView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

public class FilesGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<Video_Data> filesData;
    private final Context mContext;
    private MainActivity mainActivity;
    public boolean multi_select_flag = false;
    private final Utils utils;
    /**
     * Folder index, passed to the player as a string under "group".
     */
    int group_pos = 0;
    /**
     * Maps position to selected. Only true entries are kept, so its size is the selected count.
     */
    private SparseBooleanArray mSelectedItemsIds;
    VideoListActivity activity;

    private static final int LIST_ITEM = 0;
    private static final int GRID_ITEM = 1;
    /**
     * True means the list layout. It applies to every row at once.
     */
    boolean isSwitchView = true;


    public FilesGridAdapter(VideoListActivity activity, Context mContext, ArrayList<Video_Data> filesData, int group_pos) {
        this.mContext = mContext;
        this.filesData = filesData;
        this.group_pos = group_pos;
        this.activity = activity;

        Log.e("TAG", "FilesGridAdapter: " + filesData.size());
        if (mContext instanceof MainActivity) {
            mainActivity = (MainActivity) mContext;
        }

        this.utils = new Utils(mContext);
        this.mSelectedItemsIds = new SparseBooleanArray();
        // Stable ids are declared, and getItemId returns the position, so each item's id is its
        // index.
        setHasStableIds(true);
    }

    @Override
    public int getItemViewType(int position) {
        return isSwitchView ? LIST_ITEM : GRID_ITEM;
    }

    public boolean toggleItemViewType() {
        isSwitchView = !isSwitchView;
        return isSwitchView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater.from(parent.getContext());
        Log.d("TAG", "onCreateViewHolder: " + viewType);
        View itemView;
        if (viewType == LIST_ITEM) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_item, null);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_item_grid, null);
        }

        return new DataViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        final Video_Data data = filesData.get(position);
        String mime_type = filesData.get(position).mime_type;
        final DataViewHolder Dataholder = (DataViewHolder) holder1;
        // A stored "thumbnail" value of 0 turns thumbnails on. Any other value shows only the
        // default image.
        if (preferences.getThumbnail(mContext, "thumbnail") == 0) {

            Dataholder.thumbnail.setVisibility(View.VISIBLE);
            Dataholder.default_image.setVisibility(View.GONE);
            try {
                Dataholder.default_image.setVisibility(View.VISIBLE);
                Dataholder.thumbnail.setVisibility(View.GONE);
                // Glide loads a frame from the local video file through a file Uri. On failure the
                // black color resource is drawn into the thumbnail.
                Uri uri = Uri.fromFile(new File(data.path));
                Glide.with(mContext).load(uri)
                        .centerCrop()
                        .error(R.color.black)
                        .listener(new RequestListener<Uri, GlideDrawable>() {
                            // Both callbacks show the thumbnail and hide the default image.
                            // Returning false lets Glide still put the loaded image or the error
                            // drawable on the view.
                            @Override
                            public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
                                Dataholder.default_image.setVisibility(View.GONE);
                                Dataholder.thumbnail.setVisibility(View.VISIBLE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                Dataholder.default_image.setVisibility(View.GONE);
                                Dataholder.thumbnail.setVisibility(View.VISIBLE);
                                return false;
                            }
                        })
                        .crossFade()
                        .into(Dataholder.thumbnail);

            } catch (Exception e) {

            }
        } else {

            Dataholder.thumbnail.setVisibility(View.GONE);
            Dataholder.default_image.setVisibility(View.VISIBLE);
        }

        // The duration is shown only when "length" is 1. The else branch hides it so a reused
        // holder does not keep an old value.
        if (preferences.getLength(mContext, "length") == 1) {
            Dataholder.duratio.setVisibility(View.VISIBLE);
            Dataholder.duratio.setText(getDuration(filesData.get(position).duration));
        } else {
            Dataholder.duratio.setVisibility(View.GONE);
        }

        // When "file_extention" is 2 the extension is kept and only a leading dot is dropped, so
        // ".clip.mp4" becomes "clip.mp4". replaceFirst takes a regex, but "." matches the first
        // character, which here is the dot.
        if (preferences.getFileExtention(mContext, "file_extention") == 2) {

            String name = filesData.get(position).title;
            if (name.startsWith(".")) {
                name = name.replaceFirst(".", "");
            }
            Dataholder.video_name.setText(name);
        } else {
            String helloWorld = filesData.get(position).title;
            // Otherwise everything from the last dot on is removed, so "trip.day1.mp4" becomes
            // "trip.day1". A name starting with a dot, such as ".hidden.mp4", is kept whole
            // because indexOf finds the dot at 0.
            if (helloWorld.indexOf(".") > 0) {
                helloWorld = helloWorld.substring(0, helloWorld.lastIndexOf("."));
            }

            Dataholder.video_name.setText(helloWorld);
        }

        // When "resolution" is 3 the row shows width by height, for example "1920x1080".
        if (preferences.getResolution(mContext, "resolution") == 3) {
            Dataholder.resolution.setVisibility(View.VISIBLE);
            Dataholder.resolution.setText(filesData.get(position).width + "x" + filesData.get(position).height);
        } else {
            Dataholder.resolution.setVisibility(View.GONE);
        }

        Dataholder.date.setText(filesData.get(position).date);


        if (preferences.getSize(mContext, "size") == 5) {
            Dataholder.size.setVisibility(View.VISIBLE);
            // The size string must parse as a long. A non-numeric value throws
            // NumberFormatException here, outside any catch.
            Dataholder.size.setText(String.valueOf(humanReadableByteCount(Long.parseLong(filesData.get(position).size))));
        } else {
            Dataholder.size.setVisibility(View.GONE);
        }

        Dataholder.date.setText(filesData.get(position).date);


        if (preferences.getSize(mContext, "size") == 5) {
            Dataholder.size.setVisibility(View.VISIBLE);
            Dataholder.size.setText(String.valueOf(humanReadableByteCount(Long.parseLong(filesData.get(position).size))));
        } else {
            Dataholder.size.setVisibility(View.GONE);
        }


        // The preference keyed by this video's bucket name holds a title. When it equals this
        // video's title every text field gets the accent color, and otherwise gets the default
        // colors, which also resets recycled holders.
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

                if (multi_select_flag) {
                    toggleSelection(position);
                } else {
                    multi_select_flag = false;
                    ArrayList<Video_Data> tempList = new ArrayList<Video_Data>();
                    for (Video_Data mediaFileListModel : filesData) {
                        if (mediaFileListModel.path != null) {
                            tempList.add(mediaFileListModel);
                        }
                    }
                    Bundle bundle = new Bundle();
                    // The whole list goes to the player with the tapped position, the folder index
                    // and the "folder" type.
                    bundle.putSerializable("Data", filesData);

                    Intent intent = new Intent(mContext, VideoPlayActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("group", String.valueOf(group_pos));
                    intent.putExtra("type", "folder");
                    intent.putExtras(bundle);
                    // Started through the activity with request code 200, so the result comes back
                    // to VideoListActivity and can be told apart by that code.
                    activity.startActivityForResult(intent, 200);
                }

            }
        });

        // get returns false for absent keys, so unselected rows are reset to a white background.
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
            public boolean onLongClick(View view) {
                // Returning true consumes the long press so the click listener does not also fire.
                toggleSelection(position);
                return true;
            }
        });


    }


    /**
     * Replaces the map, redraws all rows, leaves selection mode and has the activity refresh its
     * bottom menu.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        multi_select_flag = false;
        activity.BottomMenuHandlar(mContext);
    }

    public void selectView(int position, boolean value) {
        if (value) mSelectedItemsIds.put(position, value);
        else mSelectedItemsIds.delete(position);

        notifyDataSetChanged();
        // Any change turns selection mode on, and removing the last selected row turns it off
        // again before the activity is told.
        if (!multi_select_flag) multi_select_flag = true;
        if (getSelectedCount() <= 0)
            multi_select_flag = false;
        activity.BottomMenuHandlar(mContext);

    }

    public void toggleSelection(int position) {
        // A missing key reads as false, so the first toggle selects the row.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    /**
     * Splits milliseconds with integer division. For 3725000 ms that gives 1 hour, 62 % 60 = 2
     * minutes and 3725 % 60 = 5 seconds, so "1:02:05". For 65000 ms there are no hours, so the
     * result is "01:05".
     */
    public static String getDuration(int milliseconds) {
        // Convert total duration into time
        int seconds = (milliseconds / 1000) % 60;
        int minutes = ((milliseconds / (1000 * 60)) % 60);
        int hours = ((milliseconds / (1000 * 60 * 60)));

        // Build time as a string
        StringBuilder mFormatBuilder = new StringBuilder();
        // The Formatter uses the device's default locale for its digits.
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        // Reset this so it doesn't "accumilate"
        mFormatBuilder.setLength(0);
        // The empty string is returned only when seconds is -1, which needs negative input such as
        // -1000 ms.
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() :
                seconds == -1 ? mFormatter.format("").toString() : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, which matches the stable-id setting made in the constructor.
        return position;
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return (filesData == null) ? 0 : filesData.size();
    }

    public boolean isMultiSelected() {
        return multi_select_flag;
    }

    public static class DataViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout selection_bg;
        private final FrameLayout mainlayout;
        RoundedImageView thumbnail;
        ImageView default_image;
        CustomTextView duratio, video_name, size, date, resolution;

        public DataViewHolder(View itemLayoutView) {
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

    /**
     * Divides by 1024 once for each unit and picks the largest unit whose value is above 1,
     * printed with one decimal. 1536 gives "1.5 KB" and 5368709120 gives "5.0 GB". Because the
     * test is strictly greater than 1, exactly 1024 bytes prints "1024.0 B".
     */
    public String humanReadableByteCount(long size) {
        double b = size;
        double k = size / 1024.0;
        double m = ((size / 1024.0) / 1024.0);
        double g = (((size / 1024.0) / 1024.0) / 1024.0);
        double t = ((((size / 1024.0) / 1024.0) / 1024.0) / 1024.0);

        // DecimalFormat follows the default locale, so the decimal mark may be a comma.
        DecimalFormat dec = new DecimalFormat("0.0");

        String hrSize;

        if (t > 1) {
            hrSize = dec.format(t).concat(" TB");
        } else if (g > 1) {
            hrSize = dec.format(g).concat(" GB");
        } else if (m > 1) {
            hrSize = dec.format(m).concat(" MB");
        } else if (k > 1) {
            hrSize = dec.format(k).concat(" KB");
        } else {
            // Only sizes of 1024 bytes or less reach this branch, and they are shown in plain
            // bytes.
            hrSize = dec.format(b).concat(" B");
        }

        return hrSize;
    }


}
