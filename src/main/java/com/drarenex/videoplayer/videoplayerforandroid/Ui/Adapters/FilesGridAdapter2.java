/*
 * Binds a list of Video_Data records to RecyclerView rows, drawn as list rows or grid cells
 * depending on a toggle. Each row shows a Glide thumbnail, name, duration, resolution, date and
 * size, each shown or hidden by a value read from preferences. Tapping a row starts
 * VideoPlayActivity through the VideoListFragment, passing the whole list, the tapped position and
 * group_pos. A long press, or a tap while in multi-select mode, toggles that position in a
 * SparseBooleanArray; every selection change rebinds all rows and calls the fragment's
 * BottomMenuHandlar. Helper methods format durations and byte counts for the row text.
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
import com.drarenex.videoplayer.videoplayerforandroid.R;
import com.drarenex.videoplayer.videoplayerforandroid.Extra.preferences;
import com.drarenex.videoplayer.videoplayerforandroid.Model.Video_Data;
import com.drarenex.videoplayer.videoplayerforandroid.Ui.Activityes.MainActivity;
import com.drarenex.videoplayer.videoplayerforandroid.Ui.Activityes.VideoPlayActivity;
import com.drarenex.videoplayer.videoplayerforandroid.Ui.Fragments.VideoListFragment;
import com.drarenex.videoplayer.videoplayerforandroid.Utils.Utils;
import com.drarenex.videoplayer.videoplayerforandroid.widgets.CustomTextView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

public class FilesGridAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<Video_Data> filesData;
    private final Context mContext;
    private final Utils utils;
    /**
     * True while selectView has left at least one position selected; while it is true, a plain tap
     * toggles selection instead of opening the player.
     */
    public boolean multi_select_flag = false;
    int group_pos = 0;
    /**
     * Keys are adapter positions. Deselected positions are deleted rather than stored as false, so
     * size() equals the number of selected rows.
     */
    private SparseBooleanArray mSelectedItemsIds;
    private MainActivity mainActivity;
    /**
     * True means list layout. Every position returns the same view type, so flipping this switches
     * all rows at once, but rows already created keep their layout until they are rebound.
     */
    boolean isSwitchView = true;
    private static final int LIST_ITEM = 0;
    private static final int GRID_ITEM = 1;
    VideoListFragment activity;


    @Override
    public int getItemViewType(int position) {
        return (isSwitchView) ? LIST_ITEM : GRID_ITEM;
    }

    /**
     * Flips between list and grid and returns the new value, true meaning list.
     */
    public boolean toggleItemViewType() {
        isSwitchView = !isSwitchView;
        return isSwitchView;
    }

    // Constructor of the class
    public FilesGridAdapter2(VideoListFragment temp, Context context, ArrayList<Video_Data> videoData, int group_pos) {
        this.mContext = context;
        this.filesData = videoData;
        this.group_pos = group_pos;
        activity=temp;
        Log.e("TAG", "FilesGridAdapter: " + videoData.size());
        if (context instanceof com.drarenex.videoplayer.videoplayerforandroid.Ui.Activityes.MainActivity) {
            mainActivity = (MainActivity) context;
        }
        utils = new Utils(context);
        mSelectedItemsIds = new SparseBooleanArray();
        setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Log.d("TAG", "onCreateViewHolder: " + viewType);
        View itemLayoutView;
        // Inflating with a null parent means the layout params declared on the XML root are not
        // applied.
        if (viewType == LIST_ITEM)
            itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_video_item, null);
        else
            itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_video_item_grid, null);
        DataViewHolder dataViewHolder = new DataViewHolder(itemLayoutView);
        return dataViewHolder;

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {
        final Video_Data data = filesData.get(position);
        String mime_type = data.mime_type;
        DataViewHolder Dataholder = (DataViewHolder) holder1;
        // A thumbnail preference of 0 loads a real thumbnail through Glide; any other value shows
        // only the default image.
        if (preferences.getThumbnail(mContext, "thumbnail") == 0) {
            Dataholder.thumbnail.setVisibility(View.VISIBLE);
            Dataholder.default_image.setVisibility(View.GONE);
            try {
                // The default image stays visible while Glide loads. The listener swaps in the
                // thumbnail on both success and failure, and on failure Glide draws the black
                // error colour.
                Dataholder.default_image.setVisibility(View.VISIBLE);
                Dataholder.thumbnail.setVisibility(View.GONE);
                Uri uri = Uri.fromFile(new File(data.path));
                // In grid mode the thumbnail is forced to 500 px wide and center-cropped.
                if (!isSwitchView) {
                    Dataholder.thumbnail.getLayoutParams().width = 500;
                    Dataholder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Dataholder.thumbnail.requestLayout();
                }
                Glide.with(mContext)
                        .load(uri)
                        .error(R.color.black)
                        .listener(new RequestListener<Uri, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
                                Dataholder.default_image.setVisibility(View.GONE);
                                Dataholder.thumbnail.setVisibility(View.VISIBLE);

                                // Returning false lets Glide still place the resource or error
                                // drawable into the target itself.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                Dataholder.default_image.setVisibility(View.GONE);
                                Dataholder.thumbnail.setVisibility(View.VISIBLE);

                                return false;
                            }
                        })
                        .into(Dataholder.thumbnail);
            } catch (Exception e) {
            }
        } else {
            Dataholder.thumbnail.setVisibility(View.GONE);
            Dataholder.default_image.setVisibility(View.VISIBLE);
        }
        // Each setting is enabled by its own value: length 1, resolution 3, size 5, and
        // file_extention 2 keeps the extension.
        if (preferences.getLength(mContext, "length") == 1) {
            Dataholder.duratio.setVisibility(View.VISIBLE);
            Dataholder.duratio.setText(getDuration(filesData.get(position).duration));
        } else
            Dataholder.duratio.setVisibility(View.GONE);
        if (preferences.getFileExtention(mContext, "file_extention") == 2) {
            String name = filesData.get(position).title;
            // replaceFirst takes a regex, and "." matches any character; here that character is
            // the leading dot, so ".clip.mp4" becomes "clip.mp4".
            if (name.startsWith("."))
                name = name.replaceFirst(".", "");
            Dataholder.video_name.setText(name);
        } else {
            String helloWorld = filesData.get(position).title;
            // Cuts the text from the last dot, so "movie.mp4" becomes "movie". Because indexOf
            // must be above 0, names starting with a dot, such as ".hidden", are shown whole.
            if (helloWorld.indexOf(".") > 0)
                helloWorld = helloWorld.substring(0, helloWorld.lastIndexOf("."));
            Dataholder.video_name.setText(helloWorld);
        }
        if (preferences.getResolution(mContext, "resolution") == 3) {
            Dataholder.resolution.setVisibility(View.VISIBLE);
            Dataholder.resolution.setText(filesData.get(position).width + "x" + filesData.get(position).height);

        } else
            Dataholder.resolution.setVisibility(View.GONE);
        Dataholder.date.setText(filesData.get(position).date);
        if (preferences.getSize(mContext, "size") == 5) {
            Dataholder.size.setVisibility(View.VISIBLE);
            // size is held as a String and parsed as a long, so a non-numeric value throws
            // NumberFormatException during the bind.
            Dataholder.size.setText(String.valueOf(humanReadableByteCount(Long.parseLong(filesData.get(position).size))));
        } else
            Dataholder.size.setVisibility(View.GONE);
        Dataholder.date.setText(filesData.get(position).date);

        if (preferences.getSize(mContext, "size") == 5) {
            Dataholder.size.setVisibility(View.VISIBLE);
            Dataholder.size.setText(String.valueOf(humanReadableByteCount(Long.parseLong(filesData.get(position).size))));
        } else
            Dataholder.size.setVisibility(View.GONE);
        // Colours are set again on every bind because holders are recycled between positions.
        Dataholder.duratio.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
        Dataholder.video_name.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        Dataholder.size.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
        Dataholder.date.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
        Dataholder.resolution.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
        Dataholder.mainlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener captures the position that was current at bind time.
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
                    // The whole filesData list goes into the bundle, so "position" indexes that
                    // list. Starting through the fragment routes the result for request code 200
                    // back to it.
                    bundle.putSerializable("Data", filesData);
                    Intent intent = new Intent(mContext, VideoPlayActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("group", String.valueOf(group_pos));
                    intent.putExtra("type", "folder");
                    intent.putExtras(bundle);
                    activity.startActivityForResult(intent,200);
                }
            }
        });
        // Selected rows get the selected drawable and other rows white, on every bind, so a
        // recycled holder does not keep another row's highlight.
        Boolean checked = mSelectedItemsIds.get(position);
        if (checked != null) {
            if (checked)
                Dataholder.selection_bg.setBackgroundResource(R.drawable.bg_video_selected);
            else
                Dataholder.selection_bg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        Dataholder.mainlayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                toggleSelection(position);
                return true;
            }
        });
    }

    /**
     * Replaces the selection set, rebinds every row, leaves multi-select mode and lets the
     * fragment refresh its bottom menu.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        multi_select_flag = false;
        this.activity.BottomMenuHandlar(mContext);
    }

    /**
     * The flag is first set to true and then cleared when nothing is left selected. For example,
     * deselecting the only selected row deletes its key, size() becomes 0, and the flag ends up
     * false.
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
        this.activity.BottomMenuHandlar(mContext);
    }

    public void toggleSelection(int position) {
        // SparseBooleanArray.get returns false for keys it does not hold, so an unselected
        // position is toggled to selected.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    /**
     * Returns the live array, not a copy. removeSelection swaps in a new array, so references
     * taken earlier stop tracking later changes.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    /**
     * Caches the child views by id, so both row layouts must contain every id looked up here.
     */
    public static class DataViewHolder extends RecyclerView.ViewHolder {
        CustomTextView duratio;
        ImageView thumbnail;
        CustomTextView video_name, size, date, resolution;
        ImageView default_image;
        private final RelativeLayout selection_bg;
        private final FrameLayout mainlayout;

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

    /**
     * Example: 3,725,000 ms gives seconds 5, minutes 2 and hours 1, printed as "1:02:05"; 65,000
     * ms gives "01:05". Hours are not wrapped, so 90 hours prints as "90:..".
     */
    public static String getDuration(int milliseconds) {
        final int seconds = (milliseconds / 1000) % 60;
        final int minutes = ((milliseconds / (1000 * 60)) % 60);
        final int hours = (milliseconds / 1000) / 3600;
        StringBuilder mFormatBuilder;
        mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else if (seconds == -1)
            return mFormatter.format("").toString();
        else
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Left-pads with a single zero to two characters: 7 becomes "07", while 12 and 123 are
     * returned unchanged.
     */
    public String DigitPad(long myNumber) {
        String mNumber = String.valueOf(myNumber);
        if (mNumber.toString().length() < 2)
            mNumber = "0" + mNumber;

        return mNumber;

    }

    @Override
    public long getItemId(int i) {
        // Ids equal positions, which keeps them stable only while the list order does not change.
        return i;
    }

    @Override
    public int getItemCount() {
        return filesData == null ? 0 : filesData.size();
    }

    /**
     * Picks the largest unit whose value is strictly above 1 and formats it with one decimal. For
     * example, 1,572,864 bytes gives m = 1.5, so "1.5 MB", while exactly 1024 bytes gives k = 1.0,
     * which fails the test, so "1024.0 B".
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
