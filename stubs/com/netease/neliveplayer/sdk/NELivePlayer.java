// Stand-in for the NetEase live/VOD player SDK (not rebuilt): keeps player state, decodes and renders nothing.
package com.netease.neliveplayer.sdk;

public class NELivePlayer {
    /** Nothing is loaded dynamically in the stand-in. */
    public static boolean isDynamicLoadReady() {
        return true;
    }
}
