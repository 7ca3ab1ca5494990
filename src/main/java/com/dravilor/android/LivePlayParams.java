/*
 * Carries the play URL, decode type and media type on top of the shared BaseLiveParams fields.
 */
package com.dravilor.android;

/**
 * 直播播放参数
 */
public class LivePlayParams extends BaseLiveParams {

    //以下参数用于直播播放
    public String playUrl;
    public String decodeType;
    public String mediaType;
}
