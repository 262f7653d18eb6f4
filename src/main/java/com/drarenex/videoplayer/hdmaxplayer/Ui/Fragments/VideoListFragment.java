/*
 * Shows a list of Video_Data items that a caller passes in through the fragment arguments, in a
 * RecyclerView backed by a static FilesGridAdapter2. A bottom toolbar acts on the adapter's
 * current selection to select all, delete or share items. Deleting removes MediaStore rows and
 * list entries, then starts NewGetFilesService with a ResultReceiver to rescan. The options menu
 * saves a sort order and a set of visible fields to preferences; the Song_Data task then writes
 * one preference per field and refreshes the adapters. Further dialogs open a network stream URL,
 * handle ad removal and report a missing connection.
 */
package com.drarenex.videoplayer.hdmaxplayer.Ui.Fragments;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.drarenex.videoplayer.hdmaxplayer.AppController;
import com.drarenex.videoplayer.hdmaxplayer.Extra.ConnectionDetector;
import com.drarenex.videoplayer.hdmaxplayer.Extra.preferences;
import com.drarenex.videoplayer.hdmaxplayer.Model.Video_Data;
import com.drarenex.videoplayer.hdmaxplayer.R;
import com.drarenex.videoplayer.hdmaxplayer.Services.NewGetFilesService;
import com.drarenex.videoplayer.hdmaxplayer.Ui.Activityes.ActivityAboutUs;
import com.drarenex.videoplayer.hdmaxplayer.Ui.Activityes.MainActivity;
import com.drarenex.videoplayer.hdmaxplayer.Ui.Activityes.SettingActivity;
import com.drarenex.videoplayer.hdmaxplayer.Ui.Activityes.VideoPlayActivity;
import com.drarenex.videoplayer.hdmaxplayer.Ui.Adapters.FilesGridAdapter2;
import com.drarenex.videoplayer.hdmaxplayer.Utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

/**
 * Build instances through setTital so the arguments carry "FilesList"; the adapter built here is
 * kept in a static field that other code can reach.
 */
public class VideoListFragment extends Fragment {

	private ProgressBar images_loader;
	Context mContext;
	public MainActivity MAIN_ACTIVITY;
	private Utils utils;
	private VideoListFragment context;
	private Menu menu;
	private MenuItem menu_removeads;
	/**
	 * Static, so AfterGetData replaces it on every view creation; the bottom-menu handlers and the
	 * result receiver use it unchecked, so they need AfterGetData to have run first.
	 */
	public static FilesGridAdapter2 imagesListAdapter2;
	private RecyclerView Image_recyclerview;
	private LinearLayout noMediaLayout;
	private GetFilesResultReceiver resultReceiever;
	private ArrayList<Video_Data> tempPhotoList;
	Button btn1;
	private boolean mUseBackKey;
	RelativeLayout toolbar_bottom;
	ImageButton menu_delete,menu_share,menu_allselect;
	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	LinearLayout lin_last_play;
	/**
	 * Group index handed to the player as a string and parsed with Integer.valueOf for the
	 * adapter; the delete handler sets it to an empty string when every item was selected.
	 */
	String group_pos="0";
	/**
	 * Working list: replaced by the "FilesList" argument in initView, then sorted in place by
	 * shorArraylist and shrunk by the delete handler.
	 */
	ArrayList<Video_Data> getArgument = new ArrayList<Video_Data>();

	/**
	 * Puts the list under "FilesList" as a Serializable and the title under the key read from the
	 * title string resource, so Video_Data must be serializable to go in the bundle.
	 */
	public static VideoListFragment setTital(String videoData, ArrayList<Video_Data> videodata) {
		VideoListFragment fragment = new VideoListFragment();
		Bundle args = new Bundle();
		args.putSerializable("FilesList", videodata);
		args.putString(AppController.getInstance().getString(R.string.title), videoData);
		fragment.setArguments(args);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,

			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_video_list2, container, false);
		setHasOptionsMenu(true);
		mContext = getActivity();
		mUseBackKey = true;
		Log.e("TAGG", "onCreate view:-------------- ");
		context = this;
		mContext = getActivity();
		utils = new Utils(getActivity());
		// MAIN_ACTIVITY stays null when the host activity is anything other than MainActivity.
		if (mContext instanceof MainActivity) {
			MAIN_ACTIVITY = ((MainActivity) mContext);
		}
		// initView runs last because it builds the adapter, which needs mContext to be set
		// already.
		initView(view);
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
	}


	/**
	 * Binds the views, hides the bottom toolbar until something is selected, wires its buttons,
	 * samples connectivity once, then loads the argument list and builds the adapter.
	 */
	private void initView(View view) {
		lin_last_play = (LinearLayout) view.findViewById(R.id.lin_last_play);
		images_loader = (ProgressBar) view.findViewById(R.id.images_loader);
		noMediaLayout = (LinearLayout) view.findViewById(R.id.noMediaLayout);
		Image_recyclerview = (RecyclerView) view.findViewById(R.id.Image_recyclerview2);
		toolbar_bottom = (RelativeLayout) view.findViewById(R.id.toolbar_bottom);
		toolbar_bottom.setVisibility(View.GONE);
		menu_allselect = (ImageButton) view.findViewById(R.id.menu_allselect);
		menu_delete = (ImageButton) view.findViewById(R.id.menu_delete);
		menu_share = (ImageButton) view.findViewById(R.id.menu_share);
		// The listeners only touch imagesListAdapter2 when clicked, so attaching them before
		// AfterGetData builds the adapter works.
		onBottomMenuClickEvent();
		cd = new ConnectionDetector(getActivity());

		// Check if Internet present
		isInternetPresent = cd.isConnectingToInternet();

		// Without arguments the field keeps its empty initial list, and AfterGetData still builds
		// an adapter over zero items.
		if (getArguments() != null) {
			getArgument = (ArrayList<Video_Data>) getArguments().getSerializable("FilesList");
		}
		AfterGetData();
	}


	private void AfterGetData() {
		Log.e("TAG", "AfterGetData: "+getArgument.size());
		// For an empty non-null list the second test is false, so control takes the else branch
		// and an empty adapter is installed.
		if (getArgument.size() <= 0 && getArgument == null) {
			Toast.makeText(getActivity(), "No any data", Toast.LENGTH_SHORT).show();
		} else {
			Image_recyclerview.setAdapter(imagesListAdapter2);
			Image_recyclerview.setVisibility(View.VISIBLE);
			// Starts as a vertical list; ChangeViewType can later swap this for a two-column grid.
			final LinearLayoutManager linearlayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
			Image_recyclerview.setLayoutManager(linearlayoutManager);
			// The adapter receives this fragment, the context, the list and the parsed group
			// index; for example, group_pos "0" becomes 0.
			imagesListAdapter2 = new FilesGridAdapter2(this, mContext, getArgument, Integer.valueOf(group_pos));
			Image_recyclerview.setAdapter(imagesListAdapter2);

			
		}
		lin_last_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the first item is checked against the last played title
				int i = 0;
				// With an empty list the click does nothing.
				if (i < getArgument.size()) {
					Log.e("TAG", "onBindViewHolder: "+ preferences.getSettings(mContext, getArgument.get(i).bucket_name) + "   >   " + getArgument.get(i).title+" >> "+i);
					// The saved setting keyed by the first item's bucket name is compared with
					// that item's title; both branches start the player at position 0 with type
					// "lastplay" and differ only in what they log.
					if (preferences.getSettings(mContext, getArgument.get(i).bucket_name).equals(getArgument.get(i).title)) {
						Log.e("TAG", "onClick:------ " + group_pos);
						int postion = i;
						Intent i1 = new Intent(mContext, VideoPlayActivity.class);
						i1.putExtra("position", postion);
						i1.putExtra("group", group_pos);
						i1.putExtra("type", "lastplay");
						// Request code 200 keeps this launch distinct from the settings launch,
						// which uses 100.
						startActivityForResult(i1, 200);
					}else {
						Log.e("TAG", "onClick:------ 0000000000" );
						int postion =0;
						Intent i1 = new Intent(mContext, VideoPlayActivity.class);
						i1.putExtra("position", postion);
						i1.putExtra("group", group_pos);
						i1.putExtra("type", "lastplay");
						startActivityForResult(i1, 200);
					}
				}
			}
		});
	}


	public void onBottomMenuClickEvent() {
		menu_allselect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				boolean flag = false;
				// Works as a toggle: when every item is already selected the selection is cleared,
				// otherwise each index from 0 to size-1 is selected.
				if (imagesListAdapter2.getSelectedCount() == getArgument.size()) {
					imagesListAdapter2.removeSelection();
				} else {
					for (int i = 0; i < getArgument.size(); i++) {
						flag = false;
						// After each item is selected, the toolbar is shown if the adapter reports
						// any selection and hidden if it reports none.
						imagesListAdapter2.selectView(i, true);
						if (imagesListAdapter2.getSelectedCount() > 0) {
							flag = true;
						}
						if (flag && toolbar_bottom.getVisibility() == View.GONE) {
							toolbar_bottom.setVisibility(View.VISIBLE);
						} else if (!flag && toolbar_bottom.getVisibility() == View.VISIBLE) {
							toolbar_bottom.setVisibility(View.GONE);
						}
						if (toolbar_bottom.getVisibility() == View.VISIBLE) {

						}
					}
				}
			}
		});

		menu_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
				alertDialogBuilder.setTitle(" Delete ");
				alertDialogBuilder.setMessage("Are you sure?");
				alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Keys of the sparse array are list positions, and SparseBooleanArray
						// keeps its keys in ascending order, so position[] is filled in ascending
						// order too.
						SparseBooleanArray selected = imagesListAdapter2.getSelectedIds();
						int[] position = new int[selected.size()];
						ArrayList<Video_Data> temp_array_play = new ArrayList<Video_Data>();
						StringBuilder builder = new StringBuilder();

						for (int i = 0; i < selected.size(); i++) {
							if (selected.valueAt(i)) {
								position[i] = selected.keyAt(i);
								builder.append(selected.keyAt(i)).append(":");
								temp_array_play.add(getArgument.get(position[i]));
								Log.e("selecteditem", String.valueOf(getArgument.get(position[i]).path));
							}
						}

						// When the selection covers the whole list, group_pos is cleared to an
						// empty string.
						if (selected.size() == getArgument.size()) {
							group_pos = "";

						}

						// Entries are read from a snapshot copy and removed from getArgument by
						// object, so earlier removals do not shift the indexes later passes use.
						// For example, positions 1 and 3 in [A,B,C,D] take B and D from the copy
						// and leave [A,C].
						ArrayList<Video_Data> tempdata = new ArrayList<Video_Data>();
						tempdata.addAll(getArgument);
						for (int j2 = 0; j2 < position.length; j2++) {
							Video_Data value = new Video_Data();
							value = tempdata.get(position[j2]);
							// Only an existing regular file has its MediaStore row removed; any
							// exception is swallowed, and the item is still dropped from the list.
							try {
								File mOutPutFile = new File(tempdata.get(position[j2]).path);
								if (mOutPutFile.exists() && mOutPutFile.isFile()) {
									deleteSongFromMediaStore(tempdata.get(position[j2]).path);
								}
							} catch (Exception e) {

							}
							getArgument.remove(value);
						}
						// Starts the rescan service, then hides the toolbar and either clears the
						// selection or, if nothing is left, pops this fragment off the back stack.
						RefreshData();
						toolbar_bottom.setVisibility(View.GONE);

						if (getArgument.size() > 0) {
							imagesListAdapter2.removeSelection();
						} else {
							getFragmentManager().popBackStack();
						}

					}
				});

				alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}
		});

		// Builds one ACTION_SEND_MULTIPLE intent holding a file Uri for each selected position.
		menu_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SparseBooleanArray selected = imagesListAdapter2.getSelectedIds();
				int[] position = new int[selected.size()];
				ArrayList<Video_Data> temp_array_play = new ArrayList<Video_Data>();
				StringBuilder builder = new StringBuilder();
				for (int i = 0; i < selected.size(); i++) {
					if (selected.valueAt(i)) {
						position[i] = selected.keyAt(i);
						builder.append(selected.keyAt(i)).append(":");
						temp_array_play.add(getArgument.get(i));
					}
				}

				Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
				shareIntent.setType("video/*");
				ArrayList<Uri> imageUriArray = new ArrayList<Uri>();
				for (int j2 = 0; j2 < position.length; j2++) {
					String imagePath = getArgument.get(position[j2]).path;
					Log.e("path", imagePath);
					File imageFileToShare = new File(imagePath);
					Uri uri = Uri.fromFile(imageFileToShare);
					imageUriArray.add(uri);
					Log.e("usi path", String.valueOf(uri));
					// The extra is put again on each pass with the same growing list, so the last
					// put carries every URI.
					shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUriArray);
				}
				getActivity().startActivity(Intent.createChooser(shareIntent, "share Video!"));
				// After the chooser opens, the selection is cleared and BottomMenuHandlar sets
				// toolbar and last-play visibility from the adapter's new count.
				imagesListAdapter2.removeSelection();
				BottomMenuHandlar(getActivity());
			}
		});
	}

	/**
	 * Wraps the path in a File and passes it to deleteFiles.
	 */
	public void deleteSongFromMediaStore(String path) {
		File file = new File(path);
		deleteFiles(file);
	}

	/**
	 * Deletes the MediaStore Files rows whose DATA column equals the file's path; it uses the
	 * application context, so no fragment host is needed.
	 */
	public void deleteFiles(File path) {
		Context mContext= AppController.getInstance().getApplicationContext();
		final ContentResolver resolver = mContext.getContentResolver();
		String canonicalPath;
		try {
			// The canonical form resolves symlinks and "..". If resolving it throws, the absolute
			// path is used instead.
			canonicalPath = path.getCanonicalPath();
		} catch (Exception e) {
			canonicalPath = path.getAbsolutePath();
		}

		final Uri uri = MediaStore.Files.getContentUri("external");
		int result = resolver.delete(uri,
				MediaStore.Files.FileColumns.DATA + "=?", new String[] { canonicalPath });
		// Retry with the absolute path when the canonical path matched no row
		if (result == 0) {
			final String absolutePath = path.getAbsolutePath();
			// The retry runs only when the two forms differ; equal strings would match the same
			// zero rows again. For example, a path through a symlinked directory can be indexed
			// under its absolute form.
			if (!absolutePath.equals(canonicalPath)) {
				resolver.delete(uri,
						MediaStore.Files.FileColumns.DATA + "=?", new String[] { absolutePath });
			}
		}
	}

	/**
	 * Starts NewGetFilesService with action "Album" and a new receiver. Handler() binds to the
	 * calling thread's looper, which is the main thread when called from the dialog click. A
	 * failure to start the service is swallowed.
	 */
	private void RefreshData() {
		resultReceiever = new GetFilesResultReceiver(new Handler());
		try {
			Intent serviceIntent = new Intent(getActivity(), NewGetFilesService.class);
			serviceIntent.putExtra("receiver", resultReceiever);
			serviceIntent.putExtra("action", "Album");
			getActivity().startService(serviceIntent);
		} catch (Exception e) {

		}

	}

	/**
	 * toggleItemViewType returns the new mode: true installs a vertical list and false a
	 * two-column grid. The adapter is then told to rebind every item.
	 */
	public void ChangeViewType() {
		if(imagesListAdapter2!=null) {
			boolean isListViewType = imagesListAdapter2.toggleItemViewType();
			Image_recyclerview.setLayoutManager(isListViewType ? new LinearLayoutManager(getActivity())
					: new GridLayoutManager(getActivity(), 2));

			imagesListAdapter2.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first removes items already in the menu, so entries are not duplicated when the
		// menu is rebuilt.
		menu.clear();
		inflater.inflate(R.menu.menu_filie_list_settings, menu);
		super.onCreateOptionsMenu(menu, inflater);
		String gallery_version = "";
		try {
			// If the package lookup fails, only the stack trace is printed and the version item
			// keeps the title from the menu resource.
			gallery_version = "Version (V " + mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName + ")";
			menu.findItem(R.id.version).setTitle(gallery_version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		menu.setGroupVisible(R.id.my_move, true);
		// Both lookups fetch the same help item, so the second listener replaces the first.
		// Returning false leaves the click unconsumed, so it falls through to
		// onOptionsItemSelected.
		MenuItem menu_sortfolder = menu.findItem(R.id.help);
		menu_sortfolder.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				return false;
			}
		});
		MenuItem menu_setting = menu.findItem(R.id.help);
		menu_setting.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				return false;
			}
		});



	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Dispatches on the item id and then always returns the superclass result, including for items
	 * handled here.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.sort_by) {

			// The dialog preselects the sort index saved earlier, read through
			// preferences.getSelectedIndex.
			MaterialDialog sort_by = new MaterialDialog.Builder(mContext)
					.title("Sort by")
					.items(R.array.sort_by)
					.itemsCallbackSingleChoice(preferences.getSelectedIndex(mContext, "selected_index"), new MaterialDialog.ListCallbackSingleChoice() {
						@Override
						public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
							// The choice is saved first because shorArraylist reads it back from
							// preferences; the list is then sorted in place and the adapter told
							// to refresh.
							preferences.saveSelectedIndex(mContext, "selected_index",which);
							shorArraylist(getArgument);
							Image_recyclerview.setAdapter(imagesListAdapter2);
							shortFolderList();
							imagesListAdapter2.notifyDataSetChanged();
							return true;
						}
					}).show();

		} else if (id == R.id.fields) {
			// All six field flags are reset here, so Song_Data later sets only those that are
			// still selected.
			thumbnail = false;
			length = false;
			file_extention = false;
			resolution = false;
			location = false;
			size = false;
			// The saved selection is a colon-joined index list such as "0:1:5", which split turns
			// into {0,1,5} to preselect the dialog.
			String s = preferences.getMultiSelectedIndex(getActivity(), "multiselected_index");
			String[] strArr = s.split(":");
			Integer[] intArr = new Integer[strArr.length];
			for (int i = 0; i < strArr.length; i++) {
				if (strArr[i] != null) {
					intArr[i] = Integer.parseInt(strArr[i]);

				}
			}
			MaterialDialog fields = new MaterialDialog.Builder(mContext)
					.title("Fields")
					.items(R.array.fields)
					.itemsCallbackMultiChoice(intArr, new MaterialDialog.ListCallbackMultiChoice() {
						@Override
						public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
							// alwaysCallMultiChoiceCallback makes this run on every toggle, saving
							// the growing string on each pass. Choosing 0 and 3 stores "0:3:";
							// split drops the trailing empty string. Clearing every choice stores
							// "0:1:5".
							StringBuilder str = new StringBuilder();
							if(which.length>0) {
								for (int i = 0; i < which.length; i++) {
									str.append(which[i]);
									str.append(":");
									String s = str.toString();
									preferences.saveMultiSelectedIndex(getActivity(), "multiselected_index", s);
								}
							}else{
								String s = "0:1:5";
								preferences.saveMultiSelectedIndex(getActivity(), "multiselected_index", s);
							}
							return true;
						}
					}).onPositive(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
							// Only the Ok button applies the selection by running Song_Data;
							// Cancel leaves the preference that the toggles already wrote.
							new Song_Data().execute();
							dialog.dismiss();
						}
					})
					.cancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {

						}
					})
					.alwaysCallMultiChoiceCallback()
					.positiveText("Ok")
					.negativeText("Cancle")
					.show();
		} else if (id == R.id.settings) {
			Intent i = new Intent(getActivity(), SettingActivity.class);
			// Request code 100 marks the settings launch, distinct from the 200 used for playback.
			startActivityForResult(i, 100);
		}

		else if (id == R.id.shareus) {
			// Shares plain text with a store link built from this app's package name.
			String shareBody = "Video Player Open it in Google Play Store to Download the Application \n https://play.google.com/store/apps/details?id=" +getActivity().getPackageName();
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			startActivity(Intent.createChooser(sharingIntent, "Share via"));
		}

		else if (id == R.id.rate_us) {
			// Opens the same store page through ACTION_VIEW.
			String url = "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
		}

		else if (id == R.id.about_us) {
			Intent i = new Intent(getActivity(), ActivityAboutUs.class);
			startActivity(i);
		} else if (id == R.id.NetworkStream) {
			OpenNetworkStreamDialog();
		} else if (id == R.id.action_viewtype) {
			ChangeViewType();
		}


		return super.onOptionsItemSelected(item);
	}

	/**
	 * The bottom toolbar and the last-play bar are shown one at a time: any selection shows the
	 * toolbar and hides last-play, and no selection reverses that.
	 */
	public void BottomMenuHandlar(Context mContext) {
		if (imagesListAdapter2.getSelectedCount() > 0) {
			toolbar_bottom.setVisibility(View.VISIBLE);
			lin_last_play.setVisibility(View.GONE);
		} else {
			toolbar_bottom.setVisibility(View.GONE);
			lin_last_play.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Maps the saved sort index 0 to 6 to one of seven comparators held in NewGetFilesService and
	 * sorts the given list in place; any other index leaves the order unchanged.
	 */
	public void shorArraylist(ArrayList<Video_Data> allFileDatas) {
		if (preferences.getSelectedIndex(mContext, "selected_index") == 0) {
			Collections.sort(allFileDatas, NewGetFilesService.stringTitle);
		} else if (preferences.getSelectedIndex(mContext, "selected_index") == 1) {
			Collections.sort(allFileDatas, NewGetFilesService.stringDuration);
		} else if (preferences.getSelectedIndex(mContext, "selected_index") == 2) {
			Collections.sort(allFileDatas, NewGetFilesService.stringSize);
		} else if (preferences.getSelectedIndex(mContext, "selected_index") == 3) {
			Collections.sort(allFileDatas, NewGetFilesService.stringdate);
		} else if (preferences.getSelectedIndex(mContext, "selected_index") == 4) {
			Collections.sort(allFileDatas, NewGetFilesService.stringresolution);
		} else if (preferences.getSelectedIndex(mContext, "selected_index") == 5) {
			Collections.sort(allFileDatas, NewGetFilesService.stringType);
		} else if (preferences.getSelectedIndex(mContext, "selected_index") == 6) {
			Collections.sort(allFileDatas, NewGetFilesService.strigLocation);
		}
	}

	/**
	 * Set by Song_Data for each field index it finds, and reset to false by the Fields menu item.
	 */
	boolean size = false;
	boolean thumbnail;
	boolean length;
	boolean file_extention;
	boolean resolution;
	boolean location;


	public void shortFolderList() {

	}

	/**
	 * When the model already begins with the manufacturer, only the capitalized model is returned;
	 * otherwise only the capitalized manufacturer followed by a space is returned. For example,
	 * manufacturer "abc" and model "abc x1" give "Abc X1".
	 */
	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " ";
		}
	}


	/**
	 * Upper-cases the first letter at the start and after each whitespace; non-letters do not
	 * reset the flag. For example, "abc x1" gives "Abc X1" and "1st" gives "1St". Null or empty
	 * input is returned unchanged.
	 */
	private static String capitalize(String str) {
		if (TextUtils.isEmpty(str)) {
			return str;
		}
		char[] arr = str.toCharArray();
		boolean capitalizeNext = true;
		StringBuilder phrase = new StringBuilder();
		for (char c : arr) {
			if (capitalizeNext && Character.isLetter(c)) {
				phrase.append(Character.toUpperCase(c));
				capitalizeNext = false;
				continue;
			} else if (Character.isWhitespace(c)) {
				capitalizeNext = true;
			}
			phrase.append(c);
		}

		return phrase.toString();
	}

	/**
	 * On OK, if online, saves today's date formatted as dd-MM-yyyy under "REMOVEADDATE" and clears
	 * MainActivity.isAdDisplay; if offline, it opens the not-connected dialog over this one.
	 */
	public void OpenAdRemoveDialog() {
		final Dialog dialog = new Dialog(getActivity());
		dialog.setContentView(R.layout.dialog_remove_ad);
		TextView title = (TextView) dialog.findViewById(R.id.text);
		TextView dialog_ok = (TextView) dialog.findViewById(R.id.dialogButtonOK);
		dialog_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cd = new ConnectionDetector(getActivity());
				// Check if Internet present
				isInternetPresent = cd.isConnectingToInternet();
				if (isInternetPresent) {
					Calendar calendar = Calendar.getInstance();
					calendar.add(Calendar.DAY_OF_YEAR, 1);
					Date tomorrow = calendar.getTime();

					SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy");

					String tomorrowAsString = dateFormatter.format(tomorrow);

					Date todayDate = Calendar.getInstance().getTime();
					String todayAsString = dateFormatter.format(todayDate);
					preferences.saveToUserDefaults(getActivity(),"REMOVEADDATE", todayAsString);
					Toast.makeText(getActivity(), "Remove Ad's Successfully...", Toast.LENGTH_SHORT).show();
					MainActivity.isAdDisplay = false;
					dialog.dismiss();
				} else {
					NetNotConnected();
				}
			}

		});
		dialog.show();
	}


	/**
	 * OK checks connectivity again. When online with ads already off, this dialog closes and the
	 * remove-ad dialog opens; in every other case it stays open.
	 */
	public void NetNotConnected() {

		final Dialog dialog = new Dialog(getActivity());
		dialog.setContentView(R.layout.dialog_not_connected);

		TextView dialog_ok = (TextView) dialog.findViewById(R.id.dialogButtonOK);
		dialog_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				cd = new ConnectionDetector(getActivity());
				// Check if Internet present
				isInternetPresent = cd.isConnectingToInternet();
				if (isInternetPresent) {
					if (!MainActivity.isAdDisplay) {
						dialog.dismiss();
						OpenAdRemoveDialog();
					}
				}
			}

		});
		dialog.show();


	}

	/**
	 * Makes the frame visible, then adds a full-width native express ad 100 dp tall and requests
	 * it. Any exception is swallowed, which can leave the frame visible but empty.
	 */
	public static void loadNativAdd(FrameLayout frm, Context context) {
		try {
			NativeExpressAdView  nativeExpressAdView = new NativeExpressAdView(context);
			AdSize adSize = new AdSize(AdSize.FULL_WIDTH, 100);
			nativeExpressAdView.setAdUnitId(context.getResources().getString(R.string.add_id_small_native));
			nativeExpressAdView.setAdSize(adSize);
			frm.setVisibility(View.VISIBLE);
			frm.addView(nativeExpressAdView);
			AdRequest adRequest = new AdRequest.Builder().build();
			nativeExpressAdView.loadAd(adRequest);

		}catch (Exception e){

		}


	}

	/**
	 * For result code 11, a non-empty "FilesList" ends the handling; a missing or empty list
	 * clears the adapter's selection. Other codes go straight to the superclass.
	 */
	public class GetFilesResultReceiver extends ResultReceiver {

		public GetFilesResultReceiver(Handler handler) {
			super(handler);
		}

		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			switch (resultCode) {
				case 11:
					ArrayList<Video_Data> FilesList = (ArrayList<Video_Data>) resultData.getSerializable("FilesList");
					if(FilesList!=null && FilesList.size()>0) {
						break;
					}
					imagesListAdapter2.removeSelection();
					break;
			}

			super.onReceiveResult(resultCode, resultData);
		}
	}

	/**
	 * When online and URLUtil accepts the text, VideoPlayActivity starts with type "URL" and the
	 * address in "VURL". An invalid address only shows a toast, and in both cases the dialog
	 * closes. When offline, it stays open beneath the not-connected dialog.
	 */
	public void OpenNetworkStreamDialog() {
		final Dialog dialog = new Dialog(getActivity());
		dialog.setContentView(R.layout.dialog_network_stream);
		TextView title = (TextView) dialog.findViewById(R.id.text);
		final EditText eturl = (EditText) dialog.findViewById(R.id.et_url);
		TextView dialog_ok = (TextView) dialog.findViewById(R.id.dialogButtonOK);
		TextView dialogButtonCancel = (TextView) dialog.findViewById(R.id.dialogButtonCancel);
		dialog_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cd = new ConnectionDetector(getActivity());
				// Check if Internet present
				isInternetPresent = cd.isConnectingToInternet();
				if (isInternetPresent) {
					final String VIDEO_PATH = eturl.getText().toString();
					if(isValidURL(VIDEO_PATH)) {
						Intent i = new Intent(mContext, VideoPlayActivity.class);
						i.putExtra("position", 0);
						i.putExtra("VURL", VIDEO_PATH);
						i.putExtra("type", "URL");
						startActivity(i);
					}else{
						Toast.makeText(mContext, "Video url is invalid.", Toast.LENGTH_SHORT).show();
					}
					dialog.dismiss();
				} else {
					NetNotConnected();
				}
			}

		});
		dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}

		});
		dialog.show();
	}

	public static boolean isValidURL(String url)
	{

		if (TextUtils.isEmpty(url)) {
			return false;
		}

		return URLUtil.isValidUrl(url);

	}



	/**
	 * Turns the saved field selection into one preference per field off the main thread, then
	 * refreshes this adapter and, if one exists, AlbumListFragment's static adapter on the main
	 * thread.
	 */
	public class Song_Data extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {
			String s = preferences.getMultiSelectedIndex(mContext, "multiselected_index");
			String[] strArr = s.split(":");
			Integer[] intArr = new Integer[strArr.length];
			for (int i = 0; i < strArr.length; i++) {
				if (strArr[i] != null) {
					intArr[i] = Integer.parseInt(strArr[i]);
					// Each chosen index is saved under its own field key. For example, "0:5:" sets
					// thumbnail and size and saves 0 and 5, while the other four fields are saved
					// as 20, 30, 40 and 50 below.
					if(intArr[i]==0){
						preferences.saveThumbnail(mContext, "thumbnail", intArr[i]);
						thumbnail = true;
					}else if(intArr[i]==1){
						length = true;
						preferences.saveLength(mContext, "length", intArr[i]);
					}else if(intArr[i]==2){
						file_extention = true;
						preferences.saveFileExtention(mContext, "file_extention", intArr[i]);
					}else if(intArr[i]==3){
						resolution = true;
						preferences.saveResolution(mContext, "resolution", intArr[i]);
					}else if(intArr[i]==4){
						location = true;
						preferences.saveLocation(mContext, "location", intArr[i]);
					}else if(intArr[i]==5){
						size = true;
						preferences.saveSize(mContext, "size", intArr[i]);
					}

				}
			}

			// These fallbacks depend on the flags having been reset by the Fields item before this
			// task runs; without that reset, a field chosen earlier would keep its flag.
			if(!thumbnail){
				preferences.saveThumbnail(mContext, "thumbnail", 10);
			}
			if(!length){
				preferences.saveLength(mContext, "length", 20);
			}
			if(!file_extention){
				preferences.saveFileExtention(mContext, "file_extention", 30);
			}
			if(!resolution){
				preferences.saveResolution(mContext, "resolution", 40);
			}
			if(!location){
				preferences.saveLocation(mContext, "location", 50);
			}
			if(!size){
				preferences.saveSize(mContext, "size", 60);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			Toast.makeText(getActivity(), "Data Change", Toast.LENGTH_SHORT).show();
			// Runs on the main thread, so notifying both adapters here is allowed.
			imagesListAdapter2.notifyDataSetChanged();
			if(AlbumListFragment.albumListAdapter!=null){
				AlbumListFragment.albumListAdapter.notifyDataSetChanged();
			}
		}
	}





}
