/*
 * RecyclerView adapter that shows a list of Video_Data either as list rows or as grid cells, with
 * one layout mode shared by all items. onBindViewHolder fills each holder from the item and from
 * display preferences (thumbnail, duration, extension, resolution, size). A tap either toggles the
 * item's selection or opens VideoPlayActivity through the owning fragment. Selection lives in a
 * SparseBooleanArray keyed by position: selectView updates it, recomputes multi_select_flag and
 * asks the fragment to refresh its bottom menu. Static and instance helpers format durations and
 * byte counts.
 */
package com.drarenex.videoplayer.xxvideoplayerdownloader.Ui.Adapters;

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
import com.drarenex.videoplayer.xxvideoplayerdownloader.Extra.preferences;
import com.drarenex.videoplayer.xxvideoplayerdownloader.Model.Video_Data;
import com.drarenex.videoplayer.xxvideoplayerdownloader.R;
import com.drarenex.videoplayer.xxvideoplayerdownloader.Ui.Activityes.MainActivity;
import com.drarenex.videoplayer.xxvideoplayerdownloader.Ui.Activityes.VideoPlayActivity;
import com.drarenex.videoplayer.xxvideoplayerdownloader.Ui.Fragments.VideoListFragment;
import com.drarenex.videoplayer.xxvideoplayerdownloader.Utils.Utils;
import com.drarenex.videoplayer.xxvideoplayerdownloader.widgets.CustomTextView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

public class FilesGridAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int LIST_ITEM = 0;
    private static final int GRID_ITEM = 1;
    private final ArrayList<Video_Data> filesData;
    private final Context mContext;
    /**
     * True while at least one item is selected; it decides whether a tap selects or plays, and
     * selectView keeps it in step with the selection count.
     */
    public boolean multi_select_flag=false;
    private final Utils utils;
    private MainActivity mainActivity;
    /**
     * Keyed by adapter position and holds only true values, because selectView deletes deselected
     * keys; removeSelection swaps in a fresh instance.
     */
    private SparseBooleanArray mSelectedItemsIds;
    int group_pos=0;
    VideoListFragment activity;
    /**
     * True means list layout; getItemViewType ignores position, so this one flag picks the layout
     * for every row.
     */
    boolean isSwitchView = true;

    public FilesGridAdapter2(VideoListFragment activity, Context context, ArrayList<Video_Data> files, int group_pos) {
        mContext = context;
        filesData = files;
        this.group_pos=group_pos;
        this.activity=activity;
        Log.e("TAG", "FilesGridAdapter: "+filesData.size() );

        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }

        utils = new Utils(context);
        mSelectedItemsIds = new SparseBooleanArray();
        // Ids come from getItemId, which returns the position itself.
        setHasStableIds(true);

    }

    @Override
    public int getItemViewType(int position) {
        // toggleItemViewType does not notify the RecyclerView, so rows already bound keep their
        // old layout until the caller triggers a rebind.
        return isSwitchView ? LIST_ITEM : GRID_ITEM;
    }

    /**
     * Flips the mode and returns the new value, true meaning list layout.
     */
    public boolean toggleItemViewType () {
        isSwitchView = !isSwitchView;
        return isSwitchView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        Log.d("TAG", "onCreateViewHolder: "+viewType);
        if (viewType == LIST_ITEM) {
            itemView=LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_item,null);;
        } else {

            itemView=LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_item_grid,null);;
        }
        return new DataViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final Video_Data data = filesData.get(position);
        final String mime_type =data.mime_type;
        final DataViewHolder Dataholder = (DataViewHolder)holder;
        // Only a thumbnail preference of 0 loads a real frame through Glide; any other value shows
        // the default image alone.
        if (preferences.getThumbnail(mContext,"thumbnail")== 0) {
            Dataholder.thumbnail.setVisibility(View.VISIBLE);
            Dataholder.default_image.setVisibility(View.GONE);

            try {
                // The default image stays visible while Glide loads; both listener callbacks swap
                // it for the thumbnail, and on failure error() puts R.color.black into the
                // thumbnail view.
                Dataholder.default_image.setVisibility(View.VISIBLE);
                Dataholder.thumbnail.setVisibility(View.GONE);
                Uri uri = Uri.fromFile(new File(data.path));

                // In grid mode the thumbnail is forced to 500 px wide and center-cropped to fill
                // the cell.
                if (!(isSwitchView)){
                    Dataholder.thumbnail.getLayoutParams().width=500;
                    Dataholder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Dataholder.thumbnail.requestLayout();
                }

                Glide.with(mContext).
                        load(uri).

                        error(R.color.black)
                        .listener(new RequestListener<Uri, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
                                Dataholder.default_image.setVisibility(View.GONE);
                                Dataholder.thumbnail.setVisibility(View.VISIBLE);
                                // Returning false lets Glide go on and set the error drawable into
                                // the target.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                Dataholder.default_image.setVisibility(View.GONE);
                                Dataholder.thumbnail.setVisibility(View.VISIBLE);
                                // Returning false lets Glide set the loaded drawable into the view
                                // itself.
                                return false;
                            }
                        })
                        .into(Dataholder.thumbnail);
            }
            catch (Exception e){
                // thumbnail loading is best-effort; the default image stays shown
            }



        }
        else {
            Dataholder.thumbnail.setVisibility(View.GONE);
            Dataholder.default_image.setVisibility(View.VISIBLE);
        }


        // Duration appears only when the length preference is 1; getDuration turns the millisecond
        // value into text.
        if (preferences.getLength(mContext,"length") == 1) {
            Dataholder.duratio.setVisibility(View.VISIBLE);
            Dataholder.duratio.setText(getDuration(filesData.get(position).duration));
        }
        else {
            Dataholder.duratio.setVisibility(View.GONE);
        }



        // A value of 2 keeps the extension and drops only a leading dot; replaceFirst takes a
        // regex, but since the name starts with a dot the first character removed is that dot, so
        // ".clip.mp4" becomes "clip.mp4".
        if (preferences.getFileExtention(mContext,"file_extention") == 2){//with extention
            String name= filesData.get(position).title;
            if (name.startsWith(".")) {
                name = name.replaceFirst(".","");
            }

            Dataholder.video_name.setText(name);
        }
        else {
            String helloWorld= filesData.get(position).title;
            // The extension is cut at the last dot only when some dot sits after the first
            // character: "clip.final.mp4" becomes "clip.final", while ".mp4" (dot at index 0) is
            // kept as is.
            if (helloWorld.indexOf(".") > 0) {
                helloWorld = helloWorld.substring(0, helloWorld.lastIndexOf("."));
            }

            Dataholder.video_name.setText(helloWorld);
        }



        // With a resolution preference of 3 the text reads width x height, e.g. "1920x1080".
        if (preferences.getResolution(mContext,"resolution")==3){
            Dataholder.resolution.setVisibility(View.VISIBLE);
            Dataholder.resolution.setText(filesData.get(position).width+"x"+filesData.get(position).height);
        }
        else {
            Dataholder.resolution.setVisibility(View.GONE);
        }

        Dataholder.date.setText(filesData.get(position).date);

        // The size field is a string parsed as a long, so non-numeric text would throw
        // NumberFormatException out of the bind.
        if (preferences.getSize(mContext,"size")==5) {
            Dataholder.size.setVisibility(View.VISIBLE);
            Dataholder.size.setText(String.valueOf(humanReadableByteCount(Long.parseLong(filesData.get(position).size))));
        }
        else {
            Dataholder.size.setVisibility(View.GONE);
        }
        Dataholder.date.setText(filesData.get(position).date);

        if (preferences.getSize(mContext,"size")==5) {
            Dataholder.size.setVisibility(View.VISIBLE);
            Dataholder.size.setText(String.valueOf(humanReadableByteCount(Long.parseLong(filesData.get(position).size))));
        }
        else {
            Dataholder.size.setVisibility(View.GONE);
        }
        // Colors are set on every bind because holders are recycled between rows.
        Dataholder.duratio.setTextColor(ContextCompat.getColor(mContext, R.color.gray));

        Dataholder.video_name.setTextColor(ContextCompat.getColor(mContext, R.color.black));

        Dataholder.size.setTextColor(ContextCompat.getColor(mContext, R.color.gray));

        Dataholder.date.setTextColor(ContextCompat.getColor(mContext, R.color.gray));

        Dataholder.resolution.setTextColor(ContextCompat.getColor(mContext, R.color.gray));


        Dataholder.mainlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In selection mode a tap only toggles this item; otherwise it opens the player.
                if (multi_select_flag) {

                    toggleSelection(position);

                } else {
                    multi_select_flag=false;
                    ArrayList<Video_Data> tempList = new ArrayList<>();
                    for (Video_Data mediaFileListModel : filesData) {
                        if (mediaFileListModel.path != null)
                            tempList.add(mediaFileListModel);

                    }

                    // The whole filesData list goes into the "Data" extra with the tapped
                    // position, the group index as a string and type "folder"; launching from the
                    // fragment with request code 200 routes the result to the fragment's
                    // onActivityResult.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Data", filesData);

                    Intent intent=new Intent(mContext, VideoPlayActivity.class);
                    intent.putExtra("position",position);
                    intent.putExtra("group", String.valueOf(group_pos));
                    intent.putExtra("type", "folder");
                    intent.putExtras(bundle);
                    activity.startActivityForResult(intent,200);
                }
            }
        });

        // SparseBooleanArray.get returns false for missing keys, so the else branch resets
        // recycled, unselected rows to white.
        final Boolean checked = mSelectedItemsIds.get(position);
        if (checked != null) {
            if (checked) {
                Dataholder.selection_bg.setBackgroundResource(R.drawable.bg_video_selected);
            } else {
                Dataholder.selection_bg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
        }

        Dataholder.mainlayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press toggles even outside selection mode, and selectView then switches
                // selection mode on.
                toggleSelection(position);
                return true;
            }
        });


    }

    /**
     * Clears every selection, redraws all rows, leaves selection mode and lets the fragment update
     * its bottom menu.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        multi_select_flag=false;
        activity.BottomMenuHandlar(mContext);
    }
    /**
     * True stores the key, false deletes it, so size() equals the number of selected items; e.g.
     * selecting position 3 then deselecting it leaves size 0 and turns multi_select_flag back off.
     */
    public void selectView(int position, boolean value) {
        if (value){
            mSelectedItemsIds.put(position, value);
        }
        else{
            mSelectedItemsIds.delete(position);
        }

        // A full rebind lets every row repaint its selection background from the updated array.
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
        // Unknown positions read as false, so the first toggle of a position selects it.
        selectView(position, !mSelectedItemsIds.get(position));
    }



    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }


    /**
     * Returns the live array rather than a copy; after removeSelection a reference taken earlier
     * no longer reflects the adapter.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    /**
     * Splits milliseconds into h/m/s: 3725000 becomes "1:02:05" and 65000 becomes "01:05"; the
     * empty-string branch is reached for an input such as -1000, where sec is -1 and hours 0.
     */
    public static String getDuration(int milliseconds) {
        int sec = (milliseconds / 1000) % 60;
        int min = (milliseconds / 1000) / 60 % 60;
        int hours = (milliseconds / 1000) / 3600;

        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        mFormatBuilder.setLength(0);

        if (hours > 0)
            return mFormatter.format("%d:%02d:%02d", hours, min, sec).toString();

        else if (sec == -1)
            return mFormatter.format("").toString();

        else
            return mFormatter.format("%02d:%02d", min, sec).toString();

    }

    /**
     * Left-pads single-character numbers with a zero: 7 gives "07", 12 stays "12".
     */
    public String DigitPad(long myNumber) {
        String mNumber = String.valueOf(myNumber);
        if (mNumber.toString().length() < 2){
            mNumber =  "0"+mNumber;
        }
        return mNumber;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return (filesData == null) ? 0 : filesData.size();

    }

    /**
     * Each unit must be strictly above 1, so 1024 bytes gives k = 1.0 and falls through to "1024.0
     * B", while 1536 gives "1.5 KB"; DecimalFormat follows the default locale, so the decimal
     * separator may be a comma.
     */
    public String humanReadableByteCount(long bytes) {
        double b = bytes;
        double k = bytes/1024.0;
        double m = ((bytes/1024.0)/1024.0);
        double g = (((bytes/1024.0)/1024.0)/1024.0);
        double t = ((((bytes/1024.0)/1024.0)/1024.0)/1024.0);

        DecimalFormat dec = new DecimalFormat("0.0");
        String hrSize;

        if ( t>1 ) {
            hrSize =dec.format(t).concat(" TB");

        } else if ( g>1 ) {
            hrSize =dec.format(g).concat(" GB");

        } else if ( m>1 ) {
            hrSize =dec.format(m).concat(" MB");

        } else if ( k>1 ) {
            hrSize =dec.format(k).concat(" KB");

        } else {
            hrSize =dec.format(b).concat(" B");

        }

        return hrSize;
    }

    /**
     * Caches the row's view lookups; both row layouts use this one holder, so each must contain
     * all these ids.
     */
    public static class DataViewHolder extends RecyclerView.ViewHolder {
        CustomTextView date;
        CustomTextView resolution;
        CustomTextView size;
        CustomTextView duratio;
        CustomTextView video_name;
        ImageView thumbnail,default_image;
        private final FrameLayout mainlayout;
        private final RelativeLayout selection_bg;
        public DataViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            duratio = (CustomTextView) itemLayoutView.findViewById(R.id._time);
            selection_bg = (RelativeLayout)itemLayoutView.findViewById(R.id.selection_bg);
            mainlayout = (FrameLayout) itemLayoutView.findViewById(R.id.mainlayout);
            thumbnail = (ImageView) itemLayoutView.findViewById(R.id.video_img);
            default_image = (ImageView) itemLayoutView.findViewById(R.id.default_img);
            video_name = (CustomTextView) itemLayoutView.findViewById (R.id.video_name);
            size = (CustomTextView) itemLayoutView.findViewById(R.id.size);
            date = (CustomTextView) itemLayoutView.findViewById(R.id.date);
            resolution = (CustomTextView) itemLayoutView.findViewById(R.id.resolution);

        }
    }
}
