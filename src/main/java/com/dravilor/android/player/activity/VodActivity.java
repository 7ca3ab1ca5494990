/*
 * Plays a single on-demand video passed in through the launching intent, with a tap-to-show
 * play/pause button, a seek bar and elapsed/total time labels. onCreate reads the play parameters,
 * binds the views, builds and starts the player, then the player observer drives the buffering
 * prompt, error handling and the reset to the start when playback stops. A self-rescheduling
 * handler refreshes the seek bar and time labels about once a second, pausing while the user drags
 * the bar and resuming after the seek completes. Phone call events stop and restart playback, and
 * when software decoding is used with background play enabled, the player is handed to a
 * background service in onStop.
 */
package com.dravilor.android.player.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dravilor.android.LiveBaseRoomActivity;
import com.dravilor.android.LivePlayParams;
import com.dravilor.android.neteaselive.R;
import com.dravilor.android.player.receiver.PhoneEventDispatcher;
import com.dravilor.android.player.receiver.ReceiverCallback;
import com.dravilor.android.player.services.PlayerService;
import com.dravilor.common.util.ToastUtil;
import com.netease.neliveplayer.playerkit.common.log.LogUtil;
import com.netease.neliveplayer.playerkit.sdk.LivePlayer;
import com.netease.neliveplayer.playerkit.sdk.PlayerManager;
import com.netease.neliveplayer.playerkit.sdk.VodPlayer;
import com.netease.neliveplayer.playerkit.sdk.VodPlayerObserver;
import com.netease.neliveplayer.playerkit.sdk.extension.SimpleVodPlayerObserver;
import com.netease.neliveplayer.playerkit.sdk.model.MediaInfo;
import com.netease.neliveplayer.playerkit.sdk.model.StateInfo;
import com.netease.neliveplayer.playerkit.sdk.model.VideoBufferStrategy;
import com.netease.neliveplayer.playerkit.sdk.model.VideoOptions;
import com.netease.neliveplayer.playerkit.sdk.model.VideoScaleMode;
import com.netease.neliveplayer.playerkit.sdk.view.AdvanceSingleTextureView;
import com.netease.neliveplayer.playerkit.sdk.view.AdvanceSurfaceView;

import java.util.List;
import java.util.Locale;

public class VodActivity extends LiveBaseRoomActivity {
    public static final String TAG = VodActivity.class.getSimpleName();

    /**
     * Play parameters read from the intent extra "data" in initRoom; also stored as the base
     * class's roomInfo.
     */
    public LivePlayParams videoInfo;

    /**
     * Defaults to false; when true, the player is built without long background play and every
     * background service helper returns early.
     */
    protected boolean backgroundDisabled;
    private AdvanceSurfaceView surfaceView;
    private AdvanceSingleTextureView textureView;

    private View bufferingPrompt;
    private ImageView playPauseButton;
    private SeekBar seekBar;
    private TextView totalTimeView;
    private TextView currentTimeView;

    /**
     * The only message type the progress handler acts on; any other what value is ignored.
     */
    private static final int MSG_UPDATE_PROGRESS = 1;

    /**
     * Created lazily on the first hideViewWithFade call and reused afterwards, so it stays bound
     * to the first view passed in.
     */
    private ObjectAnimator fadeAnimator;

    private String mediaType;  //媒体类型
    private String decodeType; //解码类型
    private Uri videoUri;  //视频播放地址
    private String videoUrl;

    private boolean hardwareDecode = true; //是否使用硬件解码
    /**
     * True only after the user or the STOPPED handler pauses playback; onResume skips resuming the
     * player while it is set.
     */
    private boolean paused = false;
    private VodPlayer mPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(TAG, "onCreate");
        setContentView(R.layout.activity_vod);

        /*
         * 监听拨打电话事件
         */
        PhoneEventDispatcher.getInstance().registerObserver(phoneObserver, true);
        // Order matters. initViewsEnd needs videoUri from initRoom, and setUpPlayer needs
        // the texture view and buffering prompt found in initViewsEnd.
        initRoom();
        initViewsEnd();
        setUpPlayer();
        initViews();
    }

    protected void initRoom() {
        // Throws if the extra is missing, since videoInfo is dereferenced right away.
        videoInfo = (LivePlayParams) getIntent().getSerializableExtra("data");
        roomInfo = videoInfo;
        mediaType = videoInfo.mediaType;
        decodeType = videoInfo.decodeType;
        videoUrl = videoInfo.playUrl;
        videoUri = Uri.parse(videoUrl);
        // Local audio is forced to software decoding whatever decodeType was passed.
        if (mediaType != null) {
            // 本地视频直接软解
            if (mediaType.equals("localaudio")) {
                decodeType = "software";
            }
        }
        // Hardware decoding is chosen only for the exact value "hardware"; null or any other value
        // selects software, overriding the field's default of true.
        if (decodeType != null && decodeType.equals("hardware")) {
            hardwareDecode = true;
        } else {
            hardwareDecode = false;
        }
    }

    /**
     * views
     */
    private void initViewsEnd() {
        if (videoUri != null) {
            List<String> segments = videoUri.getPathSegments();
            // A URI with no path segments logs the literal "null" as its file name.
            String fileName = (segments == null || segments.isEmpty()) ? "null" :
                    segments.get(segments.size() - 1);
            Log.d(TAG, "video file name:" + fileName);
        }
        textureView = (AdvanceSingleTextureView) findViewById(R.id.live_texture);

        findViewById(R.id.render_layout).setOnClickListener(renderClickListener);

        bufferingPrompt = findViewById(R.id.buffering_prompt);

        playPauseButton = (ImageView) findViewById(R.id.media_controller_play_pause);
        playPauseButton.setOnClickListener(playPauseListener);
        // The button starts visible and disappears after the five-second hide delay.
        hideViewWithFade(playPauseButton);

        seekBar = (SeekBar) findViewById(R.id.media_controller_seek_bar);
        seekBar.setOnSeekBarChangeListener(seekBarListener);

        totalTimeView = (TextView) findViewById(R.id.media_controller_time_total);
        totalTimeView.setText(R.string.nim_room_default_time);

        currentTimeView = (TextView) findViewById(R.id.media_controller_time_current);
        currentTimeView.setText(R.string.nim_room_default_time);

        // Starts the progress loop; the message is handled after onCreate returns, by which time
        // setUpPlayer has built mPlayer.
        mProgressHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
    }

    private void setUpPlayer() {
        VideoOptions option = new VideoOptions();
        option.hardwareDecode = hardwareDecode;
        // Long background play is allowed unless a subclass sets backgroundDisabled.
        option.isPlayLongTimeBackground = !backgroundDisabled;
        option.bufferStrategy = VideoBufferStrategy.ANTI_JITTER;
        mPlayer = PlayerManager.buildVodPlayer(this, videoUrl, option);

        // Only launches the service for software decoding with background play enabled; the player
        // is started before its render view is attached.
        startBackgroundService();
        startPlayback();
        // Falls back to the texture view found in initViewsEnd when no surface view is set.
        if (surfaceView != null) {
            mPlayer.setupRenderView(surfaceView, VideoScaleMode.FIT);
        } else {
            mPlayer.setupRenderView(textureView, VideoScaleMode.FIT);
        }
    }

    private void startPlayback() {
        // Shown until onPrepared, onFirstVideoRendered or onBufferingEnd hides it.
        bufferingPrompt.setVisibility(View.VISIBLE);

        mPlayer.registerPlayerObserver(mPlayerObserver, true);
        mPlayer.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");

        // Skipping the resume while the user has paused keeps returning to the activity from
        // restarting a paused video.
        if (mPlayer != null && !paused) {
            mPlayer.onActivityResume(false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");

        // Hands the player to the background service first (software decoding with background play
        // only), then tells the player the activity stopped.
        handOverPlayer();
        if (mPlayer != null) {
            mPlayer.onActivityStop(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen through onCameraClose, which calls finish and so releases the
        // player.
        onCameraClose();
    }

    @Override
    public void finish() {
        // Releasing here and again in onDestroy is harmless: the second call returns early because
        // mPlayer is already null.
        releasePlayer();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        releasePlayer();
        super.onDestroy();

        Log.i(TAG, "onDestroy");
    }

    @Override
    public void onCameraClose() {
        finish();
    }

    @Override
    public boolean shouldJoinRoom() {
        return false;
    }

    /**
     * Tears down in order: stop listening, detach and release the render surface, stop the player,
     * then stop the service and the progress loop. Unregistering the observer first means
     * onStateChanged, which calls into mPlayer, is no longer reached through this observer.
     */
    private void releasePlayer() {
        if (mPlayer == null) {
            return;
        }
        LogUtil.i(TAG, "releasePlayer");
        mPlayer.registerPlayerObserver(mPlayerObserver, false);
        PhoneEventDispatcher.getInstance().registerObserver(phoneObserver, false);
        mPlayer.setupRenderView(null, VideoScaleMode.NONE);
        textureView.releaseSurface();
        textureView = null;
        mPlayer.stop();
        mPlayer = null;
        stopBackgroundService();
        // Clears pending progress updates so the handler does not keep rescheduling itself after
        // the player is gone.
        mProgressHandler.removeCallbacksAndMessages(null);
    }

    private VodPlayerObserver mPlayerObserver = new SimpleVodPlayerObserver() {
        @Override
        public void onPrepared(MediaInfo info) {
            Log.d(TAG, info.toString());
            bufferingPrompt.setVisibility(View.GONE);
        }

        @Override
        public void onError(int errorCode, int errorExtra) {
            bufferingPrompt.setVisibility(View.INVISIBLE);
            // Error code -10001 shows a short toast and leaves at once; every other code shows a
            // non-cancelable dialog whose only button leaves the screen.
            if (errorCode == -10001) {
                ToastUtil.showShortToastTextUncached(VodActivity.this, "视频解析出错,稍后尝试");
                onBackPressed();
            } else {
                new AlertDialog.Builder(VodActivity.this)
                        .setTitle("播放错误")
                        .setMessage("错误码：" + errorCode)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onBackPressed();
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
        }

        @Override
        public void onFirstVideoRendered() {
            bufferingPrompt.setVisibility(View.GONE);
        }

        @Override
        public void onBufferingStart() {
            LogUtil.d(TAG, "缓冲开始...");
            bufferingPrompt.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBufferingEnd() {
            bufferingPrompt.setVisibility(View.GONE);
            LogUtil.d(TAG, "缓冲结束...");
        }

        @Override
        public void onBuffering(int percent) {
            LogUtil.d(TAG, "缓冲中..." + percent + "%");
            // Buffered percent is shifted by 2, matching the same offset updateProgress adds to
            // the playback progress.
            seekBar.setSecondaryProgress(percent + 2);
        }

        @Override
        public void onStateChanged(StateInfo stateInfo) {
            Log.i(TAG, "onStateChanged, cause code:" + stateInfo.getCauseCode() + " state name:" + stateInfo.getState().name());
            // When playback stops (for example at the end of the video), the player is rewound to
            // 0 and paused rather than released, so the play button can start it again, and the
            // progress loop is kicked off again.
            if (stateInfo.getState() == LivePlayer.STATE.STOPPED) {
                seekBar.setProgress(0);
                mPlayer.seekTo(0);
                currentTimeView.setText(R.string.nim_room_default_time);
                playPauseButton.setImageResource(R.drawable.live_media_controller_pause);
                mPlayer.pause();
                paused = true;
                mProgressHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
            }
        }

        @Override
        public void onHttpResponseInfo(int code, String header) {
            Log.i(TAG, "onHttpResponseInfo,code:" + code + " header:" + header);
        }

        @Override
        public void onFirstAudioRendered() {
        }

        @Override
        public void onSeekCompleted() {
            // Progress updates resume one second after a seek finishes; they were suspended in
            // onStartTrackingTouch.
            mProgressHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
        }
    };

    private ReceiverCallback<Integer> phoneObserver = new ReceiverCallback<Integer>() {
        @Override
        public void onReceive(Integer code) {
            // An idle phone restarts playback and a busy phone stops it; any other code is only
            // logged.
            if (code.intValue() == PhoneEventDispatcher.STATE_IDLE) {
                mPlayer.start();
            } else if (code.intValue() == PhoneEventDispatcher.STATE_BUSY) {
                mPlayer.stop();
            } else {
                Log.i(TAG, "localPhoneObserver onEvent " + code);
            }
        }
    };

    private Handler mProgressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Reschedules only for MSG_UPDATE_PROGRESS, so the loop runs until releasePlayer or
            // onStartTrackingTouch removes the pending message.
            if (msg.what != MSG_UPDATE_PROGRESS) {
                return;
            }
            long pos = updateProgress();
            // Aligns the next refresh to the next whole second of playback: at position 12,345 ms
            // the delay is 1000 - 345 = 655 ms.
            sendMessageDelayed(obtainMessage(MSG_UPDATE_PROGRESS), 1000 - (pos % 1000)); //下一秒更新
        }
    };

    /**
     * Returns the current position in milliseconds, or 0 while there is no player, for the
     * handler's scheduling.
     */
    private long updateProgress() {
        if (mPlayer == null) {
            return 0;
        }
        int position = (int) mPlayer.getCurrentPosition();
        int duration = (int) mPlayer.getDuration();
        if (seekBar != null) {
            // Progress is the played percentage plus 2: position 30,000 of duration 120,000 gives
            // 100 * 30000 / 120000 = 25, shown as 27. An unknown or zero duration leaves the bar
            // and total time untouched.
            if (duration > 0) {
                // Multiplying by 100L first does the math in long, avoiding int overflow for long
                // positions.
                long pos = 100L * position / duration;
                seekBar.setProgress((int) pos + 2);
            }
        }
        if (totalTimeView != null && duration > 0) {
            totalTimeView.setText(formatTime(duration));
        }
        if (currentTimeView != null) {
            currentTimeView.setText(formatTime(position));
        }
        return position;
    }

    private static String formatTime(long timeMs) {
        // Rounds to the nearest second: 59,600 ms gives 59.6 + 0.5 = 60.1, truncated to 60,
        // printed "01:00". Hours appear only from one hour on: 3,725,000 ms is 3725 s, printed
        // "01:02:05".
        int totalSeconds = (int) (timeMs / 1000.0 + 0.5);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours == 0) {
            // Locale.US keeps the digits ASCII whatever the device locale.
            return String.format(Locale.US, "%02d:%02d", minutes, seconds);
        } else {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
    }

    private View.OnClickListener renderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping the video shows the play/pause button again; it hides after the delay unless
            // the hide timer is already running.
            playPauseButton.setVisibility(View.VISIBLE);
            hideViewWithFade(playPauseButton);
        }
    };

    private View.OnClickListener playPauseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Toggles on the player's live state rather than the paused flag, then records the
            // choice in paused for onResume.
            if (mPlayer.isPlaying()) {
                playPauseButton.setImageResource(R.drawable.live_media_controller_pause);
                hideViewWithFade(playPauseButton);
                mPlayer.pause();
                paused = true;
            } else {
                playPauseButton.setImageResource(R.drawable.live_media_controller_play);
                hideViewWithFade(playPauseButton);
                mPlayer.start();
                paused = false;
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Log.d(TAG, "SeekBar onProgressChanged i:" + progress + ", b:" + fromUser);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Suspends the progress loop so periodic updates don't move the thumb while the user
            // drags it; onSeekCompleted restarts it.
            mProgressHandler.removeMessages(MSG_UPDATE_PROGRESS);
            Log.d(TAG, "SeekBar onStartTrackingTouch");
            // Dragging while paused also resumes playback and clears the paused flag.
            if (!mPlayer.isPlaying()) {
                mPlayer.start();
                playPauseButton.setImageResource(R.drawable.live_media_controller_play);
                paused = false;
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Turns the bar's percentage (shown 2 above the playback percentage) back into
            // milliseconds, multiplying before dividing to keep precision. E.g. duration 200,000 ms
            // at progress 42 seeks to 80,000 ms.
            long seekPos = mPlayer.getDuration() * Math.max(0, seekBar.getProgress() - 2) / 100;
            mPlayer.seekTo(seekPos);
            Log.d(TAG, "SeekBar onStopTrackingTouch:" + seekPos + ",duration:" + mPlayer.getDuration() + ", seek bar progress:" + seekBar.getProgress());
        }
    };

    private void startBackgroundService() {
        // This and the next three helpers act only with software decoding and background play
        // enabled; otherwise they return early.
        if (hardwareDecode) {
            return;
        }
        if (backgroundDisabled) {
            return;
        }
        PlayerService.launch(this);
    }

    private void stopBackgroundService() {
        if (hardwareDecode) {
            return;
        }
        if (backgroundDisabled) {
            return;
        }

        PlayerService.shutdown(this);
        // Also drops this activity's reference to the player once the service is shut down.
        this.mPlayer = null;
    }

    private void handOverPlayer() {
        if (hardwareDecode) {
            return;
        }
        if (backgroundDisabled) {
            return;
        }

        PlayerService.setPlayer(mPlayer);
    }

    private void clearServicePlayer() {
        if (hardwareDecode) {
            return;
        }
        if (backgroundDisabled) {
            return;
        }

        PlayerService.setPlayer(null);
    }

    private void hideViewWithFade(final View view) {
        if (view == null) {
            return;
        }
        if (fadeAnimator == null) {
            // Animates alpha from 1.0 to 1.0, so nothing visibly fades: it serves as a five-second
            // timer whose end hides the view.
            fadeAnimator = ObjectAnimator.ofFloat(view, "alpha",
                    new float[]{1.0F, 1.0F}).setDuration(5000L);
        }
        // A call while the timer is running does not restart it, so the view hides when the
        // earlier timer ends.
        if (!fadeAnimator.isRunning()) {
            // Drops the previous end listener so only one hide action is attached per run.
            fadeAnimator.removeAllListeners();
            fadeAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The view is set to GONE, so it takes no layout space; renderClickListener
                    // makes it visible again.
                    if (view.getVisibility() != View.GONE) {
                        view.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            fadeAnimator.start();
        }
    }

}
