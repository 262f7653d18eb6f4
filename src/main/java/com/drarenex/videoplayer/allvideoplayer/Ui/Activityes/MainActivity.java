/*
 * Runs the main screen of a video player. It builds a toolbar with a search box that can be opened
 * and closed, makes sure storage and phone-state permission are held, and then has a
 * VideoListManagerImpl load the videos with this activity registered as its listener. When
 * onVideoListUpdate fires, it restores the video lists from their backups, builds one folder
 * summary per folder, fills a two-page ViewPager of videos and folders, and feeds every video to
 * the search suggestions. Startup runs onCreate, then setToolbarData, Init, Init2 and
 * isStoragePermissionGranted; when permission is still missing, onRequestPermissionsResult creates
 * the manager later. Folder summaries are shared through the static Constant.groups, and the
 * static comparators sort Video_Data and Video_Folder_Data lists for other screens.
 */
package com.drarenex.videoplayer.allvideoplayer.Ui.Activityes;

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
import com.drarenex.videoplayer.allvideoplayer.Advertize.LoadAds;
import com.drarenex.videoplayer.allvideoplayer.Extra.ConnectionDetector;
import com.drarenex.videoplayer.allvideoplayer.Extra.Constant;
import com.drarenex.videoplayer.allvideoplayer.Extra.PreferenceHelper;
import com.drarenex.videoplayer.allvideoplayer.Extra.preferences;
import com.drarenex.videoplayer.allvideoplayer.Model.AlbumDetail;
import com.drarenex.videoplayer.allvideoplayer.Model.Video_Data;
import com.drarenex.videoplayer.allvideoplayer.Model.Video_Folder_Data;
import com.drarenex.videoplayer.allvideoplayer.R;
import com.drarenex.videoplayer.allvideoplayer.RatingDialog;
import com.drarenex.videoplayer.allvideoplayer.Ui.Adapters.Search_Adapter;
import com.drarenex.videoplayer.allvideoplayer.Ui.BaseActivity;
import com.drarenex.videoplayer.allvideoplayer.Ui.Fragments.AlbumListFragment;
import com.drarenex.videoplayer.allvideoplayer.Ui.Fragments.VideoListFragment;
import com.drarenex.videoplayer.allvideoplayer.Utils.FolderListGenerator;
import com.drarenex.videoplayer.allvideoplayer.newMethord.VideoListFragmentInterface;
import com.drarenex.videoplayer.allvideoplayer.newMethord.VideoListInfo;
import com.drarenex.videoplayer.allvideoplayer.newMethord.VideoListManager;
import com.drarenex.videoplayer.allvideoplayer.newMethord.VideoListManagerImpl;
import com.drarenex.videoplayer.allvideoplayer.widgets.ClearableAutoCompleteTextView;
import com.drarenex.videoplayer.allvideoplayer.widgets.CustomTextView;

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

public class MainActivity extends BaseActivity implements VideoListFragmentInterface, VideoListManager.VideoListManagerListener {

    /**
     * Orders folders A to Z by title, ignoring case, so "clips" sorts before "Movies"; a null
     * title throws NullPointerException.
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
     * Orders videos A to Z by bucket_name, ignoring case; fetchFolderList uses this field as a
     * folder's display name.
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
     * Orders videos A to Z by title, ignoring case.
     */
    public static Comparator<Video_Data> stringTitle = new Comparator<Video_Data>() {

        @Override
        public int compare(Video_Data app1, Video_Data app2) {
            Video_Data stringName1 = app1;
            Video_Data stringName2 = app2;
            return stringName1.title.compareToIgnoreCase(stringName2.title);
        }
    };
    /**
     * Sorts largest first. size is parsed from a string as a long, so a value that is not a plain
     * long throws NumberFormatException. Sizes are compared directly rather than subtracted, so
     * large values cannot overflow.
     */
    public static Comparator<Video_Data> stringSize = new Comparator<Video_Data>() {

        @Override
        public int compare(Video_Data app1, Video_Data app2) {
            Video_Data stringName1 = app1;
            Video_Data stringName2 = app2;
            long size1 = Long.parseLong(stringName1.size);
            long size2 = Long.parseLong(stringName2.size);
            return (size1 > size2 ? -1 : (size1 == size2 ? 0 : 1));
        }
    };
    /**
     * Sorts longest first by subtraction: with durations 3000 and 5000, compare(3000-item,
     * 5000-item) returns 5000 - 3000 = 2000, which is positive, so the 5000 item comes first.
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
     * Sorts by pixel count, largest first: 1920x1080 (2,073,600) against 1280x720 (921,600)
     * returns 2,073,600 - 921,600 when the 1280x720 video is the first argument, which is
     * positive, so the larger frame comes first. Every comparison is also logged.
     */
    public static Comparator<Video_Data> stringresolution = new Comparator<Video_Data>() {

        @Override
        public int compare(Video_Data app1, Video_Data app2) {
            Video_Data stringName1 = app1;
            Video_Data stringName2 = app2;
            Log.e("sortingresolution", String.valueOf(stringName2.width * stringName2.height - stringName1.width * stringName1.height));
            return stringName2.width * stringName2.height - stringName1.width * stringName1.height;
        }
    };
    /**
     * Reverse alphabetical on mime_type, ignoring case, because the second argument is compared
     * against the first; "video/x-matroska" sorts before "video/mp4".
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
     * Static, so it holds the title view of the MainActivity that most recently ran
     * setToolbarData; toggleSearch and the search pick hide and show it.
     */
    public static CustomTextView tvTital;
    /**
     * Set to false when the user confirms the ad-removal dialog. NetNotConnected reopens that
     * dialog only while this is false.
     */
    public static boolean isAdDisplay = true;
    /**
     * Newest first by date1. The values are compared rather than subtracted, so no difference is
     * ever computed.
     */
    public static Comparator<Video_Data> stringdate = new Comparator<Video_Data>() {

        @Override
        public int compare(Video_Data app1, Video_Data app2) {
            Video_Data stringName1 = app1;
            Video_Data stringName2 = app2;

            return (stringName1.date1 > stringName2.date1 ? -1 : (stringName1.date1 == stringName2.date1 ? 0 : 1));
        }
    };
    public ImageView iv_SearchView;
    public ClearableAutoCompleteTextView searchBox;
    public ViewPager viewPager;
    ConnectionDetector cd;
    boolean isInterNet = false;
    LinearLayout lin_bottom_menu;
    ArrayList<Video_Data> allFileDatas;
    ImageView iv_gift;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ProgressBar images_loader;
    private LinearLayout noMediaLayout;
    ImageButton menu_allselect, menu_delete, menu_share;
    LinearLayout lin_fab_button, lin_last_play;
    Context mContext;
    /**
     * Every video from every folder, rebuilt by fetchFolderList and handed to the search adapter
     * as its suggestion source.
     */
    ArrayList<Video_Data> allvideodata = new ArrayList<>();
    VideoListInfo mVideoListInfo;
    VideoListManagerImpl mVideoListManagerImpl;
    /**
     * Folder keys of the current folder map, replaced on each bind or update.
     */
    ArrayList<String> mFolderNames = new ArrayList<>();
    Search_Adapter search_adapter;
    /**
     * Playlist passed to VideoPlayActivity from a search pick. fetchFolderList appends to it, and
     * the search handler clears it before building a new one.
     */
    ArrayList<Video_Data> temp_arraylist;

    @Override
    public void setToolbarData(int titalid, boolean isBack) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTital = (CustomTextView) toolbar.findViewById(R.id.tv_tital);
        iv_gift = (ImageView) toolbar.findViewById(R.id.iv_gift);
        tvTital.setText(getResources().getString(titalid));
        setSupportActionBar(toolbar);

        iv_SearchView = (ImageView) toolbar.findViewById(R.id.search_icon);
        searchBox = (ClearableAutoCompleteTextView) toolbar.findViewById(R.id.search_box);
        // The box starts hidden; a tap on the search icon opens it through toggleSearch(false).
        searchBox.setVisibility(View.GONE);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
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
            public void onClick(View view) {
                toggleSearch(false);
            }
        });
        // A long press on the box collapses search and clears its text. Returning false leaves the
        // long click unconsumed, so the view still gets its default long-press handling.
        searchBox.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                toggleSearch(true);
                return false;
            }
        });
        // Picking a suggestion builds the playlist: the chosen video first, then each video that
        // appears more than once in the adapter's getAll list. It then opens the player with
        // request code 200 and puts the toolbar back into title mode.
        searchBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Log.e("positionofsearch", String.valueOf(allFileDatas));
                search_adapter.getFilter();
                // The position indexes the adapter's own allFileDatas list, which is the list the
                // dropdown is showing, not this activity's allFileDatas field.
                Video_Data video_data = search_adapter.allFileDatas.get(position);
                // Clearing drops both the previous playlist and the videos fetchFolderList
                // appended, so only this pick and its duplicates are sent.
                temp_arraylist.clear();
                temp_arraylist.add(video_data);
                // The duplicates come back as a HashSet, so after index 0 their order follows hash
                // iteration, not list order.
                Set<Video_Data> setDuplicatedObjects = findDuplicates(search_adapter.getAll());
                temp_arraylist.addAll(setDuplicatedObjects);

                Intent fullscrn_intent = new Intent(MainActivity.this, VideoPlayActivity.class);
                // The extra "pos" is the index in temp_arraylist, where the chosen video is always
                // at index 0.
                fullscrn_intent.putExtra("pos", 0);
                fullscrn_intent.putExtra("data", temp_arraylist);
                fullscrn_intent.putExtra("type", "file");
                startActivityForResult(fullscrn_intent, 200);
                Constant.searchable = true;
                // Same collapse steps as toggleSearch(true) except the action bar flags: hide the
                // box, show the icon and title, hide the keyboard, then clear the text.
                searchBox.setVisibility(View.GONE);
                iv_SearchView.setVisibility(View.VISIBLE);
                tvTital.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
                searchBox.setText("");
            }
        });
        // The scaleX and scaleY animators both run from the current scale to 0.8 over 1000 ms and
        // reverse forever. Played together, they make the toolbar's gift icon pulse between full
        // size and 80%.
        ObjectAnimator scaleDown11 = ObjectAnimator.ofFloat(iv_gift, "scaleX", 0.8f);
        scaleDown11.setRepeatMode(ValueAnimator.REVERSE);
        scaleDown11.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDown11.setDuration(1000);

        ObjectAnimator scaleDown12 = ObjectAnimator.ofFloat(iv_gift, "scaleY", 0.8f);
        scaleDown12.setRepeatMode(ValueAnimator.REVERSE);
        scaleDown12.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDown12.setDuration(1000);

        iv_gift = (ImageView) findViewById(R.id.iv_gift);

        AnimatorSet scaleDown1 = new AnimatorSet();
        scaleDown1.play(scaleDown11).with(scaleDown12);
        scaleDown1.start();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent intent;

        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The up arrow is shown only while search is open (toggleSearch(false) enables it), so
            // home here means "close search". The action bar flags are then turned off again.
            toggleSearch(true);
            searchBox.clearComposingText();
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        else if (id == R.id.settings) {
            intent = new Intent(getApplicationContext(), SettingActivity.class);
            // Launched with request code 100, so a result can be told apart from the player's code
            // 200.
            startActivityForResult(intent, 100);

        }
        else if (id == R.id.shareus) {

            // Builds the store link from the running package name, so it always points at the
            // installed app's own listing.
            String shareBody= "Video Player Open it in Google Play Store to Download the Application \n https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        }
        else if (id == R.id.rate_us) {
            // Sends ACTION_VIEW with the store page URL; the system picks which app opens it.
            String url = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        }
        else if (id == R.id.about_us) {
            intent = new Intent(getApplicationContext(), ActivityAboutUs.class);
            startActivity(intent);
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns each element seen more than once. set1.add returns false on a repeat, so [A, B, A,
     * A] gives {A}, and an empty list gives an empty set. Matching uses Video_Data's equals and
     * hashCode.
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
     * Shows a no-connection dialog. OK rechecks connectivity: while still offline it shows a new
     * copy of the dialog, so it repeats until a connection is found. Once online, it reopens the
     * ad-removal dialog only if ads are already turned off.
     */
    public void NetNotConnected() {
        Dialog dialog = new Dialog(MainActivity.this);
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

    private void Init() {

        allFileDatas = new ArrayList<>();
        temp_arraylist = new ArrayList<>();

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit of 4 keeps up to four pages on each side alive; with only two pages, both
        // fragments always stay attached.
        viewPager.setOffscreenPageLimit(4);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The pager has no adapter yet. The tabs appear when fetchFolderList sets one, and
        // createTabIcons then gives each tab its custom view.
        tabLayout.setupWithViewPager(viewPager);

        Init2();
    }

    /**
     * Builds a new adapter on every call, with VIDEOS at index 0 and FOLDERS at index 1;
     * createTabIcons relies on that order. mVideoListInfo must already be set.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(VideoListFragment.setTital("VIDEOS", mVideoListInfo.getNewVideoList()), "VIDEOS");
        adapter.addFragment(AlbumListFragment.setTital("FOLDERS"), "FOLDERS");
        viewPager.setAdapter(adapter);
    }

    /**
     * getTabAt returns null when that tab does not exist, so this must run after setupViewPager
     * has given the pager both pages.
     */
    private void createTabIcons() {
        View tabOne = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
        TextView tabOne_text = (TextView) tabOne.findViewById(R.id.slide_tab_text);
        tabOne_text.setText("VIDEOS");
        tabLayout.getTabAt(0).setCustomView(tabOne);

        View tabTwo = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
        TextView tabTwo_text = (TextView) tabTwo.findViewById(R.id.slide_tab_text);
        tabTwo_text.setText("FOLDERS");
        tabLayout.getTabAt(1).setCustomView(tabTwo);
    }

    /**
     * Binds the bottom bar, the loader and the action views, wires the last-played button, then
     * starts the permission check that leads to loading videos.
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

        // Opens the player at the saved position and folder only when folders are loaded into
        // Constant.groups and both saved values are non-empty. With folders loaded but a value
        // empty, nothing happens; with no folders, a toast is shown. LAST_POSITON must hold a
        // decimal integer, or Integer.valueOf throws NumberFormatException.
        lin_last_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Constant.groups.size() > 0) {
                    if (!preferences.getSettings(mContext, "LAST_POSITON").isEmpty() && !preferences.getSettings(mContext, "LAST_GROUP_POSITON").isEmpty()) {
                        Intent gotoplayer = new Intent(mContext, VideoPlayActivity.class);
                        gotoplayer.putExtra("position", Integer.valueOf(preferences.getSettings(mContext, "LAST_POSITON")));
                        gotoplayer.putExtra("group", preferences.getSettings(mContext, "LAST_GROUP_POSITON"));
                        gotoplayer.putExtra("type", "lastplay");
                        gotoplayer.putExtra("loadad", true);
                        startActivityForResult(gotoplayer, 200);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "No any video available for playback", Toast.LENGTH_SHORT).show();
                }


            }
        });

        // isStoragePermissionGranted already creates and registers a manager when it returns true.
        isStoragePermissionGranted();

        if (isInternetConnected()) {
            FrameLayout nativeAdLayout = (FrameLayout) findViewById(R.id.native_ads);
        }
    }

    /**
     * On API 23 and above, both WRITE_EXTERNAL_STORAGE and READ_PHONE_STATE must already be
     * granted. Then it creates the manager, registers this activity as its listener and returns
     * true; otherwise it starts a request and returns false, leaving the manager to
     * onRequestPermissionsResult. Below API 23, permissions are granted at install, so it always
     * creates the manager.
     */
    public boolean isStoragePermissionGranted() {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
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
     * Collects the permissions not yet granted and requests them together with request code 1.
     * Both branches issue the same request, and the loop runs exactly once, so whether a rationale
     * is due changes only a log line.
     */
    private void Get_CameraAndStorage_Permission() {

        List<String> permissionsNeeded = new ArrayList<>();
        final List<String> permissionsList = new ArrayList<>();
        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("Read Storage");
        if (!addPermission(permissionsList, Manifest.permission.READ_PHONE_STATE))
            permissionsNeeded.add("Phone state");
        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                // Runs a single pass, i.e. one request call.
                for (int i = 0; i < 1; i++) {
                    if (android.os.Build.VERSION.SDK_INT >= 23) {
                        requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 1);
                    }
                }
                return;
            } else {
                Log.e("outsiceforloop0", "forloop");
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 1);
                }
            }
        }
    }

    /**
     * Adds the permission to the list when it is not granted. Returns false only when it is
     * missing and no rationale is due, as on a first request or after "don't ask again". Returns
     * true when it is granted, on API levels below 23, or when a rationale should be shown.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                if (!shouldShowRequestPermissionRationale(permission))
                    return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("requestcode", String.valueOf(grantResults));
        if (permissions.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mVideoListManagerImpl = new VideoListManagerImpl(MainActivity.this, 3);
            mVideoListManagerImpl.registerListener(MainActivity.this);
        }
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (!Settings.System.canWrite(this)) {
                setupdialog();
            }
        }
    }

    /**
     * A dialog that cannot be cancelled, so OK is the only way to close it. OK opens the system
     * screen where this package can be allowed to modify system settings.
     */
    private void setupdialog() {

        AlertDialog.Builder writesetting_dialog = new AlertDialog.Builder(this);
        writesetting_dialog.setTitle("Important!");
        writesetting_dialog.setCancelable(false);
        writesetting_dialog.setMessage("Need write setting permission to set screen brightnes, screen rotation, sound profile in video plyer & cutter");
        writesetting_dialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                });
        writesetting_dialog.show();
    }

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
     * On OK with a connection, stores today's date as two-digit day, two-digit month and
     * four-digit year under REMOVEADDATE, sets isAdDisplay to false and closes. Offline, it shows
     * NetNotConnected on top and leaves this dialog open.
     */
    public void OpenAdRemoveDialog() {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.setContentView(R.layout.dialog_remove_ad);

        TextView text = (TextView) dialog.findViewById(R.id.text);
        TextView dialogButton = (TextView) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cd = new ConnectionDetector(getApplicationContext());
                isInterNet = cd.isConnectingToInternet();
                if (isInterNet) {
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.DAY_OF_YEAR, 1);
                    Date tomorrow = c.getTime();
                    SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                    formatter.format(tomorrow);


                    // The date saved is today's, formatted with the same dd-MM-yyyy formatter.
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
     * reset true collapses search back to the title; false opens the box, focuses it and asks for
     * the soft keyboard. setToolbarData must have run first.
     */
    protected void toggleSearch(boolean reset) {
        if(reset) {
            // hide search box and show search button
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            searchBox.setText("");
            tvTital.setVisibility(View.VISIBLE);
            searchBox.setVisibility(View.GONE);
            iv_SearchView.setVisibility(View.VISIBLE);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
        } else {
            // hide search button and show search box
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

    @Override
    public void bindVideoList(VideoListInfo videoListInfo) {
        mVideoListInfo = videoListInfo;
        mFolderNames = new ArrayList<>();
        mFolderNames.addAll(videoListInfo.getFolderListHashMap().keySet());
        Log.e("TAG", "bindVideoList: " + videoListInfo.getFolderListHashMap().size());
        Toast.makeText(getApplicationContext(), " >>> " + videoListInfo.getFolderListHashMap().size(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onVideoListUpdate(VideoListInfo videoListInfo) {
        mVideoListInfo = videoListInfo;
        if (mVideoListInfo.getVideosList() != null) {
            mVideoListInfo.getVideosList().clear();
        }
        mVideoListInfo.getVideosList().addAll(mVideoListInfo.getVideoListBackUp());

        if (mVideoListInfo.getFolderListHashMap() != null) {
            mVideoListInfo.getFolderListHashMap().clear();
        }
        mVideoListInfo.getFolderListHashMap().putAll(mVideoListInfo.getFolderListHashMapBackUp());

        if (mVideoListInfo.getNewVideoList() != null) {
            mVideoListInfo.getNewVideoList().clear();
        }
        mVideoListInfo.getNewVideoList().addAll(mVideoListInfo.getNewVideoListBackUp());

        Log.e("TAG", "onVideoListUpdate: ");
        // Must follow the folder-map refill, because it reads the restored map.
        mVideoListInfo.setSavedVideoList(FolderListGenerator.getSavedVideoListFromFolderHashMap(mVideoListInfo.getFolderListHashMap()));

        fetchFolderList();
    }

    /**
     * Turns each folder-map entry into an AlbumDetail: the key becomes the path, a copy of the
     * folder's videos the path list, the first video's bucket_id both the bucket id and the id,
     * the count as a string (three videos give "3"), and the first video's bucket_name the folder
     * name. Each folder list must be non-empty, because value.get(0) is read.
     */
    public void fetchFolderList() {
        mFolderNames = new ArrayList<>();
        mFolderNames.addAll(mVideoListInfo.getFolderListHashMap().keySet());
        HashMap<String, List<Video_Data>> map = mVideoListInfo.getFolderListHashMap();

        allvideodata = new ArrayList<Video_Data>();
        ArrayList<AlbumDetail> albumDetails = new ArrayList<>();
        albumDetails.clear();
        for (Iterator myVeryOwnIterator = map.keySet().iterator(); myVeryOwnIterator.hasNext(); ) {
            String key = (String) myVeryOwnIterator.next();
            List<Video_Data> value = map.get(key);
            ArrayList<Video_Data> mValue = new ArrayList<>();
            mValue.addAll(value);
            // Gathers the videos of all folders in the map's key order; this becomes the search
            // suggestion source.
            allvideodata.addAll(value);

            AlbumDetail albumDetail = new AlbumDetail();
            albumDetail.setFolderPath(key);
            albumDetail.setPathlist(mValue);
            albumDetail.setBucket_id(value.get(0).bucket_id);
            albumDetail.setId(value.get(0).bucket_id);
            albumDetail.setSize(String.valueOf(value.size()));
            albumDetail.setFoldername(value.get(0).bucket_name);
            albumDetails.add(albumDetail);
        }

        // Replaces the shared list with a new object, so a reference to the old one taken
        // elsewhere no longer changes. The last-played button checks the size of this list.
        Constant.groups = new ArrayList<>();
        Constant.groups.clear();
        Constant.groups.addAll(albumDetails);
        images_loader.setVisibility(View.GONE);
        Log.e("TAG", "fetchFolderList:=== " + albumDetails.size());


        Log.e("TAG", "fetchFolderList:=== " + albumDetails.size());
        // The pager and tabs first appear here, after the first update, and a fresh adapter
        // replaces the old one on each update.
        setupViewPager(viewPager);
        createTabIcons();

        FllickerAdsLibrary.SaveIndustrialAds(this);
        viewPager.setVisibility(View.VISIBLE);
        allFileDatas = new ArrayList<>();
        // Appends without clearing first, so repeated updates grow this list until a search pick
        // clears it.
        temp_arraylist.addAll(mVideoListInfo.getNewVideoList());

        search_adapter = new Search_Adapter(getApplicationContext(), allvideodata);
        searchBox.setAdapter(search_adapter);

        // Ads are loaded 3000 ms later through a Handler on the thread that runs this method.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                LoadAds loadAds = new LoadAds(MainActivity.this);
                loadAds.AdGoogleLoard();

            }
        }, 3000);
    }

    /**
     * Backs the pager with two parallel lists in which index i of each describes the same page.
     * addFragment keeps them aligned by adding to both.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored fragment instance instead of creating a new one, so the two pages
            // are the fragments built in setupViewPager.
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
