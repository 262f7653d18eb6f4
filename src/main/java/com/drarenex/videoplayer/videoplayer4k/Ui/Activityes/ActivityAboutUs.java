/*
 * Shows an about screen. After the base activity sets up the toolbar, init tints the status bar on
 * Lollipop and later. It then fills the version view with the application label and the package's
 * versionName, both read from PackageManager.
 */
package com.drarenex.videoplayer.videoplayer4k.Ui.Activityes;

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

import com.drarenex.videoplayer.videoplayer4k.R;
import com.drarenex.videoplayer.videoplayer4k.Ui.BaseActivity;

public class ActivityAboutUs extends BaseActivity
{
    TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        setToolbarData(R.string.app_name, true);

        // init must run after setContentView because it looks up version_name in that layout.
        init();
    }

    public void init()
    {
        // setStatusBarColor exists only from API 21, and the colour applies only while
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
        }
        version = (TextView) findViewById(R.id.version_name);

        try
        {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version1 = pInfo.versionName;
            String appname = getAppName(getApplicationContext(), getPackageName());
            // With versionName 2.1 this shows the label followed by " (V 2.1)"; if getAppName
            // found nothing, the text starts with an empty label.
            version.setText(appname + " (V " + version1 + ")");
        } catch (PackageManager.NameNotFoundException e)
        {
            // On failure the view keeps the text from its layout.
            e.printStackTrace();
        }

    }

    /**
     * Reads the label of the given package and returns the empty string when PackageManager does
     * not know the package.
     */
    public static String getAppName(Context ctx, String pkgName)
    {

        String appName = "";
        try
        {
            PackageManager packageManager = ctx.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(pkgName, 0);
            appName = packageManager.getApplicationLabel(applicationInfo).toString();
        } catch (PackageManager.NameNotFoundException e)
        {
        }
        return appName;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }
}
