/*
 * Callback for switching fragments, carrying a type code, title, video name and video list.
 */
package com.drarenex.videoplayer.allvideoplayer.Ui.Fragments;

import com.drarenex.videoplayer.allvideoplayer.Model.Video_Data;

import java.util.ArrayList;

public interface FragmentChange {
    public void OnFragmentChange(int type, String title, String videoname, ArrayList<Video_Data> mList);
}
