/*
 * Shows an about screen. On create it inflates the layout, sets the toolbar title with the back
 * flag, and then init() tints the status bar. It also fills a text view with the app label and the
 * version name, both read from the package manager. getAppName is static and works for any context
 * and package name.
 */
package com.drarenex.videoplayer.allformat.Ui.Activityes;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.drarenex.videoplayer.allformat.R;
import com.drarenex.videoplayer.allformat.Ui.BaseActivity;

public class ActivityAboutUs extends BaseActivity {

    TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        setToolbarData(R.string.app_name, true);
        init();
    }

    public void init() {
        // The status bar color call exists only from API 21, and the system-bar-backgrounds flag
        // is needed for that color to be drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
        }

        version = (TextView) findViewById(R.id.version_name);
        try {
            String versionname = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

            String appname = getAppName(getApplicationContext(), getPackageName());
            // For the label "Player" and versionName "1.2" the text becomes "Player (V 1.2)". If
            // the lookup throws, the text view keeps its layout text.
            version.setText(appname + " (V " + versionname + ")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty string instead of throwing when the package name is not found.
     */
    public static String getAppName(Context ctx, String pkgName) {
        String s = "";
        try {
            PackageManager pm = ctx.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, 0);
            s = pm.getApplicationLabel(appInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
        }
        return s;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
