/*
 * A marker interface that declares no methods.
 */
package com.drarenex.videoplayer.allformat.newMethord;

public interface VideoListFragmentInterface {
}
