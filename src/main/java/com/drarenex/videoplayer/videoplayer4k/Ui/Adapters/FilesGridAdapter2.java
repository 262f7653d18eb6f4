/*
 * Shows a list of Video_Data entries as RecyclerView rows in either a list or a grid layout, with
 * the same layout used for every row. Per-user settings read through preferences decide whether
 * each row shows a thumbnail, duration, extension, resolution and size. Glide loads thumbnails
 * from the file path. Selection state is kept in a SparseBooleanArray keyed by adapter position
 * and shared by the click, long-click and selection methods. A plain tap, when no selection is
 * active, starts VideoPlayActivity through the owning fragment.
 */
package com.drarenex.videoplayer.videoplayer4k.Ui.Adapters;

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
import com.drarenex.videoplayer.videoplayer4k.Extra.preferences;
import com.drarenex.videoplayer.videoplayer4k.Model.Video_Data;
import com.drarenex.videoplayer.videoplayer4k.R;
import com.drarenex.videoplayer.videoplayer4k.Ui.Activityes.MainActivity;
import com.drarenex.videoplayer.videoplayer4k.Ui.Activityes.VideoPlayActivity;
import com.drarenex.videoplayer.videoplayer4k.Ui.Fragments.VideoListFragment;
import com.drarenex.videoplayer.videoplayer4k.Utils.Utils;
import com.drarenex.videoplayer.videoplayer4k.widgets.CustomTextView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

/**
 * Holds the owning fragment, the item list and the selection map; the list is used as passed in,
 * so changes the caller makes to it show up here after a notify call.
 */
public class FilesGridAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final ArrayList<Video_Data> filesData;
    /**
     * True while at least one row is selected; it switches a tap from playing a video to toggling
     * selection.
     */
    public boolean multi_select_flag = false;
    /**
     * Folder or group index that is forwarded to the player as the "group" extra.
     */
    int group_pos = 0;
    /**
     * True means list rows and false means grid cells; it applies to every position at once.
     */
    boolean isSwitchView = true;
    private MainActivity mainActivity;
    private final Utils utils;
    /**
     * Keys are adapter positions. Only selected positions are stored, because deselected ones are
     * deleted, so size() equals the number of selected rows.
     */
    private SparseBooleanArray mSelectedItemsIds;


    private static final int LIST_ITEM = 0;
    private static final int GRID_ITEM = 1;

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same type, so flipping isSwitchView changes the layout of all
        // rows together.
        return isSwitchView ? LIST_ITEM : GRID_ITEM;
    }

    /**
     * Flips between list and grid and returns the new mode, where true means list.
     */
    public boolean toggleItemViewType() {
        isSwitchView = !isSwitchView;

        return isSwitchView;
    }

    public FilesGridAdapter2(VideoListFragment activity, Context mContext, ArrayList<Video_Data> mItemList, int group_pos) {
        this.mContext = mContext;
        this.filesData = mItemList;
        this.group_pos = group_pos;
        this.activity = activity;
        Log.e("TAG", "FilesGridAdapter: " + mItemList.size());
        if (mContext instanceof MainActivity) {
            this.mainActivity = (MainActivity) mContext;
        }
        utils = new Utils(mContext);
        mSelectedItemsIds = new SparseBooleanArray();
        // Item ids are positions (see getItemId), so an id follows the slot in the list rather
        // than the video itself.
        setHasStableIds(true);

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView;
        Log.d("TAG", "onCreateViewHolder: " + viewType);
        switch (viewType) {
            case LIST_ITEM:
                // Inflating with a null parent means the XML root's layout params are not applied
                // from the parent.
                itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_item, null);
                break;
            default:
                itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_item_grid, null);
        }

        return new DataViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final Video_Data data = filesData.get(position);
        final String mime_type = data.mime_type;


        final DataViewHolder dataHolder = (DataViewHolder) holder;

        // A thumbnail setting of 0 turns on file thumbnails; any other value shows only the
        // default image.
        if (preferences.getThumbnail(mContext, "thumbnail") == 0) {
            dataHolder.thumbnail.setVisibility(View.VISIBLE);
            dataHolder.default_image.setVisibility(View.GONE);

            try {

                // Show the placeholder until Glide reports the load result
                dataHolder.default_image.setVisibility(View.VISIBLE);
                dataHolder.thumbnail.setVisibility(View.GONE);
                Uri uri = Uri.fromFile(new File(data.path));
                // In grid mode the thumbnail is widened to 500 px and center-cropped so each cell
                // is filled.
                if (!isSwitchView) {
                    dataHolder.thumbnail.getLayoutParams().width = 500;
                    dataHolder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    dataHolder.thumbnail.requestLayout();
                }

                // On both success and failure the listener hides the placeholder and shows the
                // thumbnail view. Returning false lets Glide still put the loaded image, or the
                // black error colour, into the view.
                Glide.with(mContext)
                        .load(uri)
                        .error(R.color.black)
                        .listener(new RequestListener<Uri, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
                                dataHolder.default_image.setVisibility(View.GONE);
                                dataHolder.thumbnail.setVisibility(View.VISIBLE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                                dataHolder.default_image.setVisibility(View.GONE);
                                dataHolder.thumbnail.setVisibility(View.VISIBLE);
                                return false;
                            }
                        })
                        .into(dataHolder.thumbnail);


            } catch (Exception ignored) {
            }


        } else {

            dataHolder.thumbnail.setVisibility(View.GONE);
            dataHolder.default_image.setVisibility(View.VISIBLE);

        }

        if (preferences.getLength(mContext, "length") == 1) {
            dataHolder.duratio.setVisibility(View.VISIBLE);
            dataHolder.duratio.setText(getDuration(filesData.get(position).duration));
        } else {
            dataHolder.duratio.setVisibility(View.GONE);
        }

        // A value of 2 keeps the extension; only a leading dot is removed. replaceFirst takes a
        // regex whose "." matches any character, but here the first character is already known to
        // be the dot.
        if (preferences.getFileExtention(mContext, "file_extention") == 2) {
            String name = filesData.get(position).title;
            if (name.startsWith(".")) {
                name = name.replaceFirst(".", "");
            }
            dataHolder.video_name.setText(name);
        } else {
            String helloWorld = filesData.get(position).title;
            // Cuts the text at the last dot when a dot appears after the first character. For
            // example, "clip.final.mp4" becomes "clip.final", while ".hidden" stays as it is
            // because indexOf returns 0.
            if (helloWorld.indexOf(".") > 0) {
                helloWorld = helloWorld.substring(0, helloWorld.lastIndexOf("."));
            }
            dataHolder.video_name.setText(helloWorld);
        }
        if (preferences.getResolution(mContext, "resolution") == 3) {
            dataHolder.resolution.setVisibility(View.VISIBLE);
            dataHolder.resolution.setText(filesData.get(position).width + "x" + filesData.get(position).height);
        } else {
            dataHolder.resolution.setVisibility(View.GONE);
        }

        dataHolder.date.setText(filesData.get(position).date);

        // The size field is parsed with Long.parseLong, so it must hold decimal digits or a
        // NumberFormatException is thrown.
        if (preferences.getSize(mContext, "size") == 5) {
            dataHolder.size.setVisibility(View.VISIBLE);
            dataHolder.size.setText(String.valueOf(humanReadableByteCount(Long.parseLong(filesData.get(position).size))));
        } else {
            dataHolder.size.setVisibility(View.GONE);
        }

        dataHolder.date.setText(filesData.get(position).date);
        if (preferences.getSize(mContext, "size") == 5) {
            dataHolder.size.setVisibility(View.VISIBLE);
            dataHolder.size.setText(String.valueOf(humanReadableByteCount(Long.parseLong(filesData.get(position).size))));

        } else {
            dataHolder.size.setVisibility(View.GONE);
        }


        // Colours are reset on every bind because rows are recycled from other positions.
        dataHolder.duratio.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
        dataHolder.video_name.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        dataHolder.size.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
        dataHolder.date.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
        dataHolder.resolution.setTextColor(ContextCompat.getColor(mContext, R.color.gray));

        dataHolder.mainlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While a selection is active, a tap changes selection instead of opening the
                // player.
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
                    // The player gets the whole list under "Data" along with the tapped position.
                    // The request is started from the fragment with request code 200, so the
                    // result goes back to the fragment.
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

        // SparseBooleanArray.get returns false for positions that are not stored, so unselected
        // rows get the white background.
        Boolean checked = mSelectedItemsIds.get(position);
        if (checked != null) {
            if (checked) {
                dataHolder.selection_bg.setBackgroundResource(
                        R.drawable.bg_video_selected
                );
            } else {
                dataHolder.selection_bg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
        }
        dataHolder.mainlayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press starts selection mode, because selectView turns multi_select_flag
                // on.
                toggleSelection(position);
                return true;
            }
        });
    }

    /**
     * Clears every selection, redraws all rows, leaves selection mode, and then gives the
     * fragment's BottomMenuHandlar the current context.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        multi_select_flag = false;
        activity.BottomMenuHandlar(mContext);
    }

    /**
     * Stores true or deletes the key, then redraws every row. The flag is set and then cleared
     * again if the count is zero, so deselecting the last row leaves selection mode.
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
        // Reads the current state, which is false when the key is absent, and passes on the
        // opposite value.
        selectView(position, !mSelectedItemsIds.get(position));
    }



    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }


    /**
     * Takes milliseconds and integer-divides them to whole seconds first. For example, 3725000
     * gives "1:02:05" and 125000 gives "02:05". An input from -1000 to -1999 makes seconds equal
     * -1 and returns an empty string.
     */
    public static String getDuration(int duration) {
        int hours;
        final int seconds = ((duration /= 1000) % 60);
        final int minutes = ((duration / 60) % 60);
        hours = duration / 3600;
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        mFormatBuilder.setLength(0);
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() :
                seconds == -1 ? mFormatter.format("").toString() : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }


    /**
     * Pads values with fewer than two characters, so 7 becomes "07", while 12 and -5 are returned
     * unchanged.
     */
    public String DigitPad(long myNumber) {
        String mNumber = String.valueOf(myNumber);
        if (mNumber.toString().length() < 2)
            mNumber = "0" + mNumber;

        return mNumber;

    }


    /**
     * Looks up each row view by id once. Both row layouts must contain these ids with matching
     * view types, or the casts fail.
     */
    public static class DataViewHolder extends RecyclerView.ViewHolder {
        CustomTextView duratio;
        private final RelativeLayout selection_bg;
        private final FrameLayout mainlayout;
        ImageView thumbnail, default_image;
        CustomTextView video_name, size, date;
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
    public long getItemId(int position) {
        // The id is the position itself, which matches the stable-ids setting made in the
        // constructor.
        return position;
    }

    @Override
    public int getItemCount() {
        // Treats a missing list as empty.
        return (null != filesData ? filesData.size() : 0);
    }


    /**
     * Picks the largest unit whose value is strictly above 1, dividing by 1024 each step. For
     * example, 1536 gives "1.5 KB", while exactly 1024 gives "1024.0 B" because k is not above 1.
     * The decimal separator follows the default locale.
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
     * The owning fragment, used to start the player for a result and to call BottomMenuHandlar
     * after selection changes.
     */
    VideoListFragment activity;

}
