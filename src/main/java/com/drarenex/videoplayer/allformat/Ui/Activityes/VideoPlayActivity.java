package com.drarenex.videoplayer.allformat.Ui.Activityes;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.drarenex.videoplayer.allformat.Advertize.LoadAds;
import com.drarenex.videoplayer.allformat.Extra.Constant;
import com.drarenex.videoplayer.allformat.Extra.PreferenceHelper;
import com.drarenex.videoplayer.allformat.Extra.preferences;
import com.drarenex.videoplayer.allformat.Model.Video_Data;
import com.drarenex.videoplayer.allformat.R;

import java.util.ArrayList;

/**
 * Plays a video full screen. The "type" extra says what to play: "folder" the "Data" list from
 * "position", "file" the "data" list from its first video, "lastplay" the "position" of the
 * Constant.groups entry that "group" indexes, "URL" the address in "VURL". The controller's next
 * and previous, and the end of a video, move through the list; after the last it closes.
 */
public class VideoPlayActivity extends AppCompatActivity {

    VideoView videoView;
    ArrayList<Video_Data> playList;
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        // With auto rotation off the player keeps the orientation it opened in.
        setRequestedOrientation(PreferenceHelper.getBooleanValue(this, Constant.AUTO_ROTATED, true)
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR : ActivityInfo.SCREEN_ORIENTATION_LOCKED);

        videoView = (VideoView) findViewById(R.id.video_view);
        MediaController mediaController = new MediaController(this);
        // The first listener is next and the second is previous, in the order setPrevNextListeners
        // takes them.
        mediaController.setPrevNextListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping past the last video makes play() close the player.
                play(position + 1);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamped at 0, so previous on the first video replays it.
                play(Math.max(position - 1, 0));
            }
        });
        videoView.setMediaController(mediaController);

        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        // A URL plays on its own. It returns before the completion listener is set, so reaching
        // the end of the stream does not advance anything.
        if ("URL".equals(type)) {
            videoView.setVideoURI(Uri.parse(intent.getStringExtra("VURL")));
            videoView.start();
            return;
        }
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                play(position + 1);
            }
        });
        if ("lastplay".equals(type)) {
            try {
                playList = Constant.groups.get(Integer.parseInt(intent.getStringExtra("group"))).getPathlist();
                // This lookup exists only to fail early. A bad group, a bad index or a missing
                // list ends in the toast below instead of an exception inside play().
                playList.get(intent.getIntExtra("position", 0));
            } catch (RuntimeException e) {
                Toast.makeText(this, "No any video available for playback", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            if (intent.getBooleanExtra("loadad", false)) {
                new LoadAds(this).LoadFullScreenVideoAd();
            }
            play(intent.getIntExtra("position", 0));
        } else if ("file".equals(type)) {
            // The picked video is always the first of "data".
            playList = (ArrayList<Video_Data>) intent.getSerializableExtra("data");
            play(0);
        } else {
            playList = (ArrayList<Video_Data>) intent.getSerializableExtra("Data");
            play(intent.getIntExtra("position", 0));
        }
    }

    /**
     * Plays the video at index of the list, or closes after the last one.
     */
    void play(int index) {
        // Only the upper end is checked. The previous button does its own clamping at 0.
        if (index >= playList.size()) {
            finish();
            return;
        }
        // position is stored before playback starts, so next, previous and completion all step
        // from this video.
        position = index;
        Video_Data video = playList.get(index);
        remember(video);
        videoView.setVideoPath(video.path);
        videoView.start();
    }

    /**
     * Saves what the other screens read back: the video's place in Constant.groups for the
     * last-play bars, its title under its folder's name, and its folder as the last played one.
     */
    private void remember(Video_Data video) {
        // Searches every folder and does not stop at a match. If the path appears more than once,
        // the last match is the one saved.
        for (int group = 0; group < Constant.groups.size(); group++) {
            ArrayList<Video_Data> folder = Constant.groups.get(group).getPathlist();
            for (int i = 0; i < folder.size(); i++) {
                if (folder.get(i).path.equals(video.path)) {
                    preferences.saveToUserDefaults(this, Constant.LAST_GROUP_POSITON, String.valueOf(group));
                    preferences.saveToUserDefaults(this, Constant.LAST_POSITON, String.valueOf(i));
                }
            }
        }
        // Keyed by the folder's name, so each folder remembers its own last title. Folders that
        // share a name share this entry.
        preferences.saveToUserDefaults(this, video.bucket_name, video.title);
        preferences.saveToUserDefaults(this, Constant.LAST_BUCKET, video.bucket_name);
        // Marks that some video has been played at least once.
        preferences.saveToUserDefaults(this, Constant.LAST_PLAYED, "1");
    }
}
