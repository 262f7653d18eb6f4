/*
 * Shows an about screen: the toolbar uses the app name, and a text view reads "label (V version)",
 * with both values taken from the package manager for the running package. onCreate sets the
 * layout and toolbar before init looks up the view.
 */
package com.drarenex.videoplayer.maxplayer.Ui.Activityes;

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

import com.drarenex.videoplayer.maxplayer.R;
import com.drarenex.videoplayer.maxplayer.Ui.BaseActivity;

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
        // setStatusBarColor exists only from API 21, and the bar color is drawn only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, so both calls sit behind this check.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
        }
        version = (TextView) findViewById(R.id.version_name);
        try {
            String versionname = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            String appname = getAppName(getApplicationContext(), getPackageName());
            // A label "Player" and version "1.2" give "Player (V 1.2)". If the lookup throws, the
            // text keeps its layout value.
            version.setText(appname + " (V " + versionname + ")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the label the package manager reports for pkgName, or an empty string when no such
     * package is installed.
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
