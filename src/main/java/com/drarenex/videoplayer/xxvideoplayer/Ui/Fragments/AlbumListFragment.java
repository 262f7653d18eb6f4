/*
 * Shows the shared album list Constant.groups in a RecyclerView through the static AlbumAdapter,
 * with a switch between a linear list and a two-column grid, and a bottom menu for acting on
 * selected albums. onCreateView sets up the context and connection state, then calls initView.
 * initView binds the views, wires the bottom-menu buttons, builds the adapter and sets up the
 * last-played shortcut. The select-all, delete and properties buttons read the adapter's
 * selection, act on Constant.groups by index, and then reset the selection and the bottom menu.
 * Deletion goes through deleteSongFromMediaStore and deleteFiles, which remove MediaStore rows
 * matched by file path.
 */
package com.drarenex.videoplayer.xxvideoplayer.Ui.Fragments;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.drarenex.videoplayer.xxvideoplayer.AppController;
import com.drarenex.videoplayer.xxvideoplayer.Extra.ConnectionDetector;
import com.drarenex.videoplayer.xxvideoplayer.Extra.Constant;
import com.drarenex.videoplayer.xxvideoplayer.Extra.preferences;
import com.drarenex.videoplayer.xxvideoplayer.Model.AlbumDetail;
import com.drarenex.videoplayer.xxvideoplayer.Model.MediaFileListModel;
import com.drarenex.videoplayer.xxvideoplayer.R;
import com.drarenex.videoplayer.xxvideoplayer.Ui.Activityes.MainActivity;
import com.drarenex.videoplayer.xxvideoplayer.Ui.Activityes.VideoPlayActivity;
import com.drarenex.videoplayer.xxvideoplayer.Ui.Adapters.AlbumAdapter;
import com.drarenex.videoplayer.xxvideoplayer.Utils.Utils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class AlbumListFragment  extends Fragment {

    private RecyclerView album_recyclerview;
    /**
     * Static, so BottomMenuHandlar reads it through the class. It is replaced with a new adapter
     * each time initView runs.
     */
    public static AlbumAdapter albumListAdapter;
    /**
     * Static and loaded in initView, so it holds the animation from the most recent view creation.
     */
    public static Animation startRotateAnimation;
    private boolean mUseBackKey;
    private Context mContext;
    private AlbumListFragment context;
    private ArrayList<MediaFileListModel> testAlbumList;
    LinearLayout lin_video_cutter, lin_last_play, lin_bottom_menu, lin_fab_button;
    private LinearLayout noMediaLayout;
    private ProgressBar images_loader;
    private Utils utils;
    ImageButton menu_allselect, menu_delete, menu_share;
    ConnectionDetector cd;
    /**
     * Captured once in onCreateView and not refreshed afterwards.
     */
    Boolean isInternetPresent = false;

    /**
     * Stores the text under the key given by the app's title string resource, read through
     * AppController. This is not the "fragment" key used by newInstance.
     */
    public static AlbumListFragment setTital(String searchData) {

        AlbumListFragment fragment = new AlbumListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(AppController.getInstance().getString(R.string.title), searchData);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Puts the name under the "fragment" argument key.
     */
    public static AlbumListFragment newInstance(String FragName) {
        AlbumListFragment fragment = new AlbumListFragment();
        Bundle args = new Bundle();
        args.putString("fragment", FragName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        super.setUserVisibleHint(isFragmentVisible_);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album_list, container, false);
        mUseBackKey = true;
        setHasOptionsMenu(true);

        mContext = getActivity();
        cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();  //check internet connection
        context = this;

        utils = new Utils(getActivity());

        // Runs after mContext is set, because the adapter and the last-play intent it creates use
        // mContext.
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
        // Must run after the three ImageButtons above are found, since it sets listeners on them.
        onBottomMenuClickEvent();
        album_recyclerview = (RecyclerView) view.findViewById(R.id.album_recyclerview);
        album_recyclerview.setHasFixedSize(true);
        album_recyclerview.setItemViewCacheSize(20);
        album_recyclerview.setDrawingCacheEnabled(true);
        album_recyclerview.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        album_recyclerview.setItemAnimator(new DefaultItemAnimator());
        // The adapter gets the shared Constant.groups list, which the select-all, delete and
        // properties handlers index into.
        albumListAdapter = new AlbumAdapter(this, mContext, Constant.groups);
        album_recyclerview.setAdapter(albumListAdapter);
        // Starts as a one-column grid. ChangeViewType later swaps between a linear list and a
        // two-column grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
        album_recyclerview.setLayoutManager(gridLayoutManager);

        lin_last_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both stored keys must be non-empty, so LAST_POSITON always holds a value for
                // Integer.valueOf here.
                if (!preferences.getSettings(mContext, "LAST_POSITON").isEmpty() &&
                        !preferences.getSettings(mContext, "LAST_GROUP_POSITON").isEmpty()) {

                    // Replays the last video. The stored index goes as an int extra, the group
                    // goes as a string, and the result comes back under request code 200.
                    Intent i = new Intent(mContext, VideoPlayActivity.class);
                    i.putExtra("position", Integer.valueOf(preferences.getSettings(mContext, "LAST_POSITON")));
                    i.putExtra("group", preferences.getSettings(mContext, "LAST_GROUP_POSITON"));
                    i.putExtra("type", "lastplay");
                    startActivityForResult(i, 200);
                }
            }
        });

        startRotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.refresh_animation);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items already in the menu, so only this fragment's items show.
        menu.clear();
        inflater.inflate(R.menu.menu_album_list_settings, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();


        // Only the view-type item is handled here; every item still goes on to the superclass.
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
     * toggleItemViewType flips the adapter's row style and returns the new state. True gives a
     * single-column LinearLayoutManager and false a two-column grid. notifyDataSetChanged then
     * rebinds every row so items take the new style. Nothing happens while the static adapter is
     * null.
     */
    public void ChangeViewType(MenuItem item) {

        if (albumListAdapter != null) {
            boolean viewtype = albumListAdapter.toggleItemViewType();

            RecyclerView.LayoutManager mLayoutManager;

            if (viewtype) {
                mLayoutManager = new LinearLayoutManager(getActivity());
            } else {
                mLayoutManager = new GridLayoutManager(getActivity(), 2);
            }
            album_recyclerview.setLayoutManager(mLayoutManager);
            albumListAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Wires the three bottom-menu buttons. initView calls it once the buttons are bound, and each
     * handler reads the static adapter's selection.
     */
    public void onBottomMenuClickEvent() {

        menu_allselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When every album is already selected, the tap clears the selection. Otherwise it
                // selects each index of Constant.groups in turn.
                if (albumListAdapter.getSelectedCount() == Constant.groups.size()) {
                    albumListAdapter.removeSelection();
                } else {

                    for (int i = 0; i < Constant.groups.size(); i++) {
                        albumListAdapter.selectView(i, true);
                        // After each select the count is at least one, so the menu is shown and
                        // the activity title shows the running count, e.g. "3 selected" after the
                        // third album.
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
                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                alertDialogBuilder.setTitle(" Delete ");
                alertDialogBuilder
                        .setMessage("Are you sure?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {

                                // Selected ids are group indices, and each true entry is copied
                                // into intPos in key order.
                                SparseBooleanArray selected = albumListAdapter.getSelectedIds();
                                int[] intPos = new int[selected.size()];
                                StringBuilder builder = new StringBuilder();
                                for (int a = 0; a < selected.size(); a++) {
                                    if (selected.valueAt(a)) {
                                        intPos[a] = selected.keyAt(a);
                                        builder.append(selected.keyAt(a)).append(":");

                                    }
                                }

                                // The indices refer to the list as it was before deletion. A copy
                                // is therefore read while groups are removed from Constant.groups
                                // by object. Removing by index from the shrinking list would shift
                                // the later indices.
                                ArrayList<AlbumDetail> newList2 = new ArrayList<AlbumDetail>();
                                newList2.addAll(Constant.groups);

                                for (int j = 0; j < intPos.length; j++) {

                                    try {
                                        // Each path in the group is dropped from MediaStore, and a
                                        // path that is not an existing regular file shows a toast
                                        // instead. Any exception is logged, and the group is still
                                        // removed below.
                                        for (int i = 0; i < newList2.get(intPos[j]).getPathlist().size(); i++) {
                                            File mOutPutFile = new File(newList2.get(intPos[j]).getPathlist().get(i).path);
                                            if (mOutPutFile.exists() && mOutPutFile.isFile()) {
                                                String file_pathvideo = mOutPutFile.getAbsolutePath();
                                                deleteSongFromMediaStore(file_pathvideo);

                                            } else {
                                                Toast.makeText(mContext, "not exits ", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    } catch (Exception e) {
                                        Log.e("TAG", "onClick: errror " + e);
                                    }

                                    Constant.groups.remove(newList2.get(intPos[j]));
                                }

                                // Refreshes the adapter from the trimmed list and hides the bottom
                                // menu. The selection is cleared only while albums remain.
                                albumListAdapter.AddAll(Constant.groups);
                                lin_bottom_menu.setVisibility(View.GONE);

                                if (Constant.groups.size() > 0)
                                    albumListAdapter.removeSelection();


                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();
            }
        });
        menu_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Collects the selected album indices into intPos, the same way as the delete
                // handler.
                SparseBooleanArray selected = albumListAdapter.getSelectedIds();
                int[] intPos = new int[selected.size()];
                ArrayList<AlbumDetail> temp_array_play = new ArrayList<>();
                StringBuilder buildertruck = new StringBuilder();
                for (int a = 0; a < selected.size(); a++) {
                    if (selected.valueAt(a)) {
                        intPos[a] = selected.keyAt(a);
                        buildertruck.append(selected.keyAt(a)).append(":");
                        temp_array_play.add(Constant.groups.get(a));
                    }
                }

                // Sums the stored sizes of every video in the selected albums. Each size string
                // must parse as a long, or NumberFormatException escapes the click.
                long tolsize = 0;
                int contain = 0;
                for (int i = 0; i < intPos.length; i++) {
                    for (int j = 0; j < Constant.groups.get(intPos[i]).getPathlist().size(); j++) {
                        long getsize = Long.parseLong(Constant.groups.get(intPos[i]).getPathlist().get(j).size);
                        tolsize += getsize;
                    }
                    // contain counts videos, not albums: albums of 3 and 4 videos give "7 videos".
                    contain += Constant.groups.get(intPos[i]).getPathlist().size();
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

                // To get the inflated views, you need to do it from the dialog instance.
                View positiveAction = materialDialog.getActionButton(DialogAction.POSITIVE);
                TextView txt_contains = (TextView) materialDialog.findViewById(R.id.contain_name);
                TextView txt_totalsize = (TextView) materialDialog.findViewById(R.id.totalsize_name);

                final String formatted = new DecimalFormat("###,###,###").format(tolsize);
                txt_contains.setText(String.valueOf(contain) + " videos");
                txt_totalsize.setText(getFileSize(tolsize));
                materialDialog.show();

                // After the dialog is shown, the selection is cleared and BottomMenuHandlar sets
                // the bottom menu and FAB from the new selected count.
                albumListAdapter.removeSelection();
                BottomMenuHandlar(mContext);

            }
        });

    }

    /**
     * Picks the unit from the truncated base-1024 logarithm. For 1536, the log ratio is about
     * 1.06, so digitGroups is 1 and 1536/1024 prints "1.5 KB". For 500 the result is 0 and "500
     * B". Zero or negative sizes return "0" with no unit, which also keeps log10 away from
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
     * Only builds a File from the path and passes it to deleteFiles.
     */
    public void deleteSongFromMediaStore(String file_path) {
        String newfilepath = file_path;

        File ff = new File(newfilepath);
        deleteFiles(ff);
    }

    /**
     * Removes the external MediaStore Files row whose DATA column equals the file's canonical
     * path. It falls back to the absolute path when canonicalization throws.
     */
    public void deleteFiles(File f) {
        ContentResolver cr = AppController.getInstance().getApplicationContext().getContentResolver();
        String path = null;
        try {
            path = f.getCanonicalPath();
        } catch (Exception e) {
            path = f.getAbsolutePath();
        }
        int deleted = cr.delete(MediaStore.Files.getContentUri("external"), MediaStore.Files.FileColumns.DATA+"=?", new String[] { path });
        // If no row matched, it retries with the absolute path, but only when that string differs
        // from the one already tried.
        if (deleted == 0) {
            String absPath = f.getAbsolutePath();
            if (!absPath.equals(path)) {
                cr.delete(MediaStore.Files.getContentUri("external"), MediaStore.Files.FileColumns.DATA+"=?", new String[] { absPath });
                Log.e("TAG", "deleteFiles:--------- " +absPath);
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
     * Shows the bottom menu and hides the FAB while any album is selected, and does the reverse
     * when none is. It reads the count from the static adapter.
     */
    public void BottomMenuHandlar(Context context) {
        if (AlbumListFragment.albumListAdapter.getSelectedCount() > 0) {
            lin_bottom_menu.setVisibility(View.VISIBLE);
            lin_fab_button.setVisibility(View.GONE);
        } else {
            lin_bottom_menu.setVisibility(View.GONE);
            lin_fab_button.setVisibility(View.VISIBLE);
        }
    }

}
