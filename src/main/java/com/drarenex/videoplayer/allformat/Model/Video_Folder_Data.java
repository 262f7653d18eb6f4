/*
 * The class has no way to set title, so getTitle returns null.
 */
package com.drarenex.videoplayer.allformat.Model;

public class Video_Folder_Data {
    private String title;

    public String getTitle() {
        return title;
    }
}
