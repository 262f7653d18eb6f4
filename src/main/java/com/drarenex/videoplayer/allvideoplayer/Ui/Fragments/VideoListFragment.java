/*
 * Shows a list of videos handed in through fragment arguments in a RecyclerView backed by a static
 * FilesGridAdapter2, and lets the user play, multi-select, delete and share them. setTital builds
 * the fragment with its list. onCreateView calls initView, which wires the bottom toolbar, reads
 * the list and hands off to AfterGetData to build the adapter and the last-play button. Deleting
 * removes MediaStore rows for the selected files, drops them from getArgument and asks
 * NewGetFilesService to rescan through GetFilesResultReceiver. The options menu drives sorting,
 * the choice of displayed fields (persisted by Song_Data), grid/list switching, settings, app
 * sharing and a network stream dialog.
 */
package com.drarenex.videoplayer.allvideoplayer.Ui.Fragments;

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
import com.drarenex.videoplayer.allvideoplayer.AppController;
import com.drarenex.videoplayer.allvideoplayer.Extra.ConnectionDetector;
import com.drarenex.videoplayer.allvideoplayer.Extra.preferences;
import com.drarenex.videoplayer.allvideoplayer.Model.Video_Data;
import com.drarenex.videoplayer.allvideoplayer.R;
import com.drarenex.videoplayer.allvideoplayer.Services.NewGetFilesService;
import com.drarenex.videoplayer.allvideoplayer.Ui.Activityes.ActivityAboutUs;
import com.drarenex.videoplayer.allvideoplayer.Ui.Activityes.MainActivity;
import com.drarenex.videoplayer.allvideoplayer.Ui.Activityes.SettingActivity;
import com.drarenex.videoplayer.allvideoplayer.Ui.Activityes.VideoPlayActivity;
import com.drarenex.videoplayer.allvideoplayer.Ui.Adapters.FilesGridAdapter2;
import com.drarenex.videoplayer.allvideoplayer.Utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class VideoListFragment extends Fragment {
    /**
     * Set only when the host activity is a MainActivity; under any other host it stays null.
     */
    public MainActivity MAIN_ACTIVITY;
    /**
     * Static, so one adapter is shared by every instance of this fragment and outlives its view;
     * AfterGetData replaces it each time a view is built, and the bottom-menu handlers and
     * Song_Data read whatever instance is current at the moment they run.
     */
    public static FilesGridAdapter2 imagesListAdapter2;
    /**
     * Display-field flag, like the five below: cleared when the fields dialog opens and set again
     * by Song_Data from the saved index list.
     */
    boolean size = false;
    /**
     * Refreshed from ConnectionDetector each time a dialog button needs to know whether a network
     * is available.
     */
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    ImageButton menu_allselect, menu_delete, menu_share;
    Button btn1;
    /**
     * Group index kept as text: sent as the "group" extra to VideoPlayActivity and parsed with
     * Integer.valueOf for the adapter. It starts at "0" and is set to "" when every item is
     * deleted.
     */
    String group_pos = "0";
    private GetFilesResultReceiver resultReceiever;
    /**
     * Starts as an empty list so size() and get() have a list to work on before arguments are
     * read; initView then replaces it with the list stored by setTital.
     */
    ArrayList<Video_Data> getArgument = new ArrayList<>();
    boolean thumbnail, length, file_extention, resolution, location;
    private ArrayList<Video_Data> tempPhotoList;
    Context mContext;
    private boolean mUseBackKey;
    private Utils utils;
    private RecyclerView Image_recyclerview;
    private Menu menu;
    private MenuItem menu_removeads;
    private ProgressBar images_loader;
    private VideoListFragment context;
    RelativeLayout toolbar_bottom;
    private LinearLayout noMediaLayout;
    LinearLayout lin_last_play;
    public VideoListFragment() {
    }
    /**
     * Factory that stores the video list under "FilesList" and the search text under a key read
     * from R.string.title. Because they go into setArguments, the framework restores them if the
     * fragment is recreated.
     */
    public static VideoListFragment setTital(String searchData, ArrayList<Video_Data> tempData) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("FilesList", tempData);
        arguments.putString(AppController.getInstance().getString(R.string.title), searchData);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_list2, container, false);
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
        // mContext must be set before initView, because ConnectionDetector, the adapter and the
        // layout manager are all built from it.
        mContext = getActivity();

        mUseBackKey = true;
        Log.e("TAGG", "onCreate view:-------------- ");
        context = this;
        mContext = getActivity();
        utils = new Utils(getActivity());
        // The cast is guarded, so any other host activity just leaves MAIN_ACTIVITY null.
        if (mContext instanceof MainActivity) {
            MAIN_ACTIVITY = (MainActivity) mContext;
        }
        initView(view);
        return view;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Looks up the views, hides the bottom toolbar until something is selected and installs its
     * click handlers. It then reads the list from the arguments before AfterGetData, which builds
     * the adapter from getArgument. The handlers can be wired before the adapter exists because
     * they read imagesListAdapter2 only when clicked.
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
        onBottomMenuClickEvent();
        cd = new ConnectionDetector(getActivity());
        // A snapshot only; each dialog button takes its own connectivity reading again before
        // acting.
        isInternetPresent = cd.isConnectingToInternet();
        if (getArguments() != null) {
            // Expects the list that setTital stored under "FilesList"; the cast is unchecked.
            getArgument = (ArrayList<Video_Data>) getArguments().getSerializable("FilesList");
        }
        AfterGetData();
    }

    /**
     * Attaches a vertical LinearLayoutManager and a new FilesGridAdapter2 to the RecyclerView,
     * then sets up the last-play button.
     */
    private void AfterGetData() {
        Log.e("TAG", "AfterGetData: " + getArgument.size());
        if (getArgument.size() <= 0 && getArgument == null) {
            Toast.makeText(getActivity(), "No any data", Toast.LENGTH_SHORT).show();
        } else {
            Image_recyclerview.setAdapter(imagesListAdapter2);
            Image_recyclerview.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            Image_recyclerview.setLayoutManager(linearLayoutManager);
            // The adapter gets this fragment, the context, the list and the parsed group index;
            // with the default group_pos of "0" that index is 0.
            imagesListAdapter2 = new FilesGridAdapter2(this, mContext, getArgument, Integer.valueOf(group_pos));
            Image_recyclerview.setAdapter(imagesListAdapter2);
        }


        // Compares the title stored in preferences under the first video's bucket_name with that
        // video's title. Either branch starts VideoPlayActivity with type "lastplay", the current
        // group and request code 200; with the existing loop exit the position sent is 0 in both
        // cases. With an empty list the loop body never runs and the click does nothing.
        lin_last_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the first entry is checked: both branches leave the loop
                for (int i = 0; i < getArgument.size(); i++) {
                    Log.e("TAG", "onBindViewHolder: " + preferences.getSettings(mContext, getArgument.get(i).bucket_name)
                            + "   >   " + getArgument.get(i).title + " >> " + i);

                    if (preferences.getSettings(mContext, getArgument.get(i).bucket_name).equals(getArgument.get(i).title)) {
                        Log.e("TAG", "onClick:------ " + group_pos);
                        int postion = i;
                        Intent intent = new Intent(mContext, VideoPlayActivity.class);
                        intent.putExtra("position", postion);
                        intent.putExtra("group", group_pos);
                        intent.putExtra("type", "lastplay");
                        startActivityForResult(intent, 200);
                        break;
                    } else {
                        Log.e("TAG", "onClick:------ 0000000000" );
                        int postion = 0;
                        Intent intent = new Intent(mContext, VideoPlayActivity.class);
                        intent.putExtra("position", postion);
                        intent.putExtra("group", group_pos);
                        intent.putExtra("type", "lastplay");
                        startActivityForResult(intent, 200);
                        break;

                    }
                }
            }
        });

    }


    /**
     * Wires the three buttons of the bottom toolbar (select all, delete, share). Each handler
     * reads the static adapter and getArgument at click time, so it acts on whatever list is
     * current.
     */
    public void onBottomMenuClickEvent() {
        menu_allselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle: if every row is already selected the selection is cleared; otherwise
                // each index is selected. For example, with 5 rows and 3 selected, the click
                // selects all 5; a second click finds 5 of 5 and clears them. Clearing does not
                // change toolbar visibility here.
                if (imagesListAdapter2.getSelectedCount() == getArgument.size()) {
                    imagesListAdapter2.removeSelection();
                } else {
                    for (int i = 0; i < getArgument.size(); i++) {
                        imagesListAdapter2.selectView(i, true);
                        // After the first selectView the count is above zero, so the toolbar
                        // becomes visible on the first pass and later passes leave it as it is.
                        boolean hasCheckedItems = imagesListAdapter2.getSelectedCount() > 0;
                        if (hasCheckedItems && toolbar_bottom.getVisibility() == View.GONE) {
                            toolbar_bottom.setVisibility(View.VISIBLE);
                        } else if (!hasCheckedItems && toolbar_bottom.getVisibility() == View.VISIBLE)
                            toolbar_bottom.setVisibility(View.GONE);
                        if (toolbar_bottom.getVisibility() == View.VISIBLE) ;
                    }
                }
            }
        });
        // Asks for confirmation first; files and list entries are touched only from the Yes
        // button.
        menu_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setTitle(" Delete ");
                alertDialogBuilder.setMessage("Are you sure?");
                alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Keys of the SparseBooleanArray are list positions and values say whether
                        // each one is selected; the positions are gathered into an int array to
                        // drive the deletion loop.
                        SparseBooleanArray selected = imagesListAdapter2.getSelectedIds();
                        int[] position = new int[selected.size()];
                        ArrayList<Video_Data> temp_array_play = new ArrayList<>();
                        StringBuilder message = new StringBuilder();
                        for (int i = 0; i < selected.size(); i++) {
                            if (selected.valueAt(i)) {
                                position[i] = selected.keyAt(i);
                                message.append(selected.keyAt(i)).append(":");
                                temp_array_play.add(getArgument.get(position[i]));
                                Log.e("selecteditem", String.valueOf(getArgument.get(position[i]).path));
                            }
                        }
                        // When the number of selected entries equals the list size, the group
                        // index is cleared to "".
                        if (selected.size() == getArgument.size()) {
                            group_pos = "";
                        }
                        // Positions are looked up in this unchanged copy, because removing from
                        // getArgument shifts later indices, while getArgument.remove(Object)
                        // removes by equality. For example, deleting positions 1 and 3 from
                        // [A,B,C,D] looks up B and D in the copy; after B is removed getArgument
                        // is [A,C,D], D is still found by object, and [A,C] remains.
                        ArrayList<Video_Data> tempdata = new ArrayList<>();
                        tempdata.addAll(getArgument);
                        for (int j = 0; j < position.length; j++) {
                            Video_Data video_data = new Video_Data();
                            video_data = tempdata.get(position[j]);
                            try {
                                File mOutPutFile = new File(tempdata.get(position[j]).path);
                                // Only a path that exists as a regular file gets its MediaStore
                                // row removed. Any exception is swallowed, so the entry is still
                                // removed from the list on the next step.
                                if (mOutPutFile.exists() && mOutPutFile.isFile()) {
                                    deleteSongFromMediaStore(tempdata.get(position[j]).path);
                                }
                            } catch (Exception e) {

                            }
                            getArgument.remove(video_data);
                        }


                        // Starts a rescan, hides the toolbar, then either clears the selection or,
                        // when nothing is left, pops the back stack to leave this screen.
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
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

            }
        });

        menu_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SparseBooleanArray selected = imagesListAdapter2.getSelectedIds();
                int[] position = new int[selected.size()];
                ArrayList<Video_Data> temp_array_play = new ArrayList<>();
                StringBuilder message = new StringBuilder();
                for (int i = 0; i < selected.size(); i++) {
                    if (selected.valueAt(i)) {
                        position[i] = selected.keyAt(i);
                        message.append(selected.keyAt(i)).append(":");
                        temp_array_play.add(getArgument.get(position[i]));
                    }
                }

                Intent share = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
                share.setType("video/*");
                ArrayList<Uri> imageUriArray = new ArrayList<Uri>();
                for (int i = 0; i < position.length; i++) {
                    String imagePath = getArgument.get(position[i]).path;
                    Log.e("path", imagePath);
                    File imageFileToShare = new File(imagePath);
                    Uri uri = Uri.fromFile(imageFileToShare);
                    imageUriArray.add(uri);
                    Log.e("usi path", String.valueOf(uri));
                    // The same growing list is put again on each pass, so after the loop the extra
                    // holds every selected Uri.
                    share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUriArray);
                }

                getActivity().startActivity(Intent.createChooser(share, "share Video!"));
                imagesListAdapter2.removeSelection();
                BottomMenuHandlar(getActivity());

            }
        });


    }

    /**
     * Wraps the path in a File and hands it to deleteFiles.
     */
    public void deleteSongFromMediaStore(String path) {
        File ff = new File(path);
        deleteFiles(ff);
    }

    /**
     * Deletes rows of the external MediaStore Files table whose DATA column equals the file's
     * path. The canonical path is tried first, and the absolute path is used if canonicalisation
     * throws. A path reached through a symbolic link or with ".." segments has a canonical form
     * that differs from its absolute form, so if the first delete matches no rows and the two
     * strings differ, the delete is retried with the absolute path.
     */
    public void deleteFiles(File hfile) {
        File file = hfile;
        {
            // Works through the application context from AppController, not the fragment's
            // activity.
            Context context = AppController.getInstance().getApplicationContext();
            ContentResolver contentResolver = context.getContentResolver();

            String canonicalPath;
            try {
                canonicalPath = file.getCanonicalPath();
            } catch (Exception e) {
                canonicalPath = file.getAbsolutePath();
            }

            final Uri uri = MediaStore.Files.getContentUri("external");

            final int result = contentResolver.delete(uri,
                    MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});

            if (result == 0) {
                final String absolutePath = file.getAbsolutePath();
                if (!absolutePath.equals(canonicalPath)) {
                    contentResolver.delete(uri,
                            MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
                }
            }

        }
    }

    /**
     * Starts NewGetFilesService with action "Album" and a new result receiver. The receiver's
     * Handler is created without a Looper, so it binds to the calling thread and onReceiveResult
     * runs there. Any exception from starting the service is ignored.
     */
    private void RefreshData() {
        resultReceiever = new GetFilesResultReceiver(new Handler());

        try {
            Intent startIntent = new Intent(getActivity(), NewGetFilesService.class);
            startIntent.putExtra("receiver", resultReceiever);
            startIntent.putExtra("action", "Album");
            getActivity().startService(startIntent);
        } catch (Exception e) {
        }

    }

    /**
     * Receives the service's reply. Only result code 11 is handled: if the "FilesList" it carries
     * is null or empty, the adapter's selection is cleared; a non-empty list changes nothing here.
     */
    public class GetFilesResultReceiver extends ResultReceiver {
        public GetFilesResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {

                case 11:
                    ArrayList<Video_Data> tempList1 = (ArrayList<Video_Data>) resultData.getSerializable("FilesList");
                    if (tempList1 != null && tempList1.size() > 0) {
                    } else {
                        imagesListAdapter2.removeSelection();
                    }
                    break;
            }
            super.onReceiveResult(resultCode, resultData);
        }
    }

    /**
     * toggleItemViewType returns the new mode: true gives a one-column LinearLayoutManager and
     * false a two-column GridLayoutManager. notifyDataSetChanged makes the rows rebind in the new
     * mode. Nothing happens if no adapter exists yet.
     */
    public void ChangeViewType() {
        if (imagesListAdapter2 != null) {
            boolean isSwitched = imagesListAdapter2.toggleItemViewType();
            Image_recyclerview.setLayoutManager(isSwitched ? new LinearLayoutManager(getActivity()) : new GridLayoutManager(getActivity(), 2));
            imagesListAdapter2.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes every item already in the menu before this fragment's menu is
        // inflated.
        menu.clear();
        inflater.inflate(R.menu.menu_filie_list_settings, menu);
        super.onCreateOptionsMenu(menu, inflater);
        try {
            // Shows the installed versionName in the R.id.version item's title; a
            // NameNotFoundException is only printed.
            menu.findItem(R.id.version).setTitle("Version (V " + mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName + ")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        menu.setGroupVisible(R.id.my_move, true);

        // Returning false from an OnMenuItemClickListener leaves the click unconsumed, so normal
        // menu dispatch still continues.
        MenuItem menu_sortfolder = (MenuItem) menu.findItem(R.id.help);
        menu_sortfolder.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                return false;
            }
        });
        MenuItem menu_setting = (MenuItem) menu.findItem(R.id.help);
        menu_setting.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                return false;
            }
        });

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);


    }

    /**
     * Handles the items by id. Every branch falls through to return the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.sort_by) {
            // The single-choice dialog preselects the saved sort index. A new choice is saved,
            // getArgument is sorted in place with that index, the adapter is reattached and the
            // rows are refreshed.
            new MaterialDialog.Builder(mContext)
                    .title("Sort by")
                    .items(R.array.sort_by)
                    .itemsCallbackSingleChoice(
                            preferences.getSelectedIndex(mContext, "selected_index"),
                            new MaterialDialog.ListCallbackSingleChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                    preferences.saveSelectedIndex(mContext, "selected_index", which);
                                    shorArraylist(getArgument);
                                    Image_recyclerview.setAdapter(imagesListAdapter2);
                                    shortFolderList();
                                    imagesListAdapter2.notifyDataSetChanged();
                                    return true;
                                }
                            }).show();

        } else if (id == R.id.fields) {
            // All six flags are reset before the dialog so that Song_Data rebuilds them only from
            // the indices saved this time.
            thumbnail = false;
            length = false;
            file_extention = false;
            resolution = false;
            location = false;
            size = false;

            // The saved choice is a colon-separated index list, split and parsed to Integers to
            // preselect rows in the multi-choice dialog.
            String[] tokens = preferences.getMultiSelectedIndex(getActivity(), "multiselected_index").split(":");
            Integer[] intList = new Integer[tokens.length];
            for (int i = 0; i < tokens.length; i++) {
                if (tokens[i] != null) {
                    intList[i] = Integer.parseInt(tokens[i]);
                }
            }

            // alwaysCallMultiChoiceCallback runs the selection callback on every toggle, so the
            // index list is saved as the user ticks. Ok then runs Song_Data to apply it;
            // cancelling does nothing more.
            new MaterialDialog.Builder(mContext)
                    .title("Fields")
                    .items(R.array.fields)
                    .itemsCallbackMultiChoice(intList, new MaterialDialog.ListCallbackMultiChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                            String s;
                            StringBuilder str = new StringBuilder();

                            // The string is rebuilt and saved on each pass, so the last save holds
                            // every index with a trailing colon: which = {0, 2} saves "0:2:", and
                            // split(":") later drops the trailing empty token and gives ["0","2"].
                            // An empty choice saves "0:1:5", meaning entries 0, 1 and 5 of the
                            // fields array.
                            if (which.length > 0) {
                                for (int i = 0; i < which.length; i++) {
                                    str.append(which[i]).append(":");
                                    s = str.toString();
                                    preferences.saveMultiSelectedIndex(getActivity(), "multiselected_index", s);
                                }
                            } else {
                                s = "0:1:5";
                                preferences.saveMultiSelectedIndex(getActivity(), "multiselected_index", s);
                            }

                            return true;
                        }
                    })
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            new Song_Data().execute();
                            dialog.dismiss();
                        }
                    }).cancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            })
                    .alwaysCallMultiChoiceCallback()
                    .positiveText("Ok")
                    .negativeText("Cancle")
                    .show();
        } else if (id == R.id.settings) {
            Intent intent = new Intent(getActivity(), SettingActivity.class);
            // Opens settings for a result under request code 100.
            startActivityForResult(intent, 100);
        } else if (id == R.id.shareus) {
            // Shares a plain-text message containing the store link built from this app's package
            // name.
            String shareBody = "Video Player Open it in Google Play Store to Download" +
                    " the Application \n " + "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share via"));

        } else if (id == R.id.rate_us) {
            // Opens the store page for this package name with ACTION_VIEW.
            String url = "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);

        } else if (id == R.id.about_us) {
            Intent intent = new Intent(getActivity(), ActivityAboutUs.class);
            startActivity(intent);
        } else if (id == R.id.NetworkStream) {
            OpenNetworkStreamDialog();
        } else if (id == R.id.action_viewtype) {
            ChangeViewType();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * When any row is selected, shows the bottom toolbar and hides the last-play button; otherwise
     * it does the reverse.
     */
    public void BottomMenuHandlar(Context context) {
        if (imagesListAdapter2.getSelectedCount() > 0) {
            toolbar_bottom.setVisibility(View.VISIBLE);
            lin_last_play.setVisibility(View.GONE);
        } else {
            toolbar_bottom.setVisibility(View.GONE);
            lin_last_play.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sorts the given list in place with one of NewGetFilesService's comparators, chosen by the
     * saved index 0 to 6 (stringTitle, stringDuration, stringSize, stringdate, stringresolution,
     * stringType, strigLocation). Any other index leaves the order unchanged. Each branch reads
     * the preference again.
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

    public void shortFolderList() {

    }

    /**
     * When the model name starts with the manufacturer name, returns only the capitalised model.
     * Otherwise it returns the capitalised manufacturer followed by a space, without the model.
     * For example, "acme" with "acme x1" gives "Acme X1", and "acme" with "Z5" gives "Acme ".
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
     * Uppercases the first letter after the start or after any whitespace and leaves every other
     * character as it is. A non-letter does not use up the pending capital: "3d tv" becomes "3D
     * Tv". Null or empty input is returned unchanged.
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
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
     * Shows the remove-ad dialog. When OK is pressed with a connection, it saves today's date as
     * dd-MM-yyyy under "REMOVEADDATE", sets MainActivity.isAdDisplay to false and dismisses.
     * Without a connection it opens the not-connected dialog on top and leaves this one open.
     */
    public void OpenAdRemoveDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_remove_ad);
        TextView view = (TextView) dialog.findViewById(R.id.text);
        TextView dialogButton = (TextView) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cd = new ConnectionDetector(getActivity());
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.DAY_OF_YEAR, 1);
                    Date tomorrow = cal.getTime();
                    SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                    String tomorrowAsString = formatter.format(tomorrow);
                    Date today_date = Calendar.getInstance().getTime();
                    String today_date_String = formatter.format(today_date);
                    preferences.saveToUserDefaults(getActivity(), "REMOVEADDATE", today_date_String);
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
     * OK checks connectivity again. While offline, the dialog stays open. Once online, if ads are
     * still shown it closes and reopens the remove-ad dialog; if ads are already off it does
     * nothing.
     */
    public void NetNotConnected() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_not_connected);
        TextView dialogButton = (TextView) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cd = new ConnectionDetector(getActivity());
                isInternetPresent = cd.isConnectingToInternet();
                if (!isInternetPresent) {
                } else if (!MainActivity.isAdDisplay) {
                    dialog.dismiss();
                    OpenAdRemoveDialog();
                }
            }
        });
        dialog.show();
    }

    /**
     * Creates a native express ad view from the ad unit id in resources, sized to full width and
     * 100 dp high, makes the frame visible, adds the view and requests an ad. The frame is made
     * visible before the view is added and loaded, so an exception swallowed after that point
     * leaves it visible.
     */
    public static void loadNativAdd(FrameLayout frm, Context context) {
        try {
            NativeExpressAdView nativeExpressAdView = new NativeExpressAdView(context);
            nativeExpressAdView.setAdUnitId(context.getResources().getString(R.string.add_id_small_native));
            nativeExpressAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 100));
            frm.setVisibility(View.VISIBLE);
            frm.addView(nativeExpressAdView);
            nativeExpressAdView.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {

        }


    }

    /**
     * When OK is pressed with a connection, it reads the typed text. A valid URL starts
     * VideoPlayActivity with type "URL" and the address under "VURL"; anything else shows a toast.
     * The dialog closes in both cases. Without a connection, the not-connected dialog opens and
     * this one stays open.
     */
    public void OpenNetworkStreamDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_network_stream);
        TextView view = (TextView) dialog.findViewById(R.id.text);
        EditText eturl = (EditText) dialog.findViewById(R.id.et_url);
        TextView dialogButtonOK = (TextView) dialog.findViewById(R.id.dialogButtonOK);
        TextView dialogButtonCancel = (TextView) dialog.findViewById(R.id.dialogButtonCancel);
        dialogButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cd = new ConnectionDetector(getActivity());
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    String VIDEO_PATH = eturl.getText().toString();
                    if (isValidURL(VIDEO_PATH)) {
                        Intent intent = new Intent(mContext, VideoPlayActivity.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("VURL", VIDEO_PATH);
                        intent.putExtra("type", "URL");
                        startActivity(intent);
                    } else {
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
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static boolean isValidURL(String url) {
        if (TextUtils.isEmpty(url))
            return false;
        else
            return URLUtil.isValidUrl(url);
    }


    /**
     * Turns the saved field index list into six per-field preferences off the UI thread. A
     * selected field stores its own index (0 to 5), and each unselected field stores a fixed value
     * of its own. For example, "0:5:" stores 0 for thumbnail and 5 for size, and 20, 30, 40 and 50
     * for length, extension, resolution and location. The flags it sets are fields of the
     * fragment.
     */
    public class Song_Data extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {


            String[] tokens = preferences.getMultiSelectedIndex(mContext, "multiselected_index").split(":");
            Integer[] intList = new Integer[tokens.length];
            for (int i = 0; i < tokens.length; i++) {
                if (tokens[i] != null) {
                    intList[i] = Integer.parseInt(tokens[i]);
                    if (intList[i] == 0) {
                        preferences.saveThumbnail(mContext, "thumbnail", intList[i]);
                        thumbnail = true;
                    } else if (intList[i] == 1) {
                        length = true;
                        preferences.saveLength(mContext, "length", intList[i]);
                    } else if (intList[i] == 2) {
                        file_extention = true;
                        preferences.saveFileExtention(mContext, "file_extention", intList[i]);
                    } else if (intList[i] == 3) {
                        resolution = true;
                        preferences.saveResolution(mContext, "resolution", intList[i]);
                    } else if (intList[i] == 4) {
                        location = true;
                        preferences.saveLocation(mContext, "location", intList[i]);
                    } else if (intList[i] == 5) {
                        size = true;
                        preferences.saveSize(mContext, "size", intList[i]);
                    }
                }
            }
            if (!thumbnail) {
                preferences.saveThumbnail(mContext, "thumbnail", 10);
            }
            if (!length) {
                preferences.saveLength(mContext, "length", 20);
            }
            if (!file_extention) {
                preferences.saveFileExtention(mContext, "file_extention", 30);
            }
            if (!resolution) {
                preferences.saveResolution(mContext, "resolution", 40);
            }
            if (!location) {
                preferences.saveLocation(mContext, "location", 50);
            }
            if (!size) {
                preferences.saveSize(mContext, "size", 60);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread. It refreshes this fragment's adapter and, if one exists,
            // AlbumListFragment's static adapter so both redraw with the new field settings.
            Toast.makeText(getActivity(), "Data Change", Toast.LENGTH_SHORT).show();
            imagesListAdapter2.notifyDataSetChanged();
            if (AlbumListFragment.albumListAdapter != null) {
                AlbumListFragment.albumListAdapter.notifyDataSetChanged();
            }
        }
    }
}
