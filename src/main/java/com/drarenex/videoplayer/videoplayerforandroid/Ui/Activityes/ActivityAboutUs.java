/*
 * Displays an about screen. onCreate inflates the layout, sets the toolbar title to the app name
 * with its back option enabled, then init colors the status bar and writes the app label and
 * version into a text view. getAppName is a static helper that looks up a package's user-visible
 * label.
 */
package com.drarenex.videoplayer.videoplayerforandroid.Ui.Activityes;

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

import com.drarenex.videoplayer.videoplayerforandroid.R;
import com.drarenex.videoplayer.videoplayerforandroid.Ui.BaseActivity;

public class ActivityAboutUs extends BaseActivity {
    TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        setToolbarData(R.string.app_name, true);
        // init looks up the version view, so it must run after setContentView has inflated the
        // layout.
        init();

    }

    public void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // The status bar color is drawn only when the window draws system bar backgrounds, so
            // this flag is added before the color is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
        }
        version = (TextView) findViewById(R.id.version_name);
        try {
            String versionname = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            String appname = getAppName(getApplicationContext(), getPackageName());
            // For a label of Player and version 2.1, this yields Player (V 2.1).
            version.setText(appname + " " +"(" + "V" + " " + versionname + ")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static String getAppName(Context ctx, String pkgName)
    {
        // Stays empty when the package is not found, so callers get a blank label rather than an
        // exception.
        String s = "";

        try
        {
            PackageManager pm = ctx.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo( pkgName, 0 );
            s = pm.getApplicationLabel( appInfo ).toString();
        } catch(PackageManager.NameNotFoundException e){}

        return s;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
