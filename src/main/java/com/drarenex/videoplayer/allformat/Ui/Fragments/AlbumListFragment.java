/*
 * Shows the shared album list (Constant.groups) in a RecyclerView and handles multi-selection over
 * it through a bottom menu. onCreateView builds the context and utilities, then initView binds the
 * views, wires the bottom menu, creates the adapter and hooks up the "last played" shortcut.
 * Select-all, delete and properties actions all read the adapter's selection and index into
 * Constant.groups, so that list and the adapter must stay in the same order. Deleting removes the
 * selected albums from Constant.groups and hands each existing file to deleteFiles, which removes
 * its MediaStore Files row. A toolbar action toggles between list and grid layouts.
 */
package com.drarenex.videoplayer.allformat.Ui.Fragments;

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
import com.drarenex.videoplayer.allformat.AppController;
import com.drarenex.videoplayer.allformat.Extra.ConnectionDetector;
import com.drarenex.videoplayer.allformat.Extra.Constant;
import com.drarenex.videoplayer.allformat.Extra.preferences;
import com.drarenex.videoplayer.allformat.Model.AlbumDetail;
import com.drarenex.videoplayer.allformat.Model.MediaFileListModel;
import com.drarenex.videoplayer.allformat.R;
import com.drarenex.videoplayer.allformat.Ui.Activityes.MainActivity;
import com.drarenex.videoplayer.allformat.Ui.Activityes.VideoPlayActivity;
import com.drarenex.videoplayer.allformat.Ui.Adapters.AlbumAdapter;
import com.drarenex.videoplayer.allformat.Utils.Utils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class AlbumListFragment extends Fragment {

    /**
     * Public static so other classes can reach the adapter without a fragment reference; each call
     * to initView replaces it with a new instance bound to Constant.groups.
     */
    public static AlbumAdapter albumListAdapter;

    private RecyclerView album_recyclerview;

    private Context mContext;
    private Utils utils;
    private ProgressBar images_loader;
    private LinearLayout noMediaLayout;

    private AlbumListFragment context;
    private boolean mUseBackKey;

    /**
     * Loaded from R.anim.refresh_animation at the end of initView; it is static, so the most
     * recently created view's copy is the one other code sees.
     */
    public static Animation startRotateAnimation;

    private ArrayList<MediaFileListModel> testAlbumList;
    LinearLayout lin_bottom_menu;


    LinearLayout lin_fab_button,lin_last_play, lin_video_cutter;
    ImageButton menu_allselect, menu_delete, menu_share;

    /**
     * Checked once in onCreateView and not refreshed afterwards.
     */
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    /**
     * Stores the given text under the key read from the R.string.title resource, so a reader must
     * look it up with that same resource string.
     */
    public static AlbumListFragment setTital(String tital) {
        AlbumListFragment fragment = new AlbumListFragment();
        Bundle args = new Bundle();
        args.putString(AppController.getInstance().getString(R.string.title), tital);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the value under the literal key "fragment", which is a different key from the one
     * setTital uses.
     */
    public static AlbumListFragment newInstance(String strVal) {
        AlbumListFragment fragment = new AlbumListFragment();
        Bundle args = new Bundle();
        args.putString("fragment", strVal);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album_list, container, false);
        mUseBackKey = true;
        setHasOptionsMenu(true);
        // mContext must be set before initView runs, because the adapter, the grid layout manager
        // and the click listeners all use it.
        mContext = getActivity();

        cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();

        context = this;
        utils = new Utils(getActivity());
        initView(view);
        setHasOptionsMenu(true);

        return view;
    }

    /**
     * The bottom menu buttons are looked up before onBottomMenuClickEvent is called, since that
     * method attaches listeners to them and would throw on null fields otherwise.
     */
    private void initView(View view) {
        lin_bottom_menu = (LinearLayout)view.findViewById(R.id.lin_bottom_menu);
        images_loader = (ProgressBar) view.findViewById(R.id.images_loader);
        noMediaLayout = (LinearLayout) view.findViewById(R.id.noMediaLayout);
        lin_fab_button = (LinearLayout) view.findViewById(R.id.lin_fab_button);
        lin_last_play = (LinearLayout) view.findViewById(R.id.lin_last_play);
        lin_video_cutter=(LinearLayout) view.findViewById(R.id.lin_video_cutter);

        menu_allselect = (ImageButton) view.findViewById(R.id.menu_allselect);
        menu_delete = (ImageButton) view.findViewById(R.id.menu_delete);
        menu_share = (ImageButton) view.findViewById(R.id.menu_share);

        onBottomMenuClickEvent();

        album_recyclerview = (RecyclerView)view.findViewById(R.id.album_recyclerview);
        album_recyclerview.setHasFixedSize(true);

        album_recyclerview.setItemViewCacheSize(20);
        album_recyclerview.setDrawingCacheEnabled(true);
        album_recyclerview.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        album_recyclerview.setItemAnimator(new DefaultItemAnimator());
        // The adapter is given the static Constant.groups list, so the delete and select-all
        // handlers below use indexes into that same list.
        albumListAdapter = new AlbumAdapter(AlbumListFragment.this, mContext,Constant.groups);
        album_recyclerview.setAdapter(albumListAdapter);
        // The view starts as a one-column grid; ChangeViewType later swaps in either a linear list
        // or a two-column grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
        album_recyclerview.setLayoutManager(gridLayoutManager);

        lin_last_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both saved settings have to be non-empty before the last played video is
                // started.
                if (!preferences.getSettings(mContext,"LAST_POSITON").isEmpty() && !preferences.getSettings(mContext,"LAST_GROUP_POSITON").isEmpty()) {
                    Intent mIntent = new Intent(mContext, VideoPlayActivity.class);
                    // LAST_POSITON must hold a decimal integer, or Integer.valueOf throws; the
                    // group is passed as the raw stored string, and the result comes back with
                    // request code 200.
                    mIntent.putExtra("position", Integer.valueOf(preferences.getSettings(mContext, "LAST_POSITON")));
                    mIntent.putExtra("group", preferences.getSettings(mContext, "LAST_GROUP_POSITON"));
                    mIntent.putExtra("type", "lastplay");
                    startActivityForResult(mIntent, 200);

                }
            }
        });

        startRotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.refresh_animation);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Clearing first stops items added by the host activity or by earlier inflations from
        // showing up twice.
        menu.clear();
        menuInflater.inflate(R.menu.menu_album_list_settings, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int menuId = menuItem.getItemId();

        switch (menuId) {
            case R.id.action_viewtype:
                ChangeViewType(menuItem);
                break;
        }

        // The result from super is returned even when the view-type item was handled here.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

    }
    /**
     * The adapter's toggle result chooses the layout: true gives a vertical LinearLayoutManager
     * and false a two-column grid. notifyDataSetChanged then rebinds the rows for the new item
     * view type.
     */
    public void ChangeViewType(MenuItem menuItem) {
        if (albumListAdapter != null) {
            boolean viewType = albumListAdapter.toggleItemViewType();
            RecyclerView.LayoutManager mLayoutManager;

            if (viewType) {
                mLayoutManager = new LinearLayoutManager(getActivity());
            } else {
                mLayoutManager = new GridLayoutManager(getActivity(), 2);
            }

            album_recyclerview.setLayoutManager(mLayoutManager);
            albumListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Attaches the select-all, delete and properties handlers; they all assume albumListAdapter
     * has already been created by initView.
     */
    public void onBottomMenuClickEvent()
    {
        menu_allselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When every album is already selected, a second press clears the selection;
                // otherwise it selects all of them. For example, with 4 groups and 4 selected the
                // selection is cleared, while with 2 of 4 selected all 4 become selected.
                if (albumListAdapter.getSelectedCount() == Constant.groups.size())
                {

                    albumListAdapter.removeSelection();
                }
                else {
                    for (int i = 0; i < Constant.groups.size(); i++) {
                        albumListAdapter.selectView(i, true);
                        // The count is checked after each selectView call, so the bottom menu
                        // appears after the first item and the title ends up showing the full
                        // count, e.g. "4 selected".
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
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        mContext);
                alertDialogBuilder.setTitle(" Delete ");
                alertDialogBuilder.setMessage("Are you sure?");
                alertDialogBuilder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Only keys whose value is true are copied into position; the
                                // array is sized to all stored entries.
                                SparseBooleanArray selected = albumListAdapter.getSelectedIds();
                                int[] position = new int[selected.size()];
                                StringBuilder sb = new StringBuilder();
                                int j;


                                for (int i = 0; i < selected.size(); i++) {
                                    if (selected.valueAt(i)) {
                                        position[i] = selected
                                                .keyAt(i);
                                        sb.append(selected
                                                .keyAt(i));
                                        sb.append(":");

                                    }

                                }
                                // A snapshot copy is taken so that indexes in position keep
                                // pointing at the same albums while entries are removed from
                                // Constant.groups in the loop below.
                                ArrayList<AlbumDetail> albumDetails = new ArrayList<>();
                                albumDetails.addAll(Constant.groups);
                                for (int i = 0; i < position.length; i++) {
                                    try {
                                        // Each path in the album is checked; only existing regular
                                        // files are passed on for deletion, and any other path
                                        // shows a toast instead.
                                        for (j = 0; j < albumDetails.get(position[i]).getPathlist().size(); j++) {
                                            File mOutPutFile = new File(albumDetails.get(position[i]).getPathlist().get(j).path);
                                            if (mOutPutFile.exists() && mOutPutFile.isFile()) {
                                                deleteSongFromMediaStore(mOutPutFile.getAbsolutePath());
                                            } else {
                                                Toast.makeText(mContext, "not exits ", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    } catch (Exception e) {
                                        // An exception while handling one album is logged, and
                                        // that album is still removed from the list on the next
                                        // line.
                                        Log.e("TAG", "onClick: errror " + e);
                                    }
                                    // Removal is done by object taken from the snapshot, not by
                                    // index, because indexes in Constant.groups shift after each
                                    // removal.
                                    Constant.groups.remove(albumDetails.get(position[i]));

                                }
                                // The adapter is reloaded from the trimmed list and the bottom
                                // menu is hidden; the selection is cleared only when some albums
                                // remain.
                                albumListAdapter.AddAll(Constant.groups);
                                lin_bottom_menu.setVisibility(View.GONE);
                                if (Constant.groups.size() > 0) {
                                    albumListAdapter.removeSelection();

                                }
                            }

                        });
                alertDialogBuilder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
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
                // Despite the button's name, this builds a "Properties" dialog showing how many
                // videos the selected albums hold and their total size.
                SparseBooleanArray selected = albumListAdapter.getSelectedIds();
                int[] position = new int[selected.size()];
                ArrayList<AlbumDetail> temp_array_play = new ArrayList<>();
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < selected.size(); i++) {
                    if (selected.valueAt(i)) {
                        position[i] = selected
                                .keyAt(i);
                        sb.append(selected
                                .keyAt(i));
                        sb.append(":");
                        temp_array_play.add(Constant.groups.get(i));

                    }

                }
                long filesize = 0;
                int count = 0;
                for (int i = 0; i < position.length; i++) {
                    for (int j = 0; j < Constant.groups.get(position[i]).getPathlist().size(); j++) {

                        // Each entry's size field must be a decimal string, or Long.parseLong
                        // throws. For example, two albums with 3 and 2 videos give count 5, shown
                        // as "5 videos".
                        filesize = filesize + Long.parseLong(Constant.groups.get(position[i]).getPathlist().get(j).size);
                    }

                    count = count + Constant.groups.get(position[i]).getPathlist().size();
                }
                MaterialDialog dialog_detail = new MaterialDialog.Builder(mContext)
                        .title("Properties")
                        .customView(R.layout.multiselectitem_detail_dialog, true)
                        .positiveText("Ok")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            }
                        })
                        .build();
// get the Ok button
                dialog_detail.getActionButton(DialogAction.POSITIVE);

// get the views
                TextView txt_contains, txt_totalsize;
                txt_contains = (TextView) dialog_detail.findViewById(R.id.contain_name);
                txt_totalsize = (TextView) dialog_detail.findViewById(R.id.totalsize_name);

// customize the views
                DecimalFormat formatter = new DecimalFormat("###,###,###");
                String size = formatter.format(filesize);
                txt_contains.setText(String.valueOf(count) + " videos");
                txt_totalsize.setText(getFileSize(filesize));

                dialog_detail.show();
                // Once the dialog is shown, the selection is cleared and BottomMenuHandlar
                // restores the floating button, because no items are selected anymore.
                albumListAdapter.removeSelection();
                BottomMenuHandlar(mContext);
            }
        });

    }

    /**
     * Picks the unit from the base-1024 logarithm of size and prints the value with at most one
     * decimal. For example, 1536 gives digitGroups 1 and "1.5 KB", while 1000 gives digitGroups 0
     * and "1,000 B". A size of zero or less returns "0" with no unit.
     */
    public static String getFileSize(long size) {
        if (size <= 0)
            return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    public void deleteSongFromMediaStore(String path) {
        File ff = new File(path);
        deleteFiles(ff);
    }

    /**
     * Deletes the row in the external MediaStore Files table whose DATA column equals the file's
     * path, using the application context's resolver.
     */
    public void deleteFiles(final File hfile) {

        File file = hfile;
        Context context = AppController.getInstance().getApplicationContext();
        final ContentResolver resolver = context.getContentResolver();
        String canonicalPath;
        try {
            // The canonical path resolves "." and ".." segments and links; if resolving fails, the
            // absolute path is used instead.
            canonicalPath = file.getCanonicalPath();
        } catch (Exception e) {
            canonicalPath = file.getAbsolutePath();
        }
        final Uri uri = MediaStore.Files.getContentUri("external");

        final int result = resolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?",
                new String[]{canonicalPath});
        // If no row matched the canonical path, the query is retried with the absolute path, but
        // only when the two differ, so the same query never runs twice.
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                resolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?",
                        new String[]{absolutePath});

                Log.e("TAG","deleteFiles:--------- " + absolutePath);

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
     * Shows the bottom action menu and hides the floating buttons while any item is selected, and
     * does the reverse when nothing is selected.
     */
    public void BottomMenuHandlar(Context mcon)
    {
        if (albumListAdapter.getSelectedCount() > 0) {


            lin_bottom_menu.setVisibility(View.VISIBLE);
            lin_fab_button.setVisibility(View.GONE);

        } else {

            lin_bottom_menu.setVisibility(View.GONE);
            lin_fab_button.setVisibility(View.VISIBLE);

        }
    }
}
