/*
 * Main screen of the video player: it builds the toolbar with a search box, asks for storage and
 * phone-state permissions, and then waits for a VideoListManagerImpl to deliver the device's
 * videos through the VideoListManagerListener callbacks. When onVideoListUpdate arrives,
 * fetchFolderList turns the folder map into AlbumDetail entries in Constant.groups, builds the
 * two-page VIDEOS/FOLDERS pager and tabs, and feeds every video into the search adapter. Playback
 * is handed to VideoPlayActivity from three places: a search hit, the last-played button and the
 * fragments. The static comparators give the sort orders for video and folder lists, and the
 * dialogs cover rating on back, ad removal and lost connectivity.
 */
package com.drarenex.videoplayer.maxplayer.Ui.Activityes;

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
import android.support.annotation.NonNull;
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
import com.drarenex.videoplayer.maxplayer.Advertize.LoadAds;
import com.drarenex.videoplayer.maxplayer.Extra.ConnectionDetector;
import com.drarenex.videoplayer.maxplayer.Extra.Constant;
import com.drarenex.videoplayer.maxplayer.Extra.PreferenceHelper;
import com.drarenex.videoplayer.maxplayer.Extra.preferences;
import com.drarenex.videoplayer.maxplayer.Model.AlbumDetail;
import com.drarenex.videoplayer.maxplayer.Model.Video_Data;
import com.drarenex.videoplayer.maxplayer.Model.Video_Folder_Data;
import com.drarenex.videoplayer.maxplayer.R;
import com.drarenex.videoplayer.maxplayer.RatingDialog;
import com.drarenex.videoplayer.maxplayer.Ui.Adapters.Search_Adapter;
import com.drarenex.videoplayer.maxplayer.Ui.BaseActivity;
import com.drarenex.videoplayer.maxplayer.Ui.Fragments.AlbumListFragment;
import com.drarenex.videoplayer.maxplayer.Ui.Fragments.VideoListFragment;
import com.drarenex.videoplayer.maxplayer.Utils.FolderListGenerator;
import com.drarenex.videoplayer.maxplayer.newMethord.VideoListFragmentInterface;
import com.drarenex.videoplayer.maxplayer.newMethord.VideoListInfo;
import com.drarenex.videoplayer.maxplayer.newMethord.VideoListManager;
import com.drarenex.videoplayer.maxplayer.newMethord.VideoListManagerImpl;
import com.drarenex.videoplayer.maxplayer.widgets.ClearableAutoCompleteTextView;
import com.drarenex.videoplayer.maxplayer.widgets.CustomTextView;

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
     * Static, so it holds the title view of the most recently created instance and can be reached
     * from other classes; setToolbarData reassigns it.
     */
    public static CustomTextView tvTital;
    ConnectionDetector cd;
    Context mContext;
    /**
     * Starts true for the whole process and turns false only after the ad-removal dialog is
     * confirmed while online; NetNotConnected reopens that dialog only while it is still true.
     */
    public static boolean isAdDisplay = true;
    LinearLayout lin_bottom_menu;
    LinearLayout lin_fab_button;
    boolean isInterNet = false;
    public ClearableAutoCompleteTextView searchBox;
    public ViewPager viewPager;
    public ImageView iv_SearchView;
    LinearLayout lin_last_play;
    private TabLayout tabLayout;
    ArrayList<Video_Data> temp_arraylist;
    ArrayList<Video_Data> allFileDatas;
    private Toolbar toolbar;
    private LinearLayout noMediaLayout;
    private ProgressBar images_loader;
    /**
     * Ascending, case-insensitive order of folder titles, so "alpha" and "Alpha" compare equal and
     * both come before "beta".
     */
    public static Comparator<Video_Folder_Data> stringFolderTitle = new Comparator<Video_Folder_Data>() {
        public int compare(Video_Folder_Data app1, Video_Folder_Data app2) {
            Video_Folder_Data stringName1 = app1;
            Video_Folder_Data stringName2 = app2;

            int sComp = stringName1.getTitle().compareToIgnoreCase(stringName2.getTitle());
            return sComp;
        }
    };
    /**
     * Ascending, case-insensitive order of the folder (bucket) name each video belongs to.
     */
    public static Comparator<Video_Data> strigLocation = new Comparator<Video_Data>() {
        public int compare(Video_Data app1, Video_Data app2) {
            Video_Data stringName1 = app1;
            Video_Data stringName2 = app2;

            int sComp = stringName1.bucket_name.compareToIgnoreCase(stringName2.bucket_name);
            return sComp;
        }
    };

    /**
     * Ascending, case-insensitive order of video titles.
     */
    public static Comparator<Video_Data> stringTitle = new Comparator<Video_Data>() {
        public int compare(Video_Data app1, Video_Data app2) {
            Video_Data stringName1 = app1;
            Video_Data stringName2 = app2;
            int sComp = stringName1.title.compareToIgnoreCase(stringName2.title);
            return sComp;

        }
    };
    public static Comparator<Video_Data> stringSize = new Comparator<Video_Data>() {
        public int compare(Video_Data app1, Video_Data app2) {
            Video_Data stringName1 = app1;
            Video_Data stringName2 = app2;
            // The size is stored as text and parsed on every comparison. A value that is not a
            // whole number within long range throws NumberFormatException during the sort. Larger
            // files come first.
            long one_val = Long.parseLong(stringName1.size);
            long two_val = Long.parseLong(stringName2.size);
            int sComp = Long.compare(two_val, one_val);
            return sComp;

        }
    };
    /**
     * Longer videos come first: for durations 30 and 90, compare(30, 90) returns 90 - 30 = 60,
     * which is positive, so the 30-unit video sorts after the 90-unit one.
     */
    public static Comparator<Video_Data> stringDuration = new Comparator<Video_Data>() {
        public int compare(Video_Data app1, Video_Data app2) {
            Video_Data stringName1 = app1;
            Video_Data stringName2 = app2;
            int sComp = stringName2.duration - stringName1.duration;
            return sComp;

        }
    };
    /**
     * Videos with a larger pixel area come first: a 1920x1080 video (2073600 pixels) sorts before
     * a 1280x720 one (921600 pixels), because the result 921600 - 2073600 is negative when the
     * larger one is the second argument.
     */
    public static Comparator<Video_Data> stringresolution = new Comparator<Video_Data>() {
        public int compare(Video_Data app1, Video_Data app2) {
            Video_Data stringName1 = app1;
            Video_Data stringName2 = app2;
            Log.e("sortingresolution", String.valueOf((stringName2.width * stringName2.height) - (stringName1.width * stringName1.height)));

            int sComp = (stringName2.width * stringName2.height) - (stringName1.width * stringName1.height);
            return sComp;

        }
    };
    /**
     * The arguments are swapped, so MIME types run in reverse case-insensitive order: "video/webm"
     * comes before "video/mp4".
     */
    public static Comparator<Video_Data> stringType = new Comparator<Video_Data>() {
        public int compare(Video_Data app1, Video_Data app2) {
            Video_Data stringName1 = app1;
            Video_Data stringName2 = app2;
            int sComp = stringName2.mime_type.compareToIgnoreCase(stringName1.mime_type);
            return sComp;
        }
    };
    ImageView iv_gift;

    /**
     * Larger date1 values come first, so the newest videos lead; equal values return 0 and keep
     * their relative order under a stable sort.
     */
    public static Comparator<Video_Data> stringdate = new Comparator<Video_Data>() {

        public int compare(Video_Data app1, Video_Data app2) {
            Video_Data stringName1 = app1;
            Video_Data stringName2 = app2;
            int sComp = stringName1.date1 > stringName2.date1 ? -1 : (stringName1.date1 < stringName2.date1) ? 1 : 0;
            return sComp;
        }
    };

    ImageButton menu_allselect, menu_delete, menu_share;

    /**
     * Created in three places (the API-level check, the granted-permission branch and the
     * permission result), and each creation registers this activity as its listener.
     */
    VideoListManagerImpl mVideoListManagerImpl;

    /**
     * Rebuilt from the folder map's keys on every bind and update, so it reflects only the latest
     * VideoListInfo.
     */
    ArrayList<String> mFolderNames = new ArrayList<>();
    ArrayList<Video_Data> allvideodata = new ArrayList<>();

    /**
     * Set by bindVideoList or onVideoListUpdate; fetchFolderList and setupViewPager read it, so
     * they must not run before one of those callbacks.
     */
    VideoListInfo mVideoListInfo;

    /**
     * Looks up every toolbar view this activity uses later (title, gift icon, search icon, search
     * box), so it must run before toggleSearch or any search listener fires. The search box starts
     * hidden, and the title text comes from the given string resource.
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
        searchBox.setVisibility(View.GONE);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // isBack decides whether the home/up arrow is shown; onCreate passes false, so the arrow
        // appears only while search is open.
        if (isBack) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } else {
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        // Tapping the search icon opens the search box; toggleSearch(false) is the "open" branch.
        iv_SearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSearch(false);
            }
        });
        // A long press on the search box closes it; returning false leaves the long click
        // unconsumed so the default handling of the box still runs.
        searchBox.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                toggleSearch(true);
                return false;
            }
        });
        // Plays the tapped search hit. It needs search_adapter, which exists only after
        // fetchFolderList has run, and it resets the search UI in the same way as
        // toggleSearch(true).
        searchBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("positionofsearch", String.valueOf(allFileDatas));
                search_adapter.getFilter();
                Video_Data video_data = search_adapter.allFileDatas.get(position);
                temp_arraylist.clear();
                temp_arraylist.add(video_data);
                // After the tapped video come the entries that occur more than once in the
                // adapter's full list, as reported by findDuplicates.
                temp_arraylist.addAll(findDuplicates(search_adapter.getAll()));

                Intent intent = new Intent(MainActivity.this, VideoPlayActivity.class);
                // The position sent is the tapped item's index in the list passed as "data",
                // where it is always at 0.
                intent.putExtra("pos", 0);
                intent.putExtra("data", temp_arraylist);
                intent.putExtra("type", "file");
                // Request code 200 is also used by the last-played button, so both launches share
                // one result code.
                startActivityForResult(intent, 200);

                Constant.searchable = true;
                searchBox.setVisibility(View.GONE);
                iv_SearchView.setVisibility(View.VISIBLE);
                tvTital.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
                searchBox.setText("");

            }
        });
        // Both axes shrink the gift icon to 80% and back over one second per half cycle, repeating
        // indefinitely; playing them together keeps the scaling uniform.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(iv_gift, "scaleX", 0.8f);
        scaleX.setRepeatMode(ValueAnimator.REVERSE);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleX.setDuration(1000);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(iv_gift, "scaleY", 0.8f);
        scaleY.setRepeatMode(ValueAnimator.REVERSE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setDuration(1000);

        iv_gift = (ImageView)findViewById(R.id.iv_gift);

        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.play(scaleX).with(scaleY);
        scaleDown.start();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The home arrow is shown only while search is open, so pressing it closes search and
        // hides the arrow again.
        if (id == android.R.id.home) {
            toggleSearch(true);
            searchBox.clearComposingText();
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        } else if (id == R.id.settings) {
            Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
            // Request code 100 marks a return from the settings screen.
            startActivityForResult(intent, 100);

        } else if (id == R.id.shareus) {
            // Shares a plain-text message that points to this app's store listing, built from the
            // running package name.
            String shareBody = "Video Player Open it in Google Play Store to Download the Application \n https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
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
        // Every branch falls through to the superclass, so its result, not a fixed true, is what
        // gets returned.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Returns each element that appears more than once, counted once: for [a, b, a, c, a] the
     * result is {a}. Both sets are HashSets, so what counts as a duplicate depends on Video_Data's
     * equals and hashCode, and the result has no defined order.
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
     * Tapping OK checks connectivity again: if still offline, the method calls itself and shows a
     * new dialog, so the user is held in this loop until a connection appears; once online, the
     * ad-removal dialog opens only if ads are still shown.
     */
    public void NetNotConnected() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_not_connected);

        TextView dialogButton = (TextView) dialog.findViewById(R.id.dialogButtonOK);

        dialogButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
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
     * Crash reporting is set up before the layout is inflated. setToolbarData must come before
     * Init, because Init2's permission path can lead to fetchFolderList, which uses the search box
     * found there.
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
     * The two working lists are created here before any callback can append to them.
     */
    private void Init() {
        allFileDatas = new ArrayList<>();
        temp_arraylist = new ArrayList<>();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit of 4 is more than the two pages, so both fragments stay alive when the user
        // swipes.
        viewPager.setOffscreenPageLimit(4);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Linked before the adapter exists; the tabs are created later, when setupViewPager sets
        // the adapter.
        tabLayout.setupWithViewPager(viewPager);
        Init2();

    }


    /**
     * A new adapter is built on each call, with the VIDEOS page receiving the current new-video
     * list from mVideoListInfo. Page order (videos at 0, folders at 1) must match the tab indices
     * used in createTabIcons.
     */
    private void setupViewPager(ViewPager viewPager) {

        MainActivity.ViewPagerAdapter adapter = new MainActivity.ViewPagerAdapter(getSupportFragmentManager());

        VideoListFragment fragmenta = new VideoListFragment();
        adapter.addFragment(fragmenta.setTital("VIDEOS",mVideoListInfo.getNewVideoList()), "VIDEOS");

        AlbumListFragment fragmentb = new AlbumListFragment();
        adapter.addFragment(fragmentb.setTital("FOLDERS"), "FOLDERS");

        viewPager.setAdapter(adapter);


    }


    /**
     * Depends on setupViewPager having run first, because tabs 0 and 1 exist only once the linked
     * pager has its two-page adapter; otherwise getTabAt returns null.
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
     * Binds the bottom-menu views and the last-played button, then starts the permission check
     * that, once granted, creates the video list manager.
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
            public void onClick(View view) {
                // Constant.groups is filled by fetchFolderList, so until the first video list
                // arrives this button only shows the "no video" message.
                if (Constant.groups.size() > 0) {
                    // Playback starts only when both saved keys are present. Integer.valueOf throws
                    // if LAST_POSITON is not a number.
                    if (!preferences.getSettings(mContext, "LAST_POSITON").isEmpty() && !preferences.getSettings(mContext, "LAST_GROUP_POSITON").isEmpty()) {
                        Intent intent = new Intent(mContext, VideoPlayActivity.class);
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


        // A true result has already created and registered the manager inside
        // isStoragePermissionGranted.
        isStoragePermissionGranted();

        if (isInternetConnected()) {
            FrameLayout mFrameLayout = (FrameLayout) findViewById(R.id.native_ads);
        }

    }


    /**
     * Both permissions must be granted for the manager to be created here. Below API 23 they are
     * granted at install, so the manager is always created on those versions. A false result means
     * a request is pending, and onRequestPermissionsResult finishes the setup.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {

            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                // The value 3 is passed through to the manager unchanged.
                mVideoListManagerImpl = new VideoListManagerImpl(MainActivity.this, 3);
                mVideoListManagerImpl.registerListener(MainActivity.this);

                return true;
            } else {
                Get_CameraAndStorage_Permission();
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            mVideoListManagerImpl = new VideoListManagerImpl(MainActivity.this, 3);
            mVideoListManagerImpl.registerListener(MainActivity.this);

            return true;
        }
    }

    /**
     * Collects the permissions that are not yet granted and asks for them under request code 1,
     * which onRequestPermissionsResult handles.
     */
    private void Get_CameraAndStorage_Permission() {
        List<String> permissionsNeeded = new ArrayList<String>();

        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("Read Storage");
        if (!addPermission(permissionsList, android.Manifest.permission.READ_PHONE_STATE))
            permissionsNeeded.add("Phone state");


        // Both inner branches make the same request; only the log line differs.
        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                // The loop body runs at most once, because it returns after the first request.
                for (int i = 0; i < 1; i++) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 1);
                    }
                    return;
                }
            } else {
                Log.e("outsiceforloop0", "forloop");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 1);
                }
            }
        }

    }

    /**
     * Adds the permission to the list when it is not granted (PERMISSION_GRANTED is 0). It returns
     * false only when the permission is missing and no rationale should be shown. Below API M it
     * always returns true and leaves the list unchanged.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (checkSelfPermission(permission) != 0) {
                permissionsList.add(permission);
                if (!shouldShowRequestPermissionRationale(permission))
                    return false;
            }

        return true;
    }

    /**
     * Only the first result is checked, and it belongs to the first permission that was requested.
     * A grant of that one alone is enough to create the manager.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("requestcode", String.valueOf(grantResults));
        if (permissions.length >= 1) {
            // 0 is PackageManager.PERMISSION_GRANTED.
            if (grantResults[0] == 0) {
                mVideoListManagerImpl = new VideoListManagerImpl(MainActivity.this, 3);
                mVideoListManagerImpl.registerListener(MainActivity.this);
            }
        }
        // On API 23 and above this runs after every permission result, whatever the outcome, and
        // shows the write-settings prompt as long as that separate grant is missing.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this)) {
            setupdialog();
        }
    }


    /**
     * Not cancelable, so the only way to close it is OK, which opens the system write-settings
     * screen for this package.
     */
    private void setupdialog() {
        AlertDialog.Builder writesetting_dialog = new AlertDialog.Builder(this);

        writesetting_dialog.setTitle("Important!");
        writesetting_dialog.setCancelable(false);
        writesetting_dialog.setMessage("Need write setting permission to set screen brightnes, screen rotation, sound profile in video plyer & cutter");
        writesetting_dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        Uri.parse("package:" + getPackageName()));
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        });

        writesetting_dialog.show();
    }

    /**
     * While the stored "isShowRating" flag is true (true is also the default when it is unset),
     * back opens the rating dialog instead of finishing; the activity finishes here only once that
     * flag is false.
     */
    @Override
    public void onBackPressed() {
        boolean showDialog = PreferenceHelper.getBooleanValue(getApplicationContext(), "isShowRating", true);
        if (showDialog) {
            RatingDialog.displayRatingDialogue(MainActivity.this);
        } else {
            finish();
        }

    }


    /**
     * Confirming while online stores today's date under "REMOVEADDATE" in day-month-year form and
     * turns ad display off; offline, it opens the not-connected dialog while this one stays open.
     */
    public void OpenAdRemoveDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_remove_ad);
        TextView textView = (TextView) dialog.findViewById(R.id.text);
        TextView dialogButton = (TextView) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                cd = new ConnectionDetector(getApplicationContext());
                isInterNet = cd.isConnectingToInternet();
                if (isInterNet) {

                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.DAY_OF_YEAR, 1);
                    Date tomorrow = c.getTime();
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
     * reset true closes search, clearing the text and hiding the keyboard; false opens it,
     * focusing the box and asking for the keyboard. The title and the search icon are always shown
     * or hidden opposite to the search box.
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
     * Stores the first delivered list and records its folder names, but does not build the pager;
     * that happens only in onVideoListUpdate.
     */
    @Override
    public void bindVideoList(VideoListInfo videoListInfo) {
        mVideoListInfo = videoListInfo;
        mFolderNames = new ArrayList<>();
        mFolderNames.addAll(videoListInfo.getFolderListHashMap().keySet());
        Log.e("TAG", "bindVideoList: "+videoListInfo.getFolderListHashMap().size() );
        Toast.makeText(getApplicationContext()," >>> "+videoListInfo.getFolderListHashMap().size(),Toast.LENGTH_SHORT).show();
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

        Log.e("TAG", "onVideoListUpdate: " );
        mVideoListInfo.setSavedVideoList(FolderListGenerator.getSavedVideoListFromFolderHashMap(mVideoListInfo.getFolderListHashMap()));

        fetchFolderList();
    }

    /**
     * Rebuilds the whole screen from mVideoListInfo: one AlbumDetail per folder goes into
     * Constant.groups, every video goes into allvideodata for search, and then the pager, tabs and
     * search adapter are recreated. It runs on each update.
     */
    public void fetchFolderList() {
        mFolderNames = new ArrayList<>();
        mFolderNames.addAll(mVideoListInfo.getFolderListHashMap().keySet());
        HashMap<String, List<Video_Data>> map = mVideoListInfo.getFolderListHashMap();
        allvideodata = new ArrayList<>();

        ArrayList<AlbumDetail> albumDetails = new ArrayList<>();
        albumDetails.clear();
        // Iteration follows HashMap key order, so the folder order in Constant.groups is not
        // sorted here.
        Iterator<String> myVeryOwnIterator = map.keySet().iterator();
        while (myVeryOwnIterator.hasNext()) {
            String key = myVeryOwnIterator.next();

            List<Video_Data> value = map.get(key);
            ArrayList<Video_Data> mValue = new ArrayList<>();
            mValue.addAll(value);
            allvideodata.addAll(value);

            AlbumDetail albumDetail = new AlbumDetail();
            albumDetail.setFolderPath(key);
            albumDetail.setPathlist(mValue);
            // The folder's first video supplies its bucket id (used for both ids) and its display
            // name, so every list in the map must hold at least one video.
            albumDetail.setBucket_id(value.get(0).bucket_id);
            albumDetail.setId(value.get(0).bucket_id);
            // The size is the number of videos as text: a folder with 3 videos stores "3".
            albumDetail.setSize(String.valueOf(value.size()));
            albumDetail.setFoldername(value.get(0).bucket_name);
            albumDetails.add(albumDetail);
        }

        // Replaced with a new list, not edited in place, so callers keep any list they obtained
        // earlier.
        Constant.groups = new ArrayList<>();
        Constant.groups.clear();
        Constant.groups.addAll(albumDetails);


        images_loader.setVisibility(View.GONE);
        Log.e("TAG", "fetchFolderList:=== " + albumDetails.size());


        Log.e("TAG", "fetchFolderList:=== " + albumDetails.size());

        // The tabs are created from this adapter, so createTabIcons must follow it.
        setupViewPager(viewPager);

        createTabIcons();
        FllickerAdsLibrary.SaveIndustrialAds(this);

        viewPager.setVisibility(View.VISIBLE);

        allFileDatas = new ArrayList<>();


        // Appended to, not replaced; the search click handler clears this list before it builds
        // the playback list.
        temp_arraylist.addAll(mVideoListInfo.getNewVideoList());
        // The adapter searches across all folders' videos gathered in the loop above.
        search_adapter = new Search_Adapter(getApplicationContext(), allvideodata);
        searchBox.setAdapter(search_adapter);

        // Ad loading is posted 3000 ms after each rebuild.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {

                LoadAds loadAds = new LoadAds(MainActivity.this);
                loadAds.AdGoogleLoard();

            }
        }, 3000);
    }

    /**
     * Pages and titles are kept in two parallel lists indexed by position, and getItem returns the
     * stored fragment instances rather than creating new ones.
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
         * Adding to both lists together keeps each title at the same index as its fragment.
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


    Search_Adapter search_adapter;

}
