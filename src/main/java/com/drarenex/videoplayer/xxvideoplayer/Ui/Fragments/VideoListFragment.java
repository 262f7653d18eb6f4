/*
 * Shows one list of videos, passed in through the fragment arguments, in a RecyclerView and lets
 * the user play, multi-select, share, delete and re-sort them. The list arrives as the serialized
 * "FilesList" argument, is held in getArgument and is handed to the shared static adapter.
 * Selection state lives in that adapter, and the bottom toolbar's select-all, delete and share
 * buttons read it back as index-to-flag pairs. Deleting removes entries from getArgument and from
 * the MediaStore, then asks NewGetFilesService to rescan; its reply comes back through
 * GetFilesResultReceiver. The options menu sets sort order and visible-field preferences, which
 * Song_Data writes on a background thread before both list adapters are refreshed.
 */
package com.drarenex.videoplayer.xxvideoplayer.Ui.Fragments;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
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
import android.view.View.OnClickListener;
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
import com.drarenex.videoplayer.xxvideoplayer.AppController;
import com.drarenex.videoplayer.xxvideoplayer.Extra.ConnectionDetector;
import com.drarenex.videoplayer.xxvideoplayer.Extra.preferences;
import com.drarenex.videoplayer.xxvideoplayer.Model.Video_Data;
import com.drarenex.videoplayer.xxvideoplayer.R;
import com.drarenex.videoplayer.xxvideoplayer.Services.NewGetFilesService;
import com.drarenex.videoplayer.xxvideoplayer.Ui.Activityes.ActivityAboutUs;
import com.drarenex.videoplayer.xxvideoplayer.Ui.Activityes.MainActivity;
import com.drarenex.videoplayer.xxvideoplayer.Ui.Activityes.SettingActivity;
import com.drarenex.videoplayer.xxvideoplayer.Ui.Activityes.VideoPlayActivity;
import com.drarenex.videoplayer.xxvideoplayer.Ui.Adapters.FilesGridAdapter2;
import com.drarenex.videoplayer.xxvideoplayer.Utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class VideoListFragment extends Fragment {
    /**
     * Holds this same fragment; onCreateView assigns it.
     */
    private  VideoListFragment context;
    /**
     * Set in onCreateView only when the hosting activity is a MainActivity; otherwise it stays
     * null.
     */
    public MainActivity MAIN_ACTIVITY;
    private Utils utils;
    private Menu menu;
    private MenuItem menu_removeads;
    ImageButton menu_allselect, menu_delete, menu_share;
    boolean size = false;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    /**
     * Per-field flags, together with size above. Song_Data sets each one whose field index appears
     * in the saved choice. The fields menu branch clears all six first, so a field dropped from
     * the choice is saved as unselected.
     */
    boolean thumbnail, length, file_extention, resolution, location;
    /**
     * Group index kept as text. It is parsed with Integer.valueOf for the adapter and sent to the
     * player as the "group" extra. It becomes "" once a delete covers every item in the list.
     */
    String group_pos = "0";
    LinearLayout lin_last_play;
    private RecyclerView Image_recyclerview;
    Context mContext;
    /**
     * Static, so other instances and other classes reach the same adapter. Each AfterGetData call
     * replaces it with one built over this fragment's list.
     */
    public static FilesGridAdapter2 imagesListAdapter2;
    private GetFilesResultReceiver resultReceiever;
    private ArrayList<Video_Data> tempPhotoList ;
    RelativeLayout toolbar_bottom;
    private LinearLayout noMediaLayout;
    private boolean mUseBackKey;
    private ProgressBar images_loader;
    Button btn1;
    /**
     * Starts as an empty list so size checks have something to read when no arguments were set.
     * initView replaces it with the "FilesList" argument.
     */
    ArrayList<Video_Data> getArgument = new ArrayList<>();

    public VideoListFragment() {
    }

    /**
     * Builds a new fragment whose arguments hold the list under "FilesList" and the text under a
     * key read from the R.string.title resource. Passing them through the arguments bundle lets
     * the framework hand them back when it re-creates the fragment.
     */
    public static VideoListFragment setTital(String searchData,ArrayList<Video_Data> myListData) {
       VideoListFragment videoListFragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putSerializable("FilesList", myListData);
        args.putString(AppController.getInstance().getString(R.string.title), searchData);
        videoListFragment.setArguments(args);
        return videoListFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_list2, container, false);
        // Without this call the framework never calls onCreateOptionsMenu or onOptionsItemSelected
        // on this fragment.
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
        initView(view);
        return view;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    private void initView(View view) {
        lin_last_play = (LinearLayout) view.findViewById(R.id.lin_last_play);
        images_loader = (ProgressBar) view.findViewById(R.id.images_loader);
        noMediaLayout = (LinearLayout) view.findViewById(R.id.noMediaLayout);
        Image_recyclerview = (RecyclerView) view.findViewById(R.id.Image_recyclerview2);
        toolbar_bottom = (RelativeLayout) view.findViewById(R.id.toolbar_bottom);
        // The bottom toolbar stays hidden until something is selected; BottomMenuHandlar and the
        // select-all handler toggle it later.
        toolbar_bottom.setVisibility(View.GONE);
        menu_allselect = (ImageButton) view.findViewById(R.id.menu_allselect);
        menu_delete = (ImageButton) view.findViewById(R.id.menu_delete);
        menu_share = (ImageButton) view.findViewById(R.id.menu_share);

        // The toolbar buttons get their listeners here, before the adapter exists; the handlers
        // only read imagesListAdapter2 when clicked.
        onBottomMenuClickEvent();
        cd = new ConnectionDetector(getActivity());
        // Connectivity is sampled once here; the dialogs check it again on every button press.
        isInternetPresent = cd.isConnectingToInternet();

        // Without arguments, getArgument keeps its empty starting list.
        if (getArguments() !=null){
            getArgument = (ArrayList<Video_Data>) getArguments().getSerializable("FilesList");
        }
        AfterGetData();
    }

    @SuppressWarnings("ConstantConditions")
    private void AfterGetData() {


        Log.e("TAG", "AfterGetData: "+getArgument.size() );

        if (getArgument.size() > 0 || getArgument != null) {


            Image_recyclerview.setAdapter(imagesListAdapter2);
            Image_recyclerview.setVisibility(View.VISIBLE);
            // Starts as a vertical list; ChangeViewType later swaps between this and a two-column
            // grid.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            Image_recyclerview.setLayoutManager(linearLayoutManager);
            // The adapter receives this fragment, the context, the list and the group index as an
            // int, for example "0" becomes 0.
            imagesListAdapter2 = new FilesGridAdapter2(this, mContext, getArgument, Integer.valueOf(group_pos));
            Image_recyclerview.setAdapter(imagesListAdapter2);
        } else {
            Toast.makeText(getActivity(), "No any data", Toast.LENGTH_SHORT).show();
        }
        // Tapping the last-play bar opens the player at position 0 with type "lastplay" and the
        // current group. This happens whether or not the first entry's title matches the setting
        // stored under its bucket_name, since both branches send the same extras. With an empty
        // list the size check keeps anything from starting.
        lin_last_play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // only the first entry is checked against the last played title
                int i = 0;
                if (i < getArgument.size()) {
                    Log.e("TAG", "onBindViewHolder: " + preferences.getSettings(mContext, getArgument.get(i).bucket_name) + "   >   " + getArgument.get(i).title + " >> " + i);
                    // The stored setting keyed by the entry's bucket_name is compared with the
                    // entry's title.
                    if (preferences.getSettings(mContext, getArgument.get(i).bucket_name).equals(getArgument.get(i).title)) {

                        Log.e("TAG", "onClick:------ " + group_pos);
                        int postion = 0;
                        postion = i;
                        Intent intent = new Intent(mContext, VideoPlayActivity.class);
                        intent.putExtra("position", postion);
                        intent.putExtra("group", group_pos);
                        intent.putExtra("type", "lastplay");
                        // Request code 200 marks a player launched from the last-play bar.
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

    public void onBottomMenuClickEvent() {
        menu_allselect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all acts as a toggle. When the adapter's count equals the list size, the
                // selection is cleared; otherwise every index is selected. Example: 4 items with 1
                // selected gives all 4 selected and the bottom toolbar shown.
                if (imagesListAdapter2.getSelectedCount() == getArgument.size()) {
                    imagesListAdapter2.removeSelection();
                } else {
                    for (int i = 0; i < getArgument.size(); i++) {
                        imagesListAdapter2.selectView(i, true);
                        boolean hasCheckedItems = imagesListAdapter2.getSelectedCount() > 0 ? true : false;
                        // The count is above zero after the first selectView, so the toolbar
                        // becomes visible on the first pass and later passes leave it alone.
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

        menu_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                // set title
                alertDialogBuilder.setTitle(" Delete ");

                // set dialog message
                alertDialogBuilder
                        .setMessage("Are you sure?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {


                                // The adapter reports the selection as index-to-flag pairs. Each
                                // true entry's key is a position in getArgument and is copied into
                                // position at the same slot.
                                SparseBooleanArray selected = imagesListAdapter2.getSelectedIds();
                                int[] position = new int[selected.size()];
                                ArrayList<Video_Data> temp_array_play = new ArrayList<>();
                                StringBuilder builder = new StringBuilder();
                                for (int i = 0; i < selected.size(); i++) {
                                    if (selected.valueAt(i)) {
                                        position[i] = selected.keyAt(i);
                                        builder.append(selected.keyAt(i)).append(":");
                                        temp_array_play.add(getArgument.get(position[i]));
                                        Log.e("selecteditem", String.valueOf(getArgument.get(position[i]).path));


                                    }
                                }
                                // When the selection covers the whole list, the group index is
                                // cleared to "".
                                if (selected.size() == getArgument.size()) {
                                    group_pos = "";
                                }

                                // Deletions look entries up in this snapshot by their original
                                // positions and remove them from getArgument by object, so earlier
                                // removals never shift later lookups. Example: list [A,B,C,D,E]
                                // with positions 1 and 3 removes B then D, leaving [A,C,E].
                                // Indexing getArgument directly would remove B and then E.
                                ArrayList<Video_Data> tempdata = new ArrayList<>();
                                tempdata.addAll(getArgument);
                                for (int i = 0; i < position.length; i++) {
                                    Video_Data model = new Video_Data();
                                    model = tempdata.get(position[i]);

                                    // Only an existing regular file has its MediaStore row
                                    // removed. Any exception here is swallowed, so the entry still
                                    // leaves the list.
                                    try {
                                        File mOutPutFile = new File(tempdata.get(position[i]).path);
                                        if (mOutPutFile.exists() && mOutPutFile.isFile()) {
                                            deleteSongFromMediaStore(tempdata.get(position[i]).path);

                                        }
                                    } catch (Exception e) {

                                    }
                                    getArgument.remove(model);
                                }


                                // Asks the service to rescan. Then, if items remain, the selection
                                // is cleared; if the list is now empty, the fragment pops itself
                                // off the back stack.
                                RefreshData();
                                toolbar_bottom.setVisibility(View.GONE);
                                if (getArgument.size() > 0)
                                    imagesListAdapter2.removeSelection();
                                else
                                    getFragmentManager().popBackStack();
                            }

                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // if this button is clicked, just close
                                // the dialog box and do nothing
                                dialog.cancel();
                            }
                        });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();
            }
        });

        menu_share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Gathers the selected positions the same way the delete handler does.
                SparseBooleanArray selected = imagesListAdapter2.getSelectedIds();
                int[] position = new int[selected.size()];
                ArrayList<Video_Data> temp_array_play = new ArrayList<>();
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < selected.size(); i++) {
                    if (selected.valueAt(i)) {
                        position[i] = selected.keyAt(i);
                        builder.append(selected.keyAt(i)).append(":");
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
                    // Each pass stores the same growing list under EXTRA_STREAM, so after the loop
                    // the intent carries every selected file's URI.
                    share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUriArray);
                }

                getActivity().startActivity(Intent.createChooser(share, "share Video!"));

                // Once the chooser is launched, the selection is cleared. BottomMenuHandlar then
                // hides the toolbar and shows the last-play bar again.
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
     * Deletes the row in the external MediaStore Files table whose _data column equals the file's
     * path. It tries the canonical path first and falls back to the absolute path. It uses the
     * application context, so it works without reading this fragment's activity.
     */
    public void deleteFiles(File hfile) {
        File file = hfile;
        Context context = AppController.getInstance().getApplicationContext();
        ContentResolver contentResolver = context.getContentResolver();
        String canonicalPath;
        try {
            // The canonical form resolves "." and ".." segments and symbolic links. If resolving
            // throws, the absolute path is used for the first attempt instead.
            canonicalPath = file.getCanonicalPath();
        } catch (Exception e) {
            canonicalPath = file.getAbsolutePath();
        }
        final Uri uri = MediaStore.Files.getContentUri("external");
        final int result = contentResolver.delete(uri,
                "_data=?", new String[]{canonicalPath});
        // A second delete runs only when the canonical match removed no rows and the absolute
        // spelling differs. That covers a row stored under an unresolved path, for example one
        // reached through a symbolic link.
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri,
                        "_data=?", new String[]{absolutePath});
            }
        }
    }

    /**
     * Starts NewGetFilesService with action "Album" and a result receiver. The Handler is bound to
     * the calling thread's looper, so onReceiveResult runs there; here that is the main thread,
     * because the call comes from a dialog click. A failure to start the service is ignored.
     */
    private void RefreshData() {
        resultReceiever = new GetFilesResultReceiver(new Handler());
        try {
            Intent intent = new Intent(getActivity(), NewGetFilesService.class);
            intent.putExtra("receiver", resultReceiever);
            intent.putExtra("action", "Album");
            getActivity().startService(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * The boolean from toggleItemViewType picks the layout: true gives a vertical list, false a
     * two-column grid. notifyDataSetChanged rebinds the rows in the new mode. Nothing happens
     * before the adapter exists.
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
        // Clearing first stops items added by the activity or an earlier inflation from appearing
        // twice.
        menu.clear();
        inflater.inflate(R.menu.menu_filie_list_settings, menu);
        super.onCreateOptionsMenu(menu, inflater);

        PackageInfo packageInfo = null;
        try {
            // The version item's title shows the installed versionName. On NameNotFoundException
            // it keeps its inflated title.
            packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            menu.findItem(R.id.version).setTitle("Version (V " + packageInfo.versionName + ")");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        menu.setGroupVisible(R.id.my_move, true);
        MenuItem menu_sortfolder = menu.findItem(R.id.help);
        // Returning false leaves the click unconsumed, so it still reaches onOptionsItemSelected.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        if (id == R.id.sort_by) {

            // The sort dialog pre-checks the index saved under "selected_index". On a choice it
            // saves the index, sorts getArgument in place through shorArraylist, reattaches the
            // adapter and notifies it. Returning true lets the choice take effect.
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

            // These resets must happen before Song_Data runs, because it only ever sets flags to
            // true.
            thumbnail = false;
            length = false;
            file_extention = false;
            resolution = false;
            location = false;
            size = false;

            // The saved choice is a colon-separated list of indices. For example, "0:1:5" becomes
            // {0,1,5}, and those rows are pre-checked in the dialog.
            final String strMyItems = preferences.getMultiSelectedIndex(getActivity(), "multiselected_index");
            String[] tokens = strMyItems.split(":");
            final Integer[] intList = new Integer[tokens.length];
            for (int i = 0; i < tokens.length; i++) {
                if (tokens[i] != null)
                    intList[i] = Integer.parseInt(tokens[i]);
            }

            new MaterialDialog.Builder(mContext)
                    .title("Fields")
                    .items(R.array.fields)
                    .itemsCallbackMultiChoice(intList, new MaterialDialog.ListCallbackMultiChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                            StringBuilder str = new StringBuilder();
                            String s;
                            // alwaysCallMultiChoiceCallback makes this run on every tick. Each
                            // call saves the current choice with a trailing colon, for example
                            // {0,2} becomes "0:2:". split reads that back as {0,2}, since
                            // String.split drops trailing empty strings. Unticking everything
                            // stores "0:1:5" instead.
                            if (which.length > 0) {
                                for (int i = 0; i < which.length; i++) {
                                    str = str.append(which[i]).append(":");
                                    s = str.toString();
                                    preferences.saveMultiSelectedIndex(getActivity(), "multiselected_index", s);
                                }
                            } else {
                                s = "0:1:5";
                                preferences.saveMultiSelectedIndex(getActivity(), "multiselected_index", s);
                            }

                            // returning false would keep the newly checked box from being selected
                            return true;
                        }
                    })

                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Ok runs Song_Data, which turns the saved choice into the per-field
                            // preferences; Cancel only closes the dialog.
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
            // Request code 100 marks the settings screen launch.
            startActivityForResult(intent, 100);

        } else if (id == R.id.shareus) {
            // The shared text ends with a store link built from this app's package name.
            String shareBody = "Video Player Open it in Google Play Store to Download the Application \n https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        } else if (id == R.id.rate_us) {
            // Opens the store page for this package through ACTION_VIEW, which leaves the choice
            // of handler to the system.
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
        // Every branch falls through to the superclass call, so the item is reported as unhandled
        // here whatever was done above.
        return super.onOptionsItemSelected(item);
    }

    public class GetFilesResultReceiver extends ResultReceiver {

        public GetFilesResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                // Result code 11 carries a list under "FilesList". A non-empty list changes
                // nothing here, while a null or empty one clears the adapter's selection. Any
                // other code is ignored.
                case 11: {
                    ArrayList<Video_Data> tempList1 = (ArrayList<Video_Data>) resultData.getSerializable("FilesList");
                    if (tempList1 != null && tempList1.size() > 0) {
                        break;
                    }
                    imagesListAdapter2.removeSelection();
                    break;
                }
                default:
                    break;

            }

            super.onReceiveResult(resultCode, resultData);
        }
    }

    /**
     * Shows the bottom toolbar and hides the last-play bar while at least one item is selected;
     * otherwise it does the reverse.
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
     * Sorts the given list in place with the NewGetFilesService comparator picked by the index
     * under "selected_index". Indices 0 to 6 map in order to stringTitle, stringDuration,
     * stringSize, stringdate, stringresolution, stringType and strigLocation. Any other index
     * leaves the order unchanged.
     */
    public void shorArraylist(ArrayList<Video_Data> allFileDatas) {
        if ((preferences.getSelectedIndex(mContext, "selected_index") == 0)) {
            Collections.sort(allFileDatas, NewGetFilesService.stringTitle);
        } else if ((preferences.getSelectedIndex(mContext, "selected_index") == 1)) {
            Collections.sort(allFileDatas, NewGetFilesService.stringDuration);
        } else if ((preferences.getSelectedIndex(mContext, "selected_index") == 2)) {
            Collections.sort(allFileDatas, NewGetFilesService.stringSize);
        } else if ((preferences.getSelectedIndex(mContext, "selected_index") == 3)) {
            Collections.sort(allFileDatas, NewGetFilesService.stringdate);
        } else if ((preferences.getSelectedIndex(mContext, "selected_index") == 4)) {
            Collections.sort(allFileDatas, NewGetFilesService.stringresolution);
        } else if ((preferences.getSelectedIndex(mContext, "selected_index") == 5)) {
            Collections.sort(allFileDatas, NewGetFilesService.stringType);
        } else if ((preferences.getSelectedIndex(mContext, "selected_index") == 6)) {
            Collections.sort(allFileDatas, NewGetFilesService.strigLocation);
        }
    }

    public void shortFolderList() {
    }
    /**
     * When the model name already begins with the manufacturer, only the capitalized model is
     * returned; otherwise it returns the capitalized manufacturer plus a trailing space. Example:
     * manufacturer "abc" with model "abc x1" gives "Abc x1", and with model "z9" gives "Abc ".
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
     * Upper-cases the first letter at the start and after each whitespace character. A non-letter
     * does not use up the pending capital, so "go 2x" becomes "Go 2X". Null or empty input is
     * returned as is.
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
     * Opens the ad-removal dialog. Its button works only while a connection is present; otherwise
     * it stacks the not-connected dialog on top and stays open.
     */
    public void OpenAdRemoveDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_remove_ad);

        TextView text = (TextView) dialog.findViewById(R.id.text);

        TextView dialogButton = (TextView) dialog.findViewById(R.id.dialogButtonOK);
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cd = new ConnectionDetector(getActivity());
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    // Today's date, formatted dd-MM-yyyy, is stored under "REMOVEADDATE", and the
                    // static MainActivity.isAdDisplay flag is cleared.
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.DAY_OF_YEAR, 1);
                    Date resultdate = c.getTime();
                    SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                    String tomorrowAsString = df.format(resultdate);
                    Date today = Calendar.getInstance().getTime();
                    String todayAsString = df.format(today);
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
     * Shows a not-connected dialog. Its button closes it only once a connection exists and ads are
     * still on, and then reopens the ad-removal dialog; otherwise the dialog stays up.
     */
    public void NetNotConnected() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_not_connected);
        TextView dialogButton = (TextView) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                cd = new ConnectionDetector(getActivity());
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    if (!MainActivity.isAdDisplay) {
                        dialog.dismiss();
                        OpenAdRemoveDialog();
                    }

                } else {

                }
            }
        });
        dialog.show();
    }

    /**
     * Adds a native express ad view to the given frame and starts loading an ad. The frame is made
     * visible before the load, and any exception is swallowed so the caller carries on without an
     * ad.
     */
    public static void loadNativAdd(final FrameLayout frm, Context context) {
        try {
            NativeExpressAdView adViewNative = new NativeExpressAdView(context);
            adViewNative.setAdUnitId(context.getResources().getString(R.string.add_id_small_native));
            int width = -1;
            // A width of -1 is the library's full-width value, so the ad spans its container at
            // 100 dp high.
            adViewNative.setAdSize(new AdSize(width, 100));
            frm.setVisibility(View.VISIBLE);
            frm.addView(adViewNative);
            AdRequest adRequest1 = new AdRequest.Builder().build();
            adViewNative.loadAd(adRequest1);
        } catch (Exception e) {
        }
    }

    /**
     * Turns the saved multi-select choice into one preference per field, off the main thread, and
     * then refreshes the list adapters on the main thread.
     */
    public class Song_Data extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            final String strMyItems = preferences.getMultiSelectedIndex(mContext, "multiselected_index");
            String[] tokens = strMyItems.split(":");
            final Integer[] intList = new Integer[tokens.length];
            // Each index 0 to 5 sets its flag and saves the index under that field's key. Example:
            // "0:5:" saves thumbnail 0 and size 5.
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
            // A field not chosen is saved with its own marker instead of an index: 10, 20, 30, 40,
            // 50 or 60 in field order. With "0:5:", length gets 20, file_extention 30, resolution
            // 40 and location 50.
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
            // Runs on the main thread, so touching the adapters here is allowed.
            // AlbumListFragment's adapter is refreshed only if it exists.
            Toast.makeText(getActivity(), "Data Change", Toast.LENGTH_SHORT).show();

            imagesListAdapter2.notifyDataSetChanged();
            if (AlbumListFragment.albumListAdapter != null)
                AlbumListFragment.albumListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens a dialog that asks for a stream URL and plays it in VideoPlayActivity with type "URL"
     * and the text under "VURL".
     */
    public void OpenNetworkStreamDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_network_stream);
        TextView text = (TextView) dialog.findViewById(R.id.text);
        final EditText eturl = (EditText) dialog.findViewById(R.id.et_url);

        TextView dialogButtonOK = (TextView) dialog.findViewById(R.id.dialogButtonOK);
        TextView dialogButtonCancel = (TextView) dialog.findViewById(R.id.dialogButtonCancel);
        // if button is clicked, close the custom dialog
        dialogButtonOK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cd = new ConnectionDetector(getActivity());
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {

                    final String VIDEO_PATH = eturl.getText().toString();
                    if (isValidURL(VIDEO_PATH)) {
                        Intent intent = new Intent(mContext, VideoPlayActivity.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("VURL", VIDEO_PATH);
                        intent.putExtra("type", "URL");
                        startActivity(intent);
                    } else {
                        Toast.makeText(mContext, "Video url is invalid.", Toast.LENGTH_SHORT).show();
                    }
                    // While online, the dialog closes after either a launch or an invalid-URL
                    // toast. Offline, it stays open and the not-connected dialog appears on top.
                    dialog.dismiss();
                } else {
                    NetNotConnected();
                }

            }
        });
        dialogButtonCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * True only for non-empty text that URLUtil.isValidUrl accepts, which checks for a recognized
     * scheme prefix.
     */
    public static boolean isValidURL(String url) {
        return !TextUtils.isEmpty(url) && URLUtil.isValidUrl(url);
    }
}
