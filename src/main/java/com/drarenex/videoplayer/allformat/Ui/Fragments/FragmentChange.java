/*
 * Callback for switching fragments, carrying a position, group, title and video list.
 */
package com.drarenex.videoplayer.allformat.Ui.Fragments;

import com.drarenex.videoplayer.allformat.Model.Video_Data;

import java.util.ArrayList;

public interface FragmentChange {
    void OnFragmentChange(int position, String group, String tital, ArrayList<Video_Data> videoDataList);
}
