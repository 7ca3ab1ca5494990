/*
 * Plays a live stream and joins its room. onCreate reads the play parameters, builds the player
 * with the chosen decoder, attaches it to the texture view and starts it. A player observer shows
 * or hides the buffering prompt and closes the screen on error. A phone observer stops playback
 * during a call and starts it again when the line is idle. onDestroy undoes both registrations and
 * releases the player.
 */
package com.dravilor.android.player.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.dravilor.android.LiveBaseRoomActivity;
import com.dravilor.android.LivePlayParams;
import com.dravilor.android.neteaselive.R;
import com.dravilor.android.player.receiver.PhoneEventDispatcher;
import com.dravilor.android.player.receiver.ReceiverCallback;
import com.netease.neliveplayer.playerkit.sdk.LivePlayer;
import com.netease.neliveplayer.playerkit.sdk.PlayerManager;
import com.netease.neliveplayer.playerkit.sdk.extension.SimpleVodPlayerObserver;
import com.netease.neliveplayer.playerkit.sdk.model.MediaInfo;
import com.netease.neliveplayer.playerkit.sdk.model.VideoOptions;
import com.netease.neliveplayer.playerkit.sdk.model.VideoScaleMode;
import com.netease.neliveplayer.playerkit.sdk.view.AdvanceSingleTextureView;

/**
 * 观看直播：播放拉流地址，并进入直播间聊天室
 */
public class LiveActivity extends LiveBaseRoomActivity {
    private LivePlayer player;
    private View bufferingPrompt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LivePlayParams params = (LivePlayParams) getIntent().getSerializableExtra("data");
        // roomInfo is assigned before initRoom runs.
        roomInfo = params;
        setContentView(R.layout.activity_live);
        initRoom();

        bufferingPrompt = findViewById(R.id.buffering_prompt);
        VideoOptions options = new VideoOptions();
        // Only the exact value "hardware" turns on hardware decoding; null or any other value
        // decodes in software.
        options.hardwareDecode = "hardware".equals(params.decodeType);
        player = PlayerManager.buildLivePlayer(this, params.playUrl, options);
        player.setupRenderView((AdvanceSingleTextureView) findViewById(R.id.live_texture), VideoScaleMode.FIT);
        // Both observers are in place before start, so playback events from the start onward reach
        // them.
        player.registerPlayerObserver(playerObserver, true);
        PhoneEventDispatcher.getInstance().registerObserver(phoneObserver, true);
        player.start();
    }

    private final SimpleVodPlayerObserver playerObserver = new SimpleVodPlayerObserver() {
        @Override
        public void onPrepared(MediaInfo info) {
            bufferingPrompt.setVisibility(View.GONE);
        }

        @Override
        public void onBufferingStart() {
            bufferingPrompt.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBufferingEnd() {
            bufferingPrompt.setVisibility(View.GONE);
        }

        @Override
        public void onError(int code, int extra) {
            // The error code is shown in the message, then the screen closes; nothing retries
            // playback.
            Toast.makeText(LiveActivity.this, getString(R.string.live_play_error, code), Toast.LENGTH_SHORT).show();
            finish();
        }
    };

    // 来电时停止播放，挂断后继续
    private final ReceiverCallback<Integer> phoneObserver = new ReceiverCallback<Integer>() {
        @Override
        public void onReceive(Integer state) {
            // The player is null once onDestroy has run, so a late phone event is ignored.
            if (player == null) {
                return;
            }
            // Any state other than idle stops playback; going back to idle starts it again.
            if (state == PhoneEventDispatcher.STATE_IDLE) {
                player.start();
            } else {
                player.stop();
            }
        }
    };

    @Override
    protected void onCameraClose() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The phone observer is removed first, so a call event cannot restart a player that is
        // being released.
        PhoneEventDispatcher.getInstance().registerObserver(phoneObserver, false);
        if (player != null) {
            player.registerPlayerObserver(playerObserver, false);
            // The render view is detached and playback stopped before the reference is dropped;
            // the phone observer then sees null.
            player.setupRenderView(null, VideoScaleMode.NONE);
            player.stop();
            player = null;
        }
        super.onDestroy();
    }
}
