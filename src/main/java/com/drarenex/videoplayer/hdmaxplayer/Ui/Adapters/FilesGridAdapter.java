/*
 * Shows a folder's videos in a RecyclerView as either list rows or grid cells and tracks which
 * ones the user has selected. onBindViewHolder fills each cell from Video_Data, using the saved
 * preference codes to decide whether the thumbnail, duration, extension, resolution and size are
 * shown. A tap either opens VideoPlayActivity with the whole list or, in selection mode, toggles
 * the item. Selection state lives in a SparseBooleanArray keyed by adapter position, and every
 * change is reported to the owning VideoListActivity through BottomMenuHandlar.
 */
package com.drarenex.videoplayer.hdmaxplayer.Ui.Adapters;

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
import com.drarenex.videoplayer.hdmaxplayer.Extra.preferences;
import com.drarenex.videoplayer.hdmaxplayer.Model.Video_Data;
import com.drarenex.videoplayer.hdmaxplayer.R;
import com.drarenex.videoplayer.hdmaxplayer.Ui.Activityes.MainActivity;
import com.drarenex.videoplayer.hdmaxplayer.Ui.Activityes.VideoListActivity;
import com.drarenex.videoplayer.hdmaxplayer.Ui.Activityes.VideoPlayActivity;
import com.drarenex.videoplayer.hdmaxplayer.Utils.Utils;
import com.drarenex.videoplayer.hdmaxplayer.widgets.CustomTextView;
import com.drarenex.videoplayer.hdmaxplayer.widgets.roundedimageview.RoundedImageView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;


public class FilesGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int LIST_ITEM = 0;
    private static final int GRID_ITEM = 1;
    /**
     * True while at least one item is selected; selectView sets and clears it, and it decides
     * whether a tap plays the video or toggles its selection.
     */
    public boolean multi_select_flag = false;
    /**
     * Index of the folder this list belongs to; it is passed to the player as the "group" extra,
     * in string form.
     */
    int group_pos = 0;
    /**
     * True means list rows (view type 0), false means grid cells (view type 1).
     */
    boolean isSwitchView = true;
    private MainActivity mainActivity;
    private final Context mContext;
    private final ArrayList<Video_Data> filesData;
    private final Utils utils;
    VideoListActivity activity;
    /**
     * Holds only selected positions, because deselected ones are deleted rather than stored as
     * false. Its size is therefore the selected count.
     */
    private SparseBooleanArray mSelectedItemsIds;

    public FilesGridAdapter(VideoListActivity activity,Context mContext, ArrayList<Video_Data> filesData, int group_pos) {
        this.mContext = mContext;
        this.filesData = filesData;
        this.group_pos = group_pos;
        this.activity= activity;
        Log.e("TAG", "FilesGridAdapter: "+filesData.size());

        // mainActivity is set only when the context is a MainActivity, so it stays null when the
        // adapter runs under VideoListActivity.
        if (mContext instanceof MainActivity) {
            this.mainActivity = (MainActivity) mContext;
        }
        utils = new Utils(mContext);
        mSelectedItemsIds = new SparseBooleanArray();
        // Stable ids are the positions themselves (see getItemId), so an id follows a position
        // rather than a particular video.
        setHasStableIds(true);

    }

    @Override
    public int getItemViewType(int position) {
        return isSwitchView ? LIST_ITEM : GRID_ITEM;
    }

    /**
     * Flips between list and grid and returns the new state. Holders that already exist keep their
     * old layout until the list is rebound.
     */
    public boolean toggleItemViewType() {
        isSwitchView = !isSwitchView;
        return isSwitchView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater.from(parent.getContext());
        View holder1;
        Log.d("TAG", "onCreateViewHolder: "+viewType);
        // View type 0 (LIST_ITEM) inflates the row layout, and any other type inflates the grid
        // layout.
        if(viewType==0) {
            holder1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_item, null);

        }else
            holder1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_item_grid, null);
        return new DataViewHolder(holder1);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final Video_Data data = filesData.get(position);
        String mime_type = data.mime_type;

        final DataViewHolder Dataholder = (DataViewHolder) holder;

        // Thumbnail preference code 0 means show thumbnails; any other value leaves only the
        // default image visible.
        if(preferences.getThumbnail(mContext,"thumbnail")==0){

            Dataholder.thumbnail.setVisibility(View.VISIBLE);
            Dataholder.default_image.setVisibility(View.GONE);
            try {

                // The default image stays visible while Glide loads the frame from the file path,
                // and the listener swaps to the thumbnail view once loading finishes.
                Dataholder.default_image.setVisibility(View.VISIBLE);
                Dataholder.thumbnail.setVisibility(View.GONE);
                Uri uri = Uri.fromFile(new File(data.path));
                Glide.with(mContext).
                        load(uri).centerCrop().error(R.color.black).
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
                        }).crossFade().into(Dataholder.thumbnail);

            } catch (Exception e) {
            }


        }else{
            Dataholder.thumbnail.setVisibility(View.GONE);
            Dataholder.default_image.setVisibility(View.VISIBLE);
        }

        // Each display option is stored as its own code: duration shows on 1, the full name on 2,
        // resolution on 3 and size on 5.
        if(preferences.getLength(mContext,"length")==1){

            Dataholder.duratio.setVisibility(View.VISIBLE);
            Dataholder.duratio.setText(FilesGridAdapter.getDuration(filesData.get(position).duration));

        }else{

            Dataholder.duratio.setVisibility(View.GONE);

        }

        // With code 2 the extension is kept and only a leading dot is removed; replaceFirst takes
        // "." as a regex matching any character, which here is that leading dot.
        if(preferences.getFileExtention(mContext,"file_extention")==2){

            String name= filesData.get(position).title;
            if(name.startsWith(".") ) {
                name=name.replaceFirst(".","");

            }
            Dataholder.video_name.setText(name);

        }else{

            String helloWorld = filesData.get(position).title;
            // indexOf > 0 leaves names like ".hidden" whole, while "clip.final.mp4" becomes
            // "clip.final" because the cut is at the last dot.
            if(helloWorld.indexOf(".")>0) {

                helloWorld = helloWorld.substring(0, helloWorld.lastIndexOf("."));
            }
            Dataholder.video_name.setText(helloWorld);

        }


        if(preferences.getResolution(mContext,"resolution")==3){

            Dataholder.resolution.setVisibility(View.VISIBLE);
            Dataholder.resolution.setText(filesData.get(position).width+"x"+filesData.get(position).height);

        }else{

            Dataholder.resolution.setVisibility(View.GONE);

        }

        Dataholder.date.setText(filesData.get(position).date);
        if(preferences.getSize(mContext,"size")==5) {

            Dataholder.size.setVisibility(View.VISIBLE);

            // The size is stored as a string and must parse as a long, otherwise parseLong throws
            // during binding.
            Dataholder.size.setText(String.valueOf(humanReadableByteCount(Long.parseLong(filesData.get(position).size))));
        }else{

            Dataholder.size.setVisibility(View.GONE);

        }


        Dataholder.date.setText(filesData.get(position).date);
        if(preferences.getSize(mContext,"size")==5) {

            Dataholder.size.setVisibility(View.VISIBLE);

            Dataholder.size.setText(String.valueOf(humanReadableByteCount(Long.parseLong(filesData.get(position).size))));
        }else{

            Dataholder.size.setVisibility(View.GONE);
        }


        // Highlight the video last played in this folder
        if (preferences.getSettings(mContext,filesData.get(position).bucket_name).equals(filesData.get(position).title)){

            Dataholder.duratio.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
            Dataholder.video_name.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
            Dataholder.size.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
            Dataholder.date.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
            Dataholder.resolution.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));

        }else{

            Dataholder.duratio.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
            Dataholder.video_name.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            Dataholder.size.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
            Dataholder.date.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
            Dataholder.resolution.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
        }


        Dataholder.mainlayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // In selection mode a tap toggles the item; otherwise the player starts with the
                // whole list and the tapped position.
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
                    bundle.putSerializable("Data", filesData);

                    Intent intent = new Intent(mContext, VideoPlayActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("group", String.valueOf(group_pos));
                    intent.putExtra("type","folder");
                    intent.putExtras(bundle);

                    // Started for a result with request code 200, so the activity can react when
                    // playback returns.
                    activity.startActivityForResult(intent,200);



                }
            }
        });

        // SparseBooleanArray.get gives false for positions it does not hold, so any unselected
        // position gets the white background and recycled holders lose their old highlight.
        Boolean checked = mSelectedItemsIds.get(position);

        if (checked != null) {
            if (checked) {
                Dataholder.selection_bg.setBackgroundResource(R.drawable.bg_video_selected);
            } else {

                Dataholder.selection_bg.setBackgroundColor(mContext.getResources().getColor(R.color.white));

            }
        }
        // A long press toggles selection, which also enters selection mode when it was off.
        Dataholder.mainlayout.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                toggleSelection(position);
                return true;
            }
        });

    }


    /**
     * Clears every selection and leaves selection mode, then lets the activity update its bottom
     * menu.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        multi_select_flag = false;

        activity.BottomMenuHandlar(mContext);

    }

    /**
     * true adds the position and false removes it. The flag is then set, and cleared again if
     * nothing remains selected, so deselecting the last item leaves selection mode.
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

    // Value is toggled
    public void toggleSelection(int position) {
        // Positions that are not stored read as false, so the first toggle selects the item.
        selectView(position, !mSelectedItemsIds.get(position));

    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    /**
     * Example: 3,725,000 ms gives totalSeconds 3725, hours 1, minutes 2, seconds 5, formatted as
     * "1:02:05"; 65,000 ms gives "01:05". Sub-second remainders are dropped.
     */
    public static String getDuration(int milliseconds) {

        int totalSeconds = milliseconds / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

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
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return (null != filesData ? filesData.size() : 0);
    }

    public boolean isMultiSelected() {
        return this.multi_select_flag;
    }

    /**
     * Picks the largest binary unit whose value is above 1 and prints it with one decimal using
     * the default locale. Example: 1536 bytes gives k = 1.5, shown as "1.5 KB"; 500 bytes shows as
     * "500.0 B".
     */
    public String humanReadableByteCount(long bytes) {

        double b = bytes;
        double k = bytes/1024.0;
        double m = ((bytes/1024.0)/1024.0);
        double g = (((bytes/1024.0)/1024.0)/1024.0);
        double t = ((((bytes/1024.0)/1024.0)/1024.0)/1024.0);

        DecimalFormat dec = new DecimalFormat("0.0");

        String hrSize = (t > 1) ? dec.format(t).concat(" TB")
                : (g > 1) ? dec.format(g).concat(" GB")
                : (m > 1) ? dec.format(m).concat(" MB")
                : (k > 1) ? dec.format(k).concat(" KB")
                : dec.format(b).concat(" B");

        return hrSize;

    }

    /**
     * Looks up all child views once per inflated layout. Both layouts must contain every id used
     * here, or the casts and later calls will fail.
     */
    public static class DataViewHolder extends RecyclerView.ViewHolder {
        CustomTextView size,resolution,duratio,video_name,date;
        ImageView default_image;
        RoundedImageView thumbnail;

        private final RelativeLayout selection_bg;
        private final FrameLayout mainlayout;

        public DataViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            duratio = (CustomTextView) itemLayoutView.findViewById(R.id._time);
            selection_bg=(RelativeLayout)itemLayoutView.findViewById(R.id.selection_bg);
            mainlayout=(FrameLayout)itemLayoutView.findViewById(R.id.mainlayout);

            thumbnail = (RoundedImageView) itemLayoutView.findViewById(R.id.video_img);
            default_image = (ImageView) itemLayoutView.findViewById(R.id.default_img);
            video_name = (CustomTextView) itemLayoutView.findViewById(R.id.video_name);
            size = (CustomTextView) itemLayoutView.findViewById(R.id.size);
            date = (CustomTextView) itemLayoutView.findViewById(R.id.date);
            resolution = (CustomTextView)itemLayoutView.findViewById(R.id.resolution);
        }

    }

}
