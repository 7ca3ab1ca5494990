/*
 * Extends the video player to record three things: when playback first reported progress, the
 * furthest position reached, and when playback completed. reportPlayRecord saves them as a play
 * record on request. onProgress sets the start time on its first call and raises the maximum, the
 * completion callbacks set the end time, and reportPlayRecord reads all three.
 */
package com.dravilor.android.story;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.dravilor.JZVideoPlayerStandardFresco;
import com.dravilor.android.router.base.BFragmentActivity;
import com.dravilor.android.router.state.RouteStateManager;
import com.dravilor.mobile.callback.UserSession;

public class JZVideoPlayerStandardFrescoAndTime extends JZVideoPlayerStandardFresco {
    //视频开始开始真正播放的时间
    private long playStartTime = 0;
    //结束时间
    private long playEndTime = 0;
    //记录播放最大时间
    private long maxProgressMillis = 0;

    public JZVideoPlayerStandardFrescoAndTime(Context context) {
        super(context);
    }

    public JZVideoPlayerStandardFrescoAndTime(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 播放进度的回调  同时用来记录最大播放进度
     *
     * @param progressMillis  当前已播放的时长 单位:毫秒
     * @param durationMillis  视频总时长 单位:毫秒
     */

    @Override
    public void onProgress(int secProgress, long progressMillis, long durationMillis) {
        super.onProgress(secProgress, progressMillis, durationMillis);
        //记录最大播放时间
        if (maxProgressMillis < progressMillis) {
            // Keeps the highest position seen, so seeking back never lowers it.
            maxProgressMillis = progressMillis;
        }
        // Only the first progress callback sets the wall-clock start; zero means playback has not
        // started.
        if (playStartTime == 0) {
            playStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        // This and onCompletion() both overwrite the end time, so the later call wins.
        playEndTime = System.currentTimeMillis();
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        playEndTime = System.currentTimeMillis();
    }

    /**
     * 记录播放日志
     * uuid 开始播放时间 退出播放时间 播放最大时长(秒) 项目id
     */
    public void reportPlayRecord(String projectId) {
        // Nothing is saved unless there is a user id, a project id, a start time and a nonzero
        // furthest position. If neither completion callback ran, the end time is still 0 and is
        // sent as "0".
        String myUuid = UserSession.getUid();
        if (TextUtils.isEmpty(myUuid)) {
            return;
        }
        if (TextUtils.isEmpty(projectId)) {
            return;
        }
        if (playStartTime == 0) {
            return;
        }
        if (maxProgressMillis == 0) {
            return;
        }
        // Whole seconds, truncated: 12999 ms becomes 12.
        long maxtime = maxProgressMillis / 1000;
        //保存视频的播放记录
        if (getContext() instanceof BFragmentActivity) {
            BFragmentActivity activity = (BFragmentActivity) getContext();
            RouteStateManager.getInstance().savePlayRecord(activity, "1",
                    myUuid, "" + playStartTime, "" + playEndTime, "" + maxtime, projectId
            );
        }
    }
}
