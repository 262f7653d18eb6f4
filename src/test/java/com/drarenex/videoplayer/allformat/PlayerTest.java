/*
 * Robolectric tests of the video player, reached from the main screen, a folder, a file intent, a
 * URL and the last-play bar. Helpers build VideoPlayActivity from a started intent, reach its
 * VideoView's shadow and read the name of the file being played, so each test can follow a tap
 * through to what the player loads. The tests also check the accent colour given to the last
 * played video and folder, and the move to the next video on completion. They also check the toast
 * and close when a last-play entry names a group that does not exist.
 */
package com.drarenex.videoplayer.allformat;

import static com.drarenex.videoplayer.allformat.Screen.click;
import static com.drarenex.videoplayer.allformat.Screen.list;
import static com.drarenex.videoplayer.allformat.Screen.row;
import static com.drarenex.videoplayer.allformat.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.drarenex.videoplayer.allformat.Model.Video_Data;
import com.drarenex.videoplayer.allformat.Ui.Activityes.MainActivity;
import com.drarenex.videoplayer.allformat.Ui.Activityes.VideoListActivity;
import com.drarenex.videoplayer.allformat.Ui.Activityes.VideoPlayActivity;
import com.drarenex.videoplayer.allformat.Ui.Fragments.AlbumListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        Device.grantPermissions();
        activity = Device.launch();
    }

    /** Opens the player on an intent that a screen started. */
    static VideoPlayActivity play(Intent intent) {
        // setup runs the activity through create, start and resume, so the player has read its
        // intent and set its video before any check.
        return Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
    }

    static ShadowVideoView video(Activity player) {
        return shadowOf((VideoView) player.findViewById(R.id.video_view));
    }

    static String playing(Activity player) {
        String path = video(player).getVideoPath();
        // Keeps the text after the last slash; .../Movies/Cartoon.avi gives Cartoon.avi.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    @Test
    public void aTappedVideoPlaysAndTheLastPlayBarPlaysItAgain() {
        View videos = Screen.tab(activity, 0);
        // Row 3 of the videos tab is Cartoon.avi in the default order.
        click(row(videos, 3));
        VideoPlayActivity player = play(shadowOf(activity).getNextStartedActivity());
        assertEquals("Cartoon.avi", playing(player));
        assertEquals(ShadowVideoView.START, video(player).getCurrentVideoState());

        click(mainLastPlayBar(activity));
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertEquals("lastplay", again.getStringExtra("type"));
        // The bar replays through a lastplay intent with loadad set, and that intent plays the
        // same file again.
        assertTrue(again.getBooleanExtra("loadad", false));
        assertEquals("Cartoon.avi", playing(play(again)));
    }

    /** The main screen's own last-play bar, beside the pages (which have one each too). */
    static View mainLastPlayBar(MainActivity activity) {
        View bar = null;
        // Each page also holds its own lin_last_play, so the search covers only the pager's
        // siblings. The last match wins, and null comes back if no sibling holds the bar.
        ViewGroup frame = (ViewGroup) activity.viewPager.getParent();
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) != activity.viewPager && frame.getChildAt(i).findViewById(R.id.lin_last_play) != null) {
                bar = frame.getChildAt(i).findViewById(R.id.lin_last_play);
            }
        }
        return bar;
    }

    @Test
    public void thePlayedVideoAndItsFolderTakeTheAccentColour() {
        View folders = Screen.tab(activity, 1);
        int camera = text(row(folders, 0)).startsWith("Camera") ? 0 : 1;
        click(row(folders, camera));
        VideoListActivity folder = Robolectric.buildActivity(VideoListActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        click(list(folder).getChildAt(2));
        play(shadowOf(folder).getNextStartedActivity());

        // The folder started the player for a result. Handing back a cancel lets the folder react
        // before its rows are checked for the accent colour.
        shadowOf(folder).receiveResult(shadowOf(folder).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        Screen.idle();
        int accent = ContextCompat.getColor(activity, R.color.colorAccent);
        assertEquals(accent, name(list(folder).getChildAt(2), R.id.video_name));
        assertFalse(accent == name(list(folder).getChildAt(1), R.id.video_name));

        // The folders adapter is static, so notifying it rebinds the folder rows on the tab;
        // Camera is then expected to take the accent.
        AlbumListFragment.albumListAdapter.notifyDataSetChanged();
        Screen.idle();
        assertEquals(accent, name(row(folders, camera), R.id.folder_name));
        // With two folders, 1 - camera is the other row.
        assertFalse(accent == name(row(folders, 1 - camera), R.id.folder_name));
    }

    static int name(View row, int id) {
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void theEndOfAVideoMovesThroughTheListAndTheLastCloses() {
        click(row(Screen.tab(activity, 0), 3));
        VideoPlayActivity player = play(shadowOf(activity).getNextStartedActivity());
        // Calls the completion listener directly with no player. The first call moves from
        // Cartoon.avi to Snow day.3gp, and the second, at the end of the list, closes the player.
        video(player).getOnCompletionListener().onCompletion(null);
        assertEquals("Snow day.3gp", playing(player));
        video(player).getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
    }

    @Test
    public void fileAndUrlPlayWhatTheyWereGiven() {
        Intent file = new Intent(activity, VideoPlayActivity.class);
        ArrayList<Video_Data> data = new ArrayList<>();
        data.add(new Video_Data());
        data.get(0).path = Device.root + "/Movies/Nature film.mkv";
        data.get(0).title = "Nature film.mkv";
        data.get(0).bucket_name = "Movies";
        // A file intent carries its own list and index; with one item and pos 3, the test still
        // expects that item to play.
        file.putExtra("type", "file").putExtra("pos", 3).putExtra("data", data);
        assertEquals("Nature film.mkv", playing(play(file)));

        Intent url = new Intent(activity, VideoPlayActivity.class).putExtra("type", "URL").putExtra("VURL", "http://localhost/film.mp4");
        // A URL intent sets a URI on the view rather than a path.
        assertEquals("http://localhost/film.mp4", video(play(url)).getVideoURIString());
    }

    @Test
    public void aLastPlayThatNoLongerExistsSaysSoAndCloses() {
        // Group 7 matches no folder, so there is nothing to play.
        Intent intent = new Intent(activity, VideoPlayActivity.class).putExtra("type", "lastplay").putExtra("group", "7").putExtra("position", 0);
        VideoPlayActivity player = play(intent);
        assertEquals("No any video available for playback", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }
}
