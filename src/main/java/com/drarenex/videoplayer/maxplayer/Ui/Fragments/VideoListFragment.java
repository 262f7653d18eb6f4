/*
 * Shows a list of Video_Data items, read from the fragment arguments, in a RecyclerView backed by
 * the static FilesGridAdapter2, and lets the user play, multi-select, delete and share them.
 * setTital packs the list into arguments; onCreateView, initView and AfterGetData then unpack it
 * and build the adapter over getArgument. The bottom toolbar acts on the adapter's selected
 * positions, which index straight into getArgument, so the adapter and getArgument must keep the
 * same order. The options menu sorts the list with comparators from NewGetFilesService, picks
 * which fields to show (persisted by the Song_Data task), toggles list or grid layout and opens
 * the network stream dialog. After a delete, the matching MediaStore rows are removed and
 * NewGetFilesService is started with a GetFilesResultReceiver.
 */
package com.drarenex.videoplayer.maxplayer.Ui.Fragments;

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
import com.drarenex.videoplayer.maxplayer.AppController;
import com.drarenex.videoplayer.maxplayer.Extra.ConnectionDetector;
import com.drarenex.videoplayer.maxplayer.Extra.preferences;
import com.drarenex.videoplayer.maxplayer.Model.Video_Data;
import com.drarenex.videoplayer.maxplayer.R;
import com.drarenex.videoplayer.maxplayer.Services.NewGetFilesService;
import com.drarenex.videoplayer.maxplayer.Ui.Activityes.ActivityAboutUs;
import com.drarenex.videoplayer.maxplayer.Ui.Activityes.MainActivity;
import com.drarenex.videoplayer.maxplayer.Ui.Activityes.SettingActivity;
import com.drarenex.videoplayer.maxplayer.Ui.Activityes.VideoPlayActivity;
import com.drarenex.videoplayer.maxplayer.Ui.Adapters.FilesGridAdapter2;
import com.drarenex.videoplayer.maxplayer.Utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class VideoListFragment extends Fragment {

    /**
     * Static, so the adapter most recently built by any instance is the one every instance sees,
     * and Song_Data and other classes reach it here; it is null until AfterGetData first runs.
     */
    public static FilesGridAdapter2 imagesListAdapter2;
    /**
     * Builds the fragment with its list under "FilesList", the key initView reads back. The title
     * key is the text of R.string.title, not a fixed literal, so any reader must look it up
     * through the same resource.
     */
    public static VideoListFragment setTital(String Title, ArrayList<Video_Data> videoList) {
        VideoListFragment videolist = new VideoListFragment();
        Bundle args = new Bundle();
        args.putSerializable("FilesList", videoList);
        args.putString(AppController.getInstance().getString(R.string.title), Title);
        videolist.setArguments(args);
        return videolist;
    }

    private LinearLayout noMediaLayout;

    /**
     * A new receiver is created on each RefreshData call and passed to the service in the start
     * intent.
     */
    private GetFilesResultReceiver resultReceiever;
    /**
     * Set only when the host activity is a MainActivity; otherwise it stays null.
     */
    public MainActivity MAIN_ACTIVITY;
    private boolean mUseBackKey;
    private ProgressBar images_loader;
    /**
     * Holds this fragment itself, not an Android Context; mContext is the activity.
     */
    private VideoListFragment context;
    private RecyclerView Image_recyclerview;
    private ArrayList<Video_Data> tempPhotoList;

    LinearLayout lin_last_play;

    ConnectionDetector cd;
    Boolean isInternetPresent = false;

    boolean size = false;
    private MenuItem menu_removeads;
    Context mContext;
    private Menu menu;
    private Utils utils;
    Button btn1;
    RelativeLayout toolbar_bottom;
    ImageButton menu_allselect,menu_delete,menu_share;

    /**
     * Field-visibility flags. The fields menu resets them to false, Song_Data sets the flag of
     * each chosen index to true, and any flag still false gets its default value saved.
     */
    boolean thumbnail, length, file_extention, resolution,location;
    /**
     * Passed to VideoPlayActivity as "group" and parsed to an int for the adapter; it becomes an
     * empty string once a delete covers every item.
     */
    String group_pos = "0";
    /**
     * Starts as an empty list so AfterGetData can call size() even when no arguments were set;
     * initView replaces it with the argument list.
     */
    ArrayList<Video_Data> getArgument = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_list2, container, false);

        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
        // fragment.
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
        // Must run after mContext is set, because AfterGetData uses it for the layout manager and
        // the adapter.
        initView(rootView);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Binds the views, wires the bottom toolbar, takes one connectivity reading, loads the list
     * from the arguments and builds the adapter.
     */
    private void initView(View view) {
        lin_last_play = (LinearLayout) view.findViewById(R.id.lin_last_play);
         images_loader = (ProgressBar) view.findViewById(R.id.images_loader);
        noMediaLayout = (LinearLayout) view.findViewById(R.id.noMediaLayout);
        Image_recyclerview = (RecyclerView) view.findViewById(R.id.Image_recyclerview2);
        toolbar_bottom = (RelativeLayout)view.findViewById(R.id.toolbar_bottom);
        // Hidden until something is selected; select-all and BottomMenuHandlar show it.
        toolbar_bottom.setVisibility(View.GONE);
        menu_allselect = (ImageButton)view.findViewById(R.id.menu_allselect);
        menu_delete = (ImageButton)view.findViewById(R.id.menu_delete);
        menu_share = (ImageButton)view.findViewById(R.id.menu_share);
        // The listeners are attached before the adapter exists; they only touch imagesListAdapter2
        // when clicked.
        onBottomMenuClickEvent();
        cd = new ConnectionDetector(getActivity());
        // A one-time reading; the dialogs check connectivity again when their buttons are pressed.
        isInternetPresent = cd.isConnectingToInternet();
        if (getArguments() != null) {
            getArgument = (ArrayList<Video_Data>) getArguments().getSerializable("FilesList");

        }
        AfterGetData();
    }

    /**
     * Builds a vertical list over getArgument, then wires the last-play button.
     */
    private void AfterGetData() {

        Log.e("TAG", "AfterGetData: "+getArgument.size() );
        if(getArgument.size() <= 0 && getArgument == null)
        {
            Toast.makeText(getActivity(), "No any data", Toast.LENGTH_SHORT).show();
        }
        else {
            Image_recyclerview.setAdapter(imagesListAdapter2);
            Image_recyclerview.setVisibility(View.VISIBLE);
            // Vertical linear layout by default; ChangeViewType can swap it for a two-column grid.
            LinearLayoutManager llm = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            Image_recyclerview.setLayoutManager(llm);
            // group_pos is "0" here unless changed, so Integer.valueOf yields group 0.
            imagesListAdapter2 = new FilesGridAdapter2(this, mContext, getArgument,Integer.valueOf(group_pos));
            Image_recyclerview.setAdapter(imagesListAdapter2);
        }
        // Starts VideoPlayActivity with type "lastplay" and request code 200; with an empty list
        // the click does nothing.
        lin_last_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // only the first item is compared with the last played title
                int i = 0;
                // Because i is 0, both branches below send position 0; they differ only in which
                // log line is written.
                if (i < getArgument.size()) {
                    Log.e("TAG", "onBindViewHolder: " + preferences.getSettings(mContext, getArgument.get(i).bucket_name) + "   >   " + getArgument.get(i).title+" >> "+i);
                    // Compares the saved setting for the first item's bucket with that item's
                    // title.
                    if (preferences.getSettings(mContext, getArgument.get(i).bucket_name).equals(getArgument.get(i).title)) {
                        int postion = i;
                        Log.e("TAG", "onClick:------ " + group_pos);
                        Intent intent = new Intent(mContext, VideoPlayActivity.class);
                        intent.putExtra("position", postion);
                        intent.putExtra("group", group_pos);
                        intent.putExtra("type", "lastplay");
                        startActivityForResult(intent, 200);
                    }
                    else
                    {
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
     * Wires select-all, delete and share on the bottom toolbar; each reads the adapter's
     * selection, whose keys are positions in getArgument.
     */
    public void onBottomMenuClickEvent()
    {
        menu_allselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean hasCheckedItems;

                // Works as a toggle. With 5 items and 5 selected, the selection is cleared; with 3
                // of 5 selected, all 5 are selected. Clearing here does not hide the toolbar.
                if(imagesListAdapter2.getSelectedCount()==getArgument.size())
                {
                    imagesListAdapter2.removeSelection();
                }
                else {

                    for (int i = 0; i < getArgument.size(); i++) {
                        imagesListAdapter2.selectView(i, true);

                        // After the first selectView the count is above zero, so the toolbar
                        // becomes visible on the first pass and later passes leave it as it is.
                        if (imagesListAdapter2.getSelectedCount() > 0) {
                            hasCheckedItems = true;
                        } else {
                            hasCheckedItems = false;
                        }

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

        // Asks for confirmation; the delete only happens on "Yes", and "No" cancels the dialog.
        menu_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        getActivity());

                alertDialogBuilder.setTitle(" Delete ");
                alertDialogBuilder.setMessage("Are you sure?");
                alertDialogBuilder
                        .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,int id) {

                                // Keys are list positions; only entries whose value is true are
                                // copied into position[].
                                SparseBooleanArray selected = imagesListAdapter2.getSelectedIds();
                                int[] position = new int[selected.size()];
                                ArrayList<Video_Data> temp_array_play = new ArrayList<Video_Data>();
                                StringBuilder message = new StringBuilder();
                                for (int i = 0; i < selected.size(); i++) {
                                    if (selected.valueAt(i)) {
                                        position[i] = selected.keyAt(i);
                                        message.append(selected.keyAt(i)).append(":");
                                        temp_array_play.add(getArgument.get(position[i]));
                                        Log.e("selecteditem",""+getArgument.get(position[i]).path);
                                    }
                                }
                                // When the whole list is selected, group_pos is cleared before the
                                // items are removed.
                                if (selected.size() == getArgument.size())
                                    group_pos = "";

                                // A copy keeps the original indices valid while items leave
                                // getArgument. Deleting positions 1 and 3 from [A,B,C,D] reads B
                                // and D from the copy and removes them by object, leaving [A,C];
                                // removing by index 1 and then 3 from the shrinking list would go
                                // out of range.
                                ArrayList<Video_Data> tempdata = new ArrayList<>();
                                tempdata.addAll(getArgument);
                                for (int j = 0; j < position.length; j++) {
                                    Video_Data video_data = new Video_Data();
                                    video_data = tempdata.get(position[j]);
                                    try {
                                        // delete the original file
                                        File mOutPutFile = new File(tempdata.get(position[j]).path);
                                        // Only an existing regular file gets its MediaStore row
                                        // removed; any exception is swallowed, so the item still
                                        // leaves the list.
                                        if (mOutPutFile.exists() && mOutPutFile.isFile()) {
                                            deleteSongFromMediaStore(tempdata.get(position[j]).path);
                                        }
                                    } catch (Exception e) {

                                    }
                                    getArgument.remove(video_data);
                                }
                                // Starts the service scan; its result arrives later through
                                // GetFilesResultReceiver.
                                RefreshData();
                                toolbar_bottom.setVisibility(View.GONE);
                                // If items remain, the selection is cleared; if the list is now
                                // empty, the fragment is popped off the back stack.
                                if (getArgument.size() > 0) {
                                    imagesListAdapter2.removeSelection();
                                } else {
                                    getFragmentManager().popBackStack();

                                }
                            }
                        });
                alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int id) {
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
                ArrayList<Video_Data> temp_array_play = new ArrayList<Video_Data>();
                StringBuilder message = new StringBuilder();
                for (int i = 0; i < selected.size(); i++) {
                    if (selected.valueAt(i)) {
                        position[i] = selected.keyAt(i);
                        message.append(selected.keyAt(i)).append(":");
                        temp_array_play.add(getArgument.get(i));
                    }

                }
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
                shareIntent.setType("video/*");
                ArrayList<Uri> imageUriArray = new ArrayList<Uri>();
                for (int j = 0; j < position.length; j++) {
                    String mImgPath = getArgument.get(position[j]).path;
                    Log.e("path", mImgPath);
                    File imageFileToShare = new File(mImgPath);
                    Uri uri = Uri.fromFile(imageFileToShare);
                    imageUriArray.add(uri);
                    Log.e("usi path", String.valueOf(uri));
                    // The same list grows on each pass, so the extra holds every Uri once the loop
                    // ends.
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUriArray);
                }

                getActivity().startActivity(Intent.createChooser(shareIntent, "share Video!"));
                imagesListAdapter2.removeSelection();
                // With the selection cleared, this hides the toolbar and shows the last-play
                // button again.
                BottomMenuHandlar(getActivity());
            }
        });
    }


    /**
     * Wraps the path in a File and passes it to deleteFiles.
     */
    public void deleteSongFromMediaStore(String path) {
        File ff = new File(path);
        deleteFiles(ff);
    }

    /**
     * Deletes the row in the external MediaStore Files table whose DATA column equals the file's
     * canonical path. If no row matched and the absolute path differs, for instance for a path
     * through a symbolic link, it retries with the absolute path.
     */
    public void deleteFiles(final File hfile) {
        final File file = hfile;
        int result;
        // Uses the application context from AppController, so it does not depend on the fragment
        // still being attached.
        final Context context = AppController.getInstance().getApplicationContext();
        final ContentResolver contentResolver = context.getContentResolver();
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (Exception e) {
            canonicalPath = file.getAbsolutePath();
        }
        final Uri uri = MediaStore.Files.getContentUri("external");
        result = contentResolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath}
        );
        // delete returns the number of rows removed, so 0 means the first path matched nothing.
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath}
                );
            }
        }
    }


    /**
     * Starts NewGetFilesService with action "Album". The Handler is made on the calling thread,
     * here the main thread from a dialog click, so onReceiveResult runs there. Failures to start,
     * such as a detached fragment, are ignored.
     */
    private void RefreshData() {
        resultReceiever = new GetFilesResultReceiver(new Handler());
        // using an IntentService to get images
        try {
            Intent startIntent = new Intent(getActivity(), NewGetFilesService.class);
            startIntent.putExtra("receiver", resultReceiever);
            startIntent.putExtra("action", "Album");
            getActivity().startService(startIntent);
        } catch (Exception e) {

        }
    }

    /**
     * toggleItemViewType reports the new mode: true gives a linear list and false a two-column
     * grid. notifyDataSetChanged then rebinds every row in the new layout.
     */
    public void ChangeViewType() {
            if (imagesListAdapter2 != null) {
                boolean isSwitched = imagesListAdapter2.toggleItemViewType();
                Image_recyclerview
                        .setLayoutManager(isSwitched ? new LinearLayoutManager(getActivity()) : new GridLayoutManager(getActivity(), 2));
                imagesListAdapter2.notifyDataSetChanged();
            }
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes items already in the menu, so only this fragment's menu file is shown.
        menu.clear();
        inflater.inflate(R.menu.menu_filie_list_settings, menu);
        super.onCreateOptionsMenu(menu, inflater);


        //setting version name to menu
        try {
            // Shows the installed version name in the menu; the lookup of this app's own package
            // is expected to succeed.
            menu.findItem(R.id.version).setTitle("Version" + " (V " + mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName + ")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        menu.setGroupVisible(R.id.my_move, true);


        // Both listeners are set on R.id.help, so the second replaces the first. Both return
        // false, so the click still reaches onOptionsItemSelected.
        MenuItem menu_sortfolder = menu.findItem(R.id.help);
        menu_sortfolder.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return false;
            }
        });

        /* Help Menu */
        MenuItem menu_setting = menu.findItem(R.id.help);
        menu_setting.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                return false;

            }
        });

    }

    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.sort_by) {
            // Preselects the saved sort index. On selection it saves the new index, sorts
            // getArgument in place and reattaches and refreshes the adapter.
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
            thumbnail = false;
            length = false;
            file_extention = false;
            resolution = false;
            location = false;
            size=false;
            // The saved selection is a colon-separated index string, for example "0:1:5" becomes
            // [0,1,5] for preselection.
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
                                    // With alwaysCallMultiChoiceCallback this runs on every tick,
                                    // not only on Ok. For which [0,2] the loop saves "0:" and then
                                    // "0:2:"; split(":") later drops the trailing empty piece,
                                    // giving ["0","2"].
                                    String s = null;
                                    StringBuilder str = new StringBuilder();
                                    if (which.length > 0) {
                                        for (int i = 0; i < which.length; i++) {
                                            str.append(which[i]).append(":");
                                            s = str.toString();
                                            preferences.saveMultiSelectedIndex(getActivity(), "multiselected_index", s);
                                        }
                                    }
                                    else {
                                        // An empty choice saves indices 0, 1 and 5 as the
                                        // selection instead.
                                        s = "0:1:5";
                                        preferences.saveMultiSelectedIndex(getActivity(), "multiselected_index", s);
                                    }
                                    return true;
                                }
                            }
                    )
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                           // Ok turns the saved selection into per-field preferences in the
                           // background. Cancel does nothing, but the callback above has already
                           // saved the ticks.
                           new Song_Data().execute();
                             dialog.dismiss();
                        }
                    })
                    .cancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {

                        }
                    })
                    // Allow selection of all, none, or any combination of the non-disabled items
                    .alwaysCallMultiChoiceCallback()
                    .positiveText("Ok")
                    .negativeText("Cancle")

                    .show();
        } else if (id == R.id.settings) {
            Intent intent = new Intent(getActivity(), SettingActivity.class);
            // Request code 100 identifies the settings screen's result.
            startActivityForResult(intent, 100);
        } else if (id == R.id.shareus) {
            // The share text embeds this app's package name, so the link follows the installed
            // package.
            String shareBody = "Video Player Open it in Google Play Store to Download the Application \n https://play.google.com/store/apps/details?id="+getActivity().getPackageName();
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        } else if (id == R.id.rate_us) {
            // Opens the store page URL built from this app's package name in whatever app handles
            // ACTION_VIEW.
            String url = "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } else if (id == R.id.about_us) {
            Intent intent = new Intent(getActivity(), ActivityAboutUs.class);
            startActivity(intent);
        } else if (id == R.id.NetworkStream) {
            OpenNetworkStreamDialog();
        }else if (id == R.id.action_viewtype) {
            ChangeViewType();
        }

        // The parent's result is returned even for items handled above.
        return super.onOptionsItemSelected(item);
    }



    /**
     * Shows the bottom toolbar and hides the last-play button while any item is selected, and does
     * the reverse when nothing is selected.
     */
    public void BottomMenuHandlar(Context context)
    {
        if (imagesListAdapter2.getSelectedCount() > 0) {
            toolbar_bottom.setVisibility(View.VISIBLE);
            lin_last_play.setVisibility(View.GONE);
        } else {
            toolbar_bottom.setVisibility(View.GONE);
            lin_last_play.setVisibility(View.VISIBLE);

        }

    }


    /**
     * Sorts the given list in place with the comparator matching the saved index 0 to 6; any other
     * index leaves the order unchanged.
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
     * When the model starts with the manufacturer (a case-sensitive check), it returns the
     * capitalized model; otherwise it returns the capitalized manufacturer followed by a space.
     * For example, "abc" and "abc 2" give "Abc 2".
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
     * Uppercases the first letter after the start or after each whitespace. A digit does not use
     * up the pending capital: "abc 2x" becomes "Abc 2X". An empty or null string is returned
     * unchanged.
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
     * When online, OK saves today's date in dd-MM-yyyy form under "REMOVEADDATE" and sets
     * MainActivity.isAdDisplay to false. When offline, it opens the not-connected dialog and
     * leaves this one showing.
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

                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                    String tomorrowAsString = sdf.format(tomorrow);

                    Date today = Calendar.getInstance().getTime();
                    String strDate = sdf.format(today);

                    preferences.saveToUserDefaults(getActivity(), "REMOVEADDATE", strDate);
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
     * OK checks connectivity again. The dialog closes and the remove-ad dialog reopens only when
     * the device is online and ads are still shown; otherwise it stays open.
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
     * Receives the service's results on the Handler given in RefreshData.
     */
    public class GetFilesResultReceiver extends ResultReceiver {
        public GetFilesResultReceiver(Handler handler) {
            super(handler);
        }


        @SuppressWarnings("unchecked")
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                // On code 11 a missing or empty list clears the adapter's selection. A non-empty
                // list is not applied to the adapter, and other codes are ignored.
                case 11: {
                    ArrayList<Video_Data> tempList1 = (ArrayList<Video_Data>) resultData.getSerializable("FilesList");

                            if (tempList1 == null || tempList1.size() <= 0) {
                                    imagesListAdapter2.removeSelection();

                            }

                }

            }
            super.onReceiveResult(resultCode, resultData);
        }
    }



    public static boolean isValidURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            return URLUtil.isValidUrl(url);
        }
    }

    /**
     * Reads the saved field selection off the main thread, saves each chosen field's index, and
     * gives each unchosen field its fixed default. It then refreshes this adapter and, if present,
     * AlbumListFragment's adapter on the main thread.
     */
    public class Song_Data extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected Void doInBackground(Void... Void) {
            String[] tokens = preferences.getMultiSelectedIndex(mContext, "multiselected_index").split(":");
            Integer[] intList = new Integer[tokens.length];
            for (int i = 0; i < tokens.length; i++) {
                if (tokens[i] != null) {
                    intList[i] = Integer.parseInt(tokens[i]);
                    // Index 0 is thumbnail, 1 length, 2 extension, 3 resolution, 4 location and 5
                    // size; any other index sets nothing.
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
                    } else if(intList[i]==4){
                        location = true;
                        preferences.saveLocation(mContext, "location", intList[i]);
                    }else if(intList[i]==5){
                        size = true;
                        preferences.saveSize(mContext, "size", intList[i]);
                    }
                }
            }
            // These run after the loop, so only the fields still flagged false get the default
            // values.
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
            if(!size){
                preferences.saveSize(mContext,"size",60);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void Void) {
            super.onPostExecute(Void);
            Toast.makeText(getActivity(), "Data Change", Toast.LENGTH_SHORT).show();

            // Runs on the main thread after doInBackground, so adapters can be refreshed here.
            imagesListAdapter2.notifyDataSetChanged();

            if(AlbumListFragment.albumListAdapter != null)
            {
                AlbumListFragment.albumListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Creates a full-width native express ad 100 tall, makes the frame visible, adds the view and
     * starts loading. Any exception is swallowed, so the frame may already be visible without an
     * ad.
     */
    public static void loadNativAdd(FrameLayout frm,Context context) {
        try
        {
            NativeExpressAdView nativeExpressAdView = new NativeExpressAdView(context);
            nativeExpressAdView.setAdUnitId(context.getResources().getString(R.string.add_id_small_native));
            nativeExpressAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 100));
            frm.setVisibility(View.VISIBLE);
            frm.addView(nativeExpressAdView);
            nativeExpressAdView.loadAd(new AdRequest.Builder().build());
        }
        catch (Exception ex)
        {
        }

    }


    /**
     * OK needs connectivity. A valid URL opens VideoPlayActivity with "VURL" and type "URL"; an
     * invalid one shows a toast; the dialog closes in both cases. When offline, the not-connected
     * dialog opens over this one.
     */
    public void OpenNetworkStreamDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_network_stream);

        TextView text = (TextView) dialog.findViewById(R.id.text);
        final EditText eturl= (EditText) dialog.findViewById(R.id.et_url);
        TextView dialogButtonOK = (TextView) dialog.findViewById(R.id.dialogButtonOK);
        TextView dialogButtonCancel = (TextView) dialog.findViewById(R.id.dialogButtonCancel);
        dialogButtonOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                cd = new ConnectionDetector(getActivity());
                isInternetPresent = cd.isConnectingToInternet();
                if(isInternetPresent)
                {
                    String VIDEO_PATH=eturl.getText().toString();

                    if(isValidURL(VIDEO_PATH)){
                        Intent intent = new Intent(mContext, VideoPlayActivity.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("VURL", VIDEO_PATH);
                        intent.putExtra("type", "URL");
                        startActivity(intent);
                    }else {
                        Toast.makeText(mContext, "Video url is invalid.", Toast.LENGTH_SHORT).show();
                    }

                    dialog.dismiss();
                }else {
                    NetNotConnected();
                }
            }
        });

        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
