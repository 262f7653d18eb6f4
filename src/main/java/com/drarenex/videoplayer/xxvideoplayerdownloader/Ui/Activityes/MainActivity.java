/*
 * Runs the main screen: a toolbar with a search box, a two-tab pager of videos and folders, a
 * last-played bar, and permission and settings prompts. onCreate sets up the toolbar, then Init
 * builds the pager and tabs, and Init2 binds views and checks storage and phone-state permission.
 * Once permission is granted, a VideoListManagerImpl is created with this activity as its
 * listener. Its onVideoListUpdate callback restores the lists from their backups, and
 * fetchFolderList groups the videos into AlbumDetail entries in Constant.groups, builds the pager,
 * tabs and search suggestions, and loads ads three seconds later. The public static comparators
 * define sort orders for video and folder lists.
 */
package com.drarenex.videoplayer.xxvideoplayerdownloader.Ui.Activityes;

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
import com.drarenex.videoplayer.xxvideoplayerdownloader.Advertize.LoadAds;
import com.drarenex.videoplayer.xxvideoplayerdownloader.Extra.ConnectionDetector;
import com.drarenex.videoplayer.xxvideoplayerdownloader.Extra.Constant;
import com.drarenex.videoplayer.xxvideoplayerdownloader.Extra.PreferenceHelper;
import com.drarenex.videoplayer.xxvideoplayerdownloader.Extra.preferences;
import com.drarenex.videoplayer.xxvideoplayerdownloader.Model.AlbumDetail;
import com.drarenex.videoplayer.xxvideoplayerdownloader.Model.Video_Data;
import com.drarenex.videoplayer.xxvideoplayerdownloader.Model.Video_Folder_Data;
import com.drarenex.videoplayer.xxvideoplayerdownloader.R;
import com.drarenex.videoplayer.xxvideoplayerdownloader.RatingDialog;
import com.drarenex.videoplayer.xxvideoplayerdownloader.Ui.Adapters.Search_Adapter;
import com.drarenex.videoplayer.xxvideoplayerdownloader.Ui.BaseActivity;
import com.drarenex.videoplayer.xxvideoplayerdownloader.Ui.Fragments.AlbumListFragment;
import com.drarenex.videoplayer.xxvideoplayerdownloader.Ui.Fragments.VideoListFragment;
import com.drarenex.videoplayer.xxvideoplayerdownloader.Utils.FolderListGenerator;
import com.drarenex.videoplayer.xxvideoplayerdownloader.newMethord.VideoListFragmentInterface;
import com.drarenex.videoplayer.xxvideoplayerdownloader.newMethord.VideoListInfo;
import com.drarenex.videoplayer.xxvideoplayerdownloader.newMethord.VideoListManager;
import com.drarenex.videoplayer.xxvideoplayerdownloader.newMethord.VideoListManagerImpl;
import com.drarenex.videoplayer.xxvideoplayerdownloader.widgets.ClearableAutoCompleteTextView;
import com.drarenex.videoplayer.xxvideoplayerdownloader.widgets.CustomTextView;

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
 * Implements setToolbarData for the fragment interface and the two VideoListManager callbacks,
 * bindVideoList and onVideoListUpdate.
 */
public class MainActivity extends BaseActivity implements VideoListFragmentInterface, VideoListManager.VideoListManagerListener {


    /**
     * Static, so it is shared across instances; it is assigned in setToolbarData and shown or
     * hidden by toggleSearch and the suggestion click handler.
     */
    public static CustomTextView tvTital;
    /**
     * Starts true and is set false by the remove-ad dialog once its button is pressed while
     * online; NetNotConnected opens that dialog only when this is already false.
     */
    public static boolean isAdDisplay = true;
    ConnectionDetector cd;
    /**
     * Refreshed in onCreate and each time a connectivity dialog button is pressed.
     */
    boolean isInterNet = false;
    public ImageView iv_SearchView;
    /**
     * Ascending by folder title, ignoring case; "movies" sorts before "Music" because 'o' comes
     * before 'u'.
     */
    public static Comparator<Video_Folder_Data> stringFolderTitle = new Comparator<Video_Folder_Data>() {

        public int compare(Video_Folder_Data stringName1, Video_Folder_Data stringName2) {

            return stringName1.getTitle().
                    compareToIgnoreCase(stringName2.getTitle());


        }
    };
    private TabLayout tabLayout;
    public ViewPager viewPager;
    private Toolbar toolbar;
    /**
     * Ascending by bucket_name, ignoring case.
     */
    public static Comparator<Video_Data> strigLocation = new Comparator<Video_Data>() {

        public int compare(Video_Data stringName1, Video_Data stringName2) {

            return stringName1.bucket_name.
                    compareToIgnoreCase(stringName2.bucket_name);


        }
    };
    /**
     * Ascending by title, ignoring case.
     */
    public static Comparator<Video_Data> stringTitle = new Comparator<Video_Data>() {

        public int compare(Video_Data stringName1, Video_Data stringName2) {

            return stringName1.title.
                    compareToIgnoreCase(stringName2.title);


        }
    };
    ImageView iv_gift;
    public static Comparator<Video_Data> stringSize = new Comparator<Video_Data>() {

        // Sorts by size with the largest first. Both size strings must parse as whole numbers, or
        // parseLong throws. Example: "500" against "200" returns -1, so the 500 entry
        // comes first.
        public int compare(Video_Data stringName1, Video_Data stringName2) {
            long size1 = Long.parseLong(stringName1.size);
            long size2 = Long.parseLong(stringName2.size);

            return size2 > size1 ? 1 : (size2 < size1 ? -1 : 0);


        }
    };

    /**
     * Longest first, by subtracting durations; comparing 9000 with 4000 returns 4000 - 9000 =
     * -5000, so the 9000 entry comes first.
     */
    public static Comparator<Video_Data> stringDuration = new Comparator<Video_Data>() {

        public int compare(Video_Data stringName1, Video_Data stringName2) {

            return stringName2.duration
                    -stringName1.duration;


        }

    };

    /**
     * Largest pixel count first, and each comparison's difference is logged. For 1920x1080 against
     * 1280x720 it returns 921600 - 2073600, a negative value, so the 1080 entry comes first.
     */
    public static Comparator<Video_Data> stringresolution = new Comparator<Video_Data>() {

        public int compare(Video_Data stringName1, Video_Data stringName2) {

            Log.e("sortingresolution",String.valueOf(stringName2.width*stringName2.height
                    -stringName1.width*stringName1.height));
            return stringName2.width*stringName2.height
                    -stringName1.width*stringName1.height;


        }

    };

    /**
     * Descending mime type order, ignoring case, because the arguments are swapped; "video/mp4"
     * sorts before "video/3gpp".
     */
    public static Comparator<Video_Data> stringType = new Comparator<Video_Data>() {

        public int compare(Video_Data stringName1, Video_Data stringName2) {

            return stringName2.mime_type
                    .compareToIgnoreCase(stringName1.mime_type);


        }
    };

    /**
     * Larger date1 first, using explicit comparisons instead of subtraction, so the sign cannot
     * wrap for large long values.
     */
    public static Comparator<Video_Data> stringdate = new Comparator<Video_Data>() {

        public int compare (Video_Data stringName1, Video_Data stringName2){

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
     * Bound in Init2; only lin_last_play gets a listener in this class.
     */
    LinearLayout lin_fab_button, lin_bottom_menu, lin_last_play;
    ImageButton menu_delete, menu_allselect, menu_share;

    /**
     * Set to this in onCreate and used by the last-play listener for preference reads and its
     * intent.
     */
    Context mContext;



    /**
     * Called from onCreate with isBack false, after setContentView, because it looks up views by
     * id. It installs the toolbar as the action bar, hides the search box, sets the up arrow from
     * isBack, wires the search listeners and starts the gift icon pulse.
     */
    @Override
    public void setToolbarData(int titleId, boolean isBack) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTital = (CustomTextView) toolbar.findViewById(R.id.tv_tital);
        iv_gift = (ImageView) toolbar.findViewById(R.id.iv_gift);

        tvTital.setText(getResources().getString(titleId));
        // The getSupportActionBar calls below depend on this toolbar having been installed first.
        setSupportActionBar(toolbar);
        iv_SearchView = (ImageView) toolbar.findViewById(R.id.search_icon);
        searchBox = (ClearableAutoCompleteTextView) toolbar.findViewById(R.id.search_box);
        // The box stays hidden until the search icon is tapped; toggleSearch switches it between
        // the title and the box.
        searchBox.setVisibility(View.GONE);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // With isBack false the home button and up arrow are both off, which is how the main
        // screen starts.
        if (isBack) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        } else {
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        // Tapping the icon enters search mode: the box is shown and focused, and the keyboard is
        // requested.
        iv_SearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSearch(false);
            }
        });
        // A long press leaves search mode; returning false leaves the event unconsumed, so default
        // long-press handling still runs.
        searchBox.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                toggleSearch(true);
                return false;
            }
        });


        // Builds a playlist with the picked suggestion at index 0, followed by every video that
        // appears more than once in the adapter's full list. It starts the player at position 0
        // with request code 200, then restores the title and icon, hides the keyboard and empties
        // the box.
        searchBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
                Log.e("positionofsearch",String.valueOf(allFileDatas));
                search_adapter.getFilter();
                // Position is looked up in the adapter's own allFileDatas list, not in this
                // activity's field with the same name.
                Video_Data data = search_adapter.allFileDatas.get(position);
                // Clearing first drops whatever fetchFolderList or an earlier pick left in the
                // list, so the picked video is the first entry.
                temp_arraylist.clear();
                temp_arraylist.add(data);
                temp_arraylist.addAll(findDuplicates(search_adapter.getAll()));

                Intent intent = new Intent(MainActivity.this, VideoPlayActivity.class);
                intent.putExtra("pos", 0);
                intent.putExtra("data", temp_arraylist);
                intent.putExtra("type","file");
                startActivityForResult(intent,200);
                Constant.searchable = true;
                searchBox.setVisibility(View.GONE);
                iv_SearchView.setVisibility(View.VISIBLE);
                tvTital.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
                searchBox.setText("");
            }
        });

        // Both animators scale the gift icon to 0.8 and back, reversing every 1000 ms without end;
        // playing them together in one AnimatorSet keeps width and height in step.
        ObjectAnimator animX = ObjectAnimator.ofFloat(iv_gift, "scaleX", 0.8f);
        animX.setRepeatMode(ValueAnimator.REVERSE);
        animX.setRepeatCount(ValueAnimator.INFINITE);
        animX.setDuration(1000);

        ObjectAnimator animY = ObjectAnimator.ofFloat(iv_gift, "scaleY", 0.8f);
        animY.setRepeatMode(ValueAnimator.REVERSE);
        animY.setRepeatCount(ValueAnimator.INFINITE);
        animY.setDuration(1000);

        iv_gift = (ImageView) findViewById(R.id.iv_gift);

        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.play(animX).with(animY);
        animSetXY.start();


    }




    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);


    }

    /**
     * Home leaves search mode and hides the up arrow. Settings opens SettingActivity with request
     * code 100, share sends a store link as plain text through a chooser, rate opens the store
     * page, and about opens ActivityAboutUs. Every branch falls through to super, whose result is
     * returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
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

            // The link is built from the runtime package name, so it follows the installed
            // application id.
            String shareBody = "Video Player Open it in Google Play Store to Download the Application \n https://play.google.com/store/apps/details?id="
                    + getApplicationContext().getPackageName();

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
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns each element that occurs at least twice, once. For [A, B, A, C, B, A], the add into
     * set1 fails on the second A and the second B, so {A, B} is returned; an empty list gives an
     * empty set. Equality comes from Video_Data's equals and hashCode, and the result has no
     * defined order.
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
     * Order matters: Crashlytics starts first, the layout is inflated before the toolbar looks up
     * its views, and the toolbar is set up before Init, because the list callbacks later use
     * searchBox.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);
        mContext = this;
        cd = new ConnectionDetector(getApplicationContext());
        // get Internet status
        isInterNet = cd.isConnectingToInternet();
        setToolbarData(R.string.app_name_new, false);
        Init();
    }

    /**
     * Creates the lists before Init2 runs the permission check, because the list manager created
     * there later appends into temp_arraylist. The pager has no adapter yet; setupViewPager
     * supplies it in fetchFolderList.
     */
    private void Init() {
        allFileDatas = new ArrayList<Video_Data>();
        temp_arraylist = new ArrayList<>();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Keeps up to four pages on each side alive, so with two tabs neither fragment is torn
        // down on swipe.
        viewPager.setOffscreenPageLimit(4);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        Init2();
    }

    /**
     * Needs mVideoListInfo, so it can run only after the manager has delivered a list. The order
     * of addFragment calls fixes tab indices 0 and 1, which createTabIcons relies on.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(VideoListFragment.setTital("VIDEOS",mVideoListInfo.getNewVideoList()), "VIDEOS");
        adapter.addFragment(new AlbumListFragment().setTital("FOLDERS"), "FOLDERS");
        viewPager.setAdapter(adapter);
    }

    /**
     * Must run after setupViewPager, because getTabAt returns tabs only once the adapter has
     * populated them. It gives each tab an inflated tab_indicator view with its label.
     */
    private void createTabIcons() {

        View tabOne = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
        TextView tab_name_tv = (TextView) tabOne.findViewById(R.id.slide_tab_text);
        tab_name_tv.setText("VIDEOS");

        tabLayout.getTabAt(0).setCustomView(tabOne);

        View tabTwo = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
        TextView tab_name_tv1 = (TextView) tabTwo.findViewById(R.id.slide_tab_text);
        tab_name_tv1.setText("FOLDERS");

        tabLayout.getTabAt(1).setCustomView(tabTwo);

    }

    /**
     * Holds fragments and titles in two parallel lists, where title i belongs to fragment i;
     * getItem returns the stored instance for each position.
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
         * Appends to both lists together so their indices stay aligned.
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
     * Binds the bottom views and the last-play bar, then starts the permission check that leads to
     * list loading.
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
        // Replays the last video when Constant.groups has entries and both saved keys are
        // non-empty. The saved position is parsed with Integer.valueOf and passed with the group
        // key, type "lastplay" and loadad true. If the groups are empty a toast appears; if either
        // key is empty nothing happens.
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
                        startActivityForResult(intent,200);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "No any video available for playback", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The return value is not used; on success the method itself creates the list manager.
        isStoragePermissionGranted();
        if (isInternetConnected()) {
            FrameLayout native_ads = findViewById(R.id.native_ads);
        }
    }

    /**
     * On API 23 and above both WRITE_EXTERNAL_STORAGE and READ_PHONE_STATE must be granted before
     * the list manager is created; otherwise a request is made and false is returned. Below 23
     * these permissions come with installation, so the manager is created at once.
     */
    public boolean isStoragePermissionGranted() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Marshmallow+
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
     * Collects the permissions not yet granted and requests them with request code 1; the answer
     * comes back in onRequestPermissionsResult. If both are already granted, no request is made.
     */
    private void Get_CameraAndStorage_Permission() {


        List<String> permissionsNeeded = new ArrayList<String>();

        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("Read Storage");
        if (!addPermission(permissionsList, Manifest.permission.READ_PHONE_STATE))
            permissionsNeeded.add("Phone state");


        // Both branches request the same list with the same code; permissionsNeeded only decides
        // which return path is taken.
        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                for (int i = 0; i < 1; i++) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                                1);
                    }
                }


                return;
            }
            Log.e("outsiceforloop0", "forloop");

            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        1);
            }
            return;
        }
    }

    /**
     * Adds a permission to the list when it is not granted. It returns false when it is not
     * granted and no rationale should be shown, as on a first request, and true when granted, when
     * a rationale applies, or below API 23. Example: a first request for READ_PHONE_STATE is added
     * and returns false.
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
     * Creates the list manager when the first permission in the result is granted. Then, on API 23
     * and above, it shows the write-settings dialog whenever system settings are not writable,
     * whatever the request code or outcome.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Log.e("requestcode", String.valueOf(grantResults));
        // A cancelled request can deliver empty arrays, and this check keeps grantResults[0] from
        // being read in that case.
        if (permissions.length >= 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mVideoListManagerImpl = new VideoListManagerImpl(this, 3);
                mVideoListManagerImpl.registerListener(this);
            }
        }

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
        if (!Settings.System.canWrite(this)) {
            setupdialog();

        }
        }
    }

    /**
     * The dialog cannot be cancelled and has only an OK button, which opens the system screen for
     * granting this package the right to modify system settings.
     */
    private void setupdialog() {
        AlertDialog.Builder writesetting_dialog = new AlertDialog.Builder(this);
        writesetting_dialog.setTitle("Important!");
        writesetting_dialog.setCancelable(false);
        writesetting_dialog.setMessage("Need write setting permission to set screen brightnes, screen rotation, sound profile in video plyer & cutter");
        writesetting_dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {


            public void onClick(DialogInterface dialog, int which) {

                Intent i = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                i.setData(Uri.parse("package:" + getPackageName()));
                startActivity(i);
            }
        });
        writesetting_dialog.show();
    }

    /**
     * The isShowRating preference defaults to true. While it is true, back shows the rating dialog
     * instead of finishing, and super is never called, so back alone does not close the activity.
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
     * The OK button rechecks connectivity and dismisses the dialog. Online, it opens the remove-ad
     * dialog when isAdDisplay is false; still offline, it opens a new copy of this dialog, so the
     * prompt repeats until a connection is found.
     */
    public void NetNotConnected() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_not_connected);

        TextView dialogButton = (TextView) dialog.findViewById(R.id.dialogButtonOK);

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cd = new ConnectionDetector(getApplicationContext());
                // get Internet status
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
     * The OK button rechecks connectivity. Online, it stores today's date as day-month-year with
     * two-digit day and month under REMOVEADDATE, sets isAdDisplay false and closes the dialog.
     * Offline, it shows NetNotConnected and leaves this dialog open.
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
                // get Internet status
                isInterNet = cd.isConnectingToInternet();
                // check for Internet status
                if (isInterNet) {
                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.DAY_OF_YEAR, 1);
                    Date tomorrow = cal.getTime();
                    SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                    formatter.format(tomorrow);
                    Date today = Calendar.getInstance().getTime();
                    String Date = formatter.format(today);

                    preferences.saveToUserDefaults(getApplicationContext(), "REMOVEADDATE", Date);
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
     * reset true returns to title mode: it clears and hides the box, shows the title and icon,
     * hides the up arrow and closes the keyboard. reset false shows and focuses the box, hides the
     * title and icon, shows the up arrow and asks for the keyboard with SHOW_IMPLICIT.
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
     * Hidden by fetchFolderList once the folder data is ready.
     */
    private ProgressBar images_loader;
    private LinearLayout noMediaLayout;
    ArrayList<String> mFolderNames = new ArrayList<>();

    /**
     * Null until the manager delivers a list; setupViewPager and fetchFolderList read it.
     */
    VideoListInfo mVideoListInfo;
    VideoListManagerImpl mVideoListManagerImpl;

    /**
     * Stores the info and its folder names and shows a toast with the folder count; it does not
     * build the pager.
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
     * Resets each working collection from its backup by clearing and refilling it, so the
     * collection objects themselves are kept. It then rebuilds the saved list from the folder map
     * and calls fetchFolderList to redraw.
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
     * Turns each folder entry into an AlbumDetail. Path is the map key and size is the video count
     * as text, for example "3" for three videos. The bucket id and folder name come from the first
     * video, so each folder list must be non-empty. Every video is also gathered into allvideodata
     * for search. Albums follow HashMap key order, not a sort.
     */
    public void fetchFolderList() {
        mFolderNames = new ArrayList<>();
        mFolderNames.addAll(mVideoListInfo.getFolderListHashMap().keySet());
        HashMap<String, List<Video_Data>> hashMap = mVideoListInfo.getFolderListHashMap();
        allvideodata = new ArrayList<>();
        ArrayList<AlbumDetail> albums = new ArrayList<>();
        albums.clear();
        for (final Iterator<String> iterator = hashMap.keySet().iterator(); iterator.hasNext(); ) {
            final String value = iterator.next();
            final List<Video_Data> last = hashMap.get(value);
            ArrayList<Video_Data> last2 = new ArrayList<Video_Data>();
            last2.addAll(last);
            allvideodata.addAll(last);
            AlbumDetail album = new AlbumDetail();
            album.setFolderPath(value);
            album.setPathlist(last2);
            album.setBucket_id(last.get(0).bucket_id);
            album.setId(last.get(0).bucket_id);
            album.setSize(String.valueOf(last.size()));
            album.setFoldername(last.get(0).bucket_name);
            albums.add(album);
        }
        // Replaces the shared group list that the last-play bar checks before it replays anything.
        Constant.groups = new ArrayList<AlbumDetail>();
        Constant.groups.clear();
        Constant.groups.addAll(albums);
        images_loader.setVisibility(View.GONE);
        Log.e("TAG", "fetchFolderList:=== " + albums.size());
        Log.e("TAG", "fetchFolderList:=== " + albums.size());
        // A new adapter is built on each call, so a later list update rebuilds both tabs and their
        // custom views.
        setupViewPager(viewPager);
        createTabIcons();
        FllickerAdsLibrary.SaveIndustrialAds(this);

        viewPager.setVisibility(View.VISIBLE);

        allFileDatas = new ArrayList<Video_Data>();
        // Appends the new-video list to the playlist buffer; the next suggestion pick clears it
        // again.
        temp_arraylist.addAll(mVideoListInfo.getNewVideoList());
        search_adapter = new Search_Adapter(getApplicationContext(), allvideodata);
        searchBox.setAdapter(search_adapter);
        //set ad after 3 second
        final Handler myHandler = new Handler();
        // The Handler is created on the main thread, so the ad load runs there 3000 ms later,
        // holding a reference to this activity until then.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadAds loadAds = new LoadAds(MainActivity.this);
                loadAds.AdGoogleLoard();
            }
        }, 3000);


    }


    /**
     * temp_arraylist is the playlist sent to the player from a search pick; allFileDatas is
     * replaced with a new empty list in Init and fetchFolderList.
     */
    ArrayList<Video_Data> allFileDatas, temp_arraylist;
    public ClearableAutoCompleteTextView searchBox;
    Search_Adapter search_adapter;
    /**
     * Flattened list of every video across all folders, used as the source for search suggestions.
     */
    ArrayList<Video_Data> allvideodata = new ArrayList<Video_Data>();
}
