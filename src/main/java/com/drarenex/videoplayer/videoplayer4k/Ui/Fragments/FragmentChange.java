/*
 * Callback for switching to a group's video list, passing its position, name, type and videos.
 */
package com.drarenex.videoplayer.videoplayer4k.Ui.Fragments;

import com.drarenex.videoplayer.videoplayer4k.Model.Video_Data;

import java.util.ArrayList;

public interface FragmentChange {
    public void OnFragmentChange(int groupPosition, String group_name,String type,
                                 ArrayList<Video_Data> urls);
}
