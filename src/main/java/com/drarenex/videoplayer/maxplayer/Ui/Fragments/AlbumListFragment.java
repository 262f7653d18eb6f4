/*
 * Shows the video albums held in the shared Constant.groups list in a RecyclerView through a
 * static AlbumAdapter, with multi-select actions in a bottom menu. onCreateView stores the host
 * activity as a Context and then calls initView. initView finds the views, wires the bottom-menu
 * buttons and the last-played shortcut, and installs the adapter with a one-column grid.
 * Select-all toggles the selection over every album. Delete asks for confirmation, removes each
 * selected album's existing files from MediaStore and drops the album from Constant.groups; the
 * properties button sums video counts and byte sizes into a dialog. The selected count decides
 * whether the bottom menu or the floating buttons show, and the options menu switches between list
 * and grid layouts.
 */
package com.drarenex.videoplayer.maxplayer.Ui.Fragments;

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
import com.drarenex.videoplayer.maxplayer.AppController;
import com.drarenex.videoplayer.maxplayer.Extra.ConnectionDetector;
import com.drarenex.videoplayer.maxplayer.Extra.Constant;
import com.drarenex.videoplayer.maxplayer.Extra.preferences;
import com.drarenex.videoplayer.maxplayer.Model.AlbumDetail;
import com.drarenex.videoplayer.maxplayer.Model.MediaFileListModel;
import com.drarenex.videoplayer.maxplayer.Model.Video_Data;
import com.drarenex.videoplayer.maxplayer.R;
import com.drarenex.videoplayer.maxplayer.Ui.Activityes.MainActivity;
import com.drarenex.videoplayer.maxplayer.Ui.Activityes.VideoPlayActivity;
import com.drarenex.videoplayer.maxplayer.Ui.Adapters.AlbumAdapter;
import com.drarenex.videoplayer.maxplayer.Utils.Utils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class AlbumListFragment extends Fragment {

    /**
     * Refers to this fragment itself, assigned in onCreateView.
     */
    private AlbumListFragment context;

    /**
     * Static, so the one adapter can be reached from outside this fragment; each initView call
     * replaces it.
     */
    public static AlbumAdapter albumListAdapter;
    private RecyclerView album_recyclerview;
    private ProgressBar images_loader;
    private LinearLayout noMediaLayout;

    /**
     * Host activity used as a Context; it is set in onCreateView before initView, which needs it
     * for the adapter, layout manager and animation.
     */
    private Context mContext;

    private boolean mUseBackKey;

    private Utils utils;

    LinearLayout lin_last_play;
    LinearLayout lin_video_cutter;
    LinearLayout lin_bottom_menu;
    LinearLayout lin_fab_button;
    ImageButton menu_allselect,menu_delete, menu_share;

    ConnectionDetector cd;
    /**
     * Connectivity is checked once in onCreateView and not refreshed afterwards.
     */
    Boolean isInternetPresent = false;
    private ArrayList<MediaFileListModel> testAlbumList;
    /**
     * Static rotation animation loaded from R.anim.refresh_animation at the end of initView; it
     * stays null until a view has been created.
     */
    public static Animation startRotateAnimation;

    /**
     * Builds an instance whose arguments hold searchData under the key given by the R.string.title
     * text, resolved through the AppController singleton.
     */
    public static AlbumListFragment setTital(String searchData) {
        AlbumListFragment pho = new AlbumListFragment();
        Bundle args = new Bundle();
        args.putString(AppController.getInstance().getString(R.string.title), searchData);
        pho.setArguments(args);
        return pho;
    }



    /**
     * Builds an instance with text stored under the argument key "fragment".
     */
    public static AlbumListFragment newInstance(String text) {
        AlbumListFragment f = new AlbumListFragment();
        Bundle b = new Bundle();
        b.putString("fragment", text);

        f.setArguments(b);

        return f;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_album_list, container, false);

        mUseBackKey = true;

        setHasOptionsMenu(true);
        mContext = (Context) getActivity();
        cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();
        context = this;
        utils = new Utils(getActivity());

        // Must follow the assignment of mContext, because initView builds the adapter, layout
        // manager and animation from it.
        initView(view);

        setHasOptionsMenu(true);

        return view;
    }


    private void initView(View view) {
        lin_bottom_menu = view.findViewById(R.id.lin_bottom_menu);
        images_loader = (ProgressBar) view.findViewById(R.id.images_loader);
        noMediaLayout = (LinearLayout) view.findViewById(R.id.noMediaLayout);
        lin_fab_button = view.findViewById(R.id.lin_fab_button);
        lin_last_play = view.findViewById(R.id.lin_last_play);
        lin_video_cutter = view.findViewById(R.id.lin_video_cutter);
        menu_allselect = view.findViewById(R.id.menu_allselect);
        menu_delete = view.findViewById(R.id.menu_delete);
        menu_share = view.findViewById(R.id.menu_share);
        // Runs only after the three menu buttons have been found, because it sets their click
        // listeners.
        onBottomMenuClickEvent();
        album_recyclerview = (RecyclerView) view.findViewById(R.id.album_recyclerview);
        // Keeps up to 20 off-screen item views ready for reuse, and draws rows through a
        // high-quality drawing cache.
        album_recyclerview.setHasFixedSize(true);
        album_recyclerview.setItemViewCacheSize(20);
        album_recyclerview.setDrawingCacheEnabled(true);
        album_recyclerview.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        album_recyclerview.setItemAnimator(new DefaultItemAnimator());
        // The adapter receives this fragment and the shared Constant.groups album list.
        albumListAdapter = new AlbumAdapter(this,mContext, Constant.groups);
        album_recyclerview.setAdapter(albumListAdapter);
        // Starts as a one-column grid; ChangeViewType later swaps between a linear list and a
        // two-column grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
        album_recyclerview.setLayoutManager(gridLayoutManager);

        lin_last_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both stored keys must be non-empty to go on, as LAST_POSITON is parsed with
                // Integer.valueOf.
                if (!preferences.getSettings(mContext, "LAST_POSITON").isEmpty() && !preferences.getSettings(mContext, "LAST_GROUP_POSITON").isEmpty()) {
                    // Request code 200 identifies this launch in a result callback; the group is
                    // passed on as the stored string, unparsed.
                    Intent intPlay = new Intent(mContext, VideoPlayActivity.class);
                    intPlay.putExtra("position", Integer.valueOf(preferences.getSettings(mContext, "LAST_POSITON")));
                    intPlay.putExtra("group", preferences.getSettings(mContext, "LAST_GROUP_POSITON"));
                    intPlay.putExtra("type", "lastplay");
                    startActivityForResult(intPlay, 200);
                }
            }
        });
        //get animation
        startRotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.refresh_animation);
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears items already in the menu so only this fragment's settings menu is shown.
        menu.clear();
        inflater.inflate(R.menu.menu_album_list_settings, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the view-type item is handled here, and every item is still passed on to the
        // superclass.
        if (item.getItemId() == R.id.action_viewtype) {
            ChangeViewType(item);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }


    /**
     * toggleItemViewType reports the new mode: true gives a vertical LinearLayoutManager, false a
     * two-column GridLayoutManager, and notifyDataSetChanged rebinds the rows for it. Nothing
     * happens while no adapter exists.
     */
    public void ChangeViewType(MenuItem item) {
        if (albumListAdapter != null) {
            boolean isSwitched = albumListAdapter.toggleItemViewType();
            album_recyclerview.setLayoutManager(
                    isSwitched ? new LinearLayoutManager(getActivity()) : new GridLayoutManager(getActivity(), 2));
            albumListAdapter.notifyDataSetChanged();
        }
    }
    public void onBottomMenuClickEvent(){
        menu_allselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When every album is already selected, a press clears the selection; otherwise
                // each index is selected in turn. Example: with 3 albums and 1 selected, indexes 0
                // to 2 are selected and the title ends at "3 selected".
                if (albumListAdapter.getSelectedCount() == Constant.groups.size()){
                    albumListAdapter.removeSelection();
                }else {
                    for (int i = 0; i < Constant.groups.size(); i++){
                        albumListAdapter.selectView(i,true);

                        // Visibility and title are refreshed after each selectView, so the bottom
                        // menu appears on the first pass.
                        boolean hasCheckedItems = albumListAdapter.getSelectedCount() > 0;

                        if (hasCheckedItems && lin_bottom_menu.getVisibility() == View.GONE) {
                            // show the bottom menu if items are checked and it is hidden
                            lin_bottom_menu.setVisibility(View.VISIBLE);
                        } else if (!hasCheckedItems && lin_bottom_menu.getVisibility() == View.VISIBLE) {
                            // hide it if no item is checked
                            lin_bottom_menu.setVisibility(View.GONE);
                        }
                        // and update the title with the selection count
                        if (lin_bottom_menu.getVisibility() == View.VISIBLE) {

                            // Writes the running count into the static MainActivity.tvTital view.
                            MainActivity.tvTital.setText( String.valueOf(albumListAdapter.getSelectedCount())+ " selected");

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

                                // Selected album indexes are taken from the keys of the adapter's
                                // SparseBooleanArray.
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

                                // Albums are removed from Constant.groups by object below; this
                                // copy keeps the saved indexes pointing at the same albums while
                                // the shared list shrinks. Example: with indexes 0 and 1 selected,
                                // after the first removal index 1 of Constant.groups would be a
                                // different album, but in the copy it is still the second one.
                                ArrayList<AlbumDetail> albumDetails = new ArrayList<AlbumDetail>();
                                albumDetails.addAll(Constant.groups);



                                for (int i = 0; i < position.length; i++) {
                                    // An exception while walking one album's paths is logged, and
                                    // that album is still removed from Constant.groups.
                                    try {
                                        for (int j = 0; j < albumDetails.get(position[i]).getPathlist().size(); j++) {
                                            File mOutPutFile = new File(albumDetails.get(position[i]).getPathlist().get(j).path);
                                            // Only existing regular files are passed on to the
                                            // MediaStore removal; a toast is shown for each other
                                            // path.
                                            if (mOutPutFile.exists() && mOutPutFile.isFile()) {
                                                deleteSongFromMediaStore(mOutPutFile.getAbsolutePath());
                                            } else {
                                                Toast.makeText(mContext, "not exits ", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }   catch (Exception e){
                                        Log.e("TAG", "onClick: errror "+ e);
                                    }
                                    Constant.groups.remove(albumDetails.get(position[i]));

                                }
                                // refresh the adapter with the remaining albums
                                albumListAdapter.AddAll(Constant.groups);
                                // The bottom menu is hidden after deletion, and the selection is
                                // cleared only while albums remain.
                                lin_bottom_menu.setVisibility(View.GONE);
                                if (Constant.groups.size() > 0){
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
        menu_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Totals the video count and byte size of the selected albums, shows them in a
                // properties dialog, then clears the selection.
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

                long size = 0;
                int videos = 0;
                // Each path's size string is parsed as a long and summed; a non-numeric value
                // makes Long.parseLong throw NumberFormatException. Example: albums with 2 and 3
                // videos give videos = 5.
                for (int i = 0; i< position.length; i++){
                    for (int j=0;j<Constant.groups.get(position[i]).getPathlist().size();j++){
                        size+= Long.parseLong(Constant.groups.get(position[i]).getPathlist().get(j).size);
                    }
                    videos= videos+ (Constant.groups.get(position[i]).getPathlist().size()) ;
                }
                /*default setup dialog*/
                MaterialDialog dialog = new MaterialDialog.Builder(mContext)
                        .title("Properties")
                        .customView(R.layout.multiselectitem_detail_dialog, true)
                        .positiveText("Ok")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            }
                        })
                        .build();
                View positive = dialog.getActionButton(DialogAction.POSITIVE);
                TextView txt_contains = (TextView) dialog.findViewById(R.id.contain_name);
                TextView txt_totalsize = (TextView) dialog.findViewById(R.id.totalsize_name);
                DecimalFormat formatter = new DecimalFormat("###,###,###");
                String yourFormattedString = formatter.format(size);
                txt_contains.setText(String.valueOf(videos) + " videos" );
                // The size comes from getFileSize, so 1536 bytes shows as "1.5 KB".
                txt_totalsize.setText(getFileSize(size));
                dialog.show();

                // The selection is cleared once the dialog is open, and BottomMenuHandlar then
                // sets both menus from the new selected count.
                albumListAdapter.removeSelection();
                BottomMenuHandlar(mContext);
            }
        });
    }
    /**
     * Picks the unit from the base-1024 logarithm of the size. Example: 1536 gives
     * log10(1536)/log10(1024) ≈ 1.06, truncated to 1, so 1536/1024 = 1.5 and "1.5 KB"; 500 gives 0
     * and "500 B". Sizes of zero or below return "0" before the logarithm is taken.
     */
    public static String getFileSize(long size) {
        if (size <= 0)
            return "0";
        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Wraps the path in a File and hands it to deleteFiles, which removes rows through the
     * ContentResolver; no File.delete is called in this code.
     */
    public void deleteSongFromMediaStore(final String path) {

        final File file = new File(path);
        deleteFiles(file);
    }
    public void deleteFiles(File file) {
        /**
         * Removes the MediaStore entry by the file's canonical path; if nothing was removed,
         * tries again with the absolute path when it differs.
         */
        Context context = AppController.getInstance().getApplicationContext();
        // Uses the application context from AppController rather than this fragment's context.
        ContentResolver contentResolver = context.getContentResolver();
        String canonicalPath;
        try {
            // getCanonicalPath can throw IOException, in which case the absolute path is used
            // instead.
            canonicalPath = file.getCanonicalPath();
        }
        catch (Exception e) {
            canonicalPath = file.getAbsolutePath();
        }
        // Files URI of the "external" volume, matching rows of any media type by the path in their
        // DATA column.
        Uri uri = MediaStore.Files.getContentUri("external");
        // delete returns the number of rows removed; 0 means no row held the canonical path.
        int result = contentResolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?",
                new String[]{canonicalPath});

        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?",
                        new String[]{absolutePath});

                Log.e("TAG", "deleteFiles:--------- "+ absolutePath);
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
     * The bottom menu shows and the floating buttons hide when the adapter's selected count is
     * above zero, and the reverse otherwise.
     */
    public void BottomMenuHandlar(Context mContext){
        if (albumListAdapter.getSelectedCount() > 0){
            lin_bottom_menu.setVisibility(View.VISIBLE);
            lin_fab_button.setVisibility(View.GONE);
        }
        else {
            lin_bottom_menu.setVisibility(View.GONE);
            lin_fab_button.setVisibility(View.VISIBLE);
        }
    }
}
