/*
 * Shows the video groups held in the shared Constant.groups list in a RecyclerView, and lets the
 * user select groups to delete their videos or to see their video count and total size. initView
 * finds the views, builds an AlbumAdapter over Constant.groups and attaches the bottom-menu
 * handlers. Selection state lives in the adapter, and lin_bottom_menu and the MainActivity title
 * are updated to match it. Deletion runs through deleteSongFromMediaStore and deleteFiles, which
 * remove matching MediaStore rows; the groups are then dropped from Constant.groups and the
 * adapter is refreshed. A "last play" button reopens VideoPlayActivity at a position saved in
 * preferences.
 */
package com.drarenex.videoplayer.videoplayer4k.Ui.Fragments;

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
import com.drarenex.videoplayer.videoplayer4k.AppController;
import com.drarenex.videoplayer.videoplayer4k.Extra.ConnectionDetector;
import com.drarenex.videoplayer.videoplayer4k.Extra.Constant;
import com.drarenex.videoplayer.videoplayer4k.Extra.preferences;
import com.drarenex.videoplayer.videoplayer4k.Model.AlbumDetail;
import com.drarenex.videoplayer.videoplayer4k.Model.MediaFileListModel;
import com.drarenex.videoplayer.videoplayer4k.R;
import com.drarenex.videoplayer.videoplayer4k.Ui.Activityes.MainActivity;
import com.drarenex.videoplayer.videoplayer4k.Ui.Activityes.VideoPlayActivity;
import com.drarenex.videoplayer.videoplayer4k.Ui.Adapters.AlbumAdapter;
import com.drarenex.videoplayer.videoplayer4k.Utils.Utils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class AlbumListFragment extends Fragment {
    /**
     * Static, so it outlives this fragment instance; it is reassigned each time initView runs and
     * is not used elsewhere in this class.
     */
    public static Animation startRotateAnimation;
    /**
     * Static, so each new view created by onCreateView replaces the adapter seen through this
     * field.
     */
    public static AlbumAdapter albumListAdapter;
    ConnectionDetector cd;
    LinearLayout lin_bottom_menu;
    ImageButton menu_allselect, menu_delete, menu_share;
    Boolean isInternetPresent = false;
    private ArrayList<MediaFileListModel> testAlbumList;
    private RecyclerView album_recyclerview;
    private Context mContext;
    private boolean mUseBackKey;
    private ProgressBar images_loader;
    private LinearLayout noMediaLayout;
    private AlbumListFragment context;
    private Utils utils;

    LinearLayout lin_fab_button,lin_last_play,lin_video_cutter;

    public AlbumListFragment() {

    }

    /**
     * Stores searchData in the arguments under the key taken from the R.string.title resource;
     * nothing in this class reads that argument back.
     */
    public static AlbumListFragment setTital(String searchData) {
        AlbumListFragment fragment = new AlbumListFragment();
        Bundle arguments = new Bundle();
        arguments.putString(AppController.getInstance().getString(R.string.title), searchData);
        fragment.setArguments(arguments);
        return fragment;
    }


    /**
     * Stores path under the "fragment" argument key; nothing in this class reads it back.
     */
    public static AlbumListFragment newInstance(String path) {
        AlbumListFragment fragment = new AlbumListFragment();
        Bundle args = new Bundle();
        args.putString("fragment", path);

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


        // mContext must be set before initView, which uses it to build the adapter, the layout
        // manager and the animation.
        mContext = getActivity();
        cd = new ConnectionDetector(getActivity());
        // The connection state is read once, when the view is created, and is not refreshed
        // afterwards.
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

        // This has to run after the three menu buttons above are looked up, because it sets
        // listeners on them.
        onBottomMenuClickEvent();

        album_recyclerview = (RecyclerView) view.findViewById(R.id.album_recyclerview);
        album_recyclerview.setHasFixedSize(true);
        album_recyclerview.setItemViewCacheSize(20);
        album_recyclerview.setDrawingCacheEnabled(true);
        album_recyclerview.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        album_recyclerview.setItemAnimator(new DefaultItemAnimator());

        // The adapter is built over the shared Constant.groups list; the delete handler later
        // passes the same list to AddAll to refresh it.
        albumListAdapter = new AlbumAdapter(this,mContext, Constant.groups);
        album_recyclerview.setAdapter(albumListAdapter);
        // The list starts as a one-column grid; ChangeViewType later chooses a LinearLayoutManager
        // or a two-column grid from the adapter's toggle result.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
        album_recyclerview.setLayoutManager(gridLayoutManager);


        lin_last_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The check passes only if both keys are set, as the next line parses
                // LAST_POSITON as an int.
                if ((!preferences.getSettings(mContext, "LAST_POSITON").isEmpty()) &&
                        (!preferences.getSettings(mContext, "LAST_GROUP_POSITON").isEmpty())){
                    Intent intent = new Intent(mContext, VideoPlayActivity.class);
                    // Integer.valueOf throws NumberFormatException if the saved position is not
                    // numeric, whereas the group is passed on as a plain string.
                    intent.putExtra("position", Integer.valueOf(preferences.getSettings(mContext, "LAST_POSITON")));
                    intent.putExtra("group", preferences.getSettings(mContext, "LAST_GROUP_POSITON"));
                    intent.putExtra("type", "lastplay");
                    // Request code 200; no onActivityResult is overridden in this class.
                    startActivityForResult(intent, 200);

                }
            }
        });

        startRotateAnimation = AnimationUtils.loadAnimation(mContext,
                R.anim.refresh_animation);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items contributed by the activity or other fragments, so only this
        // fragment's menu is shown.
        menu.clear();
        inflater.inflate(R.menu.menu_album_list_settings, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_viewtype) {
            ChangeViewType(item);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing until the adapter exists; notifyDataSetChanged makes rows rebind under the
     * newly toggled view type.
     */
    public void ChangeViewType(MenuItem item) {
        if (albumListAdapter != null) {
            boolean isSwitched = albumListAdapter.toggleItemViewType();
            album_recyclerview.setLayoutManager(isSwitched ?
                    new LinearLayoutManager(getActivity())
                    : new GridLayoutManager(getActivity(), 2));
            albumListAdapter.notifyDataSetChanged();
        }
    }

    public void onPause() {
        super.onPause();

    }

    public void onResume() {
        super.onResume();

    }

    public void onBottomMenuClickEvent() {


        menu_allselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // If every group is already selected, the tap clears the selection; otherwise it
                // selects every index in turn.
                if (albumListAdapter.getSelectedCount() == Constant.groups.size()) {
                    albumListAdapter.removeSelection();
                } else {
                    for (int i = 0; i < Constant.groups.size(); i++) {
                        albumListAdapter.selectView(i, true);

                        // The check runs after each select, so the title is rewritten once per
                        // group and ends at the full count, for example "3 selected" with three
                        // groups.
                        boolean hasCheckedItems = albumListAdapter.getSelectedCount() > 0 ? true : false;
                        if (hasCheckedItems && lin_bottom_menu.getVisibility() == View.GONE)
                            lin_bottom_menu.setVisibility(View.VISIBLE);
                        else if (!hasCheckedItems && lin_bottom_menu.getVisibility() == View.VISIBLE)
                            lin_bottom_menu.setVisibility(View.GONE);

                        if (lin_bottom_menu.getVisibility() == View.VISIBLE) {
                            MainActivity.tvTital.setText("" + String.valueOf(albumListAdapter.getSelectedCount())
                                    + " selected");
                        }
                    }
                }
            }
        });


        menu_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

                // set title
                alertDialogBuilder.setTitle(" Delete ");
                // set dialog message
                alertDialogBuilder
                        .setMessage("Are you sure?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {


                                // The SparseBooleanArray is keyed by adapter position; selected
                                // positions are copied into position in key order.
                                SparseBooleanArray selected = albumListAdapter.getSelectedIds();
                                int[] position = new int[selected.size()];
                                final StringBuilder builder = new StringBuilder();
                                for (int i = 0; i < selected.size(); i++) {
                                    if (selected.valueAt(i)) {
                                        position[i] = selected.keyAt(i);
                                        builder.append(selected.keyAt(i)).append(":");
                                    }
                                }

                                // The snapshot keeps each position pointing at the same group
                                // while Constant.groups shrinks in the removal loop below.
                                ArrayList<AlbumDetail> albumDetails = new ArrayList<>();
                                albumDetails.addAll(Constant.groups);


                                for (int i = 0; i < position.length; i++) {
                                    // Each group has its own try, so an exception in one group is
                                    // logged and the loop moves on to the next group.
                                    try {
                                        //**************************delete video if multiselect ************************************
                                        for (int j = 0; j < albumDetails.get(position[i]).getPathlist().size(); j++) {

                                            File mOutPutFile = new File(albumDetails.get(position[i]).getPathlist().get(j).path);
                                            // Only existing regular files are passed to MediaStore
                                            // deletion; any other path produces a toast.
                                            if (mOutPutFile.exists() && mOutPutFile.isFile()) {

                                                deleteSongFromMediaStore(mOutPutFile.getAbsolutePath());

                                            } else {
                                                Toast.makeText(mContext, "not exits ", Toast.LENGTH_SHORT).show();
                                            }

                                        }

                                    } catch (Exception ex) {
                                        Log.e("TAG", "onClick: errror " + ex);
                                    }

                                }

                                // Removing by object rather than by index avoids index shifts:
                                // selecting 1 and 3 in [A,B,C,D] removes B and then D, leaving
                                // [A,C].
                                for (int i = 0; i < position.length; i++) {
                                    Constant.groups.remove(albumDetails.get(position[i]));
                                }

                                // Refreshes the adapter from the shrunken shared list.
                                albumListAdapter.AddAll(Constant.groups);

                                lin_bottom_menu.setVisibility(View.GONE);

                                // The selection is cleared only while groups remain.
                                if (Constant.groups.size() > 0) {
                                    albumListAdapter.removeSelection();
                                }


                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();

            }
        });

        // Rather than sharing, this handler shows a Properties dialog with the number of videos
        // and the total size of the selected groups, then clears the selection.
        menu_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                SparseBooleanArray selected = albumListAdapter.getSelectedIds();
                int[] position = new int[selected.size()];
                ArrayList<AlbumDetail> temp_array_play = new ArrayList<>();

                final StringBuilder builder = new StringBuilder();
                for (int i = 0; i < selected.size(); i++) {
                    if (selected.valueAt(i)) {
                        position[i] = selected.keyAt(i);
                        builder.append(selected.keyAt(i)).append(":");
                        temp_array_play.add(Constant.groups.get(i));
                    }
                }

                long filesize = 0;
                int count = 0;

                // Sums each video's size string with Long.parseLong, which throws on a non-numeric
                // size. For example, groups holding 2 and 3 videos give a count of 5.
                for (int i = 0; i < position.length; i++) {
                    for (int j = 0; j < Constant.groups.get(position[i]).getPathlist().size(); j++) {
                        filesize += Long.parseLong(Constant.groups.get(position[i]).getPathlist().get(j).size);
                    }

                    count += Constant.groups.get(position[i]).getPathlist().size();
                }

                // The dialog is built before findViewById is called, so the custom layout's text
                // views already exist to be filled in.
                MaterialDialog dialog = new MaterialDialog.Builder(mContext)
                        .title("Properties")
                        .customView(R.layout.multiselectitem_detail_dialog, true)
                        .positiveText("Ok").onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            }
                        }).build();
                dialog.getActionButton(DialogAction.POSITIVE);

                TextView txt_contains = (TextView) dialog.findViewById(R.id.contain_name);
                TextView txt_totalsize = (TextView) dialog.findViewById(R.id.totalsize_name);


                DecimalFormat decimalFormat = new DecimalFormat("###,###,###");
                String formattedNumber = decimalFormat.format(filesize);

                txt_contains.setText(count + " videos");
                // Shows the total size in human-readable units rather than the grouped byte count.
                txt_totalsize.setText(getFileSize(filesize));

                dialog.show();

                // With the selection now empty, BottomMenuHandlar hides the bottom menu and shows
                // the fab buttons again.
                albumListAdapter.removeSelection();
                BottomMenuHandlar(mContext);
            }
        });
    }


    //******************************* get file size convert ****************************************
    public static String getFileSize(long size) {
        // Zero and negative sizes return "0" with no unit, which also avoids taking log10 of zero.
        if (size <= 0)
            return "0";

        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // The integer part of log base 1024 picks the unit. For example, 1536 gives 1.058, which
        // truncates to 1, and 1536/1024 is shown as "1.5 KB"; 500 gives 0, shown as "500 B".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }


    /**
     * Wraps the path in a File and hands it to deleteFiles, which does the MediaStore work.
     */
    public void deleteSongFromMediaStore(final String path) {
        final File ff = new File(path);

        deleteFiles(ff);
    }

    /**
     * Removes the MediaStore files row whose DATA column matches the file's path, using the
     * application context's resolver so it does not depend on the fragment's activity.
     */
    public void deleteFiles(File hfile) {

        File file = hfile;

        final Context context = AppController.getInstance().getApplicationContext();

        ContentResolver resolver = context.getContentResolver();

        String canonicalPath;
        try {
            // The canonical path resolves links and relative segments; if computing it throws, the
            // absolute path is used instead.
            canonicalPath = file.getCanonicalPath();
        } catch (Exception e) {
            canonicalPath = file.getAbsolutePath();
        }

        // Queries the external volume of the MediaStore files table, which covers media of every
        // type.
        final Uri uri = MediaStore.Files.getContentUri("external");

        // result is the number of rows deleted.
        final int result = resolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});

        // The absolute path is tried only when no row matched and it differs from the canonical
        // path; the count from this second delete is ignored.
        if (result == 0) {
            final String 		absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath))
            {
                resolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{ absolutePath });
                Log.e("TAG", "deleteFiles:--------- "+ absolutePath );
            }

        }
    }


    /**
     * When any group is selected, the bottom menu is shown and the fab buttons are hidden;
     * otherwise the reverse applies.
     */
    public void BottomMenuHandlar(Context mContext) {
        if (albumListAdapter.getSelectedCount() > 0) {
            lin_bottom_menu.setVisibility(View.VISIBLE);
            lin_fab_button.setVisibility(View.GONE);
        } else {
            lin_bottom_menu.setVisibility(View.GONE);
            lin_fab_button.setVisibility(View.VISIBLE);
        }
    }

}
