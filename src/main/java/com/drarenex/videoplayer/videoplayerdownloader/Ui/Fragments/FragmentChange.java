/*
 * Declares a single callback that receives a position, folder name, string and Video_Data list.
 */
package com.drarenex.videoplayer.videoplayerdownloader.Ui.Fragments;

import com.drarenex.videoplayer.videoplayerdownloader.Model.Video_Data;

import java.util.ArrayList;

public interface FragmentChange {

    void OnFragmentChange(int position, String folder_name, String string,ArrayList<Video_Data> pathlist);

}
