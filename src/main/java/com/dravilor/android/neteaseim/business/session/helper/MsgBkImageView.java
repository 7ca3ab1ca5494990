/*
 * An ImageView fixed to center crop that draws the picture shifted so its top edge shows instead
 * of its middle. The constructors set the scale type once, and setScaleType is overridden to
 * ignore any later change.
 */
package com.dravilor.android.neteaseim.business.session.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 自定义消息背景view
 * 只适用于居中裁剪，其他设置无效
 */
public class MsgBkImageView extends AppCompatImageView {

    public MsgBkImageView(final Context c) {
        super(c);
        initView();
    }

    public MsgBkImageView(final Context c,final AttributeSet attrs) {
        super(c, attrs);
        initView();
    }

    public MsgBkImageView(final Context c,final AttributeSet attrs,final int defStyle) {
        super(c, attrs, defStyle);
        initView();
    }

    private final void initView() {
        // The call goes through super because this class's own setScaleType does nothing.
        super.setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    public final void setScaleType(final ScaleType scaleType) {
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        final Drawable drawable = getDrawable();
        if (drawable == null) {
            super.onDraw(canvas);
            return;
        }
        final int contentWidth = drawable.getBounds().width();
        final int contentHeight = drawable.getBounds().height();
        final int viewWidth = getWidth() - this.getPaddingLeft() - this.getPaddingRight();
        final int viewHeight = getHeight() - this.getPaddingTop() - this.getPaddingBottom();
        float moveHeight = 0f;
        // If the content is relatively wider than the view, the crop is on the sides and there is
        // no vertical shift. Otherwise the content is scaled to the view's width and the overflow
        // is split in half.
        if ((contentWidth * viewHeight) > (viewWidth * contentHeight)) {
        } else {
            final float ratio = (float) viewWidth / (float) contentWidth;
            moveHeight = (viewHeight - (contentHeight * ratio)) * 0.5f;
        }
        // For example, a 100x100 view showing 100x200 content gives a ratio of 1 and moveHeight
        // (100-200)*0.5 = -50. Adding 0.5 and casting gives -49, since the cast cuts toward zero.
        // The translate then moves the drawing 49px down, which shows about the top half.
        int moveInt = (int) (moveHeight+0.5f) ;
        canvas.save();
        canvas.translate(0, -moveInt);
        super.onDraw(canvas);
        canvas.restore();
    }
}
