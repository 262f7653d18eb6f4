/*
 * An empty model class with no fields or methods.
 */
package com.drarenex.videoplayer.allformat.Model;

public class MediaFileListModel {
}
