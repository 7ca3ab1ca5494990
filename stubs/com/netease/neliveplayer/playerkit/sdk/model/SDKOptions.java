// Stand-in for the NetEase live/VOD player SDK (not rebuilt): keeps player state, decodes and renders nothing.
package com.netease.neliveplayer.playerkit.sdk.model;

public class SDKOptions {
    public DynamicLoadingConfig dynamicLoadingConfig;

    public static class DynamicLoadingConfig {
        public boolean isDynamicLoading;
    }
}
