/*
 * Main screen of a video player. On start it checks storage and phone-state permission, and once
 * permission is held it creates a VideoListManagerImpl and registers itself as that manager's
 * listener. Each onVideoListUpdate callback restores the working lists from their backups and
 * groups videos by folder into AlbumDetail entries in Constant.groups. It then rebuilds a two-tab
 * pager (videos, folders) and attaches a search adapter over every video. The toolbar switches
 * between title and search box; a chosen result opens VideoPlayActivity with a small playlist.
 * Static comparators give the sort orders used elsewhere.
 */
package com.drarenex.videoplayer.hdmaxplayer.Ui.Activityes;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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
import com.drarenex.videoplayer.hdmaxplayer.Advertize.LoadAds;
import com.drarenex.videoplayer.hdmaxplayer.Extra.ConnectionDetector;
import com.drarenex.videoplayer.hdmaxplayer.Extra.Constant;
import com.drarenex.videoplayer.hdmaxplayer.Extra.PreferenceHelper;
import com.drarenex.videoplayer.hdmaxplayer.Extra.preferences;
import com.drarenex.videoplayer.hdmaxplayer.Model.AlbumDetail;
import com.drarenex.videoplayer.hdmaxplayer.Model.Video_Data;
import com.drarenex.videoplayer.hdmaxplayer.Model.Video_Folder_Data;
import com.drarenex.videoplayer.hdmaxplayer.R;
import com.drarenex.videoplayer.hdmaxplayer.RatingDialog;
import com.drarenex.videoplayer.hdmaxplayer.Ui.Adapters.Search_Adapter;
import com.drarenex.videoplayer.hdmaxplayer.Ui.BaseActivity;
import com.drarenex.videoplayer.hdmaxplayer.Ui.Fragments.AlbumListFragment;
import com.drarenex.videoplayer.hdmaxplayer.Ui.Fragments.VideoListFragment;
import com.drarenex.videoplayer.hdmaxplayer.Utils.FolderListGenerator;
import com.drarenex.videoplayer.hdmaxplayer.newMethord.VideoListFragmentInterface;
import com.drarenex.videoplayer.hdmaxplayer.newMethord.VideoListInfo;
import com.drarenex.videoplayer.hdmaxplayer.newMethord.VideoListManager;
import com.drarenex.videoplayer.hdmaxplayer.newMethord.VideoListManagerImpl;
import com.drarenex.videoplayer.hdmaxplayer.widgets.ClearableAutoCompleteTextView;
import com.drarenex.videoplayer.hdmaxplayer.widgets.CustomTextView;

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
 * Acts as both the fragment host and the manager's listener. onVideoListUpdate is the callback
 * that builds the pager and search UI; bindVideoList only stores data.
 */
public class MainActivity extends BaseActivity implements VideoListFragmentInterface, VideoListManager.VideoListManagerListener {
    /**
     * Static, so it is shared by every instance. OpenAdRemoveDialog sets it to false, and
     * NetNotConnected opens that dialog after reconnecting only while it is already false.
     */
    public static boolean isAdDisplay = true;
    /**
     * Static reference assigned in setToolbarData; the search code hides it while the search box
     * is shown.
     */
    public static CustomTextView tvTital;
    /**
     * Refreshed from a new ConnectionDetector each time a dialog's OK button is pressed.
     */
    boolean isInterNet = false;
    ConnectionDetector cd;
    LinearLayout lin_last_play;
    LinearLayout lin_fab_button;
    LinearLayout lin_bottom_menu;
    public ImageView iv_SearchView;
    ImageButton menu_allselect, menu_delete, menu_share;
    private ProgressBar images_loader;
    private LinearLayout noMediaLayout;
    ImageView iv_gift;
    private TabLayout tabLayout;
    public ViewPager viewPager;
    public ClearableAutoCompleteTextView searchBox;
    private Toolbar toolbar;

    /**
     * Null until bindVideoList or onVideoListUpdate runs. setupViewPager and fetchFolderList
     * dereference it, so they can only run after one of those callbacks.
     */
    VideoListInfo mVideoListInfo;
    /**
     * Created with this activity and the value 3 wherever permission is found or granted, and this
     * activity is registered as its listener.
     */
    VideoListManagerImpl mVideoListManagerImpl;

    /**
     * Keys of the folder map, rebuilt by bindVideoList and fetchFolderList.
     */
    ArrayList<String> mFolderNames = new ArrayList<>();
    /**
     * Stays null until fetchFolderList builds it; the search box item-click handler reads from it.
     */
    Search_Adapter search_adapter;
    /**
     * Replaced with an empty list in Init and fetchFolderList; the search click handler only logs
     * it.
     */
    ArrayList<Video_Data> allFileDatas;
    /**
     * Playlist passed to VideoPlayActivity. fetchFolderList appends the new-video list to it, and
     * the search click handler clears it and refills it before use.
     */
    ArrayList<Video_Data> temp_arraylist;
    Context mContext;
    /**
     * Orders folders by title, A to Z, ignoring case.
     */
    public static Comparator<Video_Folder_Data> stringFolderTitle = new Comparator<Video_Folder_Data>() {
        public int compare(Video_Folder_Data stringName1, Video_Folder_Data stringName2) {
            return stringName1.getTitle().compareToIgnoreCase(stringName2.getTitle());
        }
    };
    /**
     * Orders videos by bucket_name, A to Z, ignoring case.
     */
    public static Comparator<Video_Data> strigLocation = new Comparator<Video_Data>() {
        public int compare(Video_Data stringName1, Video_Data stringName2) {
            return stringName1.bucket_name.compareToIgnoreCase(stringName2.bucket_name);
        }
    };
    /**
     * Orders videos by title, A to Z, ignoring case.
     */
    public static Comparator<Video_Data> stringTitle = new Comparator<Video_Data>() {
        public int compare(Video_Data stringName1, Video_Data stringName2) {
            return stringName1.title.compareToIgnoreCase(stringName2.title);
        }
    };
    /**
     * Largest file first. size holds a decimal string, and a value that does not parse as a long
     * throws NumberFormatException while sorting.
     */
    public static Comparator<Video_Data> stringSize = new Comparator<Video_Data>() {
        public int compare(Video_Data stringName1, Video_Data stringName2) {

            long stringOne = Long.parseLong(stringName1.size);
            long stringTwo = Long.parseLong(stringName2.size);
            return Long.compare(stringTwo, stringOne);

        }
    };
    /**
     * Longest first. Comparing 5000 with 2000 returns 2000 - 5000 = -3000, so the 5000 entry sorts
     * ahead.
     */
    public static Comparator<Video_Data> stringDuration = new Comparator<Video_Data>() {
        public int compare(Video_Data stringName1, Video_Data stringName2) {

            return (stringName2.duration - stringName1.duration);

        }
    };
    /**
     * Larger pixel area first, and each comparison is logged. For a 1280x720 video against a
     * 1920x1080 one, the result is 2073600 - 921600 = 1152000, which is positive, so the 1920x1080
     * video sorts ahead.
     */
    public static Comparator<Video_Data> stringresolution = new Comparator<Video_Data>() {
        public int compare(Video_Data stringName1, Video_Data stringName2) {
            Log.e("sortingresolution", String.valueOf(stringName2.width * stringName2.height - stringName1.width * stringName1.height));
            return (stringName2.width * stringName2.height - stringName1.width * stringName1.height);
        }
    };
    /**
     * The arguments are swapped, so mime types sort Z to A ignoring case; "video/webm" comes
     * before "video/mp4".
     */
    public static Comparator<Video_Data> stringType = new Comparator<Video_Data>() {
        public int compare(Video_Data stringName1, Video_Data stringName2) {
            return stringName2.mime_type.compareToIgnoreCase(stringName1.mime_type);
        }
    };
    /**
     * Newest date1 first; equal values give 0, so the sort keeps their existing order.
     */
    public static Comparator<Video_Data> stringdate = new Comparator<Video_Data>() {
        public int compare(Video_Data o1, Video_Data o2) {
            if (o1.date1 > o2.date1) return -1;
            return o1.date1 < o2.date1 ? 1 : 0;
        }
    };
    /**
     * Every video across all folders, rebuilt by fetchFolderList and used as the search adapter's
     * data.
     */
    ArrayList<Video_Data> allvideodata = new ArrayList<>();

    @Override
    public void setToolbarData(int tital, boolean isBack) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTital = (CustomTextView) toolbar.findViewById(R.id.tv_tital);
        iv_gift = (ImageView) toolbar.findViewById(R.id.iv_gift);
        tvTital.setText(getResources().getString(tital));
        setSupportActionBar(toolbar);
        iv_SearchView = (ImageView) toolbar.findViewById(R.id.search_icon);
        searchBox = (ClearableAutoCompleteTextView) toolbar.findViewById(R.id.search_box);
        searchBox.setVisibility(View.GONE);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // When isBack is false the up arrow stays hidden until toggleSearch(false) turns it on for
        // search mode.
        if (isBack) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } else {
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        // Tapping the icon enters search mode with the box visible and focused.
        iv_SearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSearch(false);
            }
        });
// A long press closes search. Returning false leaves the long click unconsumed, so the view's own
// long-press handling still runs.
searchBox.setOnLongClickListener(new View.OnLongClickListener() {
    @Override
    public boolean onLongClick(View v) {
        toggleSearch(true);
        return false;
    }
});
        // Builds a playlist from the chosen suggestion. The picked video goes at index 0, followed
        // by every entry that appears more than once in search_adapter.getAll(). If getAll()
        // returns [A, B, A], the playlist is [picked, A]. The duplicates come from a HashSet, so
        // their order is not fixed. "pos" 0 makes the player start on the picked video.
        searchBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Log.e("positionofsearch", String.valueOf(allFileDatas));
                search_adapter.getFilter();

                Video_Data video_data = search_adapter.allFileDatas.get(position);
                temp_arraylist.clear();
                temp_arraylist.add(video_data);
                temp_arraylist.addAll(findDuplicates(search_adapter.getAll()));
                Intent intent = new Intent(MainActivity.this, VideoPlayActivity.class);
                intent.putExtra("pos", 0);
                intent.putExtra("data", temp_arraylist);
                intent.putExtra("type", "file");
                startActivityForResult(intent, 200);

                // Constant.searchable is set once the player is launched. The steps after it close
                // the search UI like toggleSearch(true), but they leave the up-arrow state
                // untouched.
                Constant.searchable = true;

                searchBox.setVisibility(View.GONE);
                iv_SearchView.setVisibility(View.VISIBLE);
                tvTital.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
                searchBox.setText("");


            }
        });
        // Two animators scale the gift icon to 0.8 on X and Y over 1000 ms, then reverse,
        // repeating forever. Played together, they make the icon pulse. They keep the view found
        // through the toolbar; the field is looked up again in the whole layout only after they
        // are built.
        ObjectAnimator scaleDown = ObjectAnimator.ofFloat(iv_gift, "scaleX", 0.8f);
        scaleDown.setRepeatMode(ObjectAnimator.REVERSE);
        scaleDown.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDown.setDuration(1000);

        ObjectAnimator scaleDown1 = ObjectAnimator.ofFloat(iv_gift, "scaleY", 0.8f);
        scaleDown1.setRepeatMode(ObjectAnimator.REVERSE);
        scaleDown1.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDown1.setDuration(1000);
        iv_gift = (ImageView) findViewById(R.id.iv_gift);
        AnimatorSet scaleDownn = new AnimatorSet();
        scaleDownn.play(scaleDown).with(scaleDown1);
        scaleDownn.start();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Home closes search; settings opens for result with request code 100; share and rate use the
     * Play Store link built from this package name. Every branch still returns the superclass
     * result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow is only enabled in search mode, so here it acts as close-search and then
        // hides itself again.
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
            String shareBody = "Video Player Open it in Google Play Store to Download the Application \n " +
                    "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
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
     * Returns each element that occurs at least twice, once each, judged by Video_Data's equals
     * and hashCode. [A, B, A, A] gives {A}; an empty or duplicate-free list gives an empty set.
     * set1 records what has been seen, and a failed add marks a repeat.
     */
    public static Set<Video_Data> findDuplicates(List<Video_Data> listContainingDuplicates) {

        final Set<Video_Data> setToReturn = new HashSet<>();
        final Set<Video_Data> set1 = new HashSet<>();

        for (Video_Data yourInt : listContainingDuplicates) {
            if (!set1.add(yourInt)) {
                setToReturn.add(yourInt);
            }
        }
        return setToReturn;
    }

    /**
     * While still offline, OK dismisses the dialog and opens a fresh one, so it keeps reappearing
     * until a connection is found. When online, it goes on to the ad-removal dialog only if ads
     * are already off.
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
     * The lists are created before anything can read them. setupWithViewPager runs before any
     * adapter exists; the tabs appear once setupViewPager sets one, and createTabIcons then
     * restyles them.
     */
    private void Init() {

        allFileDatas = new ArrayList<>();
        temp_arraylist = new ArrayList<>();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit of 4 is above the two pages, so both fragments stay alive while the user swipes.
        viewPager.setOffscreenPageLimit(4);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        Init2();
    }

    /**
     * Creates a new adapter on every list update and replaces the old one. The videos tab gets
     * mVideoListInfo.getNewVideoList(), so mVideoListInfo must already be set.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());


        adapter.addFragment(VideoListFragment.setTital("VIDEOS", mVideoListInfo.getNewVideoList()), "VIDEOS");
        adapter.addFragment(AlbumListFragment.setTital("FOLDERS"), "FOLDERS");


        viewPager.setAdapter(adapter);

    }


    /**
     * getTabAt(0) and getTabAt(1) exist only after setupViewPager has set a two-page adapter, so
     * this must run after it.
     */
    private void createTabIcons() {

        View tabOne = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
        TextView tabOneText = (TextView) tabOne.findViewById(R.id.slide_tab_text);
        tabOneText.setText("VIDEOS");
        tabLayout.getTabAt(0).setCustomView(tabOne);


        View tabTwo = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
        TextView tabTwoText = (TextView) tabTwo.findViewById(R.id.slide_tab_text);
        tabTwoText.setText("FOLDERS");
        tabLayout.getTabAt(1).setCustomView(tabTwo);
    }


    /**
     * Binds the bottom-bar views and the last-play shortcut, then starts the permission check that
     * leads to loading the list.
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



        // Constant.groups is filled by fetchFolderList, so before the first list update a toast is
        // shown instead. The position and group come from saved preferences, and "lastplay" tells
        // the player to reopen them.
        lin_last_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Constant.groups.size() > 0) {
                    if (!preferences.getSettings(mContext, "LAST_POSITON").isEmpty()) {
                        Intent intent = new Intent(mContext, VideoPlayActivity.class);
                        // LAST_POSITON must hold an integer string. When it is empty, nothing
                        // is played.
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

        // When permission is present, isStoragePermissionGranted creates and registers the manager.
        isStoragePermissionGranted();
        if (isInternetConnected()) {
            FrameLayout native_ad = (FrameLayout) findViewById(R.id.native_ads);

        }

    }

    /**
     * On Android M and later, both WRITE_EXTERNAL_STORAGE and READ_PHONE_STATE must be granted. If
     * either is missing it requests them and returns false, and onRequestPermissionsResult later
     * creates the manager.
     */
    public boolean isStoragePermissionGranted() {

        boolean granted = false;

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext()
                    , Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                mVideoListManagerImpl = new VideoListManagerImpl(MainActivity.this, 3);
                mVideoListManagerImpl.registerListener(MainActivity.this);
                granted = true;
            } else {
                granted = false;
                Get_CameraAndStorage_Permission();
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            granted = true;
            mVideoListManagerImpl = new VideoListManagerImpl(MainActivity.this, 3);
            mVideoListManagerImpl.registerListener(MainActivity.this);

        }
        return granted;

    }


    /**
     * Gathers the missing permissions through addPermission. permissionsNeeded names those for
     * which no rationale should be shown. Either branch sends the same request with code 1, and
     * the loop makes one pass and returns.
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
                for (int i = 0; i < 1; i++) {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                                1);
                    }
                    return;
                }
            } else {
                Log.e("outsiceforloop0", "forloop");
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                            1);
                }
            }
        }
    }

    /**
     * Adds the permission to the list when it is not granted. Returns false only when it was
     * missing and no rationale should be shown. It returns true when it is already granted, when a
     * rationale is due, and always below API 23.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                // Check for Rationale Option
                if (!shouldShowRequestPermissionRationale(permission))
                    return false;
            }
        }
        return true;
    }

    /**
     * The request code is not checked, and only the first result decides: if it is granted, the
     * manager is created and this activity registered. The write-settings check then runs after
     * every result, whether or not permission was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("requestcode", String.valueOf(grantResults));
        if (permissions.length >= 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mVideoListManagerImpl = new VideoListManagerImpl(MainActivity.this, 3);
                mVideoListManagerImpl.registerListener(MainActivity.this);
            }

        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean settingsCanWrite = Settings.System.canWrite(this);

            if (!settingsCanWrite) {
                setupdialog();
            }
        }
    }

    /**
     * The dialog cannot be cancelled; OK opens the system write-settings screen for this package.
     */
    private void setupdialog() {


        final AlertDialog.Builder writesetting_dialog = new AlertDialog.Builder(MainActivity.this);
        writesetting_dialog.setTitle("Important!");
        writesetting_dialog.setCancelable(false);
        writesetting_dialog.setMessage("Need write setting permission to set screen brightnes, screen rotation, sound profile in video plyer & cutter");
        writesetting_dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + MainActivity.this.getPackageName()));
                intent.setData(Uri.parse("package:" + MainActivity.this.getPackageName()));
                startActivity(intent);
            }
        });
        writesetting_dialog.show();

    }

    /**
     * The rating preference defaults to true, so back shows the rating dialog. The activity
     * finishes only once that preference is false, and super is never called.
     */
    @Override
    public void onBackPressed() {
        boolean value = PreferenceHelper.getBooleanValue(getApplicationContext(), "isShowRating", true);
        if (value) {
            RatingDialog.displayRatingDialogue(this);
        } else {
            finish();
        }
    }

    /**
     * When online, OK stores today's date as dd-MM-yyyy under REMOVEADDATE, turns ads off for
     * every instance and closes the dialog. When offline it opens NetNotConnected and this dialog
     * stays open.
     */
    public void OpenAdRemoveDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_remove_ad);
        final TextView mText = (TextView) dialog.findViewById(R.id.text);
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

                    Date rightNow = Calendar.getInstance().getTime();
                    String removedateString = formatter.format(rightNow);
                    preferences.saveToUserDefaults(getApplicationContext(), "REMOVEADDATE", removedateString);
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
     * reset true leaves search: it clears and hides the box, restores the title and icon, hides
     * the keyboard and removes the up arrow. reset false shows and focuses the box, asks for the
     * keyboard and shows the up arrow, which onOptionsItemSelected treats as close-search.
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

    @Override
    public void bindVideoList(VideoListInfo videoListInfo) {
        mVideoListInfo = videoListInfo;
        mFolderNames = new ArrayList<String>();
        mFolderNames.addAll(videoListInfo.getFolderListHashMap().keySet());
        Log.e("TAG", "bindVideoList: " + videoListInfo.getFolderListHashMap().size());
        Toast.makeText(getApplicationContext(), " >>> " + videoListInfo.getFolderListHashMap().size(), Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onVideoListUpdate(VideoListInfo videoListInfo) {
        this.mVideoListInfo = videoListInfo;
        if(this.mVideoListInfo.getVideosList() != null)
            this.mVideoListInfo.getVideosList().clear();
        this.mVideoListInfo.getVideosList().addAll(this.mVideoListInfo.getVideoListBackUp());

        if(this.mVideoListInfo.getFolderListHashMap() != null)
            this.mVideoListInfo.getFolderListHashMap().clear();
        this.mVideoListInfo.getFolderListHashMap().putAll(this.mVideoListInfo.getFolderListHashMapBackUp());

        if(this.mVideoListInfo.getNewVideoList() != null)
            this.mVideoListInfo.getNewVideoList().clear();
        this.mVideoListInfo.getNewVideoList().addAll(this.mVideoListInfo.getNewVideoListBackUp());

        Log.e("TAG", "onVideoListUpdate: ");
        this.mVideoListInfo.setSavedVideoList(FolderListGenerator.getSavedVideoListFromFolderHashMap(this.mVideoListInfo.getFolderListHashMap()));

        fetchFolderList();
    }

    /**
     * Each folder key becomes an AlbumDetail with the key as path, a copy of its videos, bucket id
     * and name from the first video, and size as the count, so a folder of 3 videos gets "3". Each
     * folder list must be non-empty for get(0). HashMap iteration order sets the folder order.
     */
    public void fetchFolderList() {
        mFolderNames = new ArrayList<String>();
        mFolderNames.addAll(mVideoListInfo.getFolderListHashMap().keySet());
        HashMap<String, List<Video_Data>> folderListHashMap = mVideoListInfo.getFolderListHashMap();
        allvideodata = new ArrayList<>();
        ArrayList<AlbumDetail> mList = new ArrayList<>();
        mList.clear();
        Iterator myVeryOwnIterator = folderListHashMap.keySet().iterator();
        while (myVeryOwnIterator.hasNext()) {
            String key = (String) myVeryOwnIterator.next();
            List<Video_Data> value = folderListHashMap.get(key);
            ArrayList<Video_Data> mValue = new ArrayList<>();
            mValue.addAll(value);

            allvideodata.addAll(value);

            AlbumDetail descModel2 = new AlbumDetail();
            descModel2.setFolderPath(key);
            descModel2.setPathlist(mValue);
            descModel2.setBucket_id(value.get(0).bucket_id);
            descModel2.setId(value.get(0).bucket_id);
            descModel2.setSize(String.valueOf(value.size()));
            descModel2.setFoldername(value.get(0).bucket_name);
            mList.add(descModel2);
        }
        // Replaces the shared groups list that the last-play shortcut checks.
        Constant.groups = new ArrayList<>();
        Constant.groups.clear();
        Constant.groups.addAll(mList);
        images_loader.setVisibility(View.GONE);
        Log.e("TAG", "fetchFolderList:=== " + mList.size());
        Log.e("TAG", "fetchFolderList:=== " + mList.size());
        // The pager is rebuilt before the tab icons are set, because createTabIcons needs the tabs
        // that the new adapter creates.
        setupViewPager(viewPager);

        createTabIcons();
        FllickerAdsLibrary.SaveIndustrialAds(this);

        viewPager.setVisibility(View.VISIBLE);

        allFileDatas = new ArrayList<>();
        // Appended without clearing here; the search click handler clears it before each use.
        temp_arraylist.addAll(mVideoListInfo.getNewVideoList());
        search_adapter = new Search_Adapter(getApplicationContext(), allvideodata);
        searchBox.setAdapter(search_adapter);
        // Loads ads 3000 ms after the list is shown, on a Handler tied to the main looper.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                LoadAds load_ad = new LoadAds(MainActivity.this);
                load_ad.AdGoogleLoard();
            }
        },3000);


    }

    /**
     * Keeps fragments and titles in two lists that share an index. Fragments must be added before
     * setAdapter, because getCount reads the list size.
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
