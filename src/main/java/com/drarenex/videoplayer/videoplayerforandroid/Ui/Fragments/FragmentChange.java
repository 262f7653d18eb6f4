/*
 * Callback for switching fragments, passing a state, position and type strings, and video data.
 */
package com.drarenex.videoplayer.videoplayerforandroid.Ui.Fragments;

import com.drarenex.videoplayer.videoplayerforandroid.Model.Video_Data;

import java.util.ArrayList;

public interface FragmentChange {

    void OnFragmentChange(int state, String postion, String type, ArrayList<Video_Data> fragmentData);

}
