/*
 * Extends the JzvdStd player with a mute toggle, a custom time format, a fullscreen-only title and
 * its own tiny floating window. A static isMuted flag is shared by every instance, and setMute
 * pushes it to JZMediaManager's media interface when a video starts, goes fullscreen or returns to
 * this player. startWindowTiny moves playback into a new instance added to the activity's content
 * view, gated by a back-tap flag and a stored preference. clearFloatScreen later removes the
 * fullscreen and tiny players and clears the JzvdMgr second floor. One static listener receives
 * mute and tiny-back taps from all players.
 */
package com.dravilor;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUserAction;
import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;
import cn.jzvd.JzvdStd;

import com.dravilor.common.base.GlobalHolder;
import com.dravilor.mobile.widget.R;

import java.util.Formatter;
import java.util.Locale;
import java.util.Random;

public class JZVideoPlayerStandardFresco extends JzvdStd {

    private static final String SHOW_TINY_WINDOW_KEY = "showVideoTinyWindow";

    /**
     * Static, so one mute state is shared by every player, including the tiny window created in
     * startWindowTiny, which copies it through setMute(isMuted).
     */
    public static boolean isMuted;

    private ImageView muteButton;

    /**
     * Layout of the tiny window for this player; null selects the default 400 by 225 bottom-end
     * placement in startWindowTiny.
     */
    private FrameLayout.LayoutParams tinyWindowParams;

    /**
     * A single static listener serves all players; null means taps are not reported.
     */
    private static GlobalBtnClickListener globalBtnListener;

    private static boolean backTinyClicked;

    public JZVideoPlayerStandardFresco(Context context) {
        super(context);
    }

    public JZVideoPlayerStandardFresco(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        muteButton = (ImageView) findViewById(R.id.mute);
        muteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != globalBtnListener) {
                    globalBtnListener.onMuteClicked(JZVideoPlayerStandardFresco.this);
                }
                // The listener is told about every tap, but the mute flag only toggles when
                // JZMediaManager.instance().jzMediaInterface exists.
                if (JZMediaManager.instance() != null && JZMediaManager.instance().jzMediaInterface != null) {
                    setMute(!isMuted);
                }
            }
        });
    }

    @Override
    public void setUp(JZDataSource jzDataSource, int screen) {
        super.setUp(jzDataSource, screen);
        boolean isFullScreen = screen == SCREEN_WINDOW_FULLSCREEN;
        // The title is visible only when the screen is SCREEN_WINDOW_FULLSCREEN.
        titleTextView.setVisibility(isFullScreen ? TextView.VISIBLE : TextView.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_standard_fresco;
    }

    /**
     * Stores the flag first, then sets both volume channels to 0 or 1. Any exception from the
     * media interface, such as a missing jzMediaInterface, is printed, and the icon below is still
     * updated to match isMuted. muteButton must already be set by init.
     */
    public void setMute(boolean mute) {
        isMuted = mute;
        try {
            if (!isMuted) {
                JZMediaManager.instance().jzMediaInterface.setVolume(1.0F, 1.0F);
            } else {
                JZMediaManager.instance().jzMediaInterface.setVolume(0.0F, 0.0F);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isMuted) {
            muteButton.setImageResource(R.drawable.mute_true);
        } else {
            muteButton.setImageResource(R.drawable.mute_false);
        }
    }

    @Override
    public void startVideo() {
        super.startVideo();

        // Applies the shared flag to the media just started, so the volume matches the mute icon.
        setMute(isMuted);

        // setVideoImageDisplayType is static, so this choice holds for every player until another
        // call changes it.
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            Jzvd.setVideoImageDisplayType(VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER);
            titleTextView.setVisibility(VISIBLE);
        } else {
            Jzvd.setVideoImageDisplayType(VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT);
            titleTextView.setVisibility(GONE);
        }
    }

    @Override
    public void startWindowFullscreen() {
        super.startWindowFullscreen();

        // Going fullscreen always unmutes, and because isMuted is static this clears the mute
        // state for all players.
        setMute(false);

        Jzvd.setVideoImageDisplayType(VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER);

        if (titleTextView != null) {
            titleTextView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps on back_tiny are reported before super.onClick handles the same view, so the
        // listener runs first.
        if (v.getId() == R.id.back_tiny) {
            // This flag is static and is never cleared, so after one tap startWindowTiny() stops
            // opening tiny windows for the rest of the process.
            backTinyClicked = true;
            if (null != globalBtnListener) {
                globalBtnListener.onTinyBackClicked(this);
            }
        }

        super.onClick(v);
    }

    @Override
    public void playOnThisJzvd() {
        super.playOnThisJzvd();

        // Playback has returned to this inline player, so it gets the fill-parent display type and
        // hidden title of the non-fullscreen case in startVideo, plus the shared mute state.
        Jzvd.setVideoImageDisplayType(VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT);
        if (titleTextView != null) {
            titleTextView.setVisibility(GONE);
        }

        setMute(isMuted);
    }

    @Override
    public void onProgress(int secProgress, long currentTimeInt, long totalTimeInt) {
        super.onProgress(secProgress, currentTimeInt, totalTimeInt);
        // A current time of 0 leaves the current-time label unchanged, while the total label is
        // always rewritten.
        if (currentTimeInt != 0) {
            currentTimeTextView.setText(formatTime(currentTimeInt));
        }
        totalTimeTextView.setText(formatTime(totalTimeInt));
    }

    /**
     * Formats milliseconds with prime marks, adding an hours field only when hours > 0. For
     * example, 65,000 gives 1 min and 5 s, so "01′05″", and 3,725,000 gives 3725 s, so "1′02′05″".
     * Values of 0 or less, or of a full day (86,400,000) or more, give "00′00".
     */
    public static String formatTime(long time) {
        if (time <= 0 || time >= 24 * 60 * 60 * 1000) {
            return "00′00";
        }
        long totalSeconds = time / 1000;
        int seconds = (int) (totalSeconds % 60);
        int minutes = (int) ((totalSeconds / 60) % 60);
        int hours = (int) (totalSeconds / 3600);
        StringBuilder stringBuilder = new StringBuilder();
        Formatter formatter = new Formatter(stringBuilder, Locale.getDefault());
        return (hours > 0 ? formatter.format("%d′%02d′%02d″", hours, minutes, seconds) :
                formatter.format("%02d′%02d″", minutes, seconds)).toString();
    }

    /**
     * 当前播放器处于小窗口且播放的正是 view 中播放器的视频时，调用 Jzvd.goOnPlayOnPause()
     *
     * @param view
     */
    public static void pauseIfPlaying(View view) {
        // This acts only when JzvdMgr.getCurrentJzvd() has currentScreen equal to SCREEN_WINDOW_TINY and
        // the player found in view has a jzDataSource that contains JZMediaManager.getCurrentUrl().
        if (null != JzvdMgr.getCurrentJzvd() && JzvdMgr.getCurrentJzvd().currentScreen == SCREEN_WINDOW_TINY) {
            Jzvd videoPlayer = findVideoPlayer(view);
            if (null != videoPlayer && videoPlayer.jzDataSource != null && videoPlayer.jzDataSource.containsTheUrl(JZMediaManager.getCurrentUrl())) {
                Jzvd.goOnPlayOnPause();
            }
        }
    }

    /**
     * 从 view 查找 JZVideoPlayer
     */
    private static Jzvd findVideoPlayer(View view) {
        // Depth-first search that checks the view itself before its children, in child order, and
        // returns the first Jzvd found, or null if the subtree has none. For a group holding a
        // TextView and then a FrameLayout that wraps a player, it returns that player.
        if (view instanceof Jzvd) {
            return (Jzvd) view;
        }

        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            int count = vg.getChildCount();
            for (int i = 0; i < count; i++) {
                Jzvd player = findVideoPlayer(vg.getChildAt(i));
                if (player != null) {
                    return player;
                }
            }
        }

        return null;
    }

    @Override
    public void startWindowTiny() {

        // These checks come before onEvent, so a skipped tiny window changes nothing.
        if (backTinyClicked) {
            return;
        }

        // The stored preference is decided on first use; see getShowVideoTinyWindow.
        if (!getShowVideoTinyWindow()) {
            return;
        }

        Log.i("JiaoZiVideoPlayer", "startWindowTiny  [" + this.hashCode() + "] ");
        onEvent(JZUserAction.ON_ENTER_TINYSCREEN);
        // For the NORMAL, ERROR and AUTO_COMPLETE states the method stops after onEvent without building a window.
        if (currentState == CURRENT_STATE_NORMAL || currentState == CURRENT_STATE_ERROR || currentState == CURRENT_STATE_AUTO_COMPLETE) {
            return;
        }
        // The tiny window is added to the activity's content root so it floats over the page
        // layout.
        ViewGroup vg = (ViewGroup) JZUtils.scanForActivity(getContext()).findViewById(Window.ID_ANDROID_CONTENT);

        //防止小窗口重复添加的问题
        View oldVideo = vg.findViewById(cn.jzvd.R.id.jz_tiny_id);
        if (null != oldVideo) {
            vg.removeView(oldVideo);
        }

        // A view can have only one parent, so the texture view is detached from its container first.
        textureViewContainer.removeView(JZMediaManager.textureView);

        try {
            JZVideoPlayerStandardFresco jzVideo = new JZVideoPlayerStandardFresco(getContext());

            // jz_tiny_id is the id that the duplicate check above and clearFloatScreen use to find
            // this view.
            jzVideo.setId(cn.jzvd.R.id.jz_tiny_id);

            // 未自定义时使用右下角的默认布局参数
            FrameLayout.LayoutParams params = tinyWindowParams;
            if (null == params) {
                // Sizes are in pixels; 400 by 225 is a 16:9 box at the bottom-end corner.
                params = new FrameLayout.LayoutParams(400, 225);
                params.gravity = Gravity.END | Gravity.BOTTOM;
            }

            // 将小窗口添加到 content 中
            vg.addView(jzVideo, params);

            // The new player takes the data source, screen and state before addTextureView() runs.
            jzVideo.setUp(jzDataSource, SCREEN_WINDOW_TINY);
            jzVideo.setState(currentState);

            // Attaches JZMediaManager.textureView, detached from this player above, to the new
            // tiny player.
            jzVideo.addTextureView();

            jzVideo.setMute(isMuted);

            // Registers the tiny player with JzvdMgr; clearFloatScreen sets this back to null.
            JzvdMgr.setSecondFloor(jzVideo);

            // This player returns to its normal state, since the tiny player now holds the
            // playback state.
            onStateNormal();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearFloatScreen() {
        // Restores the normal orientation and the action bar before the floating players are
        // removed.
        JZUtils.setRequestedOrientation(getContext(), NORMAL_ORIENTATION);
        showSupportActionBar(getContext());
        final ViewGroup vg = (ViewGroup) JZUtils.scanForActivity(getContext()).findViewById(Window.ID_ANDROID_CONTENT);
        // Both lookups use the fixed ids, so each may be null when that window is not showing.
        final Jzvd fullJzvd = (Jzvd) vg.findViewById(cn.jzvd.R.id.jz_fullscreen_id);
        final Jzvd tinyJzvd = (Jzvd) vg.findViewById(cn.jzvd.R.id.jz_tiny_id);
        if (fullJzvd != null) {
            vg.removeView(fullJzvd);
            if (fullJzvd.textureViewContainer != null) {
                fullJzvd.textureViewContainer.removeView(JZMediaManager.textureView);
            }
        }
        if (tinyJzvd != null) {
            // 小窗口延后移除
            this.post(new Runnable() {
                @Override
                public void run() {
                    // The texture view is detached at once, while the tiny view itself is removed on a
                    // later pass of the message loop.
                    vg.removeView(tinyJzvd);
                }
            });

            if (tinyJzvd.textureViewContainer != null) {
                tinyJzvd.textureViewContainer.removeView(JZMediaManager.textureView);
            }
        }
        // This runs after both windows are handled, so JzvdMgr no longer refers to a removed player.
        JzvdMgr.setSecondFloor(null);
    }

    /**
     * 自定义小窗口布局参数
     *
     * @param params
     */
    public void setTinyWindowLayoutParams(FrameLayout.LayoutParams params) {
        // Takes effect on the next startWindowTiny call of this same instance; the tiny player
        // created there does not receive it.
        tinyWindowParams = params;
    }

    public FrameLayout.LayoutParams getTinyWindowLayoutParams() {
        return tinyWindowParams;
    }

    /**
     * 设置全局按钮点击回调
     *
     * @param listener
     */
    public static void setGlobalBtnClickListener(GlobalBtnClickListener listener) {
        globalBtnListener = listener;
    }


    public interface GlobalBtnClickListener {

        void onTinyBackClicked(JZVideoPlayerStandardFresco player);

        void onMuteClicked(JZVideoPlayerStandardFresco player);

    }

    /**
     * On the first call, when the key is absent, draws a number from 0 to 99 seeded with the
     * current time and stores true only if it is below 10. For example, 7 stores true and 42
     * stores false. Every later call returns the stored value until setShowVideoTinyWindow
     * replaces it.
     */
    public static boolean getShowVideoTinyWindow() {
        SharedPreferences preferences = getSharedPreferences();
        if (!preferences.contains(SHOW_TINY_WINDOW_KEY)) {
            Random random = new Random(System.currentTimeMillis());
            int randomValue = random.nextInt(100);
            boolean showVideoTinyWindow = randomValue < 10;
            preferences.edit().putBoolean(SHOW_TINY_WINDOW_KEY, showVideoTinyWindow).apply();
            return showVideoTinyWindow;
        } else {
            return preferences.getBoolean(SHOW_TINY_WINDOW_KEY, false);
        }
    }

    public static void setShowVideoTinyWindow(boolean value) {
        SharedPreferences preferences = getSharedPreferences();
        preferences.edit().putBoolean(SHOW_TINY_WINDOW_KEY, value).apply();
    }

    public static SharedPreferences getSharedPreferences() {
        // Reads the "videoSetting" private preferences through the Context held by GlobalHolder's
        // settings.
        Context context = GlobalHolder.getInstance().getSettings().getContext();
        return context.getSharedPreferences("videoSetting", Context.MODE_PRIVATE);
    }

}
