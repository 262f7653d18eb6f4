/*
 * Binds a list of video records to RecyclerView rows, drawing each one as either a list row or a
 * grid cell depending on one adapter-wide flag. On each bind it reads the saved display
 * preferences to decide which details to show: thumbnail, duration, extension, resolution and
 * size. Thumbnails are loaded with Glide from the file path. A tap opens the player for that
 * position unless multi-select is active. A long press, or a tap during multi-select, toggles the
 * row in a SparseBooleanArray keyed by position, and the owning fragment's BottomMenuHandlar is
 * called after each selection change.
 */
package com.drarenex.videoplayer.xxvideoplayer.Ui.Adapters;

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
import com.drarenex.videoplayer.xxvideoplayer.Extra.preferences;
import com.drarenex.videoplayer.xxvideoplayer.Model.Video_Data;
import com.drarenex.videoplayer.xxvideoplayer.R;
import com.drarenex.videoplayer.xxvideoplayer.Ui.Activityes.MainActivity;
import com.drarenex.videoplayer.xxvideoplayer.Ui.Activityes.VideoPlayActivity;
import com.drarenex.videoplayer.xxvideoplayer.Ui.Fragments.VideoListFragment;
import com.drarenex.videoplayer.xxvideoplayer.Utils.Utils;
import com.drarenex.videoplayer.xxvideoplayer.widgets.CustomTextView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

public class FilesGridAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * True while at least one row is selected; selectView clears it again when the selection count
     * drops to zero, and removeSelection clears it too.
     */
    public  boolean multi_select_flag =false;
    private static final int LIST_ITEM = 0;

    private static final int GRID_ITEM = 1;
    private final Context mContext;
    private final ArrayList<Video_Data> filesData;
    /**
     * Folder index handed in by the caller and passed to the player as the "group" extra, as a
     * string.
     */
    int group_pos=0;
    VideoListFragment activity;
    boolean isSwitchView=true;

    /**
     * Every item shares one view type, taken from isSwitchView: true gives LIST_ITEM and false
     * gives GRID_ITEM. Because the types differ, list and grid holders are never recycled into
     * each other.
     */
    public int getItemViewType(int position) {
        return isSwitchView ? LIST_ITEM : GRID_ITEM;
    }

    // Helper method to toggle the view type
    public boolean toggleItemViewType() {
        // Flips the layout mode and returns the new value. It calls no notify method, so rows keep
        // their current layout until they are rebound.
        isSwitchView = !isSwitchView;
        return isSwitchView;
    }
    public FilesGridAdapter2(VideoListFragment activity2, Context context, ArrayList<Video_Data> arrayList, int pos) {
        mContext = context;
        filesData = arrayList;
        group_pos = pos;
        activity = activity2;
        Log.e("TAG", "FilesGridAdapter: " + filesData.size());
        // mainActivity stays null when the context is not a MainActivity.
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
        utils = new Utils(context);
        mSelectedItemsIds = new SparseBooleanArray();
        // Stable ids come from getItemId, which returns the position itself.
        setHasStableIds(true);
    }

    private MainActivity mainActivity;
    private final Utils utils;
    private SparseBooleanArray mSelectedItemsIds;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("TAG", "onCreateViewHolder: "+viewType);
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Video_Data data= filesData.get(position);
        String mime_type=data.mime_type;
        final DataViewHolder dataHolder = (DataViewHolder) holder;

        // When the stored thumbnail value is 0, a Glide load is attempted; any other value shows
        // only the placeholder image.
        if (preferences.getThumbnail(mContext,"thumbnail")==0){
            dataHolder.thumbnail.setVisibility(View.VISIBLE);
            dataHolder.default_image.setVisibility(View.GONE);

            try {
                // These two lines undo the pair just above, so the placeholder stays visible until
                // one of Glide's listener callbacks swaps the two views.
                dataHolder.default_image.setVisibility(View.VISIBLE);
                dataHolder.thumbnail.setVisibility(View.GONE);
                Uri uri = Uri.fromFile(new File(data.path));

                // Grid cells get a fixed 500-pixel thumbnail width with centre crop. List rows
                // keep the width set in their layout.
                if (!isSwitchView){
                    dataHolder.thumbnail.getLayoutParams().width = 500;
                    dataHolder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    dataHolder.thumbnail.requestLayout();
                }

                Glide.with(mContext).load(uri)
                        .error(R.color.black)
                        .listener(new RequestListener<Uri, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
                                // Returning false lets Glide go on to apply its error colour to
                                // the thumbnail view.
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
                        }).into(dataHolder.thumbnail);
            } catch (Exception ignore) {

            }
        }else {
            dataHolder.thumbnail.setVisibility(View.GONE);
            dataHolder.default_image.setVisibility(View.VISIBLE);
        }

        if (preferences.getLength(mContext,"length")==1){
            dataHolder.duratio.setVisibility(View.VISIBLE);
            dataHolder.duratio.setText(getDuration(filesData.get(position).duration));
        }else {
            dataHolder.duratio.setVisibility(View.GONE);
        }

        if (preferences.getFileExtention(mContext,"file_extention")==2){
            String name = filesData.get(position).title;
            // replaceFirst takes a regex, so "." matches any character. Because the name is known
            // to start with a dot, the character removed is that dot.
            if (name.startsWith(".")) {
                name = name.replaceFirst(".", "");
            }
            dataHolder.video_name.setText(name);
        }else {
            String baseName = filesData.get(position).title;
            // The extension is cut only when the first dot is not at index 0. For example,
            // "clip.final.mp4" becomes "clip.final", while ".hidden" is kept whole.
            if (baseName.indexOf(".") > 0) {
                baseName = baseName.substring(0, baseName.lastIndexOf("."));

            }
            dataHolder.video_name.setText(baseName);
        }

        if (preferences.getResolution(mContext,"resolution")==3){
            dataHolder.resolution.setVisibility(View.VISIBLE);
            dataHolder.resolution.setText(filesData.get(position).width+"x"+filesData.get(position).height);

        }else {
            dataHolder.resolution.setVisibility(View.GONE);
        }

        dataHolder.date.setText(filesData.get(position).date);

        if (preferences.getSize(mContext,"size")==5){
            dataHolder.size.setVisibility(View.VISIBLE);
            // The stored size must be a decimal string of bytes. Otherwise Long.parseLong throws
            // and the bind fails.
            dataHolder.size.setText( String.valueOf(humanReadableByteCount(Long.parseLong(filesData.get(position).size))));
        }else {
            dataHolder.size.setVisibility(View.GONE);
        }
        dataHolder.date.setText(filesData.get(position).date);

        if (preferences.getSize(mContext,"size")==5){
            dataHolder.size.setVisibility(View.VISIBLE);
            dataHolder.size.setText( String.valueOf(humanReadableByteCount(Long.parseLong(filesData.get(position).size))));
        }else {
            dataHolder.size.setVisibility(View.GONE);
        }

        dataHolder.duratio.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
        dataHolder.video_name.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        dataHolder.size.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
        dataHolder.date.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
        dataHolder.resolution.setTextColor(ContextCompat.getColor(mContext, R.color.gray));

        // The listeners capture the position from bind time. They act on that index even if the
        // list is later changed without a rebind.
        dataHolder.mainlayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if (multi_select_flag){
                    toggleSelection(position);
                }else {
                    multi_select_flag = false;

                    ArrayList<Video_Data> temp = new ArrayList<>();
                    for (Video_Data mediaFileListModel : filesData) {
                        if (mediaFileListModel.path != null) {
                            temp.add(mediaFileListModel);
                        }
                    }
                    Bundle bundle = new Bundle();
                    // The whole filesData list goes to the player under "Data", and the "position"
                    // extra indexes into that same list.
                    bundle.putSerializable("Data", filesData);
                    Intent intent = new Intent(mContext, VideoPlayActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("group", String.valueOf(group_pos));
                    intent.putExtra("type", "folder");
                    intent.putExtras(bundle);
                    // The fragment starts the player, so the fragment receives the result for
                    // request code 200.
                    activity.startActivityForResult(intent, 200);
                }

            }
        });
        // SparseBooleanArray.get returns the primitive false for a missing key, so the boxed value
        // is never null. Rows that are not selected get the white background, which resets
        // recycled views.
        Boolean item = mSelectedItemsIds.get(position);
        if (item != null) {
            if (item) {
                dataHolder.selection_bg.setBackgroundResource(R.drawable.bg_video_selected);
            } else {
                dataHolder.selection_bg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
        }

        dataHolder.mainlayout.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View paramAnonymousView) {
                toggleSelection(position);
                return true;
            }
        });



    }
    public void removeSelection() {
        // Replacing the array drops every selection at once. The rebind then repaints all rows
        // white.
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        multi_select_flag=false;
        activity.BottomMenuHandlar(mContext);
    }

    /**
     * Only selected positions are stored, because a false value deletes the key. This keeps
     * getSelectedCount equal to the number of selected rows.
     */
    public void selectView(int position, boolean value) {
        if (value) {
            mSelectedItemsIds.put(position, value);
        } else {
            mSelectedItemsIds.delete(position);
        }
        notifyDataSetChanged();
        // The flag is raised on every change and then lowered if nothing is left selected.
        // Deselecting the last row therefore ends multi-select mode.
        if (!multi_select_flag){
            multi_select_flag=true;
        }


        if (getSelectedCount()<=0){
            multi_select_flag=false;
        }
        activity.BottomMenuHandlar(mContext);
    }

    public void toggleSelection(int position) {
        // A missing key reads as false, so the first toggle on a row selects it and the second one
        // removes it.
        selectView(position, !mSelectedItemsIds.get(position));
    }


    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    /**
     * This returns the live array, not a copy. Keys are adapter positions.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    /**
     * Despite the parameter name, the input is milliseconds. For example, 3725000 gives 3725
     * seconds, so sec=5, minutes=62%60=2 and hour=1, returning "1:02:05". An input of 125000
     * returns "02:05".
     */
    public static String getDuration(int seconds) {
        seconds = seconds / 1000;
        int sec = seconds % 60;
        int minutes = seconds / 60;
        minutes = minutes % 60;
        int hour = seconds / 3600;

        StringBuilder mFormatBuilder;
        Formatter mFormatter;
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        mFormatBuilder.setLength(0);
        if (hour > 0) {
            return mFormatter.format("%d:%02d:%02d", hour, minutes, sec).toString();
        } else {
            // This branch is reached only for negative input whose seconds remainder is -1, such
            // as -1000 ms, and it returns an empty string.
            if (sec == -1) {
                return mFormatter.format("").toString();
            } else return mFormatter.format("%02d:%02d", minutes, sec).toString();
        }
    }


    /**
     * Left-pads a single-digit value with one zero, so 7 becomes "07" and 12 stays "12".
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
        // A null list counts as empty instead of throwing.
        return filesData == null ? 0 : filesData.size();
    }

    public static class DataViewHolder extends RecyclerView.ViewHolder {

        /**
         * Row container whose background shows the selection state.
         */
        private final RelativeLayout selection_bg;
        /**
         * Click and long-click target for the whole row.
         */
        private final FrameLayout mainlayout;
         ImageView thumbnail;
         ImageView default_image;
         CustomTextView duratio;
         CustomTextView video_name;
         CustomTextView size;
         CustomTextView date;
         CustomTextView resolution;

        public DataViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            duratio = (CustomTextView) itemLayoutView.findViewById(R.id._time);
            selection_bg=itemLayoutView.findViewById(R.id.selection_bg);
            mainlayout = itemLayoutView.findViewById(R.id.mainlayout);
            thumbnail = itemLayoutView.findViewById(R.id.video_img);
            default_image = itemLayoutView.findViewById(R.id.default_img);
            video_name = (CustomTextView) itemLayoutView.findViewById(R.id.video_name);
            size = (CustomTextView) itemLayoutView.findViewById(R.id.size);
            date = (CustomTextView) itemLayoutView.findViewById(R.id.date);
            resolution = (CustomTextView) itemLayoutView.findViewById(R.id.resolution);
        }
    }

    /**
     * Each unit is the previous one divided by 1024, and the largest unit whose value is strictly
     * above 1 is chosen. For example, 1536 bytes gives k=1.5, so "1.5 KB". Exactly 1024 bytes
     * gives k=1.0, which is not above 1, so the result is "1024.0 B".
     */
    public String humanReadableByteCount(long bytes) {
        double b = bytes, k = bytes / 1024.0, m = ((bytes / 1024.0) / 1024.0), g = (((bytes / 1024.0) / 1024.0) / 1024.0), t = ((((bytes / 1024.0) / 1024.0) / 1024.0) / 1024.0);

        // The "0.0" pattern always prints one decimal place, so 5 bytes shows as "5.0 B".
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
