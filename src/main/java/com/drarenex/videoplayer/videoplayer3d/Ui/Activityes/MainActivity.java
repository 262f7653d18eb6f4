/*
 * Home screen of a video player. It builds a toolbar with a search box and asks for storage and
 * phone-state access. Once access is granted it creates a VideoListManagerImpl that reports back
 * through bindVideoList and onVideoListUpdate. onVideoListUpdate restores the video collections
 * from their backups and calls fetchFolderList. fetchFolderList turns the folder map into
 * AlbumDetail entries in Constant.groups, fills the ViewPager with a videos tab and a folders tab,
 * and attaches the search adapter. Search picks and the last-played button both start
 * VideoPlayActivity with request code 200, and static comparators supply sort orders for video and
 * folder lists.
 */
package com.drarenex.videoplayer.videoplayer3d.Ui.Activityes;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.veltenor.FllickerAdsLibrary;
import com.drarenex.videoplayer.videoplayer3d.Advertize.LoadAds;
import com.drarenex.videoplayer.videoplayer3d.Extra.ConnectionDetector;
import com.drarenex.videoplayer.videoplayer3d.Extra.Constant;
import com.drarenex.videoplayer.videoplayer3d.Extra.PreferenceHelper;
import com.drarenex.videoplayer.videoplayer3d.Extra.preferences;
import com.drarenex.videoplayer.videoplayer3d.Model.AlbumDetail;
import com.drarenex.videoplayer.videoplayer3d.Model.Video_Data;
import com.drarenex.videoplayer.videoplayer3d.Model.Video_Folder_Data;
import com.drarenex.videoplayer.videoplayer3d.R;
import com.drarenex.videoplayer.videoplayer3d.RatingDialog;
import com.drarenex.videoplayer.videoplayer3d.Ui.Adapters.Search_Adapter;
import com.drarenex.videoplayer.videoplayer3d.Ui.BaseActivity;
import com.drarenex.videoplayer.videoplayer3d.Ui.Fragments.AlbumListFragment;
import com.drarenex.videoplayer.videoplayer3d.Ui.Fragments.VideoListFragment;
import com.drarenex.videoplayer.videoplayer3d.Utils.FolderListGenerator;
import com.drarenex.videoplayer.videoplayer3d.newMethord.VideoListFragmentInterface;
import com.drarenex.videoplayer.videoplayer3d.newMethord.VideoListInfo;
import com.drarenex.videoplayer.videoplayer3d.newMethord.VideoListManager;
import com.drarenex.videoplayer.videoplayer3d.newMethord.VideoListManagerImpl;
import com.drarenex.videoplayer.videoplayer3d.widgets.ClearableAutoCompleteTextView;
import com.drarenex.videoplayer.videoplayer3d.widgets.CustomTextView;

import io.fabric.sdk.android.Fabric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The activity is both the fragment callback target and the manager's listener, so the list
 * manager drives all list and tab building through the callbacks below.
 */
public class MainActivity extends BaseActivity implements VideoListFragmentInterface, VideoListManager.VideoListManagerListener {

    /**
     * Refreshed in onCreate and again each time an OK button in the connection or remove-ad
     * dialogs is pressed.
     */
    ConnectionDetector cd;
    boolean isInterNet = false;
    /**
     * Rebuilt from the folder map's keys in bindVideoList and in fetchFolderList, so it always
     * matches the latest VideoListInfo.
     */
    ArrayList<String> mFolderNames = new ArrayList<>();
    /**
     * Every video across all folders, flattened in fetchFolderList; it is the source list handed
     * to the search adapter.
     */
    ArrayList<Video_Data> allvideodata = new ArrayList<Video_Data>();

    /**
     * Static, so the value is shared by every instance; it becomes false once the remove-ad dialog
     * is confirmed while online, and NetNotConnected opens that dialog only while it is false.
     */
    public static boolean isAdDisplay = true;
    Context mContext;
    public ViewPager viewPager;
    private Toolbar toolbar;
    public ImageView iv_SearchView;
    public ClearableAutoCompleteTextView searchBox;
    private TabLayout tabLayout;
    ImageView iv_gift;
    LinearLayout lin_bottom_menu, lin_last_play,lin_fab_button;
    ImageButton menu_allselect, menu_delete, menu_share;
    /**
     * Static, and assigned only in setToolbarData.
     */
    public static CustomTextView tvTital;
    Search_Adapter search_adapter;

    private ProgressBar images_loader;
    private LinearLayout noMediaLayout;
    /**
     * Both lists are created in Init; temp_arraylist is reused as the playlist sent to the player
     * when a search result is picked.
     */
    ArrayList<Video_Data> allFileDatas, temp_arraylist;
    //-------------- new methord Veriable
    VideoListInfo mVideoListInfo;
    /**
     * Created only when the permissions are granted, from isStoragePermissionGranted or
     * onRequestPermissionsResult, and each creation registers this activity as its listener.
     */
    VideoListManagerImpl mVideoListManagerImpl;

    /**
     * Looks up the toolbar views and installs the toolbar as the action bar, so it must run after
     * setContentView. isBackButton only decides whether the up arrow starts out visible.
     */
    @Override
    public void setToolbarData(int tital, boolean isBackButton) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTital = (CustomTextView) toolbar.findViewById(R.id.tv_tital);
        iv_gift = (ImageView) toolbar.findViewById(R.id.iv_gift);
        tvTital.setText(getResources().getString(tital));

        setSupportActionBar(toolbar);

        iv_SearchView = (ImageView) toolbar.findViewById(R.id.search_icon);
        searchBox = (ClearableAutoCompleteTextView) toolbar.findViewById(R.id.search_box);
        // The box stays hidden until the search icon calls toggleSearch(false).
        searchBox.setVisibility(View.GONE);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        if (isBackButton) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } else {
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        iv_SearchView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                toggleSearch(false);
            }
        });

        // A long press closes search; returning false leaves the event unconsumed, so the widget's
        // own long-click handling still runs.
        searchBox.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                toggleSearch(true);
                return false;
            }
        });

        // position indexes search_adapter.allFileDatas, the adapter's list, not this activity's
        // allFileDatas field.
        searchBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("positionofsearch", String.valueOf(allFileDatas));
                search_adapter.getFilter();
                Video_Data vd = search_adapter.allFileDatas.get(position);

                // The playlist is rebuilt from scratch: the picked video first, then each video
                // that appears more than once in search_adapter.getAll(), which is why "pos" is 0.
                temp_arraylist.clear();
                temp_arraylist.add(vd);
                temp_arraylist.addAll(findDuplicates(search_adapter.getAll()));


                Intent intent = new Intent(MainActivity.this, VideoPlayActivity.class);
                intent.putExtra("pos", 0);
                intent.putExtra("data", temp_arraylist);
                intent.putExtra("type", "file");
                startActivityForResult(intent, 200);

                // After launching the player, the search UI is closed much as toggleSearch(true)
                // does, but the action-bar home settings are left unchanged.
                Constant.searchable = true;
                searchBox.setVisibility(View.GONE);
                iv_SearchView.setVisibility(View.VISIBLE);
                tvTital.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
                searchBox.setText("");


            }
        });
        // The gift icon pulses: each animator runs from the current scale to 0.8 over 1000 ms and
        // reverses forever, and X and Y play together.
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(iv_gift, "scaleX", 0.80f);
        scaleDownX.setRepeatMode(ValueAnimator.REVERSE);
        scaleDownX.setRepeatCount(ValueAnimator.INFINITE);
        scaleDownX.setDuration(1000);

        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(iv_gift, "scaleY", 0.80f);
        scaleDownY.setRepeatMode(ValueAnimator.REVERSE);
        scaleDownY.setRepeatCount(ValueAnimator.INFINITE);
        scaleDownY.setDuration(1000);
        // The animators already hold the earlier iv_gift reference as their target, so this
        // reassignment changes only the field.
        iv_gift = (ImageView) findViewById(R.id.iv_gift);
        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.play(scaleDownX).with(scaleDownY);
        scaleDown.start();

    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Every branch falls through to super, whose result is returned. Settings uses request code
     * 100, while the player launches use 200.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow is shown only while search is open (toggleSearch(false)), so home here
        // means "close search".
        if (id == android.R.id.home) {
            toggleSearch(true);
            searchBox.clearComposingText();
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        } else if (id == R.id.settings) {
            Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
            startActivityForResult(intent, 100);
        } else if (id == R.id.shareus) {
            // The share text carries the store listing address built from this app's own package
            // name.
            String shareBody = "Video Player Open it in Google Play Store to Download the Application \n https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        } else if (id == R.id.rate_us) {
            String url = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } else if (id == R.id.about_us) {
            Intent intent = new Intent(getApplicationContext(), ActivityAboutUs.class);
            startActivity(intent);

        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Returns each element that occurs at least twice, once each, using Video_Data's equals and
     * hashCode. Trace for [a, b, a, c, a]: set1 accepts a, b and c, and the two rejected adds of a
     * put a into the result, giving {a}. An empty list or one without repeats yields an empty set,
     * and no order is kept.
     */
    public static Set<Video_Data> findDuplicates(List<Video_Data> listContainingDuplicates) {

        final Set<Video_Data> setToReturn = new HashSet<Video_Data>();
        final Set<Video_Data> set1 = new HashSet<Video_Data>();

        for (Video_Data yourInt : listContainingDuplicates) {
            if (!set1.add(yourInt)) {
                setToReturn.add(yourInt);
            }
        }
        return setToReturn;
    }

    /**
     * The OK button rechecks connectivity. While still offline it opens another copy of this
     * dialog, so the prompt repeats until a connection is seen. Once online, the remove-ad dialog
     * opens only if isAdDisplay is already false.
     */
    public void NetNotConnected() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_not_connected);
        TextView dialogButton = (TextView) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cd = new ConnectionDetector(getApplicationContext());
                isInterNet = cd.isConnectingToInternet();
                dialog.dismiss();
                if (isInterNet) {
                    if (!isAdDisplay)
                        OpenAdRemoveDialog();
                } else {
                    NetNotConnected();
                }
            }
        });

        dialog.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crashlytics is started before the layout is inflated.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);

        mContext = this;
        cd = new ConnectionDetector(getApplicationContext());
        // Both connectivity fields are set here so the rest of creation can read isInterNet.
        isInterNet = cd.isConnectingToInternet();

        // Must come after setContentView, because setToolbarData finds its views in the inflated
        // layout.
        setToolbarData(R.string.app_name_new, false);
        Init();
    }

    private void Init() {
        allFileDatas = new ArrayList<>();
        temp_arraylist = new ArrayList<>();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // There are only two pages, so a limit of 4 keeps both fragments alive.
        viewPager.setOffscreenPageLimit(4);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The tabs are linked before any adapter exists; TabLayout picks up the adapter set later
        // in setupViewPager and creates the tabs then.
        tabLayout.setupWithViewPager(viewPager);
        Init2();
    }


    /**
     * A new adapter is made on each call, so every list update rebuilds both fragments.
     * mVideoListInfo must already be set, because the VIDEOS page is given its new video list.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        VideoListFragment frag1 = new VideoListFragment();
        adapter.addFragment(frag1.setTital("VIDEOS", mVideoListInfo.getNewVideoList()), "VIDEOS");

        AlbumListFragment frag2 = new AlbumListFragment();
        adapter.addFragment(frag2.setTital("FOLDERS"), "FOLDERS");
        viewPager.setAdapter(adapter);
    }

    /**
     * Tab indexes 0 and 1 follow the order in which setupViewPager adds the fragments. This must
     * run after the adapter is set, or getTabAt has no tabs to return.
     */
    private void createTabIcons() {

        View tabOne = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
        TextView tv = (TextView) tabOne.findViewById(R.id.slide_tab_text);
        tv.setText("VIDEOS");
        tabLayout.getTabAt(0).setCustomView(tabOne);
        View tabTwo = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
        TextView tv1 = (TextView) tabTwo.findViewById(R.id.slide_tab_text);
        tv1.setText("FOLDERS");
        tabLayout.getTabAt(1).setCustomView(tabTwo);
    }

    private void Init2() {
        lin_bottom_menu = (LinearLayout) findViewById(R.id.lin_bottom_menu);
        images_loader = (ProgressBar) findViewById(R.id.images_loader);
        noMediaLayout = (LinearLayout) findViewById(R.id.noMediaLayout);
       lin_fab_button = (LinearLayout) findViewById(R.id.lin_fab_button);

        lin_last_play = (LinearLayout) findViewById(R.id.lin_last_play);
        menu_allselect = (ImageButton) findViewById(R.id.menu_allselect);
        menu_delete = (ImageButton) findViewById(R.id.menu_delete);
        menu_share = (ImageButton) findViewById(R.id.menu_share);

        lin_last_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Constant.groups is filled only by fetchFolderList, so before the first list
                // update this button shows the toast.
                if (Constant.groups.size() > 0) {
                    // The position is parsed with Integer.valueOf, so both keys must be set.
                    if (!preferences.getSettings(mContext, "LAST_POSITON").isEmpty() && !preferences.getSettings(mContext, "LAST_GROUP_POSITON").isEmpty()) {
                        Intent intent = new Intent(mContext, VideoPlayActivity.class);
                        intent.putExtra("position", Integer.valueOf(preferences.getSettings(mContext, "LAST_POSITON")));
                        // The group is passed as the stored string, while the position is
                        // converted to an Integer.
                        intent.putExtra("group", preferences.getSettings(mContext, "LAST_GROUP_POSITON"));
                        intent.putExtra("type", "lastplay");
                        intent.putExtra("loadad", true);
                        startActivityForResult(intent, 200);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "No any video available for playback", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Creates and registers the list manager when permission is already granted.
        isStoragePermissionGranted();

        if (isInternetConnected()) {
            FrameLayout linearLayout = (FrameLayout) findViewById(R.id.native_ads);

        }
    }

    /**
     * On API 23 and up, both WRITE_EXTERNAL_STORAGE and READ_PHONE_STATE must be granted before
     * the manager is created. Otherwise a request is issued, false is returned, and creation waits
     * for onRequestPermissionsResult. Below 23 these permissions come with installation, so the
     * manager is created at once.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                mVideoListManagerImpl = new VideoListManagerImpl(MainActivity.this, 3);
                mVideoListManagerImpl.registerListener(MainActivity.this);
                return true;
            } else {
                Get_CameraAndStorage_Permission();
                return false;
            }
        } else {
            mVideoListManagerImpl = new VideoListManagerImpl(MainActivity.this, 3);
            mVideoListManagerImpl.registerListener(MainActivity.this);
            return true;
        }
    }


    /**
     * permissionsList gets every permission not yet granted. permissionsNeeded gets a label only
     * when addPermission returns false. Both branches send the same request with request code 1,
     * and the labels are never shown.
     */
    private void Get_CameraAndStorage_Permission() {
        List<String> permissionsNeeded = new ArrayList<String>();

        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("Read Storage");
        if (!addPermission(permissionsList, Manifest.permission.READ_PHONE_STATE))
            permissionsNeeded.add("Phone state");
        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                // This loop body runs exactly once.
                for (int i = 0; i < 1; i++) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                                1);
                    }
                }
            } else {
                Log.e("outsiceforloop0", "forloop");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                            1);
                }
            }
        }
    }

    /**
     * Adds the permission when it is not granted. Returns false when it is not granted and no
     * rationale should be shown, and true in every other case, including below API 23. Example: on
     * a first launch with nothing granted, both calls add their permission and return false, so
     * two labels and two permissions are collected.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                if (!shouldShowRequestPermissionRationale(permission))
                    return false;
            }
        }
        return true;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("requestcode", String.valueOf(grantResults));
        // An interrupted request delivers empty arrays, so this length check keeps grantResults[0]
        // in range.
        if (permissions.length >= 1) {
            // Only the first entry is checked, which is WRITE_EXTERNAL_STORAGE whenever both
            // permissions were requested.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mVideoListManagerImpl = new VideoListManagerImpl(MainActivity.this, 3);
                mVideoListManagerImpl.registerListener(MainActivity.this);
            }
        }
        // Runs whatever the result was: on API 23 and up, the special write-settings access is
        // checked separately through Settings.System.canWrite.
        if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(this)) {
            setupdialog();
        }
    }


    /**
     * The dialog cannot be cancelled, and its only button opens the system write-settings screen
     * for this package. Whether access was given is checked again only in
     * onRequestPermissionsResult.
     */
    private void setupdialog() {
        AlertDialog.Builder writesetting_dialog = new AlertDialog.Builder(this);
        writesetting_dialog.setTitle("Important!");
        writesetting_dialog.setCancelable(false);
        writesetting_dialog.setMessage("Need write setting permission to set screen brightnes, screen rotation, sound profile in video plyer & cutter");
        writesetting_dialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                });


        writesetting_dialog.show();
    }

    @Override
    public void onBackPressed() {
        // The preference defaults to true, so the rating dialog appears until that flag is stored
        // as false. In that branch this method calls neither finish nor super.
        boolean isShowRating = PreferenceHelper.getBooleanValue(getApplicationContext(), "isShowRating", true);
        if (isShowRating) {
            RatingDialog.displayRatingDialogue(this);
        } else {
            finish();
        }
    }


    /**
     * On OK while online, today's date is stored under REMOVEADDATE as a two-digit day, two-digit
     * month and four-digit year string, and ads are switched off for this process through the
     * static flag. While offline this dialog stays open and the connection dialog is shown over
     * it.
     */
    public void OpenAdRemoveDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_remove_ad);
        TextView name = (TextView) dialog.findViewById(R.id.text);

        TextView dialogButton = (TextView) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cd = new ConnectionDetector(getApplicationContext());
                isInterNet = cd.isConnectingToInternet();
                if (isInterNet) {

                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                    Date tomorrow = calendar.getTime();

                    SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                    String s2 = formatter.format(tomorrow);

                    Date today = Calendar.getInstance().getTime();
                    String todayAsString = formatter.format(today);

                    preferences.saveToUserDefaults(getApplicationContext(), "REMOVEADDATE", todayAsString);
                    isAdDisplay = false;
                    dialog.dismiss();
                } else {
                    NetNotConnected();
                }


            }
        });


        dialog.show();
    }

    /**
     * reset true closes search: it clears the text, restores the title and icon, and hides the
     * keyboard. false opens it: it shows the up arrow that onOptionsItemSelected treats as
     * "close", focuses the box and asks for the keyboard.
     */
    protected void toggleSearch(boolean reset) {
        if (reset) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            // hide search box and show search icon
            searchBox.setText("");
            tvTital.setVisibility(View.VISIBLE);
            searchBox.setVisibility(View.GONE);
            iv_SearchView.setVisibility(View.VISIBLE);

            // hide keyboard
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is dismissed through the search box's window token, which works even
            // when focus is elsewhere in the same window.
            imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
        } else {
            // show search box and hide search icon
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            iv_SearchView.setVisibility(View.GONE);
            searchBox.setVisibility(View.VISIBLE);
            searchBox.requestFocus();
            tvTital.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchBox, InputMethodManager.SHOW_IMPLICIT);
        }
    }


    /**
     * Only stores the info and refreshes the folder names; no tabs are built here. Tabs are built
     * in onVideoListUpdate through fetchFolderList.
     */
    @Override
    public void bindVideoList(VideoListInfo videoListInfo) {
        mVideoListInfo = videoListInfo;

        mFolderNames = new ArrayList<>();
        mFolderNames.addAll(videoListInfo.getFolderListHashMap().keySet());


        Log.e("TAG", "bindVideoList: " + videoListInfo.getFolderListHashMap().size());
        Toast.makeText(getApplicationContext()," >>> "+videoListInfo.getFolderListHashMap().size(),Toast.LENGTH_SHORT).show();


    }

    /**
     * The three working collections are cleared and refilled from their backups, so each ends up
     * with the same contents as its backup. Only after that are the saved list and the UI derived
     * from them.
     */
    @Override
    public void onVideoListUpdate(VideoListInfo videoListInfo) {
        mVideoListInfo = videoListInfo;

        if (mVideoListInfo.getVideosList() != null)
            mVideoListInfo.getVideosList().clear();

        mVideoListInfo.getVideosList().addAll(mVideoListInfo.getVideoListBackUp());

        if (mVideoListInfo.getFolderListHashMap() != null)
            mVideoListInfo.getFolderListHashMap().clear();

        mVideoListInfo.getFolderListHashMap().putAll(mVideoListInfo.getFolderListHashMapBackUp());


        if (mVideoListInfo.getNewVideoList() != null)
            mVideoListInfo.getNewVideoList().clear();

        mVideoListInfo.getNewVideoList().addAll(mVideoListInfo.getNewVideoListBackUp());


        Log.e("TAG", "onVideoListUpdate: ");
        // The saved list is derived from the restored folder map, so this must follow the refill
        // above.
        mVideoListInfo.setSavedVideoList(FolderListGenerator.getSavedVideoListFromFolderHashMap(mVideoListInfo.getFolderListHashMap()));
        fetchFolderList();


    }


    /**
     * Each folder key becomes one AlbumDetail. The id, bucket id and name are read from the
     * folder's first video, so every folder list must be non-empty. Example: a folder with three
     * videos gets size "3" and a copy of those three videos as its path list.
     */
    public void fetchFolderList() {
        mFolderNames = new ArrayList<>();
        mFolderNames.addAll(mVideoListInfo.getFolderListHashMap().keySet());

        HashMap<String, List<Video_Data>> m_forlist = mVideoListInfo.getFolderListHashMap();
        allvideodata = new ArrayList<>();

        ArrayList<AlbumDetail> albumDetails = new ArrayList<>();
        albumDetails.clear();
        AlbumDetail albumDetail;

        for (Iterator<String> myVeryOwnIterator = m_forlist.keySet().iterator(); myVeryOwnIterator.hasNext(); ) {
            final String key = myVeryOwnIterator.next();
            List<Video_Data> value = m_forlist.get(key);


            ArrayList<Video_Data> mValue = new ArrayList<>();
            mValue.addAll(value);

            allvideodata.addAll(value);
            albumDetail = new AlbumDetail();
            albumDetail.setFolderPath(key);
            albumDetail.setPathlist(mValue);
            albumDetail.setBucket_id(value.get(0).bucket_id);
            albumDetail.setId(value.get(0).bucket_id);
            albumDetail.setSize(String.valueOf(value.size()));
            albumDetail.setFoldername(value.get(0).bucket_name);
            albumDetails.add(albumDetail);
        }
        // A fresh list replaces Constant.groups, so callers that kept the old list reference do
        // not see this update.
        Constant.groups = new ArrayList<>();
        Constant.groups.clear();
        Constant.groups.addAll(albumDetails);
        images_loader.setVisibility(View.GONE);
        Log.e("TAG", "fetchFolderList:=== " + albumDetails.size());

        Log.e("TAG", "fetchFolderList:=== " + albumDetails.size());
        // The pager is rebuilt only after Constant.groups is filled, so the FOLDERS page is
        // created with the current groups.
        setupViewPager(viewPager);
        createTabIcons();
        FllickerAdsLibrary.SaveIndustrialAds(MainActivity.this);
        viewPager.setVisibility(View.VISIBLE);


        allFileDatas = new ArrayList<>();
        // The list is appended here, not cleared; a search pick clears it before building its own
        // playlist.
        temp_arraylist.addAll(mVideoListInfo.getNewVideoList());


        // The search adapter covers every video from every folder, as collected into allvideodata
        // in the loop above.
        search_adapter = new Search_Adapter(getApplicationContext(), allvideodata);
        searchBox.setAdapter(search_adapter);

        // The ad load is posted 3000 ms later to the looper of the calling thread, after the tabs
        // are visible.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadAds loadAds = new LoadAds(MainActivity.this);
                loadAds.AdGoogleLoard();
            }
        }, 3000);


    }

    /**
     * Ascending by title, ignoring case.
     */
    public static Comparator<Video_Folder_Data> stringFolderTitle = new Comparator<Video_Folder_Data>() {

        public int compare(Video_Folder_Data app1, Video_Folder_Data app2) {
            Video_Folder_Data stringName1 = app1;
            Video_Folder_Data stringName2 = app2;

            return stringName1.getTitle().compareToIgnoreCase(stringName2.getTitle());
        }

    };


    /**
     * Ascending by folder (bucket) name, ignoring case.
     */
    public static Comparator<Video_Data> strigLocation = new Comparator<Video_Data>() {

        public int compare(Video_Data app1, Video_Data app2) {
            Video_Data stringName1 = app1;
            Video_Data stringName2 = app2;

            return stringName1.bucket_name.compareToIgnoreCase(stringName2.bucket_name);
        }

    };

    /**
     * Ascending by video title, ignoring case.
     */
    public static Comparator<Video_Data> stringTitle = new Comparator<Video_Data>() {

        public int compare(Video_Data app1, Video_Data app2) {
            Video_Data stringName1 = app1;
            Video_Data stringName2 = app2;

            return stringName1.title.compareToIgnoreCase(stringName2.title);
        }

    };


    /**
     * Largest first. The size strings are parsed as long, so a non-numeric size throws
     * NumberFormatException. Example: sizes "2000" and "5000" give Long.compare(5000, 2000) > 0,
     * which places the 5000-byte file first.
     */
    public static Comparator<Video_Data> stringSize = new Comparator<Video_Data>() {

        public int compare(Video_Data app1, Video_Data app2) {
            Video_Data stringName1 = app1;
            Video_Data stringName2 = app2;
            // sizes are in bytes and may exceed the int range
            long first = Long.parseLong(stringName1.size);
            long second = Long.parseLong(stringName2.size);

            return Long.compare(second, first);
        }
    };


    /**
     * Longest first: with durations 90 and 120, 120 - 90 = 30 > 0, so the 90 item sorts after the
     * 120 item.
     */
    public static Comparator<Video_Data> stringDuration = new Comparator<Video_Data>() {

        public int compare(Video_Data app1, Video_Data app2) {
            Video_Data stringName1 = app1;
            Video_Data stringName2 = app2;

            return stringName2.duration - stringName1.duration;
        }
    };
    /**
     * Highest pixel count first: 1920x1080 gives 2073600 and 1280x720 gives 921600, so the 1080p
     * video comes first. Each comparison is also logged.
     */
    public static Comparator<Video_Data> stringresolution = new Comparator<Video_Data>() {

        public int compare(Video_Data app1, Video_Data app2) {
            Video_Data stringName1 = app1;
            Video_Data stringName2 = app2;
            Log.e("sortingresolution", String.valueOf((stringName2.width * stringName2.height) - (stringName1.width * stringName1.height)));
            return (stringName2.width * stringName2.height) - (stringName1.width * stringName1.height);
        }
    };


    /**
     * Mime types in reverse alphabetical order, ignoring case, because the arguments are swapped.
     */
    public static Comparator<Video_Data> stringType = new Comparator<Video_Data>() {

        public int compare(Video_Data app1, Video_Data app2) {
            Video_Data stringName1 = app1;
            Video_Data stringName2 = app2;

            return stringName2.mime_type.compareToIgnoreCase(stringName1.mime_type);
        }
    };

    /**
     * Newest date1 first. Explicit comparisons return -1, 1 or 0 instead of subtracting.
     */
    public static Comparator<Video_Data> stringdate = new Comparator<Video_Data>() {

        public int compare(Video_Data app1, Video_Data app2) {
            Video_Data stringName1 = app1;
            Video_Data stringName2 = app2;


            return (stringName1.date1 > stringName2.date1) ? -1 : (stringName1.date1 < stringName2.date1) ? 1 : 0;
        }
    };


    /**
     * Two parallel lists hold the pages: index i is both the fragment and its tab title.
     * addFragment is the only writer and keeps them the same length, and getCount reads the
     * fragment list.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

}
