/*
 * Shows the video albums held in Constant.groups in a RecyclerView and lets the user multi-select
 * them for bulk actions. onCreateView sets up helpers and calls initView, which wires the
 * bottom-bar buttons, the list and the resume-last-video shortcut. The adapter and the shared
 * Constant.groups list are the state every handler reads: select-all, delete and properties all go
 * through the adapter's selection map and index into Constant.groups. Deleting removes the
 * MediaStore entry of each file in an album through deleteFiles, then drops the album from the
 * list.
 */
package com.drarenex.videoplayer.videoplayerforandroid.Ui.Fragments;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.drarenex.videoplayer.videoplayerforandroid.AppController;
import com.drarenex.videoplayer.videoplayerforandroid.Extra.ConnectionDetector;
import com.drarenex.videoplayer.videoplayerforandroid.Extra.Constant;
import com.drarenex.videoplayer.videoplayerforandroid.Extra.preferences;
import com.drarenex.videoplayer.videoplayerforandroid.Model.AlbumDetail;
import com.drarenex.videoplayer.videoplayerforandroid.Model.MediaFileListModel;
import com.drarenex.videoplayer.videoplayerforandroid.Model.Video_Data;
import com.drarenex.videoplayer.videoplayerforandroid.R;
import com.drarenex.videoplayer.videoplayerforandroid.Ui.Activityes.MainActivity;
import com.drarenex.videoplayer.videoplayerforandroid.Ui.Activityes.VideoPlayActivity;
import com.drarenex.videoplayer.videoplayerforandroid.Ui.Adapters.AlbumAdapter;
import com.drarenex.videoplayer.videoplayerforandroid.Utils.Utils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class AlbumListFragment extends Fragment {

    /**
     * Public and static so code outside the fragment can reach it; each initView call replaces it
     * with a new adapter over Constant.groups, so it refers to the adapter of the most recently
     * built view.
     */
    public static AlbumAdapter albumListAdapter;
    private RecyclerView album_recyclerview;
    private ArrayList<MediaFileListModel> testAlbumList;
    private ProgressBar images_loader;
    private Context mContext;
    private AlbumListFragment context;
    private Utils utils;
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    private boolean mUseBackKey;
    private LinearLayout noMediaLayout;
    LinearLayout lin_bottom_menu, lin_fab_button, lin_last_play, lin_video_cutter;
    ImageButton menu_allselect, menu_delete, menu_share;
    /**
     * Loaded in initView and exposed statically; nothing in this class starts it.
     */
    public static Animation startRotateAnimation;

    /**
     * Factory storing searchData under the key read from the title string resource, unlike
     * newInstance, which uses the literal key "fragment".
     */
    public static AlbumListFragment setTital(String searchData) {
        AlbumListFragment fragment = new AlbumListFragment();
        Bundle arguments = new Bundle();
        arguments.putString(AppController.getInstance().getString(R.string.title), searchData);
        fragment.setArguments(arguments);
        return fragment;
    }

    public AlbumListFragment() {
        // Required empty public constructor
    }

    public static AlbumListFragment newInstance(String string) {
        AlbumListFragment fragment = new AlbumListFragment();
        Bundle args = new Bundle();
        args.putString("fragment", string);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album_list, container, false);

        mUseBackKey = true;
        setHasOptionsMenu(true);
        mContext = getActivity();
        cd = new ConnectionDetector(getActivity());
        // Connectivity is sampled once here and is not refreshed anywhere else in this class.
        isInternetPresent = cd.isConnectingToInternet();
        context = this;
        utils = new Utils(getActivity());
        initView(view);
        setHasOptionsMenu(true);
        return view;

    }

    private void initView(View view) {

        lin_bottom_menu = (LinearLayout) view.findViewById(R.id.lin_bottom_menu);
        images_loader = (ProgressBar) view.findViewById(R.id.images_loader);
        noMediaLayout = (LinearLayout) view.findViewById(R.id.noMediaLayout);

        lin_fab_button = (LinearLayout) view.findViewById(R.id.lin_fab_button);

        lin_last_play = (LinearLayout) view.findViewById(R.id.lin_last_play);
        lin_video_cutter = (LinearLayout) view.findViewById(R.id.lin_video_cutter);


        menu_allselect = (ImageButton) view.findViewById(R.id.menu_allselect);
        menu_delete = (ImageButton) view.findViewById(R.id.menu_delete);
        menu_share = (ImageButton) view.findViewById(R.id.menu_share);
        // Must run after the three buttons are looked up above, since it attaches listeners to
        // them.
        onBottomMenuClickEvent();


        album_recyclerview = (RecyclerView) view.findViewById(R.id.album_recyclerview);
        album_recyclerview.setHasFixedSize(true);
        album_recyclerview.setItemViewCacheSize(20);
        album_recyclerview.setDrawingCacheEnabled(true);
        album_recyclerview.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        album_recyclerview.setItemAnimator(animator);
        // The adapter receives the shared Constant.groups list, and the handlers below index into
        // that same list by adapter position.
        albumListAdapter = new AlbumAdapter(this, mContext, Constant.groups);
        album_recyclerview.setAdapter(albumListAdapter);
        // Starts as a single-column grid; ChangeViewType later swaps between a linear list and a
        // two-column grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
        album_recyclerview.setLayoutManager(gridLayoutManager);


        lin_last_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Resumes only when a saved position exists, since Integer.valueOf needs one.
                if (!preferences.getSettings(mContext, "LAST_POSITON").isEmpty()) {
                    Intent intent = new Intent(mContext, VideoPlayActivity.class);
                    // Position is parsed from its saved string, group is passed as stored, and
                    // type "lastplay" marks how the player was launched; the result returns under
                    // request code 200.
                    intent.putExtra("position",Integer.valueOf(preferences.getSettings(mContext, "LAST_POSITON")));
                    intent.putExtra("group",preferences.getSettings(mContext, "LAST_GROUP_POSITON"));
                    intent.putExtra("type","lastplay");
                    startActivityForResult(intent,200);
                }
            }
        });



        startRotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.refresh_animation);//load animation using Animation Utils Class


    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items added by the host activity or other fragments, so only this
        // fragment's menu shows.
        menu.clear();
        //inflate menu main; this adds items to the action bar
        inflater.inflate(R.menu.menu_album_list_settings, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_viewtype) {
            ChangeViewType(item);
        }


        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }


    public void ChangeViewType(MenuItem item) {

        if (albumListAdapter != null) {
            // toggleItemViewType reports the new mode: true gives a vertical LinearLayoutManager,
            // false a two-column grid, and notifyDataSetChanged makes the rows rebind for the new
            // item type.
            boolean isSwitched = albumListAdapter.toggleItemViewType();
            album_recyclerview.setLayoutManager(isSwitched ? new LinearLayoutManager(getActivity()) : new GridLayoutManager(getActivity(), 2));
            albumListAdapter.notifyDataSetChanged();
        }
    }


    public void onBottomMenuClickEvent() {

        menu_allselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Acts as a toggle: when every album is already selected the selection is cleared,
                // otherwise each index is selected in turn.
                if (albumListAdapter.getSelectedCount() == Constant.groups.size()) {
                    albumListAdapter.removeSelection();
                } else {
                    for (int i = 0; i < Constant.groups.size(); i++) {
                        albumListAdapter.selectView(i, true);
                        // Recomputed inside the loop so the bottom bar and the MainActivity title
                        // follow each selection; with three albums the title ends at the adapter's
                        // final count, such as "3 selected".
                        boolean hasCheckedItems = albumListAdapter.getSelectedCount() > 0;//check if any items are selected
                        if (hasCheckedItems && lin_bottom_menu.getVisibility() == View.GONE)
                            lin_bottom_menu.setVisibility(View.VISIBLE);
                        else if (!hasCheckedItems && lin_bottom_menu.getVisibility() == View.VISIBLE)
                            lin_bottom_menu.setVisibility(View.GONE);
                        if (lin_bottom_menu.getVisibility() == View.VISIBLE)

                            MainActivity.tvTital.setText(albumListAdapter.getSelectedCount() + " " + "selected");

                    }
                }

            }
        });

        menu_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                alertDialogBuilder.setTitle(" Delete ");
                alertDialogBuilder
                        .setMessage("Are you sure?")
                        .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {





                        // Collects selected positions: keyAt gives the adapter position and
                        // valueAt whether it is still checked.
                        SparseBooleanArray selected = albumListAdapter.getSelectedIds();//Get selected ids on click
                        int[] position = new int[selected.size()];
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int i = 0; i < selected.size(); i++) {
                            if (selected.valueAt(i)) {
                                position[i] = selected.keyAt(i);
                                stringBuilder.append(selected.keyAt(i));
                                stringBuilder.append(":");

                            }
                        }



                        // The snapshot copy keeps the original positions valid: removing from
                        // Constant.groups shifts later indices, so lookups go through the copy and
                        // removal is done by object.
                        final ArrayList<AlbumDetail> filedetailAlbumlists = new ArrayList<>();
                        filedetailAlbumlists.addAll(Constant.groups);
                        for (int i = 0; i < position.length; i++) {


                            try {
                                File mOutPutFile;
                                // Each path in the album is checked on disk; existing regular
                                // files have their MediaStore entry deleted, and an exception in
                                // one album is logged without stopping the remaining albums.
                                for (int j = 0; j < filedetailAlbumlists.get(position[i]).getPathlist().size(); j++) {
                                    mOutPutFile = new File(filedetailAlbumlists.get(position[i]).getPathlist().get(j).path);
                                    if (mOutPutFile.exists() && mOutPutFile.isFile()) {
                                        deleteSongFromMediaStore(mOutPutFile.getAbsolutePath());
                                    } else {
                                        Toast.makeText(mContext, "not exits ", Toast.LENGTH_SHORT).show();
                                    }
                                }

                            } catch (Exception e) {
                                Log.e("TAG", "onClick: errror " + e);
                            }

                            Constant.groups.remove(filedetailAlbumlists.get(position[i]));

                        }


                        // Refreshes the adapter from the shrunken shared list before the bottom
                        // bar is hidden.
                        albumListAdapter.AddAll(Constant.groups);


                        lin_bottom_menu.setVisibility(View.GONE);

                        // Selection is cleared only when at least one album remains.
                        if (Constant.groups.size() > 0) {
                            albumListAdapter.removeSelection();
                        }



                            }
                        });
                alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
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

                // Builds a Properties dialog for the selected albums rather than sharing them: it
                // counts their files and sums each file's size string parsed as a long.
                SparseBooleanArray selected = albumListAdapter.getSelectedIds();//Get selected ids on click
                int[] position = new int[selected.size()];
                ArrayList<AlbumDetail> temp_array_play = new ArrayList<>();
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < selected.size(); i++) {
                    if (selected.valueAt(i)) {
                        position[i] = selected.keyAt(i);
                        stringBuilder.append(selected.keyAt(i));
                        stringBuilder.append(":");
                        temp_array_play.add(Constant.groups.get(i));

                    }
                }
                long filesize = 0;
                int count = 0;
                for (int i = 0; i < position.length; i++) {
                    for (int j = 0; j < Constant.groups.get(position[i]).getPathlist().size(); j++) {
                        // Long.parseLong throws NumberFormatException if a size string is not a
                        // plain integer, and nothing in this handler catches it.
                        filesize = filesize + Long.parseLong(Constant.groups.get(position[i]).getPathlist().get(j).size);
                    }
                    count = count + Constant.groups.get(position[i]).getPathlist().size();
                }


                MaterialDialog materialDialog = new MaterialDialog.Builder(mContext)
                        .title("Properties")
                        .customView(R.layout.multiselectitem_detail_dialog, true)
                        .positiveText("Ok")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            }
                        })
                        .build();

                View postiveAction = materialDialog.getActionButton(DialogAction.POSITIVE);
                TextView txt_contains = (TextView) materialDialog.findViewById(R.id.contain_name);
                TextView txt_totalsize = (TextView) materialDialog.findViewById(R.id.totalsize_name);
                DecimalFormat decim = new DecimalFormat("###,###,###");
                String file_size = decim.format(filesize);
                txt_contains.setText(count + " " + "videos");
                // Total is shown through getFileSize; for example three files of 1048576 bytes
                // give "3 videos" and "3 MB".
                txt_totalsize.setText(getFileSize(filesize));
                materialDialog.show();

                // Selection is cleared once the dialog is shown, and BottomMenuHandlar then hides
                // the bar and restores the floating button.
                albumListAdapter.removeSelection();
                BottomMenuHandlar(mContext);
            }
        });


    }


    /**
     * Picks the unit by powers of 1024: digitGroups is floor(log1024(size)), so 1536 gives 1 and
     * "1.5 KB", while 500 gives 0 and "500 B". Non-positive sizes return "0" early because log10
     * of zero is negative infinity.
     */
    public static String getFileSize(long size) {
        if (size <= 0)
            return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Only wraps the path in a File; the actual work happens in deleteFiles.
     */
    public void deleteSongFromMediaStore(final String to_delete){
        File ff = new File(to_delete);
        deleteFiles(ff);
    }

    /**
     * Deletes rows from the external MediaStore Files table whose DATA column equals the file's
     * canonical path, falling back to the absolute path when canonicalisation throws. If no row
     * matched and the absolute path differs, for example through a symlinked directory, it retries
     * with the absolute path. Uses the application context, so it does not depend on this fragment
     * being attached.
     */
    public  void deleteFiles(File hfile) {
        File file = hfile;
        Context context = AppController.getInstance().getApplicationContext();
        final ContentResolver contentResolver = context.getContentResolver();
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
                Log.e("TAG", "deleteFiles:--------- " + absolutePath);
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Keeps the bottom bar and the floating button mutually exclusive: any selection shows the bar
     * and hides the button, and an empty selection reverses that.
     */
    public void BottomMenuHandlar(Context context) {
        if (albumListAdapter.getSelectedCount() > 0) {
            lin_bottom_menu.setVisibility(View.VISIBLE);
            lin_fab_button.setVisibility(View.GONE);
        } else {
            lin_bottom_menu.setVisibility(View.GONE);
            lin_fab_button.setVisibility(View.VISIBLE);

        }}
}
