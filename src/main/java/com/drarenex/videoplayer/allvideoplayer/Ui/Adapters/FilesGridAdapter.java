/*
 * Binds a list of Video_Data to list or grid rows showing title and date, plus thumbnail,
 * duration, resolution and size as stored settings allow. The row whose title matches the setting
 * stored under its bucket name is highlighted. A plain tap starts VideoPlayActivity for result
 * code 200 through the owning VideoListActivity, passing the whole list and the tapped position; a
 * long tap starts multi-select. Selection lives in a SparseBooleanArray keyed by adapter position,
 * and each change rebinds all rows and calls BottomMenuHandlar on that activity. Stable ids are
 * enabled, with the position used as the id.
 */
package com.drarenex.videoplayer.allvideoplayer.Ui.Adapters;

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
import com.drarenex.videoplayer.allvideoplayer.Extra.preferences;
import com.drarenex.videoplayer.allvideoplayer.Model.Video_Data;
import com.drarenex.videoplayer.allvideoplayer.R;
import com.drarenex.videoplayer.allvideoplayer.Ui.Activityes.MainActivity;
import com.drarenex.videoplayer.allvideoplayer.Ui.Activityes.VideoListActivity;
import com.drarenex.videoplayer.allvideoplayer.Ui.Activityes.VideoPlayActivity;
import com.drarenex.videoplayer.allvideoplayer.Utils.Utils;
import com.drarenex.videoplayer.allvideoplayer.widgets.CustomTextView;
import com.drarenex.videoplayer.allvideoplayer.widgets.roundedimageview.RoundedImageView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

public class FilesGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final ArrayList<Video_Data> filesData;
    /**
     * Set only when the context is a MainActivity, and null otherwise.
     */
    private MainActivity mainActivity;
    private final Utils utils;
    public boolean multi_select_flag = false;
    private SparseBooleanArray mSelectedItemsIds;
    /**
     * Passed unchanged to the player as the "group" extra, in string form.
     */
    int group_pos = 0;
    boolean isSwitchView = true;
    private final static int LIST_ITEM = 0;
    private final static int GRID_ITEM = 1;
    VideoListActivity activity;


    /**
     * Keeps the caller's list itself; the same list later goes whole into the player intent.
     */
    public FilesGridAdapter(VideoListActivity activity, Context mContext, ArrayList<Video_Data> filesData, int group_pos) {
        this.mContext = mContext;
        this.filesData = filesData;
        this.group_pos = group_pos;
        this.activity = activity;
        Log.e("TAG", "FilesGridAdapter: "+filesData.size());
        if (mContext instanceof MainActivity) {
            mainActivity = ((MainActivity) mContext);
        }
        utils = new Utils(mContext);
        mSelectedItemsIds = new SparseBooleanArray();
        setHasStableIds(true);
    }

    /**
     * All rows share one type, so toggling switches every row between the list and grid layouts
     * together.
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
        // Returns true when list layout is now active. The RecyclerView is not notified here.
        isSwitchView = !isSwitchView;
        return isSwitchView;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View itemLayoutView;
        LayoutInflater.from(parent.getContext());
        Log.d("TAG", "onCreateViewHolder: " + viewType);
        if (viewType == LIST_ITEM) {
            itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_item, null);
        } else {
            itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_item_grid, null);
        }

        return new DataViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final Video_Data data = filesData.get(position);
        String mime_type = data.mime_type;
        final DataViewHolder Dataholder = (DataViewHolder) holder;
        // A "thumbnail" setting of 0 loads a frame from the video file through Glide. Any other
        // value shows only the default image.
        if (preferences.getThumbnail(mContext, "thumbnail") == 0) {
            Dataholder.thumbnail.setVisibility(View.VISIBLE);
            Dataholder.default_image.setVisibility(View.GONE);
            try {
                // The default image stays visible while Glide loads. Both listener callbacks swap
                // it for the thumbnail view, and returning false lets Glide still set the loaded
                // image, or the black error color on failure.
                Dataholder.default_image.setVisibility(View.VISIBLE);
                Dataholder.thumbnail.setVisibility(View.GONE);
                Uri uri = Uri.fromFile(new File(data.path));
                Glide.with(mContext)
                        .load(uri)
                        .centerCrop()
                        .error(R.color.black)
                        .listener(new RequestListener<Uri, GlideDrawable>() {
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


        // Duration is shown only when the "length" setting is 1. The value goes through
        // getDuration, which reads it as milliseconds.
        if (preferences.getLength(mContext, "length") == 1) {
            Dataholder.duratio.setVisibility(View.VISIBLE);
            Dataholder.duratio.setText(FilesGridAdapter.getDuration(filesData.get(position).duration));
        } else {
            Dataholder.duratio.setVisibility(View.GONE);
        }

        // Setting 2 keeps the extension. replaceFirst takes a regular expression, where "."
        // matches any character, but since the name starts with a dot, that dot is what goes:
        // ".clip.mp4" becomes "clip.mp4".
        if (preferences.getFileExtention(mContext, "file_extention") == 2) {
            String name = filesData.get(position).title;
            if (name.startsWith(".")) {
                name = name.replaceFirst(".", "");
            }
            Dataholder.video_name.setText(name);
        } else {
            // Otherwise everything from the last dot on is cut, but only when a dot appears after
            // the first character. So "a.b.mp4" becomes "a.b", while ".mp4" stays as is.
            String helloWorld = filesData.get(position).title;
            if (helloWorld.indexOf(".") > 0) {
                helloWorld = helloWorld.substring(0, helloWorld.lastIndexOf("."));
            }
            Dataholder.video_name.setText(helloWorld);
        }

        // A "resolution" setting of 3 shows width by height, e.g. "1920x1080".
        if (preferences.getResolution(mContext, "resolution") == 3) {
            Dataholder.resolution.setVisibility(View.VISIBLE);
            Dataholder.resolution.setText(filesData.get(position).width + "x" + filesData.get(position).height);
        } else {
            Dataholder.resolution.setVisibility(View.GONE);
        }

        Dataholder.date.setText(filesData.get(position).date);

        // A "size" setting of 5 shows the size. Long.parseLong needs the size string to be a plain
        // decimal byte count, or a NumberFormatException leaves onBindViewHolder.
        if (preferences.getSize(mContext, "size") == 5) {
            Dataholder.size.setVisibility(View.VISIBLE);
            Dataholder.size.setText( String.valueOf(humanReadableByteCount(Long.parseLong(filesData.get(position).size))));
        } else {
            Dataholder.size.setVisibility(View.GONE);
        }

        Dataholder.date.setText(filesData.get(position).date);

        if (preferences.getSize(mContext, "size") == 5) {
            Dataholder.size.setVisibility(View.VISIBLE);

            Dataholder.size.setText( String.valueOf(humanReadableByteCount(Long.parseLong(filesData.get(position).size))));
        } else {
            Dataholder.size.setVisibility(View.GONE);
        }



        // The setting keyed by the bucket name holds a title. A matching row turns all its text to
        // the accent color; any other row is reset to gray and black so a recycled row loses an
        // old highlight.
        if (preferences.getSettings(mContext, filesData.get(position).bucket_name).equals(filesData.get(position).title)) {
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
                // In multi-select mode a tap only toggles selection.
                if (multi_select_flag) {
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
                    // The whole filesData list goes as "Data", so the "position" extra indexes
                    // straight into it.
                    bundle.putSerializable("Data", filesData);
                    Intent intent = new Intent(mContext, VideoPlayActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("group", String.valueOf(group_pos));
                    intent.putExtra("type", "folder");
                    intent.putExtras(bundle);
                    // Started through VideoListActivity with request code 200, so the result is
                    // delivered to that activity.
                    activity.startActivityForResult(intent, 200);
                }
            }
        });
        // get returns false for absent positions, so unselected rows get white and selected rows
        // the highlight drawable.
        Boolean checked = mSelectedItemsIds.get(position);
        if (checked != null) {
            if (checked) {
                Dataholder.selection_bg.setBackgroundResource(R.drawable.bg_video_selected);
            } else {
                Dataholder.selection_bg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
        }

        // A long press toggles selection and consumes the event, which is how multi-select begins.
        Dataholder.mainlayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                toggleSelection(position);
                return true;
            }
        });
    }

    /**
     * Swaps in a new array, so an array taken earlier from getSelectedIds still holds the old
     * entries.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        multi_select_flag = false;
        activity.BottomMenuHandlar(mContext);
    }

    /**
     * True is stored and false deletes the key, so size() counts selected rows only. The flag
     * turns on here and back off once no row is left selected.
     */
    public void selectView(int position, boolean value) {
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);
        notifyDataSetChanged();
        if (!multi_select_flag)
            multi_select_flag = true;
        if (getSelectedCount() <= 0) {
            multi_select_flag = false;
        }
        activity.BottomMenuHandlar(mContext);
    }

    /**
     * An absent position reads as false, so the first toggle selects it.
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

    /**
     * Turns milliseconds into "h:mm:ss" when there is at least one hour, else "mm:ss". For
     * example, 3,725,000 gives 1 hour, 2 minutes, 5 seconds, or "1:02:05", and 65,000 gives
     * "01:05". Digits follow the default locale.
     */
    public static String getDuration(int totalDuration) {
        String duration;
        int hrs = totalDuration / 1000 / 3600;
        int min = (totalDuration / 1000 / 60) % 60;
        int sec = (totalDuration / 1000) % 60;
        final StringBuilder mFormatBuilder = new StringBuilder();
        final Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        mFormatBuilder.setLength(0);
        if (hrs > 0) {
            duration = mFormatter.format("%d:%02d:%02d", hrs, min, sec).toString();
        } else if (sec != -1)
            duration = mFormatter.format("%02d:%02d", min, sec).toString();
        else {
            duration = mFormatter.format("").toString();
        }
        return duration;
    }

    /**
     * The id is the position, so an item that moves to another index gets a different id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return filesData == null ? 0 : filesData.size();
    }

    public boolean isMultiSelected() {
        return multi_select_flag;
    }

    /**
     * Both row layouts must contain these ids with the view types the casts name.
     */
    public static class DataViewHolder extends RecyclerView.ViewHolder {
        CustomTextView duratio;
        private final RelativeLayout selection_bg;
        private final FrameLayout mainlayout;
        RoundedImageView thumbnail;
        ImageView default_image;
        CustomTextView video_name, size, date, resolution;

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
     * Divides by 1024 per step and picks the largest unit whose value is strictly above 1, with
     * one decimal. So 1536 gives "1.5 KB", while exactly 1024 gives k = 1.0, which is not above 1,
     * and the result is "1024.0 B". The decimal separator follows the default locale.
     */
    public String humanReadableByteCount(long bytes) {

        double b = bytes;
        double k = (bytes/1024.0);
        double m = ((bytes/1024.0)/1024.0);
        double g = (((bytes/1024.0)/1024.0)/1024.0);
        double t = ((((bytes/1024.0)/1024.0)/1024.0)/1024.0);

        DecimalFormat dec = new DecimalFormat("0.0");
        String hrSize;

        if ( t>1 ) {
            hrSize = dec.format(t).concat(" TB");
        } else if ( g>1 ) {
            hrSize = dec.format(g).concat(" GB");
        } else if ( m>1 ) {
            hrSize = dec.format(m).concat(" MB");
        } else if ( k>1 ) {
            hrSize = dec.format(k).concat(" KB");
        } else {
            hrSize = dec.format(b).concat(" B");
        }

        return hrSize;
    }

}
