/*
 * A plain holder for one folder: its path, name, ids, size text, a last-open flag and the list of
 * its Video_Data. Only pathlist, bucket_id and foldername have getters; the other fields can only
 * be set.
 */
package com.drarenex.videoplayer.allformat.Model;

import java.util.ArrayList;

/**
 * One folder of videos, as the FOLDERS tab lists it.
 */
public class AlbumDetail {
    private String folderPath;
    /**
     * pathlist starts as an empty list, so getPathlist returns a list even before setPathlist,
     * which replaces the reference without copying.
     */
    private ArrayList<Video_Data> pathlist = new ArrayList<>();
    private String bucket_id;
    private String id;
    private String size;
    private String foldername;
    private int isLastOpen;

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public ArrayList<Video_Data> getPathlist() {
        return pathlist;
    }

    public void setPathlist(ArrayList<Video_Data> pathlist) {
        this.pathlist = pathlist;
    }

    public String getBucket_id() {
        return bucket_id;
    }

    public void setBucket_id(String bucket_id) {
        this.bucket_id = bucket_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getFoldername() {
        return foldername;
    }

    public void setFoldername(String foldername) {
        this.foldername = foldername;
    }

    public void setIsLastOpen(int isLastOpen) {
        this.isLastOpen = isLastOpen;
    }
}
