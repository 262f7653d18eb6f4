/*
 * Holds the shared string keys for preferences, video property maps, time fields and last-played
 * state, plus a few mutable static fields that serve as process-wide state.
 */
package com.drarenex.videoplayer.allformat.Extra;

import com.drarenex.videoplayer.allformat.Model.AlbumDetail;

import java.util.ArrayList;

public class Constant {
     //Preference Constants
    //This preference is used for getting
    //List of paths from preferences
    public final static String PREF_PATHS = "PREF_PATHS";
    //This preference is used for getting
    //List of extentions from preferences
    public final static String PREF_EXTENTION = "PREF_EXTENTION";

    public static final String AUTO_ROTATED = "AUTO_ROTATED";
    public static final String IS_RATE = "IS_RATE";
    public static final String isRatingGeven = "isRatingGeven";


    public final static String LAST_POSITON = "LAST_POSITON";
    public final static String LAST_VIDEO_PATH = "LAST_VIDEO_PATH";
    public final static String LAST_GROUP_POSITON = "LAST_GROUP_POSITON";
    public static final String SHOW_HIDDEN_FOLDER = "SHOW_HIDDEN_FOLDER";

    // video file properties keys
    public static final String DURATION = "duration";
    public static final String SIZE = "size";
    public static final String RESOLUTION = "resolution";
    public static final String VIEW = "view";
    public static final String LOCATION = "location";
    public static final String LENGTH = "length";
    public static final String THUNBNAIL = "thumbnail";
    public static final String EXTENTION = "extention";
    public static final String BITMAP = "BITMAP";
    public static final String ALL_VIDEO = "ALL_VIDEO";
    public static final String ALL_ALBUM = "ALL_ALBUM";
    public static final String REMOVEADDATE = "REMOVEADDATE";

    /**
     * One static list shared by every caller in the process, so contents added through one screen
     * are seen by all others until cleared or replaced.
     */
    public static ArrayList<AlbumDetail> groups = new ArrayList<>();

    /**
     * Start as false and an empty string; being static and non-final, any assignment is visible to
     * all code that reads them afterwards.
     */
    public static boolean searchable = false;
    public static String name = "";

    /**
     * Keys for the parts of a duration and for running totals of those parts.
     */
    public static final String HOUR = "hour";
    public static final String MINUTE = "minute";
    public static final String SECOND = "second";
    public static final String TOTAL_HOUR = "total_hour";
    public static final String TOTAL_MINUTE = "total_minute";
    public static final String TOTAL_SECOND = "total_second";


    public static final String FILE_EXTENTION = "file_extention";

    // last plyed video properties key
    public static final String LAST_BUCKET = "last_bucket";
    public static final String SELECTED_INDEX = "selected_index";
    public static final String MULTISELECTED_INDEX = "multiselected_index";
    public static final String LAST_PLAYED = "last_played";
    public static final String LAST_PLYED_VIDEO = "last_played_video";
    /**
     * Its value reads differently from its constant name, so use the string itself when matching
     * stored data.
     */
    public static final String SHARED_PREFS = "ConnectPreferences";
    public static final String IS_PURCHASED = "IS_PURCHASED";

    public static final String SHOW_RESUME = "SHOW_RESUME";

    public static final String INTER_ADD = "INTER_ADD";
    public static final String FBINTER_ADD = "FBINTER_ADD";
}
