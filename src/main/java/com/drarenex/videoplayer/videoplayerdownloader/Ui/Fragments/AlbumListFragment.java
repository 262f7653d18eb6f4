/*
 * Shows the album groups held in the shared static Constant.groups list in a RecyclerView and acts
 * on albums the user selects. onCreateView sets up helpers and calls initView, which finds the
 * views, attaches the bottom-menu handlers and builds the adapter directly over Constant.groups.
 * Selection state lives in the adapter: the delete handler removes the MediaStore entries for
 * every file in the selected albums and drops those albums from Constant.groups, while the share
 * button sums their file counts and sizes into a properties dialog. The adapter and the refresh
 * animation are static fields, so the last created view replaces them for every reader. A "last
 * play" button reopens VideoPlayActivity from positions stored in preferences.
 */
package com.drarenex.videoplayer.videoplayerdownloader.Ui.Fragments;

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
import com.drarenex.videoplayer.videoplayerdownloader.AppController;
import com.drarenex.videoplayer.videoplayerdownloader.Extra.ConnectionDetector;
import com.drarenex.videoplayer.videoplayerdownloader.Extra.Constant;
import com.drarenex.videoplayer.videoplayerdownloader.Extra.preferences;
import com.drarenex.videoplayer.videoplayerdownloader.Model.AlbumDetail;
import com.drarenex.videoplayer.videoplayerdownloader.Model.MediaFileListModel;
import com.drarenex.videoplayer.videoplayerdownloader.Model.Video_Data;
import com.drarenex.videoplayer.videoplayerdownloader.R;
import com.drarenex.videoplayer.videoplayerdownloader.Ui.Activityes.MainActivity;
import com.drarenex.videoplayer.videoplayerdownloader.Ui.Activityes.VideoPlayActivity;
import com.drarenex.videoplayer.videoplayerdownloader.Ui.Adapters.AlbumAdapter;
import com.drarenex.videoplayer.videoplayerdownloader.Utils.Utils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class AlbumListFragment extends Fragment {

    /**
     * Loaded at the end of initView; being static, it always holds the animation built for the
     * most recently created view.
     */
    public static Animation startRotateAnimation;
    private RecyclerView album_recyclerview;
    /**
     * Static and replaced on each onCreateView, so code outside this fragment that reads it sees
     * the adapter of the latest view.
     */
    public static AlbumAdapter albumListAdapter;

    private Context mContext;
    private boolean mUseBackKey;
    private ProgressBar images_loader;
    private LinearLayout noMediaLayout;
    private ArrayList<MediaFileListModel> testAlbumList;

    Boolean isInternetPresent = false;
    ConnectionDetector cd;

    private AlbumListFragment context;
    private Utils utils;

    LinearLayout lin_bottom_menu, lin_fab_button, lin_last_play, lin_video_cutter;
    ImageButton menu_allselect, menu_delete, menu_share;

    /**
     * Stores searchData in the arguments under a key taken from the title string resource, so the
     * key depends on the app's resources.
     */
    public static AlbumListFragment setTital(String searchData) {
        AlbumListFragment fragment = new AlbumListFragment();
        Bundle args = new Bundle();
        args.putString(AppController.getInstance().getString(R.string.title), searchData);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same pattern as setTital, but the text goes under the fixed key "fragment".
     */
    public static AlbumListFragment newInstance(String text) {
        AlbumListFragment fragment = new AlbumListFragment();
        Bundle args = new Bundle();
        args.putString("fragment", text);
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
        isInternetPresent = cd.isConnectingToInternet();
        context = this;
        utils = new Utils(getActivity());
        initView(view);
        setHasOptionsMenu(true);
        return view;
    }

    private void initView(View view) {

        //  Menu
        lin_bottom_menu = (LinearLayout) view.findViewById(R.id.lin_bottom_menu);

        images_loader = (ProgressBar) view.findViewById(R.id.images_loader);
        noMediaLayout = (LinearLayout) view.findViewById(R.id.noMediaLayout);

        // Button
        lin_fab_button = (LinearLayout) view.findViewById(R.id.lin_fab_button);
        lin_last_play = (LinearLayout) view.findViewById(R.id.lin_last_play);
        lin_video_cutter = (LinearLayout) view.findViewById(R.id.lin_video_cutter);

        menu_allselect = (ImageButton) view.findViewById(R.id.menu_allselect);
        menu_delete = (ImageButton) view.findViewById(R.id.menu_delete);
        menu_share = (ImageButton) view.findViewById(R.id.menu_share);
        // Must run after the three ImageButtons are looked up above, because it attaches listeners
        // to those fields directly.
        onBottomMenuClickEvent();

        //for album list
        album_recyclerview = (RecyclerView) view.findViewById(R.id.album_recyclerview);
        album_recyclerview.setHasFixedSize(true);
        // Keeps up to 20 off-screen item views ready before they return to the shared recycled
        // pool.
        album_recyclerview.setItemViewCacheSize(20);
        album_recyclerview.setDrawingCacheEnabled(true);
        album_recyclerview.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        album_recyclerview.setItemAnimator(new DefaultItemAnimator());

        // The adapter is given the shared Constant.groups list itself, so removals made by the
        // delete handler show up once the adapter is refreshed.
        albumListAdapter = new AlbumAdapter(this, mContext, Constant.groups);
        album_recyclerview.setAdapter(albumListAdapter);

        // Starts as a one-column grid; ChangeViewType later switches between a linear list and a
        // two-column grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
        album_recyclerview.setLayoutManager(gridLayoutManager);

        lin_last_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs only when a stored position is set, since the position is parsed as an
                // integer.
                if (!preferences.getSettings(mContext, "LAST_POSITON").isEmpty()) {
                    Intent i1 = new Intent(mContext, VideoPlayActivity.class);
                    i1.putExtra("position", Integer.valueOf(preferences.getSettings(mContext, "LAST_POSITON")));
                    i1.putExtra("group", preferences.getSettings(mContext, "LAST_GROUP_POSITON"));
                    i1.putExtra("type", "lastplay");
                    startActivityForResult(i1, 200);
                }
            }
        });

        startRotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.refresh_animation);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears every item already in the menu before inflating this fragment's own items, so
        // only this fragment's items remain.
        menu.clear();
        inflater.inflate(R.menu.menu_album_list_settings, menu);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle item selection
        switch (item.getItemId()) {
            case R.id.action_viewtype:
                ChangeViewType(item);
                break;
        }
        // Returns the base result even for the view-type item, so the selection is not reported as
        // consumed here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

    }

    /**
     * toggleItemViewType flips the adapter's mode and returns the new one: true gives a
     * single-column linear list, false a two-column grid. notifyDataSetChanged then rebinds every
     * row so each one takes the layout of the new mode.
     */
    public void ChangeViewType(MenuItem item) {
        if (albumListAdapter != null) {

            boolean itemViewType = albumListAdapter.toggleItemViewType();
            album_recyclerview.setLayoutManager(itemViewType ?
                    new LinearLayoutManager(getActivity()) : new GridLayoutManager(getActivity(), 2));
            albumListAdapter.notifyDataSetChanged();
        }
    }


    public void onBottomMenuClickEvent() {

        menu_allselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When every album is already selected, the button clears the whole selection;
                // otherwise it selects each index from 0 to the last group.
                if (albumListAdapter.getSelectedCount() == Constant.groups.size()) {
                    albumListAdapter.removeSelection();
                } else {
                    for (int i = 0; i < Constant.groups.size(); i++) {
                        albumListAdapter.selectView(i, true);
                        // Checked after each selectView, so with 3 groups the title is rewritten
                        // three times and ends at "3 selected" when each call adds one.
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
            public void onClick(View view) {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                alertDialogBuilder.setTitle(" Delete ");
                alertDialogBuilder.setMessage("Are you sure?");
                // set positive button: Yes message
                alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Maps adapter positions to selection flags; position is sized to every
                        // entry in this map.
                        SparseBooleanArray selected = albumListAdapter.getSelectedIds();
                        int[] position = new int[selected.size()];
                        StringBuilder message = new StringBuilder();
                        for (int i = 0; i < selected.size(); i++) {
                            if (selected.valueAt(i)) {
                                position[i] = selected.keyAt(i);
                                message.append(selected.keyAt(i));
                                message.append(":");
                            }
                        }
                        // The copy keeps the original ordering, so each position[i] still indexes
                        // the album it meant even after earlier albums are removed from
                        // Constant.groups. Removal then goes by object rather than by index.
                        ArrayList<AlbumDetail> temp_array = new ArrayList<AlbumDetail>();

                        temp_array.addAll(Constant.groups);
                        for (int i = 0; i < position.length; i++) {

                            try {
                                // Each path of the album is checked as an existing regular file
                                // before its MediaStore entry is removed; a missing path only
                                // shows a toast. An exception is logged and ends that album's loop
                                // early, but the album is still removed below.
                                for (int j = 0; j < temp_array.get(position[i]).getPathlist().size(); j++) {
                                    File mOutPutFile = new File(temp_array.get(position[i]).getPathlist().get(j).path);
                                    if (mOutPutFile.exists() && mOutPutFile.isFile()) {
                                        deleteSongFromMediaStore(mOutPutFile.getAbsolutePath());
                                    } else {
                                        Toast.makeText(mContext, "not exits ", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (Exception e) {
                                Log.e("TAG", "onClick: errror " + e);
                            }

                            Constant.groups.remove(temp_array.get(position[i]));
                        }
                        // Hands the remaining groups back to the adapter so the list redraws
                        // without the deleted albums.
                        albumListAdapter.AddAll(Constant.groups);
                        lin_bottom_menu.setVisibility(View.GONE);
                        // Selection is cleared only while albums remain; with an empty list the
                        // call is skipped.
                        if (Constant.groups.size() > 0) {
                            albumListAdapter.removeSelection();
                        }
                    }
                });

                // set negative button: No message
                alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // cancel the alert box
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
                // Despite the share icon, this handler builds a properties dialog for the selected
                // albums.
                SparseBooleanArray selected = albumListAdapter.getSelectedIds();
                int[] position = new int[selected.size()];

                ArrayList<AlbumDetail> temp_array_play = new ArrayList<AlbumDetail>();
                StringBuilder message = new StringBuilder();
                for (int i = 0; i < selected.size(); i++) {
                    if (selected.valueAt(i)) {
                        position[i] = selected.keyAt(i);
                        message.append(selected.keyAt(i));
                        message.append(":");
                        temp_array_play.add(Constant.groups.get(i));
                    }
                }

                long filesize = 0;
                int count = 0;
                // Sums the size strings of every file across the selected albums and counts the
                // files. For example, albums holding 3 and 2 videos give count 5. A size string
                // that is not a whole number makes Long.parseLong throw NumberFormatException.
                for (int i = 0; i < position.length; i++) {

                    for (int k = 0; k < Constant.groups.get(position[i]).getPathlist().size(); k++) {
                        filesize = filesize + Long.parseLong(Constant.groups.get(position[i]).getPathlist().get(k).size);
                    }
                    count += Constant.groups.get(position[i]).getPathlist().size();
                }


                final MaterialDialog dialog = new MaterialDialog.Builder(mContext)
                        .title("Properties")
                        .customView(R.layout.multiselectitem_detail_dialog, true)
                        .positiveText("Ok")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            }
                        })
                        .build();
                dialog.getActionButton(DialogAction.POSITIVE);

                TextView txt_contains = (TextView) dialog.findViewById(R.id.contain_name);
                TextView txt_totalsize = (TextView) dialog.findViewById(R.id.totalsize_name);

                DecimalFormat df = new DecimalFormat("###,###,###");
                String sizecount = df.format(filesize);


                txt_contains.setText(String.valueOf(count) + " videos");
                // The byte total is shown through getFileSize, so 1536 bytes reads as "1.5 KB".
                txt_totalsize.setText(getFileSize(filesize));
                dialog.show();
                // Clears the selection once the dialog is up; BottomMenuHandlar then swaps the
                // bottom menu and the fab button according to the count that remains.
                albumListAdapter.removeSelection();
                BottomMenuHandlar(mContext);
            }
        });
    }

    /**
     * Picks the unit from the base-1024 logarithm of the size. For 1536 bytes,
     * log10(1536)/log10(1024) is about 1.06, which truncates to 1, and 1536/1024 formats as "1.5
     * KB". Zero or negative sizes return "0" with no unit, which also keeps log10 away from
     * non-positive input.
     */
    public static String getFileSize(long size) {
        if (size <= 0)
            return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Wraps the path in a File and passes it to deleteFiles, which works only on MediaStore
     * entries.
     */
    public void deleteSongFromMediaStore(String path) {
        File ff = new File(path);
        deleteFiles(ff);
    }

    /**
     * Deletes rows in the external MediaStore files table whose DATA column equals the file's
     * path. The file on disk is never touched here, only its index entry.
     */
    public void deleteFiles(File target) {
        File file = target;
        // The application context comes from AppController, so the resolver does not depend on
        // this fragment's activity.
        Context context = AppController.getInstance().getApplicationContext();
        ContentResolver resolver = context.getContentResolver();
        String canonicalPath;
        try {
            // The canonical path resolves "." and ".." parts and symbolic links to match the path
            // stored in MediaStore; if that lookup throws, the absolute path is used instead.
            canonicalPath = file.getCanonicalPath();
        } catch (Exception e) {
            canonicalPath = file.getAbsolutePath();
        }

        final Uri uri = MediaStore.Files.getContentUri("external");
        final int result = resolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        // When no row matched the canonical path and the absolute path differs from it, the delete
        // is retried once with the absolute path. The count from the retry is not checked.
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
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
     * While any album is selected, the bottom action menu replaces the fab buttons; with no
     * selection the fab buttons come back.
     */
    public void BottomMenuHandlar(Context context) {
        if (albumListAdapter.getSelectedCount() > 0) {
            lin_bottom_menu.setVisibility(View.VISIBLE);
            lin_fab_button.setVisibility(View.GONE);
        } else {
            lin_bottom_menu.setVisibility(View.GONE);
            lin_fab_button.setVisibility(View.VISIBLE);
        }
    }

}
