package com.drarenex.videoplayer.allformat;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;

import com.android.providers.media.MediaProvider;
import com.drarenex.videoplayer.allformat.Services.NewGetFilesService;
import com.drarenex.videoplayer.allformat.Ui.Activityes.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The device that the app runs on in Robolectric, its host here: a media store with videos in
 * it, the permissions a user granted, and the services that the app starts. The start and the
 * tests set it up the same way.
 */
public class Device {

    /** Sample videos: folder, file name, length in ms, width, height, and days since added. */
    static final Object[][] SAMPLES = {
            {"Camera", "Birthday party.mp4", 185000, 1920, 1080, 1},
            {"Camera", "Beach walk.mp4", 42000, 1280, 720, 3},
            {"Camera", "Snow day.3gp", 3725000, 640, 480, 6},
            {"Movies", "Nature film.mkv", 5400000, 3840, 2160, 2},
            {"Movies", "Cartoon.avi", 620000, 720, 480, 5},
    };

    /**
     * Canonical, so the paths stored in the media store stay the same even where the temp folder
     * sits behind a symbolic link.
     */
    public static File root;

    /**
     * Registers the media store stand-in and puts the sample videos in it.
     */
    public static void setUp() throws IOException {
        // A new folder on each call, so files deleted or added by one test never reach another.
        root = Files.createTempDirectory("sdcard").toFile().getCanonicalFile();
        // Each registration creates a new provider with an empty in-memory table.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // DATE_ADDED is in seconds. Birthday party, 1 day old, gets now - 86400.
        long now = System.currentTimeMillis() / 1000;
        for (Object[] sample : SAMPLES) {
            File folder = new File(root, (String) sample[0]);
            addVideo(new File(folder, (String) sample[1]), (Integer) sample[2], (Integer) sample[3],
                    (Integer) sample[4], now - 86400L * (Integer) sample[5]);
        }
    }

    /**
     * Writes a video file, and indexes it as the device's media scanner would; the player's
     * decoder knows its length.
     */
    public static File addVideo(File file, int duration, int width, int height, long dateAdded) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 1000 plus 0 to 65535 bytes from the name's hash, so the samples differ in size. No
            // file is larger than 66535 bytes.
            out.write(new byte[1000 + (int) (file.getName().hashCode() & 0xffff)]);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, file.getPath());
        values.put(MediaStore.Video.Media.DURATION, duration);
        values.put(MediaStore.Video.Media.WIDTH, width);
        values.put(MediaStore.Video.Media.HEIGHT, height);
        // "Cartoon.avi" gives "video/avi". A name with no dot gives "video/" followed by the whole
        // name.
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/" + file.getName().substring(file.getName().lastIndexOf('.') + 1));
        values.put(MediaStore.Video.Media.DATE_ADDED, dateAdded);
        // This URI's path holds "/video/", so the provider marks the row as a video.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        // Robolectric's MediaPlayer rejects a data source that has no registered info. The 0 is
        // the preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(duration, 0));
        return file;
    }

    public static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Opens the app on its main screen, and waits until its scan has filled it.
     */
    public static MainActivity launch() throws InterruptedException {
        // Toasts count up across launches in one test, so the wait is one past the count before
        // this launch.
        int toasts = ShadowToast.shownToastCount();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForScans(toasts + 1);
        return activity;
    }

    /**
     * Runs the main thread until the app has shown the given number of toasts in all:
     * MainActivity.bindVideoList shows one for each scan that it is handed.
     */
    public static void waitForScans(int toasts) throws InterruptedException {
        // Gives up after 10 s with an error rather than hanging the run.
        long end = System.currentTimeMillis() + 10000;
        while (ShadowToast.shownToastCount() < toasts) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the video scan did not finish");
            }
            // Gives the scan's background thread time, then runs what it posted to the main
            // thread.
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }


    /**
     * Runs the services that the app started, as the device would.
     */
    public static void runStartedServices() {
        Intent intent;
        // Every queued intent is taken off the queue, but only NewGetFilesService ones are run.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(NewGetFilesService.class.getName())) {
                Robolectric.buildIntentService(NewGetFilesService.class, intent).create().handleIntent();
            }
        }
        // Delivers the results that the services posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
