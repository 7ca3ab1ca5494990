// Stand-in for the NetEase live/VOD player SDK (not rebuilt): keeps player state, decodes and renders nothing.
package com.netease.neliveplayer.playerkit.sdk;

import com.netease.neliveplayer.playerkit.sdk.model.VideoOptions;

public class VodPlayer extends LivePlayer {
    private long position;

    VodPlayer(String url, VideoOptions options) {
        super(url, options);
    }

    public void pause() {
        setState(STATE.PAUSED);
    }

    public void seekTo(long position) {
        this.position = position;
        for (LivePlayerObserver o : observers) {
            if (o instanceof VodPlayerObserver) ((VodPlayerObserver) o).onSeekCompleted();
        }
    }

    public long getCurrentPosition() {
        return position;
    }

    /** Nothing is decoded, so the length of the media is unknown. */
    public long getDuration() {
        return 0;
    }
}
