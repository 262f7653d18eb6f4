/*
 * Main screen of the video player: it sets up the toolbar, search box and pulsing gift icon, then
 * asks for storage and phone-state permissions. Once those are granted it creates a
 * VideoListManagerImpl and registers itself as its listener. That manager's callbacks store a
 * VideoListInfo, and onVideoListUpdate refills its lists from their backups before fetchFolderList
 * turns the folder map into AlbumDetail entries in Constant.groups. fetchFolderList then builds
 * the VIDEOS and FOLDERS pages, attaches a search adapter over every video, and loads ads after a
 * delay. The static comparators give sort orders for video and folder lists, and the static
 * tvTital and isAdDisplay are shared across the class.
 */
package com.drarenex.videoplayer.bluerayvideoplayer.Ui.Activityes;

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
import com.drarenex.videoplayer.bluerayvideoplayer.Advertize.LoadAds;
import com.drarenex.videoplayer.bluerayvideoplayer.Extra.ConnectionDetector;
import com.drarenex.videoplayer.bluerayvideoplayer.Extra.Constant;
import com.drarenex.videoplayer.bluerayvideoplayer.Extra.PreferenceHelper;
import com.drarenex.videoplayer.bluerayvideoplayer.Extra.preferences;
import com.drarenex.videoplayer.bluerayvideoplayer.Model.AlbumDetail;
import com.drarenex.videoplayer.bluerayvideoplayer.Model.Video_Data;
import com.drarenex.videoplayer.bluerayvideoplayer.Model.Video_Folder_Data;
import com.drarenex.videoplayer.bluerayvideoplayer.R;
import com.drarenex.videoplayer.bluerayvideoplayer.RatingDialog;
import com.drarenex.videoplayer.bluerayvideoplayer.Ui.Adapters.Search_Adapter;
import com.drarenex.videoplayer.bluerayvideoplayer.Ui.BaseActivity;
import com.drarenex.videoplayer.bluerayvideoplayer.Ui.Fragments.AlbumListFragment;
import com.drarenex.videoplayer.bluerayvideoplayer.Ui.Fragments.VideoListFragment;
import com.drarenex.videoplayer.bluerayvideoplayer.Utils.FolderListGenerator;
import com.drarenex.videoplayer.bluerayvideoplayer.newMethord.VideoListFragmentInterface;
import com.drarenex.videoplayer.bluerayvideoplayer.newMethord.VideoListInfo;
import com.drarenex.videoplayer.bluerayvideoplayer.newMethord.VideoListManager;
import com.drarenex.videoplayer.bluerayvideoplayer.newMethord.VideoListManagerImpl;
import com.drarenex.videoplayer.bluerayvideoplayer.widgets.ClearableAutoCompleteTextView;
import com.drarenex.videoplayer.bluerayvideoplayer.widgets.CustomTextView;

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
     * Assigned in setToolbarData. Search mode hides it and closing search shows it again, so it is
     * null until the toolbar has been set up.
     */
    public static CustomTextView tvTital;
    /**
     * Starts true. OpenAdRemoveDialog sets it false once the user confirms while online.
     * NetNotConnected reopens that dialog only while this is false.
     */
    public static boolean isAdDisplay = true;
    /**
     * Sorts folders by title in ascending order, ignoring case. A null title throws
     * NullPointerException.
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
     * Sorts videos by bucket_name in ascending order, ignoring case. Videos from the same folder
     * end up next to each other.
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
     * Sorts videos by title in ascending order, ignoring case.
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
     * Sorts largest first. size is a numeric string parsed as a long, so a non-numeric or null
     * value throws NumberFormatException. Example: "500" against "200" gives size2 < size1, so the
     * method returns -1 and the 500-byte file comes first.
     */
    public static Comparator<Video_Data> stringSize = new Comparator<Video_Data>() {
        @Override
        public int compare(Video_Data app1, Video_Data app2) {
            Video_Data stringName1 = app1;
            Video_Data stringName2 = app2;
            long size1 = Long.parseLong(stringName1.size);
            long size2 = Long.parseLong(stringName2.size);
            return size2 > size1 ? 1 : (size2 < size1 ? -1 : 0);
        }
    };
    /**
     * Sorts longest duration first by subtracting the two values. Example: durations 90 and 30
     * give 30 - 90 = -60, so the 90 entry comes first.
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
     * Sorts by pixel area, width times height, largest first. Example: 1920x1080 (2073600) against
     * 1280x720 (921600) puts the 1920x1080 video first. Every comparison also logs the difference.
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
     * The arguments are swapped, so mime types are ordered descending, ignoring case.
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
     * Sorts by date1 with the larger value first. Explicit comparisons are used rather than
     * subtraction, and equal values return 0.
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
    ImageView iv_gift;
    Context mContext;
    /**
     * Recreated each time a dialog button rechecks connectivity.
     */
    ConnectionDetector cd;
    boolean isInterNet = false;
    public ImageView iv_SearchView;
    /**
     * Holds the folder map's keys. It is rebuilt by both bindVideoList and fetchFolderList.
     */
    ArrayList<String> mFolderNames = new ArrayList<>();
    /**
     * Every video from every folder, flattened by fetchFolderList. It is the data behind the
     * search suggestions.
     */
    ArrayList<Video_Data> allvideodata = new ArrayList<>();
    private Toolbar toolbar;
    private TabLayout tabLayout;
    public ViewPager viewPager;
    LinearLayout lin_bottom_menu;
    private ProgressBar images_loader;
    private LinearLayout noMediaLayout;
    LinearLayout lin_fab_button, lin_last_play;
    ImageButton menu_allselect, menu_delete, menu_share;
    ArrayList<Video_Data> allFileDatas;
    /**
     * The playlist handed to VideoPlayActivity from a search pick. It is cleared only in the
     * search item click handler, and fetchFolderList appends the new-video list to it.
     */
    ArrayList<Video_Data> temp_arraylist;
    /**
     * Null until the storage and phone-state permissions are granted. It is created either in
     * isStoragePermissionGranted or in onRequestPermissionsResult.
     */
    VideoListManagerImpl mVideoListManagerImpl;
    /**
     * Set only by the manager callbacks. setupViewPager and fetchFolderList dereference it, so
     * they can run only after a callback has arrived.
     */
    VideoListInfo mVideoListInfo;
    Search_Adapter search_adapter;
    public ClearableAutoCompleteTextView searchBox;


    /**
     * Finds the toolbar views, sets the title from a string resource id and installs the toolbar
     * as the action bar with its built-in title hidden. The up arrow is shown only when isBack is
     * true. It then wires the search controls and starts the icon animation. onCreate calls it
     * before Init because fetchFolderList later sets an adapter on searchBox, and toggleSearch
     * needs tvTital and iv_SearchView.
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
        // The search box starts hidden; tapping the search icon reveals it through
        // toggleSearch(false).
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
                // false means open search mode: show the box, focus it, and show the keyboard and
                // up arrow.
                toggleSearch(false);
            }
        });

        searchBox.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press closes search mode. It returns false, so the long click is not
                // consumed.
                MainActivity.this.toggleSearch(true);
                return false;
            }
        });
        // Picking a suggestion builds a playlist and starts VideoPlayActivity at index 0 with
        // request code 200. Search mode is then closed by hand: the box is hidden and cleared, the
        // icon and title are shown again, and the keyboard is hidden.
        searchBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("positionofsearch", String.valueOf(allFileDatas));
                search_adapter.getFilter();
                // position indexes the adapter's allFileDatas list, not this activity's
                // allFileDatas field.
                Video_Data video_data = search_adapter.allFileDatas.get(position);
                // The list is cleared first so nothing left from fetchFolderList or an earlier
                // search reaches the player. The chosen video goes in first, so "pos" 0 selects
                // it.
                temp_arraylist.clear();
                temp_arraylist.add(video_data);
                temp_arraylist.addAll(findDuplicates(search_adapter.getAll()));
                Intent intent = new Intent(MainActivity.this, VideoPlayActivity.class);
                intent.putExtra("pos", 0);
                intent.putExtra("data", temp_arraylist);
                intent.putExtra("type", "file");
                startActivityForResult(intent, 200);
                // A static flag that stays set after the player is launched from search.
                Constant.searchable = true;
                searchBox.setVisibility(View.GONE);
                iv_SearchView.setVisibility(View.VISIBLE);
                tvTital.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchBox.getWindowToken(),
                        0);
                searchBox.setText("");
            }
        });
        // Two animators scale the icon's X and Y to 0.8 and back over 1000 ms each way. They
        // repeat forever and are played together by the AnimatorSet, which gives a steady pulse.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(iv_gift, "scaleX", 0.8f);
        scaleXAnimator.setRepeatMode(ValueAnimator.REVERSE);
        scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleXAnimator.setDuration(1000);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(iv_gift, "scaleY", 0.8f);
        scaleYAnimator.setRepeatMode(ValueAnimator.REVERSE);
        scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleYAnimator.setDuration(1000);
        iv_gift = (ImageView) findViewById(R.id.iv_gift);
        AnimatorSet set = new AnimatorSet();
        set.play(scaleXAnimator).with(scaleYAnimator);
        set.start();

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Handles toolbar actions. Home closes search. Settings starts SettingActivity with request
     * code 100. Share sends plain text containing a store link built from the package name, and
     * rate opens that same store page. Every branch still falls through to the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow is shown only while searching, so here home means "leave search": the box
        // is reset and the arrow is hidden again.
        if (id == android.R.id.home) {
            toggleSearch(true);
            searchBox.clearComposingText();
            this.getSupportActionBar().setHomeButtonEnabled(false);
            this.getSupportActionBar().setDisplayShowHomeEnabled(false);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        } else if (id == R.id.settings) {
            Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
            startActivityForResult(intent, 100);
        } else if (id == R.id.shareus) {
            String shareBody = "Video Player Open it in Google Play Store to Download the Application \n https://play.google.com/store/apps/details?id="
                    + getApplicationContext().getPackageName();
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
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

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns each element that appears more than once in the list, each only once. HashSet.add
     * returns false on the second sighting. Example: [a, b, a, a, c] yields {a}. An empty list
     * yields an empty set. Equality comes from Video_Data's equals and hashCode, and the result
     * has no defined order.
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
     * Shows the not-connected dialog. OK rechecks connectivity and dismisses it. If still offline,
     * the dialog opens again, so the user stays in it until a connection is found. If online and
     * isAdDisplay is false, OpenAdRemoveDialog is shown; the two dialogs can therefore open each
     * other.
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
     * Starts crash reporting before the layout is inflated, then records the initial connectivity.
     * The toolbar must be set up before Init, since later callbacks use its views.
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
     * Creates the two lists before any manager callback can use them. It links the tabs to the
     * pager, but the pager gets no adapter yet; pages are added later in fetchFolderList.
     */
    private void Init() {

        allFileDatas = new ArrayList<Video_Data>();
        temp_arraylist = new ArrayList<Video_Data>();

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Keeps up to four pages on each side of the current one alive; with only two pages,
        // neither is ever destroyed.
        viewPager.setOffscreenPageLimit(4);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        Init2();

    }


    /**
     * Builds a new adapter with two pages: VIDEOS, given the new-video list, and FOLDERS. Setting
     * it replaces any previous adapter, so each folder refresh rebuilds both pages. mVideoListInfo
     * must be non-null.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        VideoListFragment mVideoListFragment = new VideoListFragment();
        adapter.addFragment(mVideoListFragment.setTital("VIDEOS", mVideoListInfo.getNewVideoList()), "VIDEOS");
        AlbumListFragment mAlbumListFragment = new AlbumListFragment();
        adapter.addFragment(mAlbumListFragment.setTital("FOLDERS"), "FOLDERS");

        viewPager.setAdapter(adapter);
    }

    /**
     * Holds fragments and their titles in two parallel lists, so index i of one matches index i of
     * the other. getItem returns the stored instance rather than making a new one.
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
         * Must be called before the adapter is set on the pager, because getCount is read from the
         * fragment list.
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
     * Replaces the tab labels with custom views. TabLayout returns null for a tab that does not
     * exist, so this must run after setupViewPager has given the pager its two pages.
     */
    private void createTabIcons() {
        View tabOne = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
        TextView tvTabOne = (TextView) tabOne.findViewById(R.id.slide_tab_text);
        tvTabOne.setText("VIDEOS");
        tabLayout.getTabAt(0).setCustomView(tabOne);

        View tabTwo = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
        TextView tvTabTwo = (TextView) tabTwo.findViewById(R.id.slide_tab_text);
        tvTabTwo.setText("FOLDERS");
        tabLayout.getTabAt(1).setCustomView(tabTwo);

    }

    /**
     * Binds the bottom bar, loader, empty-state and button views, wires the last-play button, and
     * then starts the permission check that leads to the video scan.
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


        // Resumes the last played video from positions saved in preferences.
        lin_last_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Last play needs at least one folder loaded and a stored position; both
                // keys are read as strings, and the position is parsed as an integer.
                if (Constant.groups.size() > 0) {
                    if (!preferences.getSettings(mContext, "LAST_POSITON").isEmpty()) {

                        // Uses request code 200, the same as a search pick, and passes type
                        // "lastplay" with loadad set to true.
                        Intent mIntent = new Intent(mContext, VideoPlayActivity.class);
                        // The stored position is a string. A non-numeric value makes
                        // Integer.valueOf throw NumberFormatException.
                        mIntent.putExtra("position", Integer.valueOf(preferences.getSettings(mContext, "LAST_POSITON")));

                        mIntent.putExtra("group", preferences.getSettings(mContext, "LAST_GROUP_POSITON"));
                        mIntent.putExtra("type", "lastplay");
                        mIntent.putExtra("loadad", true);
                        startActivityForResult(mIntent, 200);
                    }
                } else {
                    // Shown when no folders have been loaded yet, before or after a scan.
                    Toast.makeText(getApplicationContext(), "No any video available for playback", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // The manager that scans videos is created inside isStoragePermissionGranted when the
        // storage and phone state permissions are granted; otherwise later in
        // onRequestPermissionsResult.
        isStoragePermissionGranted();

        if (isInternetConnected()) {

            FrameLayout ads_frame = (FrameLayout) findViewById(R.id.native_ads);


        }
    }

    /**
     * On API 23 and above, both WRITE_EXTERNAL_STORAGE and READ_PHONE_STATE must already be
     * granted. Then the manager is created with argument 3, this activity is registered as its
     * listener, and true is returned. Otherwise the permissions are requested and false is
     * returned. Below API 23 the permissions come with install, so the manager is always created.
     */
    public boolean isStoragePermissionGranted() {

        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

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
     * Collects the permissions not yet granted into permissionsList, and adds a label to
     * permissionsNeeded whenever addPermission returns false. Whichever branch runs, it requests
     * the same array of missing permissions with request code 1. When every permission is already
     * granted, nothing is requested.
     */
    private void Get_CameraAndStorage_Permission() {

        List<String> permissionsNeeded = new ArrayList<String>();
        final List<String> permissionsList = new ArrayList<String>();

        if (!addPermission(permissionsList, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("Read Storage");


        if (!addPermission(permissionsList, android.Manifest.permission.READ_PHONE_STATE))
            permissionsNeeded.add("Phone state");


        if (permissionsList.size() > 0) {

            if (permissionsNeeded.size() > 0) {

                for (int i = 0; i < 1; i++) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)

                        requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                                1);

                }

                return;
            }

            Log.e("outsiceforloop0", "forloop");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)

                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        1);

            return;
        }
    }

    /**
     * Adds the permission to the list only on API 23 or above and only when it is not granted. It
     * returns false only in that case and only when no rationale is to be shown. Example: a
     * permission denied once but still eligible for a rationale is added and the method returns
     * true. Below API 23 it always returns true without adding anything.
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
     * requestCode is not checked. The manager is created when the first returned result is a
     * grant. Whatever the outcome, on API 23 and above it then checks whether this app may change
     * system settings, and shows the write-settings dialog if not.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        Log.e("requestcode", String.valueOf(grantResults));

        if (permissions.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mVideoListManagerImpl = new VideoListManagerImpl(this, 3);
            mVideoListManagerImpl.registerListener(this);

        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean settingsCanWrite = Settings.System.canWrite(this);
            if (!settingsCanWrite) {

                setupdialog();
            }

        }

    }

    /**
     * Shows a dialog that cannot be cancelled. Its OK button opens the system screen for managing
     * write-settings access for this package, and the dialog itself grants nothing.
     */
    private void setupdialog() {

        AlertDialog.Builder writesetting_dialog = new AlertDialog.Builder(this);

        writesetting_dialog.setTitle("Important!");
        writesetting_dialog.setCancelable(false);
        writesetting_dialog.setMessage("Need write setting permission to set screen brightnes, screen rotation, sound profile in video plyer & cutter");
        writesetting_dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:"
                        + getPackageName()));
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        });
        writesetting_dialog.show();
    }

    /**
     * Back shows the rating dialog while the "isShowRating" preference is true, and it defaults to
     * true when unset. Only when that preference is false does back finish the activity directly.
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
     * Shows the remove-ad dialog. When OK is pressed online, today's date is stored under
     * "REMOVEADDATE" in day-month-four-digit-year form, isAdDisplay is cleared and the dialog is
     * dismissed. When offline, NetNotConnected opens on top and this dialog stays open.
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

                    SimpleDateFormat formatter = new SimpleDateFormat(
                            "dd-MM-yyyy");

                    String tomorrowAsString = formatter.format(tomorrow);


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
     * true closes search: the up arrow is hidden, the box is cleared and hidden, the title and
     * search icon are shown, and the keyboard is hidden. false opens search: the up arrow is
     * shown, so onOptionsItemSelected can close it again, and the focused box is shown with an
     * implicit keyboard request.
     */
    protected void toggleSearch(boolean reset) {

        if (reset) {

            this.getSupportActionBar().setDisplayShowHomeEnabled(false);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            searchBox.setText("");
            tvTital.setVisibility(View.VISIBLE);
            searchBox.setVisibility(View.GONE);
            iv_SearchView.setVisibility(View.VISIBLE);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchBox.getWindowToken(),
                    0);
        } else {
            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            iv_SearchView.setVisibility(View.GONE);
            searchBox.setVisibility(View.VISIBLE);
            searchBox.requestFocus();
            tvTital.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchBox, InputMethodManager.SHOW_IMPLICIT);
        }

    }


    /**
     * First manager callback. It only stores the info and folder names and shows the folder count
     * in a toast. The pager and search adapter are built later, in onVideoListUpdate through
     * fetchFolderList.
     */
    @Override
    public void bindVideoList(VideoListInfo videoListInfo) {
        this.mVideoListInfo = videoListInfo;
        mFolderNames = new ArrayList<>();
        mFolderNames.addAll(videoListInfo.getFolderListHashMap().keySet());
        Log.e("TAG", "bindVideoList: " + videoListInfo.getFolderListHashMap().size());
        Toast.makeText(getApplicationContext()," >>> "+videoListInfo.getFolderListHashMap().size(),Toast.LENGTH_SHORT).show();
    }

    /**
     * Refills the live video list, folder map and new-video list from their backup copies. Each is
     * cleared before being refilled, so entries are not doubled. The saved-video list is then
     * regenerated from the refilled folder map, and the UI is rebuilt through fetchFolderList.
     */
    @Override
    public void onVideoListUpdate(VideoListInfo videoListInfo) {
        this.mVideoListInfo = videoListInfo;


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
        mVideoListInfo.setSavedVideoList(FolderListGenerator.getSavedVideoListFromFolderHashMap(mVideoListInfo.getFolderListHashMap()));
        fetchFolderList();
    }

    /**
     * Turns the folder map into one AlbumDetail per folder, in HashMap iteration order, so the
     * order is not sorted. The results are published in Constant.groups. It then rebuilds the
     * pager, tab views and search adapter, and schedules ad loading. It can be called again on
     * each update, and every call rebuilds all of these.
     */
    public void fetchFolderList() {
        mFolderNames = new ArrayList<>();
        mFolderNames.addAll(mVideoListInfo.getFolderListHashMap().keySet());

        HashMap<String, List<Video_Data>> resultSet = mVideoListInfo.getFolderListHashMap();
        allvideodata = new ArrayList<Video_Data>();
        ArrayList<AlbumDetail> albumDetails = new ArrayList<AlbumDetail>();
        albumDetails.clear();
        for (Iterator<String> myVeryOwnIterator = resultSet.keySet().iterator(); myVeryOwnIterator.hasNext(); ) {
            String key = (String) myVeryOwnIterator.next();
            List<Video_Data> value = resultSet.get(key);

            // Each album gets its own copy of the folder's list. allvideodata collects every video
            // for search.
            ArrayList<Video_Data> mValue = new ArrayList<>();
            mValue.addAll(value);
            allvideodata.addAll(value);
            AlbumDetail albumDetail = new AlbumDetail();
            albumDetail.setFolderPath(key);
            albumDetail.setPathlist(mValue);
            // The bucket id, used for both the bucket id and the id, and the folder name are taken
            // from the folder's first video. A folder with an empty list would throw
            // IndexOutOfBoundsException here. size is the video count as a string; for example, a
            // folder with 3 videos gets "3".
            albumDetail.setBucket_id(value.get(0).bucket_id);
            albumDetail.setId(value.get(0).bucket_id);
            albumDetail.setSize(String.valueOf(value.size()));
            albumDetail.setFoldername(value.get(0).bucket_name);
            albumDetails.add(albumDetail);
        }
        // A fresh list is assigned, so code still holding the previous Constant.groups reference
        // keeps the old folders. This list is what the last-play button checks for size.
        Constant.groups = new ArrayList<AlbumDetail>();
        Constant.groups.clear();
        Constant.groups.addAll(albumDetails);
        images_loader.setVisibility(View.GONE);
        Log.e("TAG", "fetchFolderList:=== " + albumDetails.size());
        Log.e("TAG", "fetchFolderList:=== " + albumDetails.size());

        // The pager must have its pages before createTabIcons can fetch tabs 0 and 1.
        setupViewPager(viewPager);
        createTabIcons();
        FllickerAdsLibrary.SaveIndustrialAds(MainActivity.this);


        viewPager.setVisibility(View.VISIBLE);


        allFileDatas = new ArrayList<>();

        // Appended on every refresh; only a search pick clears it.
        temp_arraylist.addAll(mVideoListInfo.getNewVideoList());
        //Add here for search all of items.
        search_adapter = new Search_Adapter(getApplicationContext(), allvideodata);

        // Suggestions cover every video across all folders, not just the new-video list.
        searchBox.setAdapter(search_adapter);

        // The ad request is posted to this thread's looper and runs 3000 ms later, after the pager
        // and search have been set up.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadAds loadAds = new LoadAds(MainActivity.this);
                loadAds.AdGoogleLoard();
            }
        }, 3000);

    }


}
