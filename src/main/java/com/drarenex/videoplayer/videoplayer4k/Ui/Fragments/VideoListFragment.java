/*
 * Shows one folder's videos, passed in as a serialized list, in a RecyclerView, and lets the user
 * select several of them to delete or share from a bottom toolbar. onCreateView calls initView,
 * which wires the toolbar buttons, reads the "FilesList" argument into getArgument and then calls
 * AfterGetData to build the static adapter over that list. The delete and sort handlers change
 * getArgument in place, so every handler indexes the same list the adapter was built from. After a
 * delete, RefreshData restarts NewGetFilesService, whose answer returns through
 * GetFilesResultReceiver. The options menu covers sorting, picking display fields (saved by the
 * Song_Data task), settings, sharing the app, opening a network stream and switching between list
 * and grid.
 */
package com.drarenex.videoplayer.videoplayer4k.Ui.Fragments;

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
import com.drarenex.videoplayer.videoplayer4k.AppController;
import com.drarenex.videoplayer.videoplayer4k.Extra.ConnectionDetector;
import com.drarenex.videoplayer.videoplayer4k.Extra.preferences;
import com.drarenex.videoplayer.videoplayer4k.Model.Video_Data;
import com.drarenex.videoplayer.videoplayer4k.R;
import com.drarenex.videoplayer.videoplayer4k.Services.NewGetFilesService;
import com.drarenex.videoplayer.videoplayer4k.Ui.Activityes.ActivityAboutUs;
import com.drarenex.videoplayer.videoplayer4k.Ui.Activityes.MainActivity;
import com.drarenex.videoplayer.videoplayer4k.Ui.Activityes.SettingActivity;
import com.drarenex.videoplayer.videoplayer4k.Ui.Activityes.VideoPlayActivity;
import com.drarenex.videoplayer.videoplayer4k.Ui.Adapters.FilesGridAdapter2;
import com.drarenex.videoplayer.videoplayer4k.Utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

/**
 * Fragment listing one group of Video_Data items; selection state lives in the adapter, while the
 * fragment owns the list and the bottom toolbar.
 */
public class VideoListFragment extends Fragment {
    private ArrayList<Video_Data> tempPhotoList;
    private RecyclerView Image_recyclerview;
    LinearLayout lin_last_play;
    private ProgressBar images_loader;
    private LinearLayout noMediaLayout;
    private MenuItem menu_removeads;
    private Utils utils;
    ConnectionDetector cd;
    /**
     * Static, so it outlives any single fragment instance; AfterGetData replaces it each time a
     * view is built, and Song_Data and the toolbar handlers reach the current list through it.
     */
    public static FilesGridAdapter2 imagesListAdapter2;
    private VideoListFragment context;
    Context mContext;
    /**
     * Together with the flags below, records which display fields were picked; the fields menu
     * branch resets them all before Song_Data sets them again.
     */
    boolean size = false;
    public MainActivity MAIN_ACTIVITY;
    private GetFilesResultReceiver resultReceiever;
    Boolean isInternetPresent = false;
    boolean thumbnail, length, file_extention, resolution, location;
    private boolean mUseBackKey;
    /**
     * Parsed with Integer.valueOf for the adapter and sent as the "group" extra to
     * VideoPlayActivity; the delete handler sets it to "" when every item is selected.
     */
    String group_pos = "0";
    private Menu menu;
    RelativeLayout toolbar_bottom;
    ImageButton menu_allselect, menu_delete, menu_share;
    /**
     * Starts empty so the handlers have a list even when the fragment has no arguments; initView
     * replaces it with the "FilesList" argument.
     */
    ArrayList<Video_Data> getArgument = new ArrayList<>();
    Button btn1;


    /**
     * Builds the fragment with the list under "FilesList" and the title under a key read from a
     * string resource, so readers must use the same resource to get the title back.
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
        setHasOptionsMenu(true);
        mContext = getActivity();
        mUseBackKey = true;
        Log.e("TAGG", "onCreate view:-------------- ");
        context = this;
        mContext = getActivity();
        utils = new Utils(getActivity());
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
     * The toolbar listeners are wired before the adapter exists; that works only because they
     * dereference imagesListAdapter2 when clicked, not when they are attached.
     */
    private void initView(View view) {
        lin_last_play = view.findViewById(R.id.lin_last_play);
        images_loader = view.findViewById(R.id.images_loader);
        noMediaLayout = view.findViewById(R.id.noMediaLayout);
        Image_recyclerview = view.findViewById(R.id.Image_recyclerview2);
        toolbar_bottom = view.findViewById(R.id.toolbar_bottom);
        // Hidden at start; BottomMenuHandlar and the select-all handler show it once the adapter
        // reports a selection.
        toolbar_bottom.setVisibility(View.GONE);
        menu_allselect = view.findViewById(R.id.menu_allselect);
        menu_delete = view.findViewById(R.id.menu_delete);
        menu_share = view.findViewById(R.id.menu_share);

        onBottomMenuClickEvent();

        cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();

        if (getArguments() != null) {
            getArgument = (ArrayList) getArguments().getSerializable("FilesList");
        }

        AfterGetData();
    }

    /**
     * Builds a vertical list whose adapter gets getArgument and the group index, then wires the
     * last-play row to start playback.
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
            // The adapter receives getArgument itself; the sort and delete handlers later change
            // that list in place and then rebind or clear the selection so the rows follow.
            imagesListAdapter2 = new FilesGridAdapter2(this, mContext, getArgument, Integer.valueOf(group_pos));
            Image_recyclerview.setAdapter(imagesListAdapter2);
        }

        lin_last_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the first item is checked against the last played title
                int i = 0;
                // Runs only when the list has at least one item; because i is 0, both branches
                // start VideoPlayActivity with position 0, the current group and type "lastplay"
                // under request code 200, and differ only in what they log.
                if (i < getArgument.size()) {
                    Log.e("TAG", "onBindViewHolder: " + preferences.getSettings(mContext, getArgument.get(i).bucket_name)
                            + "   >   " + getArgument.get(i).title + " >> " + i);
                    // The saved setting for the first item's bucket name is compared with that
                    // item's title.
                    if (preferences.getSettings(mContext, getArgument.get(i).bucket_name).equals(getArgument.get(i).title)) {
                        Log.e("TAG", "onClick:------ " + group_pos);
                        int postion = i;
                        Intent intent = new Intent(mContext, VideoPlayActivity.class);
                        intent.putExtra("position", postion);
                        intent.putExtra("group", group_pos);
                        intent.putExtra("type", "lastplay");
                        startActivityForResult(intent, 200);
                    } else {
                        Log.e("TAG", "onClick:------ 0000000000");
                        int postion = 0;
                        Intent intent = new Intent(mContext, VideoPlayActivity.class);
                        intent.putExtra("position", postion);
                        intent.putExtra("group", group_pos);
                        intent.putExtra("type", "lastplay");
                        startActivityForResult(intent, 200);
                    }
                }
            }
        });
    }

    /**
     * Wires the three bottom-toolbar buttons; each reads the selection from imagesListAdapter2,
     * whose positions index getArgument.
     */
    public void onBottomMenuClickEvent() {
        menu_allselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts as a toggle: when every item is already selected the selection is cleared,
                // otherwise each position is selected one by one.
                if (imagesListAdapter2.getSelectedCount() == getArgument.size()) {
                    imagesListAdapter2.removeSelection();
                } else {
                    for (int i = 0; i < getArgument.size(); i++) {
                        imagesListAdapter2.selectView(i, true);
                        // Checked after each selection, so the toolbar becomes visible right after
                        // the first selected item.
                        boolean hasCheckedItems = imagesListAdapter2.getSelectedCount() > 0;
                        if (hasCheckedItems && toolbar_bottom.getVisibility() == View.GONE) {
                            toolbar_bottom.setVisibility(View.VISIBLE);
                        } else if (!hasCheckedItems && toolbar_bottom.getVisibility() == View.VISIBLE) {
                            toolbar_bottom.setVisibility(View.GONE);
                        }
                        if (toolbar_bottom.getVisibility() == View.VISIBLE) {

                        }
                    }
                }
            }
        });

        // Deletion runs only after the user confirms in a Yes/No dialog.
        menu_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setTitle(" Delete ");
                alertDialogBuilder.setMessage("Are you sure?");
                alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // Keys are adapter positions; only entries whose value is true are copied
                        // into position and temp_array_play.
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
                        // When the selection covers the whole list the group is cleared, as the
                        // folder will be empty.
                        if (selected.size() == getArgument.size()) {
                            group_pos = "";
                        }

                        // tempdata is a snapshot taken before any removal, so the saved positions
                        // keep pointing at the right items; removing by object from getArgument
                        // avoids index shifts. Example: selecting 1 and 3 in [a,b,c,d] takes b and
                        // d from the snapshot and leaves [a,c], whereas removing index 1 and then
                        // index 3 would run past the end of the shrunken list.
                        ArrayList<Video_Data> tempdata = new ArrayList<>();
                        tempdata.addAll(getArgument);
                        for (int j = 0; j < position.length; j++) {

                            Video_Data video_data = new Video_Data();
                            video_data = tempdata.get(position[j]);
                            try {
                                File mOutPutFile = new File(tempdata.get(position[j]).path);
                                // The MediaStore row is removed only when the path names an
                                // existing regular file; any exception is swallowed so the item
                                // still leaves the list.
                                if (mOutPutFile.exists() && mOutPutFile.isFile()) {
                                    deleteSongFromMediaStore(tempdata.get(position[j]).path);
                                }
                            } catch (Exception e) {
                            }
                            getArgument.remove(video_data);
                        }
                        // The service is restarted to rescan, then the toolbar is hidden; an empty
                        // list pops this fragment off the back stack instead of showing an empty
                        // view.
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

        menu_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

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
                    // Re-puts the same growing list on every pass, so the extra holds all the Uris
                    // once the loop ends.
                    share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUriArray);

                }
                getActivity().startActivity(Intent.createChooser(share, "share Video!"));
                // The selection is cleared before BottomMenuHandlar runs, so the toolbar hides and
                // the last-play row shows again.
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
     * Deletes the MediaStore Files row whose DATA column equals the canonical path, falling back
     * to the absolute path when no row matched and the two differ, such as when the path goes
     * through a symbolic link. It uses the application context from AppController, not the
     * fragment's activity.
     */
    public void deleteFiles(File hfile) {
        File file = hfile;
        Context mcontext = AppController.getInstance().getApplicationContext();
        final ContentResolver resolver = mcontext.getContentResolver();
        String canonicalPath;
        try {
            // getCanonicalPath can throw IOException; the absolute path is then used for the first
            // query as well.
            canonicalPath = file.getCanonicalPath();
        } catch (Exception e) {
            canonicalPath = file.getAbsolutePath();
        }
        // The "external" Files table spans every media type on external storage, so a video row is
        // found there.
        final Uri uri = MediaStore.Files.getContentUri("external");
        final int result = resolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        // result is the number of rows deleted; 0 means the canonical path had no match.
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                resolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }

    /**
     * Starts NewGetFilesService with action "Album" and a fresh receiver; exceptions, such as a
     * null activity after detach, are swallowed.
     */
    private void RefreshData() {
        // new Handler() binds to the calling thread's Looper, so onReceiveResult runs on the
        // thread that called RefreshData.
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
     * Receives the service's answer; the list it carries is only checked for emptiness, not shown.
     */
    public class GetFilesResultReceiver extends ResultReceiver {

        public GetFilesResultReceiver(Handler handler) {
            super(handler);

        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {

            switch (resultCode) {

                // Only result code 11 is handled; a missing or empty "FilesList" clears the
                // adapter's selection, and other codes fall through to the base class.
                case 11:
                    ArrayList<Video_Data> tempList1 = (ArrayList<Video_Data>) resultData.getSerializable("FilesList");
                    if (tempList1 == null || tempList1.size() <= 0) {
                        imagesListAdapter2.removeSelection();
                    }
                    break;
            }
            super.onReceiveResult(resultCode, resultData);

        }


    }

    /**
     * toggleItemViewType returns the new mode: true switches to a single-column
     * LinearLayoutManager, false to a two-column GridLayoutManager; notifyDataSetChanged rebinds
     * rows in the new view type. It does nothing before the adapter exists.
     */
    public void ChangeViewType() {
        if (imagesListAdapter2 != null) {
            boolean isSwitched = imagesListAdapter2.toggleItemViewType();
            Image_recyclerview.setLayoutManager(isSwitched
                    ? new LinearLayoutManager(getActivity())
                    : new GridLayoutManager(getActivity(), 2));
            imagesListAdapter2.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items added to the menu elsewhere so only this fragment's menu is shown.
        menu.clear();
        inflater.inflate(R.menu.menu_filie_list_settings, menu);
        super.onCreateOptionsMenu(menu, inflater);
        try {
            // Shows the installed versionName in the menu title; a NameNotFoundException only logs
            // a stack trace.
            menu.findItem(R.id.version).setTitle("Version (V " + (mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName) + ")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        menu.setGroupVisible(R.id.my_move, true);
        MenuItem menu_sortfolder = menu.findItem(R.id.help);
        // Returning false leaves the click unconsumed, so it goes on to onOptionsItemSelected.
        menu_sortfolder.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return false;
            }
        });

        // Looks up the same help item, so this listener replaces the one set just above.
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
     * Dispatches on the menu item id; every branch falls through to the base implementation for
     * the return value.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.sort_by) {

            // The dialog preselects the saved sort index; picking one saves it, sorts getArgument
            // in place and rebinds the adapter.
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
                    }).show();

        } else if (id == R.id.fields) {

            // All field flags are cleared first so Song_Data marks only the fields picked in this
            // dialog.
            thumbnail = false;
            length = false;
            file_extention = false;
            resolution = false;
            location = false;
            size = false;
            // The stored string ends with ":", and String.split drops trailing empty strings, so
            // "0:1:5:" gives the tokens 0, 1 and 5 used to precheck the dialog.
            final String[] tokens = preferences.getMultiSelectedIndex(getActivity(), "multiselected_index").split(":");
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
                            String selection;

                            if (which.length > 0) {
                                for (int i = 0; i < which.length; i++) {
                                    str.append(which[i]).append(":");
                                    selection = str.toString();
                                    preferences.saveMultiSelectedIndex(getActivity(), "multiselected_index", selection);
                                }
                            } else {
                                selection = "0:1:5";
                                preferences.saveMultiSelectedIndex(getActivity(), "multiselected_index", selection);
                            }

                            return true;
                        }
                    })
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Applies the saved choice off the main thread and refreshes the lists
                            // when done.
                            new Song_Data().execute();
                            dialog.dismiss();
                        }
                    }).cancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            })
                    .alwaysCallMultiChoiceCallback() // the callback will always be called, to check or uncheck values
                    .positiveText("Ok")
                    .negativeText("Cancle")
                    .show();

        } else if (id == R.id.settings) {
            Intent intent = new Intent(getActivity(), SettingActivity.class);
            // Settings opens with request code 100.
            startActivityForResult(intent, 100);
        } else if (id == R.id.shareus) {
            // The shared text is a Play Store link built from this app's package name.
            String shareBody = "Video Player Open it in Google Play Store to Download the Application \n https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        } else if (id == R.id.rate_us) {
            // Opens this app's store page with ACTION_VIEW.
            final String url = "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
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
     * Shows the bottom toolbar and hides the last-play row while anything is selected, and does
     * the opposite when nothing is.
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
     * Sorts the given list in place with the NewGetFilesService comparator stored for the saved
     * index 0 to 6; any other index leaves the order unchanged.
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
     * Turns the saved field selection into per-field preference values and then refreshes this
     * fragment's adapter and, when it exists, AlbumListFragment's adapter.
     */
    public class Song_Data extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... strings) {
            // Each picked index 0 to 5 sets its flag and saves that index under the field's key.
            final String[] tokens = preferences.getMultiSelectedIndex(mContext, "multiselected_index").split(":");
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
            // Each field not picked is saved with its own fixed number instead of its index.
            // Example: "0:5:" saves 0 for thumbnail and 5 for size, and 20, 30, 40 and 50 for
            // length, file_extention, resolution and location.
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
            Toast.makeText(getActivity(), "Data Change", Toast.LENGTH_SHORT).show();
            imagesListAdapter2.notifyDataSetChanged();
            if (AlbumListFragment.albumListAdapter != null) {
                AlbumListFragment.albumListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * When the model already starts with the manufacturer, only the capitalized model is returned;
     * otherwise the capitalized manufacturer plus a space. Example: manufacturer "samsung" and
     * model "SM-G900" give "Samsung ".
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
     * Upper-cases the first letter of each whitespace-separated word and keeps the other
     * characters as they are; null or empty input is returned unchanged. Example: "4k tv" gives
     * "4K Tv", because the digit does not use up the capital.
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
     * Connection is checked only when OK is tapped; with a connection today's date is saved as
     * dd-MM-yyyy under "REMOVEADDATE" and MainActivity.isAdDisplay is cleared, otherwise
     * NetNotConnected is shown and this dialog stays open.
     */
    public void OpenAdRemoveDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_remove_ad);

        TextView text = (TextView) dialog.findViewById(R.id.text);
        TextView dialogButton = (TextView) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cd = new ConnectionDetector(getActivity());
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {

                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.DAY_OF_YEAR, 1);
                    Date tomorrow = c.getTime();
                    SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
                    String tomorrowAsString = dateFormatter.format(tomorrow);

                    Date todayDate = Calendar.getInstance().getTime();
                    SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                    String todayString = formatter.format(todayDate);
                    preferences.saveToUserDefaults(getActivity(), "REMOVEADDATE", todayString);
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
     * OK dismisses this dialog only when a connection is now present and MainActivity.isAdDisplay
     * is false, and then opens the ad-removal dialog; otherwise the tap leaves the dialog open.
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
     * Adds a full-width native express ad 100 dp tall to the frame, makes the frame visible and
     * loads a default request; each call adds another ad view, and any exception is swallowed.
     */
    public static void loadNativAdd(final FrameLayout frm, Context cnx) {
        try {
            NativeExpressAdView mAdView;
            mAdView = new NativeExpressAdView(cnx);
            mAdView.setAdUnitId(cnx.getResources().getString(R.string.add_id_small_native));
            mAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 100));
            frm.setVisibility(View.VISIBLE);
            frm.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } catch (Exception e) {
        }
    }

    /**
     * Connection is checked before the URL; without one NetNotConnected appears and this dialog
     * stays open. With a connection the dialog closes after the URL check, whether or not playback
     * starts.
     */
    public void OpenNetworkStreamDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_network_stream);
        TextView text = (TextView) dialog.findViewById(R.id.text);
        final EditText eturl = (EditText) dialog.findViewById(R.id.et_url);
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
                        // Playback starts at position 0 with type "URL" and the entered text under
                        // "VURL".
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

    /**
     * Empty or null input is rejected before URLUtil.isValidUrl, which accepts only known scheme
     * prefixes, so a bare host name without a scheme is rejected.
     */
    public static boolean isValidURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            return URLUtil.isValidUrl(url);
        }
    }
}
