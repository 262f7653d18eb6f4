/*
 * Callback for switching fragments, carrying a position, group, type and selected Video_Data list.
 */
package com.drarenex.videoplayer.maxplayer.Ui.Fragments;

import com.drarenex.videoplayer.maxplayer.Model.Video_Data;

import java.util.ArrayList;

public interface FragmentChange {
    public void OnFragmentChange(int position, String group, String type,ArrayList<Video_Data> SelectedVideoList);
}
