/*
 * Shows the shared album groups in a RecyclerView and supports batch actions on the albums the
 * user selects. The adapter wraps the static Constant.groups list, and the delete handler changes
 * that list in place before reloading the adapter from it. Selection lives in the adapter, and the
 * bottom-menu buttons read it: select-all toggles it, delete removes the MediaStore rows for each
 * file of each chosen group and then drops the group, and the third button shows a properties
 * dialog with a video count and total size. The last-play row reopens the player from two saved
 * preference values, and the options menu switches between list and grid layouts.
 */
package com.drarenex.videoplayer.bluerayvideoplayer.Ui.Fragments;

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
import com.drarenex.videoplayer.bluerayvideoplayer.AppController;
import com.drarenex.videoplayer.bluerayvideoplayer.Extra.ConnectionDetector;
import com.drarenex.videoplayer.bluerayvideoplayer.Extra.Constant;
import com.drarenex.videoplayer.bluerayvideoplayer.Extra.preferences;
import com.drarenex.videoplayer.bluerayvideoplayer.Model.AlbumDetail;
import com.drarenex.videoplayer.bluerayvideoplayer.Model.MediaFileListModel;
import com.drarenex.videoplayer.bluerayvideoplayer.Model.Video_Data;
import com.drarenex.videoplayer.bluerayvideoplayer.R;
import com.drarenex.videoplayer.bluerayvideoplayer.Ui.Activityes.MainActivity;
import com.drarenex.videoplayer.bluerayvideoplayer.Ui.Activityes.VideoPlayActivity;
import com.drarenex.videoplayer.bluerayvideoplayer.Ui.Adapters.AlbumAdapter;
import com.drarenex.videoplayer.bluerayvideoplayer.Utils.Utils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class AlbumListFragment extends Fragment {
    /**
     * lin_bottom_menu and lin_fab_button are shown one at a time; BottomMenuHandlar and the
     * select-all handler keep only one of them visible.
     */
    LinearLayout lin_bottom_menu, lin_fab_button,lin_last_play, lin_video_cutter;

    /**
     * This is static and is replaced each time initView runs, so code outside this instance
     * reaches the adapter of the view created last.
     */
    public static AlbumAdapter albumListAdapter;
    private ArrayList<MediaFileListModel> testAlbumList;
    private RecyclerView album_recyclerview;
    private LinearLayout noMediaLayout;
    ImageButton menu_allselect, menu_delete, menu_share;

    Boolean isInternetPresent = false;
    ConnectionDetector cd;

    public static Animation startRotateAnimation;
    private boolean mUseBackKey;
    private AlbumListFragment context;
    private Context mContext;
    private ProgressBar images_loader;
    private Utils utils;


    /**
     * The argument key comes from the R.string.title resource, looked up through the AppController
     * instance, while newInstance uses the literal key "fragment".
     */
    public static AlbumListFragment setTital(String searchData) {
        AlbumListFragment fragment = new AlbumListFragment();
        Bundle args = new Bundle();
        args.putString(AppController.getInstance().getString(R.string.title), searchData);
        fragment.setArguments(args);
        return fragment;
    }

    public static AlbumListFragment newInstance(String param1) {
        AlbumListFragment fragment = new AlbumListFragment();
        Bundle args = new Bundle();
        args.putString("fragment", param1);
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
        // mContext must be set before initView, because the adapter and the first layout manager
        // are both built with it.
        mContext = getActivity();
        cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();

        context = AlbumListFragment.this;
        utils = new Utils(getActivity());
        initView(view);
        setHasOptionsMenu(true);
        return view;
    }

    private void initView(View view) {
        lin_bottom_menu = view.findViewById(R.id.lin_bottom_menu);
        images_loader = view.findViewById(R.id.images_loader);
        noMediaLayout = view.findViewById(R.id.noMediaLayout);
        lin_fab_button = view.findViewById(R.id.lin_fab_button);
        lin_last_play = view.findViewById(R.id.lin_last_play);
        lin_video_cutter = view.findViewById(R.id.lin_video_cutter);
        menu_allselect = view.findViewById(R.id.menu_allselect);
        menu_delete = view.findViewById(R.id.menu_delete);
        menu_share = view.findViewById(R.id.menu_share);
        // This is called only after the three bottom-menu buttons are found, because it sets
        // listeners on them and would fail on null views.
        onBottomMenuClickEvent();


        album_recyclerview = view.findViewById(R.id.album_recyclerview);
        album_recyclerview.setHasFixedSize(true);
        // Up to 20 off-screen item views are kept bound, so short scrolls back do not rebind them.
        album_recyclerview.setItemViewCacheSize(20);
        album_recyclerview.setDrawingCacheEnabled(true);
        album_recyclerview.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        album_recyclerview.setItemAnimator(new DefaultItemAnimator());
        // The adapter gets Constant.groups, the same list that the delete handler edits and passes
        // back to AddAll.
        albumListAdapter = new AlbumAdapter (AlbumListFragment.this,mContext,Constant.groups);
        album_recyclerview.setAdapter(albumListAdapter);

        // The list starts as a one-column grid; ChangeViewType later switches between a vertical
        // list and a two-column grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
        album_recyclerview.setLayoutManager(gridLayoutManager);
        lin_last_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        // Goes on only if both saved values are non-empty, as LAST_POSITON is parsed
                        // as an int.
                        if(!preferences.getSettings(mContext,"LAST_POSITON").isEmpty() && !preferences.getSettings(mContext,"LAST_GROUP_POSITON").isEmpty()) {
                            Intent intent = new Intent(mContext, VideoPlayActivity.class);
                            // The saved position is parsed with Integer.valueOf, so a value that
                            // is not numeric throws NumberFormatException here, while the group
                            // value is passed on as a string.
                            intent.putExtra("position", Integer.valueOf(preferences.getSettings(mContext, "LAST_POSITON")));
                            intent.putExtra("group", preferences.getSettings(mContext, "LAST_GROUP_POSITON"));
                            intent.putExtra("type", "lastplay");
                            startActivityForResult(intent, 200);
                        }
            }
        });

        startRotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.refresh_animation);
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first keeps items inflated earlier by the host activity or another fragment
        // from adding up with this menu's items.
        menu.clear();
        inflater.inflate(R.menu.menu_album_list_settings, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the view-type item is handled here; every item, this one included, still goes on to
        // the superclass.
        if (id == R.id.action_viewtype) {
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
            // The adapter flips its own mode and returns it: true gets a LinearLayoutManager and
            // false a two-column grid, and notifyDataSetChanged then rebinds each item with the
            // new view type.
            boolean isSwitched = albumListAdapter.toggleItemViewType();
            album_recyclerview.setLayoutManager(isSwitched ? new LinearLayoutManager(getActivity()) : new GridLayoutManager(getActivity(), 2));
            albumListAdapter.notifyDataSetChanged();
        }
    }


    public void onBottomMenuClickEvent() {

        menu_allselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Select-all works as a toggle: if every group is already selected it clears the
                // selection, and otherwise it selects each index in turn.
                if (albumListAdapter.getSelectedCount() == Constant.groups.size()) {
                    albumListAdapter.removeSelection();
                } else {
                    for (int i = 0; i < Constant.groups.size(); i++) {
                        albumListAdapter.selectView(i, true);
                        boolean hasCheckedItems;
                        // The check runs after each single selection, so the first pass shows the
                        // bottom menu, and the title ends with the full count, for example "5
                        // selected" for five groups.
                        hasCheckedItems = albumListAdapter.getSelectedCount() > 0;
                        if (hasCheckedItems && lin_bottom_menu.getVisibility() == View.GONE)
                            lin_bottom_menu.setVisibility(View.VISIBLE);
                        else if (!hasCheckedItems && lin_bottom_menu.getVisibility() == View.VISIBLE)
                            lin_bottom_menu.setVisibility(View.GONE);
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

                android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(mContext);
                alertDialogBuilder.setTitle(" Delete ");
                alertDialogBuilder.setMessage("Are you sure?");
                alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Nothing is deleted until the user confirms with "Yes".
                        SparseBooleanArray selected = albumListAdapter.getSelectedIds();
                        // Group indices are copied out of the adapter's sparse selection array;
                        // keys whose value is true are the selected groups.
                        int[] position = new int[selected.size()];
                        StringBuilder message = new StringBuilder();
                        for (int i = 0; i < selected.size(); i++) {
                            if (selected.valueAt(i)) {
                                position[i] = selected.keyAt(i);
                                message.append(selected.keyAt(i)).append(":");

                            }
                        }

                        // A snapshot copy keeps each stored index pointing at its original group
                        // while groups are removed from Constant.groups. Removing by object on the
                        // live list avoids the index shift that removing by position would cause.
                        ArrayList<AlbumDetail> albumDetails = new ArrayList<>();
                        albumDetails.addAll(Constant.groups);
                        for (int i = 0; i < position.length; i++) {
                            try {
                                for (int j = 0; j < albumDetails.get(position[i]).getPathlist().size(); j++) {
                                    String path1_to_delete = albumDetails.get(position[i]).getPathlist().get(j).path;
                                    File mOutPutFile = new File(path1_to_delete);

                                    // Only paths that exist as regular files reach the MediaStore
                                    // deletion; any other path gets a "not exits" toast of its
                                    // own.
                                    if (mOutPutFile.exists() && mOutPutFile.isFile()) {
                                        deleteSongFromMediaStore(mOutPutFile.getAbsolutePath());
                                    } else {
                                        Toast.makeText(mContext, "not exits ", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (Exception e) {
                                // An exception inside a group's file loop stops that group's
                                // remaining files, and the group is still removed from
                                // Constant.groups below.
                                Log.e("TAG", "onClick: errror " + e);
                            }
                            Constant.groups.remove(albumDetails.get(position[i]));
                        }
                        // The adapter is reloaded from the edited list and the bottom menu is
                        // hidden; the selection is cleared only when at least one group is left.
                        albumListAdapter.AddAll(Constant.groups);
                        lin_bottom_menu.setVisibility(View.GONE);
                        if(Constant.groups.size()>0)
                        {
                            albumListAdapter.removeSelection();
                        }
                    }
                });

                alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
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
                // This handler builds a properties summary rather than sending anything: it counts
                // the videos in the selected groups and adds up their sizes.
                SparseBooleanArray selected = albumListAdapter.getSelectedIds();
                int[] position = new int[selected.size()];
                ArrayList<AlbumDetail> temp_array_play = new ArrayList<>();
                StringBuilder message = new StringBuilder();
                for (int i = 0; i < selected.size(); i++) {
                    if (selected.valueAt(i)) {
                        position[i] = selected.keyAt(i);
                        message.append(selected.keyAt(i)).append(":");
                        temp_array_play.add(Constant.groups.get(i));
                    }
                }
                long filesssize = 0;
                int videocount = 0;

                for (int i = 0; i < position.length; i++) {
                    for (int j = 0; j < Constant.groups.get(position[i]).getPathlist().size(); j++) {
                        // Each path entry stores its size as a string, parsed here as a long, so
                        // text that is not numeric throws out of the click handler; getFileSize
                        // formats the total as bytes.
                        filesssize += Long.parseLong(Constant.groups.get(position[i])
                                .getPathlist().get(j).size);
                    }
                    videocount += Constant.groups.get(position[i]).getPathlist().size();
                }

                // The custom layout gives the two text views filled in below; the Ok callback is
                // empty.
                MaterialDialog materialDialog = new MaterialDialog.Builder(mContext)
                        .title("Properties").customView(R.layout.multiselectitem_detail_dialog, true)
                        .positiveText("Ok").onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                }).build();

                materialDialog.getActionButton(DialogAction.POSITIVE);
                // Both views are looked up in the built dialog's custom view and filled in before
                // show is called.
                TextView txt_contains = (TextView) materialDialog.findViewById(R.id.contain_name);
                TextView txt_totalsize = (TextView) materialDialog.findViewById(R.id.totalsize_name);

                new DecimalFormat("###,###,###").format(filesssize);
                txt_contains.setText(String.valueOf(videocount) + " videos");
                txt_totalsize.setText(getFileSize(filesssize));
                materialDialog.show();
                // With the selection cleared the count is zero, so BottomMenuHandlar hides the
                // bottom menu and brings back the FAB row.
                albumListAdapter.removeSelection();
                BottomMenuHandlar(mContext);
            }
        });

    }

    /**
     * Scales a byte count to the largest unit in 1024 steps with one optional decimal: 1536 gives
     * "1.5 KB", 500 gives "500 B", and zero or a negative value gives "0".
     */
    public static String getFileSize(long size) {
        if (size <= 0) {
            return "0";
        } else {
            final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};

            // The unit index is floor(log base 1024 of size): for 1536, log10(1536)/log10(1024) is
            // about 1.06, which gives index 1 (KB).
            int digitGropus = (int) (Math.log10(size) / Math.log10(1024));
            return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGropus)) + " " + units[digitGropus];
        }
    }



    /**
     * Wraps the path in a File and hands it to deleteFiles; the work is done there.
     */
    public void deleteSongFromMediaStore(final String path) {

        File file = new File(path);
        deleteFiles(file);
    }

    /**
     * Uses the application context, so it needs no attached fragment. The file is matched in
     * MediaStore by its DATA column, first by canonical path and then, if nothing matched, by
     * absolute path.
     */
    public void deleteFiles(File hfile) {
        File file = hfile;
        // delete record from media store
        Context context = AppController.getInstance().getApplicationContext();
        ContentResolver resolver = context.getContentResolver();
        String canonicalPath;
        try {
            // getCanonicalPath can throw IOException, in which case the absolute path is used for
            // the first attempt.
            canonicalPath = file.getCanonicalPath();
        } catch (Exception e) {
            canonicalPath = file.getAbsolutePath();
        }
        // The "external" Files table covers every media type on external storage, so the video's
        // row can be found here.
        final Uri uri = MediaStore.Files.getContentUri("external");
        final int result = resolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        // The second delete runs only when the first matched no rows and the absolute path differs
        // from the one already tried, as with a symlinked directory; if the two paths are equal
        // there is nothing new to try.
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                resolver.delete(uri,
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
     * Turns the adapter's selection count into visibility: any selection shows the bottom menu and
     * hides the FAB row, and no selection does the reverse.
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
