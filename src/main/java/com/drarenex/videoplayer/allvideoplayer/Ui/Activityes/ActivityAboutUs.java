/*
 * Shows the app's label and version name on an about screen, under a toolbar titled with the app
 * name. On Lollipop and later it also tints the status bar. onCreate inflates the layout before
 * init runs, because init looks up the version TextView in that layout.
 */
package com.drarenex.videoplayer.allvideoplayer.Ui.Activityes;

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

import com.drarenex.videoplayer.allvideoplayer.R;
import com.drarenex.videoplayer.allvideoplayer.Ui.BaseActivity;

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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The system-bar-background flag must be set for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
        }
        version = (TextView) findViewById(R.id.version_name);

        try {
            //get version name
            String versionname = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            String appname = getAppName(getApplicationContext(), getPackageName());
            // For example, label "Player" with version name "1.4" gives "Player (V 1.4)". If the
            // package lookup throws, the text stays as the layout set it.
            version.setText(appname + " (V " + versionname + ")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the label through the package manager, and returns an empty string when the package
     * isn't found.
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
