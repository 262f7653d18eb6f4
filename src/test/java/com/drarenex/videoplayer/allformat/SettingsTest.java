/*
 * Robolectric tests of two settings switches, reached through the main screen's settings item.
 * Setup adds a video under a dot-named folder, opens settings from the menu and builds the
 * settings activity. Each test reads the default through a fresh launch, flips the switch, and
 * checks that the next launch or player follows the new value.
 */
package com.drarenex.videoplayer.allformat;

import static com.drarenex.videoplayer.allformat.Screen.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.drarenex.videoplayer.allformat.Ui.Activityes.MainActivity;
import com.drarenex.videoplayer.allformat.Ui.Activityes.SettingActivity;
import com.drarenex.videoplayer.allformat.Ui.Activityes.VideoPlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    SettingActivity settings;

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        Device.grantPermissions();
        // A folder whose name starts with a dot counts as hidden, so its video appears only once
        // hidden folders are shown.
        Device.addVideo(new File(Device.root, ".private/Secret.mp4"), 1000, 320, 240, 0);
        MainActivity activity = Device.launch();
        shadowOf(activity).clickMenuItem(R.id.settings);
        settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("Settings", ((TextView) settings.findViewById(R.id.tv_tital)).getText().toString());
    }

    @Test
    public void showHiddenFoldersLetsTheScanListTheirVideos() throws Exception {
        // A fresh launch rescans, so the switch's effect shows on the next launch.
        assertFalse(MainScreenTest.names(Device.launch(), 0).contains("Secret"));
        CompoundButton hidden = (CompoundButton) settings.findViewById(R.id.switch_hidden_folder);
        assertFalse(hidden.isChecked());

        click(hidden);
        assertTrue(MainScreenTest.names(Device.launch(), 0).contains("Secret"));
    }

    @Test
    public void autoRotateOffKeepsThePlayersOrientation() {
        Intent play = new Intent(settings, VideoPlayActivity.class).putExtra("type", "URL").putExtra("VURL", "http://localhost/a.mp4");
        // Each player is built anew and reads the setting when created: sensor orientation by
        // default, locked once auto-rotate is off.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get().getRequestedOrientation());
        CompoundButton rotate = (CompoundButton) settings.findViewById(R.id.switch_auto_rotate);
        assertTrue(rotate.isChecked());

        click(rotate);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get().getRequestedOrientation());
    }
}
