package com.drarenex.videoplayer.allformat;

import android.app.Application;

/**
 * The application. Fragments reach the app's strings and context through getInstance().
 */
public class AppController extends Application {

    private static AppController mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set when the app starts, before any activity, so getInstance() returns null only before
        // this line has run.
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }
}
