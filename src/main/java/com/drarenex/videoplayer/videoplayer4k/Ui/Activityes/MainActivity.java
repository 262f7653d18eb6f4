/*
 * Runs the app's main screen: a toolbar with a pulsing gift icon and an expandable search box, and
 * a two-tab pager for videos and folders. On creation it checks storage and phone-state permission
 * and, once they are granted (or on platforms before API 23), builds a VideoListManagerImpl and
 * registers itself as its listener. When the manager calls onVideoListUpdate, the activity
 * restores its working lists from their backups and turns the folder map into AlbumDetail entries
 * in the shared Constant.groups. It then builds the pager, the tab views and a search adapter over
 * every video. Search picks and the last-play row start VideoPlayActivity with request code 200,
 * and the static comparators and findDuplicates support sorting and the search playlist.
 */
package com.drarenex.videoplayer.videoplayer4k.Ui.Activityes;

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
import com.drarenex.videoplayer.videoplayer4k.Advertize.LoadAds;
import com.drarenex.videoplayer.videoplayer4k.Extra.ConnectionDetector;
import com.drarenex.videoplayer.videoplayer4k.Extra.Constant;
import com.drarenex.videoplayer.videoplayer4k.Extra.PreferenceHelper;
import com.drarenex.videoplayer.videoplayer4k.Extra.preferences;
import com.drarenex.videoplayer.videoplayer4k.Model.AlbumDetail;
import com.drarenex.videoplayer.videoplayer4k.Model.Video_Data;
import com.drarenex.videoplayer.videoplayer4k.Model.Video_Folder_Data;
import com.drarenex.videoplayer.videoplayer4k.R;
import com.drarenex.videoplayer.videoplayer4k.RatingDialog;
import com.drarenex.videoplayer.videoplayer4k.Ui.Adapters.Search_Adapter;
import com.drarenex.videoplayer.videoplayer4k.Ui.BaseActivity;
import com.drarenex.videoplayer.videoplayer4k.Ui.Fragments.AlbumListFragment;
import com.drarenex.videoplayer.videoplayer4k.Ui.Fragments.VideoListFragment;
import com.drarenex.videoplayer.videoplayer4k.Utils.FolderListGenerator;
import com.drarenex.videoplayer.videoplayer4k.newMethord.VideoListFragmentInterface;
import com.drarenex.videoplayer.videoplayer4k.newMethord.VideoListInfo;
import com.drarenex.videoplayer.videoplayer4k.newMethord.VideoListManager;
import com.drarenex.videoplayer.videoplayer4k.newMethord.VideoListManagerImpl;
import com.drarenex.videoplayer.videoplayer4k.widgets.ClearableAutoCompleteTextView;
import com.drarenex.videoplayer.videoplayer4k.widgets.CustomTextView;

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
 * The listener callbacks are what build the visible lists, so until the manager reports back the
 * pager has no adapter and the search box has no suggestions.
 */
public class MainActivity extends BaseActivity implements VideoListFragmentInterface, VideoListManager.VideoListManagerListener {
    public ClearableAutoCompleteTextView searchBox;
    public ImageView iv_SearchView;
    /**
     * Static, so the title view bound by the most recent setToolbarData call is shared by every
     * instance; toggleSearch and the search pick hide and show it.
     */
    public static CustomTextView tvTital;
    /**
     * Starts true and is switched to false only by the ad-remove dialog once a connection is
     * found; NetNotConnected reads it to decide whether to reopen that dialog.
     */
    public static boolean isAdDisplay = true;
    ImageView iv_gift;
    Context mContext;
    ConnectionDetector cd;
    /**
     * Refreshed from a new ConnectionDetector each time a dialog button rechecks connectivity.
     */
    boolean isInterNet = false;
    LinearLayout lin_fab_button;
    LinearLayout lin_last_play;
    ImageButton menu_allselect;
    ImageButton menu_delete;
    ImageButton menu_share;
    LinearLayout lin_bottom_menu;
    Search_Adapter search_adapter;
    /**
     * Logged by the search pick and replaced with an empty list at the end of fetchFolderList.
     */
    ArrayList<Video_Data> allFileDatas;
    /**
     * Playlist handed to the player: fetchFolderList appends the new video list to it, and a
     * search pick clears it and refills it with the picked video first.
     */
    ArrayList<Video_Data> temp_arraylist;
    private LinearLayout noMediaLayout;
    private Toolbar toolbar;
    public ViewPager viewPager;
    private ProgressBar images_loader;
    private TabLayout tabLayout;
    /**
     * Created in isStoragePermissionGranted when permission is already held, or in
     * onRequestPermissionsResult once it is granted; registering this activity is what later
     * delivers the video lists.
     */
    VideoListManagerImpl mVideoListManagerImpl;
    /**
     * Set by bindVideoList and onVideoListUpdate; setupViewPager and fetchFolderList dereference
     * it, so they must run only after one of those callbacks.
     */
    VideoListInfo mVideoListInfo;
    /**
     * Keys of the folder map, rebuilt each time the manager reports.
     */
    ArrayList<String> mFolderNames = new ArrayList<>();
    /**
     * Every video of every folder concatenated in map iteration order; fetchFolderList fills it
     * and it backs the search adapter.
     */
    ArrayList<Video_Data> allvideodata = new ArrayList<>();


    /**
     * Binds the toolbar views, hides the search box, shows or hides the up arrow according to
     * isBack, wires the search listeners and starts the gift icon's pulse; onCreate calls it
     * before anything touches searchBox or tvTital.
     */
    @Override
    public void setToolbarData(int titalid, boolean isBack) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTital = (CustomTextView) toolbar.findViewById(R.id.tv_tital);
        iv_gift = (ImageView) toolbar.findViewById(R.id.iv_gift);
        tvTital.setText(getResources().getString(titalid));
        setSupportActionBar(toolbar);
        iv_SearchView = (ImageView) toolbar.findViewById(R.id.search_icon);
        searchBox = (ClearableAutoCompleteTextView) toolbar.findViewById(R.id.search_box);
        // The box stays hidden until the search icon calls toggleSearch(false).
        searchBox.setVisibility(View.GONE);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The up arrow is only enabled for screens opened with isBack true; the main screen passes
        // false, and toggleSearch turns it on while searching.
        if (isBack) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } else {
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        iv_SearchView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleSearch(false);
            }

        });
        // A long press collapses search; returning false leaves the event unconsumed, so other
        // long-click handling still runs.
        searchBox.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                toggleSearch(true);
                return false;
            }

        });
        // A picked suggestion becomes entry 0 of the playlist, followed by the videos that occur
        // more than once in the adapter's full list, and the player opens at position 0 with type
        // "file".
        searchBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("positionofsearch", String.valueOf(allFileDatas));
                search_adapter.getFilter();
                // The position is looked up in the adapter's own allFileDatas list, not in the
                // activity field of the same name.
                Video_Data data = search_adapter.allFileDatas.get(position);
                temp_arraylist.clear();
                temp_arraylist.add(data);
                // For an adapter list [a, b, a, c] findDuplicates returns {a}, giving the playlist
                // [pick, a]; HashSet iteration fixes the order of any further entries.
                temp_arraylist.addAll(MainActivity.findDuplicates(search_adapter.getAll()));
                Intent intent = new Intent(MainActivity.this, VideoPlayActivity.class);
                intent.putExtra("pos", 0);
                intent.putExtra("data", temp_arraylist);
                intent.putExtra("type", "file");
                startActivityForResult(intent, 200);
                // Sets the shared searchable flag, then collapses the search UI the same way
                // toggleSearch(true) does, but without changing the up arrow.
                Constant.searchable = true;
                searchBox.setVisibility(View.GONE);
                iv_SearchView.setVisibility(View.VISIBLE);
                tvTital.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
                searchBox.setText("");
            }
        });
        // A single target value makes the animator run from the view's current scale to 0.80 and
        // back in reverse, 1000 ms each way, forever. Starting from full size, one cycle goes 1.0
        // to 0.8 to 1.0 in 2 seconds.
        ObjectAnimator scaleDown_X = ObjectAnimator.ofFloat(iv_gift, "scaleX", 0.80f);
        scaleDown_X.setRepeatMode(ValueAnimator.REVERSE);
        scaleDown_X.setRepeatCount(ValueAnimator.INFINITE);
        scaleDown_X.setDuration(1000);
        ObjectAnimator scaleDown_Y = ObjectAnimator.ofFloat(iv_gift, "scaleY", 0.80f);
        scaleDown_Y.setRepeatMode(ValueAnimator.REVERSE);
        scaleDown_Y.setRepeatCount(ValueAnimator.INFINITE);
        scaleDown_Y.setDuration(1000);
        // The animators already hold the view found through the toolbar, so this lookup does not
        // change what they animate.
        iv_gift = (ImageView) findViewById(R.id.iv_gift);
        AnimatorSet scaleDown = new AnimatorSet();
        // Playing X with Y keeps both axes in step, so the icon shrinks evenly.
        scaleDown.play(scaleDown_X).with(scaleDown_Y);
        scaleDown.start();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }


    /**
     * Each branch runs its own action, and every item then also goes to the superclass handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow is visible only while search is open, so tapping it collapses search and
        // hides the arrow again.
        if (id == android.R.id.home) {
            toggleSearch(true);
            searchBox.clearComposingText();
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        } else if (id == R.id.settings) {
            Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
            // Settings opens with request code 100, which is separate from the player's 200.
            startActivityForResult(intent, 100);
        } else if (id == R.id.shareus) {
            // The shared text ends with a store link built from this app's package name, the same
            // link the rate_us branch opens.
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
     * Orders folders by title, A to Z, ignoring case.
     */
    public static Comparator<Video_Folder_Data> stringFolderTitle = new Comparator<Video_Folder_Data>() {

        @Override
        public int compare(Video_Folder_Data app1, Video_Folder_Data app2) {
            Video_Folder_Data stringName1 = app1;
            Video_Folder_Data stringName2 = app2;
            return stringName1.getTitle().compareToIgnoreCase(stringName2.getTitle());
        }
    };

    /**
     * Orders videos by folder (bucket) name, A to Z, ignoring case.
     */
    public static Comparator<Video_Data> strigLocation = new Comparator<Video_Data>() {

        @Override
        public int compare(Video_Data app1, Video_Data app2) {
            Video_Data stringName1 = app1;
            Video_Data stringName2 = app2;
            return stringName1.bucket_name.compareToIgnoreCase(stringName2.bucket_name);
        }
    };
    /**
     * Orders videos by title, A to Z, ignoring case.
     */
    public static Comparator<Video_Data> stringTitle = new Comparator<Video_Data>() {

        @Override
        public int compare(Video_Data app1, Video_Data app2) {
            Video_Data stringName1 = app1;
            Video_Data stringName2 = app2;
            return stringName1.title.compareToIgnoreCase(stringName2.title);
        }
    };

    public static Comparator<Video_Data> stringSize = new Comparator<Video_Data>() {

        @Override
        public int compare(Video_Data app1, Video_Data app2) {
            Video_Data stringName1 = app1;
            Video_Data stringName2 = app2;
            // Sizes are stored as strings and parsed as long. A non-numeric size throws
            // NumberFormatException. Larger files sort first: sizes 100 and 300 give a positive
            // result, so the 300 entry comes first.
            long size1 = Long.parseLong(stringName1.size);
            long size2 = Long.parseLong(stringName2.size);
            return Long.compare(size2, size1);
        }
    };

    /**
     * Longest first: durations 5000 and 9000 give 9000 - 5000 = 4000, a positive result, so the
     * 9000 entry sorts ahead.
     */
    public static Comparator<Video_Data> stringDuration = new Comparator<Video_Data>() {

        @Override
        public int compare(Video_Data app1, Video_Data app2) {
            Video_Data stringName1 = app1;
            Video_Data stringName2 = app2;
            return stringName2.duration - stringName1.duration;
        }
    };
    /**
     * Largest pixel count first. With 1280x720 as app1 and 1920x1080 as app2, the result is
     * 2073600 - 921600 = 1152000, which is positive, so 1920x1080 comes first. Each comparison is
     * also logged.
     */
    public static Comparator<Video_Data> stringresolution = new Comparator<Video_Data>() {

        @Override
        public int compare(Video_Data app1, Video_Data app2) {
            Video_Data stringName1 = app1;
            Video_Data stringName2 = app2;
            Log.e("sortingresolution", String.valueOf((stringName2.width * stringName2.height) - (stringName1.width * stringName1.height)));
            return (stringName2.width * stringName2.height) - (stringName1.width * stringName1.height);
        }
    };

    /**
     * The operands are swapped, so mime types sort Z to A ignoring case; "video/x-matroska" comes
     * before "video/mp4".
     */
    public static Comparator<Video_Data> stringType = new Comparator<Video_Data>() {

        @Override
        public int compare(Video_Data app1, Video_Data app2) {
            Video_Data stringName1 = app1;
            Video_Data stringName2 = app2;
            return stringName2.mime_type.compareToIgnoreCase(stringName1.mime_type);
        }
    };

    /**
     * Newest first: a larger date1 returns -1 and sorts ahead, and equal dates return 0 so a
     * stable sort keeps their order.
     */
    public static Comparator<Video_Data> stringdate = new Comparator<Video_Data>() {

        @Override
        public int compare(Video_Data app1, Video_Data app2) {
            Video_Data stringName1 = app1;
            Video_Data stringName2 = app2;
            if (stringName1.date1 > stringName2.date1) {
                return -1;
            } else if (stringName1.date1 < stringName2.date1) {
                return 1;
            } else {
                return 0;
            }
        }
    };

    /**
     * The first add of an item succeeds and any later add fails, which puts that item in the
     * result. Each repeated item appears once however often it occurs, an empty list gives an
     * empty set, and equality follows Video_Data's equals and hashCode.
     */
    public static Set<Video_Data> findDuplicates(List<Video_Data> listContainingDuplicates) {
        Set<Video_Data> setToReturn = new HashSet<Video_Data>();
        Set<Video_Data> set1 = new HashSet<Video_Data>();
        for (Video_Data yourInt : listContainingDuplicates) {
            if (!set1.add(yourInt)) {
                setToReturn.add(yourInt);
            }
        }
        return setToReturn;
    }

    /**
     * Shows the offline dialog. Its button rechecks the connection: if still offline it opens a
     * fresh copy of this dialog, and if online with ads already switched off it opens the
     * ad-remove dialog.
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
                    if (!isAdDisplay) {
                        OpenAdRemoveDialog();
                    }
                } else {
                    NetNotConnected();
                }
            }
        });
        dialog.show();
    }

    /**
     * Order matters: crash reporting starts before the layout loads, and the toolbar is bound
     * before Init so that searchBox and tvTital exist when the manager's callbacks reach
     * fetchFolderList.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);
        mContext = this;
        cd = new ConnectionDetector(getApplicationContext());
        isInterNet = cd.isConnectingToInternet();
        setToolbarData(R.string.app_name_new, false);
        Init();
    }

    /**
     * Binds the pager and tabs. setupWithViewPager runs before any adapter exists, and the tabs
     * appear later when fetchFolderList sets one.
     */
    private void Init() {
        allFileDatas = new ArrayList<>();
        temp_arraylist = new ArrayList<>();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit of 4 exceeds the two pages, so both tab fragments stay alive as the user swipes.
        viewPager.setOffscreenPageLimit(4);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        Init2();
    }

    /**
     * Builds a fresh adapter each time the list updates. Adding order fixes tab 0 as videos and
     * tab 1 as folders, which createTabIcons depends on, and the videos page receives the current
     * new-video list.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        VideoListFragment mVideoListFragment = new VideoListFragment();
        adapter.addFragment(VideoListFragment.setTital("VIDEOS", mVideoListInfo.getNewVideoList()), "VIDEOS");
        AlbumListFragment mAlbumListFragment = new AlbumListFragment();
        adapter.addFragment(AlbumListFragment.setTital("FOLDERS"), "FOLDERS");
        viewPager.setAdapter(adapter);
    }

    /**
     * Replaces each tab's default view with an inflated tab_indicator label; getTabAt(0) and
     * getTabAt(1) return tabs only after the two-page adapter is attached.
     */
    private void createTabIcons() {
        View tabOne = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
        TextView tv1 = (TextView) tabOne.findViewById(R.id.slide_tab_text);
        tv1.setText("VIDEOS");
        tabLayout.getTabAt(0).setCustomView(tabOne);
        View tabTwo = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
        TextView tv2 = (TextView) tabTwo.findViewById(R.id.slide_tab_text);
        tv2.setText("FOLDERS");
        tabLayout.getTabAt(1).setCustomView(tabTwo);
    }

    /**
     * Binds the bottom menu, loader and last-play views, wires last-play, then starts the
     * permission check that leads to the video scan.
     */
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
                // Constant.groups stays empty until fetchFolderList fills it, so last-play shows a
                // toast until the folders have loaded.
                if ((Constant.groups.size() > 0)) {
                    // The last position and group are read from preferences stored elsewhere under
                    // these keys, and both keys must be non-empty to start playback.
                    if (!preferences.getSettings(mContext, "LAST_POSITON").isEmpty() && !preferences.getSettings(mContext, "LAST_GROUP_POSITON").isEmpty()) {
                        Intent intent = new Intent(mContext, VideoPlayActivity.class);
                        // Integer.valueOf throws NumberFormatException if the stored position is
                        // not a number; the group is passed as a string.
                        intent.putExtra("position", Integer.valueOf(preferences.getSettings(mContext, "LAST_POSITON")));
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
        // On success the manager is created inside this call. Otherwise the permission request
        // starts here and the manager is created in onRequestPermissionsResult.
        isStoragePermissionGranted();
        if (isInternetConnected()) {
            FrameLayout nativeads=(FrameLayout)findViewById(R.id.native_ads);
        }
    }

    /**
     * From API 23 both WRITE_EXTERNAL_STORAGE and READ_PHONE_STATE must already be granted before
     * the manager is built, otherwise they are requested and false is returned. Earlier platforms
     * grant permissions at install time, so the manager is built at once.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                mVideoListManagerImpl = new VideoListManagerImpl(this, 3);
                mVideoListManagerImpl.registerListener(this);
                return true;
            } else {
                Get_CameraAndStorage_Permission();
                return false;
            }
        } else {
            mVideoListManagerImpl = new VideoListManagerImpl(this, 3);
            mVideoListManagerImpl.registerListener(this);
            return true;
        }
    }

    /**
     * Gathers every ungranted permission. Both branches issue the same request with code 1, so a
     * request is made whenever at least one permission is missing; permissionsNeeded only decides
     * which branch runs, and the loop runs once.
     */
    private void Get_CameraAndStorage_Permission() {
        List<String> permissionsList = new ArrayList<String>();
        List<String> permissionsNeeded = new ArrayList<String>();
        if (!addPermission(permissionsList, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionsNeeded.add("Read Storage");
        }
        if (!addPermission(permissionsList, android.Manifest.permission.READ_PHONE_STATE)) {
            permissionsNeeded.add("Phone state");
        }
        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                for (int i = 0; i < 1; i++) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 1);
                    }
                }
            } else {
                Log.e("outsiceforloop0", "forloop");
                if (Build.VERSION.SDK_INT >= 23) {
                    requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 1);
                }
            }
        }
    }

    /**
     * Adds a missing permission to the list. Returns false only on API 23+ when the permission is
     * missing and no rationale should be shown, such as on the first request or after "don't ask
     * again"; it returns true when the permission is granted or the platform is older.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= 23)
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                if (!shouldShowRequestPermissionRationale(permission))
                    return false;
            }
        return true;
    }

    /**
     * Only grantResults[0] is checked, so the manager is built when the first requested permission
     * is granted even if a later one is refused. The write-settings prompt runs after any request
     * code whenever the app cannot modify system settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("requestcode", String.valueOf(grantResults));
        // The arrays can be empty when the request is interrupted, and this guard keeps
        // grantResults[0] from throwing.
        if (permissions.length >= 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mVideoListManagerImpl = new VideoListManagerImpl(this, 3);
                mVideoListManagerImpl.registerListener(this);
            }
        }
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.System.canWrite(this)) {
                setupdialog();
            }
        }
    }

    /**
     * A non-cancelable prompt whose only button opens the system write-settings screen for this
     * package, so it cannot be dismissed by back or by tapping outside.
     */
    private void setupdialog() {
        AlertDialog.Builder writesetting_dialog = new AlertDialog.Builder(this);
        writesetting_dialog.setTitle("Important!");
        writesetting_dialog.setCancelable(false);
        writesetting_dialog.setMessage("Need write setting permission to set screen brightnes, screen rotation, sound profile in video plyer & cutter");
        writesetting_dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + MainActivity.this.getPackageName()));
                        intent.setData(Uri.parse("package:" + MainActivity.this.getPackageName()));
                        MainActivity.this.startActivity(intent);
                    }
                });
        writesetting_dialog.show();
    }

    /**
     * The flag defaults to true, so back shows the rating dialog instead of finishing until that
     * preference is stored as false.
     */
    @Override
    public void onBackPressed() {
        boolean isShowRating = PreferenceHelper.getBooleanValue(getApplicationContext(), "isShowRating", true);
        if (isShowRating) {
            RatingDialog.displayRatingDialogue(this);
        } else {
            finish();
        }
    }

    /**
     * When online, the button stores today's date as dd-MM-yyyy under REMOVEADDATE, turns
     * isAdDisplay off and closes the dialog. When offline, this dialog stays open and the offline
     * dialog opens on top of it.
     */
    public void OpenAdRemoveDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_remove_ad);
        TextView text = (TextView) dialog.findViewById(R.id.text);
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
                    formatter.format(tomorrow);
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
     * reset true collapses search: it clears the text, restores the title and icon, hides the box
     * and closes the keyboard. false expands it, showing the up arrow, focusing the box and asking
     * for the keyboard with SHOW_IMPLICIT.
     */
    protected void toggleSearch(boolean reset) {
        if (reset) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            searchBox.setText("");
            tvTital.setVisibility(View.VISIBLE);
            searchBox.setVisibility(View.GONE);
            iv_SearchView.setVisibility(View.VISIBLE);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
        } else {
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
     * Stores the list and folder names and shows the folder count, but builds no UI; the pager and
     * search are built only when onVideoListUpdate calls fetchFolderList.
     */
    @Override
    public void bindVideoList(VideoListInfo mVideoListInfo) {
        this.mVideoListInfo = mVideoListInfo;
        mFolderNames = new ArrayList<>();
        mFolderNames.addAll(mVideoListInfo.getFolderListHashMap().keySet());
        Log.e("TAG", "bindVideoList: " + mVideoListInfo.getFolderListHashMap().size());
        Toast.makeText(getApplicationContext(), " >>> " + mVideoListInfo.getFolderListHashMap().size(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Resets each working collection to its backup by clearing it and adding the backup, so
     * filtering applied earlier is undone. It then derives the saved list from the restored folder
     * map and rebuilds the screen.
     */
    @Override
    public void onVideoListUpdate(VideoListInfo mVideoListInfo) {
        this.mVideoListInfo = mVideoListInfo;
        if (this.mVideoListInfo.getVideosList() != null) {
            this.mVideoListInfo.getVideosList().clear();
        }
        this.mVideoListInfo.getVideosList().addAll(this.mVideoListInfo.getVideoListBackUp());
        if (this.mVideoListInfo.getFolderListHashMap() != null) {
            this.mVideoListInfo.getFolderListHashMap().clear();
        }
        this.mVideoListInfo.getFolderListHashMap().putAll(this.mVideoListInfo.getFolderListHashMapBackUp());
        if (this.mVideoListInfo.getNewVideoList() != null) {
            this.mVideoListInfo.getNewVideoList().clear();
        }
        this.mVideoListInfo.getNewVideoList().addAll(this.mVideoListInfo.getNewVideoListBackUp());
        Log.e("TAG", "onVideoListUpdate: ");
        // The parameter and the field refer to the same object here, so the saved list comes from
        // the map just restored.
        this.mVideoListInfo.setSavedVideoList(FolderListGenerator.getSavedVideoListFromFolderHashMap(mVideoListInfo.getFolderListHashMap()));
        fetchFolderList();
    }

    /**
     * Turns the folder map into one AlbumDetail per folder and publishes them in Constant.groups.
     * It then attaches the pager and tab views, sets up search over every video, and starts ad
     * loading after 3 seconds.
     */
    public void fetchFolderList() {
        mFolderNames = new ArrayList<>();
        mFolderNames.addAll(mVideoListInfo.getFolderListHashMap().keySet());
        HashMap<String, List<Video_Data>> hashmap = mVideoListInfo.getFolderListHashMap();
        allvideodata = new ArrayList<Video_Data>();
        ArrayList<AlbumDetail> albumDetails = new ArrayList<AlbumDetail>();
        albumDetails.clear();
        Iterator myVeryOwnIterator = hashmap.keySet().iterator();
        while (myVeryOwnIterator.hasNext()) {
            String key = (String) myVeryOwnIterator.next();
            // value.get(0) below needs every folder list to hold at least one video, otherwise it
            // throws IndexOutOfBoundsException.
            List<Video_Data> value = hashmap.get(key);
            ArrayList<Video_Data> mValue = new ArrayList<>();
            mValue.addAll(value);
            allvideodata.addAll(value);
            AlbumDetail albumDetail = new AlbumDetail();
            albumDetail.setFolderPath(key);
            albumDetail.setPathlist(mValue);
            albumDetail.setBucket_id(value.get(0).bucket_id);
            albumDetail.setId(value.get(0).bucket_id);
            // The size is the video count as text, so a folder holding 3 videos gives "3"; the
            // bucket id and name come from the folder's first video.
            albumDetail.setSize(String.valueOf(value.size()));
            albumDetail.setFoldername(value.get(0).bucket_name);
            albumDetails.add(albumDetail);
        }
        // A new list object is assigned, so code still holding the old Constant.groups reference
        // keeps the earlier folders.
        Constant.groups = new ArrayList<>();
        Constant.groups.clear();
        Constant.groups.addAll(albumDetails);
        images_loader.setVisibility(View.GONE);
        Log.e("TAG", "fetchFolderList:=== " + albumDetails.size());
        Log.e("TAG", "fetchFolderList:=== " + albumDetails.size());
        setupViewPager(viewPager);
        createTabIcons();
        FllickerAdsLibrary.SaveIndustrialAds(this);
        viewPager.setVisibility(View.VISIBLE);
        allFileDatas = new ArrayList<>();
        // Appended rather than replaced, so each update adds to the playlist; the search pick
        // clears it before use.
        temp_arraylist.addAll(mVideoListInfo.getNewVideoList());
        search_adapter = new Search_Adapter(getApplicationContext(), allvideodata);
        searchBox.setAdapter(search_adapter);
        // Runs on the main thread 3000 ms later, even if the activity has finished by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadAds loadAds = new LoadAds(MainActivity.this);
                loadAds.AdGoogleLoard();
            }
        }, 3000);
    }

    /**
     * Keeps fragments and titles in two parallel lists, and addFragment adds to both so index i
     * pairs a page with its title. getItem returns the held instance rather than creating a new
     * one.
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
