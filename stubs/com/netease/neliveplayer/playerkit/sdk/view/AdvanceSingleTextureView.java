// Stand-in for the NetEase live/VOD player SDK (not rebuilt): keeps player state, decodes and renders nothing.
package com.netease.neliveplayer.playerkit.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class AdvanceSingleTextureView extends TextureView {
    public AdvanceSingleTextureView(Context context) { super(context); }

    public AdvanceSingleTextureView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void releaseSurface() {
        if (getSurfaceTexture() != null) {
            getSurfaceTexture().release();
        }
    }
}
