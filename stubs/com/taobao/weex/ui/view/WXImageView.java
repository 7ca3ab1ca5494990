// Stand-in for the Weex SDK: the image view of image components (with its corner radii).
package com.taobao.weex.ui.view;

import android.content.Context;
import android.widget.ImageView;

public class WXImageView extends ImageView {
    private float[] borderRadius;

    public WXImageView(Context context) {
        super(context);
    }

    public void setBorderRadius(float[] borderRadius) {
        this.borderRadius = borderRadius;
    }
}
