package com.drarenex.videoplayer.allformat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drarenex.videoplayer.allformat.Ui.Activityes.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        for (String row : Start.rows(activity)) {
            names.add(row.split("  ")[0] + (tab == 1 ? " " + row.split("  ")[1] : ""));
        }
        return names;
    }

    @Test
    public void startShowsEveryVideoNewestFirstAndEveryFolderWithItsCount() throws Exception {
        Device.grantPermissions();
        MainActivity activity = Device.launch();

        assertEquals("Video Player", MainActivity.tvTital.getText().toString());
        assertEquals(Arrays.asList("Birthday party", "Nature film", "Beach walk", "Cartoon", "Snow day"), names(activity, 0));
        List<String> folders = names(activity, 1);
        Collections.sort(folders);
        assertEquals(Arrays.asList("Camera 3 Video", "Movies 2 Video"), folders);
    }
}
