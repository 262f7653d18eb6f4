/*
 * Lists the video albums held in the shared Constant.groups list in a RecyclerView and drives a
 * multi-select bottom bar over them. Selection lives in the static albumListAdapter. The
 * select-all, delete and properties buttons read that selection and act on Constant.groups by
 * position. Delete removes each selected album's MediaStore entries through deleteFiles, drops the
 * album from Constant.groups and refills the adapter. Properties sums the sizes of the selected
 * albums into a dialog. A last-played shortcut rebuilds an intent for VideoPlayActivity from saved
 * preferences, and the options menu switches between list and grid layouts.
 */
package com.drarenex.videoplayer.videoplayer3d.Ui.Fragments;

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
import com.drarenex.videoplayer.videoplayer3d.AppController;
import com.drarenex.videoplayer.videoplayer3d.Extra.ConnectionDetector;
import com.drarenex.videoplayer.videoplayer3d.Extra.Constant;
import com.drarenex.videoplayer.videoplayer3d.Extra.preferences;
import com.drarenex.videoplayer.videoplayer3d.Model.AlbumDetail;
import com.drarenex.videoplayer.videoplayer3d.Model.MediaFileListModel;
import com.drarenex.videoplayer.videoplayer3d.R;
import com.drarenex.videoplayer.videoplayer3d.Ui.Activityes.MainActivity;
import com.drarenex.videoplayer.videoplayer3d.Ui.Activityes.VideoPlayActivity;
import com.drarenex.videoplayer.videoplayer3d.Ui.Adapters.AlbumAdapter;
import com.drarenex.videoplayer.videoplayer3d.Utils.Utils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class AlbumListFragment extends Fragment {
    private Context mContext;
    private ProgressBar images_loader;
    /**
     * Static, so each call to initView replaces it and it always refers to the adapter of the most
     * recently created view.
     */
    public static AlbumAdapter albumListAdapter;
    private ArrayList<MediaFileListModel> testAlbumList;

    private RecyclerView album_recyclerview;
    private Utils utils;
    private LinearLayout noMediaLayout;
    private AlbumListFragment context;
    LinearLayout lin_bottom_menu, lin_fab_button, lin_last_play, lin_video_cutter;
    private boolean mUseBackKey;

    /**
     * Stores searchData under a key read from the R.string.title resource through the
     * AppController singleton, so a reader must look it up with that same resource.
     */
    public static AlbumListFragment setTital(String searchData) {
        AlbumListFragment myFragment = new AlbumListFragment();
        Bundle args = new Bundle();
        args.putString(AppController.getInstance().getString(R.string.title), searchData);
        myFragment.setArguments(args);

        return myFragment;
    }

    /**
     * Uses the literal key "fragment", which differs from the key setTital uses, so the two
     * factories fill different arguments.
     */
    public static AlbumListFragment newInstance(String name) {
        AlbumListFragment f = new AlbumListFragment();
        Bundle b = new Bundle();
        b.putString("fragment", name);
        f.setArguments(b);
        return f;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Sampled only once in onCreateView and not refreshed anywhere in this class.
     */
    Boolean isInternetPresent = false;
    ConnectionDetector cd;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_album_list, container, false);
        mUseBackKey = true;
        setHasOptionsMenu(true);
        mContext = getActivity();
        cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();
        context = this;
        utils = new Utils(getActivity());
        // Must run after mContext is set, because the adapter, layout manager and animation inside
        // initView are all built from it.
        initView(rootView);

        setHasOptionsMenu(true);

        return rootView;
    }

    /**
     * Static and reloaded on every initView, so it holds the animation created for the latest
     * view.
     */
    public static Animation startRotateAnimation;

    private void initView(View rootView) {
        lin_bottom_menu = (LinearLayout) rootView.findViewById(R.id.lin_bottom_menu);
        images_loader = (ProgressBar) rootView.findViewById(R.id.images_loader);
        noMediaLayout = (LinearLayout) rootView.findViewById(R.id.noMediaLayout);
        lin_fab_button = (LinearLayout) rootView.findViewById(R.id.lin_fab_button);
        lin_last_play = (LinearLayout) rootView.findViewById(R.id.lin_last_play);
        lin_video_cutter = (LinearLayout) rootView.findViewById(R.id.lin_video_cutter);
        menu_allselect = (ImageButton) rootView.findViewById(R.id.menu_allselect);
        menu_delete = (ImageButton) rootView.findViewById(R.id.menu_delete);
        menu_share = (ImageButton) rootView.findViewById(R.id.menu_share);
        // Runs only after the three ImageButtons above are looked up, since it attaches listeners
        // to those fields and would hit null if called earlier.
        onBottomMenuClickEvent();

        album_recyclerview = (RecyclerView) rootView.findViewById(R.id.album_recyclerview);
        album_recyclerview.setHasFixedSize(true);
        album_recyclerview.setItemViewCacheSize(20);
        album_recyclerview.setDrawingCacheEnabled(true);
        album_recyclerview.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        album_recyclerview.setItemAnimator(new DefaultItemAnimator());
        // Bound to the shared Constant.groups list, the same list the delete handler removes
        // albums from.
        albumListAdapter = new AlbumAdapter(this, mContext, Constant.groups);
        album_recyclerview.setAdapter(albumListAdapter);
        // Starts as a one-column grid. ChangeViewType later switches between a linear list and a
        // two-column grid, so the initial layout is not shown again.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
        album_recyclerview.setLayoutManager(gridLayoutManager);

        lin_last_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both keys must be set to enable the shortcut, as LAST_POSITON is parsed with
                // Integer.valueOf.
                if (!preferences.getSettings(mContext, "LAST_POSITON").isEmpty() && !preferences.getSettings(mContext, "LAST_GROUP_POSITON").isEmpty()) {
                    Intent in_h = new Intent(mContext, VideoPlayActivity.class);
                    in_h.putExtra("position", Integer.valueOf(preferences.getSettings(mContext, "LAST_POSITON")));
                    in_h.putExtra("group", preferences.getSettings(mContext, "LAST_GROUP_POSITON"));
                    in_h.putExtra("type", "lastplay");
                    startActivityForResult(in_h, 200);
                }
            }
        });

        startRotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.refresh_animation);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
        // Clears the menu before inflating so that items added earlier or by the host are not
        // shown twice.
        menu.clear();
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_album_list_settings, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_viewtype) {
            ChangeViewType(item);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * A true result from toggleItemViewType gives a LinearLayoutManager and false gives a
     * two-column grid. notifyDataSetChanged rebinds the existing rows for the new item view type.
     * Nothing happens while the adapter is null.
     */
    public void ChangeViewType(MenuItem v) {
        if (albumListAdapter != null) {
            boolean isSwitched = albumListAdapter.toggleItemViewType();
            album_recyclerview.setLayoutManager(isSwitched ? (new LinearLayoutManager(getActivity())) : (new GridLayoutManager(getActivity(), 2)));
            albumListAdapter.notifyDataSetChanged();
        }
    }

    ImageButton menu_allselect, menu_delete, menu_share;

    public void onBottomMenuClickEvent() {
        menu_allselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button acts as a toggle: when every album is already selected it clears the
                // selection, otherwise it selects them all. For example, with 4 albums and 2
                // selected, the loop selects positions 0 to 3 and the title ends as "4 selected".
                if (albumListAdapter.getSelectedCount() == Constant.groups.size()) {
                    albumListAdapter.removeSelection();
                } else {
                    for (int i = 0; i < Constant.groups.size(); i++) {
                        albumListAdapter.selectView(i, true);
                        // The bar is checked inside the loop, so it becomes visible on the first
                        // pass, as soon as the count is above zero, and the title is rewritten
                        // after each selection.
                        boolean hasCheckedItems = albumListAdapter.getSelectedCount() > 0;
                        if (hasCheckedItems && lin_bottom_menu.getVisibility() == View.GONE) {
                            lin_bottom_menu.setVisibility(View.VISIBLE);
                        } else if (!hasCheckedItems && lin_bottom_menu.getVisibility() == View.VISIBLE) {
                            lin_bottom_menu.setVisibility(View.GONE);
                        }

                        if (lin_bottom_menu.getVisibility() == View.VISIBLE) {
                            MainActivity.tvTital.setText(String.valueOf(albumListAdapter.getSelectedCount()) + " selected");
                        }
                    }
                }
            }
        });

        menu_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                // set title
                alertDialogBuilder.setTitle(" Delete ");
                // set dialog message
                alertDialogBuilder.setMessage("Are you sure?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The keys are album positions in Constant.groups, and the values tell
                        // whether each position is selected.
                        SparseBooleanArray selected = albumListAdapter.getSelectedIds();
                        int[] selectedlist = new int[selected.size()];
                        StringBuilder result = new StringBuilder();
                        for (int i = 0; i < selected.size(); i++) {
                            if (selected.valueAt(i)) {
                                selectedlist[i] = selected.keyAt(i);
                                result.append(selected.keyAt(i));
                                result.append(":");
                            }
                        }
                        // Works from a copy so that positions stay valid while Constant.groups
                        // shrinks. Each removal at the end of the loop is by object, not by index.
                        ArrayList<AlbumDetail> temp_array_play = new ArrayList<>();
                        temp_array_play.addAll(Constant.groups);
                        for (int i = 0; i < selectedlist.length; i++) {
                            try {
                                for (int j = 0; j < temp_array_play.get(selectedlist[i]).getPathlist().size(); j++) {
                                    File mOutPutFile = new File(temp_array_play.get(selectedlist[i]).getPathlist().get(j).path);
                                    // Only existing regular files get their MediaStore entry
                                    // removed. A missing path or a directory just shows a toast.
                                    if (mOutPutFile.exists() && mOutPutFile.isFile()) {
                                        deleteSongFromMediaStore(mOutPutFile.getAbsolutePath());
                                    } else {
                                        Toast.makeText(mContext, "not exits ", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (Exception ee) {
                                Log.e("TAG", "onClick: errror " + ee);
                            }
                            Constant.groups.remove(temp_array_play.get(selectedlist[i]));
                        }
                        // Refills the adapter from the shortened list. The selection is cleared
                        // only when some albums remain.
                        albumListAdapter.AddAll(Constant.groups);
                        lin_bottom_menu.setVisibility(View.GONE);
                        if (Constant.groups.size() > 0) {
                            albumListAdapter.removeSelection();
                        }
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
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
                SparseBooleanArray selected = albumListAdapter.getSelectedIds();
                int[] selectedlist = new int[selected.size()];
                ArrayList<AlbumDetail> temp_array_play = new ArrayList<>();
                StringBuilder result = new StringBuilder();
                for (int i = 0; i < selected.size(); i++) {
                    if (selected.valueAt(i)) {
                        selectedlist[i] = selected.keyAt(i);
                        result.append(selected.keyAt(i));
                        result.append(":");
                        temp_array_play.add(Constant.groups.get(i));
                    }
                }
                // Byte total across every file of the selected albums. Each size is a string
                // parsed with Long.parseLong, which throws on a non-numeric value.
                long totalsize = 0;
                int total_videofile = 0;
                for (int i = 0; i < selectedlist.length; i++) {
                    for (int j = 0; j < Constant.groups.get(selectedlist[i]).getPathlist().size(); j++) {
                        totalsize = totalsize + Long.parseLong(Constant.groups.get(selectedlist[i]).getPathlist().get(j).size);
                    }
                    // Counts every file path in each selected album, whatever its size.
                    total_videofile = total_videofile + Constant.groups.get(selectedlist[i]).getPathlist().size();
                }
                MaterialDialog materialDialog = new MaterialDialog.Builder(mContext)
                        .title("Properties")
                        .customView(R.layout.multiselectitem_detail_dialog, true)
                        .positiveText("Ok")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog,
                                                @NonNull DialogAction which) {
                            }
                        })
                        .build();
                // The dialog is built before its custom-view TextViews are looked up and filled,
                // and it is shown only after they are set.
                View positiveAction = materialDialog.getActionButton(DialogAction.POSITIVE);
                TextView txt_contains = (TextView) materialDialog.findViewById(R.id.contain_name);
                TextView txt_totalsize = (TextView) materialDialog.findViewById(R.id.totalsize_name);
                DecimalFormat f = new DecimalFormat("###,###,###");
                String formatedNumber = f.format(totalsize);
                txt_contains.setText(String.valueOf(total_videofile) + " videos");
                txt_totalsize.setText(getFileSize(totalsize));
                materialDialog.show();
                // The selection is cleared before BottomMenuHandlar runs, so the bar is recomputed
                // from the updated selected count.
                albumListAdapter.removeSelection();
                BottomMenuHandlar(mContext);
            }
        });
    }

    /**
     * Scales by powers of 1024 and keeps one decimal. For example, 1536 gives
     * log10(1536)/log10(1024) ≈ 1.06, so digitGroups is 1 and 1536/1024 formats as "1.5 KB". Zero
     * or negative input returns "0".
     */
    public static String getFileSize(long size) {
        if (size <= 0)
            return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // The integer part of log base 1024 of the size picks both the divisor and the unit index.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Passes the path to deleteFiles as a File, and nothing else happens here.
     */
    public void deleteSongFromMediaStore(String songPath) {
        deleteFiles(new File(songPath));
    }

    // Removes the file's MediaStore entry, retrying with the absolute path if the canonical one matched nothing
    public void deleteFiles(File hfile) {
        final File file = hfile;
        // Uses the application context, so the resolver does not depend on the fragment still
        // being attached to its activity.
        Context con = AppController.getInstance().getApplicationContext();
        ContentResolver resolver = con.getContentResolver();
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (Exception io) {
            // If the canonical path cannot be resolved, the absolute path is used for the first
            // lookup.
            canonicalPath = file.getAbsolutePath();
        }
        Uri uri = MediaStore.Files.getContentUri("external");
        // Deletes the rows whose DATA column exactly equals the path. The result is the number of
        // rows removed.
        final int result = resolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            // The retry runs only when the absolute path differs from the canonical one, because
            // the same string would again match nothing.
            if (!absolutePath.equals(canonicalPath)) {
                resolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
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
     * The bottom bar and the floating button are kept mutually exclusive: any selection shows the
     * bar, and no selection shows the button.
     */
    public void BottomMenuHandlar(Context c) {
        if (albumListAdapter.getSelectedCount() > 0) {
            lin_bottom_menu.setVisibility(View.VISIBLE);
            lin_fab_button.setVisibility(View.GONE);
        } else {
            lin_bottom_menu.setVisibility(View.GONE);
            lin_fab_button.setVisibility(View.VISIBLE);
        }
    }

}
