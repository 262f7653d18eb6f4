/*
 * Shows a list of Video_Data records as RecyclerView rows, in a list or a grid layout chosen by
 * isSwitchView, and turns taps into either playback or multi-selection. onBindViewHolder reads
 * several display preferences for every row to decide which details are shown, and loads
 * thumbnails with Glide from each record's file path. Selection state is kept in
 * mSelectedItemsIds, keyed by adapter position. selectView changes that state, sets or clears
 * multi_select_flag and then calls the fragment's BottomMenuHandlar. A plain tap outside
 * multi-select starts VideoPlayActivity through the fragment, passing the whole list and the
 * tapped position.
 */
package com.drarenex.videoplayer.videoplayerdownloader.Ui.Adapters;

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
import com.drarenex.videoplayer.videoplayerdownloader.Extra.preferences;
import com.drarenex.videoplayer.videoplayerdownloader.Model.Video_Data;
import com.drarenex.videoplayer.videoplayerdownloader.R;
import com.drarenex.videoplayer.videoplayerdownloader.Ui.Activityes.MainActivity;
import com.drarenex.videoplayer.videoplayerdownloader.Ui.Activityes.VideoPlayActivity;
import com.drarenex.videoplayer.videoplayerdownloader.Ui.Fragments.VideoListFragment;
import com.drarenex.videoplayer.videoplayerdownloader.Utils.Utils;
import com.drarenex.videoplayer.videoplayerdownloader.widgets.CustomTextView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

public class FilesGridAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * View type codes returned by getItemViewType; onCreateViewHolder inflates row_video_item for
     * LIST_ITEM and row_video_item_grid for any other value.
     */
    private static final int LIST_ITEM = 0;
    private static final int GRID_ITEM = 1;

    /**
     * Decides what a tap does: while true a tap toggles the row's selection, otherwise it opens
     * the player. selectView sets it and clears it again once no position is selected.
     */
    public boolean multi_select_flag = false;


    private final Context mContext;
    private final ArrayList<Video_Data> filesData;
    /**
     * Keyed by adapter position, not by item. It is not final because removeSelection replaces it
     * with a fresh empty array.
     */
    private  SparseBooleanArray mSelectedItemsIds ;

    private MainActivity mainActivity;
    private final Utils utils;

    /**
     * Passed on to the player as the string extra "group".
     */
    int group_pos= 0;
    VideoListFragment activity;

    /**
     * True means list rows and false means grid cells; one flag covers every row.
     */
    boolean isSwitchView = true;

    public FilesGridAdapter2(VideoListFragment activity, Context mContext, ArrayList<Video_Data> filesData, int group_pos) {
        this.mContext = mContext;
        this.filesData = filesData;
        this.group_pos = group_pos;
        this.activity = activity;

        Log.e("TAG", "FilesGridAdapter: " + filesData.size());


        // mainActivity stays null when the adapter is built with any other kind of Context.
        if (mContext instanceof MainActivity)
            mainActivity = ((MainActivity) mContext);
        utils = new Utils(mContext);
        mSelectedItemsIds = new SparseBooleanArray();
        // Stable ids come from getItemId, which returns the position itself.
        setHasStableIds(true);
    }

    @Override
    public int getItemViewType(int position) {
        return isSwitchView ? LIST_ITEM : GRID_ITEM;
    }

    /**
     * Flips the layout mode and returns the new value. No notify method is called here, so rows
     * already built keep their layout until the adapter is refreshed.
     */
    public boolean toggleItemViewType() {
        isSwitchView = !isSwitchView;
        return isSwitchView;
    }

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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position captured here is the one the click and long-click listeners below use
        // later.
        final Video_Data data = filesData.get(position);
        final String mime_type = data.mime_type;



        final DataViewHolder Dataholder = (DataViewHolder) holder;
        // A thumbnail preference of 0 turns thumbnails on; any other value shows only the
        // placeholder image.
        if (preferences.getThumbnail(mContext, "thumbnail") == 0) {


            Dataholder.thumbnail.setVisibility(View.VISIBLE);
            Dataholder.default_image.setVisibility(View.GONE);

            try {



                // Until Glide reports back, the placeholder is shown and the thumbnail hidden.
                // Both listener callbacks swap them back, so the thumbnail view becomes visible
                // whether the load succeeds or fails.
                Dataholder.default_image.setVisibility(View.VISIBLE);
                Dataholder.thumbnail.setVisibility(View.GONE);

                final Uri uri = Uri.fromFile(new File(data.path));



                // In grid mode the thumbnail is forced to a fixed width of 500 pixels and
                // center-cropped.
                if(!isSwitchView){
                    Dataholder.thumbnail.getLayoutParams().width = 500;
                    Dataholder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Dataholder.thumbnail.requestLayout();
                }




                // On failure the black colour resource is used as the error image. Both callbacks
                // return false, so Glide still puts the loaded or error drawable into the view
                // itself.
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
                        .into(Dataholder.thumbnail)
                        ;


            } catch (Exception e) {}
        } else {
            Dataholder.thumbnail.setVisibility(View.GONE);
            Dataholder.default_image.setVisibility(View.VISIBLE);
        }

        // The duration appears only when the length preference is 1; getDuration turns the stored
        // milliseconds into text.
        if (preferences.getLength(mContext, "length") == 1) {
            Dataholder.duratio.setVisibility(View.VISIBLE);
            Dataholder.duratio.setText(getDuration(filesData.get(position).duration));
        } else {
            Dataholder.duratio.setVisibility(View.GONE);
        }
        // With extension preference 2 the full title is kept, with only a leading dot removed,
        // e.g. ".clip.mp4" becomes "clip.mp4".
        if (preferences.getFileExtention(mContext, "file_extention") == 2) {
            String name = filesData.get(position).title;
            if (name.startsWith(".")) {
                name = name.replaceFirst(".", "");
            }
            Dataholder.video_name.setText(name);

        } else {

            // Otherwise everything from the last dot is cut, e.g. "movie.final.mp4" becomes
            // "movie.final". Because the test is indexOf > 0, a title whose first dot is at index
            // 0, such as ".hidden.mp4", is kept whole.
            String helloWorld = filesData.get(position).title;
            if (helloWorld.indexOf(".") > 0) {
                helloWorld = helloWorld.substring(0, helloWorld.lastIndexOf("."));
            }
            Dataholder.video_name.setText(helloWorld);

        }


        // Resolution preference 3 shows width and height, e.g. "1920x1080".
        if (preferences.getResolution(mContext, "resolution") == 3) {
            Dataholder.resolution.setVisibility(View.VISIBLE);
            Dataholder.resolution.setText(filesData.get(position).width + "x" + filesData.get(position).height);
        } else {
            Dataholder.resolution.setVisibility(View.GONE);
        }


        Dataholder.date.setText(filesData.get(position).date);

        // Size preference 5 shows the size. The size field must hold a decimal byte count for
        // Long.parseLong.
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

        // Text colours are set again on every bind because holders are reused between rows.
        Dataholder.duratio.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
        Dataholder.video_name.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        Dataholder.size.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
        Dataholder.date.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
        Dataholder.resolution.setTextColor(ContextCompat.getColor(mContext, R.color.gray));





        Dataholder.mainlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (multi_select_flag) {

                    toggleSelection(position);


                } else {
                    multi_select_flag = false;
                    ArrayList<Video_Data> temp = new ArrayList<>();
                    for (Video_Data mediaFileListModel : filesData) {

                        if (mediaFileListModel.path != null) {
                            temp.add(mediaFileListModel);
                        }
                    }

                    // The bundle carries the full filesData list, not the filtered temp list, so
                    // "position" indexes into the same list the adapter shows. Starting through
                    // the fragment with request code 200 sends the result back to that fragment.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Data", filesData);
                    Intent intent = new Intent(FilesGridAdapter2.this.mContext, VideoPlayActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("group", String.valueOf(group_pos));
                    intent.putExtra("type", "folder");
                    intent.putExtras(bundle);
                    activity.startActivityForResult(intent, 200);


                }
            }
        });



        // SparseBooleanArray.get returns false for positions not stored, so unselected rows get
        // the white background. This also clears a highlight left on a reused holder.
        Boolean item = mSelectedItemsIds.get(position);
        if (item != null) {
            if (item) {
                Dataholder.selection_bg.setBackgroundResource(R.drawable.bg_video_selected);
            } else {
                Dataholder.selection_bg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
        }


        // A long press toggles selection, which turns multi-select on through selectView.
        // Returning true consumes the event, so the click listener does not also fire.
        Dataholder.mainlayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                toggleSelection(position);
                return true;
            }
        });

    }





    /**
     * Clears every selection by swapping in an empty array, redraws all rows, leaves multi-select
     * mode and tells the fragment.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();

        multi_select_flag = false;
        activity.BottomMenuHandlar(mContext);

    }



    /**
     * A true value stores the position and a false one deletes it, so the array only ever holds
     * selected positions. The flag is set first, then cleared if nothing is left; e.g. deselecting
     * the last selected row leaves size 0 and turns multi-select off.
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
        // An absent position reads as false, so the first toggle on a row selects it and the
        // second removes it.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    /**
     * Returns the live array rather than a copy. After removeSelection a reference kept by a
     * caller no longer matches the adapter's state.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    /**
     * Holds the row's views. Both layouts must define the same ids for these lookups.
     */
    public static class DataViewHolder extends RecyclerView.ViewHolder {
        CustomTextView duratio, video_name, size, date, resolution;
        ImageView  default_image,thumbnail;
        private final RelativeLayout selection_bg;
        private final FrameLayout mainlayout;

        public DataViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            duratio = (CustomTextView) itemLayoutView.findViewById(R.id._time);
            selection_bg = (RelativeLayout)itemLayoutView.findViewById(R.id.selection_bg);
            mainlayout = (FrameLayout)itemLayoutView.findViewById(R.id.mainlayout);
            thumbnail = (ImageView) itemLayoutView.findViewById(R.id.video_img);
            default_image = (ImageView) itemLayoutView.findViewById(R.id.default_img);

            video_name = (CustomTextView) itemLayoutView.findViewById(R.id.video_name);
            size = (CustomTextView) itemLayoutView.findViewById(R.id.size);
            date = (CustomTextView) itemLayoutView.findViewById(R.id.date);
            resolution = (CustomTextView) itemLayoutView.findViewById(R.id.resolution);

        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds. For example, 3725000 gives x=3725, 5
     * seconds, 2 minutes and 1 hour, so "1:02:05" is returned; 65000 gives "01:05". Seconds is -1
     * only for negative input such as -1000, which returns an empty string.
     */
    public static String getDuration(int position) {
        int x = position / 1000;
        int seconds = x % 60;
        x /= 60;
        int minutes = x % 60;
        x /= 60;
        int hours = x;

        StringBuilder mFormatBuilder;
        Formatter mFormatter;
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        mFormatBuilder.setLength(0);
        return ((hours > 0) ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : ((seconds == -1) ? mFormatter.format("").toString() : mFormatter.format("%02d:%02d", minutes, seconds).toString()));
    }

    /**
     * Left-pads one-character numbers with a zero, e.g. 7 becomes "07". Values that are already
     * two characters or longer, including "-5", are returned unchanged.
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
        // A null list counts as empty.
        return this.filesData == null ? 0 : this.filesData.size();
    }

    /**
     * Picks the largest unit whose value is strictly above 1 and formats it with one decimal
     * place. For example, 1536 gives k=1.5, so "1.5 KB" is returned, while exactly 1024 gives
     * k=1.0, which is not above 1, so "1024.0 B" is returned.
     */
    public String humanReadableByteCount(long bytes) {
        double b = bytes;
        double k = bytes / 1024.0;
        double m = ((bytes / 1024.0) / 1024.0);
        double g = (((bytes / 1024.0) / 1024.0) / 1024.0);
        double t = ((((bytes / 1024.0) / 1024.0) / 1024.0) / 1024.0);

        DecimalFormat dec = new DecimalFormat("0.0");
        String hrSize = "";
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
