/*
 * Feeds a RecyclerView with a folder's videos, binding each Video_Data to a row that shows a Glide
 * thumbnail, name, duration, resolution, date and size, each shown or hidden according to
 * preference values read on every bind. One flag picks the list or grid layout for all items at
 * once. A tap either plays the video, by passing the whole list and the tapped position to
 * VideoPlayActivity through the owning VideoListActivity, or, once multi-select is on, toggles
 * that item. Long-press also toggles selection; selected positions live in a SparseBooleanArray,
 * and each change rebinds every row and asks the activity to refresh its bottom menu.
 */
package com.drarenex.videoplayer.bluerayvideoplayer.Ui.Adapters;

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
import com.drarenex.videoplayer.bluerayvideoplayer.Extra.preferences;
import com.drarenex.videoplayer.bluerayvideoplayer.Model.Video_Data;
import com.drarenex.videoplayer.bluerayvideoplayer.R;
import com.drarenex.videoplayer.bluerayvideoplayer.Ui.Activityes.MainActivity;
import com.drarenex.videoplayer.bluerayvideoplayer.Ui.Activityes.VideoListActivity;
import com.drarenex.videoplayer.bluerayvideoplayer.Ui.Activityes.VideoPlayActivity;
import com.drarenex.videoplayer.bluerayvideoplayer.Utils.Utils;
import com.drarenex.videoplayer.bluerayvideoplayer.widgets.CustomTextView;
import com.drarenex.videoplayer.bluerayvideoplayer.widgets.roundedimageview.RoundedImageView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

public class FilesGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list, used by reference; adapter positions index straight into it, and the whole
     * list is sent to the player on a tap.
     */
    private final ArrayList<Video_Data> filesData;
    /**
     * True while at least one item is selected; a tap then toggles selection instead of starting
     * playback.
     */
    public boolean multi_select_flag = false;
    private final Context mContext;
    /**
     * Passed on to the player as the "group" extra, converted to a string.
     */
    int group_pos = 0;
    /**
     * Set only when the supplied context is a MainActivity, otherwise it stays null.
     */
    private MainActivity mainActivity;
    private final Utils utils;
    /**
     * Keyed by adapter position; only true entries are stored, because deselecting deletes the
     * key, so its size equals the number of selected items.
     */
    private SparseBooleanArray mSelectedItemsIds;
    /**
     * True means the list layout, false the grid layout.
     */
    boolean isSwitchView = true;
    private static final int LIST_ITEM = 0;
    private static final int GRID_ITEM = 1;
    /**
     * Receives startActivityForResult for playback and BottomMenuHandlar after selection changes.
     */
    VideoListActivity activity;

    @Override
    public int getItemViewType(int position) {
        // Every item gets the same view type, so flipping isSwitchView switches the layout of the
        // whole list, not of single rows.
        return isSwitchView ? LIST_ITEM : GRID_ITEM;
    }

    /**
     * Returns the new state: true after switching to list, false after switching to grid.
     */
    public boolean toggleItemViewType() {
        this.isSwitchView = !isSwitchView;
        return isSwitchView;
    }


    public FilesGridAdapter(VideoListActivity activity, Context context, ArrayList<Video_Data> data, int position) {
        mContext = context;
        filesData = data;
        group_pos = position;
        this.activity = activity;
        Log.e("TAG", "FilesGridAdapter: " + data.size());
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
        utils = new Utils(context);
        mSelectedItemsIds = new SparseBooleanArray();
        // Item ids are the positions themselves (see getItemId).
        setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        Log.d("TAG", "onCreateViewHolder: " + viewType);
        View view;
        // Both layouts use DataViewHolder, so they must contain the same view ids, since the
        // holder looks each one up by id.
        if (viewType == LIST_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_item, null);
            return new FilesGridAdapter.DataViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_item_grid, null);
            return new DataViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {

        final Video_Data data = filesData.get(position);

        String mime_type = data.mime_type;


        final DataViewHolder Dataholder = (DataViewHolder) holder1;
        // A thumbnail value of 0 means video frames are loaded; any other value shows only the
        // placeholder image.
        if (preferences.getThumbnail(mContext, "thumbnail") == 0) {
            Dataholder.thumbnail.setVisibility(View.VISIBLE);
            Dataholder.default_image.setVisibility(View.GONE);

            try {
                Dataholder.default_image.setVisibility(View.VISIBLE);
                Dataholder.thumbnail.setVisibility(View.GONE);
                Uri url_path = Uri.fromFile(new File(data.path));


                // Glide loads a frame from the local file; the placeholder stays visible until the
                // request finishes.
                Glide.with(mContext)
                        .load(url_path)
                        .centerCrop()
                        .error(R.color.black)
                        .listener(new RequestListener<Uri, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
                                Dataholder.default_image.setVisibility(View.GONE);
                                Dataholder.thumbnail.setVisibility(View.VISIBLE);
                                // Returning false lets Glide still apply its error drawable, the
                                // black colour, to the thumbnail view.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                Dataholder.default_image.setVisibility(View.GONE);
                                Dataholder.thumbnail.setVisibility(View.VISIBLE);
                                // Returning false lets Glide put the loaded frame into the
                                // thumbnail view itself.
                                return false;
                            }
                        }).crossFade().into(Dataholder.thumbnail);

            } catch (Exception e) {
            }

        } else {
            Dataholder.thumbnail.setVisibility(View.GONE);
            Dataholder.default_image.setVisibility(View.VISIBLE);
        }


        // Duration is shown only when the length preference is 1.
        if (preferences.getLength(mContext, "length") == 1) {
            Dataholder.duratio.setVisibility(View.VISIBLE);
            Dataholder.duratio.setText(getDuration(filesData.get(position).duration));
        } else {
            Dataholder.duratio.setVisibility(View.GONE);
        }

        // A value of 2 keeps the full file name. Otherwise the text after the last dot is cut off:
        // "a.b.mp4" becomes "a.b", while ".hidden" keeps its name because its only dot sits at
        // index 0.
        if (preferences.getFileExtention(mContext, "file_extention") == 2) {
            String name = filesData.get(position).title;
            if (name.startsWith(".")) {
                // replaceFirst takes a regex, and "." matches any character; since the name starts
                // with a dot, that leading dot is what gets removed.
                name = name.replaceFirst(".", "");
            }
            Dataholder.video_name.setText(name);

        } else {
            String helloWorld = filesData.get(position).title;
            if(helloWorld.indexOf(".")>0)
            {
             helloWorld = helloWorld.substring(0,helloWorld.lastIndexOf("."));
            }
            Dataholder.video_name.setText(helloWorld);
        }


        // Resolution is shown as width x height, for example 1920x1080, only when the preference
        // is 3.
        if (preferences.getResolution(mContext, "resolution") == 3) {
            Dataholder.resolution.setVisibility(View.VISIBLE);
            Dataholder.resolution.setText(filesData.get(position).width + "x" + filesData.get(position).height);
        } else {
            Dataholder.resolution.setVisibility(View.GONE);
        }

        Dataholder.date.setText(filesData.get(position).date);

        if (preferences.getSize(mContext, "size") == 5) {
            Dataholder.size.setVisibility(View.VISIBLE);
            // size must be a decimal byte count, or Long.parseLong throws NumberFormatException.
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


        // Rows whose title equals the value stored under their bucket name are drawn in the accent
        // colour; all others are reset to gray and black, because recycled views keep their
        // previous colours.
        if (preferences.getSettings(mContext, filesData.get(position).bucket_name).equals(filesData.get(position).title)) {
            int pickColor = ContextCompat.getColor(mContext, R.color.colorAccent);
            Dataholder.duratio.setTextColor(pickColor);
            Dataholder.video_name.setTextColor(pickColor);
            Dataholder.size.setTextColor(pickColor);
            Dataholder.date.setTextColor(pickColor);
            Dataholder.resolution.setTextColor(pickColor);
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
                // In selection mode a tap only toggles this row.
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
                    // The full list goes to the player, with the tapped position as the index into
                    // it.
                    bundle.putSerializable("Data", filesData);

                    Intent intent = new Intent(mContext, VideoPlayActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("group", String.valueOf(group_pos));
                    intent.putExtra("type", "folder");
                    intent.putExtras(bundle);
                    // Request code 200 lets VideoListActivity recognise the result when playback
                    // returns.
                    activity.startActivityForResult(intent, 200);
                }
            }
        });

        // SparseBooleanArray.get gives a primitive false for missing keys, so unselected rows take
        // the white background.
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

                // A long press starts or extends selection mode, since selectView turns the flag
                // on.
                toggleSelection(position);
                return true;
            }
        });


    }

    /**
     * Clears every selection, rebinds all rows, leaves selection mode and refreshes the activity's
     * bottom menu.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        multi_select_flag = false;
        activity.BottomMenuHandlar(mContext);
    }

    public void selectView(int position, boolean value) {
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);
        // Rebinds every row so the selection backgrounds match mSelectedItemsIds.
        notifyDataSetChanged();
        if (!multi_select_flag) {
            multi_select_flag = true;
        }
        // Deselecting the last item leaves selection mode again.
        if (getSelectedCount() <= 0) {
            multi_select_flag = false;
        }
        activity.BottomMenuHandlar(mContext);
    }

    public void toggleSelection(int position) {
        // Uses the primitive get, so a position that is not present counts as unselected and
        // becomes selected.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    public SparseBooleanArray getSelectedIds() {
        // Returns the live map, not a copy; its keys are adapter positions.
        return mSelectedItemsIds;
    }

    public static class DataViewHolder extends RecyclerView.ViewHolder {

        CustomTextView date, size, video_name, duratio, resolution;
        RoundedImageView thumbnail;
        ImageView default_image;
        private final RelativeLayout selection_bg;
        private final FrameLayout mainlayout;


        public DataViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            // Each id must exist in both row layouts, because this holder serves the list and grid
            // views alike.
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

    /**
     * Drops the milliseconds and shows hours only when there is at least one: 3725000 ms gives
     * 1:02:05, and 125000 ms gives 02:05.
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
        // Ids equal positions, so a row's id changes whenever items before it are added or
        // removed.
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


    /**
     * Picks the largest unit whose value is above 1 and formats it to one decimal: 1536 bytes
     * gives 1.5 KB, and 5000000 bytes gives 4.8 MB.
     */
    public String humanReadableByteCount(long bytes) {
        double size_b = bytes;
        double size_kb = ((bytes / 1024d));
        double size_mb = ((bytes / 1024d) / 1024d);
        double size_gb = (((bytes / 1024d) / 1024d) / 1024d);
        double size_tb = ((((bytes / 1024d) / 1024d) / 1024d) / 1024d);

        final DecimalFormat dec = new DecimalFormat("0.0");

        String hrSize;
        // The comparison is strictly greater than 1, so a value of exactly 1 in a unit falls
        // through to the next smaller unit.
        if (size_tb > 1) {
            hrSize = dec.format(size_tb).concat(" TB");
        } else if (size_gb > 1) {
            hrSize = dec.format(size_gb).concat(" GB");
        } else if (size_mb > 1) {
            hrSize = dec.format(size_mb).concat(" MB");
        } else if (size_kb > 1) {
            hrSize = dec.format(size_kb).concat(" KB");
        } else {
            hrSize = dec.format(size_b).concat(" B");
        }
        return hrSize;
    }
}
