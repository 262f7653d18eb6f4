/*
 * Shows one group of videos, passed in as a serialized list in the fragment arguments, in a
 * RecyclerView backed by a static FilesGridAdapter2, and lets the user play, multi-select, delete,
 * share, sort and choose which fields appear. setTital builds the fragment and its Bundle;
 * onCreateView calls initView, which binds views, wires the bottom selection toolbar and then
 * calls AfterGetData to attach an adapter over the list held in getArgument. Delete removes
 * MediaStore rows and list entries, then asks NewGetFilesService to reload albums, with results
 * coming back through GetFilesResultReceiver. The options menu drives sorting, field choice (saved
 * as a colon-separated index string and applied by the Song_Data task), switching between list and
 * grid, and dialogs for network streams and ad removal.
 */
package com.drarenex.videoplayer.videoplayerdownloader.Ui.Fragments;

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
import com.drarenex.videoplayer.videoplayerdownloader.AppController;
import com.drarenex.videoplayer.videoplayerdownloader.Extra.ConnectionDetector;
import com.drarenex.videoplayer.videoplayerdownloader.Extra.preferences;
import com.drarenex.videoplayer.videoplayerdownloader.Model.Video_Data;
import com.drarenex.videoplayer.videoplayerdownloader.R;
import com.drarenex.videoplayer.videoplayerdownloader.Services.NewGetFilesService;
import com.drarenex.videoplayer.videoplayerdownloader.Ui.Activityes.ActivityAboutUs;
import com.drarenex.videoplayer.videoplayerdownloader.Ui.Activityes.MainActivity;
import com.drarenex.videoplayer.videoplayerdownloader.Ui.Activityes.SettingActivity;
import com.drarenex.videoplayer.videoplayerdownloader.Ui.Activityes.VideoPlayActivity;
import com.drarenex.videoplayer.videoplayerdownloader.Ui.Adapters.FilesGridAdapter2;
import com.drarenex.videoplayer.videoplayerdownloader.Utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

/**
 * This fragment is using for display video lists
 */

public class VideoListFragment extends Fragment {


    /**
     * Set in onCreateView only when the hosting activity is a MainActivity; otherwise it stays
     * null.
     */
    public MainActivity MAIN_ACTIVITY;
    /**
     * Static, so one adapter is shared by every instance of this fragment and by the AsyncTask and
     * receiver below; AfterGetData replaces it each time it runs, and the selection, share, delete
     * and sort handlers call it without a null check.
     */
    public static FilesGridAdapter2 imagesListAdapter2;
    Context mContext;
    Button btn1;
    /**
     * Starts false and is refreshed from ConnectionDetector in initView and again before each
     * dialog action that needs the network.
     */
    Boolean isInternetPresent = false;

    ConnectionDetector cd;
    private MenuItem menu_removeads;
    private RecyclerView Image_recyclerview;
    private ArrayList<Video_Data> tempPhotoList;
    private LinearLayout noMediaLayout;

    RelativeLayout toolbar_bottom;
    ImageButton menu_allselect, menu_delete, menu_share;
    private ProgressBar images_loader;
    private boolean mUseBackKey;

    private Menu menu;

    private VideoListFragment context;
    /**
     * Sent as the "group" extra to VideoPlayActivity and parsed with Integer.valueOf when the
     * adapter is built; it starts as "0" and becomes an empty string when a delete covers every
     * item.
     */
    String group_pos = "0";
    /**
     * Flags for the six display fields, indexes 0 to 5 in Song_Data's mapping; the Fields menu
     * item clears them all before the dialog opens, and Song_Data sets the ones present in the
     * saved index string.
     */
    boolean thumbnail, length, file_extention, resolution, location, size = false;

    /**
     * Kept in a field so the receiver handed to NewGetFilesService stays referenced by the
     * fragment after RefreshData returns.
     */
    private GetFilesResultReceiver resultReceiever;

    private Utils utils;
    /**
     * The videos on screen; it starts empty and is replaced by the "FilesList" argument in
     * initView. Sorting reorders it in place and delete removes from it, and positions from the
     * adapter's selection are used as indexes into it.
     */
    ArrayList<Video_Data> getArgument = new ArrayList<>();


    /**
     * Row that starts playback of the last played video; BottomMenuHandlar hides it while any item
     * is selected.
     */
    LinearLayout lin_last_play;

    /**
     * Stores the list under "FilesList" and the title under a key read from the R.string.title
     * resource, so the key is whatever text that resource holds; initView reads the list back with
     * the same "FilesList" key.
     */
    public static VideoListFragment setTital(String searchData, ArrayList<Video_Data> tempData) {
        VideoListFragment fragF = new VideoListFragment();
        Bundle args = new Bundle();
        args.putSerializable("FilesList", tempData);
        args.putString(AppController.getInstance().getString(R.string.title), searchData);
        fragF.setArguments(args);
        return fragF;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_list2, container, false);
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected below are called for this
        // fragment.
        setHasOptionsMenu(true);
        mContext = getActivity();
        mUseBackKey = true;
        Log.e("TAGG", "onCreate view:-------------- ");
        context = this;
        mContext = getActivity();
        utils = new Utils(getActivity());

        // The cast is guarded, so hosting this fragment in another activity leaves MAIN_ACTIVITY
        // null instead of throwing.
        if (mContext instanceof MainActivity) {
            MAIN_ACTIVITY = (MainActivity) mContext;
        }
        // Runs after mContext and utils are set, because AfterGetData builds the adapter and
        // layout manager with mContext.
        initView(view);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Binds the views, hides the bottom toolbar, wires its buttons, reads the connection state and
     * the argument list, and then fills the list through AfterGetData.
     */
    private void initView(View view) {


        lin_last_play = (LinearLayout) view.findViewById(R.id.lin_last_play);
        images_loader = (ProgressBar) view.findViewById(R.id.images_loader);
        noMediaLayout = (LinearLayout) view.findViewById(R.id.noMediaLayout);
        Image_recyclerview = (RecyclerView) view.findViewById(R.id.Image_recyclerview2);

        toolbar_bottom = (RelativeLayout) view.findViewById(R.id.toolbar_bottom);
        // The toolbar stays hidden until something is selected; BottomMenuHandlar and the
        // select-all button show it later.
        toolbar_bottom.setVisibility(View.GONE);
        menu_allselect = (ImageButton) view.findViewById(R.id.menu_allselect);
        menu_delete = (ImageButton) view.findViewById(R.id.menu_delete);
        menu_share = (ImageButton) view.findViewById(R.id.menu_share);
        onBottomMenuClickEvent();


        cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();

        // Without arguments getArgument keeps its initial empty list, so the adapter is built over
        // zero items.
        if (getArguments() != null) {
            getArgument = (ArrayList<Video_Data>) getArguments().getSerializable("FilesList");
        }

        AfterGetData();

    }


    /**
     * Sets a vertical LinearLayoutManager, builds a new FilesGridAdapter2 over getArgument with
     * group_pos parsed as an int, and attaches it; the earlier setAdapter call attaches whatever
     * static adapter is already there. It also wires the last-play row.
     */
    private void AfterGetData() {
        Log.e("TAG", "AfterGetData: " + getArgument.size());
        if (getArgument.size() <= 0 && getArgument == null) {
            Toast.makeText(getActivity(), "No any data", Toast.LENGTH_SHORT).show();
        } else {
            Image_recyclerview.setAdapter(imagesListAdapter2);

            Image_recyclerview.setVisibility(View.VISIBLE);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            Image_recyclerview.setLayoutManager(mLayoutManager);
            // Integer.valueOf turns group_pos into the adapter's group number; the initial "0"
            // gives 0.
            imagesListAdapter2 = new FilesGridAdapter2(VideoListFragment.this, mContext, getArgument, Integer.valueOf(group_pos));
            Image_recyclerview.setAdapter(imagesListAdapter2);
        }

        // Starts VideoPlayActivity with request code 200 and the extras "position", "group" and
        // "type" set to "lastplay". Both branches end in break, so one click starts at most one
        // activity, and with an empty list the loop body never runs and nothing starts.
        lin_last_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // first selected for last play
                int i = 0;
                while (i < getArgument.size()) {
                    Log.e("TAG", "onBindViewHolder: " + preferences.getSettings(mContext, getArgument.get(i).bucket_name) + "   >   " + getArgument.get(i).title + " >> " + i);
                    // The value saved under the item's bucket_name is compared with the item's
                    // title; a match sends that index, otherwise position 0 is sent.
                    if (preferences.getSettings(mContext, getArgument.get(i).bucket_name).equals(getArgument.get(i).title)) {
                        Log.e("TAG", "onClick:------ " + group_pos);
                        final int postion = i;
                        Intent i2 = new Intent(mContext, VideoPlayActivity.class);
                        i2.putExtra("position", postion);
                        i2.putExtra("group", group_pos);
                        i2.putExtra("type", "lastplay");
                        startActivityForResult(i2, 200);
                        break;
                    } else {
                        Log.e("TAG", "onClick:------ 0000000000");
                        final int postion = 0;
                        Intent i2 = new Intent(mContext, VideoPlayActivity.class);
                        i2.putExtra("position", postion);
                        i2.putExtra("group", group_pos);
                        i2.putExtra("type", "lastplay");
                        startActivityForResult(i2, 200);
                        break;
                    }
                }
            }
        });
    }

    //   for multiselection after setting for event
    public void onBottomMenuClickEvent() {
        menu_allselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts as a toggle: when every item is already selected the selection is cleared;
                // otherwise each position is selected. For example, with 5 items and 2 selected,
                // all 5 become selected and the toolbar is shown; with 5 of 5 selected,
                // removeSelection runs.
                if (imagesListAdapter2.getSelectedCount() == getArgument.size()) {
                    imagesListAdapter2.removeSelection();
                } else {
                    boolean hasCheckedItems = false;
                    for (int i = 0; i < getArgument.size(); i++) {
                        imagesListAdapter2.selectView(i, true);
                        // After the first selectView call the count is above zero, so the toolbar
                        // is made visible on the first pass of the loop.
                        hasCheckedItems = imagesListAdapter2.getSelectedCount() > 0 ? true : false;
                        if ((hasCheckedItems) && (toolbar_bottom.getVisibility() == View.GONE)) {
                            toolbar_bottom.setVisibility(View.VISIBLE);
                        } else if ((!hasCheckedItems) && (toolbar_bottom.getVisibility() == View.VISIBLE)) {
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

                // Asks for confirmation first; only the Yes button deletes anything.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setTitle(" Delete ");
                // set dialog message
                alertDialogBuilder
                        .setMessage("Are you sure?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {

                                // getSelectedIds maps adapter positions to selection flags; only
                                // entries whose flag is true have their position recorded.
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
                                // When the number of selection entries equals the list size,
                                // group_pos is set to an empty string.
                                if (selected.size() == getArgument.size()) {
                                    group_pos = "";
                                }

                                // Positions are read from this copy so they keep matching adapter
                                // positions while getArgument shrinks. For example, deleting
                                // positions 1 and 3 from [A, B, C, D]: removing B shifts D to
                                // index 2 in getArgument, but tempdata.get(3) is still D.
                                ArrayList<Video_Data> tempdata = new ArrayList<>();
                                tempdata.addAll(getArgument);
                                for (int j = 0; j < position.length; j++) {
                                    Video_Data data = new Video_Data();
                                    data = tempdata.get(position[j]);
                                    // MediaStore rows are removed only for paths that exist as
                                    // regular files; any exception is swallowed, and the entry is
                                    // removed from getArgument either way.
                                    try {
                                        File file = null;
                                        file = new File(tempdata.get(position[j]).path);
                                        if (file.exists()) {
                                            if (file.isFile()) {
                                                deleteSongFromMediaStore(tempdata.get(position[j]).path);
                                            }
                                        }
                                    } catch (Exception e) {
                                    }

                                    // Removal by object rather than by index, so earlier removals
                                    // in this loop do not change which entry is removed here.
                                    getArgument.remove(data);
                                }

                                // The reload request, hiding the toolbar and the final branch run
                                // in this order: with items left the selection is cleared, and
                                // with none left the fragment pops itself off the back stack.
                                RefreshData();
                                toolbar_bottom.setVisibility(View.GONE);
                                if (getArgument.size() > 0) {
                                    imagesListAdapter2.removeSelection();
                                } else {
                                    getFragmentManager().popBackStack();
                                }
                            }
                        })

                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // if this button is clicked, just close
                                // the dialog box and do nothing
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
                        temp_array_play.add(getArgument.get(i));
                    }
                }

                Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
                share.setType("video/*");
                ArrayList<Uri> imageUriArray = new ArrayList<>();
                for (int i = 0; i < position.length; i++) {

                    String imagePath = getArgument.get(position[i]).path;
                    Log.e("path", imagePath);
                    File imageFileToShare = new File(imagePath);
                    Uri uri = Uri.fromFile(imageFileToShare);
                    imageUriArray.add(uri);
                    Log.e("usi path", String.valueOf(uri));
                    // The same list is put as EXTRA_STREAM on every pass, so after the loop the
                    // extra holds every Uri collected.
                    share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUriArray);
                }
                getActivity().startActivity(Intent.createChooser(share, "share Video!"));
                imagesListAdapter2.removeSelection();
                BottomMenuHandlar(getActivity());

            }
        });
    }


    /**
     * Wraps the path in a File and passes it to deleteFiles, which removes only the matching
     * MediaStore rows through the ContentResolver.
     */
    public void deleteSongFromMediaStore(String path) {
        File ff = new File(path);
        deleteFiles(ff);
    }

    /**
     * Deletes rows from MediaStore's external Files table whose DATA column equals the file's
     * canonical path, or its absolute path when canonicalising throws. If no row matched and the
     * absolute path differs from the canonical one, for example when the path runs through a
     * symbolic link, it tries once more with the absolute path.
     */
    public void deleteFiles(File hfile) {
        File file = hfile;
        // Uses the application context from AppController, so this works without reading the
        // fragment's activity.
        final Context mObjContext = AppController.getInstance().getApplicationContext();
        ContentResolver mResolver = mObjContext.getContentResolver();
        String absPath = null;
        try {
            absPath = file.getCanonicalPath();
        } catch (Exception e) {
            absPath = file.getAbsolutePath();
        }
        Uri uri = MediaStore.Files.getContentUri("external");
        // delete returns the number of rows removed; 0 means no row matched that path.
        int result = mResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{absPath});
        if (result == 0) {
            // retry with the absolute path when it differs from the canonical one
            String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(absPath)) {
                mResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }

    }

    /**
     * Starts NewGetFilesService with action "Album" and the receiver under "receiver"; the Handler
     * created here is tied to the calling thread's looper, so results are delivered there. Any
     * exception, for example with no attached activity, is swallowed and no reload happens.
     */
    private void RefreshData() {
        resultReceiever = new GetFilesResultReceiver(new Handler());
        try {
            Intent intent = new Intent(getActivity(), NewGetFilesService.class);
            intent.putExtra("receiver", resultReceiever);
            intent.putExtra("action", "Album");
            getActivity().startService(intent);
        } catch (Exception e) {

        }
    }

    /**
     * toggleItemViewType returns the new mode: true switches to a vertical list and false to a
     * two-column grid, after which notifyDataSetChanged rebinds the items. Nothing happens when no
     * adapter exists yet.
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
        // Clearing first means items added to this menu before this call are removed, so only this
        // fragment's menu resource remains.
        menu.clear();

        inflater.inflate(R.menu.menu_filie_list_settings, menu);
        super.onCreateOptionsMenu(menu, inflater);


        try {
            // Shows the installed versionName in the Version item's title; NameNotFoundException
            // for the app's own package is only logged.
            menu.findItem(R.id.version).setTitle("Version (V " + mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName + ")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        menu.setGroupVisible(R.id.my_move, true);


        // Both listeners are set on the R.id.help item, and a MenuItem keeps one listener, so the
        // second one is the one used; returning false lets the click continue to
        // onOptionsItemSelected.
        MenuItem menu_sortfolder = menu.findItem(R.id.help);
        menu_sortfolder.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                return false;
            }
        });

        MenuItem menu_setting = menu.findItem(R.id.help);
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
     * Chooses an action by item id; every branch falls through to super, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.sort_by) {
            // Opens a single-choice dialog preselected with the saved index; choosing saves the
            // index, sorts getArgument in place through shorArraylist, re-attaches the adapter and
            // refreshes it.
            new MaterialDialog.Builder(mContext)
                    .title("Sort by")
                    .items(R.array.sort_by)
                    .itemsCallbackSingleChoice(preferences.getSelectedIndex(mContext, "selected_index"), new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {

                            preferences.saveSelectedIndex(mContext, "selected_index", which);
                            shorArraylist(getArgument);

                            Image_recyclerview.setAdapter(imagesListAdapter2);
                            shortFolderList();
                            imagesListAdapter2.notifyDataSetChanged();
                            return true;
                        }
                    })
                    .show();
        } else if (id == R.id.fields) {
            thumbnail = false;
            length = false;
            file_extention = false;
            resolution = false;
            location = false;
            size = false;
            // The saved selection, for example "0:1:5", is split into Integers to preselect the
            // dialog; String.split drops trailing empty strings, so "0:2:" gives ["0", "2"]. A
            // token that is not a number makes parseInt throw NumberFormatException.
            String[] tokens = preferences.getMultiSelectedIndex(getActivity(), "multiselected_index").split(":");

            Integer[] intList = new Integer[tokens.length];

            for (int i = 0; i < tokens.length; i++) {

                if (tokens[i] != null) {
                    intList[i] = Integer.parseInt(tokens[i]);
                }
            }

            new MaterialDialog.Builder(mContext)
                    .title("Fields")
                    .items(R.array.fields)
                    .itemsCallbackMultiChoice(intList, new MaterialDialog.ListCallbackMultiChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {

                            StringBuilder str = new StringBuilder();
                            // Builds the string one index at a time and saves after each step, so
                            // the last save holds the full string: for which = [0, 3] it saves
                            // "0:" and then "0:3:". With nothing checked, "0:1:5" is saved.
                            if (which.length > 0) {
                                for (int i = 0; i < which.length; i++) {
                                    str.append(which[i]).append(":");
                                    String s = str.toString();

                                    preferences.saveMultiSelectedIndex(getActivity(), "multiselected_index", s);
                                }
                            } else {
                                String s = "0:1:5";
                                preferences.saveMultiSelectedIndex(getActivity(), "multiselected_index", s);
                            }
                            return true;
                        }
                    })
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Song_Data applies the saved selection on a background thread and
                            // refreshes the adapters when it finishes.
                            new Song_Data().execute();
                            dialog.dismiss();
                        }
                    })
                    .cancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                        }
                    })
                    .alwaysCallMultiChoiceCallback() // the callback will always be called, to check if selection is still allowed
                    .positiveText("Ok")
                    .negativeText("Cancle")
                    .show();
        } else if (id == R.id.settings) {
            Intent intent = new Intent(getActivity(), SettingActivity.class);
            startActivityForResult(intent, 100);

        } else if (id == R.id.shareus) {

            // The shared text links to the store page built from this app's package name.
            String shareBody = "Video Player Open it in Google Play Store to Download the Application \n https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        } else if (id == R.id.rate_us) {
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
     * Receives results from NewGetFilesService on the Handler given in RefreshData. Code 11
     * carries the reloaded list under "FilesList"; only a null or empty list leads to an action,
     * clearing the adapter selection, and every other code is ignored.
     */
    public class GetFilesResultReceiver extends ResultReceiver {

        public GetFilesResultReceiver(Handler handler) {
            super(handler);

        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {

            switch (resultCode) {
                // result carrying the reloaded files list
                case 11:
                    ArrayList<Video_Data> tempList = (ArrayList<Video_Data>) resultData.getSerializable("FilesList");

                    if (tempList != null && tempList.size() > 0) {

                    } else {


                        imagesListAdapter2.removeSelection();
                    }

                    break;
                default:
                    break;
            }
            super.onReceiveResult(resultCode, resultData);
        }
    }

    /**
     * Shows the bottom toolbar and hides the last-play row while anything is selected, and does
     * the reverse when nothing is.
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
     * Sorts the given list in place with the NewGetFilesService comparator chosen by the saved
     * index: 0 stringTitle, 1 stringDuration, 2 stringSize, 3 stringdate, 4 stringresolution, 5
     * stringType, 6 strigLocation. Any other index leaves the order unchanged.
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
     * Applies the saved field selection: doInBackground sets a flag for each index 0 to 5 found in
     * the string and saves that index under the field's own key, then saves 10, 20, 30, 40, 50 or
     * 60 for each field left out. For "0:5:" it saves thumbnail 0, size 5, length 20,
     * file_extention 30, resolution 40 and location 50.
     */
    public class Song_Data extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {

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
            // The flags are not reset inside the task; the Fields menu item clears them before its
            // dialog opens, so a field left out there keeps false and gets its out-of-range value
            // here.
            if (thumbnail != true) {
                preferences.saveThumbnail(mContext, "thumbnail", 10);
            }
            if (length != true) {
                preferences.saveLength(mContext, "length", 20);
            }
            if (file_extention != true) {
                preferences.saveFileExtention(mContext, "file_extention", 30);
            }
            if (resolution != true) {
                preferences.saveResolution(mContext, "resolution", 40);
            }
            if (location != true) {
                preferences.saveLocation(mContext, "location", 50);
            }
            if (size != true) {
                preferences.saveSize(mContext, "size", 60);
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread, so the adapters can be refreshed here; AlbumListFragment's
            // static adapter is refreshed only when it exists.
            super.onPostExecute(aVoid);
            Toast.makeText(getActivity(), "Data Change", Toast.LENGTH_SHORT).show();
            imagesListAdapter2.notifyDataSetChanged();
            if (AlbumListFragment.albumListAdapter != null) {
                AlbumListFragment.albumListAdapter.notifyDataSetChanged();
            }
        }
    }

    public void shortFolderList() {
    }

    /**
     * When the model starts with the manufacturer's name, only the capitalized model is returned;
     * otherwise the capitalized manufacturer plus a trailing space. For manufacturer "abc", model
     * "abc one" gives "Abc One" and model "z5" gives "Abc ".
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
     * Uppercases the first letter of the string and the first letter after each whitespace
     * character; other characters pass through unchanged. For "hello  big-world" it returns "Hello
     * Big-world", because the hyphen is not whitespace. Null or empty input is returned as is.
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
            }
            if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase.append(c);
        }
        return phrase.toString();
    }


    /**
     * The OK button rechecks the connection; when online it saves today's date as two-digit day,
     * two-digit month and four-digit year under "REMOVEADDATE", sets MainActivity.isAdDisplay to
     * false and closes. When offline it opens NetNotConnected and leaves this dialog showing.
     */
    public void OpenAdRemoveDialog() {

        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_remove_ad);

        final TextView text = (TextView) dialog.findViewById(R.id.text);

        TextView dialogButton = (TextView) dialog.findViewById(R.id.dialogButtonOK);
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cd = new ConnectionDetector(getActivity());
                isInternetPresent = cd.isConnectingToInternet();

                if (isInternetPresent) {

                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.DAY_OF_YEAR, +1);
                    Date tomorrow = c.getTime();
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                    sdf.format(tomorrow);
                    Date today = Calendar.getInstance().getTime();
                    String reportDate = sdf.format(today);
                    preferences.saveToUserDefaults(getActivity(), "REMOVEADDATE", reportDate);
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
     * The OK button closes this dialog only when a connection is present and ads are still marked
     * as displayed, and then reopens the ad-removal dialog; in every other case the dialog stays
     * open.
     */
    public void NetNotConnected() {

        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_not_connected);

        TextView dialogButton = (TextView) dialog.findViewById(R.id.dialogButtonOK);
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cd = new ConnectionDetector(getActivity());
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
     * Adds a full-width NativeExpressAdView, 100 dp tall, with the unit id from resources to the
     * given frame, makes the frame visible and loads a default request; any exception is
     * swallowed, leaving the frame as far as it was built.
     */
    public static void loadNativAdd(FrameLayout frm, Context context) {
        try {
            NativeExpressAdView adView = new NativeExpressAdView(context);
            adView.setAdUnitId(context.getResources().getString(R.string.add_id_small_native));
            AdSize adSize = new AdSize(com.google.android.gms.ads.AdSize.FULL_WIDTH, 100);
            adView.setAdSize(adSize);
            frm.setVisibility(View.VISIBLE);
            frm.addView(adView);
            AdRequest request = new AdRequest.Builder()
                    .build();
            adView.loadAd(request);
        } catch (Exception e) {
        }

    }

    /**
     * OK first checks the connection. Online, a valid URL starts VideoPlayActivity with position
     * 0, the URL under "VURL" and type "URL", an invalid one shows a toast, and the dialog closes
     * either way. Offline, NetNotConnected opens over this dialog, which stays open.
     */
    public void OpenNetworkStreamDialog() {

        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_network_stream);

        final TextView text = (TextView) dialog.findViewById(R.id.text);

        final EditText eturl = (EditText) dialog.findViewById(R.id.et_url);
        TextView dialogButtonOK = (TextView) dialog.findViewById(R.id.dialogButtonOK);
        TextView dialogButtonCancel = (TextView) dialog.findViewById(R.id.dialogButtonCancel);
        // if button is clicked, close the custom dialog
        dialogButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cd = new ConnectionDetector(getActivity());
                isInternetPresent = cd.isConnectingToInternet();

                if (isInternetPresent) {
                    String VIDEO_PATH = eturl.getText().toString();

                    if (isValidURL(VIDEO_PATH)) {

                        Intent i = new Intent(mContext, VideoPlayActivity.class);
                        i.putExtra("position", 0);
                        i.putExtra("VURL", VIDEO_PATH);
                        i.putExtra("type", "URL");
                        startActivity(i);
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
        else if (URLUtil.isValidUrl(url))
            return true;
        else
            return false;
    }

}
