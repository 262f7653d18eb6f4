/*
 * Shows a list of videos passed in through the fragment arguments and lets the user play,
 * multi-select, delete, share, re-sort and restyle them. The arguments list is held in getArgument
 * and rendered by a FilesGridAdapter2 kept in a static field. The bottom toolbar's select-all,
 * delete and share buttons read that adapter's selection. Deleting removes MediaStore rows, prunes
 * getArgument, then asks NewGetFilesService to rescan, with the answer coming back through
 * GetFilesResultReceiver. The options menu stores the sort index and the chosen display fields in
 * preferences; the Song_Data task turns the field choice into one preference per field and then
 * redraws the lists.
 */
package com.drarenex.videoplayer.xxvideoplayerdownloader.Ui.Fragments;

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
import com.drarenex.videoplayer.xxvideoplayerdownloader.AppController;
import com.drarenex.videoplayer.xxvideoplayerdownloader.Extra.ConnectionDetector;
import com.drarenex.videoplayer.xxvideoplayerdownloader.Extra.preferences;
import com.drarenex.videoplayer.xxvideoplayerdownloader.Model.Video_Data;
import com.drarenex.videoplayer.xxvideoplayerdownloader.R;
import com.drarenex.videoplayer.xxvideoplayerdownloader.Services.NewGetFilesService;
import com.drarenex.videoplayer.xxvideoplayerdownloader.Ui.Activityes.ActivityAboutUs;
import com.drarenex.videoplayer.xxvideoplayerdownloader.Ui.Activityes.MainActivity;
import com.drarenex.videoplayer.xxvideoplayerdownloader.Ui.Activityes.SettingActivity;
import com.drarenex.videoplayer.xxvideoplayerdownloader.Ui.Activityes.VideoPlayActivity;
import com.drarenex.videoplayer.xxvideoplayerdownloader.Ui.Adapters.FilesGridAdapter2;
import com.drarenex.videoplayer.xxvideoplayerdownloader.Utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class VideoListFragment extends Fragment {
    /**
     * Set only when the hosting activity is a MainActivity; under any other host it stays null.
     */
    public MainActivity MAIN_ACTIVITY;
    /**
     * Refers to this fragment itself, not to an Android Context; it is assigned in onCreateView.
     */
    private VideoListFragment context;
    Context mContext;
    private Utils utils;

    private ProgressBar images_loader;
    private RecyclerView Image_recyclerview;
    private ArrayList<Video_Data> tempPhotoList;
    /**
     * A new receiver is created on every RefreshData call, so this holds the most recent one.
     */
    private GetFilesResultReceiver resultReceiever;

    /**
     * Static, so it outlives any single fragment instance. Each AfterGetData call replaces it, and
     * the last fragment to build its list owns the adapter that Song_Data and the toolbar handlers
     * use.
     */
    public static FilesGridAdapter2 imagesListAdapter2;

    private boolean mUseBackKey;
    private LinearLayout noMediaLayout;
    LinearLayout lin_last_play;
    private Menu menu;
    RelativeLayout toolbar_bottom;
    ImageButton menu_allselect, menu_delete, menu_share;
    ConnectionDetector cd;
    /**
     * Only a cached connectivity snapshot; each network-dependent dialog re-checks it before
     * acting.
     */
    Boolean isInternetPresent = false;

    private MenuItem menu_removeads;

    /**
     * Group index sent to the player as the "group" extra and parsed to an int for the adapter. It
     * stays "0" unless a delete removes every selected entry in one pass, which sets it to an
     * empty string.
     */
    String group_pos = "0";
    Button btn1;
    /**
     * The list being shown; it starts empty, is replaced by the "FilesList" argument, and is later
     * pruned by delete and reordered in place by sorting.
     */
    ArrayList<Video_Data> getArgument = new ArrayList<Video_Data>();

    /**
     * Factory that stores the list under the "FilesList" key and the title under a key read from a
     * string resource. Arguments survive fragment recreation, and only "FilesList" is read back in
     * this class.
     */
    public static VideoListFragment setTital(String searchData, ArrayList<Video_Data> tempData) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putSerializable("FilesList", tempData);
        args.putString(AppController.getInstance().getString(R.string.title), searchData);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_video_list2, container, false);
        // Without this call the framework never calls onCreateOptionsMenu or onOptionsItemSelected
        // for this fragment.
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
        // Must run after mContext is set, because AfterGetData uses mContext for the layout
        // manager, the adapter and the last-play preference lookup.
        initView(view);
        return view;

    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Binds the views, wires the toolbar buttons, loads the argument list and then builds the
     * list. The listeners are attached before the adapter exists, which works because they only
     * reach imagesListAdapter2 when clicked.
     */
    private void initView(View view) {

        lin_last_play = (LinearLayout) view.findViewById(R.id.lin_last_play);
        images_loader = (ProgressBar) view.findViewById(R.id.images_loader);
        noMediaLayout = (LinearLayout) view.findViewById(R.id.noMediaLayout);
        Image_recyclerview = (RecyclerView) view.findViewById(R.id.Image_recyclerview2);

        toolbar_bottom = (RelativeLayout) view.findViewById(R.id.toolbar_bottom);
        // The toolbar starts hidden; the select-all handler and BottomMenuHandlar show it again
        // once something is selected.
        toolbar_bottom.setVisibility(View.GONE);
        menu_allselect = (ImageButton) view.findViewById(R.id.menu_allselect);
        menu_delete = (ImageButton) view.findViewById(R.id.menu_delete);
        menu_share = (ImageButton) view.findViewById(R.id.menu_share);
        onBottomMenuClickEvent();

        cd = new ConnectionDetector(getActivity());
        // Taken once at view creation; the stream and ad dialogs refresh this value before use.
        isInternetPresent = cd.isConnectingToInternet();

        // When the fragment is created without setTital there are no arguments, and getArgument
        // keeps its initial empty list.
        if (getArguments() != null) {
            getArgument = (ArrayList<Video_Data>) getArguments().getSerializable("FilesList");
        }
        AfterGetData();
    }

    /**
     * Builds a vertical list and a fresh adapter over getArgument with the fragment, context and
     * parsed group index, then wires the last-play strip.
     */
    private void AfterGetData() {
        Log.e("TAG", "AfterGetData: " + getArgument.size());
        if (getArgument.size() <= 0 && getArgument == null) {
            Toast.makeText(getActivity(), "No any data", Toast.LENGTH_SHORT).show();
        } else {
            Image_recyclerview.setAdapter(imagesListAdapter2);
            Image_recyclerview.setVisibility(View.VISIBLE);
            // Vertical linear layout by default; ChangeViewType can later swap it for a two-column
            // grid.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            Image_recyclerview.setLayoutManager(layoutManager);
            // Integer.valueOf turns the default "0" into group 0 for the adapter.
            imagesListAdapter2 = new FilesGridAdapter2(this, mContext, getArgument, Integer.valueOf(group_pos));
            Image_recyclerview.setAdapter(imagesListAdapter2);
        }
        lin_last_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is fixed at 0, so this check only guards against an empty list; with
                // no videos a tap does nothing.
                int i = 0;
                if (i < getArgument.size()) {
                    Log.e("TAG", "onBindViewHolder: " + preferences.getSettings(mContext, getArgument.get(i).bucket_name)
                            + "   >   " + getArgument.get(i).title + " >> " + i);
                    // Compares the saved setting for the first video's bucket name with that
                    // video's title. Both branches start the player with position 0, group_pos and
                    // type "lastplay" under request code 200, so the comparison only changes what
                    // is logged.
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
     * Wires the three bottom-toolbar buttons; each one works on the adapter's current selection
     * and indexes into getArgument by adapter position.
     */
    public void onBottomMenuClickEvent() {
        menu_allselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts as a toggle. For example, with 5 items and 3 selected, every index 0..4 is
                // selected; a second tap, with 5 of 5 selected, clears the selection instead.
                if (imagesListAdapter2.getSelectedCount() == getArgument.size()) {
                    imagesListAdapter2.removeSelection();
                } else {
                    for (int i = 0; i < getArgument.size(); i++) {
                        imagesListAdapter2.selectView(i, true);
                        boolean hasCheckedItems = imagesListAdapter2.getSelectedCount() > 0;

                        // After the first selectView call the count is above zero, so the toolbar
                        // is made visible on the first pass and left as is afterwards.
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
        // Asks for confirmation before deleting; the deletion itself only runs in the "Yes"
        // handler.
        menu_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VideoListFragment.this.getActivity());
                alertDialogBuilder.setTitle(" Delete ");
                alertDialogBuilder.setMessage("Are you sure?");
                alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Adapter positions are the keys; only keys whose value is true are copied
                        // into position.
                        SparseBooleanArray selected = imagesListAdapter2.getSelectedIds();
                        int[] position = new int[selected.size()];
                        ArrayList<Video_Data> temp_array_play = new ArrayList<>();
                        StringBuilder message = new StringBuilder();
                        for (int i = 0; i < selected.size(); i++) {
                            if (selected.valueAt(i)) {
                                position[i] = selected.keyAt(i);
                                message.append(selected.keyAt(i));
                                message.append(":");
                                temp_array_play.add(getArgument.get(position[i]));
                                Log.e("selecteditem", String.valueOf(getArgument.get(position[i]).path));
                            }
                        }
                        // Compares the number of entries in the sparse array, not the number of
                        // true values, against the list size.
                        if (selected.size() == getArgument.size()) {
                            group_pos = "";
                        }
                        // Positions are resolved against a copy while entries are removed from
                        // getArgument by object, so earlier removals cannot shift later positions.
                        // Example: deleting positions 1 and 3 from [A,B,C,D,E] looks up B and D in
                        // the copy and leaves [A,C,E]; removing by index would have taken B and
                        // then E.
                        ArrayList<Video_Data> tempdata = new ArrayList<>();
                        tempdata.addAll(getArgument);
                        for (int j = 0; j < position.length; j++) {
                            Video_Data video_data = new Video_Data();
                            video_data = tempdata.get(position[j]);
                            // MediaStore cleanup only runs for paths that exist as regular files.
                            // Any exception is swallowed, so the entry is still removed from the
                            // list below.
                            try {
                                File mOutPutFile = new File(tempdata.get(position[j]).path);
                                if (mOutPutFile.exists() && mOutPutFile.isFile()) {
                                    deleteSongFromMediaStore(tempdata.get(position[j]).path);

                                }

                            } catch (Exception e) {

                            }
                            getArgument.remove(video_data);

                        }
                        // Starts a rescan through NewGetFilesService; its answer reaches
                        // GetFilesResultReceiver.
                        RefreshData();

                        toolbar_bottom.setVisibility(View.GONE);
                        // With items left, the selection is cleared and the list stays on screen;
                        // with none left, the back stack is popped to leave this screen.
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
                        message.append(selected.keyAt(i));
                        message.append(":");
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

                    // The same ArrayList is put again on every pass, so after the loop the extra
                    // holds every collected URI.
                    share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUriArray);
                }
                getActivity().startActivity(Intent.createChooser(share, "share Video!"));
                // Clearing the selection before BottomMenuHandlar lets it set the toolbar and
                // last-play strip from the remaining selection count.
                imagesListAdapter2.removeSelection();
                BottomMenuHandlar(getActivity());

            }
        });
    }

    /**
     * Wraps the path in a File and hands it to deleteFiles for the MediaStore removal.
     */
    public void deleteSongFromMediaStore(String path) {

        File ff = new File(path);
        deleteFiles(ff);

    }

    /**
     * Deletes rows of the external MediaStore Files collection whose DATA column equals the file's
     * path. It uses the application context's ContentResolver rather than the fragment's activity.
     */
    public void deleteFiles(File hfile) {
        File file = hfile;
        Context context = AppController.getInstance().getApplicationContext();
        ContentResolver contentResolver = context.getContentResolver();

        String canonicalPath;
        try {
            // The canonical form resolves symbolic links and "." or ".." segments; if resolving
            // throws, the absolute path is used instead.
            canonicalPath = file.getCanonicalPath();
        } catch (Exception e) {
            canonicalPath = file.getAbsolutePath();
        }

        final Uri uri = MediaStore.Files.getContentUri("external");

        // Removes the media store entry; falls back to the absolute path if the canonical one matched nothing
        final int result = contentResolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?" , new String[]{
                        canonicalPath
                });
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            // The retry is skipped when both forms are equal, since the same query would match
            // nothing again. Example: a file reached through a linked directory has an absolute
            // path that differs from its canonical one, so a row indexed under the linked form is
            // found on the second query.
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{
                                absolutePath
                        });
            }
        }
    }

    /**
     * Asks NewGetFilesService for an "Album" rescan and passes the receiver in the "receiver"
     * extra. The Handler is created on the calling thread, here the UI thread, so results are
     * delivered there. Exceptions, such as getActivity() returning null after detach, are
     * swallowed.
     */
    private void RefreshData() {

        resultReceiever = new GetFilesResultReceiver(new Handler());
        try {
            final Intent locationIntent = new Intent(getActivity(), NewGetFilesService.class);
            locationIntent.putExtra("receiver", resultReceiever);
            locationIntent.putExtra("action", "Album");
            getActivity().startService(locationIntent);
        } catch (Exception e) {

        }
    }

    /**
     * toggleItemViewType reports the new mode: true selects a linear list, false a two-column
     * grid. notifyDataSetChanged then rebinds the rows under the new view type. With no adapter
     * yet, nothing happens.
     */
    public void ChangeViewType() {
        if (imagesListAdapter2 != null) {
            boolean isSwitched = imagesListAdapter2.toggleItemViewType();
            Image_recyclerview.setLayoutManager(isSwitched ? new LinearLayoutManager(getActivity()) : new GridLayoutManager(getActivity(), 2));
            imagesListAdapter2.notifyDataSetChanged();
        }
    }


    /**
     * Clears the menu first so items added by the host or by an earlier pass are not duplicated
     * before this fragment's menu is inflated.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_filie_list_settings, menu);
        super.onCreateOptionsMenu(menu, inflater);
        try {
            // The "version" item's title becomes "Version (V " plus the package's versionName plus
            // ")"; if the package lookup fails, only a stack trace is printed and the title is
            // left as inflated.
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            String version = pInfo.versionName;
            menu.findItem(R.id.version).setTitle("Version (V " + version + ")");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        menu.setGroupVisible(R.id.my_move, true);

        // Both listeners go on the same help item, and the second replaces the first. Returning
        // false lets the click continue to onOptionsItemSelected.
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
     * Per-field flags; they are reset just before the fields dialog opens and set by Song_Data for
     * each field present in the saved selection.
     */
    boolean thumbnail, length, file_extention, resolution, location, size = false;

    /**
     * Dispatches on the item id; the super result is returned for every branch, including ids not
     * handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.sort_by) {

            // The single-choice list starts on the stored sort index, and the dialog closes when a
            // choice is made.
            new MaterialDialog.Builder(mContext)
                    .title("Sort by")
                    .items(R.array.sort_by)
                    .itemsCallbackSingleChoice(preferences.getSelectedIndex(mContext, "selected_index"), new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            // The index is saved before sorting because shorArraylist reads it
                            // back from preferences rather than taking it as a parameter.
                            preferences.saveSelectedIndex(mContext, "selected_index", which);

                            shorArraylist(getArgument);
                            // Re-setting the adapter forces the RecyclerView to rebind every row
                            // from scratch in the new order.
                            Image_recyclerview.setAdapter(imagesListAdapter2);
                            shortFolderList();
                            imagesListAdapter2.notifyDataSetChanged();
                            return true;
                        }
                    })

                    .show();


        } else if (id == R.id.fields) {

            // Cleared here so that Song_Data only marks the fields present in the new selection.
            thumbnail = false;
            length = false;
            file_extention = false;
            resolution = false;
            location = false;
            size = false;
            // The stored form is a colon-separated index list such as "0:1:5:"; split drops the
            // trailing empty token, giving [0,1,5] as the dialog's preselection.
            String s = preferences.getMultiSelectedIndex(getActivity(), "multiselected_index");
            String[] tokens = s.split(":");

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

                            // The string grows one index at a time and is saved on each step, so
                            // the final save holds all of them. Example: which = {0,3} saves "0:"
                            // and then "0:3:". alwaysCallMultiChoiceCallback makes this run on
                            // every checkbox toggle, not only on OK.
                            StringBuilder str = new StringBuilder();
                            String s;
                            if (which.length > 0) {
                                for (int i = 0; i < which.length; i++) {
                                    str.append(which[i]).append(":");
                                    s = str.toString();
                                    preferences.saveMultiSelectedIndex(getActivity(), "multiselected_index", s);
                                }
                            } else {
                                // With nothing checked, "0:1:5" is stored; Song_Data maps that to
                                // thumbnail, length and size.
                                s = "0:1:5";
                                preferences.saveMultiSelectedIndex(getActivity(), "multiselected_index", s);
                            }
                            return true;
                        }

                    })
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Only OK applies the saved choice; cancelling keeps whatever the
                            // toggles already saved but skips Song_Data.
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
            // Request code 100 identifies a return from the settings screen.
            startActivityForResult(intent, 100);
        } else if (id == R.id.shareus) {
            // The share text ends with a store link built from this package's name.
            String shareBody = "Video Player Open it in Google Play Store to Download the Application \n https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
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
     * Shows the bottom toolbar and hides the last-play strip while anything is selected, and does
     * the reverse when nothing is; the context argument is not read.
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
     * Sorts the list in place with a comparator from NewGetFilesService chosen by the saved index
     * 0 to 6. Any other index leaves the order unchanged. The preference is re-read for each
     * comparison in the if-chain.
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
     * When the model name begins with the manufacturer, only the capitalized model is returned;
     * otherwise the result is the capitalized manufacturer plus a trailing space, without the
     * model. Example: "maker" with "maker one" gives "Maker One", and "maker" with "m9" gives
     * "Maker ".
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
     * Uppercases the first letter of each whitespace-separated word and leaves the rest as given.
     * A non-letter does not use up the flag, so "4k video" becomes "4K Video". A null or empty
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
     * On OK with a connection, stores today's date as "dd-MM-yyyy" under REMOVEADDATE and clears
     * MainActivity.isAdDisplay. Without a connection the dialog stays open and the not-connected
     * dialog is shown on top.
     */
    public void OpenAdRemoveDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_remove_ad);
        TextView view1 = (TextView) dialog.findViewById(R.id.text);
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
                    SimpleDateFormat dateFormatter = new SimpleDateFormat(
                            "dd-MM-yyyy");
                    dateFormatter.format(tomorrow);
                    Date now = Calendar.getInstance().getTime();
                    String todayAsString = dateFormatter.format(now);
                    // Stores today's date; the formatted value for tomorrow above is never kept.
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
     * OK closes this dialog only if a connection now exists and ads are still flagged as
     * displayed; it then reopens the ad-removal dialog. In any other case the dialog stays on
     * screen.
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
     * Builds a full-width, 100-high native express ad with the unit id from resources, shows the
     * frame, adds the ad view and starts a load. Any exception is ignored, so a failure after
     * setVisibility leaves the frame visible.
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
     * Inner class holding a reference to this fragment, so its callbacks can use
     * imagesListAdapter2 and the fragment state.
     */
    public class GetFilesResultReceiver extends ResultReceiver {

        public GetFilesResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, final Bundle resultData) {
            switch (resultCode) {
                // Result code 11 carries the rescanned list under "FilesList". When that list is
                // missing or empty the selection is cleared; otherwise the result is not applied
                // to the adapter.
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
     * Turns the saved field indices into one preference per field, off the UI thread. A chosen
     * field saves its own index, and an absent one saves a sentinel from 10 to 60. Example: "0:3:"
     * saves thumbnail 0 and resolution 3, then length 20, file_extention 30, location 50 and size
     * 60. It relies on the flags having been reset in the fields branch.
     */
    public class Song_Data extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            String s = preferences.getMultiSelectedIndex(mContext, "multiselected_index");
            String[] tokens = s.split(":");

            Integer[] intList = new Integer[tokens.length];
            for (int i = 0; i < tokens.length; i++) {
                if (tokens[i] != null) {
                    intList[i] = Integer.parseInt(tokens[i]);
                    // Indices follow the order of the fields array: 0 thumbnail, 1 length, 2 file
                    // extension, 3 resolution, 4 location, 5 size; other values are ignored.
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


            // Each sentinel is a multiple of ten that cannot collide with a real index 0 to 5.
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
     * Asks for a stream URL. Online with a valid URL, the player starts with position 0, the URL
     * in "VURL" and type "URL"; an invalid URL shows a toast. In both online cases the dialog
     * closes, while offline it stays open under the not-connected dialog.
     */
    public void OpenNetworkStreamDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_network_stream);
        TextView view1 = (TextView) dialog.findViewById(R.id.text);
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
                        intent.putExtra("position",0);
                        intent.putExtra("VURL",VIDEO_PATH);
                        intent.putExtra("type","URL");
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

        return URLUtil.isValidUrl(url);
    }
}
