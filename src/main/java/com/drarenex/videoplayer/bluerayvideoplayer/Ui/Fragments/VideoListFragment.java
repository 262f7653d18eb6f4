/*
 * Shows a list of videos handed in as a fragment argument and lets the user play, select, delete,
 * share, sort and re-format it. The list travels from setTital through the argument Bundle into
 * getArgument in initView. AfterGetData then wraps getArgument in a new FilesGridAdapter2 held in
 * a public static field, and the toolbar handlers, menu callbacks and Song_Data all reach the
 * adapter through that field. Selection positions kept by the adapter are read as indices into
 * getArgument, so the two must stay in step. After a delete, NewGetFilesService is started with a
 * GetFilesResultReceiver to reload the files. Field choices are stored in preferences as a
 * colon-separated index string, which Song_Data turns into per-field values before both list
 * adapters are refreshed.
 */
package com.drarenex.videoplayer.bluerayvideoplayer.Ui.Fragments;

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
import com.drarenex.videoplayer.bluerayvideoplayer.AppController;
import com.drarenex.videoplayer.bluerayvideoplayer.Extra.ConnectionDetector;
import com.drarenex.videoplayer.bluerayvideoplayer.Extra.preferences;
import com.drarenex.videoplayer.bluerayvideoplayer.Model.Video_Data;
import com.drarenex.videoplayer.bluerayvideoplayer.R;
import com.drarenex.videoplayer.bluerayvideoplayer.Services.NewGetFilesService;
import com.drarenex.videoplayer.bluerayvideoplayer.Ui.Activityes.ActivityAboutUs;
import com.drarenex.videoplayer.bluerayvideoplayer.Ui.Activityes.MainActivity;
import com.drarenex.videoplayer.bluerayvideoplayer.Ui.Activityes.SettingActivity;
import com.drarenex.videoplayer.bluerayvideoplayer.Ui.Activityes.VideoPlayActivity;
import com.drarenex.videoplayer.bluerayvideoplayer.Ui.Adapters.FilesGridAdapter2;
import com.drarenex.videoplayer.bluerayvideoplayer.Utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class VideoListFragment extends Fragment {
    /**
     * Static, so it can be reached without a fragment reference. It is replaced on each
     * AfterGetData run, and every bottom-toolbar action, the sort dialog and Song_Data dereference
     * it, so they rely on AfterGetData having already run.
     */
    public static FilesGridAdapter2 imagesListAdapter2;

    private RecyclerView Image_recyclerview;
    private LinearLayout noMediaLayout;
    private MenuItem menu_removeads;
    private ProgressBar images_loader;
    /**
     * Set by Song_Data while it reads the saved field indices. The fields menu branch resets them
     * all to false before opening its dialog, so a field left unchecked ends up false and gets its
     * fallback value.
     */
    boolean size = false, thumbnail, length, file_extention, resolution, location;
    private VideoListFragment context;
    /**
     * Created anew for each refresh request and passed to the service inside the start intent.
     */
    private GetFilesResultReceiver resultReceiever;
    private ArrayList<Video_Data> tempPhotoList;
    /**
     * Assigned only when the host activity is a MainActivity, otherwise it stays null.
     */
    public MainActivity MAIN_ACTIVITY;
    private Utils utils;
    private boolean mUseBackKey;
    Context mContext;
    ImageButton menu_allselect, menu_delete, menu_share;
    RelativeLayout toolbar_bottom;
    Button btn1;
    LinearLayout lin_last_play;
    private Menu menu;
    /**
     * Holds only a snapshot. The dialog handlers re-query ConnectionDetector on every click
     * instead of trusting the value taken in initView.
     */
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    /**
     * Passed to the adapter through Integer.valueOf and to VideoPlayActivity as the "group" extra.
     * It must hold decimal digits whenever AfterGetData runs, because an empty string would make
     * Integer.valueOf throw NumberFormatException.
     */
    String group_pos = "0";


    /**
     * Builds a fragment whose arguments carry the list under "FilesList" and the search text under
     * a key taken from a string resource rather than a literal. initView reads the list back under
     * that same "FilesList" key.
     */
    public static VideoListFragment setTital(String searchData, ArrayList<Video_Data> tempData) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("FilesList", tempData);
        arguments.putString(AppController.getInstance().getString(R.string.title), searchData);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * The working list. Adapter selection positions index into it, and the delete handler removes
     * items from it in place, so its size shrinks while the fragment lives. It starts empty, so
     * with no arguments size() is 0.
     */
    ArrayList<Video_Data> getArgument = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_video_list2, container, false);

        setHasOptionsMenu(true);
        mContext = getActivity();
        mUseBackKey = true;
        Log.e("TAGG", "onCreate view:-------------- " );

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
     * Looks up every view before onBottomMenuClickEvent attaches listeners to the toolbar buttons.
     * The bottom toolbar starts hidden and is shown only once a selection exists.
     */
    private void initView(View view) {

        lin_last_play = view.findViewById(R.id.lin_last_play);

        images_loader = (ProgressBar) view.findViewById(R.id.images_loader);
        noMediaLayout = (LinearLayout) view.findViewById(R.id.noMediaLayout);
        Image_recyclerview = (RecyclerView) view.findViewById(R.id.Image_recyclerview2);

        toolbar_bottom = view.findViewById(R.id.toolbar_bottom);
        toolbar_bottom.setVisibility(View.GONE);
        menu_allselect = (ImageButton) view.findViewById(R.id.menu_allselect);
        menu_delete = (ImageButton) view.findViewById(R.id.menu_delete);
        menu_share = (ImageButton) view.findViewById(R.id.menu_share);

        onBottomMenuClickEvent();

        cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();

        // Without arguments, getArgument keeps the empty list it was declared with.
        if (getArguments() != null) {
            getArgument = (ArrayList<Video_Data>) getArguments().getSerializable("FilesList");
        }
        AfterGetData();
    }

    /**
     * Attaches a vertical LinearLayoutManager and a fresh FilesGridAdapter2 built from this
     * fragment, mContext, getArgument and the group index. It also wires the last-play button,
     * which depends on getArgument.
     */
    private void AfterGetData() {
        Log.e("TAG", "AfterGetData: " + getArgument.size());
        if (getArgument.size() > 0 || getArgument != null) {

            Image_recyclerview.setAdapter(imagesListAdapter2);
            Image_recyclerview.setVisibility(View.VISIBLE);

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);

            Image_recyclerview.setLayoutManager(mLayoutManager);
            // With the default group_pos of "0", the adapter receives group 0.
            imagesListAdapter2 = new FilesGridAdapter2(this, mContext, getArgument, Integer.valueOf(group_pos));
            Image_recyclerview.setAdapter(imagesListAdapter2);

        } else {

            Toast.makeText(getActivity(), "No any data", Toast.LENGTH_SHORT).show();
        }

        // Compares the title saved in preferences under the first item's bucket_name with that
        // item's title. Since i is fixed at 0, both branches start VideoPlayActivity with position
        // 0, the group, type "lastplay" and request code 200; they differ only in what they log.
        lin_last_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the first item is compared with the last played title
                int i = 0;
                // Guards the get(0) calls. With an empty list, a click does nothing.
                if (i < getArgument.size()) {
                    Log.e("TAG", "onBindViewHolder: " + preferences.getSettings(mContext, getArgument.get(i).bucket_name) + "   >   " + getArgument.get(i).title + " >> " + i);
                    if (preferences.getSettings(mContext, getArgument.get(i).bucket_name).equals(getArgument.get(i).title)) {
                        Log.e("TAG", "onClick:------ " + group_pos);
                        int postion = i;
                        Intent intent = new Intent(mContext, VideoPlayActivity.class);
                        intent.putExtra("position", postion);
                        intent.putExtra("group", group_pos);
                        intent.putExtra("type", "lastplay");
                        startActivityForResult(intent, 200);
                    } else {
                        Log.e("TAG", "onClick:------ 0000000000" );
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


    public void onBottomMenuClickEvent() {

        // Acts as a toggle. If every item is already selected, the selection is cleared. Otherwise
        // each index is selected in turn. For example, with 5 items and 5 selected the selection
        // is removed, while with 3 of 5 selected the loop selects indices 0 to 4.
        menu_allselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (imagesListAdapter2.getSelectedCount()==getArgument.size()){
                    imagesListAdapter2.removeSelection();
                }else {
                    for (int i = 0; i < getArgument.size(); i++) {
                        imagesListAdapter2.selectView(i, true);

                        // The count is checked inside the loop. After the first selectView the
                        // count is above zero, so the toolbar is made visible on the first pass
                        // and later passes change nothing.
                        boolean hasCheckedItems = imagesListAdapter2.getSelectedCount() > 0;

                        if (hasCheckedItems && toolbar_bottom.getVisibility() == View.GONE)
                            toolbar_bottom.setVisibility(View.VISIBLE);

                        else if (!hasCheckedItems && toolbar_bottom.getVisibility() == View.VISIBLE) {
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

                // Deletion runs only after the user confirms with "Yes". "No" just cancels the
                // dialog.
                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setTitle(" Delete ");
                alertDialogBuilder
                        .setMessage("Are you sure?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                // Keys of the SparseBooleanArray are adapter positions. Only
                                // entries whose value is true are copied into position and logged
                                // with their path.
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

                                //check if all item are selected
                                if (selected.size() == getArgument.size()) {
                                    group_pos = "";
                                }

                                // Positions are resolved against a copy taken before any removal,
                                // and each item is removed from getArgument by object rather than
                                // by index. Example: with [A, B, C] and positions 0 and 2, the
                                // copy yields A and then C. Removing by index instead would find
                                // index 2 out of range once A was gone.
                                ArrayList<Video_Data> tempdata = new ArrayList<>();
                                tempdata.addAll(getArgument);
                                for (int i = 0; i < position.length; i++) {

                                    Video_Data DATA = new Video_Data();
                                    DATA = tempdata.get(position[i]);
                                    try {
                                        File _file = new File(tempdata.get(position[i]).path);
                                        // MediaStore rows are removed only for paths that exist as
                                        // regular files. Any exception is swallowed, so one bad
                                        // path does not stop the loop, and the item leaves the
                                        // list either way.
                                        if (_file.exists() && _file.isFile()) {
                                            deleteSongFromMediaStore(tempdata.get(position[i]).path);
                                        }
                                    } catch (Exception e) {
                                    }
                                    getArgument.remove(DATA);
                                }
                                // Asks the service to rescan after the local list has already been
                                // edited. The adapter selection is then cleared if items remain;
                                // if the list is now empty, the fragment pops itself off the back
                                // stack.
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
                    File _shareFile = new File(imagePath);
                    Uri bmpUri4 = Uri.fromFile(_shareFile);
                    imageUriArray.add(bmpUri4);
                    Log.e("usi path", String.valueOf(bmpUri4));
                    // Re-put on every pass with the growing list, so the last put carries all the
                    // Uris.
                    share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUriArray);

                }
                getActivity().startActivity(Intent.createChooser(share, "share Video!"));

                // Clearing the selection first means BottomMenuHandlar sees a count of 0, hides
                // the toolbar and shows the last-play bar again.
                imagesListAdapter2.removeSelection();
                BottomMenuHandlar(getActivity());


            }
        });

    }

    /**
     * Wraps the path in a File and hands it to deleteFiles, which removes matching rows from the
     * external MediaStore files table.
     */
    public void deleteSongFromMediaStore(String path) {

        File ff = new File(path);
        deleteFiles(ff);
    }

    /**
     * Uses the application context, so it does not depend on this fragment still being attached.
     * It first tries to match the DATA column against the canonical path. If no row is deleted and
     * the absolute path differs, it tries again with the absolute path. Example: absolute
     * "/x/dir/../a.mp4" has canonical "/x/a.mp4", so a row stored under either form is found. If
     * getCanonicalPath throws, both attempts use the absolute path, and the retry is skipped.
     */
    public void deleteFiles(File hfile) {
        File file = hfile;
        Context context = AppController.getInstance().getApplicationContext();
        ContentResolver contentResolver = context.getContentResolver();
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (final Exception e) {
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

    /**
     * The Handler is created on the calling thread, which is the UI thread here, so
     * onReceiveResult runs there. The service gets the receiver and action "Album". Any exception
     * while building or starting the intent is swallowed, leaving the locally edited list in
     * place.
     */
    private void RefreshData() {

        resultReceiever = new GetFilesResultReceiver(new Handler());
        try {
            final Intent startIntent = new Intent(getActivity(), NewGetFilesService.class);
            startIntent.putExtra("receiver", resultReceiever);
            startIntent.putExtra("action", "Album");

            getActivity().startService(startIntent);
        } catch (Exception e) {

        }
    }

    /**
     * The boolean from toggleItemViewType picks the layout: true gives a single-column
     * LinearLayoutManager, false a two-column grid. notifyDataSetChanged makes the rows rebind for
     * the new mode. Nothing happens before an adapter exists.
     */
    public void ChangeViewType() {

        if (imagesListAdapter2 != null) {
            boolean isSwitched = imagesListAdapter2.toggleItemViewType();
            Image_recyclerview.setLayoutManager(isSwitched ? new LinearLayoutManager(getActivity()) : new GridLayoutManager(getActivity(), 2));
            imagesListAdapter2.notifyDataSetChanged();
        }
    }

    /**
     * Clearing first drops any items already in the menu, so only this fragment's menu resource is
     * shown. The version item's title comes from PackageManager; if the package lookup fails, the
     * title is left as it was and the trace is printed.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        menu.clear();
        inflater.inflate(R.menu.menu_filie_list_settings, menu);
        super.onCreateOptionsMenu(menu, inflater);

        try {
            menu.findItem(R.id.version).setTitle("Version (V " + mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName + ")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        menu.setGroupVisible(R.id.my_move, true);


        MenuItem menu_sortfolder = menu.findItem(R.id.help);
        // Both listeners go on the same help item, so the second replaces the first. Returning
        // false lets the click continue to onOptionsItemSelected.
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
     * Dispatches on the item id. Every branch falls through to the super call, whose result is
     * returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.sort_by) {


            // The dialog preselects the saved sort index. The new index must be saved before
            // shorArraylist runs, because that method reads the index back from preferences.
            // getArgument is then sorted in place and the adapter re-attached and notified.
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

                            return true; // allow selection
                        }
                    })
                    .show();

        } else if (id == R.id.fields) {

            // Resets every field flag before the dialog, so Song_Data starts from "nothing
            // chosen".
            thumbnail = false;
            length = false;
            file_extention = false;
            resolution = false;
            location = false;
            size = false;

            // Turns the saved string into preselected indices. Example: "0:1:5" splits into
            // ["0","1","5"], giving [0, 1, 5]. A trailing colon such as "0:2:" adds no extra
            // token, because split drops trailing empty strings.
            String str = preferences.getMultiSelectedIndex(getActivity(), "multiselected_index");
            String[] tokens = str.split(":");
            Integer[] intList;
            intList = new Integer[tokens.length];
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
                            // alwaysCallMultiChoiceCallback makes this run on every tick, not only
                            // on OK. The string grows by "index:" per checked item and is saved on
                            // each pass, so the last save holds the whole set; for example, checks
                            // {0, 2} save "0:2:". With nothing checked, "0:1:5" is saved instead.
                            StringBuilder str = new StringBuilder();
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
                            // Only OK triggers Song_Data, which turns the saved string into
                            // per-field preference values and refreshes the lists. Cancelling
                            // keeps whatever the callback last saved.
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
            Intent intent = new Intent(getActivity(), SettingActivity.class);
            // Opened for a result with request code 100.
            startActivityForResult(intent, 100);
        } else if (id == R.id.shareus) {
            // The shared text is a store-listing link built from this app's package name.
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
     * Shows either the bottom action toolbar or the last-play bar, never both, depending on
     * whether the adapter has any selected items.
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
     * Maps the saved sort index, 0 to 6, to a comparator exposed by NewGetFilesService and sorts
     * the given list in place. Any other index leaves the order unchanged. The preference is
     * re-read for each comparison in the chain.
     */
    public void shorArraylist(ArrayList<Video_Data> allFileDatas) {

        if (preferences.getSelectedIndex(mContext, "selected_index") == 0) {

            Collections.sort(allFileDatas, NewGetFilesService.stringTitle);

        } else if (preferences.getSelectedIndex(mContext, "selected_index") == 1) {

            Collections.sort(allFileDatas, NewGetFilesService.stringDuration);

        } else if (preferences.getSelectedIndex(mContext, "selected_index") == 2) {

            Collections.sort(allFileDatas, NewGetFilesService.stringSize);

        }
        else if (preferences.getSelectedIndex(mContext, "selected_index") == 3) {

            Collections.sort(allFileDatas, NewGetFilesService.stringdate);
        }

        else if (preferences.getSelectedIndex(mContext, "selected_index") == 4) {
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
     * When the model begins with the manufacturer name, only the model is returned, capitalized.
     * Otherwise the capitalized manufacturer is returned followed by a space. Example:
     * manufacturer "acme" with model "X1" gives "Acme ".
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
     * Upper-cases the first letter at the start and after each whitespace character. Non-letters
     * before it do not clear the flag, and the other letters keep their case. Example: "  9abc
     * def" becomes "  9Abc Def". Null or empty input is returned as given.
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
     * On OK with a connection, today's date in dd-MM-yyyy format is saved under "REMOVEADDATE",
     * the shared MainActivity.isAdDisplay flag is cleared, a toast is shown and the dialog closes.
     * Without a connection, this dialog stays open and the not-connected dialog opens on top of
     * it.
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

                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                    Date tomorrow = calendar.getTime();

                    SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                    String tomorrowAsString = formatter.format(tomorrow);

                    Date today = Calendar.getInstance().getTime();
                    String todayAsString = formatter.format(today);

                    preferences.saveToUserDefaults(getActivity(), "REMOVEADDATE", todayAsString);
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
     * Its OK button closes the dialog only when a connection now exists and ads are not being
     * displayed, and then reopens the ad-removal dialog. In every other case, clicking leaves it
     * open.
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
                if (isInternetPresent && !MainActivity.isAdDisplay) {
                    dialog.dismiss();
                    OpenAdRemoveDialog();
                }
            }
        });

        dialog.show();
    }

    /**
     * Receives the service's reply on the Handler's thread. For result code 11, a missing or empty
     * "FilesList" clears the adapter selection. Other codes, and non-empty lists, cause no change
     * here.
     */
    public class GetFilesResultReceiver extends ResultReceiver {

        public GetFilesResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {

            switch (resultCode) {

                case 11:
                    ArrayList<Video_Data> tempList = (ArrayList<Video_Data>) resultData.getSerializable("FilesList");

                    if (tempList == null || tempList.size() <= 0) {
                        imagesListAdapter2.removeSelection();


                    }

                    break;
            }
            super.onReceiveResult(resultCode, resultData);
        }
    }

    /**
     * Static helper that puts a native express ad, full width and 100 dp high, into the given
     * frame. The ad unit id comes from resources. The frame is made visible and the view added
     * before the request is sent. Any exception is swallowed.
     */
    public static void loadNativAdd(FrameLayout frm, Context context) {

        try {
            NativeExpressAdView nativeExpressAdView = new NativeExpressAdView(context);
            nativeExpressAdView.setAdUnitId(context.getResources().getString(R.string.add_id_small_native));
            AdSize adSize = new AdSize(AdSize.FULL_WIDTH, 100);
            nativeExpressAdView.setAdSize(adSize);
            frm.setVisibility(View.VISIBLE);
            frm.addView(nativeExpressAdView);

            AdRequest request = new AdRequest.Builder().build();
            nativeExpressAdView.loadAd(request);

        } catch (Exception e) {

        }
    }

    /**
     * Runs the preference writes off the UI thread, then refreshes the lists on the UI thread in
     * onPostExecute.
     */
    public class Song_Data extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Each saved index from 0 to 5 sets its fragment flag and is stored under that field's
            // own key. Example: "0:1:5" sets thumbnail, length and size, storing 0, 1 and 5.
            String str = preferences.getMultiSelectedIndex(mContext, "multiselected_index");
            String[] tokens = str.split(":");
            Integer[] intList;
            intList = new Integer[tokens.length];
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


            // Each field not chosen gets its own fixed fallback number instead of an index from 0
            // to 5, so the stored value alone tells whether the field was selected.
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
            // Both this adapter and, if it exists, the static album-list adapter rebind so they
            // pick up the new field preferences.
            imagesListAdapter2.notifyDataSetChanged();
            if (AlbumListFragment.albumListAdapter != null) {
                AlbumListFragment.albumListAdapter.notifyDataSetChanged();
            }


        }
    }

    /**
     * Connectivity is checked when OK is pressed, not when the dialog opens. When connected, a
     * valid URL starts VideoPlayActivity with position 0, "VURL" and type "URL", and an invalid
     * one shows a toast; either way the dialog then closes. When offline, it stays open behind the
     * not-connected dialog.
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
     * Null or empty input is rejected before URLUtil.isValidUrl, which judges the string by its
     * scheme prefix, so text with no scheme fails.
     */
    public static boolean isValidURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;

        } else {
            return URLUtil.isValidUrl(url);
        }
    }

}
