package com.drarenex.videoplayer.allformat.newMethord;

/**
 * Scans the device's videos and hands them to its listener.
 */
public interface VideoListManager {

    /**
     * In VideoListManagerImpl, each call runs one scan and then calls both methods once.
     */
    void registerListener(VideoListManagerListener listener);

    interface VideoListManagerListener {
        void bindVideoList(VideoListInfo videoListInfo);

        void onVideoListUpdate(VideoListInfo videoListInfo);
    }
}
