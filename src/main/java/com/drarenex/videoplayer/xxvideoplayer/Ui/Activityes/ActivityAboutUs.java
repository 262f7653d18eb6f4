/*
 * Shows an about screen whose version line combines the app's label and version name, both read
 * from the package manager for this app's own package. onCreate inflates the layout and sets up
 * the toolbar before init runs, because init looks up the version TextView in that layout.
 */
package com.drarenex.videoplayer.xxvideoplayer.Ui.Activityes;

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

import com.drarenex.videoplayer.xxvideoplayer.R;
import com.drarenex.videoplayer.xxvideoplayer.Ui.BaseActivity;

public class ActivityAboutUs extends BaseActivity {
    TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setToolbarData(R.string.app_name, true);


        init();
    }


    public void init(){
        // Setting the status bar color is only available from Lollipop on, and it takes effect
        // only when the draw-system-bar-backgrounds flag is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Color the status bar
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
        }
        version =(TextView)findViewById(R.id.version_name);

        try {
            String versionname =getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            String appname= getAppName(getApplicationContext(),getPackageName());
            // For a label "Player" and a version name "1.0" the text reads "Player (V 1.0)"; if
            // the package lookup fails, the text stays as the layout set it.
            version.setText(appname+" (V "+versionname+")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }




    /**
     * Looks up the display label of any installed package; for an unknown package it returns an
     * empty string instead of throwing.
     */
    public static String getAppName(Context ctx, String pkgName){
        String s="";
        try{
            PackageManager pm = ctx.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, 0);
            s = pm.getApplicationLabel(appInfo).toString();
        }catch(PackageManager.NameNotFoundException e){

        }
        return s;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


}
