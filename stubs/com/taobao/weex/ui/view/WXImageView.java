// Stand-in for the Weex SDK: the image view of image components, with its corner radii (the app
// reads the field borderRadius; with no renderer none are set).
package com.taobao.weex.ui.view;

import android.content.Context;
import android.widget.ImageView;

public class WXImageView extends ImageView {
    private float[] borderRadius;

    public WXImageView(Context context) {
        super(context);
    }
}
