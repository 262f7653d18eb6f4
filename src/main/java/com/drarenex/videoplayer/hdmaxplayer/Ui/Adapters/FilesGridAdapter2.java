/*
 * Binds a list of video records to RecyclerView rows that can show as either a list or a grid, and
 * tracks which rows are selected. Each bind reads display preferences to decide whether the
 * thumbnail, duration, extension, resolution and size appear. Selection state is a
 * SparseBooleanArray keyed by adapter position, shared by the click and long-click handlers. Each
 * selection change notifies the adapter and calls the owning fragment's BottomMenuHandlar. Outside
 * selection mode, a tap starts VideoPlayActivity through the fragment. Static helpers format
 * durations and byte counts for the row text.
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
import com.drarenex.videoplayer.hdmaxplayer.Ui.Activityes.VideoPlayActivity;
import com.drarenex.videoplayer.hdmaxplayer.Ui.Fragments.VideoListFragment;
import com.drarenex.videoplayer.hdmaxplayer.Utils.Utils;
import com.drarenex.videoplayer.hdmaxplayer.widgets.CustomTextView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

public class FilesGridAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * While true, a tap on a row toggles its selection instead of opening the player; selectView
     * turns it on and off as selections appear and disappear.
     */
    public boolean multi_select_flag = false;
    /**
     * Sent to the player as the "group" extra, converted to a string.
     */
    int group_pos = 0;
    /**
     * True means every row uses the list layout and false means the grid layout; it applies to all
     * positions at once.
     */
    boolean isSwitchView = true;
    VideoListFragment activity;
    private final Context mContext;
    private final ArrayList<Video_Data> filesData;
    private final Utils utils;
    /**
     * Assigned only when the context is a MainActivity, so it stays null for any other context.
     */
    private MainActivity mainActivity;
    private final static int LIST_ITEM = 0;
    private final static int GRID_ITEM = 1;

    /**
     * Keys are adapter positions; only selected positions are stored, because selectView deletes a
     * key when it is deselected.
     */
    private SparseBooleanArray mSelectedItemsIds;

    public FilesGridAdapter2(VideoListFragment activity, Context context, ArrayList<Video_Data> data, int group_pos) {
        this.mContext = context;
        this.filesData = data;
        this.group_pos = group_pos;
        this.activity = activity;
        Log.e("TAG", "FilesGridAdapter: " + data.size());
        if (mContext instanceof MainActivity) {
            this.mainActivity = (MainActivity) context;
        }
        utils = new Utils(context);
        mSelectedItemsIds = new SparseBooleanArray();
        // Stable ids work here because getItemId returns the position itself.
        setHasStableIds(true);
    }

    @Override
    public int getItemViewType(int position) {
        return this.isSwitchView ? LIST_ITEM : GRID_ITEM;
    }

    /**
     * Flips the layout mode for all rows and returns the new value, where true is list and false
     * is grid.
     */
    public boolean toggleItemViewType() {
        this.isSwitchView = !this.isSwitchView;
        return isSwitchView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        Log.d("TAG", "onCreateViewHolder: "+viewType);
        if (viewType == LIST_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_item, null);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_item_grid, null);
        }
        return new DataViewHolder(view);
    }


    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        Video_Data data = this.filesData.get(position);
        String mime_type = data.mime_type;
        final DataViewHolder Dataholder = (DataViewHolder) holder;

        // A stored value of 0 turns thumbnails on; any other value shows only the default image.
        if (preferences.getThumbnail(mContext, "thumbnail") == 0) {
            Dataholder.thumbnail.setVisibility(View.VISIBLE);
            Dataholder.default_image.setVisibility(View.GONE);
            Uri uri;
            try {
                // The default image stays on screen until Glide reports back; both listener
                // callbacks then swap in the thumbnail view, and on failure that view shows the
                // black error color.
                Dataholder.default_image.setVisibility(View.VISIBLE);
                Dataholder.thumbnail.setVisibility(View.GONE);
                uri = Uri.fromFile(new File(data.path));
                // Grid cells get a fixed 500-pixel thumbnail width with centre cropping.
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
                                // Returning false lets Glide still place the resource or error
                                // drawable into the target.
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

        if (preferences.getLength(mContext, "length") == 1) {
            Dataholder.duratio.setVisibility(View.VISIBLE);
            Dataholder.duratio.setText(getDuration(this.filesData.get(position).duration));
        } else {
            Dataholder.duratio.setVisibility(View.GONE);
        }

        // A value of 2 keeps the extension and strips only a leading dot. Otherwise the text after
        // the last dot is cut, so "movie.final.mp4" becomes "movie.final". A name such as
        // ".hidden" is left unchanged because its first dot is at index 0.
        if (preferences.getFileExtention(mContext, "file_extention") == 2) {
            String name = this.filesData.get(position).title;
            if (name.startsWith(".")) {
                // replaceFirst takes a regex, and "." matches any character, but the startsWith
                // check guarantees that the first character removed is the dot itself.
                name = name.replaceFirst(".", "");
            }
            Dataholder.video_name.setText(name);
        } else {
            String helloWorld = this.filesData.get(position).title;
            if (helloWorld.indexOf(".") > 0) {
                helloWorld = helloWorld.substring(0, helloWorld.lastIndexOf("."));
            }
            Dataholder.video_name.setText(helloWorld);
        }

        if (preferences.getResolution(mContext, "resolution") == 3) {
            Dataholder.resolution.setVisibility(View.VISIBLE);
            Dataholder.resolution.setText(this.filesData.get(position).width + "x" + this.filesData.get(position).height);
        } else {
            Dataholder.resolution.setVisibility(View.GONE);
        }

        Dataholder.date.setText(this.filesData.get(position).date);


        if (preferences.getSize(mContext, "size") == 5) {
            Dataholder.size.setVisibility(View.VISIBLE);
            // The size field holds a decimal byte count as a string; Long.parseLong throws on any
            // text that is not a number.
            Dataholder.size.setText("" + humanReadableByteCount(Long.parseLong(this.filesData.get(position).size)));
        } else {
            Dataholder.size.setVisibility(View.GONE);
        }

        Dataholder.date.setText(this.filesData.get(position).date);

        if (preferences.getSize(mContext, "size") == 5) {
            Dataholder.size.setVisibility(View.VISIBLE);
            Dataholder.size.setText("" + humanReadableByteCount(Long.parseLong(this.filesData.get(position).size)));
        } else {
            Dataholder.size.setVisibility(View.GONE);
        }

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
                    // With multi-select off, a tap opens the player with the whole list, the
                    // tapped position and the group. Calling startActivityForResult on the
                    // fragment with request code 200 sends the result back to that fragment.
                    multi_select_flag = false;

                    ArrayList<Video_Data> tempList;
                    tempList = new ArrayList<Video_Data>();
                    for (Video_Data mediaFileListModel : filesData) {
                        if (mediaFileListModel.path != null) {
                            tempList.add(mediaFileListModel);
                        }
                    }

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Data", filesData);
                    Intent i = new Intent(mContext, VideoPlayActivity.class);
                    i.putExtra("position", position);
                    i.putExtra("group", String.valueOf(group_pos));
                    i.putExtra("type", "folder");
                    i.putExtras(bundle);
                    activity.startActivityForResult(i, 200);
                }

            }
        });

        // Each bound row is painted explicitly as selected or white, so a recycled holder does not
        // keep the highlight from an earlier position.
        Boolean checked = mSelectedItemsIds.get(position);
        if (checked != null) {
            if (checked) {
                Dataholder.selection_bg.setBackgroundResource(R.drawable.bg_video_selected);
            } else {
                Dataholder.selection_bg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
        }


        // A long press always toggles selection, so it is the usual way into multi-select mode;
        // returning true consumes the event so no click follows.
        Dataholder.mainlayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                toggleSelection(position);
                return true;
            }
        });
    }

    /**
     * Drops every selection at once, redraws all rows, leaves multi-select mode and lets the
     * fragment update its bottom menu.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        multi_select_flag = false;
        activity.BottomMenuHandlar(mContext);


    }

    /**
     * After storing or deleting the key, the flag is forced on and then turned back off only when
     * no key remains. For example, deselecting the last selected row leaves the flag false.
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

    public void toggleSelection(int position) {
        // SparseBooleanArray.get returns false for a missing key, so an unselected position
        // toggles to selected.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    /**
     * Counts only stored keys, which are all true because deselected keys are deleted.
     */
    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    /**
     * Returns the live array rather than a copy, so a caller sees later changes.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }


    /**
     * Holds the row views looked up by id; the list and grid layouts both have to provide these
     * ids.
     */
    public static class DataViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        ImageView default_image;
        CustomTextView video_name, duratio, size, date, resolution;
        private final RelativeLayout selection_bg;
        private final FrameLayout mainlayout;


        public DataViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            this.duratio = (CustomTextView) itemLayoutView.findViewById(R.id._time);
            selection_bg = (RelativeLayout) itemLayoutView.findViewById(R.id.selection_bg);
            this.mainlayout = (FrameLayout) itemLayoutView.findViewById(R.id.mainlayout);
            this.thumbnail = (ImageView) itemLayoutView.findViewById(R.id.video_img);
            this.default_image = (ImageView) itemLayoutView.findViewById(R.id.default_img);
            this.video_name = (CustomTextView) itemLayoutView.findViewById(R.id.video_name);

            this.size = (CustomTextView) itemLayoutView.findViewById(R.id.size);
            this.date = (CustomTextView) itemLayoutView.findViewById(R.id.date);
            this.resolution = (CustomTextView) itemLayoutView.findViewById(R.id.resolution);
        }

    }

    /**
     * Splits the milliseconds into whole hours, minutes and seconds. For example, 3725000 gives
     * 1:02:05 and 65000 gives 01:05. An input of -1000 makes sec equal -1, so it returns an empty
     * string.
     */
    public static String getDuration(int milliseconds) {
        int sec = (milliseconds / 1000) % 60;
        int min = (milliseconds / 1000) / 60 % 60;
        int hours = (milliseconds / 1000) / 3600;

        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        mFormatBuilder.setLength(0);


        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, min, sec).toString();
        } else if (sec == -1) {
            return mFormatter.format("").toString();
        } else {
            return mFormatter.format("%02d:%02d", min, sec).toString();
        }
    }

    /**
     * Left-pads single-character values with a zero, so 5 becomes "05" while 12 and -5 stay as
     * they are.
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
        // A null list counts as zero rows.
        return (null != filesData ? filesData.size() : 0);
    }


    /**
     * Picks the largest binary unit whose value is strictly above 1, using one decimal formatted
     * in the default locale. For example, 1536 gives "1.5 KB", but exactly 1024 gives "1024.0 B"
     * because k equals 1 and does not pass the check.
     */
    public String humanReadableByteCount(final long size) {
        double b = size;
        double k = size / 1024.0;
        double m = size / 1024.0 / 1024.0;
        double g = size / 1024.0 / 1024.0 / 1024.0;
        double t = size / 1024.0 / 1024.0 / 1024.0 / 1024.0;

        DecimalFormat dec = new DecimalFormat("0.0");
        String hr_size;
        if (t > 1) {
            hr_size = dec.format(t).concat(" TB");
        } else if (g > 1) {
            hr_size = dec.format(g).concat(" GB");
        } else if (m > 1) {
            hr_size = dec.format(m).concat(" MB");
        } else if (k > 1) {
            hr_size = dec.format(k).concat(" KB");
        } else {
            hr_size = dec.format(b).concat(" B");
        }
        return hr_size;
    }

}
