// Stand-in for the NetEase live capture SDK (not rebuilt): no camera or encoder, only the push state;
// a camera switch is logged (tag lsMediaCapture).
package com.netease.LSMediaCapture;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.netease.vcloud.video.effect.VideoEffect;

/** Holds what a push would use; streaming succeeds only with a push address. */
public class lsMediaCapture {
    public enum StreamType { AUDIO, VIDEO, AV }

    public enum FormatType { RTMP, MP4, RTMP_AND_MP4 }

    public enum VideoQuality { LOW, MEDIUM, HIGH, SUPER, SUPER_HIGH }

    public interface MessageHandler {
        void handleMessage(int msg, Object object);
    }

    public static final int MSG_START_LIVESTREAMING_FINISHED = 1;
    public static final int MSG_STOP_LIVESTREAMING_FINISHED = 2;
    public static final int MSG_START_LIVESTREAMING_ERROR = 3;

    private final MessageHandler handler;
    private String url;
    private boolean previewing;
    private boolean streaming;
    private boolean muted;
    private VideoEffect.FilterType filter;

    public lsMediaCapture(Context context, MessageHandler handler) {
        this.handler = handler;
    }

    /**
     * Only flips the flag: nothing is drawn into the view, while the SDK shows the camera preview
     * there.
     */
    public void startVideoPreview(View view, boolean frontCamera, VideoQuality quality) {
        previewing = true;
    }

    public void stopVideoPreview() {
        previewing = false;
    }

    public void setFilterType(VideoEffect.FilterType filter) {
        this.filter = filter;
    }

    public void setAudioMute(boolean mute) {
        muted = mute;
    }

    public boolean startLiveStreaming(String url, StreamType streamType, FormatType formatType) {
        if (url == null || url.isEmpty()) {
            if (handler != null) handler.handleMessage(MSG_START_LIVESTREAMING_ERROR, null);
            return false;
        }
        this.url = url;
        streaming = true;
        // Success is reported at once on the caller's thread with no connection made, whereas the
        // SDK reports only after its encoder and push start.
        if (handler != null) handler.handleMessage(MSG_START_LIVESTREAMING_FINISHED, null);
        return true;
    }

    public void stopLiveStreaming() {
        if (!streaming) return;
        streaming = false;
        if (handler != null) handler.handleMessage(MSG_STOP_LIVESTREAMING_FINISHED, null);
    }

    public void switchCamera() {
        // Only logs, unlike the SDK, which swaps front and back cameras.
        Log.i("lsMediaCapture", "switchCamera");
    }

    public void uninitLsMediaCapture(boolean uninitNow) {
        streaming = false;
        previewing = false;
    }
}
