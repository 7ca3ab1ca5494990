/*
 * Draws a divider drawable between RecyclerView items: a horizontal line under each child in
 * VERTICAL mode, or a vertical line to the right of each child in HORIZONTAL mode. The constructor
 * loads the theme's list divider, and setDivider can replace it. getItemOffsets reserves the
 * divider's intrinsic height or width next to every item. onDraw paints into that reserved strip,
 * using each child's decorated bounds plus its translation. Each padding setter checks the current
 * orientation, so it only takes effect when the matching orientation is already set.
 */
package com.dravilor.android.neteaseim.business.session.dravilor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dravilor.common.util.AppUtils;

public class RecyclerDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Single-attribute array, so obtainStyledAttributes returns the theme's listDivider at index
     * 0.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private boolean drawFirstDivider;
    /**
     * When false, the draw loops stop one child short, so the last attached child gets no divider
     * line; the default is false.
     */
    private boolean drawLastDivider;

    private Drawable divider;

    private int orientation;
    /**
     * Insets in pixels, set through the padding setters. verticalLeft and verticalRight shorten a
     * VERTICAL divider at both ends; horizontalTop and horizontalBottom shorten a HORIZONTAL
     * divider.
     */
    private int verticalLeft;
    private int verticalRight;
    private int horizontalTop;
    private int horizontalBottom;

    private Context context;

    /**
     * Scratch rect refilled for each child by getDecoratedBoundsWithMargins, so drawing allocates
     * no new Rect per child.
     */
    private final Rect mBounds = new Rect();


    public RecyclerDividerDecoration(Context context, int orientation) {
        this.context = context;

        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        // The divider is read before recycle() hands the TypedArray back; reading after recycle is
        // not allowed.
        divider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
    }


    public void setOrientation(int orientation) {
        // Only 0 and 1 pass, so onDraw's else branch can only ever mean HORIZONTAL.
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException(
                    "Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        this.orientation = orientation;
    }

    public void setDivider(@NonNull Drawable drawable) {
        // @NonNull is only a lint hint; this runtime check is what actually rejects null.
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        divider = drawable;
    }

    public void setVerticalPadding(int left, int right) {
        // Ignored unless the orientation is already VERTICAL, so construct with VERTICAL or call
        // setOrientation first; the values pass through AppUtils.dip2px before being stored.
        if (orientation == VERTICAL) {
            this.verticalLeft = AppUtils.dip2px(context, left);
            this.verticalRight = AppUtils.dip2px(context, right);
        }
    }

    public void setHorizontalPadding(int top, int bottom) {
        if (orientation == HORIZONTAL) {
            this.horizontalTop = AppUtils.dip2px(context, top);
            this.horizontalBottom = AppUtils.dip2px(context, bottom);
        }
    }


    public void setDrawLastDivider(boolean draw) {
        this.drawLastDivider = draw;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Without a layout manager nothing is laid out, so there are no children to decorate.
        if (parent.getLayoutManager() == null) {
            return;
        }
        if (orientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }

    }

    @SuppressLint("NewApi")
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        // The save/restore pair keeps the clipRect below local to this pass, so later drawing on
        // the canvas is not clipped.
        canvas.save();
        final int left;
        final int right;

        // With clipToPadding on, dividers span only the content area and are clipped there, so
        // items scrolled under the padding show no divider; otherwise dividers run the full width.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        final int childCount = parent.getChildCount();
        // For example, with 5 attached children and drawLastDivider false, lines are drawn under
        // children 0 to 3 only; children are attached views, so "last" means the last one on
        // screen.
        int endIndex = drawLastDivider ? childCount : childCount - 1;
        for (int i = 0; i < endIndex; i++) {
            final View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            // The decorated bottom already includes the gap reserved by getItemOffsets; adding
            // translationY keeps the line attached to its item while the item animates.
            final int bottom = mBounds.bottom + Math.round(ViewCompat.getTranslationY(child));
            final int top = bottom - divider.getIntrinsicHeight();
            // The line fills exactly the intrinsic-height strip that getItemOffsets reserved,
            // inset left and right by the vertical padding.
            divider.setBounds(left + verticalLeft, top, right - verticalRight, bottom);
            divider.draw(canvas);
        }
        canvas.restore();
    }


    @SuppressLint("NewApi")
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        canvas.save();
        final int top;
        final int bottom;
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            canvas.clipRect(parent.getPaddingLeft(), top,
                    parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }

        final int childCount = parent.getChildCount();
        int endIndex = drawLastDivider ? childCount : childCount - 1;
        for (int i = 0; i < endIndex; i++) {
            final View child = parent.getChildAt(i);
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, mBounds);
            // Mirror of drawVertical: the line ends at the decorated right edge, shifted by
            // translationX, and fills the strip reserved to the right of the item.
            final int right = mBounds.right + Math.round(ViewCompat.getTranslationX(child));
            final int left = right - divider.getIntrinsicWidth();
            divider.setBounds(left, top + horizontalTop, right, bottom - horizontalBottom);
            divider.draw(canvas);
        }
        canvas.restore();
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Space is reserved after every item, the last one included, even when drawLastDivider is
        // false; in that case the last item keeps an empty gap instead of a line.
        if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
