/*
 * Callback for switching fragments, passing a position, folder name, type and video list.
 */
package com.drarenex.videoplayer.xxvideoplayer.Ui.Fragments;

import com.drarenex.videoplayer.xxvideoplayer.Model.Video_Data;

import java.util.ArrayList;

public interface FragmentChange {
    public void OnFragmentChange(int position, String folder_name, String type, ArrayList<Video_Data> pathlist);
}
