// Stand-in for the NetEase live/VOD player SDK (not rebuilt): keeps player state, decodes and renders nothing.
package com.netease.neliveplayer.playerkit.sdk.extension;

import com.netease.neliveplayer.playerkit.sdk.VodPlayerObserver;
import com.netease.neliveplayer.playerkit.sdk.model.MediaInfo;
import com.netease.neliveplayer.playerkit.sdk.model.StateInfo;

public class SimpleVodPlayerObserver implements VodPlayerObserver {
    public void onPreparing() { }
    public void onPrepared(MediaInfo info) { }
    public void onError(int code, int extra) { }
    public void onFirstVideoRendered() { }
    public void onFirstAudioRendered() { }
    public void onBufferingStart() { }
    public void onBufferingEnd() { }
    public void onBuffering(int percent) { }
    public void onVideoDecoderOpen(int value) { }
    public void onStateChanged(StateInfo stateInfo) { }
    public void onHttpResponseInfo(int code, String header) { }
    public void onCurrentPlayProgress(long currentPosition, long duration, float percent, long cachedPosition) { }
    public void onSeekCompleted() { }
    public void onCompletion() { }
    public void onAudioVideoUnsync() { }
    public void onNetStateBad() { }
    public void onDecryption(int ret) { }
}
