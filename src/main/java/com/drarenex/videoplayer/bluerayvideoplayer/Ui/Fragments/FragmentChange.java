package com.drarenex.videoplayer.bluerayvideoplayer.Ui.Fragments;

import com.drarenex.videoplayer.bluerayvideoplayer.Model.Video_Data;

import java.util.ArrayList;

/**
 * Callback used to swap the displayed fragment.
 */
public interface FragmentChange {

    /**
     * The position and type values are interpreted by the implementer. dir_video_list carries the
     * videos for the new page.
     */
    void OnFragmentChange(int position, String type,String pagername,final ArrayList<Video_Data> dir_video_list);
}
