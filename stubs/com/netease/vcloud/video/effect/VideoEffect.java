// Stand-in for the NetEase live capture SDK (not rebuilt): no camera or encoder, only the push state.
package com.netease.vcloud.video.effect;

public class VideoEffect {
    public enum FilterType {
        none, clean, fairytale, nature, healthy, tender, whiten
    }
}
