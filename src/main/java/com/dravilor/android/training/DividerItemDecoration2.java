/*
 * Reserves a strip after each RecyclerView child and paints a divider drawable into it, for
 * vertical or horizontal lists. The constructor takes the theme's listDivider drawable and
 * validates the orientation. getItemOffsets adds space below each item (vertical) or to its right
 * (horizontal), the size of the drawable's intrinsic height or width. onDraw then paints the
 * drawable into that strip, following each child's translation. Inset setters convert their
 * arguments with the stored context and are ignored unless the orientation already matches, so set
 * the orientation first.
 */
package com.dravilor.android.training;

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
import android.widget.LinearLayout;

import com.dravilor.common.util.AppUtils;

/**
 * 分隔线效果的RecyclerView的ItemDecoration
 *
 */
public class DividerItemDecoration2 extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    /**
     * Single-attribute lookup; the constructor reads the drawable at index 0.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;
    private int orientation;
    /**
     * Scratch rectangle reused for every child on every draw pass, so drawing allocates no new
     * Rect.
     */
    private final Rect childBounds = new Rect();

    /**
     * Insets are held in converted pixel units. Top and bottom apply only to horizontal dividers;
     * left and right apply only to vertical ones.
     */
    private int bottomInset;
    private int topInset;
    private int leftInset;
    private int rightInset;
    private boolean drawFirstDivider;
    /**
     * Defaults to false, so the last laid-out child gets no painted divider, though getItemOffsets
     * still reserves its space.
     */
    private boolean drawLastDivider;
    private Context context;

    /**
     * Default divider will be used
     */
    public DividerItemDecoration2(Context context, int orientation) {
        this.context = context;
        // The TypedArray must be recycled after the drawable is read, as the next lines do.
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();

        // Goes through the setter so the constructor throws on an invalid orientation just as
        // later calls do.
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        this.orientation = orientation;
    }

    /**
     * Sets the {@link Drawable} for this divider.
     *
     * @param drawable Drawable that should be used as a divider.
     */
    public void setDivider(@NonNull Drawable drawable) {
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        divider = drawable;
    }

    /**
     * Arguments are passed through AppUtils.dip2px before storing. The call is silently ignored
     * unless orientation is already VERTICAL.
     */
    public void setVerticalInsets(int leftInset, int rightInset) {
        if (orientation != VERTICAL) {
            return;
        }
        this.leftInset = AppUtils.dip2px(context, leftInset);
        this.rightInset = AppUtils.dip2px(context, rightInset);
    }

    /**
     * The horizontal counterpart: it is ignored unless orientation is already HORIZONTAL.
     */
    public void setHorizontalInsets(int topInset, int bottomInset) {
        if (orientation != HORIZONTAL) {
            return;
        }
        this.topInset = AppUtils.dip2px(context, topInset);
        this.bottomInset = AppUtils.dip2px(context, bottomInset);
    }

    public void setDrawLastDivider(boolean drawLastDivider) {
        this.drawLastDivider = drawLastDivider;
    }

    @Override public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Without a layout manager, nothing is drawn.
        if (parent.getLayoutManager() == null) {
            return;
        }
        if (orientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    @SuppressLint("NewApi") private void drawVertical(Canvas canvas, RecyclerView parent) {

        // The save and restore pair keeps the clip below from affecting later drawing on the same
        // canvas.
        canvas.save();
        int left;
        int right;

        // With clipToPadding, dividers span only the content width and are clipped to the padded
        // box. Otherwise they span the full view width.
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
        // With 5 children and drawLastDivider false, i runs 0..3, giving four dividers.
        int endIdx = drawLastDivider ? childCount : childCount - 1;

        for (int i = 0; i < endIdx; i++) {
            final View child = parent.getChildAt(i);
            // The decorated bounds include the offset from getItemOffsets, so their bottom edge is
            // the bottom of the reserved divider strip.
            parent.getDecoratedBoundsWithMargins(child, childBounds);
            final int bottom = childBounds.bottom + Math.round(ViewCompat.getTranslationY(child));
            // Example: bounds bottom 200, translationY 0, intrinsic height 2 gives a divider from
            // 198 to 200, exactly the reserved strip.
            final int top = bottom - divider.getIntrinsicHeight();
            divider.setBounds(left + leftInset, top, right - rightInset, bottom);
            divider.draw(canvas);
        }
        canvas.restore();
    }

    @SuppressLint("NewApi") private void drawHorizontal(Canvas canvas, RecyclerView parent) {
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
        int endIdx = drawLastDivider ? childCount : childCount - 1;

        for (int i = 0; i < endIdx; i++) {
            final View child = parent.getChildAt(i);
            // This path asks the layout manager for the decorated bounds, where the vertical path
            // asks the RecyclerView.
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, childBounds);
            final int right = childBounds.right + Math.round(ViewCompat.getTranslationX(child));
            // Mirrors the vertical case along X. The divider fills the right-hand strip of width
            // getIntrinsicWidth, moved with translationX.
            final int left = right - divider.getIntrinsicWidth();
            divider.setBounds(left, top + topInset, right, bottom - bottomInset);
            divider.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The offset is applied to every item, including the last, whatever drawLastDivider says.
        if(orientation == VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        }else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

}
