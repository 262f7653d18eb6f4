/*
 * Binds a list of Video_Data records to RecyclerView rows, shown in either a list or a grid
 * layout, with stored preference values deciding which fields appear. onBindViewHolder fills one
 * DataViewHolder per row. It loads the thumbnail through Glide and formats duration and size with
 * getDuration and humanReadableByteCount. A plain click opens VideoPlayActivity with the whole
 * list. A long click, or any click while selection mode is on, goes through toggleSelection and
 * selectView. Those two keep the position-keyed selection set and multi_select_flag in step and
 * notify the owning VideoListActivity after each change.
 */
package com.drarenex.videoplayer.xxvideoplayerdownloader.Ui.Adapters;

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
import com.drarenex.videoplayer.xxvideoplayerdownloader.Extra.preferences;
import com.drarenex.videoplayer.xxvideoplayerdownloader.Model.Video_Data;
import com.drarenex.videoplayer.xxvideoplayerdownloader.R;
import com.drarenex.videoplayer.xxvideoplayerdownloader.Ui.Activityes.MainActivity;
import com.drarenex.videoplayer.xxvideoplayerdownloader.Ui.Activityes.VideoListActivity;
import com.drarenex.videoplayer.xxvideoplayerdownloader.Ui.Activityes.VideoPlayActivity;
import com.drarenex.videoplayer.xxvideoplayerdownloader.Utils.Utils;
import com.drarenex.videoplayer.xxvideoplayerdownloader.widgets.CustomTextView;
import com.drarenex.videoplayer.xxvideoplayerdownloader.widgets.roundedimageview.RoundedImageView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

public class FilesGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder picks row_video_item for
     * LIST_ITEM and row_video_item_grid for anything else.
     */
    private static final int LIST_ITEM = 0;
    private static final int GRID_ITEM = 1;
    /**
     * True while at least one row is selected; onBindViewHolder's click handler reads it to choose
     * between toggling a selection and starting playback.
     */
    public boolean multi_select_flag = false;
    /**
     * Folder index handed to the player as a string extra named "group".
     */
    int group_pos = 0;
    /**
     * Holds one layout choice for every row at once: true gives LIST_ITEM, false gives GRID_ITEM.
     */
    boolean isSwitchView = true;
    VideoListActivity activity;
    private MainActivity mainActivity;
    private final Context mContext;
    private final Utils utils;
    /**
     * Maps adapter position to true for each selected row. Unselected positions are deleted rather
     * than stored as false, so size() equals the number of selected rows.
     */
    private SparseBooleanArray mSelectedItemsIds;
    private final ArrayList<Video_Data> filesData;

    /**
     * filesData must be non-null here because its size is logged at once, even though getItemCount
     * tolerates null. mainActivity is set only when the context is a MainActivity and stays null
     * otherwise.
     */
    public FilesGridAdapter(VideoListActivity activity, Context context, ArrayList<Video_Data> filesData, int group_pos) {
        this.mContext = context;
        this.filesData = filesData;
        this.group_pos = group_pos;
        this.activity = activity;
        Log.e("TAG", "FilesGridAdapter: " + filesData.size());

        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
        utils = new Utils(context);
        mSelectedItemsIds = new SparseBooleanArray();
        // With stable ids on, getItemId supplies the position itself as each row's id.
        setHasStableIds(true);
    }

    @Override
    public int getItemViewType(int position) {
        return isSwitchView ? LIST_ITEM : GRID_ITEM;
    }

    /**
     * Flips the shared layout flag and returns the new value, where true means list rows; rows
     * already on screen keep their old view type until they are rebound.
     */
    public boolean toggleItemViewType() {
        isSwitchView = !isSwitchView;
        return isSwitchView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater.from(parent.getContext());
        View itemView;
        Log.d("TAG", "onCreateViewHolder: " + viewType);
        if (viewType == LIST_ITEM) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_item, null);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_item_grid, null);
        }
        return new DataViewHolder(itemView);
    }

    /**
     * Each visible part of the row is driven by one preference value. Thumbnail 0 shows the
     * picture; length 1 shows duration; file_extention 2 keeps the extension; resolution 3 shows
     * width x height; size 5 shows file size. Any other value hides the part or, for the name,
     * strips the extension.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        final Video_Data data = filesData.get(position);
        String mime_type = data.mime_type;
        final DataViewHolder Dataholder = (DataViewHolder) holder1;
        if (preferences.getThumbnail(mContext, "thumbnail") == 0) {
            Dataholder.thumbnail.setVisibility(View.VISIBLE);
            Dataholder.default_image.setVisibility(View.GONE);

            try {
                Dataholder.default_image.setVisibility(View.VISIBLE);
                Dataholder.thumbnail.setVisibility(View.GONE);
                // The video file itself is given to Glide as a file URI, and Glide produces the
                // picture from it; a failed load shows the black colour resource set by error().
                Uri uri = Uri.fromFile(new File(data.path));
                Glide.with(mContext)
                        .load(uri)
                        .centerCrop()
                        .error(R.color.black)
                        .listener(new RequestListener<Uri, GlideDrawable>() {
                            // Both callbacks hide the placeholder and reveal the thumbnail view.
                            // Returning false leaves Glide to set the result or the error colour
                            // itself.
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
            } catch (Exception ignored) {
            }
        } else {
            Dataholder.thumbnail.setVisibility(View.GONE);
            Dataholder.default_image.setVisibility(View.VISIBLE);
        }
        if (preferences.getLength(mContext, "length") == 1) {
            Dataholder.duratio.setVisibility(View.VISIBLE);
            Dataholder.duratio.setText(getDuration(filesData.get(position).duration));
        } else {
            Dataholder.duratio.setVisibility(View.GONE);
        }

        if (preferences.getFileExtention(mContext, "file_extention") == 2) {
            String name = filesData.get(position).title;
            // Keeps the extension but drops a leading dot. For example, ".clip.mp4" becomes
            // "clip.mp4"; the regex "." matches that first character because the name starts with
            // a dot.
            if (name.startsWith(".")) {
                name = name.replaceFirst(".", "");
            }
            Dataholder.video_name.setText(name);
        } else {
            String helloWorld = filesData.get(position).title;
            // Cuts at the last dot only when a dot exists past index 0. So "a.b.mp4" gives "a.b",
            // while ".hidden" (dot at 0) and "movie" are shown unchanged.
            if (helloWorld.indexOf(".") > 0) {
                helloWorld = helloWorld.substring(0, helloWorld.lastIndexOf("."));
            }
            Dataholder.video_name.setText(helloWorld);
        }

        if (preferences.getResolution(mContext, "resolution") == 3) {
            Dataholder.resolution.setVisibility(View.VISIBLE);
            Dataholder.resolution.setText(filesData.get(position).width + "x" + filesData.get(position).height);
        } else {
            Dataholder.resolution.setVisibility(View.GONE);
        }
        Dataholder.date.setText(filesData.get(position).date);
        if (preferences.getSize(mContext, "size") == 5) {
            Dataholder.size.setVisibility(View.VISIBLE);
            // size is stored as a string of bytes; a non-numeric value makes Long.parseLong throw
            // NumberFormatException during binding.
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

        // A row whose title equals the value stored under its bucket_name is drawn in the accent
        // colour. Every other row gets gray fields and a black name, which also resets recycled
        // views.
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
                // In selection mode a tap only toggles this row; otherwise it starts playback.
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
                    // The full list, not the path-filtered copy, is sent under "Data". The tapped
                    // position is sent with it, so that position indexes into the same list.
                    bundle.putSerializable("Data", filesData);
                    Intent intent = new Intent(mContext, VideoPlayActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("group", String.valueOf(group_pos));
                    intent.putExtra("type", "folder");
                    intent.putExtras(bundle);
                    // Started through the owning VideoListActivity with request code 200, so its
                    // result comes back to that activity.
                    activity.startActivityForResult(intent, 200);
                }
            }
        });
        Boolean checked = mSelectedItemsIds.get(position);
        if (checked != null) {
            if (checked) {
                Dataholder.selection_bg.setBackgroundResource(R.drawable.bg_video_selected);
            } else {
                Dataholder.selection_bg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
        }

        // A long press always toggles selection, and when nothing was selected it also switches
        // selection mode on via selectView.
        Dataholder.mainlayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                toggleSelection(position);
                return true;
            }
        });
    }




    /**
     * Looks up every child view once per holder. Both row layouts must supply all of these ids, or
     * binding will call methods on a null view.
     */
    public static class DataViewHolder extends RecyclerView.ViewHolder {
        CustomTextView duratio, video_name, size, date, resolution;
        private final RelativeLayout selection_bg;
        private final FrameLayout mainlayout;
        RoundedImageView thumbnail;
        ImageView default_image;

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
     * Drops every selection by swapping in a new, empty map. Callers that kept the map from
     * getSelectedIds still hold the old contents.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        multi_select_flag = false;
        activity.BottomMenuHandlar(mContext);
    }

    /**
     * Stores true or deletes the entry, redraws all rows, then derives multi_select_flag from the
     * count. Deselecting the last row therefore turns selection mode off, and the activity is told
     * each time.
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

    public void toggleSelection(int position) {
        // An absent key reads as false, so the first toggle of a row selects it.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    /**
     * Splits milliseconds into h, m, s. For example, 3,725,000 gives "1:02:05", while 65,000 gives
     * "01:05" because zero hours drops the hour field.
     */
    public static String getDuration(int milliseconds) {
        int seconds = (milliseconds / 1000) % 60;
        int minutes = ((milliseconds / (1000 * 60)) % 60);
        int hours = ((milliseconds / (1000 * 60 * 60)));
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            // Negative input can give seconds of -1, for example -1500 ms, since Java division and
            // % keep the sign; that case returns an empty string.
            if (seconds == -1) {
                return mFormatter.format("").toString();
            } else {
                return mFormatter.format("%02d:%02d", minutes, seconds).toString();
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the stable id, so ids follow list order rather than the items
        // themselves.
        return position;
    }

    @Override
    public int getItemCount() {
        return (filesData == null) ? 0 : filesData.size();
    }

    public boolean isMultiSelected() {
        return multi_select_flag;
    }

    /**
     * Chooses the largest unit whose value is strictly above 1 and formats it to one decimal. For
     * example, 1,572,864 gives m = 1.5 and so "1.5 MB". Exactly 1024 bytes gives k = 1.0, which
     * fails the test, so it prints "1024.0 B".
     */
    public String humanReadableByteCount(long size) {
        double b = size;
        double k = size / 1024.0;
        double m = ((size / 1024.0) / 1024.0);
        double g = (((size / 1024.0) / 1024.0) / 1024.0);
        double t = ((((size / 1024.0) / 1024.0) / 1024.0) / 1024.0);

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
