/*
 * Main screen of the video player: it builds a toolbar with a search box and a pulsing gift icon,
 * asks for storage and phone-state permissions, and then creates a VideoListManagerImpl that
 * reports scanned videos back through bindVideoList and onVideoListUpdate. onVideoListUpdate
 * restores the working lists from their backups and calls fetchFolderList, which turns the folder
 * map into AlbumDetail entries in Constant.groups, builds the two-tab ViewPager and feeds every
 * video to the search adapter. The last-play button and the search flow depend on state that
 * fetchFolderList fills, so both do little until a scan result has arrived. Static comparators
 * supply the sort orders for video and folder lists.
 */
package com.drarenex.videoplayer.videoplayerforandroid.Ui.Activityes;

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
import com.drarenex.videoplayer.videoplayerforandroid.Advertize.LoadAds;
import com.drarenex.videoplayer.videoplayerforandroid.Extra.ConnectionDetector;
import com.drarenex.videoplayer.videoplayerforandroid.Extra.Constant;
import com.drarenex.videoplayer.videoplayerforandroid.Extra.PreferenceHelper;
import com.drarenex.videoplayer.videoplayerforandroid.Extra.preferences;
import com.drarenex.videoplayer.videoplayerforandroid.Model.AlbumDetail;
import com.drarenex.videoplayer.videoplayerforandroid.Model.Video_Data;
import com.drarenex.videoplayer.videoplayerforandroid.Model.Video_Folder_Data;
import com.drarenex.videoplayer.videoplayerforandroid.R;
import com.drarenex.videoplayer.videoplayerforandroid.RatingDialog;
import com.drarenex.videoplayer.videoplayerforandroid.Ui.Adapters.Search_Adapter;
import com.drarenex.videoplayer.videoplayerforandroid.Ui.BaseActivity;
import com.drarenex.videoplayer.videoplayerforandroid.Ui.Fragments.AlbumListFragment;
import com.drarenex.videoplayer.videoplayerforandroid.Ui.Fragments.VideoListFragment;
import com.drarenex.videoplayer.videoplayerforandroid.Utils.FolderListGenerator;
import com.drarenex.videoplayer.videoplayerforandroid.newMethord.VideoListFragmentInterface;
import com.drarenex.videoplayer.videoplayerforandroid.newMethord.VideoListInfo;
import com.drarenex.videoplayer.videoplayerforandroid.newMethord.VideoListManager;
import com.drarenex.videoplayer.videoplayerforandroid.newMethord.VideoListManagerImpl;
import com.drarenex.videoplayer.videoplayerforandroid.widgets.ClearableAutoCompleteTextView;
import com.drarenex.videoplayer.videoplayerforandroid.widgets.CustomTextView;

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

public class MainActivity extends BaseActivity implements VideoListFragmentInterface, VideoListManager.VideoListManagerListener
{


    LinearLayout lin_fab_button, lin_bottom_menu, lin_last_play;
    Context mContext;
    /**
     * Static, so it is shared by every instance of this activity. OpenAdRemoveDialog sets it to
     * false after a successful online confirmation, and NetNotConnected reads it to decide whether
     * to reopen that dialog.
     */
    public static boolean isAdDisplay = true;
    ConnectionDetector cd;
    boolean isInterNet = false;
    public ClearableAutoCompleteTextView searchBox;

    private ProgressBar images_loader;
    private LinearLayout noMediaLayout;

    private Toolbar toolbar;
    private TabLayout tabLayout;
    public ViewPager viewPager;

    VideoListInfo mVideoListInfo;
    /**
     * Holds the keys of the folder map. bindVideoList and fetchFolderList replace it with a fresh
     * list each time instead of clearing it.
     */
    ArrayList<String> mFolderNames = new ArrayList<>();
    VideoListManagerImpl mVideoListManagerImpl;

    /**
     * Reset to an empty list in Init and again in fetchFolderList. The search click handler only
     * logs it.
     */
    ArrayList<Video_Data> allFileDatas;
    /**
     * The playlist handed to VideoPlayActivity from search. fetchFolderList appends the new video
     * list to it without clearing it first, so it only shrinks when a search result is picked and
     * clear() runs.
     */
    ArrayList<Video_Data> temp_arraylist;

    /**
     * Every video from every folder, gathered in fetchFolderList; the search adapter is built over
     * this list.
     */
    ArrayList<Video_Data> allvideodata = new ArrayList<>();

    ImageButton menu_allselect, menu_delete, menu_share;
    Search_Adapter search_adapter;


    /**
     * Static, so the title view found by the last call to setToolbarData is the one that
     * toggleSearch and the search click handler show and hide.
     */
    public static CustomTextView tvTital;
    public ImageView iv_SearchView;
    ImageView iv_gift;

    /**
     * Ascending, case-insensitive order by folder title; a null title throws NullPointerException.
     */
    public static Comparator<Video_Folder_Data> stringFolderTitle = new Comparator<Video_Folder_Data>() {

        @Override
        public int compare(Video_Folder_Data app1, Video_Folder_Data app2) {

            String stringName1 = app1.getTitle();
            String stringName2 = app2.getTitle();
            return stringName1.compareToIgnoreCase(stringName2);
        }
    };

    /**
     * Ascending, case-insensitive order by bucket_name, which groups videos by their folder name.
     */
    public static Comparator<Video_Data> strigLocation = new Comparator<Video_Data>() {

        @Override
        public int compare(Video_Data app1, Video_Data app2) {

            String stringName1 = app1.bucket_name;
            String stringName2 = app2.bucket_name;
            return stringName1.compareToIgnoreCase(stringName2);


        }
    };

    /**
     * Ascending, case-insensitive order by title; a null title throws NullPointerException.
     */
    public static Comparator<Video_Data> stringTitle = new Comparator<Video_Data>() {

        @Override
        public int compare(Video_Data app1, Video_Data app2) {

            String stringName1 = app1.title;
            String stringName2 = app2.title;
            return stringName1.compareToIgnoreCase(stringName2);


        }

    };

    public static Comparator<Video_Data> stringSize = new Comparator<Video_Data>() {

        @Override
        public int compare(Video_Data app1, Video_Data app2) {

            long stringName1 = Long.parseLong(app1.size);
            long stringName2 = Long.parseLong(app2.size);
            // Sorts largest first; the size string must hold a plain integer, or parseLong throws
            // NumberFormatException. Explicit comparison keeps large sizes from overflowing.
            return stringName2 > stringName1 ? 1 : (stringName2 < stringName1 ? -1 : 0);


        }

    };

    /**
     * Longest first: it returns app2 minus app1. For durations 5000 and 2000, compare(5000, 2000)
     * gives 2000 - 5000 = -3000, so the 5000 entry sorts ahead.
     */
    public static Comparator<Video_Data> stringDuration = new Comparator<Video_Data>() {

        @Override
        public int compare(Video_Data app1, Video_Data app2) {

            int stringName1 = app1.duration;
            int stringName2 = app2.duration;
            return stringName2 - stringName1;


        }

    };

    /**
     * Largest pixel count first. 1920x1080 gives 2073600 and 1280x720 gives 921600, so
     * compare(1080p, 720p) returns 921600 - 2073600, which is negative, and 1080p sorts first.
     * Every comparison also writes a log line.
     */
    public static Comparator<Video_Data> stringresolution = new Comparator<Video_Data>() {

        @Override
        public int compare(Video_Data app1, Video_Data app2) {

            int stringName1 = app1.width * app1.height;
            int stringName2 = app2.width * app2.height;
            Log.e("sortingresolution", String.valueOf(stringName2 - stringName1));


            return stringName2 - stringName1;


        }

    };

    /**
     * Descending, case-insensitive order by mime type, because the arguments are swapped. For
     * example, "video/x-matroska" sorts ahead of "video/mp4" since 'x' comes after 'm'.
     */
    public static Comparator<Video_Data> stringType = new Comparator<Video_Data>() {

        @Override
        public int compare(Video_Data app1, Video_Data app2) {

            String stringName1 = app1.mime_type;
            String stringName2 = app2.mime_type;
            return stringName2.compareToIgnoreCase(stringName1);


        }

    };

    /**
     * Newest first by date1. Comparing the two longs directly avoids narrowing their difference to
     * an int.
     */
    public static Comparator<Video_Data> stringdate = new Comparator<Video_Data>()

    {

        @Override
        public int compare(Video_Data app1, Video_Data app2) {

            long stringName1 = app1.date1;
            long stringName2 = app2.date1;

            if( stringName1 >  stringName2 ) {
                return -1;
            } else if( stringName1 <  stringName2 ) {
                return 1;
            }
            else
            {
                return 0;
            }


        }

    };

    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * On selecting action bar icons
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Take appropriate action for each action item click
        int id = item.getItemId();
        // The home arrow only appears while search is open (toggleSearch(false) turns it on), so
        // here it acts as a close-search button and then hides the arrow again.
        if (id == android.R.id.home) {

            toggleSearch(true);
            searchBox.clearComposingText();
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        } else if (id == R.id.settings) {
            Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
            // Settings opens with request code 100; this class shows no onActivityResult, so any
            // result goes to the base class.
            startActivityForResult(intent, 100);
        } else if (id == R.id.shareus) {
            // Shares a plain-text message holding the store listing address for this app's own
            // package name and lets the user pick the target app.
            String shareBody = "Video Player Open it in Google Play Store to Download the Application \n https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share via"));

        } else if (id == R.id.rate_us) {
            // Opens the store listing for this package with ACTION_VIEW, in whatever app handles
            // that address.
            String url = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } else if (id == R.id.about_us) {
            Intent intent = new Intent(getApplicationContext(), ActivityAboutUs.class);
            startActivity(intent);
        }

        // Every branch falls through to the superclass, which returns its own result for the item.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns each element that occurs more than once, reported one time however often it repeats:
     * for [a, b, a, a] the result is {a}. The second add of an equal element returns false, and
     * that sends it to the result. Equality comes from Video_Data's equals and hashCode. An empty
     * list gives an empty set, and the result has no defined order.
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
     * Shows a no-connection dialog whose OK button checks the connection again. While still
     * offline it opens a new copy of itself, so the user stays in this loop until a connection is
     * found.
     */
    public void NetNotConnected() {

        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.setContentView(R.layout.dialog_not_connected);
        TextView dialogButton = (TextView) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cd = new ConnectionDetector(getApplicationContext());
                isInterNet = cd.isConnectingToInternet();
                dialog.dismiss();
                // When online, the ad-removal dialog is reopened only if ads were already switched
                // off. If not, the dialog just closes.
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
        // Crashlytics is started through Fabric before the layout is inflated, so crashes during
        // the rest of setup are reported.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);
        mContext = this;
        cd = new ConnectionDetector(getApplicationContext());
        isInterNet = cd.isConnectingToInternet();
        // Runs before Init so that searchBox, tvTital and iv_SearchView are already set when Init2
        // registers listeners and any later scan callback reaches fetchFolderList.
        setToolbarData(R.string.app_name_new, false);
        Init();
    }

    @Override
    public void setToolbarData(int txt_title, boolean isBack) {
        // Looks up every toolbar view and wires up search. The lookups replace the fields each
        // time the method is called. isBack decides whether the up arrow is shown from the start.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTital = (CustomTextView) toolbar.findViewById(R.id.tv_tital);
        iv_gift = (ImageView) toolbar.findViewById(R.id.iv_gift);
        tvTital.setText(getResources().getString(txt_title));
        setSupportActionBar(toolbar);
        iv_SearchView = (ImageView) toolbar.findViewById(R.id.search_icon);
        searchBox = (ClearableAutoCompleteTextView) toolbar.findViewById(R.id.search_box);
        searchBox.setVisibility(View.GONE);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
                // The back drawable set here is the arrow that toggleSearch(false) later reveals
                // to close search.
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
        // The search icon opens the search box, and a long press on the box closes it again;
        // returning false from the long-click handler leaves the event to the view's default
        // handling.
        iv_SearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSearch(false);
            }
        });
        searchBox.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                toggleSearch(true);

                return false;
            }
        });
        // Picking a suggestion plays that video: it becomes the only entry in temp_arraylist at
        // index 0, followed by every video that appears more than once in search_adapter.getAll().
        searchBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("positionofsearch", String.valueOf(allFileDatas));
                search_adapter.getFilter();
                // The position is taken from the adapter's allFileDatas, the list its suggestions
                // are drawn from, and not from this activity's allFileDatas field.
                Video_Data d = search_adapter.allFileDatas.get(position);
                temp_arraylist.clear();
                temp_arraylist.add(d);
                temp_arraylist.addAll(findDuplicates(search_adapter.getAll()));
                Intent intent = new Intent(MainActivity.this, VideoPlayActivity.class);
                // Position 0 points at the picked suggestion, because that is where it was placed
                // above.
                intent.putExtra("pos", 0);
                intent.putExtra("data", temp_arraylist);
                intent.putExtra("type", "file");

                startActivityForResult(intent, 200);
                // Constant.searchable is set after the player is launched. The lines that follow
                // close the search UI the same way toggleSearch(true) does, but leave the action
                // bar alone.
                Constant.searchable = true;
                searchBox.setVisibility(View.GONE);
                iv_SearchView.setVisibility(View.VISIBLE);
                tvTital.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) MainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
                searchBox.setText("");
            }
        });

        // The two animators shrink the gift icon to 80% on both axes and back again, over one
        // second each way with infinite reverse repeats. The AnimatorSet starts them together so
        // the icon keeps its shape as it pulses.
        final ObjectAnimator xAnimator = ObjectAnimator.ofFloat(iv_gift, "scaleX", 0.8f);
        xAnimator.setRepeatMode(ValueAnimator.REVERSE);
        xAnimator.setRepeatCount(ValueAnimator.INFINITE);
        xAnimator.setDuration(1000);

        final ObjectAnimator yAnimator = ObjectAnimator.ofFloat(iv_gift, "scaleY", 0.8f);
        yAnimator.setRepeatMode(ValueAnimator.REVERSE);
        yAnimator.setRepeatCount(ValueAnimator.INFINITE);
        yAnimator.setDuration(1000);


        // The animators already hold the icon found inside the toolbar, so this lookup only
        // changes the field, not what is animated.
        iv_gift = (ImageView) findViewById(R.id.iv_gift);
        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.play(xAnimator).with(yAnimator);
        scaleDown.start();
    }

    private void Init() {
        allFileDatas = new ArrayList<>();
        temp_arraylist = new ArrayList<>();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit of 4 is larger than the two pages this activity adds, so both tab fragments stay
        // alive when the user swipes between them.
        viewPager.setOffscreenPageLimit(4);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The TabLayout is bound while the pager has no adapter yet. Tabs appear once
        // setupViewPager sets one, and createTabIcons relies on that.
        tabLayout.setupWithViewPager(viewPager);
        Init2();
    }

    /**
     * Needs mVideoListInfo to be set, which is why only fetchFolderList calls it after a scan
     * result arrives. Each call builds a new adapter, so the pages are recreated on every list
     * update.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        Fragment mFragment=new VideoListFragment();
        // Page 0 is the video list, built from the scan's new video list. Page 1 is the folder
        // list, which reads its data from Constant.groups as filled just before this call.
        adapter.addFragment(VideoListFragment.setTital("VIDEOS",mVideoListInfo.getNewVideoList()), "VIDEOS");
        Fragment sFragment=new AlbumListFragment();
        adapter.addFragment(AlbumListFragment.setTital("FOLDERS"), "FOLDERS");
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two parallel lists, where index i in one matches index i in
     * the other. Both grow only through addFragment, which has to run before the adapter is handed
     * to the pager.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance held in the list, so when the state adapter asks for a page
            // again it gets the same fragment object back.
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
     * Replaces the default tab views with the custom tab_indicator layout. It has to run after
     * setupViewPager, because getTabAt(0) and getTabAt(1) only exist once the adapter has created
     * two tabs.
     */
    private void createTabIcons() {

        View tabOne = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
        TextView textView = (TextView)tabOne.findViewById(R.id.slide_tab_text);
        textView.setText("VIDEOS");
        tabLayout.getTabAt(0).setCustomView(tabOne);


        View tabTwo = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
        TextView textView1 = (TextView)tabTwo.findViewById(R.id.slide_tab_text);
        textView1.setText("FOLDERS");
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
                // Constant.groups is only filled by fetchFolderList, so until the first scan
                // finishes this shows the toast instead of playing.
                if (Constant.groups.size() > 0) {
                    // Goes ahead when both stored values are present, as Integer.valueOf needs
                    // LAST_POSITON.
                    if (!preferences.getSettings(mContext, "LAST_POSITON").isEmpty() && !preferences.getSettings(mContext, "LAST_GROUP_POSITON").isEmpty()) {
                        Intent intent = new Intent(mContext, VideoPlayActivity.class);
                        // The position is passed as an int parsed from the stored string, while
                        // the group is passed on as the raw stored string.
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
        // isStoragePermissionGranted creates and registers the manager when it returns true; the
        // scan result comes back through bindVideoList and onVideoListUpdate.
        isStoragePermissionGranted();
        if (isInternetConnected()) {
            FrameLayout rl_native_ads = (FrameLayout) findViewById(R.id.native_ads);
        }
    }

    /**
     * Both permissions must already be granted for the video manager to be created and registered
     * at once. Otherwise the request is sent and creation moves to onRequestPermissionsResult.
     * Below API 23 the manager is always created.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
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
     * Collects the permissions that are still missing and asks for all of them together with
     * request code 1. Both branches end in the same single request: the loop fires on its first
     * pass and then breaks. When nothing is missing, no request is made.
     */
    private void Get_CameraAndStorage_Permission() {
        List<String> permissionsNeeded = new ArrayList<String>();

        final List<String> permissionsList = new ArrayList<String>();
        // A false result means the permission is missing and the system offers no rationale for
        // it. Either way, a missing permission has already been added to permissionsList.
        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionsNeeded.add("Read Storage");
        }
        if (!addPermission(permissionsList, Manifest.permission.READ_PHONE_STATE)) {
            permissionsNeeded.add("Phone state");
        }


        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {

                for (int i = 0; i < permissionsNeeded.size(); i++) {
                    if (i == 0) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 1);
                        }
                        break;


                    }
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
     * Adds the permission to the list whenever it is not granted on API 23 and up. It returns
     * false only in that missing case when shouldShowRequestPermissionRationale is false, and true
     * when the permission is granted, the rationale should be shown, or the API level is below 23.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= 23)
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                // Check for Rationale Option
                if (!shouldShowRequestPermissionRationale(permission)) {
                    return false;
                }
            }
        return true;
    }

    /**
     * The request code is not checked, so every permission result is handled this way.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Log.e("requestcode", String.valueOf(grantResults));

        // Only the first result is checked. That is WRITE_EXTERNAL_STORAGE when it was among the
        // missing ones; otherwise it is READ_PHONE_STATE. The length check prevents indexing into
        // the empty arrays returned when the request is cancelled.
        if (permissions.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mVideoListManagerImpl = new VideoListManagerImpl(this, 3);
            mVideoListManagerImpl.registerListener(this);
        }

        // After any permission result on API 23 and up, the app asks separately for the system
        // write-settings access if it does not have it.
        if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(this)) {


            setupdialog();

        }
    }


    /**
     * A dialog that cannot be cancelled and has a single OK button. That button opens the system
     * screen for managing this package's write-settings access; nothing here checks the setting
     * again when the user comes back.
     */
    private void setupdialog() {
        {
            AlertDialog.Builder writesetting_dialog = new AlertDialog.Builder(this);
            writesetting_dialog.setTitle("Important!");
            writesetting_dialog.setCancelable(false);
            writesetting_dialog.setMessage("Need write setting permission to set screen brightnes, screen rotation, sound profile in video plyer & cutter");
            writesetting_dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    MainActivity.this.startActivity(intent);

                }
            });
            writesetting_dialog.show();
        }
    }

    /**
     * The stored flag defaults to true, so back shows the rating dialog instead of finishing until
     * something stores false under isShowRating.
     */
    public void onBackPressed() {
        boolean isShowRating = PreferenceHelper.getBooleanValue(getApplicationContext(), "isShowRating", true);
        if (isShowRating)
            RatingDialog.displayRatingDialogue(this);
        else finish();
    }

    /**
     * On confirmation while online, it stores today's date under REMOVEADDATE and switches off
     * isAdDisplay. Offline, it opens the no-connection dialog on top; this dialog stays open
     * behind it because it is dismissed only on success.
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
                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.DAY_OF_YEAR, 1);
                    Date tomorrow = cal.getTime();
                    // The stored date uses day-month-year with two-digit day and month and a
                    // four-digit year, in the device's default locale and time zone.
                    SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                    String tomorrowasString = formatter.format(tomorrow);
                    Date today = Calendar.getInstance().getTime();
                    String todayString = formatter.format(today);
                    preferences.saveToUserDefaults(getApplicationContext(), "REMOVEADDATE", todayString);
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
     * reset=true closes search by clearing the text, showing the title and icon again, hiding the
     * box and hiding the keyboard. reset=false opens it by showing the up arrow (the home branch
     * in onOptionsItemSelected closes search), focusing the box and asking for the keyboard.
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
        }
        else {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            iv_SearchView.setVisibility(View.GONE);
            searchBox.setVisibility(View.VISIBLE);

            searchBox.requestFocus();
            tvTital.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT is only a request, so the keyboard may stay hidden depending on the
            // input method and device.
            imm.showSoftInput(searchBox, InputMethodManager.SHOW_IMPLICIT);
        }


    }

    /**
     * Stores the first scan result and its folder names and shows the folder count in a toast. It
     * builds no UI; that only happens in onVideoListUpdate.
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
     * Resets the video list, the folder map and the new-video list to their backup copies. Each is
     * cleared and refilled in place, so other code holding those same collections sees the
     * restored contents. It then derives the saved-video list from the restored folder map and
     * rebuilds the screen.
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
     * Turns each folder in the map into an AlbumDetail, gathers all videos for search, publishes
     * the albums in Constant.groups and then rebuilds the tabs, the search adapter and the ad
     * loading. It assumes mVideoListInfo is set and every folder list is non-empty.
     */
    public void fetchFolderList() {
        mFolderNames = new ArrayList<>();
        mFolderNames.addAll(mVideoListInfo.getFolderListHashMap().keySet());

        HashMap<String, List<Video_Data>> folderhash = mVideoListInfo.getFolderListHashMap();
        allvideodata = new ArrayList<>();

        ArrayList<AlbumDetail> allAlnums = new ArrayList<>();

        allAlnums.clear();

        Iterator<String> myVeryOwnIterator = folderhash.keySet().iterator();
        while (myVeryOwnIterator.hasNext()) {
            String folderName = myVeryOwnIterator.next();
            // baradata is a separate copy handed to the album, while allvideodata gathers the same
            // entries for the search adapter.
            final List<Video_Data> passingDate = folderhash.get(folderName);
            ArrayList<Video_Data> baradata = new ArrayList<>();
            baradata.addAll(passingDate);
            allvideodata.addAll(passingDate);

            AlbumDetail pa = new AlbumDetail();
            pa.setFolderPath(folderName);
            pa.setPathlist(baradata);
            // Bucket id, id and folder name are taken from the first video, so every folder's list
            // must hold at least one entry or get(0) throws.
            pa.setBucket_id(passingDate.get(0).bucket_id);


            pa.setId(passingDate.get(0).bucket_id);
            // The size is the number of videos as a string; a folder with 3 videos gives "3".
            pa.setSize(String.valueOf(passingDate.size()));
            pa.setFoldername(passingDate.get(0).bucket_name);
            allAlnums.add(pa);
        }


        // A new list object is assigned here, so any code still holding the old Constant.groups
        // list keeps the old albums.
        Constant.groups = new ArrayList<>();
        Constant.groups.clear();
        Constant.groups.addAll(allAlnums);
        images_loader.setVisibility(View.GONE);

        Log.e("TAG", "fetchFolderList:=== " + allAlnums.size());
        Log.e("TAG", "fetchFolderList:=== " + allAlnums.size());

        // The tabs are built after Constant.groups is filled, so the folder page sees the new
        // albums; createTabIcons must follow because the tabs only exist once the adapter is set.
        setupViewPager(viewPager);
        createTabIcons();
        FllickerAdsLibrary.SaveIndustrialAds(this);
        viewPager.setVisibility(View.VISIBLE);


        allFileDatas = new ArrayList<>();
        // This appends without clearing, so every update adds the new video list again until a
        // search pick clears temp_arraylist.
        temp_arraylist.addAll(mVideoListInfo.getNewVideoList());
        search_adapter = new Search_Adapter(getApplicationContext(), allvideodata);
        searchBox.setAdapter(search_adapter);

        // The Handler is created on the thread running this method, and the ad load runs on that
        // thread three seconds later, after the list UI is already visible.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadAds loadAds = new LoadAds(MainActivity.this);
                loadAds.AdGoogleLoard();
            }
        }, 3000);

    }


}
