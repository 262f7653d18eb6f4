/*
 * Main screen of a video player. It sets up the toolbar and its search box, asks for storage and
 * phone-state permissions, and registers itself with a VideoListManagerImpl once they are granted.
 * Video data arrives through bindVideoList and onVideoListUpdate. The latter restores the lists
 * from their backups and calls fetchFolderList, which turns the folder map into AlbumDetail groups
 * in the shared Constant.groups, fills the search adapter and builds the two-tab videos/folders
 * pager. Playback starts in VideoPlayActivity with request code 200, either from a search pick or
 * from the last-played entry saved in preferences. Static comparators order videos and folders for
 * sorting.
 */
package com.drarenex.videoplayer.xxvideoplayer.Ui.Activityes;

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
import com.drarenex.videoplayer.xxvideoplayer.Advertize.LoadAds;
import com.drarenex.videoplayer.xxvideoplayer.Extra.ConnectionDetector;
import com.drarenex.videoplayer.xxvideoplayer.Extra.Constant;
import com.drarenex.videoplayer.xxvideoplayer.Extra.PreferenceHelper;
import com.drarenex.videoplayer.xxvideoplayer.Extra.preferences;
import com.drarenex.videoplayer.xxvideoplayer.Model.AlbumDetail;
import com.drarenex.videoplayer.xxvideoplayer.Model.Video_Data;
import com.drarenex.videoplayer.xxvideoplayer.Model.Video_Folder_Data;
import com.drarenex.videoplayer.xxvideoplayer.R;
import com.drarenex.videoplayer.xxvideoplayer.RatingDialog;
import com.drarenex.videoplayer.xxvideoplayer.Ui.Adapters.Search_Adapter;
import com.drarenex.videoplayer.xxvideoplayer.Ui.BaseActivity;
import com.drarenex.videoplayer.xxvideoplayer.Ui.Fragments.AlbumListFragment;
import com.drarenex.videoplayer.xxvideoplayer.Ui.Fragments.VideoListFragment;
import com.drarenex.videoplayer.xxvideoplayer.Utils.FolderListGenerator;
import com.drarenex.videoplayer.xxvideoplayer.newMethord.VideoListFragmentInterface;
import com.drarenex.videoplayer.xxvideoplayer.newMethord.VideoListInfo;
import com.drarenex.videoplayer.xxvideoplayer.newMethord.VideoListManager;
import com.drarenex.videoplayer.xxvideoplayer.newMethord.VideoListManagerImpl;
import com.drarenex.videoplayer.xxvideoplayer.widgets.ClearableAutoCompleteTextView;
import com.drarenex.videoplayer.xxvideoplayer.widgets.CustomTextView;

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
 * Acts as the listener for the video list manager, so scan results come back through bindVideoList
 * and onVideoListUpdate on this activity.
 */
public class MainActivity extends BaseActivity implements VideoListFragmentInterface, VideoListManager.VideoListManagerListener {

    private static final String TAG = "TAG";

    LinearLayout lin_bottom_menu, lin_fab_button, lin_last_play;
    Search_Adapter search_adapter;
    public ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Static, so it holds whichever title view setToolbarData last assigned, across every instance
     * of this activity.
     */
    public static CustomTextView tvTital;
    public ImageView iv_SearchView;
    ImageView iv_gift;
    private Toolbar toolbar;
    public ClearableAutoCompleteTextView searchBox;
    VideoListManagerImpl mVideoListManagerImpl;
    Context mContext;
    ImageButton menu_allselect, menu_delete, menu_share;
    private ProgressBar images_loader;
    private LinearLayout noMediaLayout;
    VideoListInfo mVideoListInfo;
    ArrayList<String> mFolderNames = new ArrayList<>();
    ConnectionDetector cd;
    boolean isInterNet = false;
    /**
     * Static and shared across instances; OpenAdRemoveDialog sets it to false once the user
     * confirms while online, and NetNotConnected reopens that dialog only while it is false.
     */
    public static boolean isAdDisplay = true;
    /**
     * temp_arraylist is the list handed to the player; fetchFolderList appends the new-video list
     * to it, and a search pick clears and refills it.
     */
    ArrayList<Video_Data> allFileDatas, temp_arraylist;
    /**
     * Flattened list of every video from every folder, rebuilt by fetchFolderList and used as the
     * search adapter's data.
     */
    ArrayList<Video_Data> allvideodata = new ArrayList<>();

    /**
     * Finds the toolbar views, sets the title from a string resource, shows or hides the up button
     * by isBack, wires the search icon and box, and starts the gift icon pulse. onCreate calls
     * this before Init, so searchBox exists before fetchFolderList gives it an adapter.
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
        // The search box starts hidden; tapping the search icon opens it through
        // toggleSearch(false).
        searchBox.setVisibility(View.GONE);

        // The built-in title is hidden because the custom tvTital view shows the title text
        // instead.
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


        // A long press closes the search box; returning false leaves the long click unconsumed, so
        // the view's default long-press handling still runs.
        searchBox.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                toggleSearch(true);
                return false;
            }
        });


        searchBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Log.e("positionofsearch", String.valueOf(allFileDatas));
                search_adapter.getFilter();

                // The picked item is read from the adapter's own list at the clicked position.
                // It is placed first in the list sent on, so "pos" is 0.
                Video_Data video_data = search_adapter.allFileDatas.get(position);

                // The list sent to the player is rebuilt from scratch: the picked video first,
                // then the repeated entries from the adapter's full list.
                temp_arraylist.clear();
                temp_arraylist.add(video_data);
                // findDuplicates keeps only entries that appear more than once, per Video_Data's
                // equals and hashCode; for an adapter list [A, B, A] it yields {A}, so the player
                // gets [picked, A].
                ArrayList<Video_Data> array2 = new ArrayList<>(findDuplicates(search_adapter.getAll()));
                temp_arraylist.addAll(array2);
                Intent intent = new Intent(MainActivity.this, VideoPlayActivity.class);
                intent.putExtra("pos", 0);
                intent.putExtra("data", temp_arraylist);
                intent.putExtra("type", "file");
                startActivityForResult(intent, 200);
                // Flags that playback was started from search, then the box is closed, the title
                // restored, the keyboard hidden and the query cleared.
                Constant.searchable = true;
                searchBox.setVisibility(View.GONE);
                iv_SearchView.setVisibility(View.VISIBLE);
                tvTital.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
                searchBox.setText("");
            }
        });

        // A single target value animates from the view's current scale to 0.8 and back, repeating
        // forever, so the icon pulses once every two seconds on each axis.
        ObjectAnimator scaleCherryX = ObjectAnimator.ofFloat(iv_gift, "scaleX", 0.8f);
        scaleCherryX.setRepeatMode(ValueAnimator.REVERSE);
        scaleCherryX.setRepeatCount(ValueAnimator.INFINITE);
        scaleCherryX.setDuration(1000);

        ObjectAnimator scaleCherryY = ObjectAnimator.ofFloat(iv_gift, "scaleY", 0.8f);
        scaleCherryY.setRepeatMode(ValueAnimator.REVERSE);
        scaleCherryY.setRepeatCount(ValueAnimator.INFINITE);
        scaleCherryY.setDuration(1000);

        iv_gift = (ImageView) findViewById(R.id.iv_gift);
        // Playing both animators together keeps the X and Y scale in step, so the icon shrinks
        // evenly.
        final AnimatorSet setAnim = new AnimatorSet();
        setAnim.play(scaleCherryX).with(scaleCherryY);
        setAnim.start();
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow is only shown while search is open, so pressing it closes the search and
        // hides the arrow again.
        if (id == android.R.id.home) {

            toggleSearch(true);

            searchBox.clearComposingText();
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        } else if (id == R.id.settings) {
            // Settings opens with request code 100, separate from the 200 used for playback.
            Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
            startActivityForResult(intent, 100);
        } else if (id == R.id.shareus) {
            // The share text and the rate link both build the store page address from the running
            // package name.
            final String shareBody = "Video Player Open it in Google Play Store to Download the Application \n https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        } else if (id == R.id.rate_us) {

            final String appPackageName = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(appPackageName));
            startActivity(i);

        } else if (id == R.id.about_us) {
            Intent intent = new Intent(getApplicationContext(), ActivityAboutUs.class);
            startActivity(intent);
        }
        // The superclass is still called for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns each element that occurs at least twice, once only: the first add to set1 succeeds,
     * and each later add of an equal element fails and lands in the result. An empty or
     * duplicate-free list gives an empty set.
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
     * Shows a no-connection dialog whose OK button checks connectivity again: if still offline it
     * shows a fresh copy of itself, and if online it reopens the ad-removal dialog, but only while
     * ads are still marked as displayed off.
     */
    public void NetNotConnected() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_not_connected);

        TextView dialogButton = (TextView) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new detector is built on every press, so the check reflects the connection at
                // that moment rather than the one seen at startup.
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
        // Crash reporting is initialised before the layout is set, so failures during view setup
        // are also reported.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);

        mContext = MainActivity.this;
        cd = new ConnectionDetector(getApplicationContext());
        isInterNet = cd.isConnectingToInternet();
        // The toolbar must be set up before Init, because Init2 and the later fetchFolderList use
        // toolbar views such as searchBox.
        setToolbarData(R.string.app_name_new, false);
        Init();


    }

    /**
     * Creates the search-related lists, links the tab layout to the pager and moves on to Init2;
     * the pager gets no adapter here, only after video data arrives.
     */
    private void Init() {
        allFileDatas = new ArrayList<>();
        temp_arraylist = new ArrayList<>();

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Keeps up to four pages on each side of the current one alive, so both tabs keep their
        // fragments when switching.
        viewPager.setOffscreenPageLimit(4);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Tabs are created from the adapter later, when setupViewPager sets it, which is why
        // createTabIcons must run after that.
        tabLayout.setupWithViewPager(viewPager);

        Init2();

    }


    /**
     * Adds the videos tab, fed with the new-video list, and the folders tab, then attaches the
     * adapter. mVideoListInfo must be set first, which fetchFolderList ensures by running after
     * onVideoListUpdate.
     */
    private void setupViewPager(ViewPager viewPager) {
        MainActivity.ViewPagerAdapter adapter = new MainActivity.ViewPagerAdapter(getSupportFragmentManager());
        VideoListFragment videoListFragment = new VideoListFragment();
        adapter.addFragment(videoListFragment.setTital("VIDEOS", mVideoListInfo.getNewVideoList()), "VIDEOS");


        AlbumListFragment list_fragment = new AlbumListFragment();
        adapter.addFragment(list_fragment.setTital("FOLDERS"), "FOLDERS");


        viewPager.setAdapter(adapter);

    }

    /**
     * Replaces the two tab labels with inflated custom views; getTabAt(0) and getTabAt(1) exist
     * only after setupViewPager has given the pager its two pages.
     */
    private void createTabIcons() {

        View tabOne = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
        TextView tabOneText = tabOne.findViewById(R.id.slide_tab_text);
        tabOneText.setText("VIDEOS");
        tabLayout.getTabAt(0).setCustomView(tabOne);

        View tabTwo = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
        TextView tabTwoText = tabTwo.findViewById(R.id.slide_tab_text);
        tabTwoText.setText("FOLDERS");
        tabLayout.getTabAt(1).setCustomView(tabTwo);


    }

    /**
     * Finds the bottom menu, loader and empty-state views, wires the last-played button, then
     * starts the permission check that leads to the video scan.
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
                // Constant.groups is filled by fetchFolderList, so before the first scan completes
                // this shows the no-video toast.
                if (Constant.groups.size() > 0) {

                    // Both saved keys must be non-empty; if either is missing the press does
                    // nothing, with no message.
                    if ((!preferences.getSettings(mContext, "LAST_POSITON").isEmpty()) && (!preferences.getSettings(mContext, "LAST_GROUP_POSITON").isEmpty())

                            ) {

                        Intent intent = new Intent(mContext, VideoPlayActivity.class);
                        // The saved position is parsed with Integer.valueOf, so a stored value
                        // that is not a whole number throws NumberFormatException.
                        intent.putExtra("position", Integer.valueOf(preferences.getSettings(mContext, "LAST_POSITON")));
                        intent.putExtra("group", preferences.getSettings(mContext, "LAST_GROUP_POSITON"));
                        intent.putExtra("type", "lastplay");
                        intent.putExtra("loadad", true);
                        startActivityForResult(intent, 200);
                    }
                } else
                    Toast.makeText(getApplicationContext(), "No any video available for playback", Toast.LENGTH_SHORT).show();
            }
        });
        // When permission is already granted, isStoragePermissionGranted itself creates and
        // registers the manager.
        isStoragePermissionGranted();

        if (isInternetConnected()) {
            FrameLayout ad_go = findViewById(R.id.native_ads);
        }

    }

    /**
     * Returns true and creates and registers the video list manager when storage and phone-state
     * access are both held; otherwise starts a permission request and returns false, leaving the
     * manager to onRequestPermissionsResult.
     */
    public boolean isStoragePermissionGranted() {
        boolean per;
        // Below API 23 permissions are granted at install time, so the manager is created without
        // any check.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                mVideoListManagerImpl = new VideoListManagerImpl(MainActivity.this, 3);
                mVideoListManagerImpl.registerListener(MainActivity.this);
                per = true;
            } else {
                // Asking only happens here; the result arrives later in onRequestPermissionsResult
                // under request code 1.
                Get_CameraAndStorage_Permission();
                per = false;
            }
        } else {
            mVideoListManagerImpl = new VideoListManagerImpl(MainActivity.this, 3);
            mVideoListManagerImpl.registerListener(MainActivity.this);
            per = true;
        }
        return per;
    }

    /**
     * Collects the storage and phone-state permissions not yet granted and requests them together
     * with request code 1; if both are already granted, nothing is requested.
     */
    private void Get_CameraAndStorage_Permission() {
        List<String> permissionsNeeded = new ArrayList<String>();
        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("Read Storage");
        if (!addPermission(permissionsList, Manifest.permission.READ_PHONE_STATE))
            permissionsNeeded.add("Phone state");

        // Both branches make the same request; they differ only in whether any permission also
        // needs no rationale, as reported by addPermission.
        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {

                // The loop body runs exactly once, making a single request.
                for (int i = 0; i < 1; i++) {

                    if (Build.VERSION.SDK_INT >= 23) {

                        requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                                1);
                    }
                }
                return;
            } else {
                Log.e("outsiceforloop0", "forloop");
                if (Build.VERSION.SDK_INT >= 23) {
                    requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 1);
                }
                return;
            }
        }


    }

    /**
     * Adds the permission to the list when it is not granted, and returns false only when it is
     * missing and the system says no rationale should be shown; it returns true when granted or
     * below API 23.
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


    /**
     * Creates and registers the manager when the first permission in the request was granted,
     * whatever became of the second; then, on API 23 and up, asks for system write-settings access
     * if the app does not yet hold it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("requestcode", String.valueOf(grantResults));
        if (permissions.length >= 1) {
            // Only index 0 is checked; with storage listed first, granting storage alone is enough
            // to start the scan.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mVideoListManagerImpl = new VideoListManagerImpl(MainActivity.this, 3);
                mVideoListManagerImpl.registerListener(MainActivity.this);
            }
        }

        if (Build.VERSION.SDK_INT >= 23) {
            // Write-settings access is a separate grant from runtime permissions, so it is checked
            // on every permission result, even when the request was denied.
            if (!Settings.System.canWrite(MainActivity.this)) {
                setupdialog();

            }

        }
    }
    /**
     * Explains why write-settings access is needed and sends the user to the system page for this
     * package.
     */
    private void setupdialog() {
        AlertDialog.Builder writesetting_dialog = new AlertDialog.Builder(MainActivity.this);
        writesetting_dialog.setTitle("Important!");
        // Not cancelable, so the only way out is OK, which opens the write-settings screen.
        writesetting_dialog.setCancelable(false);
        writesetting_dialog.setMessage("Need write setting permission to set screen brightnes, screen rotation, sound profile in video plyer & cutter");
        writesetting_dialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        Intent intent = new Intent(
                                Settings.ACTION_MANAGE_WRITE_SETTINGS,
                                Uri.parse("package:" + getPackageName()));
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                });
        writesetting_dialog.show();
    }

    /**
     * Back shows the rating dialog instead of leaving while the isShowRating flag is true, which
     * is also its default when never saved; otherwise the activity finishes.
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
     * Asks the user to confirm hiding ads; on OK it records today's date and turns ads off when
     * online, or shows the no-connection dialog when offline.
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

                // Connectivity is checked again at the moment of the press, not taken from the
                // startup value.
                if (isInterNet) {

                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                    final Date tomorrow = calendar.getTime();
                    SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                    formatter.format(tomorrow);

                    Date today = Calendar.getInstance().getTime();

                    // Today's date is stored as dd-MM-yyyy text under REMOVEADDATE, for example
                    // 05-03-2024 for the fifth of March.
                    String todayAsString = formatter.format(today);
                    preferences.saveToUserDefaults(getApplicationContext(), "REMOVEADDATE", todayAsString);
                    isAdDisplay = false;
                    dialog.dismiss();

                } else {
                    // When offline, this dialog stays open under the no-connection dialog, so the
                    // user can retry after reconnecting.
                    NetNotConnected();
                }

            }
        });
        dialog.show();
    }


    /**
     * With reset true it closes the search box: clears the query, shows the title and search icon,
     * hides the up arrow and keyboard. With reset false it opens the box, focuses it and asks for
     * the keyboard.
     */
    protected void toggleSearch(boolean reset) {
        if (reset) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            //close search box
            searchBox.setText("");
            tvTital.setVisibility(View.VISIBLE);
            searchBox.setVisibility(View.GONE);
            iv_SearchView.setVisibility(View.VISIBLE);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);

        } else {
            //open search box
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
     * First delivery of scan results: stores the info, copies the folder names from the folder map
     * keys and shows the folder count in a toast. The pager is not built here; that waits for
     * onVideoListUpdate.
     */
    @Override
    public void bindVideoList(VideoListInfo videoListInfo) {
        mVideoListInfo = videoListInfo;
        mFolderNames = new ArrayList<>();
        mFolderNames.addAll(videoListInfo.getFolderListHashMap().keySet());
        Log.e(TAG, "bindVideoList: " + videoListInfo.getFolderListHashMap().size());
        Toast.makeText(getApplicationContext(), " >>> " + videoListInfo.getFolderListHashMap().size(), Toast.LENGTH_SHORT).show();
    }


    /**
     * Resets the video list, folder map and new-video list from their backups, recomputes the
     * saved-video list from the restored folder map, then rebuilds the screen via fetchFolderList.
     */
    @Override
    public void onVideoListUpdate(VideoListInfo videoListInfo) {
        mVideoListInfo = videoListInfo;

        if (mVideoListInfo.getVideosList() != null) {
            // Each collection is cleared and refilled in place rather than replaced, so any other
            // holder of the same list or map object sees the restored contents.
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

        Log.e(TAG, "onVideoListUpdate: ");
        mVideoListInfo.setSavedVideoList(FolderListGenerator.getSavedVideoListFromFolderHashMap(mVideoListInfo.getFolderListHashMap()));
        fetchFolderList();
    }


    /**
     * Builds one AlbumDetail per folder and publishes them in Constant.groups, then creates the
     * pager and tabs, fills the search adapter and schedules ad loading.
     */
    public void fetchFolderList() {
        mFolderNames = new ArrayList<>();
        mFolderNames.addAll(mVideoListInfo.getFolderListHashMap().keySet());

        HashMap<String, List<Video_Data>> folderListHashMap = mVideoListInfo.getFolderListHashMap();
        allvideodata = new ArrayList<>();

        ArrayList<AlbumDetail> grouppath = new ArrayList<>();
        grouppath.clear();
        // Each map key is a folder path and its value the videos in it; every video is also
        // appended to allvideodata for search.
        Iterator myVeryOwnIterator = folderListHashMap.keySet().iterator();
        while (myVeryOwnIterator.hasNext()) {
            String key = (String) myVeryOwnIterator.next();
            List<Video_Data> value = folderListHashMap.get(key);
            ArrayList<Video_Data> mva = new ArrayList<>();
            mva.addAll(value);
            allvideodata.addAll(value);
            AlbumDetail group = new AlbumDetail();
            group.setFolderPath(key);
            group.setPathlist(mva);
            // Each folder's list must hold at least one video, since its first entry supplies the
            // bucket id, used both as bucket id and group id, and the folder name.
            group.setBucket_id(value.get(0).bucket_id);
            group.setId(value.get(0).bucket_id);
            // The folder size is the video count as text; a folder holding three videos gets "3".
            group.setSize(String.valueOf(value.size()));
            group.setFoldername(value.get(0).bucket_name);
            grouppath.add(group);

        }

        // A new list object is published, so code holding the old Constant.groups list keeps its
        // former contents.
        Constant.groups = new ArrayList<>();
        Constant.groups.clear();
        Constant.groups.addAll(grouppath);

        images_loader.setVisibility(View.GONE);
        Log.e(TAG, "fetchFolderList:=== " + grouppath.size());
        Log.e(TAG, "fetchFolderList:=== " + grouppath.size());
        // The pager is built here, after mVideoListInfo is set, and the tab icons only after it,
        // because the tabs exist only once the adapter is attached.
        setupViewPager(viewPager);
        createTabIcons();
        FllickerAdsLibrary.SaveIndustrialAds(MainActivity.this);


        viewPager.setVisibility(View.VISIBLE);


        allFileDatas = new ArrayList<>();
        // The new-video list is appended to the player list, whatever it held before.
        temp_arraylist.addAll(mVideoListInfo.getNewVideoList());

        // Search matches every video from every folder, not just the new-video list.
        search_adapter = new Search_Adapter(getApplicationContext(), allvideodata);
        searchBox.setAdapter(search_adapter);

        // Ads load three seconds after the list is shown, on the main thread's handler.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadAds loadAds = new LoadAds(MainActivity.this);
                loadAds.AdGoogleLoard();
            }
        }, 3000L);
    }

    /**
     * Holds fragments and their titles in two parallel lists, so index i in one matches index i in
     * the other; pages beyond the offscreen limit can be destroyed and later rebuilt from saved
     * state.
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
         * Adds to both lists together so fragment and title indexes stay aligned.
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
     * Sorts folders by title, A to Z, ignoring case.
     */
    public static Comparator<Video_Folder_Data> stringFolderTitle = new Comparator<Video_Folder_Data>() {

        public int compare(Video_Folder_Data app1, Video_Folder_Data app2) {

            Video_Folder_Data stringName1 = app1;
            Video_Folder_Data stringName2 = app2;
            return stringName1.getTitle().compareToIgnoreCase(stringName2.getTitle());
        }
    };


    /**
     * Sorts videos by folder name, A to Z, ignoring case.
     */
    public static Comparator<Video_Data> strigLocation = new Comparator<Video_Data>() {

        public int compare(Video_Data app1, Video_Data app2) {

            Video_Data stringName1 = app1;
            Video_Data stringName2 = app2;
            return stringName1.bucket_name.compareToIgnoreCase(stringName2.bucket_name);
        }
    };

    /**
     * Sorts videos by title, A to Z, ignoring case.
     */
    public static Comparator<Video_Data> stringTitle = new Comparator<Video_Data>() {

        public int compare(Video_Data app1, Video_Data app2) {

            Video_Data stringName1 = app1;
            Video_Data stringName2 = app2;
            return stringName1.title.compareToIgnoreCase(stringName2.title);
        }
    };


    /**
     * Sorts by size, largest first. Each size string is parsed as a long, so a non-numeric or
     * empty size throws NumberFormatException.
     */
    public static Comparator<Video_Data> stringSize = new Comparator<Video_Data>() {

        public int compare(Video_Data app1, Video_Data app2) {

            Video_Data stringName1 = app1;
            Video_Data stringName2 = app2;
            long size1 = Long.parseLong(stringName1.size);
            long size2 = Long.parseLong(stringName2.size);
            return Long.compare(size2, size1);
        }
    };


    /**
     * Sorts longest first: for durations 5000 and 3000, comparing the shorter against the longer
     * gives 5000 - 3000 = 2000, a positive result, so the longer one goes first.
     */
    public static Comparator<Video_Data> stringDuration = new Comparator<Video_Data>() {

        public int compare(Video_Data app1, Video_Data app2) {

            Video_Data stringName1 = app1;
            Video_Data stringName2 = app2;
            return (int) (stringName2.duration - stringName1.duration);
        }
    };


    /**
     * Sorts by pixel count, largest first: 1920x1080 gives 2073600 and 1280x720 gives 921600, so
     * comparing the smaller against the larger returns a positive number and the larger video
     * leads.
     */
    public static Comparator<Video_Data> stringresolution = new Comparator<Video_Data>() {

        public int compare(Video_Data app1, Video_Data app2) {

            Video_Data stringName1 = app1;
            Video_Data stringName2 = app2;

            Log.e("sortingresolution", String.valueOf((stringName2.width * stringName2.height) - (stringName1.width * stringName1.height)));
            return (int) (stringName2.width * stringName2.height) - (stringName1.width * stringName1.height);
        }
    };


    /**
     * Sorts by MIME type in reverse order, ignoring case, so "video/mp4" comes before "video/avi".
     */
    public static Comparator<Video_Data> stringType = new Comparator<Video_Data>() {

        public int compare(Video_Data app1, Video_Data app2) {

            Video_Data stringName1 = app1;
            Video_Data stringName2 = app2;
            return stringName2.mime_type.compareToIgnoreCase(stringName1.mime_type);
        }
    };


    /**
     * Sorts newest first by date1, returning -1, 1 or 0 from direct comparison, so equal dates
     * keep a zero result.
     */
    public static Comparator<Video_Data> stringdate = new Comparator<Video_Data>() {


        public int compare(Video_Data app1, Video_Data app2) {

            Video_Data stringName1 = app1;
            Video_Data stringName2 = app2;
            return stringName1.date1 > stringName2.date1 ? -1 : (stringName1.date1 < stringName2.date1) ? 1 : 0;
        }
    };

}
