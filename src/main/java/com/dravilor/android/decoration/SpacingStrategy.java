/*
 * Base for the per-layout spacing strategies: it holds the two spacings and an optional solid
 * divider drawable that subclasses paint into the gaps.
 */
package com.dravilor.android.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class SpacingStrategy {
    protected Drawable divider;
    protected int horizontalSpacing, verticalSpacing;

    public SpacingStrategy(int hSpacing, int vSpacing, int dividerColor) {
        horizontalSpacing = hSpacing;
        verticalSpacing = vSpacing;
        // A color of 0 leaves divider null, and the drawing subclasses return early when it is
        // null.
        if (dividerColor != 0) {
            this.divider = new ColorDrawable(dividerColor);
        }
    }

    /**
     * Package-private, so only classes in this package implement or call these.
     */
    abstract void draw(Canvas c, RecyclerView parent, RecyclerView.State state);

    abstract void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state);

}
