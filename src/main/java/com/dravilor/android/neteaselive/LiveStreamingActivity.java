/*
 * Broadcaster screen that reads its LiveStreamConfig from the data extra, sets up the room, then
 * configures lsMediaCapture and starts pushing the stream. The capture handler moves the room to
 * the living state once streaming starts, or closes the screen on a start error. onCameraClose
 * stops the push and marks the room finished, and onDestroy releases the capture and sends the CC
 * result once.
 */
package com.dravilor.android.neteaselive;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.dravilor.android.LiveBaseRoomActivity;
import com.dravilor.android.LiveStreamConfig;
import com.netease.LSMediaCapture.lsMediaCapture;

/**
 * 主播推流：预览摄像头、推流到直播地址，并进入直播间聊天室
 */
public class LiveStreamingActivity extends LiveBaseRoomActivity {
    // 直播状态：1 直播中，2 已结束
    private static final int STATE_LIVING = 1;
    private static final int STATE_FINISHED = 2;

    private LiveStreamConfig config;
    private lsMediaCapture mediaCapture;
    private boolean resultSent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (LiveStreamConfig) getIntent().getSerializableExtra("data");
        roomInfo = config;
        setContentView(R.layout.activity_live_streaming);
        initRoom();

        // captureHandler is a field initializer, so it is already built when it is passed here.
        mediaCapture = new lsMediaCapture(this, captureHandler);
        mediaCapture.setFilterType(config.filterType);
        // Audio is muted when muting is requested or the microphone is off.
        mediaCapture.setAudioMute(config.muted || !config.micEnabled);
        // Preview needs both flags, but streaming below starts whether or not a preview runs.
        if (config.previewEnabled && config.cameraEnabled) {
            mediaCapture.startVideoPreview(findViewById(R.id.live_texture), true, config.videoQuality);
        }
        View cameraButton = findViewById(R.id.live_camera_btn);
        if (cameraButton != null) {
            cameraButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mediaCapture.switchCamera();
                }
            });
        }
        mediaCapture.startLiveStreaming(config.pushAddress, config.streamType, config.formatType);
    }

    private final lsMediaCapture.MessageHandler captureHandler = new lsMediaCapture.MessageHandler() {
        @Override
        public void handleMessage(int msg, Object object) {
            if (msg == lsMediaCapture.MSG_START_LIVESTREAMING_FINISHED) {
                requestRoomAction(STATE_LIVING);
            } else if (msg == lsMediaCapture.MSG_START_LIVESTREAMING_ERROR) {
                Toast.makeText(LiveStreamingActivity.this, R.string.live_streaming_failed, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    };

    /**
     * 关闭：停止推流并把直播标为结束，请求完成后退出
     */
    @Override
    protected void onCameraClose() {
        if (mediaCapture != null) {
            mediaCapture.stopLiveStreaming();
        }
        requestRoomAction(STATE_FINISHED);
    }

    @Override
    protected void onDestroy() {
        // Release order: stop the push, stop the preview, then uninitialize and drop the reference
        // so later calls skip it.
        if (mediaCapture != null) {
            mediaCapture.stopLiveStreaming();
            mediaCapture.stopVideoPreview();
            mediaCapture.uninitLsMediaCapture(true);
            mediaCapture = null;
        }
        // resultSent ensures the CC caller gets a single success result; nothing is sent when no
        // callId was supplied.
        if (!resultSent && callId != null) {
            resultSent = true;
            CC.sendCCResult(callId, CCResult.success());
        }
        super.onDestroy();
    }
}
