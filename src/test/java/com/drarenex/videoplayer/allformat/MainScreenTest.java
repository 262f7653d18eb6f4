/*
 * Robolectric tests of MainActivity's main screen: the video and folder tabs before and after a
 * new video appears, the storage-permission flow that leads to the write-settings prompt, search
 * suggestions that open the player, and the rating dialog shown on back. Each test starts from
 * Device.setUp and reads the lists through names, which switches the pager tab and then reads its
 * rows with Start.rows.
 */
package com.drarenex.videoplayer.allformat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Process;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.drarenex.videoplayer.allformat.Model.Video_Data;
import com.drarenex.videoplayer.allformat.Ui.Activityes.MainActivity;
import com.drarenex.videoplayer.allformat.Ui.Adapters.Search_Adapter;
import com.drarenex.videoplayer.allformat.newMethord.VideoListManagerImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() throws Exception {
        Device.setUp();
    }

    /** The first text of each row of the given tab. */
    static List<String> names(MainActivity activity, int tab) {
        activity.viewPager.setCurrentItem(tab);
        // Idling the main looper lets the pager attach and lay out the chosen page before its rows
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        for (String row : Start.rows(activity)) {
            // Row texts are joined by two spaces, so on tab 1 the first two texts are kept. For
            // example, "Camera  3 Video" becomes "Camera 3 Video". A folder row with fewer than
            // two texts would throw here.
            names.add(row.split("  ")[0] + (tab == 1 ? " " + row.split("  ")[1] : ""));
        }
        return names;
    }

    @Test
    public void startShowsEveryVideoNewestFirstAndEveryFolderWithItsCount() throws Exception {
        Device.grantPermissions();
        MainActivity activity = Device.launch();

        assertEquals("Video Player", MainActivity.tvTital.getText().toString());
        // Expects the video titles without extension, newest first.
        assertEquals(Arrays.asList("Birthday party", "Nature film", "Beach walk", "Cartoon", "Snow day"), names(activity, 0));
        List<String> folders = names(activity, 1);
        // The folder order is not asserted, so the names are sorted before comparing.
        Collections.sort(folders);
        assertEquals(Arrays.asList("Camera 3 Video", "Movies 2 Video"), folders);

        // A timestamp of now, in seconds, makes the new clip newer than every sample, so it should
        // head tab 0.
        Device.addVideo(new File(Device.root, "Camera/New clip.mp4"), 1000, 320, 240, System.currentTimeMillis() / 1000);
        new VideoListManagerImpl(activity, 3).registerListener(activity);
        // The target is the shown-toast count plus one, so toasts counted before this point cannot
        // end the wait.
        Device.waitForScans(ShadowToast.shownToastCount() + 1);
        assertEquals("New clip", names(activity, 0).get(0));
        assertTrue(names(activity, 1).contains("Camera 4 Video"));
    }

    @Test
    public void withoutPermissionItAsksScansOnceGrantedAndThenAsksForWriteSettings() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Marks the write-settings app op as errored, so the app treats the setting as not granted
        // and later prompts for it.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        // Built directly instead of through Device.launch, because permissions are not granted yet
        // and the request is what is checked.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE),
                Arrays.asList(request.requestedPermissions));
        assertFalse(Screen.shown(activity.viewPager));

        // Permissions are granted on the device before the result is delivered, so any permission
        // check made during the callback already passes.
        Device.grantPermissions();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Device.waitForScans(1);
        assertEquals(5, names(activity, 0).size());

        // The write-settings dialog is expected once the first scan has finished.
        AlertDialog writeSettings = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(writeSettings.isShowing());
        Screen.click(writeSettings.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, intent.getAction());
        assertEquals("package:com.drarenex.videoplayer.allformat", intent.getDataString());
    }

    @Test
    public void searchSuggestsByTitlePlaysThePickAndTheUpArrowClosesIt() throws Exception {
        Device.grantPermissions();
        MainActivity activity = Device.launch();
        Screen.click(activity.iv_SearchView);
        assertTrue(Screen.shown(activity.searchBox));
        assertFalse(Screen.shown(MainActivity.tvTital));

        // Upper-case input that still finds "Beach walk" shows that matching ignores case.
        activity.searchBox.setText("WALK");
        Search_Adapter suggestions = (Search_Adapter) activity.searchBox.getAdapter();
        long end = System.currentTimeMillis() + 5000;
        // Filtering finishes asynchronously, so this polls every 5 ms for up to 5 seconds, idling
        // the looper each time. After a timeout, the assertion below fails.
        while (suggestions.getCount() != 1 && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Beach walk.mp4", suggestions.allFileDatas.get(0).title);

        // Position 0 is clicked with null views, which the listener must tolerate.
        activity.searchBox.getOnItemClickListener().onItemClick(null, null, 0, 0);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals("file", play.getStringExtra("type"));
        assertEquals("Beach walk.mp4", ((ArrayList<Video_Data>) play.getSerializableExtra("data")).get(0).title);
        assertFalse(Screen.shown(activity.searchBox));

        Screen.click(activity.iv_SearchView);
        // The home arrow only closes the search; the activity keeps running.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertFalse(Screen.shown(activity.searchBox));
        assertTrue(Screen.shown(MainActivity.tvTital));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backShowsTheRatingDialogWhoseRateIsNotShownAgain() throws Exception {
        Device.grantPermissions();
        MainActivity activity = Device.launch();
        activity.onBackPressed();
        Dialog rating = ShadowDialog.getLatestDialog();
        Screen.click(rating.findViewById(R.id.btn_rate));
        assertEquals("https://play.google.com/store/apps/details?id=com.drarenex.videoplayer.allformat",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());

        // Device.setUp runs once per test, so whatever records the rating tap still holds for this
        // second launch.
        MainActivity again = Device.launch();
        again.onBackPressed();
        assertTrue(again.isFinishing());
        // The latest dialog is still the first one, so back finished the app without showing the
        // rating dialog again.
        assertEquals(rating, ShadowDialog.getLatestDialog());
    }

    @Test
    public void closingTheRatingDialogLeavesTheApp() throws Exception {
        Device.grantPermissions();
        MainActivity activity = Device.launch();
        activity.onBackPressed();
        Screen.click(ShadowDialog.getLatestDialog().findViewById(R.id.img_close));
        assertTrue(activity.isFinishing());
        // A null result means closing the dialog started no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
