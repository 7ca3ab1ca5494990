/*
 * String constants equal to their field names. src, autoPlay and placeHolder each pair with a set
 * constant in the first group.
 */
package com.billy.android.keys;

public interface VideoKeys {
    String video = "video";
    String createVideoView = "createVideoView";
    String setPlaceHolder = "setPlaceHolder";
    String setAutoPlay = "setAutoPlay";
    String setSrc = "setSrc";

    String videoView = "videoView";
    String autoPlay = "autoPlay";
    String src = "src";
    String placeHolder = "placeHolder";
}
