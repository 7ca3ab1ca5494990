// Stand-in for the NetEase live/VOD player SDK (not rebuilt): keeps player state, decodes and renders nothing.
package com.netease.neliveplayer.playerkit.sdk;

import android.view.View;

import com.netease.neliveplayer.playerkit.sdk.model.MediaInfo;
import com.netease.neliveplayer.playerkit.sdk.model.StateInfo;
import com.netease.neliveplayer.playerkit.sdk.model.VideoOptions;
import com.netease.neliveplayer.playerkit.sdk.model.VideoScaleMode;

import java.util.ArrayList;
import java.util.List;

/** Tracks the play state a real player would have and reports it to its observers. */
public class LivePlayer {
    public enum STATE {
        IDLE, PREPARING, PREPARED, PLAYING, PAUSED, STOPPED, ERROR
    }

    protected final String url;
    protected final VideoOptions options;
    protected final List<LivePlayerObserver> observers = new ArrayList<>();
    protected STATE state = STATE.IDLE;
    protected View renderView;

    LivePlayer(String url, VideoOptions options) {
        this.url = url;
        this.options = options;
    }

    public void setupRenderView(View view, VideoScaleMode mode) {
        renderView = view;
    }

    public void registerPlayerObserver(LivePlayerObserver observer, boolean register) {
        if (register) observers.add(observer);
        else observers.remove(observer);
    }

    public void start() {
        // Goes straight to PLAYING and calls onPrepared synchronously, skipping PREPARING, unlike
        // a real player that prepares asynchronously.
        boolean first = state == STATE.IDLE || state == STATE.STOPPED;
        setState(STATE.PLAYING);
        if (first) {
            for (LivePlayerObserver o : new ArrayList<>(observers)) o.onPrepared(new MediaInfo(url));
        }
    }

    public void stop() {
        setState(STATE.STOPPED);
    }

    public boolean isPlaying() {
        return state == STATE.PLAYING;
    }

    /**
     * Does nothing here, whereas the SDK resumes or resets playback.
     */
    public void onActivityResume(boolean forceReset) {
    }

    public void onActivityStop(boolean background) {
    }

    protected void setState(STATE newState) {
        if (state == newState) return;
        state = newState;
        for (LivePlayerObserver o : new ArrayList<>(observers)) o.onStateChanged(new StateInfo(newState, 0));
    }
}
