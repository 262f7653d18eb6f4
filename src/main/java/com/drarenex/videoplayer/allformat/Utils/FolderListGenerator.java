package com.drarenex.videoplayer.allformat.Utils;

import com.drarenex.videoplayer.allformat.Model.Video_Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FolderListGenerator {

    /**
     * Every video of the folder map in one list, folder by folder.
     */
    public static List<Video_Data> getSavedVideoListFromFolderHashMap(HashMap<String, List<Video_Data>> folderListHashMap) {
        List<Video_Data> videoList = new ArrayList<>();
        // HashMap has no set order, so the folders come in any order. Each folder's videos keep
        // their own order.
        for (List<Video_Data> folder : folderListHashMap.values()) {
            videoList.addAll(folder);
        }
        return videoList;
    }
}
