/*
 * Derives everything from one scan in the constructor: three flat lists and two maps from parent
 * directory to that folder's videos. Every list is a separate instance, so editing one leaves the
 * others as they were. Within a folder, videos keep the scan's order.
 */
package com.drarenex.videoplayer.allformat.newMethord;

import com.drarenex.videoplayer.allformat.Model.Video_Data;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The scanned videos, newest first, as one list and as a map of folder path to its videos. Each
 * list has a back-up copy of its own, from which a listener may rebuild it.
 */
public class VideoListInfo {
    private final ArrayList<Video_Data> videosList;
    private final ArrayList<Video_Data> videoListBackUp;
    private final HashMap<String, List<Video_Data>> folderListHashMap = new HashMap<>();
    private final HashMap<String, List<Video_Data>> folderListHashMapBackUp = new HashMap<>();
    private final ArrayList<Video_Data> newVideoList;
    private final ArrayList<Video_Data> newVideoListBackUp;
    private List<Video_Data> savedVideoList;

    public VideoListInfo(ArrayList<Video_Data> videos) {
        // These are four separate ArrayLists holding the same Video_Data objects. Adding or
        // removing elements in one list leaves the others unchanged, but editing a video's fields
        // shows in all of them.
        videosList = new ArrayList<>(videos);
        videoListBackUp = new ArrayList<>(videos);
        newVideoList = new ArrayList<>(videos);
        newVideoListBackUp = new ArrayList<>(videos);
        for (Video_Data video : videos) {
            // Videos are grouped by the parent directory of their path, not by bucket id or name.
            // For example, /a/Movies/x.mp4 and /b/Movies/y.mp4 go under the separate keys
            // /a/Movies and /b/Movies.
            String folder = new File(video.path).getParent();
            if (!folderListHashMapBackUp.containsKey(folder)) {
                folderListHashMapBackUp.put(folder, new ArrayList<Video_Data>());
            }
            folderListHashMapBackUp.get(folder).add(video);
        }
        for (String folder : folderListHashMapBackUp.keySet()) {
            // Each live folder list is a fresh copy of its back-up list, so the two maps never
            // share a list.
            folderListHashMap.put(folder, new ArrayList<>(folderListHashMapBackUp.get(folder)));
        }
    }

    /**
     * The getters return the internal collections themselves, so a caller's changes alter this
     * object's state.
     */
    public ArrayList<Video_Data> getVideosList() {
        return videosList;
    }

    public ArrayList<Video_Data> getVideoListBackUp() {
        return videoListBackUp;
    }

    public HashMap<String, List<Video_Data>> getFolderListHashMap() {
        return folderListHashMap;
    }

    public HashMap<String, List<Video_Data>> getFolderListHashMapBackUp() {
        return folderListHashMapBackUp;
    }

    public ArrayList<Video_Data> getNewVideoList() {
        return newVideoList;
    }

    public ArrayList<Video_Data> getNewVideoListBackUp() {
        return newVideoListBackUp;
    }

    public void setSavedVideoList(List<Video_Data> savedVideoList) {
        this.savedVideoList = savedVideoList;
    }
}
