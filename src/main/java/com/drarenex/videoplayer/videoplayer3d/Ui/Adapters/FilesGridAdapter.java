/*
 * Shows the videos of one folder in a RecyclerView, as list or grid rows, and starts playback or
 * multi-selection from them. Each bind reads saved preferences to decide whether the thumbnail,
 * duration, resolution and size are shown, whether the extension stays in the name, and whether
 * the row is drawn in the accent color as its bucket's last played title. A tap outside selection
 * mode opens VideoPlayActivity for a result through the owning VideoListActivity. In selection
 * mode, taps and long presses toggle a position-keyed SparseBooleanArray, and each change rebinds
 * all rows and refreshes that activity's bottom menu.
 */
package com.drarenex.videoplayer.videoplayer3d.Ui.Adapters;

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
import com.drarenex.videoplayer.videoplayer3d.Extra.preferences;
import com.drarenex.videoplayer.videoplayer3d.Model.Video_Data;
import com.drarenex.videoplayer.videoplayer3d.R;
import com.drarenex.videoplayer.videoplayer3d.Ui.Activityes.MainActivity;
import com.drarenex.videoplayer.videoplayer3d.Ui.Activityes.VideoListActivity;
import com.drarenex.videoplayer.videoplayer3d.Ui.Activityes.VideoPlayActivity;
import com.drarenex.videoplayer.videoplayer3d.Utils.Utils;
import com.drarenex.videoplayer.videoplayer3d.widgets.CustomTextView;
import com.drarenex.videoplayer.videoplayer3d.widgets.roundedimageview.RoundedImageView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

public class FilesGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public boolean multi_select_flag = false;
    /**
     * The folder index, passed on to the player as the group extra.
     */
    int group_pos = 0;
    /**
     * Held by reference, not copied; items are read by adapter position.
     */
    private final ArrayList<Video_Data> filesData;
    private SparseBooleanArray mSelectedItemsIds;
    private final Context mContext;
    private final Utils utils;
    /**
     * Set only when the given context is a MainActivity; otherwise it stays null.
     */
    private MainActivity mainActivity;
    private static final int LIST_ITEM = 0;
    private static final int GRID_ITEM = 1;
    /**
     * All rows share one view type: true means list rows and false means grid rows.
     */
    boolean isSwitchView = true;
    /**
     * Receives play requests and bottom-menu updates, so it must be non-null before any tap or
     * selection.
     */
    VideoListActivity activity;

    public FilesGridAdapter(VideoListActivity activity, Context applicationContext, ArrayList<Video_Data> data, int group_pos) {


        this.mContext = applicationContext;
        this.filesData = data;
        this.group_pos = group_pos;
        this.activity = activity;
        Log.e("TAG", "FilesGridAdapter: " + data.size());

        if (applicationContext instanceof MainActivity) {
            mainActivity = (MainActivity) applicationContext;
        }
        utils = new Utils(mContext);
        mSelectedItemsIds = new SparseBooleanArray();
        // The stable ids are the positions returned by getItemId, so an id follows the position
        // rather than the video.
        setHasStableIds(true);
    }

    @Override
    public int getItemViewType(int position) {
        return isSwitchView ? LIST_ITEM : GRID_ITEM;
    }

    /**
     * Flips list/grid mode and returns the new value without notifying; the caller must refresh
     * for rows to be re-created.
     */
    public boolean toggleItemViewType() {
        isSwitchView = !isSwitchView;
        return isSwitchView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        Log.d("TAG", "onCreateViewHolder: " + viewType);
        View itemView;

        if (viewType == LIST_ITEM) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_video_item, null);
        } else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_video_item_grid, null);
        }


        DataViewHolder holder = new DataViewHolder(itemView);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final Video_Data data = filesData.get(position);
        String mime_type = data.mime_type;
        final DataViewHolder Dataholder = (DataViewHolder) viewHolder;

        // A thumbnail setting of 0 loads a frame with Glide; any other value shows only the
        // default image.
        if (preferences.getThumbnail(mContext, "thumbnail") == 0) {
            Dataholder.thumbnail.setVisibility(View.VISIBLE);
            Dataholder.default_image.setVisibility(View.GONE);

            try {

                    // The default image stays up while Glide loads, and both callbacks swap back
                    // to the thumbnail view, which holds the black error color on failure.
                    // Returning false lets Glide put the result or error drawable on the target
                    // itself.
                    Dataholder.default_image.setVisibility(View.VISIBLE);
                    Dataholder.thumbnail.setVisibility(View.GONE);
                    Uri uri = Uri.fromFile(new File(data.path));
                    Glide.with(mContext).load(uri).centerCrop().error(R.color.black).listener(new RequestListener<Uri, GlideDrawable>() {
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
                    }).crossFade().into (Dataholder.thumbnail);


            } catch (Exception ignored) {
            }


        } else {
            Dataholder.thumbnail.setVisibility(View.GONE);
            Dataholder.default_image.setVisibility(View.VISIBLE);
        }

        // The duration shows only when the length setting is 1, formatted by getDuration.
        if (preferences.getLength(mContext, "length") == 1) {
            Dataholder.duratio.setVisibility(View.VISIBLE);

            Dataholder.duratio.setText(getDuration(filesData.get(position).duration));
        } else {
            Dataholder.duratio.setVisibility(View.GONE);
        }
        // Setting 2 keeps the full file name and drops only a leading dot. replaceFirst takes a
        // regex, but since the name starts with a dot, the first character it removes is that dot.
        if (preferences.getFileExtention(mContext, "file_extention") == 2) {
            String name = filesData.get(position).title;
            {
                if (name.startsWith(".")) {
                    name = name.replaceFirst(".", "");
                }
                Dataholder.video_name.setText(name);
            }
        } else {
            // Otherwise the extension is cut at the last dot, so clip.v2.mp4 becomes clip.v2. A
            // name whose only dot is at index 0, such as .hidden, stays whole.
            String helloWorld = filesData.get(position).title;
            if (helloWorld.indexOf(".") > 0) {
                helloWorld = helloWorld.substring(0, helloWorld.lastIndexOf("."));
            }
            Dataholder.video_name.setText(helloWorld);
        }


        // The resolution shows as width x height, for example 1920x1080, and only for setting 3.
        if (preferences.getResolution(mContext, "resolution") == 3) {
            Dataholder.resolution.setVisibility(View.VISIBLE);
            Dataholder.resolution.setText(filesData.get(position).width + "x" + filesData.get(position).height);
        } else {
            Dataholder.resolution.setVisibility(View.GONE);
        }
        Dataholder.date.setText(filesData.get(position).date);

        if (preferences.getSize(mContext, "size") == 5) {
            Dataholder.size.setVisibility(View.VISIBLE);
            // The size is stored as a string of bytes and must be a decimal number, or
            // Long.parseLong throws NumberFormatException.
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

        // The preference keyed by the bucket name holds a title, and the matching row is drawn in
        // the accent color. Every other row is reset to gray and black because holders are reused.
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
            public void onClick(View v) {
                if (multi_select_flag) {
                    toggleSelection(position);

                } else {
                    // Outside selection mode, the whole folder list goes to the player with the
                    // tapped position, the folder index as a string and the type folder. Request
                    // code 200 routes the result back to VideoListActivity.
                    multi_select_flag = false;
                    ArrayList<Video_Data> tempList = new ArrayList<>();
                    for (Video_Data mediaFileListModel : filesData) {
                        if (mediaFileListModel.path != null) {
                            tempList.add(mediaFileListModel);
                        }
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Data", filesData);
                    Intent intent = new Intent(mContext, VideoPlayActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("group", String.valueOf(group_pos));
                    intent.putExtra("type", "folder");
                    intent.putExtras(bundle);
                    activity.startActivityForResult(intent, 200);
                }
            }
        });

        // get returns false for absent positions, so this value is set for every row: selected
        // rows get the selected drawable and all others get white.
        final Boolean checked = mSelectedItemsIds.get(position);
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
                return true;
            }
        });

    }

    /**
     * Leaves selection mode: clears every selected position, rebinds the rows and refreshes the
     * activity's bottom menu.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        multi_select_flag = false;
        activity.BottomMenuHandlar(mContext);
    }


    /**
     * Keeps only true entries and deletes on false, so getSelectedCount is the number of selected
     * rows. The mode turns on with the first pick and off once the map is empty.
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
     * A position not in the map reads as false, so its first toggle selects it.
     */
    public void toggleSelection(int position) {
        selectView(position, !mSelectedItemsIds.get(position));
    }


    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    /**
     * Returns the live map; removeSelection replaces it rather than clearing it, so an earlier
     * reference keeps the old entries.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    /**
     * Formats milliseconds as minutes and seconds, adding hours only when there are any: 3725000
     * gives 1:02:05 and 65000 gives 01:05. Integer division drops the leftover milliseconds.
     */
    public static String getDuration(int duration) {

        int totalSeconds = duration / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else if (seconds == -1) {
            return mFormatter.format("").toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (null != filesData ? filesData.size() : 0);
    }

    public boolean isMultiSelected() {
        return multi_select_flag;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class DataViewHolder extends RecyclerView.ViewHolder {


        /**
         * duratio shows the formatted length, and thumbnail and default_image are toggled so only
         * one of them is visible.
         */
        CustomTextView duratio, video_name, size, date, resolution;
        RoundedImageView thumbnail;
        private final RelativeLayout selection_bg;
        private final FrameLayout mainlayout;
        ImageView default_image;

        public DataViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            this.duratio = (CustomTextView) itemLayoutView.findViewById(R.id._time);
            selection_bg = (RelativeLayout) itemLayoutView.findViewById(R.id.selection_bg);
            mainlayout = (FrameLayout) itemLayoutView.findViewById(R.id.mainlayout);
            this.thumbnail = (RoundedImageView) itemLayoutView.findViewById(R.id.video_img);
            this.default_image = (ImageView) itemLayoutView.findViewById(R.id.default_img);
            this.video_name = (CustomTextView) itemLayoutView.findViewById(R.id.video_name);
            this.size = (CustomTextView) itemLayoutView.findViewById(R.id.size);
            this.date = (CustomTextView) itemLayoutView.findViewById(R.id.date);
            this.resolution = (CustomTextView) itemLayoutView.findViewById(R.id.resolution);
        }

    }


    /**
     * Picks the largest unit whose value is strictly above 1 and prints one decimal in the default
     * locale. For example, 1536 bytes give 1.5 KB, while exactly 1024 gives 1024.0 B because k is
     * 1.0, which is not above 1.
     */
    public String humanReadableByteCount(long bytes) {
        double b = bytes;
        double k = bytes / 1024.0;
        double m = ((bytes / 1024.0) / 1024.0);
        double g = (((bytes / 1024.0) / 1024.0) / 1024.0);
        double t = ((((bytes / 1024.0) / 1024.0) / 1024.0) / 1024.0);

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
            hrSize = dec.format(b).concat(" B");
        }
        return hrSize;
    }


}
