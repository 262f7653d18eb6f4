package com.drarenex.videoplayer.allformat.Model;

import java.io.Serializable;

/**
 * One video of the device's media store. Lists of it travel in Bundles, so it is Serializable.
 */
public class Video_Data implements Serializable {
    public String title;
    /**
     * Absolute file path. The folder map, the player's lookup and deletion all key on it.
     */
    public String path;
    public String bucket_name;
    public String bucket_id;
    // bytes, as text
    public String size;
    // milliseconds
    public int duration;
    public int width;
    public int height;
    public String mime_type;
    // when the video was added, in milliseconds; the date order compares it
    public long date1;
    // date1 as a row shows it
    public String date;
}
