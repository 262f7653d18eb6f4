/*
 * Binds a folder's Video_Data list to a RecyclerView as list or grid rows. Thumbnail, duration,
 * extension, resolution and size are each shown or hidden by a stored preference. Thumbnails load
 * through Glide from the file path, and the row whose title matches the value saved under its
 * bucket name is drawn in the accent colour. Outside multi-select, a tap starts VideoPlayActivity
 * for a result through the owning VideoListActivity, passing the whole list and the tapped index.
 * Long taps toggle positions in mSelectedItemsIds; each change rebinds all rows and calls the
 * activity's BottomMenuHandlar.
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
import com.drarenex.videoplayer.videoplayer4k.Ui.Activityes.VideoListActivity;
import com.drarenex.videoplayer.videoplayer4k.Ui.Activityes.VideoPlayActivity;
import com.drarenex.videoplayer.videoplayer4k.Utils.Utils;
import com.drarenex.videoplayer.videoplayer4k.widgets.CustomTextView;
import com.drarenex.videoplayer.videoplayer4k.widgets.roundedimageview.RoundedImageView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

public class FilesGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int LIST_ITEM = 0;
    private static final int GRID_ITEM = 1;

    private final ArrayList<Video_Data> filesData;
    private final Context mContext;
    private final Utils utils;
    public boolean multi_select_flag = false;
    VideoListActivity activity;
    /**
     * Folder index, forwarded to the player as the "group" extra.
     */
    int group_pos = 0;
    boolean isSwitchView = true;
    /**
     * Set only when the context is a MainActivity; otherwise it stays null.
     */
    private MainActivity mainActivity;
    private SparseBooleanArray mSelectedItemsIds;

    public FilesGridAdapter(VideoListActivity activity, Context mContext, ArrayList<Video_Data> filesData, int group_pos) {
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
        // Stable ids come from getItemId, which returns the position itself.
        setHasStableIds(true);
    }

    @Override
    public int getItemViewType(int position) {

        // Every row gets the same type, so toggleItemViewType switches the whole list between list
        // and grid layouts.
        return isSwitchView ? LIST_ITEM : GRID_ITEM;
    }

    /**
     * Returns the new mode (true = list) without notifying, so rows change layout only when they
     * are rebound.
     */
    public boolean toggleItemViewType() {
        isSwitchView = !isSwitchView;
        return isSwitchView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Log.d("TAG", "onCreateViewHolder: " + viewType);

        if (viewType == LIST_ITEM) {
            itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_item, null);

        } else {
            itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_item_grid, null);
        }

        DataViewHolder Dataholder = new DataViewHolder(itemLayoutView);

        return Dataholder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Video_Data data = filesData.get(position);
        String mime_type = data.mime_type;
        final DataViewHolder Dataholder = (DataViewHolder) holder;

        // A preference value of 0 enables thumbnails; any other value shows only the default
        // image.
        if (preferences.getThumbnail(mContext, "thumbnail") == 0) {
            Dataholder.thumbnail.setVisibility(View.VISIBLE);
            Dataholder.default_image.setVisibility(View.GONE);
            try {
                // The default image stays visible until Glide reports a result. Either callback
                // then swaps to the thumbnail view, which holds the frame or the black error
                // colour.
                Dataholder.default_image.setVisibility(View.VISIBLE);
                Dataholder.thumbnail.setVisibility(View.GONE);
                Uri uri = Uri.fromFile(new File(data.path));
                Glide.with(mContext).load(uri).centerCrop().error(R.color
                        .black).listener(new RequestListener<Uri, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean
                            isFirstResource) {
                        Dataholder.default_image.setVisibility(View.GONE);
                        Dataholder.thumbnail.setVisibility(View.VISIBLE);
                        // Returning false lets Glide go on and place the error drawable on the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable>
                            target, boolean isFromMemoryCache, boolean isFirstResource) {
                        Dataholder.default_image.setVisibility(View.GONE);
                        Dataholder.thumbnail.setVisibility(View.VISIBLE);
                        // Returning false lets Glide put the loaded drawable into the view itself.
                        return false;
                    }
                }).crossFade().into(Dataholder.thumbnail);
            } catch (Exception e) {

            }

        } else {
            Dataholder.thumbnail.setVisibility(View.GONE);
            Dataholder.default_image.setVisibility(View.VISIBLE);
        }
        // The duration shows only when the length preference is 1.
        if (preferences.getLength(mContext, "length") == 1) {
            Dataholder.duratio.setVisibility(View.VISIBLE);
            Dataholder.duratio.setText(getDuration(filesData.get(position).duration));
        } else {
            Dataholder.duratio.setVisibility(View.GONE);
        }
        // Value 2 keeps the extension and strips only a leading dot. replaceFirst takes a regex in
        // which . matches any character, but here that first character is the dot, so .clip.mp4
        // becomes clip.mp4.
        if (preferences.getFileExtention(mContext, "file_extention") == 2) {
            String name = filesData.get(position).title;
            if (name.startsWith(".")) {
                name = name.replaceFirst(".", "");
            }
            Dataholder.video_name.setText(name);
        } else {
            String helloWorld = filesData.get(position).title;

            // Otherwise the text from the last dot on is removed when the first dot lies past
            // index 0. clip.final.mp4 becomes clip.final, while .clip.mp4 and clip stay whole.
            if (helloWorld.indexOf(".") > 0)
                helloWorld = helloWorld.substring(0, helloWorld.lastIndexOf("."));

            Dataholder.video_name.setText(helloWorld);
        }
        // When the preference is 3, resolution shows as width x height, e.g. 1920x1080.
        if (preferences.getResolution(mContext, "resolution") == 3) {
            Dataholder.resolution.setVisibility(View.VISIBLE);
            Dataholder.resolution.setText(filesData.get(position).width + "x" + filesData.get(position).height);
        } else {
            Dataholder.resolution.setVisibility(View.GONE);
        }
        Dataholder.date.setText(filesData.get(position).date);
        if (preferences.getSize(mContext, "size") == 5) {
            Dataholder.size.setVisibility(View.VISIBLE);
            // size must be a decimal string of bytes; Long.parseLong throws on anything else, and
            // this call is outside any try.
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


        // Highlights the video whose title equals the value saved under this row's bucket name.
        // Every other row is set back to black and gray because holders are reused.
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

                    Bundle bundle = new Bundle();
                    // The player gets the whole filesData list with the tapped position, so that
                    // position indexes this list.
                    bundle.putSerializable("Data", filesData);
                    Intent intent = new Intent(mContext, VideoPlayActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("group", String.valueOf(group_pos));
                    intent.putExtra("type", "folder");
                    intent.putExtras(bundle);
                    // Started through the activity so that its onActivityResult sees request code
                    // 200.
                    activity.startActivityForResult(intent, 200);

                }

            }
        });

        // SparseBooleanArray.get returns false for missing keys, so unselected rows get the white
        // background and selected rows the highlight drawable.
        Boolean checked = mSelectedItemsIds.get(position);
        if (checked != null) {
            if (checked == true) {
                Dataholder.selection_bg.setBackgroundResource(R.drawable.bg_video_selected);

            } else {
                Dataholder.selection_bg.setBackgroundColor(mContext.getResources().getColor(R.color.white));

            }
        }
        // A long press enters multi-select through toggleSelection and selectView.
        Dataholder.mainlayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                toggleSelection(position);

                return true;
            }
        });


    }


    /**
     * Clears every selection, leaves multi-select mode, redraws all rows and tells the activity
     * through BottomMenuHandlar.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        multi_select_flag = false;
        activity.BottomMenuHandlar(mContext);
    }

    /**
     * true stores the position and false deletes it, so the array holds only selected keys. The
     * flag is set and then cleared if the count drops to zero, so deselecting the last selected
     * row ends multi-select.
     */
    public void selectView(int position, boolean value) {
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);

        notifyDataSetChanged();
        if (multi_select_flag == false)
            multi_select_flag = true;

        if (getSelectedCount() <= 0)
            multi_select_flag = false;
        activity.BottomMenuHandlar(mContext);
    }

    /**
     * Unselected positions read false, so the first toggle selects and the second deselects.
     */
    public void toggleSelection(int position) {
        selectView(position, !mSelectedItemsIds.get(position));
    }

    /**
     * Count the selected items
     *
     * @return Selected items count
     */

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    /**
     * Get the selected items
     *
     * @return selected item ids
     */

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    /**
     * Splits milliseconds into whole hours, minutes and seconds: 3,725,000 ms gives sec 3725, so
     * 1:02:05, and 65,000 ms gives 01:05 because hours is 0.
     */
    public static String getDuration(int duration) {
        final int sec = duration / 1000;
        int seconds = sec % 60;
        int minutes = sec / 60 % 60;
        int hours = sec / 3600;
        final StringBuilder mFormatBuilder;
        final Formatter mFormatter;
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        mFormatBuilder.setLength(0);
        // Durations from -1999 to -1000 ms give sec -1 and hours 0, so seconds is -1 and the
        // result is the empty string.
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : seconds == -1 ? mFormatter.format("")
                .toString() : mFormatter.format("%02d:%02d",
                minutes, seconds).toString();
    }


    @Override
    public long getItemId(int position) {
        // Position doubles as the stable id declared in the constructor.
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

    public static class DataViewHolder extends RecyclerView.ViewHolder {
        CustomTextView duratio, resolution, size, date;
        RoundedImageView thumbnail;
        ImageView default_image;
        CustomTextView video_name;
        private final RelativeLayout selection_bg;
        private final FrameLayout mainlayout;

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
     * Picks the largest binary unit whose value exceeds 1. For example, 1,572,864 bytes is 1.5
     * megabytes and prints "1.5 MB".
     */
    public String humanReadableByteCount(long bytes) {


        double d = (double) bytes;
        double kilobytes = bytes / 1024.0;
        double megabytes = bytes / 1024.0 / 1024.0;
        double gigabytes = bytes / 1024.0 / 1024.0 / 1024.0;
        double terabytes = bytes / 1024.0 / 1024.0 / 1024.0 / 1024.0;

        // The 0.0 pattern always prints one decimal, using the default locale's decimal separator.
        DecimalFormat dec = new DecimalFormat("0.0");

        String hrSize;

        // The strict > keeps an exact boundary in the smaller unit: 1024 bytes gives kilobytes
        // 1.0, which fails the test, so the result is "1024.0 B".
        if (terabytes > 1) {
            hrSize = dec.format(terabytes).concat(" TB");
        } else if (gigabytes > 1) {
            hrSize = dec.format(gigabytes).concat(" GB");
        } else if (megabytes > 1) {
            hrSize = dec.format(megabytes).concat(" MB");
        } else if (kilobytes > 1) {
            hrSize = dec.format(kilobytes).concat(" KB");
        } else {
            hrSize = dec.format(d).concat(" B");
        }

        return hrSize;

    }


}
