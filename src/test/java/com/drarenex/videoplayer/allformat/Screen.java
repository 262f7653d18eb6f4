package com.drarenex.videoplayer.allformat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.drarenex.videoplayer.allformat.Ui.Activityes.MainActivity;

/**
 * What a user sees and touches on the app's screens, for the tests.
 */
class Screen {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows the given tab of the main screen and returns its page. */
    static View tab(MainActivity activity, int tab) {
        activity.viewPager.setCurrentItem(tab);
        idle();
        // The fragment index is taken to match the tab index, which holds only while the fragments
        // are added in tab order.
        return activity.getSupportFragmentManager().getFragments().get(tab).getView();
    }

    static RecyclerView list(View page) {
        return Start.findList((ViewGroup) page);
    }

    static RecyclerView list(Activity activity) {
        // Searches the whole window for the list.
        return list(activity.getWindow().getDecorView());
    }

    static View row(View page, int position) {
        // getChildAt counts only laid-out rows, so the position is among the rows on screen.
        return list(page).getChildAt(position);
    }

    /** The visible texts of a row. */
    static String text(View row) {
        StringBuilder out = new StringBuilder();
        Start.texts(row, out);
        return out.toString().trim();
    }

    static void click(View view) {
        // Idling after each touch lets posted work finish before the assertions.
        view.performClick();
        idle();
    }

    static void longPress(View view) {
        view.performLongClick();
        idle();
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
