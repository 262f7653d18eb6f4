/*
 * Drives the app as a device run would, then prints each tab's rows and writes a picture of the
 * screen. rows, findList and texts turn the visible list into one string per row, and
 * MainScreenTest.names reuses them. rows takes the page of the fragment whose user-visible hint is
 * set, findList finds its RecyclerView depth-first, and texts joins the visible TextViews of each
 * row.
 */
package com.drarenex.videoplayer.allformat;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarenex.videoplayer.allformat.Ui.Activityes.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric, its Android host here, as a device would: a media store holding
 * the sample videos, storage and phone-state permission granted. It launches MainActivity, lets it
 * scan, prints what the screen shows and saves a picture of it to target/main-screen.png.
 * Run it with: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Device.setUp();
        Device.grantPermissions();
        MainActivity activity = Device.launch();

        System.out.println("Title: " + MainActivity.tvTital.getText());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Each tab is selected and the looper idled, so its fragment becomes the visible one
            // that rows reads.
            activity.viewPager.setCurrentItem(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            System.out.println("Tab " + tabs.getTabAt(i).getText() + ":");
            for (String row : rows(activity)) {
                System.out.println("  " + row);
            }
        }
        // Switches back to the first tab so the picture shows the video list.
        activity.viewPager.setCurrentItem(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        File picture = new File("target/main-screen.png");
        // With the w360dp-h640dp-xhdpi qualifiers, the decor view measures 720 by 1280 pixels.
        save(activity.getWindow().getDecorView(), picture);
        System.out.println("Picture of the screen: " + picture.getAbsolutePath());
    }

    /** The texts of each row of the shown page's list. */
    static java.util.List<String> rows(MainActivity activity) {
        java.util.List<String> rows = new java.util.ArrayList<>();
        View page = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // If several fragments match, the last one wins. If none match, page stays null and
            // findList throws.
            if (fragment.getUserVisibleHint() && fragment.getView() != null) {
                page = fragment.getView();
            }
        }
        RecyclerView list = findList((ViewGroup) page);
        // Only rows the RecyclerView has laid out are children, so off-screen items are not
        // listed.
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            texts(list.getChildAt(i), row);
            rows.add(row.toString().trim());
        }
        return rows;
    }

    static RecyclerView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView) {
                return (RecyclerView) child;
            }
            // Searches the subtree a second time to return its match, so the first RecyclerView in
            // depth-first order is returned.
            if (child instanceof ViewGroup && findList((ViewGroup) child) != null) {
                return findList((ViewGroup) child);
            }
        }
        return null;
    }

    static void texts(View view, StringBuilder out) {
        // Hidden or gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // The two-space separator is what names splits on; rows trims the trailing one.
            out.append(((TextView) view).getText()).append("  ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static void save(View view, File file) throws Exception {
        // createBitmap rejects a zero width or height, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
