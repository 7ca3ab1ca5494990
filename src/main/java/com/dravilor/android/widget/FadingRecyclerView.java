/*
 * Renders the list into an offscreen layer, then masks that layer's top strip with a vertical
 * gradient so items scrolling under the top edge fade out. The mask paint is built once and
 * rebuilt whenever the fade height changes. draw uses this paint together with the width and
 * height cached in onSizeChanged. A positive maximum height caps how tall the list is measured.
 */
package com.dravilor.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView whose top edge fades out
 */
public class FadingRecyclerView extends RecyclerView {

    /**
     * Height in pixels of the faded strip: content is fully hidden at y = 0 and fully shown at y =
     * fadeSize.
     */
    private int fadeSize = 60;
    private Paint paint;
    private int height;
    private int width;
    /**
     * Only values above 0 change the height spec in onMeasure; zero means no cap.
     */
    private int maxHeight;

    public FadingRecyclerView(Context context) {
        super(context);
        initPaint(context, null);
    }

    public FadingRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint(context, attrs);
    }

    public FadingRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context, attrs);
    }

    private void initPaint(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setAntiAlias(true);
        // DST_IN keeps what is already drawn and multiplies its alpha by this paint's alpha, so
        // the paint works as a mask and adds no colour of its own.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        Shader shader = new LinearGradient(0, 0, 0, fadeSize, Color.TRANSPARENT, Color.BLACK,
                Shader.TileMode.CLAMP);
        paint.setShader(shader);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        height = h;
        // draw takes its layer bounds from these fields, so they are 0 until the first size
        // change.
        width = w;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // With maxHeight 400 the parent's height spec is replaced by AT_MOST 400, so the list
        // grows with its content up to 400 px even when the parent offers 800.
        super.onMeasure(widthSpec, maxHeight > 0 ? View.MeasureSpec.makeMeasureSpec(maxHeight,
                MeasureSpec.AT_MOST) : heightSpec);
    }

    @Override
    public void draw(Canvas canvas) {
        //VERTICAL
        canvas.saveLayer(0, 0, width, height, null, Canvas.MATRIX_SAVE_FLAG
                | Canvas.CLIP_SAVE_FLAG
                | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        // The children must be in the separate layer first. The rect then scales their alpha by
        // the gradient, and restore composites the masked layer onto the real canvas.
        super.draw(canvas);
        canvas.drawRect(0, 0, width, fadeSize, paint);
        canvas.restore();
    }

    /**
     * fade size in pixels
     */
    public int getFadeSize() {
        return fadeSize;
    }

    /**
     * set fade size in pixels
     */
    public void setFadeSize(int fadeSize) {
        this.fadeSize = fadeSize;
        paint.setShader(new LinearGradient(0, 0, 0, fadeSize, Color.TRANSPARENT, Color.BLACK,
                Shader.TileMode.CLAMP));
        invalidate();
    }

    /**
     * Max view height
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }
    public int getMaxHeight(){
        return  maxHeight;
    }
}
