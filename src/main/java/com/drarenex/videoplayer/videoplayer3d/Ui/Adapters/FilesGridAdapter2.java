/*
 * Shows a list of videos in a RecyclerView as list or grid rows, lets the user tap a row to play
 * it or long-press to select rows, and keeps a per-position selection set. onCreateViewHolder
 * picks the row layout from isSwitchView, and onBindViewHolder fills each DataViewHolder from the
 * Video_Data at that position, showing or hiding fields by integer values read from preferences.
 * Taps open VideoPlayActivity through the owning fragment unless multi-select mode is on, in which
 * case they go, like long-presses, through toggleSelection and selectView. Every selection change
 * ends with the fragment's BottomMenuHandlar, so its menu can read getSelectedCount and
 * getSelectedIds.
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
import com.drarenex.videoplayer.videoplayer3d.Ui.Activityes.VideoPlayActivity;
import com.drarenex.videoplayer.videoplayer3d.Ui.Fragments.VideoListFragment;
import com.drarenex.videoplayer.videoplayer3d.Utils.Utils;
import com.drarenex.videoplayer.videoplayer3d.widgets.CustomTextView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

public class FilesGridAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * While true, a tap toggles selection instead of starting playback; selectView turns it on
     * with the first selected row and off when the count falls back to zero.
     */
    public boolean multi_select_flag = false;
    /**
     * Sent to the player as the "group" extra, converted to a string.
     */
    int group_pos = 0;
    /**
     * True means list rows and false means grid rows; it drives both getItemViewType and the
     * thumbnail sizing in onBindViewHolder.
     */
    boolean isSwitchView = true;
    private static final int LIST_ITEM = 0;
    private static final int GRID_ITEM = 1;
    private final Context mContext;
    private MainActivity mainActivity;
    private final ArrayList<Video_Data> filesData;
    private final Utils utils;
    /**
     * Keys are adapter positions, so entries refer to positions and not to particular videos if
     * the list is reordered.
     */
    private SparseBooleanArray mSelectedItemsIds;
    VideoListFragment activity;

    /**
     * The constructor reads filesData.size() for its log line, so it needs a non-null list;
     * mainActivity stays null unless the context is a MainActivity.
     */
    public FilesGridAdapter2(VideoListFragment activity, Context mContext, ArrayList<Video_Data> filesData, int group_pos) {

        this.mContext = mContext;
        this.filesData = filesData;
        this.group_pos = group_pos;
        this.activity = activity;

        Log.e("TAG", "FilesGridAdapter: "+filesData.size());


        if (mContext instanceof MainActivity) {
            mainActivity = (MainActivity) mContext;
        }

        this.utils = new Utils(mContext);

        mSelectedItemsIds = new SparseBooleanArray();

        // Stable ids come from getItemId, which returns the position itself.
        setHasStableIds(true);

    }

    @Override
    public int getItemViewType(int position) {

        // Every row gets the same type, so the whole list switches layout at once.
        if (isSwitchView) {
            return LIST_ITEM;
        }
        return GRID_ITEM;

    }


    /**
     * Only flips the flag and returns the new mode; it does not notify the RecyclerView, so
     * existing rows keep their layout until the caller triggers a rebind.
     */
    public boolean toggleItemViewType() {
        isSwitchView=!isSwitchView;
        return isSwitchView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent,
                                                       int viewType) {

        Log.d("TAG", "onCreateViewHolder: " + viewType);

        View itemView;

        if (viewType == LIST_ITEM) { // it's list layout
            itemView = LayoutInflater.from(parent
                    .getContext()).inflate(
                    R.layout.row_video_item,
                    null);
        } else { // it's grid layout
            itemView = LayoutInflater.from(parent
                    .getContext()).inflate(
                    R.layout.row_video_item_grid,
                    null);
        }

        RecyclerView.ViewHolder holder = new DataViewHolder(itemView);

        return holder;


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        Video_Data data = filesData.get(position);
        String mime_type = data.mime_type;
        final DataViewHolder dataHolder = (DataViewHolder) holder;

        // A value of 0 turns thumbnails on; any other value leaves only the default image visible.
        if (preferences.getThumbnail(mContext, "thumbnail") == 0) {
            dataHolder.thumbnail.setVisibility(View.VISIBLE);
            dataHolder.default_image.setVisibility(View.GONE);

            try {

                // The placeholder image stays up while Glide loads; both listener callbacks then
                // swap in the thumbnail view, on failure too, where it shows the black error
                // color.
                dataHolder.default_image.setVisibility(View.VISIBLE);
                dataHolder.thumbnail.setVisibility(View.GONE);


                Uri uri = Uri.fromFile(new File(data.path));


                // grid items use a wider, cropped thumbnail
                if (!isSwitchView) {
                    // Grid rows force the thumbnail to 500 pixels wide and crop it to fill that
                    // box.
                    dataHolder.thumbnail.getLayoutParams().width=500;
                    dataHolder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    dataHolder.thumbnail.requestLayout();
                }

                Glide.with(mContext)
                        .load(uri)
                        .error(R.color.black)
                        .listener(new RequestListener<Uri, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
                                dataHolder.default_image.setVisibility(View.GONE);
                                dataHolder.thumbnail.setVisibility(View.VISIBLE);
                                // Returning false lets Glide go on to put the error drawable into
                                // the target itself.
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


        // Each optional field has its own preference value that turns it on: 1 for duration, 2 for
        // the full file name, 3 for resolution and 5 for size.
        if (preferences.getLength(mContext, "length") == 1) {
            dataHolder.duratio.setVisibility(View.VISIBLE);
            dataHolder.duratio.setText(getDuration(filesData.get(position).duration));
        } else {
            dataHolder.duratio.setVisibility(View.GONE);
        }

        if (preferences.getFileExtention(mContext, "file_extention") == 2) {
            String name = filesData.get(position).title;

            // drop the leading dot of hidden files
            if (name.startsWith(".")) {
                // replaceFirst takes a regex, and "." matches any first character; the startsWith
                // check ensures only the leading dot is removed.
                name = name.replaceFirst(".", "");
            }

            dataHolder.video_name.setText(name);
        } else {

            String name = filesData.get(position).title;


            // The extension is cut only when the first dot is not at index 0, so "clip.part.mp4"
            // becomes "clip.part" while ".hidden.mp4" is shown unchanged.
            if (name.indexOf(".") > 0) {
                name = name.substring(0, name.lastIndexOf("."));
            }

            dataHolder.video_name.setText(name);
        }

        if (preferences.getResolution(mContext, "resolution") == 3) {
            dataHolder.resolution.setVisibility(View.VISIBLE);
            dataHolder.resolution.setText(filesData.get(position).width + "x" + filesData.get(position).height);
        } else {
            dataHolder.resolution.setVisibility(View.GONE);
        }



        dataHolder.date.setText(filesData.get(position).date);

        if (preferences.getSize(mContext, "size") == 5) {
            dataHolder.size.setVisibility(View.VISIBLE);
            // size is a string field; Long.parseLong throws on a non-numeric value.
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

        dataHolder.duratio.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
        dataHolder.video_name.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        dataHolder.size.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
        dataHolder.date.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
        dataHolder.resolution.setTextColor(ContextCompat.getColor(mContext, R.color.gray));


        dataHolder.mainlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the one captured at bind time, so selection and playback use the
                // index the row had when it was last bound.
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
                    // The player gets the whole list under "Data" plus the tapped index, and the
                    // fragment receives the result under request code 200.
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

        // SparseBooleanArray.get returns a primitive false for missing keys, so checked is never
        // null and unselected rows get the white background, clearing any highlight left from
        // recycling.
        Boolean checked = mSelectedItemsIds.get(position);
        if (checked != null) {
            if (checked) {
                dataHolder.selection_bg.setBackgroundResource(R.drawable.bg_video_selected);
            } else {
                dataHolder.selection_bg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
        }

        dataHolder.mainlayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                toggleSelection(position);
                return true;
            }
        });

    }

    /**
     * Swapping in a fresh map clears every selection, and the full refresh redraws all highlights
     * before the fragment updates its menu.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        multi_select_flag = false;
        activity.BottomMenuHandlar(mContext);
    }

    /**
     * Deselecting deletes the key instead of storing false, so the map's size equals the number of
     * selected rows.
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
        // Runs after the mode is set, so removing the last selection always leaves the mode off.
        if (getSelectedCount() <= 0) {
            multi_select_flag = false;
        }

        activity.BottomMenuHandlar(mContext);
    }

    public void toggleSelection(int position) {

        // A missing key reads as false, so an unselected position is put as true and a selected
        // one is deleted.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    /**
     * Returns the live map, not a copy; it is replaced, not cleared, by removeSelection.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    /**
     * Example: 3,725,000 ms gives hour 1, min 2, sec 5, so "1:02:05"; 95,000 ms gives "01:35".
     * Minutes wrap at 60 only because hours are shown separately.
     */
    public static String getDuration(int milliseconds) {
        int sec = (milliseconds / 1000) % 60;
        int min = (milliseconds / 60000) % 60;
        int hour = milliseconds / 3600000;
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        mFormatBuilder.setLength(0);

        if (hour > 0) {
            return mFormatter.format("%d:%02d:%02d", hour, min, sec).toString();
        } else if (sec == -1) {
            return mFormatter.format("").toString();
        }
        return mFormatter.format("%02d:%02d", min, sec).toString();
    }

    /**
     * Pads one-character numbers with a zero, so 7 becomes "07"; -5 is already two characters and
     * stays "-5".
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
        return filesData == null ? 0 : filesData.size();
    }


    /**
     * Each unit is chosen only when the scaled value is strictly above 1, so 1536 bytes is "1.5
     * KB" but exactly 1024 bytes is "1024.0 B". DecimalFormat uses the default locale, so the
     * decimal separator may vary.
     */
    public String humanReadableByteCount(long bytes) {

        double lens2 = bytes;
        double lens3 = bytes / 1024.0;
        double lens4 = bytes / 1024.0 / 1024.0;
        double lens5 = bytes / 1024.0 / 1024.0 / 1024.0;
        double lens6 = bytes / 1024.0 / 1024.0 / 1024.0 / 1024.0;


        DecimalFormat dec = new DecimalFormat("0.0");
        String hrSize;

        if (lens6 > 1) {
            hrSize = dec.format(lens6).concat(" TB");
            return hrSize;
        }
        if (lens5 > 1) {
            hrSize = dec.format(lens5).concat(" GB");
            return hrSize;
        } else if (lens4 > 1) {
            hrSize = dec.format(lens4).concat(" MB");
            return hrSize;
        } else if (lens3 > 1) {
            hrSize = dec.format(lens3).concat(" KB");
            return hrSize;
        }

        hrSize = dec.format(lens2).concat(" B");

        return hrSize;
    }

    /**
     * Both row layouts must contain every id looked up here, with matching view types, since the
     * same holder serves list and grid rows.
     */
    public static class DataViewHolder extends RecyclerView.ViewHolder {

        CustomTextView video_name, size, date, resolution, duratio;
        ImageView thumbnail;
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


}
