/*
 * Runs the main screen of a video player. onCreate builds the toolbar (search box, suggestion
 * handling, a pulsing gift icon), then checks storage and phone-state permissions, and creates a
 * VideoListManagerImpl registered with this activity once they are granted. When the manager calls
 * onVideoListUpdate, the activity restores its working lists from their backups. fetchFolderList
 * then turns the folder map into AlbumDetail entries in the shared Constant.groups, builds the
 * two-tab pager and the search adapter, and schedules ad loading. The toolbar must be set up
 * before any update arrives, because fetchFolderList attaches the search adapter to searchBox.
 * Public static comparators expose the video and folder sort orders.
 */
package com.drarenex.videoplayer.allformat.Ui.Activityes;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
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
import com.drarenex.videoplayer.allformat.Advertize.LoadAds;
import com.drarenex.videoplayer.allformat.Extra.ConnectionDetector;
import com.drarenex.videoplayer.allformat.Extra.Constant;
import com.drarenex.videoplayer.allformat.Extra.PreferenceHelper;
import com.drarenex.videoplayer.allformat.Extra.preferences;
import com.drarenex.videoplayer.allformat.Model.AlbumDetail;
import com.drarenex.videoplayer.allformat.Model.Video_Data;
import com.drarenex.videoplayer.allformat.Model.Video_Folder_Data;
import com.drarenex.videoplayer.allformat.R;
import com.drarenex.videoplayer.allformat.RatingDialog;
import com.drarenex.videoplayer.allformat.Ui.Adapters.Search_Adapter;
import com.drarenex.videoplayer.allformat.Ui.BaseActivity;
import com.drarenex.videoplayer.allformat.Ui.Fragments.AlbumListFragment;
import com.drarenex.videoplayer.allformat.Ui.Fragments.VideoListFragment;
import com.drarenex.videoplayer.allformat.Utils.FolderListGenerator;
import com.drarenex.videoplayer.allformat.newMethord.VideoListFragmentInterface;
import com.drarenex.videoplayer.allformat.newMethord.VideoListInfo;
import com.drarenex.videoplayer.allformat.newMethord.VideoListManager;
import com.drarenex.videoplayer.allformat.newMethord.VideoListManagerImpl;
import com.drarenex.videoplayer.allformat.widgets.ClearableAutoCompleteTextView;
import com.drarenex.videoplayer.allformat.widgets.CustomTextView;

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
     * Static, so it is reassigned each time setToolbarData runs; toggleSearch and the suggestion
     * handler hide and show it.
     */
    public static CustomTextView tvTital;
    /**
     * Starts true and becomes false only after the ad-removal dialog is confirmed while online;
     * NetNotConnected reopens that dialog only while this is false.
     */
    public static boolean isAdDisplay = true;
    /**
     * Orders folders by title, ascending and case-insensitive; a null title throws
     * NullPointerException during the sort.
     */
    public static Comparator<Video_Folder_Data> stringFolderTitle = new Comparator<Video_Folder_Data>() {
        public int compare(Video_Folder_Data app1, Video_Folder_Data app2) {
            String stringName1 = app1.getTitle();
            String stringName2 = app2.getTitle();
            return stringName1.compareToIgnoreCase(stringName2);
        }
    };
    /**
     * Orders videos by bucket_name, ascending and case-insensitive.
     */
    public static Comparator<Video_Data> strigLocation = new Comparator<Video_Data>() {
        public int compare(Video_Data app1, Video_Data app2) {
            String stringName1 = app1.bucket_name;
            String stringName2 = app2.bucket_name;
            return stringName1.compareToIgnoreCase(stringName2);
        }
    };
    /**
     * Orders videos by title, ascending and case-insensitive.
     */
    public static Comparator<Video_Data> stringTitle = new Comparator<Video_Data>() {
        public int compare(Video_Data app1, Video_Data app2) {
            String stringName1 = app1.title;
            String stringName2 = app2.title;
            return stringName1.compareToIgnoreCase(stringName2);
        }
    };
    /**
     * Largest size first. The size field is a string and is parsed on every comparison, so a
     * non-numeric size throws NumberFormatException mid-sort. Sizes are compared as longs
     * without subtraction, so the result cannot overflow.
     */
    public static Comparator<Video_Data> stringSize = new Comparator<Video_Data>() {
        public int compare(Video_Data app1, Video_Data app2) {
            long stringName1 = Long.parseLong(app1.size);
            long stringName2 = Long.parseLong(app2.size);
            return stringName2 > stringName1 ? 1 : (stringName2 < stringName1 ? -1 : 0);
        }
    };
    /**
     * Longest duration first. For durations 90 and 30, the result is 30 - 90 = -60, so the 90
     * entry sorts ahead.
     */
    public static Comparator<Video_Data> stringDuration = new Comparator<Video_Data>() {
        public int compare(Video_Data app1, Video_Data app2) {
            int stringName1 = app1.duration;
            int stringName2 = app2.duration;
            return stringName2 - stringName1;
        }
    };
    /**
     * Orders by pixel count, largest first, and logs every comparison. For 1920x1080 (2073600)
     * against 1280x720 (921600), the result is 921600 - 2073600, which is negative, so the 1080p
     * video comes first.
     */
    public static Comparator<Video_Data> stringresolution = new Comparator<Video_Data>() {
        public int compare(Video_Data app1, Video_Data app2) {
            int stringName1 = app1.width * app1.height;
            int stringName2 = app2.width * app2.height;
            Log.e("sortingresolution", String.valueOf(stringName2 - stringName1));
            return stringName2 - stringName1;
        }
    };
    /**
     * Reverse alphabetical by mime type, ignoring case, so "video/webm" sorts before "video/mp4".
     */
    public static Comparator<Video_Data> stringType = new Comparator<Video_Data>() {
        public int compare(Video_Data app1, Video_Data app2) {
            String stringName1 = app1.mime_type;
            String stringName2 = app2.mime_type;
            return stringName2.compareToIgnoreCase(stringName1);
        }
    };
    /**
     * Newest date1 first. It uses explicit comparisons rather than subtraction, so large long
     * values cannot wrap.
     */
    public static Comparator<Video_Data> stringdate = new Comparator<Video_Data>() {
        public int compare(Video_Data app1, Video_Data app2) {
            long date1 = app1.date1;
            long date2 = app2.date1;

            //descending order
            if (date1 > date2) {
                return -1;
            } else if (date1 < date2) {
                return 1;
            } else {
                return 0;
            }
        }
    };
    public ClearableAutoCompleteTextView searchBox;
    public ImageView iv_SearchView;
    public ViewPager viewPager;
    ImageView iv_gift;
    Search_Adapter search_adapter;
    ConnectionDetector cd;
    Context mContext;
    //bottom menu
    LinearLayout lin_bottom_menu;
    LinearLayout lin_fab_button;
    LinearLayout lin_last_play;
    ImageButton menu_allselect, menu_delete, menu_share;
    /**
     * Reset in Init and again in fetchFolderList; the suggestion handler only logs it.
     */
    ArrayList<Video_Data> allFileDatas;
    /**
     * Created in Init. fetchFolderList appends the new-video list to it, and a search pick clears
     * it and refills it with the list handed to the player.
     */
    ArrayList<Video_Data> temp_arraylist;
    /**
     * Keys of the folder map, rebuilt from scratch in both bindVideoList and fetchFolderList.
     */
    ArrayList<String> mFolderNames = new ArrayList<>();
    /**
     * Every video from every folder, flattened in map-iteration order; it backs the search
     * adapter.
     */
    ArrayList<Video_Data> allvideodata = new ArrayList<>();
    //VideoListManagerInfo
    VideoListInfo mVideoListInfo;
    /**
     * Created only on a path where the required permissions are held or have just been granted.
     */
    VideoListManagerImpl mVideoListManagerImpl;
    boolean isInterNet = false;
    private TabLayout tabLayout;
    private ProgressBar images_loader;
    private LinearLayout noMediaLayout;
    private Toolbar toolbar;

    /**
     * Wires the toolbar views and search listeners. The flag b chooses whether the home/up button
     * is shown. The method also starts an endless pulse that scales the gift icon to 0.8 and back,
     * 1000 ms each way.
     */
    public void setToolbarData(int titalid, boolean b) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTital = (CustomTextView) toolbar.findViewById(R.id.tv_tital);
        iv_gift = (ImageView) toolbar.findViewById(R.id.iv_gift);
        tvTital.setText(getResources().getString(titalid));
        setSupportActionBar(toolbar);
        iv_SearchView = (ImageView) toolbar.findViewById(R.id.search_icon);
        searchBox = (ClearableAutoCompleteTextView) toolbar.findViewById(R.id.search_box);
        searchBox.setVisibility(View.GONE);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        if (b) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } else {
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        }


        // Tapping the search icon opens the search field and the keyboard.
        iv_SearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSearch(false);
            }
        });
        // A long press closes and clears the search; returning false leaves the event unconsumed.
        searchBox.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                toggleSearch(true);
                return false;
            }
        });
        // Selecting a suggestion builds a playlist with the picked video first, followed by any
        // videos that appear more than once in the adapter's full list. It launches the player
        // with request code 200, then collapses the search UI.
        searchBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
                Log.e("positionofsearch", String.valueOf(allFileDatas));

                search_adapter.getFilter();
                // Position indexes the adapter's current list, which must match what the dropdown
                // showed.
                Video_Data video_data = search_adapter.allFileDatas.get(position);
                temp_arraylist.clear();
                temp_arraylist.add(video_data);
                // Only items that occur at least twice in getAll are added, by Video_Data
                // equality, so this part is often empty.
                temp_arraylist.addAll(findDuplicates(search_adapter.getAll()));

                Intent intent = new Intent(MainActivity.this, VideoPlayActivity.class);
                // The picked video is always at index 0 of the "data" list.
                intent.putExtra("pos", 0);
                intent.putExtra("data", temp_arraylist);
                intent.putExtra("type", "file");
                startActivityForResult(intent, 200);
                // Set after the launch call; startActivityForResult returns before the player
                // starts, so the flag is in place by then.
                Constant.searchable = true;


                searchBox.setVisibility(View.GONE);
                iv_SearchView.setVisibility(View.VISIBLE);
                tvTital.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
                // Cleared last, after the box is hidden and the keyboard dismissed, so no
                // suggestion dropdown reopens on screen.
                searchBox.setText("");
            }
        });

        // REVERSE with INFINITE repeats makes the icon shrink and grow back forever rather than
        // jumping back to full size.
        final ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(iv_gift, "scaleX", 0.8f);
        scaleDownX.setRepeatMode(ValueAnimator.REVERSE);
        scaleDownX.setRepeatCount(ValueAnimator.INFINITE);
        scaleDownX.setDuration(1000);

        final ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(iv_gift, "scaleY", 0.8f);
        scaleDownY.setRepeatMode(ValueAnimator.REVERSE);
        scaleDownY.setRepeatCount(ValueAnimator.INFINITE);
        scaleDownY.setDuration(1000);

        iv_gift = (ImageView) findViewById(R.id.iv_gift);
        // Playing both animators together keeps the X and Y scales in step, so the icon pulses
        // without distorting.
        final AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.play(scaleDownX).with(scaleDownY);
        scaleDown.start();

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {


        return super.onPrepareOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home resets the search and hides the up button. There is no return here, so the
        // remaining id checks run and the call ends in super.
        if (id == android.R.id.home) {
            toggleSearch(true);
            searchBox.clearComposingText();
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        // Settings is opened with request code 100, distinct from the player's 200.
        if (id == R.id.settings) {
            Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
            startActivityForResult(intent, 100);
            return true;
        }
        // The share text embeds a Play Store address built from this app's package name.
        if (id == R.id.shareus) {
            String shareBody = "Video Player Open it in Google Play Store to Download the Application \n https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
            return true;
        }
        if (id == R.id.rate_us) {

            // Opens the store page for this package through whatever app handles ACTION_VIEW for
            // the address.
            String url = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
            return true;
        }
        if (id == R.id.about_us) {

            Intent intent = new Intent(getApplicationContext(), ActivityAboutUs.class);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * set1 records items already seen, and add returns false on a repeat, so only the second and
     * later occurrences land in the result. For [A, B, A, A] the result is {A}; an empty list
     * gives an empty set. The HashSet keeps no order.
     */
    public static Set<Video_Data> findDuplicates(List<Video_Data> listContainingDuplicates) {
        final Set<Video_Data> setToReturn = new HashSet<Video_Data>();
        final Set<Video_Data> set1 = new HashSet<Video_Data>();
        for (Video_Data yourInt : listContainingDuplicates) {
            if (set1.add(yourInt) == false) {
                setToReturn.add(yourInt);
            }
        }
        return setToReturn;
    }

    /**
     * Shows a "not connected" dialog whose OK button rechecks connectivity. While still offline it
     * reopens itself, so the user loops until a connection exists. Once online, it reopens the
     * ad-removal dialog only if ads were already switched off.
     */
    public void NetNotConnected() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_not_connected);

        TextView dialogButton = (TextView) dialog.findViewById(R.id.dialogButtonOK);
        // on click, close the dialog and check the connection again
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
     * Order matters here: crash reporting starts first, then the layout is inflated so the
     * findViewById calls succeed, then the toolbar is set up, and Init runs last.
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
     * The lists are created before any manager callback can use them. A page limit of 4 keeps both
     * tabs alive. The tabs are linked to the pager now but stay empty until an adapter is set in
     * fetchFolderList.
     */
    private void Init() {
        allFileDatas = new ArrayList<>();
        temp_arraylist = new ArrayList<>();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setOffscreenPageLimit(4);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        Init2();
    }

    /**
     * Builds a fresh adapter with two fragments: VIDEOS, fed the manager's new-video list, and
     * FOLDERS. fetchFolderList calls this on every update, replacing the previous adapter.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(VideoListFragment.setTital("VIDEOS", mVideoListInfo.getNewVideoList()), "VIDEOS");
        adapter.addFragment(AlbumListFragment.setTital("FOLDERS"), "FOLDERS");
        viewPager.setAdapter(adapter);
    }

    /**
     * Relies on tabs 0 and 1 existing, which is true only after setupViewPager has set the
     * adapter; otherwise getTabAt returns null.
     */
    private void createTabIcons() {
        View tabOne = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
        TextView title = (TextView) tabOne.findViewById(R.id.slide_tab_text);
        title.setText("VIDEOS");
        tabLayout.getTabAt(0).setCustomView(tabOne);

        View tabTwo = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
        TextView title1 = (TextView) tabTwo.findViewById(R.id.slide_tab_text);
        title1.setText("FOLDERS");

        tabLayout.getTabAt(1).setCustomView(tabTwo);
    }

    /**
     * Binds the bottom menu views and the last-play button, then starts the permission check that
     * can create the list manager.
     */
    private void Init2() {
        lin_bottom_menu = (LinearLayout) findViewById(R.id.lin_bottom_menu);
        //Find video progressbar
        images_loader = (ProgressBar) findViewById(R.id.images_loader);
        noMediaLayout = (LinearLayout) findViewById(R.id.noMediaLayout);

        // Bottom Menu layout
        lin_fab_button = (LinearLayout) findViewById(R.id.lin_fab_button);
        lin_last_play = (LinearLayout) findViewById(R.id.lin_last_play);

        menu_allselect = (ImageButton) findViewById(R.id.menu_allselect);
        menu_delete = (ImageButton) findViewById(R.id.menu_delete);
        menu_share = (ImageButton) findViewById(R.id.menu_share);

        // Resumes the last played video from the saved position and group. Nothing happens unless
        // both are saved.
        lin_last_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Constant.groups is filled by fetchFolderList, so this branch is reached only
                // after at least one list update has been processed.
                if ((Constant.groups.size() > 0)) {
                    if ((!(preferences.getSettings(mContext, "LAST_POSITON").isEmpty()) && !(preferences.getSettings(mContext, "LAST_GROUP_POSITON").isEmpty()))) {
                        Intent intent2 = new Intent(mContext, VideoPlayActivity.class);
                        // The saved position is parsed with Integer.valueOf, so a non-numeric
                        // stored value throws NumberFormatException; the group is passed on as a
                        // string.
                        intent2.putExtra("position", Integer.valueOf(preferences.getSettings(mContext, "LAST_POSITON")));
                        intent2.putExtra("group", preferences.getSettings(mContext, "LAST_GROUP_POSITON"));
                        intent2.putExtra("type", "lastplay");
                        intent2.putExtra("loadad", true);

                        startActivityForResult(intent2, 200);
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "No any video available for playback", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // isStoragePermissionGranted itself creates and registers the manager when it returns true.
        isStoragePermissionGranted();

        if (isInternetConnected()) {
            FrameLayout native_ads = (FrameLayout) findViewById(R.id.native_ads);
        }
    }


    /**
     * On API 23 and later, both WRITE_EXTERNAL_STORAGE and READ_PHONE_STATE must be granted before
     * the manager is created. Otherwise a request is started and false is returned; the grant then
     * arrives in onRequestPermissionsResult. Below 23, the manager is created directly.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                mVideoListManagerImpl = new VideoListManagerImpl(this, 3);
                mVideoListManagerImpl.registerListener(this);
                return true;
            } else {
                Get_CameraAndStorage_Permission();
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            mVideoListManagerImpl = new VideoListManagerImpl(this, 3);
            mVideoListManagerImpl.registerListener(this);
            return true;
        }
    }

    /**
     * addPermission collects every missing permission. Whether or not permissionsNeeded gained
     * entries, both branches send the same list with request code 1, and the for loop runs once.
     * Nothing is requested below API 23 or when the list is empty.
     */
    private void Get_CameraAndStorage_Permission() {
        List<String> permissionsNeeded = new ArrayList<String>();
        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionsNeeded.add("Read Storage");
        }
        if (!addPermission(permissionsList, Manifest.permission.READ_PHONE_STATE)) {
            permissionsNeeded.add("Phone state");
        }
        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                for (int i = 0; i < 1; i++) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 1);
                        return;
                    }
                }

            } else {
                Log.e("outsiceforloop0", "forloop");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 1);
                }
                return;
            }

        }
    }

    /**
     * Adds the permission to the list when it is not granted. It returns false only when it is
     * missing and no rationale should be shown, as on a first request; a granted permission, or
     * one needing a rationale, returns true.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                // Check for Rationale Option
                if (!shouldShowRequestPermissionRationale(permission))
                    return false;
            } else {
                return true;
            }
        }
        return true;
    }


    /**
     * Only grantResults[0] decides whether the manager is created, so the first requested
     * permission alone controls loading. An empty result array skips it. Independently, on API 23
     * and later, the write-settings dialog appears whenever that permission is absent.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("requestcode", String.valueOf(grantResults));
        if (permissions.length >= 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mVideoListManagerImpl = new VideoListManagerImpl(this, 3);
                mVideoListManagerImpl.registerListener(this);

            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean settingsCanWrite = Settings.System.canWrite(this);
            if (!settingsCanWrite) {
                setupdialog();
            }
        }


    }

    /**
     * The dialog is not cancelable and has only an OK button, so the user can leave it only by
     * going to the system write-settings screen for this package.
     */
    private void setupdialog() {
        AlertDialog.Builder writesetting_dialog = new AlertDialog.Builder(this);
        writesetting_dialog.setTitle("Important!");
        writesetting_dialog.setCancelable(false);
        writesetting_dialog.setMessage("Need write setting permission to set screen brightnes, screen rotation, sound profile in video plyer & cutter");

        writesetting_dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                //open write setting
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + MainActivity.this.getPackageName()));
                intent.setData(Uri.parse("package:" + MainActivity.this.getPackageName()));
                MainActivity.this.startActivity(intent);
            }
        });

        writesetting_dialog.show();
    }

    /**
     * With isShowRating unset or true, back shows the rating dialog instead of finishing; only
     * when it is false does back close the activity.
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
     * OK while online saves today's date as dd-MM-yyyy under REMOVEADDATE, sets isAdDisplay to
     * false, and closes the dialog. Offline, it leaves this dialog open and stacks the
     * not-connected dialog on top.
     */
    public void OpenAdRemoveDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_remove_ad);

        TextView text = (TextView) dialog.findViewById(R.id.text);

        TextView dialogButton = (TextView) dialog.findViewById(R.id.dialogButtonOK);
        // on click, save today's date and close the dialog when online
        dialogButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cd = new ConnectionDetector(getApplicationContext());
                isInterNet = cd.isConnectingToInternet();

                if (isInterNet) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.DAY_OF_YEAR, 1);

                    java.util.Date tomorrow = calendar.getTime();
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
     * reset true closes the search: the text is cleared, the title restored and the keyboard
     * hidden. false opens it with focus and the keyboard shown.
     */
    protected void toggleSearch(boolean reset) {

        if (reset) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            searchBox.setText("");
            tvTital.setVisibility(View.VISIBLE);
            searchBox.setVisibility(View.GONE);
            iv_SearchView.setVisibility(View.VISIBLE);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
        } else {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            iv_SearchView.setVisibility(View.GONE);
            searchBox.setVisibility(View.VISIBLE);

            searchBox.requestFocus();
            tvTital.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchBox, InputMethodManager.SHOW_IMPLICIT);

        }
    }

    /**
     * Stores the info and rebuilds the folder names. It shows a toast with the folder count but
     * builds no UI; that happens only in onVideoListUpdate.
     */
    @Override
    public void bindVideoList(VideoListInfo videoListInfo) {
        mVideoListInfo = videoListInfo;

        mFolderNames = new ArrayList<>();
        mFolderNames.addAll(videoListInfo.getFolderListHashMap().keySet());
        Log.e("TAG", "bindVideoList: " + videoListInfo.getFolderListHashMap().size());
        Toast.makeText(getApplicationContext(), " >>> " + videoListInfo.getFolderListHashMap().size(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Replaces the contents of the video list, the folder map and the new-video list in place from
     * their backups, so the collection objects themselves stay the same. It then derives the saved
     * list from the restored folder map and rebuilds the screen.
     */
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

        mVideoListInfo.setSavedVideoList(FolderListGenerator.getSavedVideoListFromFolderHashMap(mVideoListInfo.getFolderListHashMap()));

        fetchFolderList();
    }

    /**
     * Holds fragments and titles in two parallel lists, matched by index; getCount follows the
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

        /**
         * Appending to both lists together keeps each title at the same index as its fragment.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

    }

    /**
     * Each folder map entry becomes one AlbumDetail. The bucket id, id and folder name come from
     * the folder's first video, and the size is the video count as a string, so 3 videos give "3".
     * A folder with an empty list would fail at get(0).
     */
    public void fetchFolderList() {
        mFolderNames = new ArrayList<>();
        mFolderNames.addAll(mVideoListInfo.getFolderListHashMap().keySet());
        HashMap<String, List<Video_Data>> map = mVideoListInfo.getFolderListHashMap();
        allvideodata = new ArrayList<Video_Data>();
        ArrayList<AlbumDetail> albumDetails = new ArrayList<>();
        albumDetails.clear();

        Iterator myVeryOwnIterator = map.keySet().iterator();
        while (myVeryOwnIterator.hasNext()) {
            String key = (String) myVeryOwnIterator.next();
            List<Video_Data> value = map.get(key);
            ArrayList<Video_Data> mValue = new ArrayList<Video_Data>();
            mValue.addAll(value);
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
        // A new list object is assigned, so code still holding the old Constant.groups reference
        // keeps the previous folders.
        Constant.groups = new ArrayList<>();
        Constant.groups.clear();
        Constant.groups.addAll(albumDetails);
        images_loader.setVisibility(View.GONE);

        Log.e("TAG", "fetchFolderList:=== " + albumDetails.size());


        Log.e("TAG", "fetchFolderList:=== " + albumDetails.size());

        // The pager and tab views are built only here, after the folder data exists, and are
        // rebuilt on every update.
        setupViewPager(viewPager);
        createTabIcons();
        FllickerAdsLibrary.SaveIndustrialAds(this);
        viewPager.setVisibility(View.VISIBLE);
        allFileDatas = new ArrayList<>();
        temp_arraylist.addAll(mVideoListInfo.getNewVideoList());

        // The adapter is given the flattened list of all folders, so suggestions cover every
        // scanned video.
        search_adapter = new Search_Adapter(getApplicationContext(), allvideodata);
        searchBox.setAdapter(search_adapter);

        // load the ads after a short delay
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                LoadAds loadAds = new LoadAds(MainActivity.this);

                loadAds.AdGoogleLoard();
            }
        }, 3000);
    }
}
