/*
 * Callback for switching fragments, given a position, title, group name and that group's
 * Video_Data list.
 */
package com.drarenex.videoplayer.xxvideoplayerdownloader.Ui.Fragments;

import com.drarenex.videoplayer.xxvideoplayerdownloader.Model.Video_Data;

import java.util.ArrayList;

public interface FragmentChange {

    public void OnFragmentChange(int fragmentPos, String Tital, String groupname, ArrayList<Video_Data> listpath);

}
