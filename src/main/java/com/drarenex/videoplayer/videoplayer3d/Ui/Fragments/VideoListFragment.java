/*
 * Shows one group of videos, handed in through the fragment's arguments, as a RecyclerView list
 * backed by the static FilesGridAdapter2, and drives playback, multi-select actions and the
 * options menu for that list. setTital stores the list under "FilesList"; onCreateView then calls
 * initView, which reads it into getArgument, and AfterGetData builds the adapter over that same
 * list and wires the last-play bar. Selection state lives in the adapter. The bottom toolbar's
 * select-all, delete and share buttons read its selected positions as indices into getArgument,
 * and BottomMenuHandlar swaps the toolbar with the last-play bar as the selected count changes.
 * Deleting removes MediaStore rows, trims getArgument and asks NewGetFilesService to rescan, and
 * the reply comes back through GetFilesResultReceiver. Menu items sort the list, choose the
 * visible fields (applied by the Song_Data task), open other screens and dialogs, or switch
 * between list and grid layouts.
 */
package com.drarenex.videoplayer.videoplayer3d.Ui.Fragments;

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
import com.drarenex.videoplayer.videoplayer3d.AppController;
import com.drarenex.videoplayer.videoplayer3d.Extra.ConnectionDetector;
import com.drarenex.videoplayer.videoplayer3d.Extra.preferences;
import com.drarenex.videoplayer.videoplayer3d.Model.Video_Data;
import com.drarenex.videoplayer.videoplayer3d.R;
import com.drarenex.videoplayer.videoplayer3d.Services.NewGetFilesService;
import com.drarenex.videoplayer.videoplayer3d.Ui.Activityes.ActivityAboutUs;
import com.drarenex.videoplayer.videoplayer3d.Ui.Activityes.MainActivity;
import com.drarenex.videoplayer.videoplayer3d.Ui.Activityes.SettingActivity;
import com.drarenex.videoplayer.videoplayer3d.Ui.Activityes.VideoPlayActivity;
import com.drarenex.videoplayer.videoplayer3d.Ui.Adapters.FilesGridAdapter2;
import com.drarenex.videoplayer.videoplayer3d.Utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class VideoListFragment extends Fragment {
    /**
     * Static, so one adapter is shared by every instance of this fragment and can be reached from
     * outside it. AfterGetData replaces it each time a view is built. The toolbar handlers, the
     * sort callback and Song_Data use it without a null check, so they depend on AfterGetData
     * having run first.
     */
    public static FilesGridAdapter2 imagesListAdapter2;
    private RecyclerView Image_recyclerview;
    public MainActivity MAIN_ACTIVITY;
    Context mContext;
    private Menu menu;
    private MenuItem menu_removeads;
    private GetFilesResultReceiver resultReceiever;
    private boolean mUseBackKey;
    private VideoListFragment context;
    private Utils utils;
    private ArrayList<Video_Data> tempPhotoList;
    private ProgressBar images_loader;
    private LinearLayout noMediaLayout;
    Button btn1;
    ImageButton menu_allselect, menu_delete, menu_share;
    RelativeLayout toolbar_bottom;
    ConnectionDetector cd;

    /**
     * These flags record which list fields the user chose. The fields menu item clears all six
     * before opening its dialog, and Song_Data sets true only those whose index appears in the
     * saved selection.
     */
    boolean thumbnail, length, file_extention, resolution, location, size = false;
    LinearLayout lin_last_play;


    Boolean isInternetPresent = false;
    /**
     * Group index passed to the adapter, parsed with Integer.valueOf, and to VideoPlayActivity as
     * the "group" extra. The delete handler sets it to an empty string when every item was
     * selected.
     */
    String group_pos = "0";
    /**
     * Videos shown by the adapter, filled from the "FilesList" argument. Adapter positions are
     * indices into this list, and sorting and deleting change it in place.
     */
    ArrayList<Video_Data> getArgument = new ArrayList<>();

    public VideoListFragment() {
        // Required empty public constructor
    }

    /**
     * Factory that stores the list as a Serializable under "FilesList" and the search text under a
     * key read from the title string resource. Of the two, only "FilesList" is read back in this
     * class.
     */
    public static VideoListFragment setTital(String searchData, ArrayList<Video_Data> tempData) {
        VideoListFragment rf = new VideoListFragment();
        Bundle args = new Bundle();
        args.putSerializable("FilesList", tempData);
        args.putString(AppController.getInstance().getString(R.string.title), searchData);
        rf.setArguments(args);
        return rf;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_list2, container, false);
        // Makes the host route menu creation and item clicks to onCreateOptionsMenu and
        // onOptionsItemSelected in this fragment.
        setHasOptionsMenu(true);
        mContext = getActivity();
        mUseBackKey = true;
        Log.e("TAGG", "onCreate view:-------------- ");
        context = this;
        mContext = getActivity();
        utils = new Utils(getActivity());
        // MAIN_ACTIVITY stays null when some other activity hosts the fragment.
        if (mContext instanceof MainActivity)
            MAIN_ACTIVITY = (MainActivity) mContext;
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
        // Hidden until at least one item is selected; the select-all handler and BottomMenuHandlar
        // show it.
        toolbar_bottom.setVisibility(View.GONE);
        menu_allselect = (ImageButton) view.findViewById(R.id.menu_allselect);
        menu_delete = (ImageButton) view.findViewById(R.id.menu_delete);
        menu_share = (ImageButton) view.findViewById(R.id.menu_share);
        onBottomMenuClickEvent();

        cd = new ConnectionDetector(getActivity());
        // Connectivity is sampled once here, and each dialog below checks it again on every click.
        isInternetPresent = cd.isConnectingToInternet();


        // Without arguments, getArgument keeps its empty initial list.
        if (getArguments() != null) {
            getArgument = (ArrayList<Video_Data>) getArguments().getSerializable("FilesList");
        }
        AfterGetData();
    }

    private void AfterGetData() {
        Log.e("TAG", "AfterGetData: " + getArgument.size());
        if (getArgument.size() > 0 || getArgument != null) {
            Image_recyclerview.setAdapter(imagesListAdapter2);
            Image_recyclerview.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            Image_recyclerview.setLayoutManager(linearLayoutManager);
            // The adapter wraps getArgument itself, so sorts and removals on that list show after
            // notifyDataSetChanged. group_pos has to parse as an integer at this point.
            imagesListAdapter2 = new FilesGridAdapter2(this, mContext, getArgument, Integer.valueOf(group_pos));
            Image_recyclerview.setAdapter(imagesListAdapter2);
        } else {
            Toast.makeText(getActivity(), "No any data", Toast.LENGTH_SHORT).show();
        }

        // Starts VideoPlayActivity for a result with request code 200, passing the position,
        // group_pos and the type "lastplay". With an empty list the loop body never runs and
        // nothing starts.
        lin_last_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // only the first entry is checked against the last played title
                for (int i = 0; i < getArgument.size(); i++) {
                    Log.e("TAG", "onBindViewHolder: " + preferences.getSettings(mContext, getArgument.get(i).bucket_name) + "   >   " + getArgument.get(i).title + " >> " + i);
                    if (preferences.getSettings(mContext, getArgument.get(i).bucket_name).equals(getArgument.get(i).title)) {
                        int postion = i;
                        Log.e("TAG", "onClick:------ " + group_pos);
                        Intent play = new Intent(mContext, VideoPlayActivity.class);
                        play.putExtra("position", postion);
                        play.putExtra("group", group_pos);
                        play.putExtra("type", "lastplay");
                        startActivityForResult(play, 200);
                        break;
                    } else {
                        int postion = 0;
                        Log.e("TAG", "onClick:------ 0000000000");
                        Intent play = new Intent(mContext, VideoPlayActivity.class);
                        play.putExtra("position", postion);
                        play.putExtra("group", group_pos);
                        play.putExtra("type", "lastplay");
                        startActivityForResult(play, 200);
                        break;
                    }
                }

            }
        });
    }




    public void onBottomMenuClickEvent() {
        menu_allselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When every item is already selected, pressing again clears the selection.
                // Otherwise every position is selected one at a time.
                if (imagesListAdapter2.getSelectedCount() == getArgument.size()) {
                    imagesListAdapter2.removeSelection();
                } else {
                    boolean hasCheckedItems;
                    for (int i = 0; i < getArgument.size(); i++) {
                        imagesListAdapter2.selectView(i, true);
                        hasCheckedItems = imagesListAdapter2.getSelectedCount() > 0;
                        // The toolbar is shown as soon as the selected count becomes positive;
                        // this check runs on every pass of the loop.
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

        menu_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is removed until the user confirms with Yes; No only closes the dialog.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setTitle(" Delete ");
                // set dialog message
                alertDialogBuilder.setMessage("Are you sure?");
                alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        {
                            // The selected ids are adapter positions, and each one maps to the
                            // same index in getArgument.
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
                            // Selecting every item clears group_pos before the list is emptied.
                            if (selected.size() == getArgument.size()) {
                                group_pos = "";
                            }
                            // Positions are looked up in this copy, not in getArgument, because
                            // each removal from getArgument shifts the later indices. For example,
                            // deleting positions 1 and 3 out of five items removes the items that
                            // were first at 1 and 3. Looking them up in the shrinking list would
                            // give the items first at 1 and 4.
                            ArrayList<Video_Data> tempdata = new ArrayList<Video_Data>();
                            tempdata.addAll(getArgument);
                            for (int j = 0; j < position.length; j++) {
                                Video_Data selectVideo = new Video_Data();
                                selectVideo = tempdata.get(position[j]);
                                try {
                                    // Only a path that exists as a regular file has its media
                                    // entry removed. Any exception is ignored, and the item is
                                    // still taken out of the list below.
                                    File mOutPutFile = new File(tempdata.get(position[j]).path);
                                    if (mOutPutFile.exists()) {
                                        if (mOutPutFile.isFile()) {
                                            deleteSongFromMediaStore(tempdata.get(position[j]).path);
                                        }
                                    }
                                } catch (Exception e) {
                                }
                                // Removal is by object, so the entry taken from the copy is found
                                // in getArgument wherever it now sits.
                                getArgument.remove(selectVideo);
                            }
                            // Starts a rescan whose answer arrives in GetFilesResultReceiver.
                            RefreshData();
                            toolbar_bottom.setVisibility(View.GONE);
                            // If items remain, the selection is cleared; if the list is now empty,
                            // the fragment pops itself off the back stack.
                            if (getArgument.size() > 0) {
                                imagesListAdapter2.removeSelection();
                            } else {
                                getFragmentManager().popBackStack();
                            }
                        }
                    }

                });
                alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, just close
                        // the dialog box and do nothing
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                // show alert
                alertDialog.show();
            }

        });

        menu_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here get and arraylist of selected items
                SparseBooleanArray selected = imagesListAdapter2.getSelectedIds();
                int[] position = new int[selected.size()];
                ArrayList<Video_Data> temp_array_play = new ArrayList<>();

                StringBuilder message = new StringBuilder();

                // Gathers the selected adapter positions, which index into getArgument.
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
                    // The same growing list is put again on each pass, so the final intent carries
                    // every Uri.
                    share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUriArray);
                }
                getActivity().startActivity(Intent.createChooser(share, "share Video!"));
                // The selection is cleared as soon as the chooser starts. BottomMenuHandlar then
                // hides the toolbar and shows the last-play bar again.
                imagesListAdapter2.removeSelection();
                BottomMenuHandlar(getActivity());
            }


        });

    }

    /**
     * Wraps the path in a File and passes it to deleteFiles, which works only on MediaStore rows.
     */
    public void deleteSongFromMediaStore(String path) {
        File ff = new File(path);
        deleteFiles(ff);
    }

    /**
     * Deletes the row in the external MediaStore Files table whose DATA column equals the file's
     * canonical path, using the application context. If resolving the canonical path throws, the
     * absolute path is used instead.
     */
    public void deleteFiles(File hfile) {
        File file = hfile;
        Context context = AppController.getInstance().getApplicationContext();
        ContentResolver mContentResolver = context.getContentResolver();

        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (Exception e) {
            canonicalPath = file.getAbsolutePath();
        }


        final Uri uri = MediaStore.Files.getContentUri("external");

        // remove the media store entry, retrying with the absolute path if the canonical one did not match
        final int result = mContentResolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        // The second delete is skipped when the absolute and canonical paths are the same string,
        // since it would match the same rows.
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                mContentResolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }

    }

    /**
     * Starts NewGetFilesService with action "Album" and a new receiver. The receiver's Handler is
     * created on the calling thread, so onReceiveResult runs on that thread's looper. Any
     * exception while starting the service is swallowed.
     */
    private void RefreshData() {
        resultReceiever = new GetFilesResultReceiver(new Handler());
        try {
            Intent filesServiceIntent = new Intent(getActivity(), NewGetFilesService.class);
            filesServiceIntent.putExtra("receiver", resultReceiever);
            filesServiceIntent.putExtra("action", "Album");
            getActivity().startService(filesServiceIntent);
        } catch (Exception e) {
        }
    }


    /**
     * toggleItemViewType returns the new mode. True switches to a single-column list and false to
     * a two-column grid, and the adapter is then told to rebind. Nothing happens before the
     * adapter exists.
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
        // Clearing first removes items already in this Menu object, so only this fragment's menu
        // resource is shown.
        menu.clear();
        inflater.inflate(R.menu.menu_filie_list_settings, menu);
        super.onCreateOptionsMenu(menu, inflater);

        try {
            // Shows the installed versionName in the item title. If the package lookup fails, the
            // title stays as inflated.
            menu.findItem(R.id.version).setTitle("Version (V " + mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName + ")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        menu.setGroupVisible(R.id.my_move, true);
        MenuItem menu_sortfolder = menu.findItem(R.id.help);
        // Returning false leaves the click unhandled, so it goes on to onOptionsItemSelected.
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

        // Single-choice dialog preselected with the saved sort index.
        if (id == R.id.sort_by) {
            new MaterialDialog.Builder(mContext)
                    .title("Sort by")
                    .items(R.array.sort_by)
                    .itemsCallbackSingleChoice(
                            preferences.getSelectedIndex(mContext, "selected_index"),
                            new MaterialDialog.ListCallbackSingleChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                    preferences.saveSelectedIndex(mContext, "selected_index", which);
                                    // Saves the chosen index first, because shorArraylist reads it
                                    // back from preferences. It then sorts getArgument in place,
                                    // which is the list the adapter holds, and returning true
                                    // applies the choice.
                                    shorArraylist(getArgument);
                                    Image_recyclerview.setAdapter(imagesListAdapter2);
                                    shortFolderList();
                                    imagesListAdapter2.notifyDataSetChanged();
                                    return true;
                                }
                            })
                    .show();
        } else if (id == R.id.fields) {
            // All six flags are cleared so that Song_Data, run when Ok is pressed, sets only those
            // still selected.
            thumbnail = false;
            length = false;
            file_extention = false;
            resolution = false;
            location = false;
            size = false;
            // The saved selection is a colon-separated index string. For example, "0:1:5" becomes
            // {0, 1, 5} to preselect the dialog's items, and a token that is not an integer makes
            // parseInt throw.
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
                        /**
                         * @param dialog   MaterialDialog instance.
                         * @param which    Selected indices of the items selected in the list.
                         * @param text     Selected list item text.
                         * @return whether the selection should be performed.
                         */
                        @Override
                        public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                            StringBuilder str = new StringBuilder();
                            String s;
                            // Builds "i:j:..." from the chosen indices, saving after each append,
                            // so the last save holds the full string. For example, {0, 2} ends as
                            // "0:2:", and split drops that trailing empty token when it is read
                            // back. An empty choice saves the default "0:1:5" instead.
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
                    }).onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    // With alwaysCallMultiChoiceCallback the selection callback runs on every
                    // tick, so by the time Ok is pressed the preference is current. Song_Data then
                    // applies it off the main thread.
                    new Song_Data().execute();
                    dialog.dismiss();
                }
            }).cancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                }
            }).alwaysCallMultiChoiceCallback().positiveText("Ok").negativeText("Cancle").show();
        } else if (id == R.id.settings) {
            Intent i = new Intent(getActivity(), SettingActivity.class);
            startActivityForResult(i, 100);
        } else if (id == R.id.shareus) {
            // Shares a text message with the store link built from this app's package name.
            String shareBody = "Video Player Open it in Google Play Store to Download the Application \n https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        } else if (id == R.id.rate_us) {
            // Opens the store page for this package with ACTION_VIEW.
            String url = "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } else if (id == R.id.about_us) {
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
     * While any item is selected, shows the bottom toolbar and hides the last-play bar; when none
     * is selected, does the reverse.
     */
    public void BottomMenuHandlar(Context context) {
        // here hide and show bottom menu bar
        if (imagesListAdapter2.getSelectedCount() > 0) {
            toolbar_bottom.setVisibility(View.VISIBLE);
            lin_last_play.setVisibility(View.GONE);
        } else {
            toolbar_bottom.setVisibility(View.GONE);
            lin_last_play.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sorts the list in place using the NewGetFilesService comparator picked by the saved
     * "selected_index": 0 title, 1 duration, 2 size, 3 date, 4 resolution, 5 type, 6 location. Any
     * other index leaves the order unchanged.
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
     * If the model name already begins with the manufacturer, returns the capitalized model;
     * otherwise returns the capitalized manufacturer followed by a space. For example,
     * manufacturer "acme" with model "X1" gives "Acme ", while model "acme X1" gives "Acme X1".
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
     * Upper-cases the first letter after the start or after any whitespace and keeps every other
     * character. A letter-less prefix keeps the flag set, so "hello 2nd world" gives "Hello 2Nd
     * World". Null or empty input is returned unchanged.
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
     * Turns the saved field selection into six per-field preferences off the main thread, then
     * refreshes the list adapters on the main thread.
     */
    public class Song_Data extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Each selected index from 0 to 5 stores its own value under its field key and sets
            // its flag. Indices outside that range are ignored.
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
            // fields that were not selected get a "hidden" marker value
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

        /**
         * Runs on the main thread, so it can show the toast and tell this adapter to rebind with
         * the new field settings. AlbumListFragment's shared adapter is also refreshed when it
         * exists.
         */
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
     * Custom dialog whose OK button turns ads off for the day, but only while a connection is
     * present.
     */
    public void OpenAdRemoveDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_remove_ad);
        TextView view = (TextView) dialog.findViewById(R.id.text);
        TextView dialogButton = (TextView) dialog.findViewById(R.id.dialogButtonOK);
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cd = new ConnectionDetector(getActivity());
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    // Stores today's date as dd-MM-yyyy under "REMOVEADDATE" and clears
                    // MainActivity.isAdDisplay. Without a connection, the not-connected dialog
                    // opens on top and this one stays open.
                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.DAY_OF_YEAR, 1);
                    Date tomorrow = cal.getTime();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                    String tomorrowAsString = dateFormat.format(tomorrow);
                    Date today = Calendar
                            .getInstance().getTime();

                    String todayAsString = dateFormat.format(today);
                    preferences.saveToUserDefaults(getActivity(), "REMOVEADDATE", todayAsString);
                    Toast.makeText(getActivity(), "Remove Ad's Successfully...", Toast.LENGTH_SHORT).show();
                    MainActivity.isAdDisplay = false;
                    dialog.dismiss();
                } else {
                    NetNotConnected();
                    // here call dialog
                }
            }
        });
        dialog.show();
    }

    /**
     * The OK button checks the connection again. Only when connected and MainActivity.isAdDisplay
     * is false does it close this dialog and open the remove-ad dialog; otherwise the dialog stays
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
     * Receives the rescan result from NewGetFilesService started in RefreshData.
     */
    public class GetFilesResultReceiver extends ResultReceiver {
        public GetFilesResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            ArrayList<Video_Data> tempList;
            switch (resultCode) {

                // Code 11 carries the rescanned list under "FilesList". A non-empty list leaves
                // the adapter unchanged, while a missing or empty one clears the selection. Other
                // codes only reach the superclass.
                case 11:
                    tempList = (ArrayList<Video_Data>) resultData.getSerializable("FilesList");
                    if (tempList != null && tempList.size() > 0) {
                        break;
                    }
                    imagesListAdapter2.removeSelection();
                    break;
            }
            super.onReceiveResult(resultCode, resultData);
        }
    }

    /**
     * Creates a full-width native express ad 100 dp tall, makes the frame visible, adds the ad and
     * starts loading it. Any exception is swallowed, and the frame may already be visible by then.
     */
    public static void loadNativAdd(FrameLayout frm, Context con) {
        try {
            NativeExpressAdView adView = new NativeExpressAdView(con);
            adView.setAdUnitId(con.getResources().getString(R.string.add_id_small_native));
            adView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 100));
            frm.setVisibility(View.VISIBLE);
            frm.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } catch (Exception e) {
        }
    }

    /**
     * Dialog that reads a URL and plays it as a network stream.
     */
    public void OpenNetworkStreamDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_network_stream);
        TextView dialogText = (TextView) dialog.findViewById(R.id.text);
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
                    // With a connection, a valid URL starts VideoPlayActivity with type "URL" and
                    // the text as "VURL", while an invalid one only shows a toast. Either way the
                    // dialog then closes.
                    if (isValidURL(VIDEO_PATH)) {
                        Intent play = new Intent(mContext, VideoPlayActivity.class);
                        play.putExtra("position", 0);
                        play.putExtra("VURL", "" + VIDEO_PATH);
                        play.putExtra("type", "URL");
                        startActivity(play);
                    } else {
                        Toast.makeText(mContext, "Video url is invalid.", Toast.LENGTH_SHORT).show();
                    }

                    dialog.dismiss();
                } else {
                    // Offline, the stream dialog stays open beneath the not-connected dialog.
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
     * Null or empty text is rejected before the check, and anything else is judged by
     * URLUtil.isValidUrl.
     */
    public static boolean isValidURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            return URLUtil.isValidUrl(url);
        }
    }
}
