/*
 * Robolectric tests of the videos tab: playing, selecting, deleting, sharing, sorting, choosing
 * the fields rows show, and switching between list and grid. Setup launches the main activity with
 * Device's videos and shows the first tab. Tests drive rows and menus through Screen and inspect
 * intents, dialogs, toasts and files on disk. The delete test also reruns the file scan by hand
 * through NewGetFilesService, to check that the deleted file is gone from what a refresh returns.
 * Helper pick clicks items of the latest MaterialDialog list, and names reads each row's title.
 */
package com.drarenex.videoplayer.allformat;

import static com.drarenex.videoplayer.allformat.Screen.click;
import static com.drarenex.videoplayer.allformat.Screen.idle;
import static com.drarenex.videoplayer.allformat.Screen.list;
import static com.drarenex.videoplayer.allformat.Screen.longPress;
import static com.drarenex.videoplayer.allformat.Screen.row;
import static com.drarenex.videoplayer.allformat.Screen.shown;
import static com.drarenex.videoplayer.allformat.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.drarenex.videoplayer.allformat.Model.Video_Data;
import com.drarenex.videoplayer.allformat.Services.NewGetFilesService;
import com.drarenex.videoplayer.allformat.Ui.Activityes.MainActivity;
import com.drarenex.videoplayer.allformat.Ui.Activityes.VideoPlayActivity;
import com.drarenex.videoplayer.allformat.Ui.Fragments.VideoListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import android.support.v7.widget.GridLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideosTabTest {

    MainActivity activity;
    View page;

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        Device.grantPermissions();
        activity = Device.launch();
        page = Screen.tab(activity, 0);
    }

    @Test
    public void tappingARowPlaysItFromTheList() {
        click(row(page, 2));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        // A tap passes the whole list with type folder and the tapped row's index in that list.
        assertEquals("folder", intent.getStringExtra("type"));
        ArrayList<Video_Data> list = (ArrayList<Video_Data>) intent.getSerializableExtra("Data");
        assertEquals("Beach walk.mp4", list.get(intent.getIntExtra("position", -1)).title);
    }

    @Test
    public void longPressSelectsAndSelectAllToggles() {
        View bar = page.findViewById(R.id.toolbar_bottom);
        View lastPlay = page.findViewById(R.id.lin_last_play);
        assertFalse(shown(bar));

        longPress(row(page, 1));
        assertTrue(shown(bar));
        // While a selection is active, the bottom bar replaces the last-play bar; clearing the
        // selection swaps them back.
        assertFalse(shown(lastPlay));

        click(page.findViewById(R.id.menu_allselect));
        // Select all after one long press picks all five videos, and a second tap clears them.
        assertEquals(5, VideoListFragment.imagesListAdapter2.getSelectedCount());

        click(page.findViewById(R.id.menu_allselect));
        assertFalse(shown(bar));
        assertTrue(shown(lastPlay));
    }

    @Test
    public void deleteRemovesTheRowTheMediaRowAndTheFileAndTheRefreshNoLongerHoldsIt() {
        File beach = new File(Device.root, "Camera/Beach walk.mp4");
        longPress(row(page, 2));
        click(page.findViewById(R.id.menu_delete));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Delete asks first, and only the positive button removes the file.
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));

        assertFalse(beach.exists());
        assertEquals(4, list(page).getAdapter().getItemCount());
        assertFalse(text(row(page, 2)).contains("Beach walk"));
        assertFalse(shown(page.findViewById(R.id.toolbar_bottom)));

        // Deleting also starts the scan service with action Album, and the test runs that intent
        // itself.
        Intent refresh = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("Album", refresh.getStringExtra("action"));
        final ArrayList<String> refreshed = new ArrayList<>();
        // Attaches a receiver to capture the scan's result, which is expected with code 11 and the
        // list under FilesList.
        refresh.putExtra("receiver", new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                assertEquals(11, resultCode);
                for (Video_Data video : (ArrayList<Video_Data>) resultData.getSerializable("FilesList")) {
                    refreshed.add(video.title);
                }
            }
        });
        // handleIntent runs the scan on the test thread, so the receiver has fired before the next
        // line.
        Robolectric.buildIntentService(NewGetFilesService.class, refresh).create().handleIntent();
        // Four files remain, in scan order, without Beach walk.
        assertEquals(Arrays.asList("Birthday party.mp4", "Nature film.mkv", "Cartoon.avi", "Snow day.3gp"), refreshed);
    }

    @Test
    public void shareSendsTheSelectedFilesToAChooser() {
        longPress(row(page, 0));
        longPress(row(page, 3));
        click(page.findViewById(R.id.menu_share));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals("video/*", share.getType());
        // The stream list holds file URIs in the order the rows were selected, and sharing ends
        // the selection.
        assertEquals(Arrays.asList(Uri.fromFile(new File(Device.root, "Camera/Birthday party.mp4")),
                Uri.fromFile(new File(Device.root, "Movies/Cartoon.avi"))), share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        assertFalse(shown(page.findViewById(R.id.toolbar_bottom)));
    }

    /** Picks the given items of the latest MaterialDialog's list. */
    static MaterialDialog pick(int... items) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        for (int item : items) {
            // Indexes are child positions, so each item must already be laid out in the dialog
            // list.
            click(dialog.getRecyclerView().getChildAt(item));
        }
        return dialog;
    }

    static List<String> names(View page) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list(page).getChildCount(); i++) {
            // Keeps the text before the first double space, the title, and drops the rest of the
            // row.
            names.add(text(row(page, i)).split("  ")[0]);
        }
        return names;
    }

    @Test
    public void sortByOrdersTheListAndIsRemembered() {
        shadowOf(activity).clickMenuItem(R.id.sort_by);
        idle();
        pick(1);
        // Option 1 gives this order. The dialog then reopens with index 1 chosen, and option 0
        // sorts by name from A to Z.
        assertEquals(Arrays.asList("Nature film", "Snow day", "Cartoon", "Birthday party", "Beach walk"), names(page));

        shadowOf(activity).clickMenuItem(R.id.sort_by);
        idle();
        assertEquals(1, ((MaterialDialog) ShadowDialog.getLatestDialog()).getSelectedIndex());
        pick(0);
        assertEquals(Arrays.asList("Beach walk", "Birthday party", "Cartoon", "Nature film", "Snow day"), names(page));
    }

    @Test
    public void fieldsChooseWhatRowsShowAndAreRemembered() throws Exception {
        View first = row(page, 0);
        assertTrue(shown(first.findViewById(R.id._time)));
        assertTrue(shown(first.findViewById(R.id.size)));
        assertTrue(shown(first.findViewById(R.id.video_img)) || shown(first.findViewById(R.id.default_img)));
        assertFalse(shown(first.findViewById(R.id.resolution)));
        assertEquals("Birthday party", ((android.widget.TextView) first.findViewById(R.id.video_name)).getText().toString());

        shadowOf(activity).clickMenuItem(R.id.fields);
        idle();
        MaterialDialog dialog = pick(1, 2, 3);
        // Tapping items 1, 2 and 3 leaves 0, 2, 3 and 5 chosen.
        assertEquals(Arrays.asList(0, 2, 3, 5), Arrays.asList(dialog.getSelectedIndices()));
        click(dialog.getActionButton(DialogAction.POSITIVE));
        // The new fields arrive later and are announced by a Data Change toast, so the loop idles
        // the main looper every 5 ms for up to 5 s until the toast appears.
        long end = System.currentTimeMillis() + 5000;
        while (!"Data Change".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            idle();
        }

        // The row is fetched again because the list rebinds. Time is now hidden, resolution shows,
        // and the name keeps its extension.
        first = row(page, 0);
        assertFalse(shown(first.findViewById(R.id._time)));
        assertEquals("1920x1080", ((android.widget.TextView) first.findViewById(R.id.resolution)).getText().toString());
        assertEquals("Birthday party.mp4", ((android.widget.TextView) first.findViewById(R.id.video_name)).getText().toString());
        shadowOf(activity).clickMenuItem(R.id.fields);
        idle();
        // Reopening the dialog shows the same choices, so they were stored.
        assertEquals(Arrays.asList(0, 2, 3, 5), Arrays.asList(((MaterialDialog) ShadowDialog.getLatestDialog()).getSelectedIndices()));
    }

    @Test
    public void listGridSwitchesTheRowsLayout() {
        // The view-type item toggles between a two-column grid and a non-grid layout.
        shadowOf(activity).clickMenuItem(R.id.action_viewtype);
        idle();
        assertEquals(2, ((GridLayoutManager) list(page).getLayoutManager()).getSpanCount());
        shadowOf(activity).clickMenuItem(R.id.action_viewtype);
        idle();
        assertFalse(list(page).getLayoutManager() instanceof GridLayoutManager);
    }
}
