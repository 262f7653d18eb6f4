/*
 * Binds a list of Video_Data items into a RecyclerView that shows either list rows or grid cells,
 * with the mode chosen by isSwitchView. Each bind reads display preferences (thumbnail, duration,
 * extension, resolution, size) from the preferences class and shows or hides the matching views. A
 * tap either opens VideoPlayActivity through the owning VideoListFragment or, once selection mode
 * is active, toggles the item. Selection lives in a SparseBooleanArray keyed by position. Every
 * selection change rebinds all rows and calls the fragment's BottomMenuHandlar so its menu can
 * follow the count.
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
import com.drarenex.videoplayer.allformat.Ui.Activityes.VideoPlayActivity;
import com.drarenex.videoplayer.allformat.Ui.Fragments.VideoListFragment;
import com.drarenex.videoplayer.allformat.Utils.Utils;
import com.drarenex.videoplayer.allformat.widgets.CustomTextView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

/**
 * Holds the caller's list by reference, so changes the caller makes to that list appear here only
 * after the adapter is notified.
 */
public class FilesGridAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int GRID_ITEM = 1;
    private static final int LIST_ITEM = 0;
    /**
     * Turns true when an item is selected and false when the selection becomes empty; while true,
     * a tap toggles selection instead of starting playback.
     */
    public boolean multi_select_flag = false;
    /**
     * Sent to the player as a string under the "group" extra.
     */
    int group_pos = 0;
    /**
     * True means list layout (view type 0), false means grid layout (view type 1).
     */
    boolean isSwitchView = true;
    private final Context mContext;
    private final ArrayList<Video_Data> filesData;
    private final MainActivity mainActivity;
    private final Utils utils;
    /**
     * Only positions that are currently selected are stored, each mapped to true, because
     * deselecting deletes the key, so size() is the selection count.
     */
    private SparseBooleanArray mSelectedItemsIds;

    VideoListFragment activity;
    public FilesGridAdapter2(VideoListFragment activity, Context context, ArrayList<Video_Data> fileData, int group_pos) {
        mContext = context;
        filesData = fileData;
        this.group_pos = group_pos;
        this.activity = activity;
        Log.e("TAG", "FilesGridAdapter: " + fileData.size());
        // mainActivity stays null when the adapter is built from any other kind of Context.
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        } else {
            mainActivity = null;
        }
        utils = new Utils(context);
        mSelectedItemsIds = new SparseBooleanArray();
        // Stable ids are enabled, and getItemId supplies them as the item positions.
        setHasStableIds(true);
    }


    @Override
    public int getItemViewType(int position) {
        // 0 = list layout, 1 = grid layout
        return isSwitchView ? 0 : 1;
    }

    /**
     * Flips the layout mode and returns the new value. Views that are already bound keep their
     * layout until the RecyclerView rebinds them.
     */
    public boolean toggleItemViewType() {
        isSwitchView = !isSwitchView;
        return isSwitchView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = null;

        Log.d("TAG", "onCreateViewHolder: " + viewType);

        // viewType comes from getItemViewType, where 0 selects the list row and 1 selects the grid
        // cell; both use the same holder type because the layouts share view ids.
        if (viewType == 0) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_item, null);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_item_grid, null);
        }
        RecyclerView.ViewHolder vh = new FilesGridAdapter2.DataViewHolder(itemView);


        return vh;

    }

    /**
     * Caches the child views found by id in either layout so each bind skips the lookups.
     */
    public static class DataViewHolder extends RecyclerView.ViewHolder {
        CustomTextView duratio, video_name, size, date, resolution;
        ImageView thumbnail, default_image;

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

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final Video_Data data = filesData.get(position);
        final String mime_type = data.mime_type;

        final DataViewHolder Dataholder = (DataViewHolder) holder;
        // A stored thumbnail preference of 0 loads a real frame with Glide; any other value shows
        // only the placeholder image.
        if (preferences.getThumbnail(mContext, "thumbnail") == 0) {
            Dataholder.thumbnail.setVisibility(View.VISIBLE);
            Dataholder.default_image.setVisibility(View.GONE);
            try {
                // The placeholder stays visible until Glide reports back. Both listener callbacks
                // then swap in the thumbnail, and because they return false, Glide still places
                // the loaded or error drawable into the view.
                Dataholder.default_image.setVisibility(View.VISIBLE);
                Dataholder.thumbnail.setVisibility(View.GONE);
                Uri uri = Uri.fromFile(new File(data.path));

                // Grid cells widen the thumbnail to 500 px and crop it to fill.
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

        // Duration is shown only when the stored length preference equals 1, formatted by
        // getDuration.
        if (preferences.getLength(mContext, "length") == 1) {
            Dataholder.duratio.setVisibility(View.VISIBLE);
            Dataholder.duratio.setText(getDuration(filesData.get(position).duration));
        } else {
            Dataholder.duratio.setVisibility(View.GONE);
        }

        // When the extension preference equals 2, the full title is kept and only a leading dot is
        // dropped. The "." passed to replaceFirst is a regex that matches any character, but here
        // the first character is already a dot.
        if (preferences.getFileExtention(mContext, "file_extention") == 2) {
            String name = filesData.get(position).title;
            if (name.startsWith(".")) {
                name = name.replaceFirst(".", "");
            }

            Dataholder.video_name.setText(name);
        } else {
             String helloWorld = filesData.get(position).title;
            // Otherwise text from the last dot onward is cut off, so "clip.final.mp4" becomes
            // "clip.final". A title like ".hidden" is left as is because its only dot is at index
            // 0.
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
            // size is stored as a string and parsed here; a non-numeric value makes Long.parseLong
            // throw NumberFormatException.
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

        // Colours are reset on every bind so a recycled view does not keep colours from an earlier
        // item.
        Dataholder.duratio.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
        Dataholder.video_name.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        Dataholder.size.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
        Dataholder.date.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
        Dataholder.resolution.setTextColor(ContextCompat.getColor(mContext, R.color.gray));

        Dataholder.mainlayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener uses the position captured at bind time.
                if (multi_select_flag) {
                    toggleSelection(position);
                } else {
                    multi_select_flag=false;
                    ArrayList<Video_Data> tempList = new ArrayList<Video_Data>();
                    for (Video_Data mediaFileListModel : filesData) {
                        if (mediaFileListModel.path != null) {
                            tempList.add( mediaFileListModel);
                        }
                    }
                    Bundle bundle = new Bundle();
                    // The player receives the whole list together with the tapped index, so it can
                    // move between the videos of this group.
                    bundle.putSerializable("Data", filesData);
                    Intent intent = new Intent(mContext, VideoPlayActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("group", String.valueOf( group_pos));
                    intent.putExtra("type", "folder");
                    intent.putExtras(bundle);
                    // The launch goes through the fragment with request code 200, so the result is
                    // delivered to the fragment's onActivityResult.
                    activity.startActivityForResult(intent, 200);
                }
            }
        });
        Boolean checked = mSelectedItemsIds.get(position);
        // A selected position gets the highlight drawable; any other position gets a white
        // background.
        if (checked != null) {
            if (checked) {
                Dataholder.selection_bg.setBackgroundResource(R.drawable.bg_video_selected);
            } else {
                Dataholder.selection_bg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
        }
        // A long press always toggles selection, which is how selection mode is entered.
        Dataholder.mainlayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                toggleSelection(position);
                return true;
            }
        });
    }

    /**
     * Replaces the map instead of clearing it, so a SparseBooleanArray obtained earlier from
     * getSelectedIds keeps its old contents.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        multi_select_flag = false;
        activity.BottomMenuHandlar(mContext);
    }

    /**
     * Adds or removes one position, rebinds every row, and then sets multi_select_flag from the
     * remaining count before informing the fragment.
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
        // SparseBooleanArray.get returns false for missing keys, so an unselected position becomes
        // selected.
        selectView(position, !mSelectedItemsIds.get(position));

    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    /**
     * Returns the live map; callers see later puts and deletes until removeSelection swaps in a
     * new one.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return (null != filesData ? filesData.size() : 0);
    }


    /**
     * Splits milliseconds into h:mm:ss when at least one hour is present, otherwise mm:ss. For
     * example, 3723000 gives 1 hour, 2 minutes, 3 seconds, shown as "1:02:03", and 65000 gives
     * "01:05".
     */
    public static String getDuration(int millSec) {
        int seconds = (int) (millSec / 1000) % 60;
        int minutes = (int) ((millSec / (1000 * 60)) % 60);
        int hours = (int) (millSec / (1000 * 60 * 60));

        StringBuilder mFormatBuilder = new StringBuilder();
        // The Formatter writes into mFormatBuilder using the device locale, so digits follow that
        // locale.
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

    // Left-pads a number to at least two digits
    public String DigitPad(long _number) {
        // For example, 7 becomes "07", while 12 and -5 already have two characters and are
        // returned unchanged.
        String mNumber = String.valueOf(_number);
        if (mNumber.toString().length() < 2) {
            mNumber = "0" + mNumber;
        }
        return mNumber;
    }

    /**
     * Picks the largest unit whose value is strictly above 1. For example, 1536 bytes gives k =
     * 1.5 and m < 1, so the result is "1.5 KB". Exactly 1024 bytes gives k = 1.0, which is not
     * above 1, so the result is "1024.0 B".
     */
    public String humanReadableByteCount(long bytes) {
        double b = bytes;
        double k = bytes / 1024.0;
        double m = ((bytes / 1024.0) / 1024);
        double g = (((bytes / 1024.0) / 1024) / 1024);
        double t = ((((bytes / 1024.0) / 1024) / 1024) / 1024);

        // DecimalFormat uses the default locale, so the decimal separator can be a comma on some
        // devices.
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
