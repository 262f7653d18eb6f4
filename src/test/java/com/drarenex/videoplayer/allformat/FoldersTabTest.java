/*
 * Robolectric tests of the main screen's folders tab, run against the videos that Device prepares
 * under its root. The tests expect a Camera folder of three videos and a Movies folder of two.
 * Each test launches the main activity and moves to the second tab. It then taps or long-presses
 * folder rows through Screen and builds any activity the app started from the captured intent, to
 * follow the flow further. The checks cover opening a folder, playing from it, selecting and
 * deleting inside and across folders, the properties dialog and the list or grid switch.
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
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drarenex.videoplayer.allformat.Extra.Constant;
import com.drarenex.videoplayer.allformat.Model.Video_Data;
import com.drarenex.videoplayer.allformat.Ui.Activityes.MainActivity;
import com.drarenex.videoplayer.allformat.Ui.Activityes.VideoListActivity;
import com.drarenex.videoplayer.allformat.Ui.Activityes.VideoPlayActivity;
import com.drarenex.videoplayer.allformat.Ui.Adapters.FilesGridAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FoldersTabTest {

    MainActivity activity;
    View page;
    int camera;

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        Device.grantPermissions();
        activity = Device.launch();
        page = Screen.tab(activity, 1);
        // The two folders are not assumed to come in a fixed order, so Camera's row, 0 or 1, is
        // found by its text.
        camera = text(row(page, 0)).startsWith("Camera") ? 0 : 1;
    }

    @Test
    public void aFolderOpensItsVideosAndATapPlaysOneWithTheFolderAsItsGroup() {
        click(row(page, camera));
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), open.getComponent().getClassName());

        // A started activity is only recorded, not run, so it is built from the captured intent
        // and set up to its resumed state.
        VideoListActivity folder = Robolectric.buildActivity(VideoListActivity.class, open).setup().get();
        assertEquals("Camera", ((TextView) folder.findViewById(R.id.tv_tital)).getText().toString());
        assertEquals(3, list(folder).getChildCount());
        assertTrue(text(list(folder).getChildAt(1)).startsWith("Beach walk"));

        click(list(folder).getChildAt(1));
        Intent play = shadowOf(folder).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The player gets the folder's row index as a string group id, and position 1 points at
        // Beach walk inside the passed list.
        assertEquals(String.valueOf(camera), play.getStringExtra("group"));
        assertEquals(1, play.getIntExtra("position", -1));
        assertEquals("Beach walk.mp4", ((ArrayList<Video_Data>) play.getSerializableExtra("Data")).get(1).title);
    }

    @Test
    public void inAFolderSelectingShowsTheBarWhoseDeleteRemovesTheVideo() {
        click(row(page, camera));
        VideoListActivity folder = Robolectric.buildActivity(VideoListActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        View bar = folder.findViewById(R.id.toolbar_bottom);
        assertFalse(shown(bar));

        // Long-pressing Beach walk starts selection and shows the bottom bar. Its delete asks for
        // confirmation before removing the file.
        longPress(list(folder).getChildAt(1));
        assertTrue(shown(bar));
        click(folder.findViewById(R.id.menu_delete));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        assertFalse(new File(Device.root, "Camera/Beach walk.mp4").exists());
        // Three videos minus the deleted one leave two, and finishing the delete ends selection.
        assertEquals(2, list(folder).getAdapter().getItemCount());
        assertFalse(shown(bar));

        // Select all with nothing chosen picks every remaining video and brings the bar back.
        click(folder.findViewById(R.id.menu_allselect));
        assertEquals(2, ((FilesGridAdapter) list(folder).getAdapter()).getSelectedCount());
        assertTrue(shown(bar));
    }

    @Test
    public void selectAllTogglesAndDeleteRemovesTheFoldersAndTheirFiles() {
        View bar = page.findViewById(R.id.lin_bottom_menu);
        longPress(row(page, camera));
        assertTrue(shown(bar));
        assertFalse(shown(page.findViewById(R.id.lin_fab_button)));

        // Select all with one folder already chosen marks both, and the title reads the count. A
        // second tap clears the selection and hides the bar.
        click(page.findViewById(R.id.menu_allselect));
        assertEquals("2 selected", MainActivity.tvTital.getText().toString());
        click(page.findViewById(R.id.menu_allselect));
        assertFalse(shown(bar));

        longPress(row(page, camera));
        click(page.findViewById(R.id.menu_delete));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        // Deleting the Camera folder removes its files from disk but leaves Movies. It also
        // shrinks the shared group list to one and redraws the tab with a single row.
        assertFalse(new File(Device.root, "Camera/Snow day.3gp").exists());
        assertTrue(new File(Device.root, "Movies/Cartoon.avi").exists());
        assertEquals(1, Constant.groups.size());
        assertEquals(1, list(page).getChildCount());
        assertTrue(text(row(page, 0)).startsWith("Movies  2 Video"));
        assertFalse(shown(bar));
    }

    @Test
    public void propertiesShowTheSelectedFoldersVideoCountAndTotalSize() {
        long total = 0;
        // The expected size is the sum of the on-disk lengths of every file in every folder under
        // the root.
        for (File folder : Device.root.listFiles()) {
            for (File video : folder.listFiles()) {
                total += video.length();
            }
        }
        longPress(row(page, 0));
        longPress(row(page, 1));
        // On this tab the share button opens a properties dialog for the selected folders.
        click(page.findViewById(R.id.menu_share));

        MaterialDialog properties = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("5 videos", ((TextView) properties.findViewById(R.id.contain_name)).getText().toString());
        // The size is shown in kilobytes with one decimal; 5120 bytes would read 5.0 KB.
        assertEquals(String.format("%.1f KB", total / 1024.0), ((TextView) properties.findViewById(R.id.totalsize_name)).getText().toString());
        assertFalse(shown(page.findViewById(R.id.lin_bottom_menu)));
    }

    @Test
    public void listGridSwitchesTheFoldersLayout() {
        // The view-type item switches the folder list to a two-column grid whose rows use the grid
        // row layout.
        shadowOf(activity).clickMenuItem(R.id.action_viewtype);
        idle();
        assertEquals(2, ((GridLayoutManager) list(page).getLayoutManager()).getSpanCount());
        assertEquals(R.id.rootview, row(page, 0).getId());
    }
}
