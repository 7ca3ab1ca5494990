// Stand-in for the NetEase live/VOD player SDK (not rebuilt): keeps player state, decodes and renders nothing.
package com.netease.neliveplayer.playerkit.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class AdvanceSurfaceView extends SurfaceView {
    public AdvanceSurfaceView(Context context) { super(context); }

    public AdvanceSurfaceView(Context context, AttributeSet attrs) { super(context, attrs); }
}
