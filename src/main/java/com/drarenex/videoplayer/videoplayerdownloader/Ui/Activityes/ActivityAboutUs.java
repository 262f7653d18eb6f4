/*
 * Shows the about screen: onCreate inflates the layout and sets the toolbar title to the app name
 * with a back option. init then tints the status bar and writes the installed app's label and
 * version name, read from the package manager, into a text view.
 */
package com.drarenex.videoplayer.videoplayerdownloader.Ui.Activityes;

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

import com.drarenex.videoplayer.videoplayerdownloader.R;
import com.drarenex.videoplayer.videoplayerdownloader.Ui.BaseActivity;

public class ActivityAboutUs extends BaseActivity {
    TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setToolbarData(R.string.app_name,true);
        // init must run after setContentView, because it looks up version_name in the inflated
        // layout.
        init();

    }


    public void init() {
        // setStatusBarColor exists only from API 21, and the color is drawn only when
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
        }

        version = (TextView) findViewById(R.id.version_name);
        android.content.pm.PackageManager manager = this.getPackageManager();
        android.content.pm.PackageInfo info = null;

        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
            String versionname = info.versionName;
            String appName = getAppName(getApplicationContext(), getPackageName());

            // For a label "Player" and versionName "1.2" this shows "Player (V 1.2)"; if the label
            // lookup fails, getAppName returns an empty string and the text starts with " (V".
            version.setText(appName + " (V " + versionname + ")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
    }

    /**
     * Returns the label the package manager holds for packageName, or an empty string when no such
     * package is installed.
     */
    public static String getAppName(Context ctx, String packageName) {
        String nameString = "";
        try{
            PackageManager pManager = ctx.getPackageManager();
            ApplicationInfo aInfo = pManager.getApplicationInfo(packageName, 0);
            nameString = pManager.getApplicationLabel(aInfo).toString();
        }
        catch( PackageManager.NameNotFoundException e){

        }
        return nameString;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
