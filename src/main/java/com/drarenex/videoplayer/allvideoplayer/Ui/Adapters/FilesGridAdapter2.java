/*
 * Binds a list of Video_Data records to RecyclerView rows shown as a list or a grid. On every bind
 * it reads stored preference values that decide whether the thumbnail, duration, resolution and
 * size appear and how the name is trimmed. A tap opens VideoPlayActivity through the owning
 * VideoListFragment, or toggles the row's selection while multi-select is on; a long press toggles
 * selection. Selected positions live in a SparseBooleanArray that the fragment reads through
 * getSelectedIds and getSelectedCount. Each selection change calls the fragment's
 * BottomMenuHandlar.
 */
package com.drarenex.videoplayer.allvideoplayer.Ui.Adapters;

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
import com.drarenex.videoplayer.allvideoplayer.Extra.preferences;
import com.drarenex.videoplayer.allvideoplayer.Model.Video_Data;
import com.drarenex.videoplayer.allvideoplayer.R;
import com.drarenex.videoplayer.allvideoplayer.Ui.Activityes.MainActivity;
import com.drarenex.videoplayer.allvideoplayer.Ui.Activityes.VideoPlayActivity;
import com.drarenex.videoplayer.allvideoplayer.Ui.Fragments.VideoListFragment;
import com.drarenex.videoplayer.allvideoplayer.Utils.Utils;
import com.drarenex.videoplayer.allvideoplayer.widgets.CustomTextView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

public class FilesGridAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final ArrayList<Video_Data> filesData;
    /**
     * View type codes returned by getItemViewType and compared in onCreateViewHolder to choose the
     * row layout.
     */
    private static final int LIST_ITEM = 0;
    private static final int GRID_ITEM = 1;
    /**
     * Set only when the given context is a MainActivity, otherwise it stays null.
     */
    private MainActivity mainActivity;
    private final Utils utils;
    /**
     * True while at least one row is selected; it switches a tap from opening the player to
     * toggling selection.
     */
    public boolean multi_select_flag=false;
    /**
     * Passed on unchanged to the player as the "group" extra, converted to a string.
     */
    int group_pos=0;
    /**
     * Holds only selected positions: selectView stores true or deletes the key, so size() equals
     * the number of selected rows.
     */
    private SparseBooleanArray mSelectedItemsIds;
    /**
     * True means list layout, false means grid; it drives both the view type and the grid-only
     * thumbnail sizing in onBindViewHolder.
     */
    boolean isSwitchView = true;
    VideoListFragment activity;

    public FilesGridAdapter2(VideoListFragment activity,Context mContext, ArrayList<Video_Data> filesData,int group_pos) {

        this.mContext = mContext;
        this.filesData = filesData;
        this.group_pos = group_pos;
        this.activity = activity;

        Log.e("TAG", "FilesGridAdapter: "+filesData.size() );

        if (mContext instanceof MainActivity) {
            mainActivity = (MainActivity) mContext;
        }
        utils = new Utils(mContext);
        mSelectedItemsIds = new SparseBooleanArray();
        // Item ids come from getItemId, which returns the adapter position.
        setHasStableIds(true);
    }

    @Override
    public int getItemViewType(int position) {
       // Every item gets the same type, so the whole adapter switches between list and grid at
       // once.
       return isSwitchView ? LIST_ITEM : GRID_ITEM;
    }

    /**
     * Flips the layout mode and returns the new value (true for list). It does not notify
     * observers itself, so rows keep their old layout until they are rebound or recreated.
     */
    public boolean toggleItemViewType() {
        isSwitchView = !isSwitchView;
        return isSwitchView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {

        Log.d("TAG", "onCreateViewHolder: "+viewType);
        View itemView;
        if (viewType == LIST_ITEM) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_item, null);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_item_grid, null);
        }


        return new DataViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final Video_Data data = filesData.get(position);

        String mime_type =data.mime_type ;
        final DataViewHolder Dataholder = (DataViewHolder) holder;

            // A stored value of 0 for "thumbnail" turns on thumbnail loading; any other value
            // shows only the default image.
            if (preferences.getThumbnail(mContext, "thumbnail") == 0) {
                Dataholder.thumbnail.setVisibility(View.VISIBLE);
                Dataholder.default_image.setVisibility(View.GONE);
                try {
                    Dataholder.default_image.setVisibility(View.VISIBLE);
                    Dataholder.thumbnail.setVisibility(View.GONE);

                    Uri uri = Uri.fromFile(new File(data.path));
                    // In grid mode the thumbnail is forced to 500 pixels wide and center-cropped
                    // before loading, so grid cells get a uniform image.
                    if (!isSwitchView) {
                        Dataholder.thumbnail.getLayoutParams().width = 500;
                        Dataholder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        Dataholder.thumbnail.requestLayout();
                    }
                    // Glide loads a frame from the local file URI and shows the black colour on
                    // error. Both listener callbacks swap the default image for the thumbnail view
                    // and return false, so Glide still sets the result or error drawable on the
                    // target itself.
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

        // Duration is shown only when the "length" preference is 1. The stored duration must be an
        // integer string of milliseconds; for example "65000" becomes "01:05".
        if (preferences.getLength(mContext, "length") == 1) {
            Dataholder.duratio.setVisibility(View.VISIBLE);

            String duration = getDuration(Integer.valueOf(filesData.get(position).duration));
            Dataholder.duratio.setText(duration);
        } else {
            Dataholder.duratio.setVisibility(View.GONE);
        }

        // When "file_extention" is 2 the full title is kept and only a leading dot is dropped.
        // replaceFirst takes a regex in which "." matches any character, and here that first
        // character is the dot.
        if (preferences.getFileExtention(mContext, "file_extention") == 2) {
            String id = filesData.get(position).title;
            if (id.startsWith(".")) {
                id = id.replaceFirst(".", "");
            }
            Dataholder.video_name.setText(id);

        } else {

            String helloWorld = filesData.get(position).title;
            // Otherwise the text after the last dot is cut off, but only when the first dot is not
            // at index 0. For example "clip.mp4" becomes "clip", while ".hidden" is left as it is.
            if (helloWorld.indexOf(".") > 0) {
                helloWorld = helloWorld.substring(0, helloWorld.lastIndexOf("."));
            }
            Dataholder.video_name.setText(helloWorld);

        }
        // Resolution appears only when the preference is 3 and is built as width "x" height, for
        // example "1920x1080".
        if (preferences.getResolution(mContext, "resolution") == 3) {
            Dataholder.resolution.setVisibility(View.VISIBLE);

            String resulation = filesData.get(position).width + "x" + filesData.get(position).height;

            Dataholder.resolution.setText(resulation);

        } else {
            Dataholder.resolution.setVisibility(View.GONE);
        }


        Dataholder.date.setText(filesData.get(position).date);
        // Size appears only when the preference is 5. The stored size must be a decimal byte
        // count, because Long.parseLong throws on anything else.
        if (preferences.getSize(mContext, "size") == 5) {
            Dataholder.size.setVisibility(View.VISIBLE);
            String size = humanReadableByteCount(Long.parseLong(filesData.get(position).size));
            Dataholder.size.setText(String.valueOf(size));
        } else {
            Dataholder.size.setVisibility(View.GONE);
        }

        Dataholder.date.setText(filesData.get(position).date);
        if (preferences.getSize(mContext, "size") == 5) {
            Dataholder.size.setVisibility(View.VISIBLE);
            String size = humanReadableByteCount(Long.parseLong(filesData.get(position).size));
            Dataholder.size.setText(String.valueOf(size));
        } else {
            Dataholder.size.setVisibility(View.GONE);
        }


            // Colours are set on every bind, so a recycled row never keeps colours from an earlier
            // bind.
            Dataholder.duratio.setTextColor(ContextCompat.getColor(mContext,R.color.gray));
            Dataholder.video_name.setTextColor(ContextCompat.getColor(mContext,R.color.black));
            Dataholder.size.setTextColor(ContextCompat.getColor(mContext,R.color.gray));
            Dataholder.date.setTextColor(ContextCompat.getColor(mContext,R.color.gray));
            Dataholder.resolution.setTextColor(ContextCompat.getColor(mContext,R.color.gray));


        Dataholder.mainlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // In multi-select mode a tap behaves like a long press and only toggles this row.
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
                        // The full list goes to the player as a Serializable under "Data",
                        // together with the tapped position. The player can therefore step through
                        // the same list the adapter shows.
                        bundle.putSerializable("Data", filesData);

                        Intent intent = new Intent(mContext, VideoPlayActivity.class);
                        intent.putExtra("position", position);
                        intent.putExtra("group", String.valueOf(group_pos));
                        intent.putExtra("type", "folder");
                        intent.putExtras(bundle);

                        // Started from the fragment with request code 200, so the result comes
                        // back to VideoListFragment.onActivityResult rather than to the activity.
                        activity.startActivityForResult(intent, 200);
                }

            }
        });



        // Sets the selected background or the plain white one on each bind, so a recycled row
        // shows the state of its new position.
        Boolean checked = mSelectedItemsIds.get(position);
        if (checked != null) {
            if (checked) {
                ((DataViewHolder)holder).selection_bg.setBackgroundResource(R.drawable.bg_video_selected);
            } else {
                ((DataViewHolder)holder).selection_bg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
        }

        Dataholder.mainlayout.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                toggleSelection(position);
                return true;
            }

        });


    }

    /**
     * Caches the row's child views once per inflated layout. Both row layouts must contain every
     * id looked up here.
     */
    public static class DataViewHolder extends RecyclerView.ViewHolder  {
        CustomTextView duratio;
        private final RelativeLayout selection_bg;
        private final FrameLayout mainlayout;
        ImageView thumbnail,default_image;
        CustomTextView video_name, size, date, resolution;

        public DataViewHolder(View itemLayoutView) {
            super(itemLayoutView);


            duratio=  itemLayoutView.findViewById(R.id._time);
            selection_bg = itemLayoutView.findViewById(R.id.selection_bg);
            mainlayout = itemLayoutView.findViewById(R.id.mainlayout);
            thumbnail =  itemLayoutView.findViewById(R.id.video_img);
            default_image =  itemLayoutView.findViewById(R.id.default_img);
            video_name = itemLayoutView.findViewById(R.id.video_name);
            size = itemLayoutView.findViewById(R.id.size);
            date = itemLayoutView.findViewById(R.id.date);
            resolution = itemLayoutView.findViewById(R.id.resolution);

        }
    }
    /**
     * Clears every selection, redraws all rows, leaves multi-select mode and lets the fragment
     * update its bottom menu.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        multi_select_flag = false;
        activity.BottomMenuHandlar(mContext);
    }

    /**
     * Adds or removes one position and redraws all rows. It then turns multi-select on, or off
     * again when nothing is left selected. For example, unselecting the last selected row leaves a
     * count of 0, so the flag drops back to false before the fragment is told.
     */
    public  void selectView(int position, boolean value) {
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);
        notifyDataSetChanged();

        if (!multi_select_flag){
            this.multi_select_flag = true;
        }
        if(getSelectedCount() <= 0 ){
            this.multi_select_flag = false;
        }
        activity.BottomMenuHandlar(mContext);
    }

    public void toggleSelection(int position) {
        // A missing key reads as false, so the first toggle of a position selects it.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    /**
     * Splits milliseconds into hours, minutes and seconds by integer division, so leftover
     * milliseconds are dropped. For example 3725000 ms is 3725 s, giving "1:02:05", and 65000 ms
     * gives "01:05". A negative input such as -1000 ms yields seconds of -1 and an empty result.
     */
    public static String getDuration(int milliseconds) {
        int totalSeconds = milliseconds / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        StringBuilder mFormatBuilder =new StringBuilder();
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

    /**
     * Left-pads single-character numbers with one zero, so 7 becomes "07" and 12 stays "12".
     */
    public String DigitPad(long myNumber){

        String mNumber = String.valueOf(myNumber);
             /*2 digit formating*/

        if(mNumber.toString().length() < 2){
            mNumber = "0"+mNumber;
            return mNumber;
        }else{
            return mNumber;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return (null != filesData ? filesData.size() : 0);
    }
    /**
     * Picks the largest unit whose value is strictly above 1 and formats it with one decimal. For
     * example 1536 bytes gives k = 1.5, so "1.5 KB". Exactly 1024 bytes gives k = 1.0, which is
     * not above 1, so the result is "1024.0 B".
     */
    public String humanReadableByteCount(long bytes) {

        double b = bytes;

        double k = bytes / 1024.0;

        double m = ((bytes / 1024.0) / 1024.0);

        double g = (((bytes / 1024.0) / 1024.0) / 1024.0);

        double t = ((((bytes / 1024.0) / 1024.0) / 1024.0) / 1024.0);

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
