/*
 * Shows the about screen: after the layout and toolbar are set up, init tints the status bar on
 * newer devices and fills one text view with the app's label and version name from the package
 * manager.
 */
package com.drarenex.videoplayer.videoplayer3d.Ui.Activityes;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.drarenex.videoplayer.videoplayer3d.R;
import com.drarenex.videoplayer.videoplayer3d.Ui.BaseActivity;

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
        // The status bar color can only be set from API 21, and the system-bar-backgrounds flag
        // must be on for the color to be drawn.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
        }
        version = findViewById(R.id.version_name);
        try {
            // Looks up this app's own package; if that lookup fails, the catch only logs the trace
            // and the text is left unchanged.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionname = pInfo.versionName;
            String appname = getAppName(getApplicationContext(), getPackageName());
            // For example, a label of Player and version 2.1 give Player (V 2.1).
            version.setText(appname + " (V " + versionname + ")");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the label the package manager holds for the given package; a not-found exception is
     * swallowed and an empty string is returned.
     */
    public static String
    getAppName(Context pCon, String pPackage) {
        String Name = "";
        try {
            PackageManager lPackageManager = pCon.getPackageManager();
            ApplicationInfo lApplicationInfo = lPackageManager.getApplicationInfo(pPackage, 0);
            Name = lPackageManager.getApplicationLabel(lApplicationInfo).toString();
        } catch (final PackageManager.NameNotFoundException e) {
        }
        return Name;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
