/*
 * Shows the album groups held in the shared static list Constant.groups as a RecyclerView driven
 * by AlbumAdapter, and runs the multi-select actions of a bottom menu on them. The select-all
 * button toggles the whole selection, delete removes each selected album's files from the
 * MediaStore and from Constant.groups, and share opens a properties dialog with the video count
 * and total size. A "last play" button reopens VideoPlayActivity from positions saved in
 * preferences. The adapter and the refresh animation sit in public static fields, so each
 * onCreateView replaces what other classes see there.
 */
package com.drarenex.videoplayer.allvideoplayer.Ui.Fragments;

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
import com.drarenex.videoplayer.allvideoplayer.AppController;
import com.drarenex.videoplayer.allvideoplayer.Extra.ConnectionDetector;
import com.drarenex.videoplayer.allvideoplayer.Extra.Constant;
import com.drarenex.videoplayer.allvideoplayer.Extra.preferences;
import com.drarenex.videoplayer.allvideoplayer.Model.AlbumDetail;
import com.drarenex.videoplayer.allvideoplayer.Model.MediaFileListModel;
import com.drarenex.videoplayer.allvideoplayer.Model.Video_Data;
import com.drarenex.videoplayer.allvideoplayer.R;
import com.drarenex.videoplayer.allvideoplayer.Ui.Activityes.MainActivity;
import com.drarenex.videoplayer.allvideoplayer.Ui.Activityes.VideoPlayActivity;
import com.drarenex.videoplayer.allvideoplayer.Ui.Adapters.AlbumAdapter;
import com.drarenex.videoplayer.allvideoplayer.Utils.Utils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class AlbumListFragment extends Fragment {

    private Context mContext;
    private RecyclerView album_recyclerview;
    /**
     * Holds this fragment itself; it is set in onCreateView.
     */
    private AlbumListFragment context;
    private ProgressBar images_loader;
    private LinearLayout noMediaLayout;
    ImageButton menu_allselect, menu_delete,  menu_share;
    LinearLayout lin_bottom_menu,lin_fab_button,lin_last_play,lin_video_cutter;
    private ArrayList<MediaFileListModel> testAlbumList;
    /**
     * Static and reassigned on every initView, so it always points at the adapter of the most
     * recently created view.
     */
    public static AlbumAdapter albumListAdapter;
    private Utils utils;
    /**
     * Loaded at the end of initView from R.anim.refresh_animation; it stays null until a view has
     * been created.
     */
    public static Animation startRotateAnimation;
    ConnectionDetector cd;
    /**
     * Sampled once in onCreateView and not refreshed afterwards.
     */
    Boolean isInternetPresent = false;
    private boolean mUseBackKey;
    /**
     * Stores searchData in the arguments under the key read from the string resource
     * R.string.title.
     */
    public static AlbumListFragment setTital(String searchData) {
        AlbumListFragment fragment = new AlbumListFragment();
        Bundle args = new Bundle();
        args.putString(AppController.getInstance().getString(R.string.title), searchData);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Stores param1 in the arguments under the literal key "fragment".
     */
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
        // mContext is the hosting activity; initView and the click handlers use it for dialogs,
        // toasts and intents.
        mContext = getActivity();
        cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();
        context=this;
        utils=new Utils(getActivity());
        // initView must run after mContext is set, because it builds the adapter, layout manager
        // and animation from it.
        initView(view);
        setHasOptionsMenu(true);
        return view;
    }
    private void initView(View view) {
        lin_bottom_menu= (LinearLayout) view.findViewById(R.id.lin_bottom_menu);

        images_loader = (ProgressBar) view.findViewById(R.id.images_loader);
        noMediaLayout = (LinearLayout) view.findViewById(R.id.noMediaLayout);
        lin_fab_button= (LinearLayout) view.findViewById(R.id.lin_fab_button);
        lin_last_play= (LinearLayout) view.findViewById(R.id.lin_last_play);
        lin_video_cutter= (LinearLayout) view.findViewById(R.id.lin_video_cutter);
        menu_allselect = (ImageButton) view.findViewById(R.id.menu_allselect);
        menu_delete = (ImageButton) view.findViewById(R.id.menu_delete);
        menu_share = (ImageButton) view.findViewById(R.id.menu_share);

        // Must run after the three ImageButtons are looked up above; otherwise the listener setup
        // would dereference null views.
        onBottomMenuClickEvent();

        album_recyclerview = (RecyclerView) view.findViewById(R.id.album_recyclerview);
        // Fixed size tells the RecyclerView that adapter changes never resize it, and the cache
        // keeps up to 20 off-screen item views ready for reuse.
        album_recyclerview.setHasFixedSize(true);
        album_recyclerview.setItemViewCacheSize(20);
        album_recyclerview.setDrawingCacheEnabled(true);
        album_recyclerview.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        album_recyclerview.setItemAnimator(new DefaultItemAnimator());
        // The adapter receives the shared Constant.groups list, the same list the delete handler
        // later edits.
        albumListAdapter = new AlbumAdapter(this,mContext,Constant.groups);
        album_recyclerview.setAdapter(albumListAdapter);
        // The list starts as a one-column grid; ChangeViewType later swaps between a linear list
        // and a two-column grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
        album_recyclerview.setLayoutManager(gridLayoutManager);

        lin_last_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Launches only when both saved values are non-empty, so LAST_POSITON can be
                // parsed by Integer.valueOf.
                if (!preferences.getSettings(mContext, "LAST_POSITON").isEmpty() && !preferences.getSettings(mContext, "LAST_GROUP_POSITON").isEmpty()) {
                    Intent intent = new Intent(mContext, VideoPlayActivity.class);
                    intent.putExtra("position", Integer.valueOf(preferences.getSettings(mContext, "LAST_POSITON")));
                    intent.putExtra("group", preferences.getSettings(mContext, "LAST_GROUP_POSITON"));
                    intent.putExtra("type", "lastplay");
                    // Request code 200 marks the result coming back from the last-play launch.
                    startActivityForResult(intent, 200);
                }
            }
        });

        startRotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.refresh_animation);
    }

    @Override
    public void onCreateOptionsMenu( Menu menu,  MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first means items already in the menu are dropped, so this fragment's menu
        // replaces them instead of adding to them.
        menu.clear();
        inflater.inflate(R.menu.menu_album_list_settings, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

         if(item.getItemId() == R.id.action_viewtype) {
            this.ChangeViewType(item);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }




    /**
     * The adapter's toggle returns which mode is now active: true gives a LinearLayoutManager and
     * false a two-column grid. notifyDataSetChanged then rebinds every row in the new layout.
     */
    public void ChangeViewType(MenuItem item){
        if(this.albumListAdapter != null) {
            boolean isSwitched = this.albumListAdapter.toggleItemViewType();
            this.album_recyclerview.setLayoutManager(isSwitched ?
                    new LinearLayoutManager(this.getActivity()) :
                    new GridLayoutManager(this.getActivity(), 2));
            this.albumListAdapter.notifyDataSetChanged();
        }
    }
    public void onBottomMenuClickEvent() {
        menu_allselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When every album is already selected, a second press clears the selection
                // instead of selecting again.
                if (albumListAdapter.getSelectedCount() == Constant.groups.size()) {
                    albumListAdapter.removeSelection();
                } else {
                    // Each index is selected one at a time, and after each one the bottom menu and
                    // the title count are updated. With three albums the title ends as "3
                    // selected".
                    for (int i = 0; i < Constant.groups.size(); i++) {
                        albumListAdapter.selectView(i, true);
                        boolean hasCheckedItems;
                        if (albumListAdapter.getSelectedCount() > 0) {
                            hasCheckedItems = true;
                        } else {
                            hasCheckedItems = false;
                        }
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
        menu_delete.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion runs only after the user confirms with "Yes"; "No" just cancels the
                // dialog.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                alertDialogBuilder.setTitle(" Delete ");
                alertDialogBuilder.setMessage("Are you sure?");
                alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int id) {

                        SparseBooleanArray selected = albumListAdapter.getSelectedIds();
                        // The array is sized from every entry in the sparse array, but a slot is
                        // filled only for keys whose value is true.
                        int[] position = new int[selected.size()];
                        StringBuilder message = new StringBuilder();
                        for (int i = 0; i < selected.size(); i++) {
                            if (selected.valueAt(i)) {
                                position[i] = selected.keyAt(i);
                                message.append(selected.keyAt(i)).append(":");
                            }
                        }
                        // Snapshot of the albums so removals below don't shift the selected positions
                        ArrayList<AlbumDetail> albumDetails = new ArrayList<>();
                        albumDetails.addAll(Constant.groups);
                        for (int i = 0; i < position.length; i++) {
                            try {
                                // Walks every video path of the album. If any step throws, the
                                // rest of that album's paths are skipped and the error is logged,
                                // but the album is still removed below.
                                for (int j = 0; j < albumDetails.get(position[i]).getPathlist().size(); j++) {
                                    File mOutPutFile = new File(albumDetails.get(position[i]).getPathlist().get(j).path);
                                    // Only existing regular files reach MediaStore deletion; each
                                    // missing or non-file path shows a short toast.
                                    if (mOutPutFile.exists() && mOutPutFile.isFile()) {
                                        deleteSongFromMediaStore(mOutPutFile.getAbsolutePath());

                                    } else {
                                        Toast.makeText(mContext, "not exits ", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (Exception e) {
                                Log.e("TAG", "onClick: errror " + e);
                            }
                            // Removing by object rather than by index keeps the later positions,
                            // which come from the snapshot, pointing at the right albums.
                            Constant.groups.remove(albumDetails.get(position[i]));
                        }

                        // The adapter is reloaded from the shrunken list. The selection is cleared
                        // only while albums remain.
                        albumListAdapter.AddAll(Constant.groups);
                        lin_bottom_menu.setVisibility(View.GONE);
                        if (Constant.groups.size() > 0)
                            albumListAdapter.removeSelection();
                    }
                });

                alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int id) {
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
                int[] position = new int[selected.size()];
                ArrayList<AlbumDetail> temp_array_play = new ArrayList<>();
                StringBuilder message = new StringBuilder();
                long filesize=0;
                int count=0;
                for (int i = 0; i < selected.size(); i++) {
                    if (selected.valueAt(i)) {
                        position[i] = selected.keyAt(i);
                        message.append(selected.keyAt(i)).append(":");
                        // The album is taken from the list by the loop index i of the sparse
                        // array.
                        temp_array_play.add(Constant.groups.get(i));

                    }
                }
                for (int i = 0; i < position.length; i++) {
                    for(int j=0;j<Constant.groups.get(position[i]).getPathlist().size();j++) {
                        // Each video's size is stored as a string and must parse as a long;
                        // otherwise parseLong throws and the dialog never opens.
                        filesize = filesize + Long.parseLong(Constant.groups.get(position[i]).getPathlist().get(j).size);
                    }
                    // count is the total number of videos across the selected albums. For example,
                    // albums with 2 and 3 videos give "5 videos".
                    count=count+Constant.groups.get(position[i]).getPathlist().size();
                }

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

                TextView txt_contains=(TextView) dialog.findViewById(R.id.contain_name);
                TextView txt_totalsize=(TextView) dialog.findViewById(R.id.totalsize_name);

                DecimalFormat df = new DecimalFormat("###,###,###");
                String stfilesize = df.format(filesize);
                txt_contains.setText(String.valueOf(count)+" videos");
                // The byte total is shown in human units through getFileSize.
                txt_totalsize.setText(getFileSize(filesize));

                dialog.show();
                // After the dialog opens, the selection is cleared, so BottomMenuHandlar sees a
                // count of 0, hides the bottom menu and shows the fab row again.
                albumListAdapter.removeSelection();
                BottomMenuHandlar(mContext);
            }
        });
    }


    /**
     * Non-positive sizes give "0". Otherwise the unit index is floor(log10(size)/log10(1024)). For
     * 1536 bytes that is 1, and 1536/1024 formats as "1.5 KB". For 500 bytes it is 0, giving "500
     * B". The units array ends at TB, so index 4 is the largest it holds.
     */
    public static String getFileSize(long size) {
        if (size <= 0)
            return "0";
        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }
  /**
   * Only wraps the path in a File and hands it to deleteFiles.
   */
  public void deleteSongFromMediaStore(String path) {
        File ff=new File(path);
     deleteFiles(ff);
    }
    /**
     * Removes the MediaStore rows whose DATA column equals the file's path. It tries the canonical
     * path first and uses the absolute path when canonicalisation throws.
     */
    public void deleteFiles(File hfile) {
        File file=hfile;
        Context context=AppController.getInstance().getApplicationContext();
        final ContentResolver resolver = context.getContentResolver();
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (Exception e) {
            canonicalPath = file.getAbsolutePath();
        }
        // The "external" Files URI covers every media type on external storage, so video rows
        // match here too.
        final Uri uri = MediaStore.Files.getContentUri("external");
        final int result = resolver.delete(uri,
                MediaStore.Files
                        .FileColumns.DATA + "=?", new String[]{
                        canonicalPath}
        );
        // When no row matched the canonical path and the absolute path differs, for example
        // because of a symlink, it retries with the absolute path.
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                resolver.delete(uri, MediaStore.Files
                        .FileColumns.DATA + "=?", new String[]{
                        absolutePath}
                );
                Log.e("TAG", "deleteFiles:--------- "+absolutePath);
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
     * Shows the bottom menu and hides the fab row while anything is selected, and does the reverse
     * when the selection is empty.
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
