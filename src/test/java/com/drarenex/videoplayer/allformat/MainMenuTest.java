/*
 * Robolectric tests of the main screen's options menu, the about screen and the network-stream
 * dialog. Helper tap clicks a menu item, drains the main looper and returns the single started
 * intent, failing if a second one appears. Helper networkStream opens the stream dialog, types a
 * URL and presses OK. The checks cover settings, share, rate, about, a valid URL, an invalid URL,
 * and the offline case, where a separate not-connected dialog appears.
 */
package com.drarenex.videoplayer.allformat;

import static com.drarenex.videoplayer.allformat.Screen.click;
import static com.drarenex.videoplayer.allformat.Screen.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.drarenex.videoplayer.allformat.Ui.Activityes.ActivityAboutUs;
import com.drarenex.videoplayer.allformat.Ui.Activityes.MainActivity;
import com.drarenex.videoplayer.allformat.Ui.Activityes.SettingActivity;
import com.drarenex.videoplayer.allformat.Ui.Activityes.VideoPlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        Device.grantPermissions();
        activity = Device.launch();
    }

    /** Taps a menu item and returns the one screen or intent that it started. */
    Intent tap(int item) {
        shadowOf(activity).clickMenuItem(item);
        idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Catches an item handled twice, which would start the same screen a second time.
        assertNull("one tap started a second screen", shadowOf(activity).getNextStartedActivity());
        return started;
    }

    @Test
    public void eachMenuItemActsOnceOnBothTabs() {
        // Every item is checked with each of the two tabs in front, so a handler on either page
        // that also reacted would show up as a second start.
        for (int tab = 0; tab < 2; tab++) {
            Screen.tab(activity, tab);
            assertEquals(SettingActivity.class.getName(), tap(R.id.settings).getComponent().getClassName());
            Intent share = tap(R.id.shareus);
            assertEquals(Intent.ACTION_CHOOSER, share.getAction());
            // Share wraps an ACTION_SEND in a chooser, and its text must end with the store link
            // for this package.
            assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                    .endsWith("details?id=com.drarenex.videoplayer.allformat"));
            assertEquals("https://play.google.com/store/apps/details?id=com.drarenex.videoplayer.allformat",
                    tap(R.id.rate_us).getDataString());
            assertEquals(ActivityAboutUs.class.getName(), tap(R.id.about_us).getComponent().getClassName());
        }
    }

    @Test
    public void aboutShowsTheAppLabelAndVersion() {
        ActivityAboutUs about = Robolectric.buildActivity(ActivityAboutUs.class).setup().get();
        assertEquals("Video Player (V 1.0)", ((TextView) about.findViewById(R.id.version_name)).getText().toString());
        // The up arrow is expected to finish the about screen.
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }

    Dialog networkStream(String url) {
        shadowOf(activity).clickMenuItem(R.id.NetworkStream);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_url)).setText(url);
        click(dialog.findViewById(R.id.dialogButtonOK));
        return dialog;
    }

    @Test
    public void networkStreamPlaysAValidUrlAndSaysWhenItIsInvalid() {
        // A well-formed URL starts the player with type URL and the address in VURL, and the input
        // dialog closes.
        Dialog dialog = networkStream("http://localhost/film.mp4");
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("URL", play.getStringExtra("type"));
        assertEquals("http://localhost/film.mp4", play.getStringExtra("VURL"));
        assertFalse(dialog.isShowing());

        // Text that is not a URL starts nothing and only shows a toast.
        networkStream("not a url");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Video url is invalid.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void networkStreamOfflineShowsTheNotConnectedDialog() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the app treats the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Dialog dialog = networkStream("http://localhost/film.mp4");

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(dialog.isShowing());
        Dialog notConnected = ShadowDialog.getLatestDialog();
        // A second, different dialog opens while the input dialog stays up. That dialog's OK
        // button text carries the not-connected message.
        assertTrue(notConnected != dialog && notConnected.isShowing());
        assertEquals("Not connected to the internet. Retry",
                ((TextView) notConnected.findViewById(R.id.dialogButtonOK)).getText().toString());
    }
}
