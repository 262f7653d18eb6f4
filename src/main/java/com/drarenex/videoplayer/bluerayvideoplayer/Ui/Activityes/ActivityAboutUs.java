/*
 * Shows an about screen. onCreate inflates the layout and sets the toolbar, then init tints the
 * status bar on API 21 and up and writes the app label and version name, both read from the
 * package manager, into the version text view. getAppName is a static helper that returns an empty
 * string instead of throwing when the package is not found.
 */
package com.drarenex.videoplayer.bluerayvideoplayer.Ui.Activityes;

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

import com.drarenex.videoplayer.bluerayvideoplayer.R;
import com.drarenex.videoplayer.bluerayvideoplayer.Ui.BaseActivity;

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
        // A status bar colour can only be set from API 21, and the system-bar background flag must
        // be added first or the colour is not drawn.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this.getApplicationContext(), R.color.colorPrimaryDark));
        }
        version = (TextView) findViewById(R.id.version_name);
        try {
            String versionname = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            String appname = getAppName(getApplicationContext(), getPackageName());
            // For example, a label "Player" and version "1.2" give "Player (V 1.2)". If
            // getPackageInfo throws, the text view keeps whatever the layout gave it.
            version.setText(appname + " (V " + versionname + ")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static String getAppName(Context ctx, String pkgName) {
        String s = "";
        try {
            PackageManager pm = ctx.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, 0);
            s = pm.getApplicationLabel(appInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // nothing to do
        }
        return s;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The switch has only a default branch, so every item, the toolbar home button included,
        // is handled by the base activity.
        switch (item.getItemId()) {
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
