/*
 * Runs the app's home screen: a two-tab pager of videos and folders, a toolbar search box, a
 * resume-last-video button and the menu, permission and ad-removal dialogs. onCreate sets up the
 * toolbar and then Init and Init2, which check permissions; once storage and phone-state
 * permissions are held, a VideoListManagerImpl is created with this activity as its listener. Its
 * onVideoListUpdate callback restores the working lists from their backups and calls
 * fetchFolderList. fetchFolderList fills the static Constant.groups, builds the pager and tab
 * views, and feeds the search adapter. Static fields such as isAdDisplay and tvTital are shared
 * with other classes.
 */
package com.drarenex.videoplayer.videoplayerdownloader.Ui.Activityes;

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
import com.drarenex.videoplayer.videoplayerdownloader.Advertize.LoadAds;
import com.drarenex.videoplayer.videoplayerdownloader.Extra.ConnectionDetector;
import com.drarenex.videoplayer.videoplayerdownloader.Extra.Constant;
import com.drarenex.videoplayer.videoplayerdownloader.Extra.PreferenceHelper;
import com.drarenex.videoplayer.videoplayerdownloader.Extra.preferences;
import com.drarenex.videoplayer.videoplayerdownloader.Model.AlbumDetail;
import com.drarenex.videoplayer.videoplayerdownloader.Model.Video_Data;
import com.drarenex.videoplayer.videoplayerdownloader.Model.Video_Folder_Data;
import com.drarenex.videoplayer.videoplayerdownloader.R;
import com.drarenex.videoplayer.videoplayerdownloader.RatingDialog;
import com.drarenex.videoplayer.videoplayerdownloader.Ui.Adapters.Search_Adapter;
import com.drarenex.videoplayer.videoplayerdownloader.Ui.BaseActivity;
import com.drarenex.videoplayer.videoplayerdownloader.Ui.Fragments.AlbumListFragment;
import com.drarenex.videoplayer.videoplayerdownloader.Ui.Fragments.VideoListFragment;
import com.drarenex.videoplayer.videoplayerdownloader.Utils.FolderListGenerator;
import com.drarenex.videoplayer.videoplayerdownloader.newMethord.VideoListFragmentInterface;
import com.drarenex.videoplayer.videoplayerdownloader.newMethord.VideoListInfo;
import com.drarenex.videoplayer.videoplayerdownloader.newMethord.VideoListManager;
import com.drarenex.videoplayer.videoplayerdownloader.newMethord.VideoListManagerImpl;
import com.drarenex.videoplayer.videoplayerdownloader.widgets.ClearableAutoCompleteTextView;
import com.drarenex.videoplayer.videoplayerdownloader.widgets.CustomTextView;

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
 * Video lists arrive through the VideoListManagerListener callbacks, and
 * VideoListFragmentInterface supplies the setToolbarData entry point.
 */
public class MainActivity extends BaseActivity implements VideoListFragmentInterface, VideoListManager.VideoListManagerListener {

    /**
     * Holds the videos sent to the player; search results and fetchFolderList both add to it, and
     * the search click clears it first.
     */
    ArrayList<Video_Data> temp_arraylist;
    Search_Adapter search_adapter;
    /**
     * Every video from every folder, gathered in fetchFolderList and used as the search adapter's
     * source.
     */
    ArrayList<Video_Data> allvideodata = new ArrayList<>();
    ConnectionDetector cd;
    /**
     * Cached result of the last connectivity check; the dialogs refresh it before each use.
     */
    boolean isInterNet = false;
    ImageView iv_gift;
    Context mContext;
    public ViewPager viewPager;
    private TabLayout tabLayout;
    private Toolbar toolbar;
    ArrayList<Video_Data> allFileDatas;

    public static CustomTextView tvTital;
    private ProgressBar images_loader;
    LinearLayout lin_bottom_menu, lin_fab_button, lin_last_play;
    private LinearLayout noMediaLayout;
    public ClearableAutoCompleteTextView searchBox;

    /**
     * Static and shared: OpenAdRemoveDialog sets it to false, and NetNotConnected offers that
     * dialog only while it is false.
     */
    public static boolean isAdDisplay = true;
    public ImageView iv_SearchView;
    VideoListInfo mVideoListInfo;
    VideoListManagerImpl mVideoListManagerImpl;
    /**
     * Keys of the folder map, rebuilt on each bind or fetch.
     */
    ArrayList<String> mFolderNames = new ArrayList<>();
    ImageButton menu_allselect, menu_delete, menu_share;

    /**
     * Sorts folders by title, A to Z, ignoring case.
     */
    public static Comparator<Video_Folder_Data> stringFolderTitle = new Comparator<Video_Folder_Data>() {
        public int compare(Video_Folder_Data stringName1, Video_Folder_Data stringName2) {
            return (stringName1.getTitle().compareToIgnoreCase(stringName2.getTitle()));
        }
    };
    /**
     * Sorts videos by bucket_name, ascending, ignoring case.
     */
    public static Comparator<Video_Data> strigLocation = new Comparator<Video_Data>() {
        public int compare(Video_Data stringName1, Video_Data stringName2) {

            return (stringName1.bucket_name.compareToIgnoreCase(stringName2.bucket_name));
        }

    };
    /**
     * Largest file first; a size string that is not a plain integer makes Long.parseLong throw
     * NumberFormatException.
     */
    public static Comparator<Video_Data> stringSize = new Comparator<Video_Data>() {
        public int compare(Video_Data stringName1, Video_Data stringName2) {
            // Sizes are parsed as long, so values above 2147483647 are handled.
            long size1 = Long.parseLong(stringName1.size);
            long size2 = Long.parseLong(stringName2.size);

            // Example: sizes "500" and "2000" give compare = 1, so the 2000-byte file sorts ahead.
            return size1 > size2 ? -1 : (size1 < size2 ? 1 : 0);
        }

    };
    public static Comparator<Video_Data> stringTitle = new Comparator<Video_Data>() {
        public int compare(Video_Data stringName1, Video_Data stringName2) {
            return (stringName1.title.compareToIgnoreCase(stringName2.title));
        }
    };
    /**
     * Longest video first.
     */
    public static Comparator<Video_Data> stringDuration = new Comparator<Video_Data>() {

        public int compare(Video_Data stringName1, Video_Data stringName2) {


            // Example: durations 90 and 30 give 30 - 90 = -60, so the 90 entry sorts first.
            return stringName2.duration - stringName1.duration;
        }

    };

    /**
     * Largest pixel count first, logging each comparison.
     */
    public static Comparator<Video_Data> stringresolution = new Comparator<Video_Data>() {
        public int compare(Video_Data stringName1, Video_Data stringName2) {
            Log.e("sortingresolution", String.valueOf((stringName2.width * stringName2.height) - (stringName1.width * stringName1.height)));
            // Example: 1920x1080 (2073600) against 1280x720 (921600) gives 921600 - 2073600 < 0,
            // so the 1080p video comes first.
            return (stringName2.width * stringName2.height) - (stringName1.width * stringName1.height);
        }
    };

    /**
     * Reverse alphabetical by MIME type, ignoring case, because the arguments are swapped;
     * "video/mp4" sorts before "video/3gpp".
     */
    public static Comparator<Video_Data> stringType = new Comparator<Video_Data>() {
        public int compare(Video_Data stringName1, Video_Data stringName2) {
            return (stringName2.mime_type.compareToIgnoreCase(stringName1.mime_type));
        }
    };

    // Newest first
    public static Comparator<Video_Data> stringdate = new Comparator<Video_Data>() {
        // Ties return 0, so a stable sort such as Collections.sort keeps equal timestamps in their
        // input order.
        public int compare(Video_Data stringName1, Video_Data stringName2) {
            return stringName1.date1 > stringName2.date1 ? -1 : (stringName1.date1 < stringName2.date1 ? 1 : 0);
        }
    };


    /**
     * Wires the toolbar title, search icon, search box and gift animation; titalid is a string
     * resource id and isBack turns the up arrow on or off. The search box starts hidden. onCreate
     * calls this before Init, so searchBox exists before fetchFolderList gives it an adapter.
     */
    @Override
    public void setToolbarData(int titalid, boolean isBack) {

        toolbar = findViewById(R.id.toolbar);

        tvTital = toolbar.findViewById(R.id.tv_tital);
        iv_gift = toolbar.findViewById(R.id.iv_gift);

        tvTital.setText(getResources().getString(titalid));
        setSupportActionBar(toolbar);

        iv_SearchView = toolbar.findViewById(R.id.search_icon);
        searchBox = toolbar.findViewById(R.id.search_box);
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

        // A tap on the search icon opens the search box with the keyboard.
        iv_SearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                toggleSearch(false);

            }
        });


        // A long press on the search box closes search again; returning false lets the normal
        // long-press handling run as well.
        searchBox.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                toggleSearch(true);
                return false;
            }
        });
        // A picked suggestion is sent to the player as a one-off list. The list holds the chosen
        // video followed by every video that appears more than once in the adapter's full list.
        // The player is started with request code 200, and the search UI is then reset.
        searchBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("positionofsearch", String.valueOf(allFileDatas));

                search_adapter.getFilter();
                // position indexes the adapter's allFileDatas list, the one whose rows the
                // dropdown shows.
                Video_Data video_data = search_adapter.allFileDatas.get(position);
                temp_arraylist.clear();
                temp_arraylist.add(video_data);

                temp_arraylist.addAll(findDuplicates(search_adapter.getAll()));

                Intent intent = new Intent(MainActivity.this, VideoPlayActivity.class);
                // The chosen video is always at index 0 of "data".
                intent.putExtra("pos", 0);
                intent.putExtra("data", temp_arraylist);
                intent.putExtra("type", "file");
                startActivityForResult(intent, 200);
                // Shared flag recording that playback came from search.
                Constant.searchable = true;
                searchBox.setVisibility(View.GONE);
                iv_SearchView.setVisibility(View.VISIBLE);
                tvTital.setVisibility(View.VISIBLE);
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
                searchBox.setText("");
            }
        });

        // The gift icon pulses: each axis scales to 0.8 and back over 1000 ms per direction,
        // forever, and both axes run together in one AnimatorSet.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(iv_gift, "scaleX", 0.8f);
        scaleXAnimator.setRepeatMode(ValueAnimator.REVERSE);
        scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleXAnimator.setDuration(1000);

        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(iv_gift, "scaleY", 0.8f);
        scaleYAnimator.setRepeatMode(ValueAnimator.REVERSE);
        scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleYAnimator.setDuration(1000);

        iv_gift = findViewById(R.id.iv_gift);
        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.play(scaleXAnimator).with(scaleYAnimator);
        scaleDown.start();

    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }


    /**
     * Every branch still falls through to super, so the base class sees the item too.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int id = item.getItemId();
        // The up arrow appears only while search is open (see toggleSearch), so pressing it closes
        // search and hides the arrow again.
        if (id == android.R.id.home) {
            toggleSearch(true);
            searchBox.clearComposingText();
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        } else if (id == R.id.settings) {
            Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
            // Request code 100 lets onActivityResult tell a settings return apart from a player
            // return (200).
            startActivityForResult(intent, 100);
        } else if (id == R.id.shareus) {
            // Builds a plain-text share message with this app's store page, built from its package
            // name, and opens the system chooser.
            String shareBody = "Video Player Open it in Google Play Store to Download the Application \n https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share via"));

        } else if (id == R.id.rate_us) {
            // Opens this app's store page with whatever app handles ACTION_VIEW for the URL.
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
     * Returns each element that occurs two or more times, judged by Video_Data's equals and
     * hashCode. The first sighting goes into set1, and any later sighting fails set1.add and lands
     * in the result. Example: [A, B, A, A] gives {A}; an empty list or one with no repeats gives
     * an empty set.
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
     * Shows a "not connected" dialog whose OK button checks connectivity again. If still offline
     * it opens a fresh copy of itself, so the user loops here until online. Once online, it opens
     * the ad-removal dialog only when ads are already turned off.
     */
    public void NetNotConnected() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_not_connected);

        TextView dialogButton = dialog.findViewById(R.id.dialogButtonOK);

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


                } else NetNotConnected();

            }
        });
        dialog.show();
    }


    /**
     * Crashlytics is started before any layout work. The toolbar must be set up before Init
     * because later steps use searchBox and tvTital.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);

        mContext = MainActivity.this;
        cd = new ConnectionDetector(getApplicationContext());
        isInterNet = cd.isConnectingToInternet();
        setToolbarData(R.string.app_name_new, false);
        Init();
    }

    /**
     * Creates the lists, the pager and the tabs; the pager stays empty until fetchFolderList gives
     * it an adapter.
     */
    private void Init() {
        allFileDatas = new ArrayList<>();

        temp_arraylist = new ArrayList<>();

        viewPager = findViewById(R.id.viewpager);
        // A limit of 4 is more than the two pages added later, so both fragments stay alive when
        // the user switches tabs.
        viewPager.setOffscreenPageLimit(4);

        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        Init2();
    }


    /**
     * Needs mVideoListInfo to be set, since the VIDEOS fragment gets its new-video list. The
     * VIDEOS tab is added first and FOLDERS second, matching the indexes 0 and 1 used by
     * createTabIcons.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        VideoListFragment videoListFragment = new VideoListFragment();
        adapter.addFragment(videoListFragment.setTital("VIDEOS", mVideoListInfo.getNewVideoList()), "VIDEOS");

        AlbumListFragment albumListFragment = new AlbumListFragment();
        adapter.addFragment(albumListFragment.setTital("FOLDERS"), "FOLDERS");
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and their titles in two parallel lists; addFragment appends to both so that
     * an index means the same page in each.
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

    /**
     * Replaces the two tab views with inflated custom labels; getTabAt(0) and getTabAt(1) assume
     * the adapter already has both pages, so this must run after setupViewPager.
     */
    private void createTabIcons() {

        View tabOne = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
        ((TextView) tabOne.findViewById(R.id.slide_tab_text)).setText("VIDEOS");

        tabLayout.getTabAt(0).setCustomView(tabOne);

        View tabTwo = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
        ((TextView) tabTwo.findViewById(R.id.slide_tab_text)).setText("FOLDERS");

        tabLayout.getTabAt(1).setCustomView(tabTwo);

    }

    /**
     * Finds the bottom-menu views, wires the resume button and starts the permission check that
     * leads to list loading.
     */
    private void Init2() {

        lin_bottom_menu = findViewById(R.id.lin_bottom_menu);
        images_loader = findViewById(R.id.images_loader);
        noMediaLayout = findViewById(R.id.noMediaLayout);
        lin_fab_button = findViewById(R.id.lin_fab_button);
        lin_last_play = findViewById(R.id.lin_last_play);


        menu_allselect = findViewById(R.id.menu_allselect);
        menu_delete = findViewById(R.id.menu_delete);
        menu_share = findViewById(R.id.menu_share);

        // Resume needs at least one folder in Constant.groups (filled by fetchFolderList) and both
        // saved preferences non-empty; otherwise it does nothing or shows a toast. The saved
        // position is parsed with Integer.valueOf, which throws on non-numeric text.
        lin_last_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constant.groups.size() > 0) {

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

        // When permission is granted, isStoragePermissionGranted creates and registers the manager.
        isStoragePermissionGranted();

        if (isInternetConnected()) {

            FrameLayout nativeAds = findViewById(R.id.native_ads);

        }

    }


    /**
     * On API 23 and up, returns true only when both storage write and phone-state permissions are
     * held. In that case, and always below API 23, it creates the list manager and registers this
     * activity for its callbacks. Otherwise it asks for the missing permissions and returns false,
     * and creation moves to onRequestPermissionsResult.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                mVideoListManagerImpl = new VideoListManagerImpl(MainActivity.this, 3);
                mVideoListManagerImpl.registerListener(this);
                return true;
            } else {

                Get_CameraAndStorage_Permission();

                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation

            mVideoListManagerImpl = new VideoListManagerImpl(MainActivity.this, 3);
            mVideoListManagerImpl.registerListener(this);
            return true;
        }
    }

    /**
     * Collects each permission not yet granted and requests them all in one call under request
     * code 1. Both branches send the same list; permissionsNeeded only records readable labels for
     * the ones with no rationale to show. When nothing is missing, no request is made.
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
                return;
            }
            return;
        }

    }

    /**
     * Adds the permission to the list when it is not granted. Returns false only when it is
     * missing and no rationale should be shown; in every other case it returns true.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= 23)
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                // Check for Rationale Option
                if (!shouldShowRequestPermissionRationale(permission))
                    return false;
            }
        return true;
    }
    /**
     * Only the first grant result is checked: if it is granted, the list manager is created and
     * registered. On API 23 and up, the write-settings prompt then appears whenever this app
     * cannot change system settings, whatever the request result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("requestcode", String.valueOf(grantResults));
        if (permissions.length >= 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mVideoListManagerImpl = new VideoListManagerImpl(MainActivity.this, 3);
                mVideoListManagerImpl.registerListener(this);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(MainActivity.this)) {
                setupdialog();
            }
        }
    }

    /**
     * The alert cannot be dismissed by tapping outside or pressing back; OK opens the system
     * write-settings screen for this package.
     */
    private void setupdialog() {
        AlertDialog.Builder writesetting_dialog = new AlertDialog.Builder(MainActivity.this);
        writesetting_dialog.setTitle("Important!");
        writesetting_dialog.setCancelable(false);

        writesetting_dialog.setMessage("Need write setting permission to set screen brightnes, screen rotation, sound profile in video plyer & cutter");
        writesetting_dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(
                        Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        Uri.parse("package:" + MainActivity.this.getPackageName()));
                intent.setData(Uri.parse("package:" + MainActivity.this.getPackageName()));
                startActivity(intent);

            }
        });

        writesetting_dialog.show();
    }

    /**
     * While the "isShowRating" preference is true (the default when unset), back shows the rating
     * dialog instead of closing the activity.
     */
    @Override
    public void onBackPressed() {
        boolean isShowRating = PreferenceHelper.getBooleanValue(getApplicationContext(), "isShowRating", true);
        if (isShowRating) {
            RatingDialog.displayRatingDialogue(MainActivity.this);
        } else {
            finish();
        }
    }


    /**
     * Shows the remove-ads dialog. When OK is pressed while online, today's date is stored as
     * dd-MM-yyyy under "REMOVEADDATE" and the shared isAdDisplay is cleared. When offline it hands
     * over to NetNotConnected, whose retry can bring the user back here.
     */
    public void OpenAdRemoveDialog() {

        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.setContentView(R.layout.dialog_remove_ad);
        TextView text = dialog.findViewById(R.id.text);

        TextView dialogButton = dialog.findViewById(R.id.dialogButtonOK);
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

                } else NetNotConnected();

            }

        });


        dialog.show();


    }

    /**
     * With reset true, search is closed: text cleared, box hidden, title and icon shown, keyboard
     * hidden. With false, search is opened: icon and title hidden, box focused, keyboard
     * requested, and the up arrow shown so onOptionsItemSelected can close it.
     */
    protected void toggleSearch(boolean reset) {

        if (reset) {

            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);

            searchBox.setText("");

            tvTital.setVisibility(View.VISIBLE);
            searchBox.setVisibility(View.GONE);
            iv_SearchView.setVisibility(View.VISIBLE);

            InputMethodManager imm =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);


        } else {


            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            iv_SearchView.setVisibility(View.GONE);
            searchBox.setVisibility(View.VISIBLE);
            searchBox.requestFocus();

            tvTital.setVisibility(View.GONE);

            InputMethodManager imm =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchBox, InputMethodManager.SHOW_IMPLICIT);


        }
    }

    /**
     * Stores the first video info and its folder names and shows the folder count in a toast. It
     * does not build the pager; in this class that happens only through onVideoListUpdate.
     */
    @Override
    public void bindVideoList(VideoListInfo videoListInfo) {
        mVideoListInfo = videoListInfo;
        mFolderNames = new ArrayList<>();
        mFolderNames.addAll(mVideoListInfo.getFolderListHashMap().keySet());

        Log.e("TAG", "bindVideoList: " + videoListInfo.getFolderListHashMap().size());
        Toast.makeText(getApplicationContext(), " >>> " + videoListInfo.getFolderListHashMap().size(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Resets the working video list, folder map and new-video list by clearing each and copying
     * its backup back in. It then derives the saved-video list from the restored folder map and
     * rebuilds the screen. The order matters: the saved list and fetchFolderList both read the
     * restored map.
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
     * Builds one AlbumDetail per folder key and replaces the static Constant.groups with them. It
     * then gathers all videos for search, builds the pager and tab icons, and schedules ad loading
     * 3000 ms later. Each folder's list must be non-empty, because the id and name come from its
     * first video. Example: a folder with 3 videos yields size "3", with bucket id and name taken
     * from element 0.
     */
    public void fetchFolderList() {

        mFolderNames = new ArrayList<>();
        mFolderNames.addAll(mVideoListInfo.getFolderListHashMap().keySet());
        HashMap<String, List<Video_Data>> map = mVideoListInfo.getFolderListHashMap();
        allvideodata = new ArrayList<>();
        ArrayList<AlbumDetail> albumDetails = new ArrayList<>();
        if (albumDetails.size() > 0)
            albumDetails.clear();
        Iterator myVeryOwnIterator = map.keySet().iterator();
        while (myVeryOwnIterator.hasNext()) {
            String key = (String) myVeryOwnIterator.next();
            List<Video_Data> value = map.get(key);
            // A separate copy per album, so later changes to the map's list do not alter the
            // album's path list.
            ArrayList<Video_Data> mValue = new ArrayList<>();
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

        // A new list is assigned rather than the old one cleared, so code still holding the old
        // list keeps its old contents.
        Constant.groups = new ArrayList<>();
        Constant.groups.clear();
        Constant.groups.addAll(albumDetails);

        images_loader.setVisibility(View.GONE);
        Log.e("TAG", "fetchFolderList:=== " + albumDetails.size());
        Log.e("TAG", "fetchFolderList:=== " + albumDetails.size());

        setupViewPager(viewPager);

        createTabIcons();

        FllickerAdsLibrary.SaveIndustrialAds(MainActivity.this);

        viewPager.setVisibility(View.VISIBLE);

        allFileDatas = new ArrayList<>();
        // Appended without clearing, so each update adds the new-video list again on top of what
        // is already there.
        temp_arraylist.addAll(mVideoListInfo.getNewVideoList());


        search_adapter = new Search_Adapter(getApplicationContext(), allvideodata);
        searchBox.setAdapter(search_adapter);

        // The ad load waits 3000 ms on the main thread's Handler, after the pager is visible.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadAds loadAds = new LoadAds(MainActivity.this);
                loadAds.AdGoogleLoard();
            }
        }, 3000);
    }


}
