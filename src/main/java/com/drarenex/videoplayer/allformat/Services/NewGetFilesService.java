/*
 * An IntentService that rescans the media store on its worker thread when the intent's "action"
 * extra is "Album". It posts the videos back through the ResultReceiver passed in the intent. The
 * static comparators point at MainActivity's own, so both classes order lists the same way.
 */
package com.drarenex.videoplayer.allformat.Services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.drarenex.videoplayer.allformat.Model.Video_Data;
import com.drarenex.videoplayer.allformat.Ui.Activityes.MainActivity;
import com.drarenex.videoplayer.allformat.newMethord.VideoListManagerImpl;

import java.util.Comparator;

/**
 * Scans the videos again for a list that changed, and sends them to the caller's "receiver" with
 * result code 11 under "FilesList". It also names the list orders, which are MainActivity's.
 */
public class NewGetFilesService extends IntentService {

    public static Comparator<Video_Data> stringTitle = MainActivity.stringTitle;
    public static Comparator<Video_Data> stringDuration = MainActivity.stringDuration;
    public static Comparator<Video_Data> stringSize = MainActivity.stringSize;
    public static Comparator<Video_Data> stringdate = MainActivity.stringdate;
    public static Comparator<Video_Data> stringresolution = MainActivity.stringresolution;
    public static Comparator<Video_Data> stringType = MainActivity.stringType;
    public static Comparator<Video_Data> strigLocation = MainActivity.strigLocation;

    public NewGetFilesService() {
        super("NewGetFilesService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // For the Album action the receiver extra must be present, or send fails on null.
        // getVideos runs on the IntentService's worker thread, keeping the query off the main
        // thread.
        ResultReceiver receiver = intent.getParcelableExtra("receiver");
        // Any other action, or none, does nothing and sends no result.
        if ("Album".equals(intent.getStringExtra("action"))) {
            Bundle bundle = new Bundle();
            // The ArrayList goes in as Serializable, which holds because Video_Data is
            // Serializable.
            bundle.putSerializable("FilesList", VideoListManagerImpl.getVideos(this));
            receiver.send(11, bundle);
        }
    }
}
