// Stand-in for the NetEase live/VOD player SDK (not rebuilt): keeps player state, decodes and renders nothing.
package com.netease.neliveplayer.playerkit.sdk;

public interface VodPlayerObserver extends LivePlayerObserver {
    void onCurrentPlayProgress(long currentPosition, long duration, float percent, long cachedPosition);

    void onSeekCompleted();

    void onCompletion();

    void onAudioVideoUnsync();

    void onNetStateBad();

    void onDecryption(int ret);
}
