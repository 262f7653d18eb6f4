/*
 * Shows one group of videos, passed in through the fragment arguments, as a list and lets the user
 * play, select, share or delete them, and change the sort order and the fields shown. The static
 * adapter holds the selection state that the bottom toolbar buttons read, and the select-all,
 * delete and share handlers and BottomMenuHandlar switch that toolbar against the last-play bar.
 * Deleting drops entries from the argument list, removes the media store rows of files that exist,
 * and then starts NewGetFilesService with a result receiver that clears the selection when the
 * service reports an empty list. Sort order and chosen fields are kept in preferences: the sort
 * dialog reorders the list in place with comparators from the service, and the fields dialog saves
 * chosen indexes that Song_Data turns into per-field settings on a background thread before both
 * list adapters are refreshed. Static helpers and dialogs also cover device naming, native ads, ad
 * removal and opening a network stream URL.
 */
package com.drarenex.videoplayer.allformat.Ui.Fragments;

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
import com.drarenex.videoplayer.allformat.AppController;
import com.drarenex.videoplayer.allformat.Extra.ConnectionDetector;
import com.drarenex.videoplayer.allformat.Extra.preferences;
import com.drarenex.videoplayer.allformat.Model.Video_Data;
import com.drarenex.videoplayer.allformat.R;
import com.drarenex.videoplayer.allformat.Services.NewGetFilesService;
import com.drarenex.videoplayer.allformat.Ui.Activityes.ActivityAboutUs;
import com.drarenex.videoplayer.allformat.Ui.Activityes.MainActivity;
import com.drarenex.videoplayer.allformat.Ui.Activityes.SettingActivity;
import com.drarenex.videoplayer.allformat.Ui.Activityes.VideoPlayActivity;
import com.drarenex.videoplayer.allformat.Ui.Adapters.FilesGridAdapter2;
import com.drarenex.videoplayer.allformat.Utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

/**
 * Meant to be built through setTital so the list argument is present; with no arguments it works
 * on an empty list.
 */
public class VideoListFragment extends Fragment {
    Context mContext;
    /**
     * Static, so the one adapter is shared with other code and is replaced each time an instance
     * runs AfterGetData; it also holds the selection that the toolbar handlers read.
     */
    public static FilesGridAdapter2 imagesListAdapter2;
    private RecyclerView Image_recyclerview;
    LinearLayout lin_last_play;
    private ProgressBar images_loader;
    private LinearLayout noMediaLayout;
    private GetFilesResultReceiver resultReceiever;
    private ArrayList<Video_Data> tempPhotoList;
    /**
     * Set only when the host activity is a MainActivity; otherwise it stays null.
     */
    public MainActivity MAIN_ACTIVITY;


    Button btn1;
    private boolean mUseBackKey;
    private Menu menu;
    private MenuItem menu_removeads;

    private VideoListFragment context;
    ImageButton menu_allselect, menu_delete, menu_share;
    /**
     * Flags for which list fields are chosen; they are cleared before the fields dialog opens and
     * set by Song_Data, which stores a fallback value for each flag still false.
     */
    boolean thumbnail, length, file_extention, resolution, location, size = false;
    RelativeLayout toolbar_bottom;
    private Utils utils;
    /**
     * Starts as an empty list so size checks work when no arguments arrive; replaced by the
     * argument list in initView and changed in place by sorting and deletion.
     */
    ArrayList<Video_Data> getArgument = new ArrayList<>();
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    /**
     * Group index kept as text: parsed to an int for the adapter, sent as the "group" extra to the
     * player, and set to empty when every item is deleted.
     */
    String group_pos = "0";

    /**
     * Stores the list under "FilesList" and the title under a key read from a string resource,
     * which needs the AppController instance to exist.
     */
    public static VideoListFragment setTital(String searchData, ArrayList<Video_Data> tempData) {
        VideoListFragment mf = new VideoListFragment();
        Bundle args = new Bundle();
        args.putSerializable("FilesList", tempData);
        args.putString(AppController.getInstance().getString(R.string.title), searchData);
        mf.setArguments(args);
        return mf;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_list2, container, false);
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // called.
        setHasOptionsMenu(true);
        mUseBackKey = true;
        Log.e("TAGG", "onCreate view:-------------- ");

        context = this;
        mContext = getActivity();
        utils = new Utils(getActivity());
        // The type check keeps a different host from causing a cast failure; MAIN_ACTIVITY then
        // stays null.
        if (mContext instanceof MainActivity) {
            MAIN_ACTIVITY = (MainActivity) mContext;
        }
        // Runs last, after mContext is set, because initView builds the adapter with it.
        initView(view);


        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    private void initView(View view) {

        lin_last_play = (LinearLayout) view.findViewById(R.id.lin_last_play);
        noMediaLayout = (LinearLayout) view.findViewById(R.id.noMediaLayout);
        images_loader = (ProgressBar) view.findViewById(R.id.images_loader);
        Image_recyclerview = (RecyclerView) view.findViewById(R.id.Image_recyclerview2);

        toolbar_bottom = (RelativeLayout) view.findViewById(R.id.toolbar_bottom);
        // The bottom toolbar starts hidden and is shown only once the adapter reports a selection.
        toolbar_bottom.setVisibility(View.GONE);
        menu_allselect = (ImageButton) view.findViewById(R.id.menu_allselect);
        menu_delete = (ImageButton) view.findViewById(R.id.menu_delete);
        menu_share = (ImageButton) view.findViewById(R.id.menu_share);
        // Listeners are wired before the adapter exists; they only use it when clicked.
        onBottomMenuClickEvent();
        cd = new ConnectionDetector(getActivity());
        // Connectivity is read once here; the dialogs check it again on each click.
        isInternetPresent = cd.isConnectingToInternet();


        if (getArguments() != null) {
            // Unchecked cast of the serialized list that setTital stored.
            getArgument = (ArrayList<Video_Data>) getArguments().getSerializable("FilesList");
        }
        AfterGetData();
    }

    // set list on view
    private void AfterGetData() {
        Log.e("TAG", "AfterGetData: " + getArgument.size());

        if (getArgument.size() <= 0 && getArgument == null) {

            Toast.makeText(getActivity(), "No any data", Toast.LENGTH_SHORT).show();
        } else {

            // Binds whatever adapter the static field holds, sets a vertical list layout, then
            // builds a new adapter over the argument list with this fragment and the group index
            // (e.g. "0" becomes 0) and binds that one.
            Image_recyclerview.setAdapter(imagesListAdapter2);
            Image_recyclerview.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            Image_recyclerview.setLayoutManager(linearLayoutManager);
            imagesListAdapter2 = new FilesGridAdapter2(VideoListFragment.this, mContext, getArgument, Integer.valueOf(group_pos));
            Image_recyclerview.setAdapter(imagesListAdapter2);
        }
        lin_last_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // only the first entry is checked against the last played title
                int i = 0;
                // With an empty list nothing is launched; otherwise both branches start the player
                // at position 0 with the same group and the "lastplay" type, differing only in
                // what they log.
                if (i < getArgument.size()) {
                    Log.e("TAG", "onBindViewHolder: " + preferences.getSettings(mContext, getArgument.get(i).bucket_name) + "   >   " + getArgument.get(i).title + " >> " + i);

                    // Compares the title saved for the first entry's bucket with that entry's
                    // title.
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
     * Wires the three bottom-toolbar buttons; each one reads the selection from the static
     * adapter.
     */
    public void onBottomMenuClickEvent() {
        menu_allselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // When every item is already selected the button acts as deselect-all; otherwise
                // it selects each index in turn.
                if (imagesListAdapter2.getSelectedCount() == getArgument.size()) {
                    imagesListAdapter2.removeSelection();
                } else {
                    for (int i = 0; i < getArgument.size(); i++) {
                        imagesListAdapter2.selectView(i, true);
                        // The toolbar becomes visible as soon as the first selectView makes the
                        // count positive; later passes leave it visible.
                        boolean selected = imagesListAdapter2.getSelectedCount() > 0;
                        if (selected && toolbar_bottom.getVisibility() == View.GONE)
                            toolbar_bottom.setVisibility(View.VISIBLE);
                        else if (!selected && toolbar_bottom.getVisibility() == View.VISIBLE)
                            toolbar_bottom.setVisibility(View.GONE);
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

                // Only the Yes path deletes anything; No just cancels the dialog.
                alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        SparseBooleanArray selected = imagesListAdapter2.getSelectedIds();
                        int[] position = new int[selected.size()];
                        ArrayList<Video_Data> temp_array_play = new ArrayList<>();
                        StringBuilder message = new StringBuilder();

                        // Copies the selected keys into position; e.g. selecting rows 1 and 3
                        // gives position {1, 3} and message "1:3:".
                        for (int i = 0; i < selected.size(); i++) {
                            if (selected.valueAt(i)) {
                                position[i] = selected.keyAt(i);
                                message.append(selected.keyAt(i)).append(":");
                                temp_array_play.add(getArgument.get(position[i]));
                                Log.e("selecteditem", String.valueOf(getArgument.get(position[i]).path));
                            }
                        }
                        // If the selection covers the whole list, the group index is cleared.
                        if (selected.size() == getArgument.size()) {

                            group_pos = "";
                        }

                        // Indexes are resolved against this copy so that removing items from
                        // getArgument by object does not shift the positions still to be handled;
                        // e.g. after deleting item 1, original item 3 is still found at index 3.
                        ArrayList<Video_Data> tempdata = new ArrayList<>();
                        tempdata.addAll(getArgument);
                        for (int j = 0; j < position.length; j++) {
                            Video_Data video_data = new Video_Data();
                            video_data = tempdata.get(position[j]);

                            try {
                                File mOutPutFile = new File(tempdata.get(position[j]).path);
                                // Only existing regular files have their media store rows removed;
                                // exceptions are swallowed so one bad path does not stop the loop.
                                if (mOutPutFile.exists() && mOutPutFile.isFile()) {
                                    deleteSongFromMediaStore(tempdata.get(position[j]).path);
                                }

                            } catch (Exception ex) {
                            }

                            // Removal is by object, so the entry leaves the list whether or not
                            // the media store delete ran.
                            getArgument.remove(video_data);
                        }
                        RefreshData();  // starts the files service to refresh
                        // The toolbar is hidden after deleting; a non-empty list keeps this screen
                        // with the selection cleared, while an empty one pops this fragment off
                        // the back stack.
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
                // Sends every selected file as a file Uri in one SEND_MULTIPLE intent with a
                // generic video type.
                Intent share = new Intent("android.intent.action.SEND_MULTIPLE");
                share.setType("video/*");

                ArrayList<Uri> imageUriArray = new ArrayList<Uri>();

                for (int i = 0; i < position.length; i++) {
                    String imagePath = getArgument.get(position[i]).path;
                    Log.e("path", imagePath);
                    File imageFileToShare = new File(imagePath);

                    Uri uri = Uri.fromFile(imageFileToShare);
                    imageUriArray.add(uri);
                    Log.e("usi path", String.valueOf(uri));
                    // The list is put again on each pass, so the extra ends up holding every Uri
                    // collected.
                    share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUriArray);

                }
                // launch the share chooser
                getActivity().startActivity(Intent.createChooser(share, "share Video!"));
                // Clearing the selection and calling BottomMenuHandlar returns the bars to the
                // no-selection state: toolbar hidden, last-play bar shown.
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
     * Removes media store rows whose DATA column equals the file's path, using the application
     * context rather than the fragment's.
     */
    public void deleteFiles(File hfile) {

        File file = hfile;
        Context context = AppController.getInstance().getApplicationContext();
        final ContentResolver resolver = context.getContentResolver();
        String canonicalPath;
        // The canonical path resolves links and relative parts; if it cannot be computed, the
        // absolute path is used instead.
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (Exception e) {
            canonicalPath = file.getAbsolutePath();
        }


        final Uri uri = MediaStore.Files.getContentUri("external");
        int result = resolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{
                canonicalPath
        });
        // If no row matched the canonical path, the absolute path is tried once more, but only
        // when it differs, since the same query would match nothing again.
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                resolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{
                        absolutePath
                });
            }
        }


    }


    /**
     * Starts NewGetFilesService with action "Album" and a fresh receiver; any exception from
     * starting it is ignored.
     */
    private void RefreshData() {
        // The Handler is bound to the calling thread, so results are delivered on the thread that
        // ran the delete dialog's callback.
        resultReceiever = new GetFilesResultReceiver(new Handler());
        try {
            Intent filesService = new Intent(getActivity(), NewGetFilesService.class);
            filesService.putExtra("receiver", resultReceiever);
            filesService.putExtra("action", "Album");
            getActivity().startService(filesService);

        } catch (Exception ex) {
        }
    }


    /**
     * Receives the service's reply; only result code 11 is acted on, and every code is then passed
     * on to the base class.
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
                    // A null or empty list clears the adapter's selection; a non-empty one leaves
                    // the screen as it is.
                    if (tempList != null && tempList.size() > 0) {
                    } else {
                        imagesListAdapter2.removeSelection();
                    }
                    break;
            }
            super.onReceiveResult(resultCode, resultData);
        }
    }

    /**
     * Does nothing before the adapter exists. The toggle's result picks the layout, true giving a
     * single-column list and false a two-column grid, and then every item is rebound so the new
     * view type takes effect.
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

        // Clearing first removes items already in the menu, so only this fragment's menu shows.
        menu.clear();
        inflater.inflate(R.menu.menu_filie_list_settings, menu);
        super.onCreateOptionsMenu(menu, inflater);
        try {
            // The version item's title shows the installed versionName from the package manager; a
            // failed lookup only prints the trace.
            menu.findItem(R.id.version).setTitle("Version (V " + mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName + ")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        menu.setGroupVisible(R.id.my_move, true);

        MenuItem menu_sortfolder = menu.findItem(R.id.help);
        menu_sortfolder.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                return false;
            }
        });

        // Both lookups return the same help item, so this listener replaces the one above;
        // returning false leaves the click to onOptionsItemSelected.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        int id = item.getItemId();
        if (id == R.id.sort_by) {
            // Preselects the saved sort index; on a choice it saves the index, sorts getArgument
            // in place through shorArraylist, rebinds the adapter and refreshes it.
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
            // Flags are cleared before the dialog so that Song_Data sets only the fields chosen
            // this time.
            thumbnail = false;
            length = false;
            file_extention = false;
            resolution = false;
            location = false;
            size = false;

            // Saved indexes are colon-separated text; e.g. "0:2:" splits to ["0", "2"] because
            // trailing empty pieces are dropped, and items 0 and 2 start checked.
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
                            String s;
                            // Rebuilds the text with a trailing colon, saving after each index so
                            // the last save holds them all; e.g. picks {1, 4} are saved as "1:4:".
                            // With nothing picked it saves "0:1:5", which Song_Data reads as
                            // thumbnail, length and size.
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

                            // Ok turns the saved indexes into per-field settings in the
                            // background.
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
            startActivityForResult(intent, 100);
        } else if (id == R.id.shareus) {

            // Shares plain text with the store page address built from this app's package name.
            String shareBody = "Video Player Open it in Google Play Store to Download the Application \n https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        } else if (id == R.id.rate_us) {
            // Opens the store page for this package in whichever app handles the view intent.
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
     * Shows the bottom toolbar and hides the last-play bar while anything is selected, and does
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
     * Sorts the given list in place with the NewGetFilesService comparator that matches the saved
     * sort index 0 to 6; any other index leaves the order unchanged.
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
     * Maps the saved field indexes to preferences off the main thread, then refreshes the lists on
     * the main thread.
     */
    public class Song_Data extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Each index 0 to 5 sets its flag and stores the index under that field's key; e.g.
            // "1:4:" sets length and location.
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

            // Each field still unselected gets its own fixed value in place of its index, so every
            // run writes all six keys.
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
            // Refreshes this list and, when it exists, the album list's static adapter so both use
            // the new field settings.
            super.onPostExecute(aVoid);
            Toast.makeText(getActivity(), "Data Change", Toast.LENGTH_SHORT).show();
            imagesListAdapter2.notifyDataSetChanged();
            if (AlbumListFragment.albumListAdapter != null)
                AlbumListFragment.albumListAdapter.notifyDataSetChanged();
        }
    }

    // get the device name
    public static String getDeviceName() {
        // If the model already begins with the manufacturer, returns the capitalized model;
        // otherwise returns the capitalized manufacturer followed by a space.
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " ";
        }
    }

    /**
     * Upper-cases the first letter of each whitespace-separated word and keeps every other
     * character; leading non-letters don't use up the capital, so "4g lte" becomes "4G Lte". Null
     * or empty input is returned unchanged.
     */
    private static String capitalize(String str) {
        if (!TextUtils.isEmpty(str)) {
            char[] arr = str.toCharArray();
            boolean capitalizeNext = true;
            StringBuilder phrase = new StringBuilder();
            for (char c : arr) {
                if (capitalizeNext && Character.isLetter(c)) {
                    phrase.append(Character.toUpperCase(c));
                    capitalizeNext = false;
                } else {
                    if (Character.isWhitespace(c)) {
                        capitalizeNext = true;
                    }
                    phrase.append(c);
                }
            }
            str = phrase.toString();
        }
        return str;
    }

    /**
     * When online, the OK button records today's date as dd-MM-yyyy under "REMOVEADDATE", clears
     * MainActivity.isAdDisplay and closes; when offline it opens the not-connected dialog and
     * stays open.
     */
    public void OpenAdRemoveDialog() {

        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_remove_ad);

        TextView menu = (TextView) dialog.findViewById(R.id.text);

        TextView dialogButton = (TextView) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Connectivity is checked again at click time rather than taken from initView.
                cd = new ConnectionDetector(getActivity());
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {

                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.DAY_OF_YEAR, 1);// number of days to add
                    Date tomorrow = c.getTime();
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                    sdf.format(tomorrow);
                    Date d1 = Calendar.getInstance().getTime();

                    String sdd = sdf.format(d1);

                    preferences.saveToUserDefaults(getActivity(), "REMOVEADDATE", sdd);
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
     * The OK button closes this dialog and reopens the ad-removal dialog only when online and ads
     * are not being displayed; otherwise the dialog stays up.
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
     * Static, so any screen can fill a frame with a full-width native ad 100 dp high using the ad
     * unit id from resources; any exception is swallowed.
     */
    public static void loadNativAdd(FrameLayout frm, Context context) {
        try {
            NativeExpressAdView mAdView = new NativeExpressAdView(context);
            mAdView.setAdUnitId(context.getResources().getString(R.string.add_id_small_native));
            mAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 100));
            frm.setVisibility(View.VISIBLE);
            frm.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } catch (Exception ex) {

        }
    }

    /**
     * When online and the entered text passes isValidURL, opens the player with it as the "VURL"
     * extra and the type "URL"; invalid text only shows a toast, and the dialog closes either way.
     * Offline, the not-connected dialog opens on top.
     */
    public void OpenNetworkStreamDialog() {

        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_network_stream);
        TextView menu = (TextView) dialog.findViewById(R.id.text);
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
     * Null or empty text is rejected first; anything else goes to URLUtil.isValidUrl, which judges
     * only the form of the string and does not contact the address.
     */
    public static boolean isValidURL(String url) {

        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            return URLUtil.isValidUrl(url);
        }
    }
}
