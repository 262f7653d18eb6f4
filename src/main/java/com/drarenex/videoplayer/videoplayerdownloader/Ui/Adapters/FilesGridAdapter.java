/*
 * Binds a list of Video_Data into RecyclerView rows that can be drawn with either a list or a grid
 * layout, and lets the user open a video or pick several. onBindViewHolder reads display
 * preferences each time to decide which fields to show: thumbnail, duration, name with or without
 * extension, resolution and size. A tap either starts VideoPlayActivity with the whole list or,
 * once a long press has started multi-select mode, toggles the row. Selection state lives in a
 * SparseBooleanArray keyed by adapter position. selectView and removeSelection both call back into
 * the owning VideoListActivity so it can refresh its bottom menu.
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
import com.drarenex.videoplayer.videoplayerdownloader.Ui.Activityes.VideoListActivity;
import com.drarenex.videoplayer.videoplayerdownloader.Ui.Activityes.VideoPlayActivity;
import com.drarenex.videoplayer.videoplayerdownloader.Utils.Utils;
import com.drarenex.videoplayer.videoplayerdownloader.widgets.CustomTextView;
import com.drarenex.videoplayer.videoplayerdownloader.widgets.roundedimageview.RoundedImageView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

public class FilesGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder to choose the
     * row layout.
     */
    private static final int LIST_ITEM = 0;
    private static final int GRID_ITEM = 1;
    private final Context mContext;
    private final ArrayList<Video_Data> filesData;
    /**
     * True while at least one row is selected. It changes a tap from playing a video to toggling
     * that row.
     */
    public boolean multi_select_flag = false;
    private final Utils utils;
    private MainActivity mainActivity;
    VideoListActivity activity;
    /**
     * Holds only positions that are selected, always stored as true. Unselecting deletes the key,
     * so size() equals the selection count.
     */
    private SparseBooleanArray mSelectedItemsIds;
    /**
     * Sent to the player as the "group" extra, as a string.
     */
    int group_pos=0;
    /**
     * True means list rows and false means grid rows. Every position reports the same view type.
     */
    boolean isSwitchView=true;

    /**
     * mainActivity is set only when the context is a MainActivity, otherwise it stays null. With
     * stable ids on, getItemId ties each id to its position.
     */
    public FilesGridAdapter(VideoListActivity activity,Context context, ArrayList<Video_Data> arrayList,int group_pos) {
        mContext = context;
        filesData = arrayList;
        this.group_pos=group_pos;
        this.activity=activity;
        Log.e("TAG", "FilesGridAdapter: "+arrayList.size() );
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
        utils = new Utils(context);
        mSelectedItemsIds = new SparseBooleanArray();
        setHasStableIds(true);
    }
    @Override
    public int getItemViewType(int position){

        return isSwitchView?LIST_ITEM:GRID_ITEM;
    }
    /**
     * Flips between list and grid and returns the new state. The adapter does not notify itself
     * here, so the caller decides when rows are redrawn.
     */
    public boolean toggleItemViewType() {
        isSwitchView = !isSwitchView;
        return isSwitchView;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {


        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Log.d("TAG", "onCreateViewHolder: "+viewType);
        View itemView = null;
        if (viewType == LIST_ITEM) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_item, null);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_item_grid, null);

        }

        // Both layouts share one holder type, so both must contain every view id that
        // DataViewHolder looks up.
        RecyclerView.ViewHolder viewHolder = new FilesGridAdapter.DataViewHolder(itemView);
        return viewHolder;
    }



    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        Video_Data data = filesData.get(position);
        String mime_type = data.mime_type;


        final DataViewHolder Dataholder = (DataViewHolder) holder;

        // The default image stays visible while Glide loads the file as a thumbnail. Both listener
        // callbacks then hide it and show the thumbnail view. On failure the view holds the black
        // error colour.
        if (preferences.getThumbnail(mContext, "thumbnail") == 0) {
            Dataholder.thumbnail.setVisibility(View.VISIBLE);
            Dataholder.default_image.setVisibility(View.GONE);
            try {

                Dataholder.default_image.setVisibility(View.VISIBLE);
                Dataholder.thumbnail.setVisibility(View.GONE);

                Uri uri = Uri.fromFile(new File(data.path));


                Glide.with(mContext).load(uri)
                        .centerCrop()
                        .error(R.color.black)
                        .listener(new RequestListener<Uri, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
                                Dataholder.default_image.setVisibility(View.GONE);
                                Dataholder.thumbnail.setVisibility(View.VISIBLE);
                                // Returning false lets Glide go on to put the error drawable into
                                // the target.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                                Dataholder.default_image.setVisibility(View.GONE);
                                Dataholder.thumbnail.setVisibility(View.VISIBLE);
                                // Returning false lets Glide set the loaded drawable on the
                                // thumbnail itself.
                                return false;
                            }


                        })
                        .crossFade()
                        .into(Dataholder.thumbnail);
            } catch (Exception exception) {
            }
        } else {

            // With thumbnails turned off, only the default image is shown.
            Dataholder.thumbnail.setVisibility(View.GONE);
            Dataholder.default_image.setVisibility(View.VISIBLE);
        }

        if (preferences.getLength(mContext, "length") == 1) {
            Dataholder.duratio.setVisibility(View.VISIBLE);
            // The duration is in milliseconds and is formatted by getDuration.
            Dataholder.duratio.setText(getDuration(filesData.get(position).duration));
        } else {
            Dataholder.duratio.setVisibility(View.GONE);
        }


        if (preferences.getFileExtention(mContext, "file_extention") == 2) {

            String name = filesData.get(position).title;
            if (name.startsWith(".")) {
                // The regex "." matches the first character, which here is the leading dot, so
                // ".clip.mp4" shows as "clip.mp4".
                name = name.replaceFirst(".", "");
            }
            Dataholder.video_name.setText(name);
        } else {
            String helloWorld = filesData.get(position).title;
            // Only a dot after the first character counts as an extension, and the text is cut at
            // the last dot. For example "clip.final.mp4" shows as "clip.final", while ".hidden"
            // stays as it is.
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
            // size is a numeric string. Long.parseLong throws NumberFormatException if it is not a
            // number.
            Dataholder.size.setText(String.valueOf(humanReadableByteCount(Long.parseLong(filesData.get(position).size))));
        } else Dataholder.size.setVisibility(View.GONE);

        Dataholder.date.setText(filesData.get(position).date);
        if (preferences.getSize(mContext, "size") == 5) {
            Dataholder.size.setVisibility(View.VISIBLE);
            Dataholder.size.setText(String.valueOf(humanReadableByteCount(Long.parseLong(filesData.get(position).size))));
        } else Dataholder.size.setVisibility(View.GONE);


        // Rows whose title equals the value stored under their bucket name are drawn in the accent
        // colour. All others get gray details and a black name. Both branches set every colour
        // because holders are reused.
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


                // In multi-select mode a tap only toggles the row and nothing is launched.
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
                    // The full list is put in the bundle, and "position" indexes into it. Request
                    // code 200 returns the result to VideoListActivity.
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




        // Change the background of selected items
        Boolean checked =  mSelectedItemsIds.get(position);
        if (checked != null) {
            if (checked) {
                Dataholder.selection_bg.setBackgroundResource(R.drawable.bg_video_selected);
            }
            else {
                Dataholder.selection_bg.setBackgroundColor(mContext.getResources()
                        .getColor(R.color.white));
            }
        }

        // A long press toggles the row no matter what mode is active, so it is how multi-select
        // mode begins.
        Dataholder.mainlayout.setOnLongClickListener(new View.OnLongClickListener() {


            @Override
            public boolean onLongClick(View view) {


                toggleSelection(position);

                return true;
            }
        });


    }


    /**
     * Clears every selection, redraws all rows and leaves multi-select mode before the activity
     * updates its menu.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        multi_select_flag = false;

        activity.BottomMenuHandlar(mContext);
    }

    /**
     * After the put or delete, the flag is forced on and then turned back off if nothing is left
     * selected. Unselecting the last row therefore leaves multi-select mode. The activity is told
     * after every change.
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

    /**
     * A position with no entry reads as false, so the first toggle selects it.
     */
    public void toggleSelection(int position) {
        boolean value;
        if (mSelectedItemsIds.get(position))
            value = false;
        else
            value = true;

        selectView(position, value);
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    /**
     * Returns the live array, not a copy. Later selection changes are seen through it, except
     * after removeSelection, which replaces it.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }


    /**
     * Integer division splits the value. 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, shown
     * as "1:02:05". 65,000 ms has no hours and shows as "01:05". A negative input such as -1000
     * gives seconds of -1 and returns an empty string.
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
        } else {
            if (seconds == -1) {
                return mFormatter.format("").toString();
            }
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }


    /**
     * The id is the position, so an item's id changes whenever items before it are added or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {

        if (filesData == null) {
            return 0;
        } else {
            return filesData.size();
        }
    }

    public boolean isMultiSelected() {
        return multi_select_flag;
    }



    /**
     * Picks the largest unit whose value is strictly greater than 1 and prints one decimal.
     * 1,572,864 gives 1.5 MB. Because the test is strict, exactly 1024 bytes prints as "1024.0 B".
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


    /**
     * Looks up the row's views once per holder. The ids must be present in both row_video_item and
     * row_video_item_grid.
     */
    public static class DataViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView thumbnail;
        ImageView default_image;
        private final RelativeLayout selection_bg;
        private final FrameLayout mainlayout;
        CustomTextView video_name,size, date,resolution,duratio;


        public DataViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            duratio = (CustomTextView) itemLayoutView.findViewById(R.id._time);
            selection_bg = (RelativeLayout) itemLayoutView.findViewById(R.id.selection_bg);
            mainlayout = (FrameLayout) itemLayoutView.findViewById(R.id.mainlayout);
            thumbnail = (RoundedImageView) itemLayoutView.findViewById(R.id.video_img);
            default_image=(ImageView) itemLayoutView.findViewById(R.id.default_img);

            video_name = (CustomTextView) itemLayoutView.findViewById(R.id.video_name);
            size = (CustomTextView) itemLayoutView.findViewById(R.id.size);
            date = (CustomTextView) itemLayoutView.findViewById(R.id.date);
            resolution = (CustomTextView) itemLayoutView.findViewById(R.id.resolution);
        }
    }


}
