/*
 * Adapter that shows a list of videos in a RecyclerView, as either list or grid rows, and tracks
 * which rows are selected. Each bind reads the display preferences to decide whether to show the
 * thumbnail, duration, resolution, size and file extension. A tap opens the player with the whole
 * list when no row is selected; a long press, or a tap while rows are selected, toggles selection
 * instead. Selection is kept in a position-keyed SparseBooleanArray, and each change reports back
 * to the owning fragment through BottomMenuHandlar so it can update its menu.
 */
package com.drarenex.videoplayer.maxplayer.Ui.Adapters;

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
import com.drarenex.videoplayer.maxplayer.Extra.preferences;
import com.drarenex.videoplayer.maxplayer.Model.Video_Data;
import com.drarenex.videoplayer.maxplayer.R;
import com.drarenex.videoplayer.maxplayer.Ui.Activityes.MainActivity;
import com.drarenex.videoplayer.maxplayer.Ui.Activityes.VideoPlayActivity;
import com.drarenex.videoplayer.maxplayer.Ui.Fragments.VideoListFragment;
import com.drarenex.videoplayer.maxplayer.Utils.Utils;
import com.drarenex.videoplayer.maxplayer.widgets.CustomTextView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

public class FilesGridAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Fragment that launches the player and receives selection updates; it is called on every
	 * selection change.
	 */
	VideoListFragment activity;
	/**
	 * True while at least one row is selected; it switches a tap from playing to toggling.
	 */
	public boolean multi_select_flag = false;
	private static final int LIST_ITEM = 0;
	private static final int GRID_ITEM = 1;

	private final Context mContext;
	private MainActivity mainActivity;
	private final ArrayList<Video_Data> filesData;
	private final Utils utils;
	/**
	 * Group index passed to the player as a string extra.
	 */
	int group_pos = 0;
	/**
	 * True means list rows and false means grid rows; every row uses the same type.
	 */
	boolean isSwitchView = true;

	/**
	 * Holds only selected positions, because deselection deletes the key, so its size is the
	 * selected count.
	 */
	private SparseBooleanArray mSelectedItemsIds;

	public FilesGridAdapter2(VideoListFragment activity, Context mContext,
			ArrayList<Video_Data> filesData, int group_pos) {
		this.mContext = mContext;
		this.filesData = filesData;
		this.group_pos=group_pos;
		this.activity = activity;

		Log.e("TAG", "FilesGridAdapter: "+filesData.size());

		// mainActivity is set only when the context is a MainActivity, otherwise it stays null.
		if (mContext instanceof MainActivity) {
			mainActivity = (MainActivity) mContext;
		}
		this.utils = new Utils(mContext);

		mSelectedItemsIds = new SparseBooleanArray();
		// Ids are positions, see getItemId.
		setHasStableIds(true);
	}

	@Override
	public int getItemViewType(int position) {
		return isSwitchView ? LIST_ITEM : GRID_ITEM;
	}

	/**
	 * Flips between list and grid and returns the new mode, true meaning list.
	 */
	public boolean toggleItemViewType() {
		isSwitchView = !isSwitchView;
		return isSwitchView;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		Log.d("TAG", "onCreateViewHolder: "+ viewType);
		View itemView;
		if (viewType == LIST_ITEM) {
			// Inflating with a null parent means the root layout params from the XML are not
			// applied.
			itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_item, null);
		} else {
			itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_item_grid, null);
		}

		return new DataViewHolder(itemView);
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
		final Video_Data data = filesData.get(position);
		String mime_type = data.mime_type;
		final DataViewHolder Dataholder = (DataViewHolder) holder1;

		// Thumbnails are loaded only when this preference is 0, otherwise only the default image
		// shows.
		if (preferences.getThumbnail(mContext, "thumbnail") == 0) {
			Dataholder.thumbnail.setVisibility(View.VISIBLE);
			Dataholder.default_image.setVisibility(View.GONE);
			// The default image stays visible until Glide reports either success or failure, and
			// both callbacks then swap in the thumbnail view, which shows black on error.
			try {
				Dataholder.default_image.setVisibility(View.VISIBLE);
				Dataholder.thumbnail.setVisibility(View.GONE);
				final Uri uri = Uri.fromFile(new File(data.path));

				// Grid rows get a fixed 500 pixel wide, center-cropped thumbnail.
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
								// Returning false lets Glide go on to apply its error drawable.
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
			} catch (Exception ignored) {
			}

		} else {
			Dataholder.thumbnail.setVisibility(View.GONE);
			Dataholder.default_image.setVisibility(View.VISIBLE);
		}

		// Duration appears only when this preference is 1.
		if (preferences.getLength(mContext, "length") == 1) {
			Dataholder.duratio.setVisibility(View.VISIBLE);
			Dataholder.duratio.setText(getDuration(filesData.get(position).duration));
		} else {
			Dataholder.duratio.setVisibility(View.GONE);
		}

		// At preference value 2 the full title is kept and only a leading dot is removed, so
		// ".clip.mp4" becomes "clip.mp4".
		if (preferences.getFileExtention(mContext, "file_extention") == 2) {
			String name = filesData.get(position).title;
			if(name.startsWith(".")) {
				name=name.replaceFirst(".", "");
			}
			Dataholder.video_name.setText(name);
		} else {
			String helloWorld = filesData.get(position).title;
			// Otherwise the text from the last dot on is cut off: "a.b.mp4" becomes "a.b", while
			// ".hidden" has its dot at index 0 and stays as is.
			if (helloWorld.indexOf(".") > 0) {
				helloWorld = helloWorld.substring(0, helloWorld.lastIndexOf("."));
			}
			Dataholder.video_name.setText(helloWorld);
		}

		// Resolution appears only when this preference is 3, as width x height, for example
		// "1920x1080".
		if (preferences.getResolution(mContext, "resolution") == 3) {
			Dataholder.resolution.setVisibility(View.VISIBLE);
			Dataholder.resolution.setText(filesData.get(position).width+"x"+filesData.get(position).height);
		} else {
			Dataholder.resolution.setVisibility(View.GONE);
		}

		Dataholder.date.setText(filesData.get(position).date);
		// Size appears only when this preference is 5; the stored size string must parse as a
		// long, or Long.parseLong throws NumberFormatException.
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

		// Text colours are set on every bind so recycled holders always get the same colours.
		Dataholder.duratio.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
		Dataholder.video_name.setTextColor(ContextCompat.getColor(mContext, R.color.black));
		Dataholder.size.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
		Dataholder.date.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
		Dataholder.resolution.setTextColor(ContextCompat.getColor(mContext, R.color.gray));

		Dataholder.mainlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// While selecting, a tap toggles this row instead of opening the player.
				if (multi_select_flag == true) {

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
					// The full list and the tapped position are passed, so the player starts at
					// this item within the list.
					bundle.putSerializable("Data", filesData);
					Intent intent = new Intent(mContext, VideoPlayActivity.class);
					intent.putExtra("position", position);
					intent.putExtra("group", String.valueOf(group_pos));
					intent.putExtra("type", "folder");
					intent.putExtras(bundle);
					// Started through the fragment with request code 200, so the result goes back
					// to that fragment.
					activity.startActivityForResult(intent, 200);
				}
			}
		});

		// SparseBooleanArray.get gives false for positions it does not hold, so unselected rows
		// get a white background, which also clears any highlight left on a recycled holder.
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
				// A long press always toggles selection, so it is the way into selection mode.
				toggleSelection(position);

				return true;
			}
		});
	}

	/**
	 * Clears every selection by replacing the array, rebinds all rows and leaves selection mode.
	 */
	public void removeSelection() {
		mSelectedItemsIds = new SparseBooleanArray();
		notifyDataSetChanged();
		multi_select_flag = false; // flag for toggle widget
		activity.BottomMenuHandlar(mContext);
	}

	/**
	 * Stores true or removes the key, rebinds all rows, then keeps the flag on only while the
	 * count is above zero, for example deselecting the last row turns selection mode off.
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

	// Toggle selection methods
	public void toggleSelection(int position) {
		// Positions that are not stored read as false, so the first toggle selects.
		selectView(position, !mSelectedItemsIds.get(position));
	}

	// Get number of selected item counts
	public int getSelectedCount() {
		return mSelectedItemsIds.size();
	}

	// Return all selected ids
	public SparseBooleanArray getSelectedIds() {
		// Returns the live array itself, so a caller that changes it changes the adapter's
		// selection.
		return mSelectedItemsIds;
	}

	/**
	 * Looks up every child view once per inflated row so binding does not search the view tree
	 * again.
	 */
	public static class DataViewHolder extends RecyclerView.ViewHolder {

		CustomTextView video_name, size, duratio, date, resolution;

		ImageView thumbnail, default_image;
		private final FrameLayout mainlayout;
		private final RelativeLayout selection_bg;

		public DataViewHolder(View itemLayoutView) {
			super(itemLayoutView);

			duratio = itemLayoutView.findViewById(R.id._time);

			selection_bg = itemLayoutView.findViewById(R.id.selection_bg);
			mainlayout = itemLayoutView.findViewById(R.id.mainlayout);

			thumbnail = itemLayoutView.findViewById(R.id.video_img);
			default_image = itemLayoutView.findViewById(R.id.default_img);
			video_name = itemLayoutView.findViewById(R.id.video_name);
			size = itemLayoutView.findViewById(R.id.size);
			date = itemLayoutView.findViewById(R.id.date);
			resolution = itemLayoutView.findViewById(R.id.resolution);
		}
	}

	/* Function to get Video Duration */
	public static String getDuration(int milliseconds) {
		int seconds = (int) (milliseconds / 1000) % 60;
		int minutes = (int) ((milliseconds / (1000 * 60)) % 60);
		int hours = (int) (milliseconds / (1000 * 60 * 60));

		StringBuilder mFormatBuilder = new StringBuilder();
		// Formats with the default locale; the builder is new for each call.
		Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
		mFormatBuilder.setLength(0);
		return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() :
				seconds == -1 ? mFormatter.format("").toString() : mFormatter.format("%02d:%02d", minutes, seconds).toString();

	}

	/**
	 * Pads to two digits: 7 becomes "07" and 12 stays "12"; -5 is already two characters and stays
	 * "-5".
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
		// The id is simply the row position.
		return position;
	}


	@Override
	public int getItemCount() {
		return filesData == null ? 0 : filesData.size();
	}

	/**
	 * Picks the largest unit whose value is strictly above 1: 1536 gives "1.5 KB", while exactly
	 * 1024 gives "1024.0 B", since k is 1.0 and not greater than 1.
	 */
	public String humanReadableByteCount(long bytes) {
		double b = bytes;
		double k = bytes/1024.0;
		double m = ((bytes/1024.0)/1024.0);
		double g = (((bytes/1024.0)/1024.0)/1024.0);
		double t = ((((bytes/1024.0)/1024.0)/1024.0)/1024.0);

		// DecimalFormat uses the default locale, so the decimal separator can be a comma.
		DecimalFormat dec = new DecimalFormat("0.0");

		String hrSize;

		if ( t>1 ) {
			hrSize = dec.format(t).concat(" TB");
		} else if ( g>1 ) {
			hrSize = dec.format(g).concat(" GB");
		} else if ( m>1 ) {
			hrSize = dec.format(m).concat(" MB");
		} else if ( k>1 ) {
			hrSize = dec.format(k).concat(" KB");
		} else {
			hrSize = dec.format(b).concat(" B");
		}

		return hrSize;
	}
}
