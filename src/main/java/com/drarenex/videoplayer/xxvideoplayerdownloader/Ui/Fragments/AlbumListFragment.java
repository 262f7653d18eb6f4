/*
 * Shows the video groups in the shared Constant.groups list through an AlbumAdapter in a
 * RecyclerView, and lets the options menu switch between list and grid layouts. onCreateView
 * stores the host activity and then calls initView, which wires the bottom-menu buttons, the
 * adapter, the layout manager and the last-played shortcut. The bottom menu works on the adapter's
 * selection. Select-all toggles every group. Delete asks for confirmation, then removes each
 * selected group's files from the MediaStore and drops the group from Constant.groups. Share opens
 * a properties dialog with the video count and total size. The adapter and animation sit in static
 * fields, so they refer to the most recently created view.
 */
package com.drarenex.videoplayer.xxvideoplayerdownloader.Ui.Fragments;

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
import com.drarenex.videoplayer.xxvideoplayerdownloader.AppController;
import com.drarenex.videoplayer.xxvideoplayerdownloader.Extra.ConnectionDetector;
import com.drarenex.videoplayer.xxvideoplayerdownloader.Extra.Constant;
import com.drarenex.videoplayer.xxvideoplayerdownloader.Extra.preferences;
import com.drarenex.videoplayer.xxvideoplayerdownloader.Model.AlbumDetail;
import com.drarenex.videoplayer.xxvideoplayerdownloader.Model.MediaFileListModel;
import com.drarenex.videoplayer.xxvideoplayerdownloader.Model.Video_Data;
import com.drarenex.videoplayer.xxvideoplayerdownloader.R;
import com.drarenex.videoplayer.xxvideoplayerdownloader.Ui.Activityes.MainActivity;
import com.drarenex.videoplayer.xxvideoplayerdownloader.Ui.Activityes.VideoPlayActivity;
import com.drarenex.videoplayer.xxvideoplayerdownloader.Ui.Adapters.AlbumAdapter;
import com.drarenex.videoplayer.xxvideoplayerdownloader.Utils.Utils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class AlbumListFragment extends Fragment {

    /**
     * Holds this fragment itself, assigned in onCreateView.
     */
    private AlbumListFragment context;
    private Utils utils;
    private RecyclerView album_recyclerview;
    private ArrayList<MediaFileListModel> testAlbumList;
    private boolean mUseBackKey;
    private Context mContext;

    ConnectionDetector cd;
    Boolean isInternetPresent = false;

    private ProgressBar images_loader;
    private LinearLayout noMediaLayout;

    LinearLayout lin_bottom_menu,lin_fab_button,lin_last_play,lin_video_cutter;
    ImageButton menu_allselect,menu_delete,menu_share;

    /**
     * Replaced by each initView call, so static readers always see the adapter of the latest view.
     */
    public static AlbumAdapter albumListAdapter;
    public static Animation startRotateAnimation;

    /**
     * Stores searchData under a key read from the R.string.title resource, resolved through the
     * AppController instance rather than the fragment's own context.
     */
    public static AlbumListFragment setTital(String searchData) {
        AlbumListFragment fragment = new AlbumListFragment();
        Bundle args = new Bundle();
        args.putString(AppController.getInstance().getString(R.string.title), searchData);
        fragment.setArguments(args);
        return fragment;
    }

    public AlbumListFragment() {
    }

    /**
     * Stores the given path in the arguments under the "fragment" key.
     */
    public static AlbumListFragment newInstance(String path) {
        AlbumListFragment albumListFragment = new AlbumListFragment();
        Bundle args = new Bundle();
        args.putString("fragment", path);
        albumListFragment.setArguments(args);
        return albumListFragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_album_list, container, false);

        mUseBackKey = true;
        setHasOptionsMenu(true);
        // Must be assigned before initView, because the adapter, the layout manager and the
        // animation are all built from mContext.
        mContext = getActivity();

        cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();

        context = this;
        utils = new Utils(getActivity());

        initView(v);
        setHasOptionsMenu(true);

        return v;
    }

     private void initView(View v) {

        lin_bottom_menu = v.findViewById(R.id.lin_bottom_menu);
        images_loader = (ProgressBar) v.findViewById(R.id.images_loader);
        noMediaLayout = (LinearLayout) v.findViewById(R.id.noMediaLayout);

        lin_fab_button = v.findViewById(R.id.lin_fab_button);
        lin_last_play=v.findViewById(R.id.lin_last_play);
        lin_video_cutter=v.findViewById(R.id.lin_video_cutter);

        menu_allselect = v.findViewById(R.id.menu_allselect);
        menu_delete = v.findViewById(R.id.menu_delete);
        menu_share = v.findViewById(R.id.menu_share);
         // Needs the three menu buttons found above. It runs before the adapter is created, which
         // works because its listeners only read albumListAdapter when they are clicked.
         onBottomMenuClickEvent();

        album_recyclerview = (RecyclerView) v.findViewById(R.id.album_recyclerview);
        album_recyclerview.setHasFixedSize(true);
        album_recyclerview.setItemViewCacheSize(20);
        album_recyclerview.setDrawingCacheEnabled(true);
        album_recyclerview.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        album_recyclerview.setItemAnimator(new DefaultItemAnimator());

        // The adapter receives the shared Constant.groups list, and the delete handler later hands
        // the shortened list back through AddAll.
        albumListAdapter = new AlbumAdapter(AlbumListFragment.this, mContext, Constant.groups);
        album_recyclerview.setAdapter(albumListAdapter);

        // Starts as a one-column grid; ChangeViewType later swaps between a LinearLayoutManager
        // and a two-column grid.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 1);
        album_recyclerview.setLayoutManager(layoutManager);

         lin_last_play.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {

                 // The last-played position is parsed with Integer.valueOf only when both the
                 // position and group keys are set, so an empty position string is never parsed.
                 if(!preferences.getSettings( mContext,"LAST_POSITON").isEmpty() &&  !preferences.getSettings( mContext,"LAST_GROUP_POSITON").isEmpty()){

                     Intent mIntent = new Intent(mContext, VideoPlayActivity.class);
                     // Integer.valueOf throws NumberFormatException if the stored position is not
                     // a whole number. The activity is started with request code 200.
                     mIntent.putExtra("position",Integer.valueOf(preferences.getSettings( mContext,"LAST_POSITON")));
                     mIntent.putExtra("group",preferences.getSettings( mContext,"LAST_GROUP_POSITON"));
                     mIntent.putExtra("type","lastplay");
                     startActivityForResult(mIntent, 200);
                 }
             }
         });

         startRotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.refresh_animation);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items added by the host activity or other fragments, so only this
        // fragment's menu items are shown.
        menu.clear();
        inflater.inflate(R.menu.menu_album_list_settings, menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the view-type item is handled here; every item is still passed on to the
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
     * toggleItemViewType reports the new mode: true selects a single-column LinearLayoutManager
     * and false a two-column grid. notifyDataSetChanged then rebinds every row so it uses the new
     * item view type.
     */
    public void ChangeViewType(MenuItem item) {
        if (albumListAdapter != null) {
            boolean isSwitched = albumListAdapter.toggleItemViewType();
            RecyclerView.LayoutManager newLayoutManager = isSwitched
                    ? new LinearLayoutManager(getActivity())
                    : new GridLayoutManager(getActivity(), 2);
            album_recyclerview.setLayoutManager(newLayoutManager);
            albumListAdapter.notifyDataSetChanged();
        }
    }

    public void onBottomMenuClickEvent() {

        menu_allselect.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When the selection already covers every group, this acts as deselect-all.
                // Otherwise each index is selected. For example, with 3 groups and 1 selected,
                // indexes 0, 1 and 2 are selected in turn.
                if(albumListAdapter.getSelectedCount() == Constant.groups.size()){
                    albumListAdapter.removeSelection();
                }

                else{
                    for (int i = 0; i < Constant.groups.size(); i++){
                        albumListAdapter.selectView(i, true);

                        // Visibility and the title are rechecked on every iteration. After the
                        // first selectView the count is above zero, so the bottom menu shows, and
                        // the title ends at "3 selected" for three groups.
                        boolean hasCheckedItems = albumListAdapter.getSelectedCount() > 0;
                        if (hasCheckedItems && lin_bottom_menu.getVisibility() == View.GONE) //show the bottom menu
                            lin_bottom_menu.setVisibility(View.VISIBLE );
                        else if (!hasCheckedItems && lin_bottom_menu.getVisibility() == View.VISIBLE)//hide the bottom menu
                            lin_bottom_menu.setVisibility(View.GONE);
                        if(lin_bottom_menu.getVisibility()==View.VISIBLE){
                            MainActivity.tvTital.setText(String.valueOf(albumListAdapter.getSelectedCount()) + " selected");
                        }
                    }
                }
            }
        });

        menu_delete.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

                    alertDialogBuilder.setTitle(" Delete ");
                    alertDialogBuilder.setMessage("Are you sure?");
                    alertDialogBuilder.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // SparseBooleanArray keeps its keys in ascending order, so pos
                                    // lists the selected group indexes from lowest to highest.
                                    SparseBooleanArray selected = albumListAdapter.getSelectedIds();
                                    int[] pos = new int[selected.size()];

                                    StringBuilder stringBuilder = new StringBuilder();
                                    for (int i = 0; i < selected.size(); i++){
                                        if (selected.valueAt(i)){
                                            pos[i] = selected.keyAt(i);
                                            stringBuilder.append(selected.keyAt(i)).append(":");
                                        }
                                    }

                                    // Indexes in pos refer to the list as it was before deleting,
                                    // so they are looked up in this copy while Constant.groups
                                    // shrinks. For example, if groups 1 and 3 of 5 are selected,
                                    // removing group 1 shifts group 3 to index 2 in
                                    // Constant.groups, but temp_array_delete.get(3) still returns
                                    // it.
                                    ArrayList<AlbumDetail> temp_array_delete=new ArrayList<>();
                                    temp_array_delete.addAll(Constant.groups);

                                    for(int z=0;z<pos.length;z++){

                                        try {

                                            // Each path that exists as a regular file has its
                                            // MediaStore row deleted; a missing path only shows a
                                            // toast.
                                            for( int p=0;p<temp_array_delete.get(pos[z]).getPathlist().size();p++){

                                                File mOutPutFile = new File(temp_array_delete.get(pos[z]).getPathlist().get(p).path);
                                                if (mOutPutFile.exists() && mOutPutFile.isFile()) {

                                                    deleteSongFromMediaStore(mOutPutFile.getAbsolutePath());
                                                }
                                                else{
                                                    Toast.makeText(mContext,"not exits ",Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                     }catch (Exception e){
                                            Log.e("TAG", "onClick: errror " +e);
                                        }
                                        // Removal is by object, not index, and runs even when the
                                        // try block failed, so a group whose files threw is still
                                        // dropped from the list.
                                        Constant.groups.remove(temp_array_delete.get(pos[z]));
                                    }

                                    // The adapter gets the shortened list and the bottom menu is
                                    // hidden. The selection is cleared only when some groups
                                    // remain.
                                    albumListAdapter.AddAll(Constant.groups);
                                    lin_bottom_menu.setVisibility(View.GONE);
                                    if(Constant.groups.size()>0){
                                        albumListAdapter.removeSelection();
                                    }
                                }
                            });

                    alertDialogBuilder.setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });


                    AlertDialog alertDialog = alertDialogBuilder.create();

                    alertDialog.show();//showing the dialog

            }
        });

        menu_share.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SparseBooleanArray selected = albumListAdapter.getSelectedIds();
                int[] pos = new int[selected.size()];
                ArrayList<AlbumDetail> temp_array_play=new ArrayList<>();

                StringBuilder stringBuilder = new StringBuilder();

                // Collects the selected group indexes in ascending key order.
                for (int i = 0; i < selected.size(); i++) {
                    if (selected.valueAt(i)) {
                        pos[i] = selected.keyAt(i);
                        stringBuilder.append(selected.keyAt(i)).append(":");
                        temp_array_play.add(Constant.groups.get(i));
                    }
                }

                long totalsize = 0;
                int count_video = 0;
                // Sums every path's size string, parsed with Long.parseLong, and counts the paths.
                // For example, groups with sizes "1024" and "2048", and "512", give totalsize 3584
                // and count_video 3. A size that is not a number throws NumberFormatException.
                for (int i = 0; i < pos.length; i++) {
                    for (int j = 0; j < Constant.groups.get(pos[i]).getPathlist().size(); j++) {
                        totalsize = totalsize + Long.parseLong(Constant.groups.get(pos[i]).getPathlist().get(j).size);

                    }
                    count_video = count_video + Constant.groups.get(pos[i]).getPathlist().size();

                }

                 MaterialDialog dialog=new MaterialDialog.Builder(mContext)
                    .title("Properties")
                    .customView(R.layout.multiselectitem_detail_dialog, true)
                    .positiveText("Ok")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        }
                    }).build();

                 dialog.getActionButton(DialogAction.POSITIVE);

                   // The dialog is built with the custom layout, so findViewById reaches that
                   // layout's text views before the dialog is shown.
                   TextView txt_contains = (TextView) dialog.findViewById(R.id.contain_name);
                   TextView txt_totalsize = (TextView) dialog.findViewById(R.id.totalsize_name);
                   String ts = new DecimalFormat("###,###,###").format(totalsize);
                   txt_contains.setText(String.valueOf(count_video) + " videos");
                   // Shows the size with getFileSize; 3584 bytes becomes "3.5 KB".
                   txt_totalsize.setText(getFileSize(totalsize));

                 dialog.show();

                 // Clearing the selection brings the count to zero, so BottomMenuHandlar hides the
                 // bottom menu and shows the fab bar again.
                 albumListAdapter.removeSelection();
                BottomMenuHandlar(mContext);
            }

        });

    }

    /**
     * digitGroups is the whole part of log base 1024 of size and picks both the divisor and the
     * unit. For example, 1,500,000 gives log10 6.18 / 3.01 = 2, then 1,500,000 / 1,048,576 = 1.43,
     * shown as "1.4 MB". A zero or negative size returns "0" with no unit.
     */
    public static String getFileSize(long size) {
        if (size <= 0)
            return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

     /**
      * Wraps the path in a File and hands it to deleteFiles, which works only on MediaStore rows.
      */
     public void deleteSongFromMediaStore(final String songPath) {

        java.io.File ff = new java.io.File(songPath);
        deleteFiles(ff);
    }

     /**
      * Uses the application context's ContentResolver, so it does not depend on the fragment's
      * activity being attached. It deletes rows in the external Files table whose DATA column
      * equals the canonical path, falling back to the absolute path if canonicalisation throws.
      */
     public void deleteFiles(java.io.File hfile) {
         File file=hfile;
        final Context context = AppController.getInstance().getApplicationContext();
        final ContentResolver resolver = context.getContentResolver();

        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (Exception e) {
            canonicalPath = file.getAbsolutePath();
        }
        final Uri uri = MediaStore.Files.getContentUri("external");
        final int result = resolver.delete(uri,
               MediaStore.Files.FileColumns.DATA + "=?", new String[] {canonicalPath});
        // retry with the absolute path when no MediaStore row matched the canonical one
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            // The second delete is skipped when both paths are equal, since it would match the
            // same rows as the first.
            if (!absolutePath.equals(canonicalPath)) {
               int i=  resolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});

                Log.e("TAG", "deleteFiles:--------- "+ absolutePath );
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
     * While anything is selected, the bottom action menu replaces the fab bar; with nothing
     * selected it is the reverse.
     */
    public void BottomMenuHandlar(Context mActivity) {

        if (albumListAdapter.getSelectedCount() > 0) {
            lin_bottom_menu.setVisibility(View.VISIBLE);
            lin_fab_button.setVisibility(View.GONE);
        } else {
            lin_bottom_menu.setVisibility(View.GONE);
            lin_fab_button.setVisibility(View.VISIBLE);
        }

    }

}
