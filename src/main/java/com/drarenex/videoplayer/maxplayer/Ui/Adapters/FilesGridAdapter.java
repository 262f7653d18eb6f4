/*
 * Backs a RecyclerView of the videos in one folder, shown in a list or grid layout chosen for all
 * rows at once. Each bind reads display settings from preferences: they decide whether Glide loads
 * a thumbnail and whether the extension, duration, resolution and size appear. The row whose title
 * matches the setting stored under its folder name is highlighted. A tap opens VideoPlayActivity
 * for a result, passing the file list, the tapped position and the folder's group position. A long
 * press, or any tap while a selection exists, toggles the row in a selection set, and each change
 * redraws and calls back into VideoListActivity. getDuration and humanReadableByteCount build the
 * duration and size text.
 */
package com.drarenex.videoplayer.maxplayer.Ui.Adapters;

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
import com.drarenex.videoplayer.maxplayer.Extra.preferences;
import com.drarenex.videoplayer.maxplayer.Model.Video_Data;
import com.drarenex.videoplayer.maxplayer.R;
import com.drarenex.videoplayer.maxplayer.Ui.Activityes.MainActivity;
import com.drarenex.videoplayer.maxplayer.Ui.Activityes.VideoListActivity;
import com.drarenex.videoplayer.maxplayer.Ui.Activityes.VideoPlayActivity;
import com.drarenex.videoplayer.maxplayer.Utils.Utils;
import com.drarenex.videoplayer.maxplayer.widgets.CustomTextView;
import com.drarenex.videoplayer.maxplayer.widgets.roundedimageview.RoundedImageView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

public class FilesGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int LIST_ITEM = 0;
    private static final int GRID_ITEM = 1;
    /**
     * selectView keeps this true exactly while at least one row is selected; while it is true,
     * taps toggle selection instead of playing.
     */
    public boolean multi_select_flag = false;
    /**
     * Kept as passed in, not copied, so changes the caller makes to this list show after the next
     * notify.
     */
    private final ArrayList<Video_Data> filesData;
    private final Context mContext;
    private final Utils utils;
    /**
     * Folder index forwarded to the player as a string extra.
     */
    int group_pos = 0;
    /**
     * Set only when the given context is a MainActivity.
     */
    private MainActivity mainActivity;
    /**
     * Receives selection callbacks and starts the player for a result.
     */
    VideoListActivity activity;
    /**
     * Holds only positions mapped to true, because deselection deletes the key, so its size is the
     * selection count.
     */
    private SparseBooleanArray mSelectedItemsIds;
    boolean isSwitchView = true;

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

        // Row ids are their positions, as getItemId returns.
        setHasStableIds(true);
    }

    @Override
    public int getItemViewType(int position) {
        return isSwitchView ? LIST_ITEM : GRID_ITEM;
    }

    /**
     * Returns true when now in list mode; it does not notify the RecyclerView.
     */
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
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_video_item, null);
        } else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_video_item_grid, null);
        }


        return new DataViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        Video_Data data = filesData.get(position);
        String mime_type = data.mime_type;
        final DataViewHolder Dataholder = (DataViewHolder) holder1;
        // With the thumbnail setting at 0, the default image stays shown while Glide loads a frame
        // from the file. The listener switches to the thumbnail view on both success and error.
        // Returning false lets Glide still put the frame, or the black error color, into the view.
        if (preferences.getThumbnail(mContext, "thumbnail") == 0) {
            Dataholder.thumbnail.setVisibility(View.VISIBLE);
            Dataholder.default_image.setVisibility(View.GONE);


            try {
                Dataholder.default_image.setVisibility(View.VISIBLE);
                Dataholder.thumbnail.setVisibility(View.GONE);
                // If building the request throws, the exception is ignored and the default image
                // stays visible.
                Uri uri = Uri.fromFile(new File(data.path));

                Glide.with(mContext)
                        .load(uri)
                        .centerCrop()
                        .error(R.color.black)
                        .listener(new RequestListener<Uri, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, Uri model, Target<GlideDrawable> target,
                                                       boolean isFirstResource) {
                                Dataholder.default_image.setVisibility(View.GONE);
                                Dataholder.thumbnail.setVisibility(View.VISIBLE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, Uri model,
                                                           Target<GlideDrawable> target,
                                                           boolean isFromMemoryCache, boolean isFirstResource) {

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
        // Duration text appears only when the length setting is 1.
        if (preferences.getLength(mContext, "length") == 1) {
            Dataholder.duratio.setVisibility(View.VISIBLE);
            Dataholder.duratio.setText(getDuration(filesData.get(position).duration));
        } else {
            Dataholder.duratio.setVisibility(View.GONE);
        }
        // With the extension setting at 2, the full title is kept except for a leading dot.
        // replaceFirst takes a regex, so "." matches the first character, which here is that dot:
        // ".clip.mp4" becomes "clip.mp4".
        if (preferences.getFileExtention(mContext, "file_extention") == 2) {
            String name = filesData.get(position).title;
            if (name.startsWith(".")) {
                name = name.replaceFirst(".", "");
            }
            Dataholder.video_name.setText(name);

        } else {
            // Otherwise, the text after the last dot is dropped when a dot occurs past the first
            // character. So "clip.part.mp4" becomes "clip.part", while ".hidden" stays as is.
            String helloWorld = filesData.get(position).title;

            if(helloWorld.indexOf(".") > 0)
            {
                helloWorld = helloWorld.substring(0, helloWorld.lastIndexOf("."));

            }
            Dataholder.video_name.setText(helloWorld);

        }
        // With the resolution setting at 3, this shows width x height, e.g. "1920x1080".
        if (preferences.getResolution(mContext, "resolution") == 3) {
            Dataholder.resolution.setVisibility(View.VISIBLE);
            Dataholder.resolution.setText(filesData.get(position).width + "x" + filesData.get(position).height);
        } else {
            Dataholder.resolution.setVisibility(View.GONE);
        }

        // The date string is shown as stored, with no formatting.
        Dataholder.date.setText(filesData.get(position).date);

        // Size text needs the size setting at 5 and a size string that Long.parseLong can read; a
        // non-numeric size throws NumberFormatException here.
        if (preferences.getSize(mContext, "size") == 5) {
            Dataholder.size.setVisibility(View.VISIBLE);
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
        // The row is highlighted when the title stored under its folder name equals its own title.
        // Every other row gets the normal colors back, which recycled holders need.
        if(preferences.getSettings(mContext,filesData.get(position).bucket_name).equals(filesData.get(position).title))
        {
            Dataholder.duratio.setTextColor(ContextCompat.getColor(mContext,R.color.colorAccent));
            Dataholder.video_name.setTextColor(ContextCompat.getColor(mContext,R.color.colorAccent));
            Dataholder.size.setTextColor(ContextCompat.getColor(mContext,R.color.colorAccent));
            Dataholder.date.setTextColor(ContextCompat.getColor(mContext,R.color.colorAccent));
            Dataholder.resolution.setTextColor(ContextCompat.getColor(mContext,R.color.colorAccent));
        }else{
            Dataholder.duratio.setTextColor(ContextCompat.getColor(mContext,R.color.gray));
            Dataholder.video_name.setTextColor(ContextCompat.getColor(mContext,R.color.black));
            Dataholder.size.setTextColor(ContextCompat.getColor(mContext,R.color.gray));
            Dataholder.date.setTextColor(ContextCompat.getColor(mContext,R.color.gray));
            Dataholder.resolution.setTextColor(ContextCompat.getColor(mContext,R.color.gray));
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
                    // The player gets the whole list under "Data", the tapped index, the group as
                    // a string and type "folder". VideoListActivity starts it with request code
                    // 200, so the result returns there.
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
        /// Multi Selecion
        Boolean checked = mSelectedItemsIds.get(position);
        // SparseBooleanArray.get returns false for a missing key, so unselected rows are painted
        // white.
        if (checked != null) {
            if (checked) {

                Dataholder.selection_bg.setBackgroundResource(R.drawable.bg_video_selected);
            } else {
                Dataholder.selection_bg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }

        }

        // A long press toggles this row, which also turns on multi-select, and consumes the event.
        Dataholder.mainlayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                toggleSelection(position);
                return true;
            }
        });
    }

    /**
     * Clears every selection, leaves multi-select, redraws and lets VideoListActivity update its
     * menu.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        multi_select_flag = false;
        activity.BottomMenuHandlar(mContext);
    }

    /**
     * Adds or removes the key and redraws, then sets the flag from the count. Deselecting the last
     * selected row gives count 0 and flag false. The activity is told after each change.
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

        // Absent keys read as false, so this selects an unselected row and deselects a selected
        // one.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    /**
     * Integer division splits the milliseconds: 3,725,000 gives 1 h, 2 min, 5 s and "1:02:05", and
     * 65,000 gives "01:05". Hours are not wrapped, so 90,000,000 gives "25:00:00". Java's % keeps
     * the sign, so -1000 ms gives seconds -1 and an empty string. Digits follow the default
     * locale.
     */
    public static String getDuration(int milliseconds) {
        int seconds = (int) (milliseconds / 1000) % 60;
        int minutes = (int) ((milliseconds / (1000 * 60)) % 60);
        int hours = (int) (milliseconds / (1000 * 60 * 60));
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
        return filesData == null ? 0 : filesData.size();
    }

    public boolean isMultiSelected() {
        return multi_select_flag;
    }

    /**
     * Picks the largest unit, stepping by 1024, whose value is strictly above 1, and formats it
     * with one decimal using the default locale. So 1536 gives "1.5 KB" and 5,242,880 gives "5.0
     * MB". Because the test is strict, exactly 1024 bytes gives "1024.0 B".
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

    /**
     * The same holder serves list and grid rows, so both layouts must contain all of these ids.
     */
    public static class DataViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout selection_bg;
        private final FrameLayout mainlayout;
        RoundedImageView thumbnail;
        ImageView default_image;
        CustomTextView video_name, size, date, resolution, duratio;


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


}
