/*
 * Shows a list of video files in a RecyclerView and can switch every row between a list layout and
 * a grid layout. Each row's thumbnail, duration, name, resolution and size are shown or hidden
 * according to stored preference values. Tapping a row opens VideoPlayActivity with the whole list
 * and the tapped position. Long-pressing starts multi-selection instead: selected positions are
 * kept in a SparseBooleanArray, and every change calls the fragment's BottomMenuHandlar so it can
 * update its menu.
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
import com.drarenex.videoplayer.bluerayvideoplayer.Ui.Activityes.VideoPlayActivity;
import com.drarenex.videoplayer.bluerayvideoplayer.Ui.Fragments.VideoListFragment;
import com.drarenex.videoplayer.bluerayvideoplayer.Utils.Utils;
import com.drarenex.videoplayer.bluerayvideoplayer.widgets.CustomTextView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

public class FilesGridAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder inflates the list row for
     * LIST_ITEM and the grid row for anything else.
     */
    private static final int GRID_ITEM = 1;
    private static final int LIST_ITEM = 0;
    /**
     * While true, a tap toggles the row's selection instead of starting playback; selectView and
     * removeSelection keep it in step with the selection count.
     */
    public boolean multi_select_flag = false;
    VideoListFragment activity;
    private final Context mContext;
    private MainActivity mainActivity;
    private final ArrayList<Video_Data> filesData;
    private final Utils utils;
    private SparseBooleanArray mSelectedItemsIds;
    /**
     * Sent to the player as the "group" extra, converted to a string.
     */
    int group_pos = 0;

    /**
     * True means list layout; every position reports the same view type, so all rows share one
     * layout.
     */
    boolean isSwitchView = true;


    public FilesGridAdapter2(VideoListFragment activity, Context mContext, ArrayList<Video_Data> filesData, int group_pos) {
        this.mContext = mContext;
        this.filesData = filesData;
        this.group_pos = group_pos;
        this.activity = activity;
        Log.e("TAG", "FilesGridAdapter: " + filesData.size());
        if (mContext instanceof MainActivity) {
            mainActivity = (MainActivity) mContext;
        }
        utils = new Utils(mContext);
        mSelectedItemsIds = new SparseBooleanArray();
        // Item ids come from getItemId, which returns the position, so a row's id is its index.
        setHasStableIds(true);

    }

    @Override
    public int getItemViewType(int position) {
        return isSwitchView ? LIST_ITEM : GRID_ITEM;
    }


    /**
     * Flips the layout mode and returns the new value; rows created after the flip use the other
     * layout.
     */
    public boolean toggleItemViewType() {
        isSwitchView = !isSwitchView;
        return isSwitchView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("TAG", "onCreateViewHolder: " + viewType);
        View itemView;
        if (viewType == LIST_ITEM) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_item, null);

        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_item_grid, null);
        }
        return new DataViewHolder(itemView);
    }

    /**
     * Used for both row layouts, so each layout has to supply every id looked up here, because
     * onBindViewHolder uses each of these views.
     */
    public static class DataViewHolder extends RecyclerView.ViewHolder {

        CustomTextView duratio;
        private final RelativeLayout selection_bg;
        private final FrameLayout mainlayout;
        ImageView thumbnail;
        ImageView default_image;
        CustomTextView video_name;
        CustomTextView size;
        CustomTextView date;
        CustomTextView resolution;

        public DataViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            duratio = (CustomTextView) itemLayoutView.findViewById(R.id._time);
            selection_bg = (RelativeLayout) itemLayoutView.findViewById(R.id.selection_bg);
            mainlayout = (FrameLayout) itemLayoutView.findViewById(R.id.mainlayout);
            thumbnail = (ImageView) itemLayoutView.findViewById(R.id.video_img);
            default_image = (ImageView) itemLayoutView.findViewById(R.id.default_img);
            video_name = (CustomTextView) itemLayoutView.findViewById(R.id.video_name);
            size = (CustomTextView) itemLayoutView.findViewById(R.id.size);
            date = (CustomTextView) itemLayoutView.findViewById(R.id.date);
            resolution = (CustomTextView) itemLayoutView.findViewById(R.id.resolution);
        }
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {
        // Every visual property is set again on each bind, because recycled holders still carry
        // the previous row's visibility, text and background.
        final Video_Data data = filesData.get(position);
        final String mime_type = data.mime_type;
        final FilesGridAdapter2.DataViewHolder Dataholder = (FilesGridAdapter2.DataViewHolder) holder1;


        // A thumbnail preference of 0 turns on Glide loading; any other value shows only the
        // default image.
        if (preferences.getThumbnail(mContext, "thumbnail") == 0) {
            Dataholder.thumbnail.setVisibility(View.VISIBLE);
            Dataholder.default_image.setVisibility(View.GONE);


            try {

                    // The default image stays visible while Glide loads; both listener callbacks
                    // swap back to the thumbnail view, whether the load succeeds or fails.
                    Dataholder.default_image.setVisibility(View.VISIBLE);
                    Dataholder.thumbnail.setVisibility(View.GONE);

                    Uri uri = Uri.fromFile(new File(data.path));
                    // Grid mode only: fixes the thumbnail width at 500 pixels and center-crops the
                    // frame to fit.
                    if (!isSwitchView) {
                        Dataholder.thumbnail.getLayoutParams().width = 500;
                        Dataholder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        Dataholder.thumbnail.requestLayout();
                    }
                    // On failure the black colour resource is drawn instead. Returning false from
                    // the callbacks lets Glide still set the image or the error drawable itself.
                    Glide.with(mContext).load(uri).error(R.color.black).
                            listener(new RequestListener<Uri, GlideDrawable>() {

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
                        }).into(Dataholder.thumbnail);

            } catch (Exception e1) {
            }

        } else {
            Dataholder.thumbnail.setVisibility(View.GONE);
            Dataholder.default_image.setVisibility(View.VISIBLE);
        }


        // The duration is shown only when the length preference is 1, formatted by getDuration.
        if (preferences.getLength(mContext, "length") == 1) {
            Dataholder.duratio.setVisibility(View.VISIBLE);
            Dataholder.duratio.setText(getDuration(filesData.get(position).duration));
        } else {
            Dataholder.duratio.setVisibility(View.GONE);
        }


        // With preference value 2 the full title is kept, except that a leading character is
        // removed when the title starts with "." (replaceFirst treats "." as a regex matching any
        // character, so it removes the first character).
        if (preferences.getFileExtention(mContext, "file_extention") == 2) {
            String name = filesData.get(position).title;
            if (name.startsWith(".")) {
                name = name.replaceFirst(".", "");
            }
            Dataholder.video_name.setText(name);
        } else {
            final String helloWorld = filesData.get(position).title;
            String d = helloWorld;
            // Otherwise the text after the last dot is dropped, e.g. "clip.final.mp4" becomes
            // "clip.final". A title whose only dot is its first character keeps its full name.
            if (helloWorld.indexOf(".") > 0) {
                d = helloWorld.substring(0, helloWorld.lastIndexOf("."));
            }


            Dataholder.video_name.setText(d);
        }

        // Shown only for preference value 3, as width and height joined by "x", e.g. "1920x1080".
        if (preferences.getResolution(mContext, "resolution") == 3) {
            Dataholder.resolution.setVisibility(View.VISIBLE);
            Dataholder.resolution.setText(filesData.get(position).width + "x" + filesData.get(position).height);
        } else {
            Dataholder.resolution.setVisibility(View.GONE);
        }

        Dataholder.date.setText(filesData.get(position).date);

        if (preferences.getSize(mContext, "size") == 5) {
            Dataholder.size.setVisibility(View.VISIBLE);
            // The size field holds a byte count as a string; text that is not a number makes
            // Long.parseLong throw NumberFormatException out of the bind.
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




        // Text colours are reset on every bind so a recycled row never keeps another row's
        // colours.
        Dataholder.duratio.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
        Dataholder.video_name.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        Dataholder.size.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
        Dataholder.date.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
        Dataholder.resolution.setTextColor(ContextCompat.getColor(mContext, R.color.gray));

        Dataholder.mainlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once any row is selected, taps only add or remove rows from the selection.
                if (multi_select_flag) {


                    toggleSelection(position);
                } else {

                    multi_select_flag = false;

                    final ArrayList<Video_Data> tempList = new ArrayList<>();
                    for (final Video_Data mediaFileListModel : filesData) {
                        if (mediaFileListModel.path != null) {
                            tempList.add(mediaFileListModel);
                        }
                    }

                    final Bundle bundle = new Bundle();
                    // The whole filesData list goes to the player under "Data", together with the
                    // tapped position, so the player can move between items. Request code 200
                    // sends the result back to the fragment.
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

        // SparseBooleanArray.get returns false for a position that was never stored, so unselected
        // rows get the white background and selected rows get the highlight drawable.
        final Boolean checked = mSelectedItemsIds.get(position);
        if (checked != null) {
            if (checked) {
                Dataholder.selection_bg.setBackgroundResource(R.drawable.bg_video_selected);

            } else {
                Dataholder.selection_bg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }


        }

        // A long press starts selection mode: the toggle reaches selectView, which sets
        // multi_select_flag.
        Dataholder.mainlayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                toggleSelection(position);
                return true;
            }
        });

    }

    /**
     * Drops all selected positions, redraws every row back to white, leaves selection mode and
     * lets the fragment refresh its bottom menu.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        multi_select_flag = false;
        activity.BottomMenuHandlar(mContext);
    }

    /**
     * Deselecting deletes the key rather than storing false, so size() equals the number of
     * selected rows. For example, selecting positions 2 and 5 and then deselecting 2 leaves a
     * count of 1 and keeps selection mode on. Deselecting 5 as well makes the count 0 and turns it
     * off.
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
        // An absent key reads as false, so the first toggle on a position selects it.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    /**
     * Returns the live array, not a copy; keys are adapter positions, so changes to the list order
     * make them point at other items.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }


    /**
     * Converts milliseconds to "H:MM:SS" when there is at least one hour, otherwise "MM:SS". For
     * example, 3,725,000 gives 1 hour, 2 minutes and 5 seconds, shown as "1:02:05", and 65,000
     * gives "01:05". Java's remainder keeps the sign, so an input from -1000 to -1999 makes
     * seconds -1, and the method returns an empty string.
     */
    public static String getDuration(int milliseconds) {

        int seconds = (milliseconds / 1000) % 60;
        int minutes = ((milliseconds / 1000) / 60) % 60;
        int hours = (milliseconds / 1000) / 3600;

        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes,
                    seconds).toString();
        } else {
            if (seconds == (-1)) {
                return mFormatter.format("").toString();
            } else {
                return mFormatter.format("%02d:%02d", minutes, seconds).toString();
            }
        }
    }

    /**
     * Left-pads to two characters, e.g. 7 becomes "07". Values that are already two or more
     * characters long, including "-5", are returned unchanged.
     */
    public String DigitPad(long myNumber) {
        String mNumber = String.valueOf(myNumber);
        if (mNumber.toString().length() < 2) {
            mNumber = "0" + mNumber;
        }
        return mNumber;
    }

    @Override
    public long getItemId(int position) {
        return position;

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        return filesData == null ? 0 : filesData.size();
    }

    /**
     * Picks the largest 1024-based unit whose value is strictly above 1 and shows one decimal
     * place using the default locale. For example, 1536 gives 1.5 KB. Exactly 1024 gives k = 1,
     * which is not above 1, so the result is "1024.0 B".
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
