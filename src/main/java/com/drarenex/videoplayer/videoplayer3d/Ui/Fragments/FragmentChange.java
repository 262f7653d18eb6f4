/*
 * A callback for requesting a fragment switch, given a layout id, a fragment name, a group and a
 * video list.
 */
package com.drarenex.videoplayer.videoplayer3d.Ui.Fragments;

import com.drarenex.videoplayer.videoplayer3d.Model.Video_Data;

import java.util.ArrayList;

public interface FragmentChange {
    void OnFragmentChange(int layout_fragment, String fragmentName, String group, ArrayList<Video_Data> get_mall);
}
