/*
 * Serializable bag of push-stream settings on top of BaseLiveParams. Its public fields default to
 * an audio-video RTMP stream at super-high quality with the clean filter. The camera, mic, beauty
 * and preview start on; mute, flash and mirroring start off, and pushAddress starts null.
 */
package com.dravilor.android;

import com.netease.LSMediaCapture.lsMediaCapture;
import com.netease.vcloud.video.effect.VideoEffect;

import java.io.Serializable;

public class LiveStreamConfig extends BaseLiveParams implements Serializable {

    public String pushAddress = null;            // 推流地址
    public String roomTitle;
    public lsMediaCapture.StreamType streamType = lsMediaCapture.StreamType.AV;
    public lsMediaCapture.FormatType formatType = lsMediaCapture.FormatType.RTMP;
    public lsMediaCapture.VideoQuality videoQuality = lsMediaCapture.VideoQuality.SUPER_HIGH; // 视频质量
    public boolean muted = false;                       // 是否静音
    public boolean cameraEnabled = true;                // 开启关闭摄像头
    public VideoEffect.FilterType filterType = VideoEffect.FilterType.clean;   // 滤镜
    public boolean micEnabled = true;                   // 麦克风是否打开
    public boolean flashEnabled = false;
    public boolean beautyEnabled = true;
    public int bitrateLevel = 1;
    public boolean mirrored = false;                    // 镜像设置
    public boolean previewEnabled = true;               // 预览设置
}
