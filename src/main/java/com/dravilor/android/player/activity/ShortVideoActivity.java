/*
 * Plays short videos like VodActivity, but with background playback turned off.
 */
package com.dravilor.android.player.activity;

/**
 * 短视频播放：与点播相同，但不在后台继续播放
 */
public class ShortVideoActivity extends VodActivity {
    {
        backgroundDisabled = true;
    }
}
