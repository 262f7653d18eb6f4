/*
 * registerListener queues a scan on a private thread pool. The scan, getVideos, reads the media
 * store's external videos newest first, skips hidden folders unless the setting allows them, and
 * maps each row to a Video_Data. The result is wrapped in a VideoListInfo and posted to the main
 * looper. There the listener gets bindVideoList and then onVideoListUpdate with the same object.
 * getVideos is static, and NewGetFilesService also calls it directly.
 */
package com.drarenex.videoplayer.allformat.newMethord;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.drarenex.videoplayer.allformat.Extra.Constant;
import com.drarenex.videoplayer.allformat.Extra.PreferenceHelper;
import com.drarenex.videoplayer.allformat.Model.Video_Data;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Queries the device's videos off the main thread and hands them to the listener on it.
 */
public class VideoListManagerImpl implements VideoListManager {

    /**
     * getVideos reads the cursor by index 0 to 9 in exactly this order, so any change to the order
     * here must be matched there.
     */
    private static final String[] PROJECTION = {
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.DATE_ADDED};

    private final Context mContext;
    private final ThreadPoolExecutor mExecutor;
    /**
     * The handler is bound to the main looper, so posted work runs on the UI thread no matter
     * which thread built this object.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * threadCount is the number of threads the scans may run on; idle ones end.
     */
    public VideoListManagerImpl(Context context, int threadCount) {
        mContext = context;
        // Core and maximum size are equal and the queue is unbounded, so at most threadCount scans
        // run at once and the rest wait. A threadCount below 1 makes the constructor throw
        // IllegalArgumentException.
        mExecutor = new ThreadPoolExecutor(threadCount, threadCount, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        // With core timeout allowed, threads that sit idle for one second end, so an idle manager
        // holds no threads.
        mExecutor.allowCoreThreadTimeOut(true);
    }

    @Override
    public void registerListener(final VideoListManagerListener listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The query and the VideoListInfo build both run on the pool thread; only the
                // listener calls move to the main thread.
                final VideoListInfo videoListInfo = new VideoListInfo(getVideos(mContext));
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // bind runs before update, and both receive the same instance.
                        listener.bindVideoList(videoListInfo);
                        listener.onVideoListUpdate(videoListInfo);
                    }
                });
            }
        });
    }

    /**
     * Every video of the media store, newest first. Videos of a hidden folder (a name that starts
     * with '.') are left out unless the SHOW_HIDDEN_FOLDER setting is on.
     */
    public static ArrayList<Video_Data> getVideos(Context context) {
        // The setting is read on every scan, so a change takes effect at the next scan.
        boolean showHidden = PreferenceHelper.getBooleanValue(context, Constant.SHOW_HIDDEN_FOLDER, false);
        // Uses the default locale, so month abbreviations follow the device's language.
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy");
        ArrayList<Video_Data> videos = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        // A null cursor gives an empty list instead of an exception.
        if (cursor == null) {
            return videos;
        }
        while (cursor.moveToNext()) {
            Video_Data video = new Video_Data();
            video.path = cursor.getString(0);
            // A video is hidden if its parent path contains "/." anywhere, so any dot-named
            // ancestor counts. For example, /sdcard/.private/clips/a.mp4 has parent
            // /sdcard/.private/clips, which contains "/.". The check runs before the other columns
            // are read.
            if (!showHidden && new File(video.path).getParent().contains(File.separator + ".")) {
                continue;
            }
            video.title = cursor.getString(1);
            video.bucket_name = cursor.getString(2);
            video.bucket_id = cursor.getString(3);
            // The byte count is stored as decimal text.
            video.size = String.valueOf(cursor.getLong(4));
            video.duration = cursor.getInt(5);
            video.width = cursor.getInt(6);
            video.height = cursor.getInt(7);
            video.mime_type = cursor.getString(8);
            // DATE_ADDED is in seconds; multiplying by 1000 gives the milliseconds that Date
            // expects. For example, 1000 s becomes 1000000 ms.
            video.date1 = cursor.getLong(9) * 1000;
            video.date = format.format(new Date(video.date1));
            videos.add(video);
        }
        // Closing releases the query's resources once every row has been copied.
        cursor.close();
        return videos;
    }
}
