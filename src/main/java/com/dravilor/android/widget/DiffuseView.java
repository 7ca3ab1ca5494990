/*
 * Draws a filled core circle with an optional centred bitmap and, while running, up to three
 * filled rings that grow outward and fade behind it. alphas and radii are parallel lists with one
 * entry per ring, and onDraw advances them each frame. onDraw then calls invalidate again, so the
 * animation loops until stop clears running. The invalidate override redraws only while the window
 * has focus, and onWindowFocusChanged restarts the loop when focus returns.
 */
package com.dravilor.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dravilor.mobile.widget.R;

import java.util.ArrayList;
import java.util.List;

public class DiffuseView extends View {
    private int color;
    private int coreColor;
    private int diffuseWidth;
    private Integer maxWidth;
    private Paint paint;
    private boolean running;

    private float coreRadius;
    private Bitmap coreImage;

    // 透明度的变化
    private List<Integer> alphas;
    // 光圈半径的变化
    private List<Integer> radii;

    public DiffuseView(Context context) {
        this(context, null);
    }

    public DiffuseView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DiffuseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        color = getResources().getColor(R.color.main_color);
        coreColor = getResources().getColor(R.color.main_color);
        // These defaults are in raw pixels and are replaced by any values given in XML attributes
        // below.
        coreRadius = 150;
        diffuseWidth = 3;
        maxWidth = 255;
        running = false;
        alphas = new ArrayList<>();
        radii = new ArrayList<>();

        initPaint();


        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DiffuseView, defStyle, 0);
        color = ta.getColor(R.styleable.DiffuseView_diffuse_color, color);
        coreColor = ta.getColor(R.styleable.DiffuseView_diffuse_coreColor, coreColor);
        coreRadius = ta.getDimension(R.styleable.DiffuseView_diffuse_coreRadius, coreRadius);
        diffuseWidth = ta.getDimensionPixelSize(R.styleable.DiffuseView_diffuse_width, diffuseWidth);
        maxWidth = ta.getDimensionPixelSize(R.styleable.DiffuseView_diffuse_maxWidth, maxWidth);
        // A value of -1 means no core image attribute was given.
        int coreImageResId = ta.getResourceId(R.styleable.DiffuseView_diffuse_coreImage, -1);
        if (coreImageResId != -1) {
            coreImage = BitmapFactory.decodeResource(getResources(), coreImageResId);
        }
        ta.recycle();
    }


    private void initPaint() {
        // 创建画笔
        paint = new Paint();

        // 设置抗锯齿  
        paint.setAntiAlias(true);
        // 初始的第一个光圈
        alphas.add(255);
        radii.add(0);
    }

    @Override
    public void invalidate() {
        // Requests made without window focus are dropped, which also pauses the frame loop in
        // onDraw.
        if (hasWindowFocus()) {
            super.invalidate();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus && running) {
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (running) {
            // 画最外层的大圆环  
            paint.setColor(color);

            for (int i = 0; i < alphas.size(); i++) {
                Integer alpha = alphas.get(i);
                // Alpha is set after setColor because setColor replaces the paint's alpha with the
                // colour's own alpha.
                paint.setAlpha(alpha);
                Integer radius = radii.get(i);
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, coreRadius + radius, paint);

                // Each frame a ring grows by 1 px and loses 1 of alpha until it is fully
                // transparent or its radius reaches maxWidth; with the defaults both happen after
                // 255 frames.
                if (alpha > 0 && radius < maxWidth) {
                    alphas.set(i, alpha - 1);
                    radii.set(i, radius + 1);
                }

            }

            // A new ring starts when the newest one reaches maxWidth / diffuseWidth px or has fully faded. With the
            // defaults 255 / 3 that is every 85 frames. diffuseWidth must not be zero, or this
            // division throws.
            if (radii.get(radii.size() - 1) == (maxWidth / diffuseWidth) || alphas.get(alphas.size() - 1) == 0) {
                alphas.add(255);
                radii.add(0);
            }
            // Once a fourth ring exists the oldest is dropped, so at most three rings remain after
            // this step.
            if (radii.size() >= 4) {
                radii.remove(0);
                alphas.remove(0);
            }
        }
        // 画中间小圆  
        paint.setAlpha(255);
        paint.setColor(coreColor);
        // The core is drawn after the rings at full opacity, so it covers the inner part of every
        // ring.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, coreRadius, paint);

        if (coreImage != null) {
            canvas.drawBitmap(coreImage, getWidth() / 2 - coreImage.getWidth() / 2, getHeight() / 2 - coreImage.getHeight() / 2, paint);
        }
        // stop only clears running. The frame already requested here then runs with running false,
        // draws just the core and ends the loop.
        if (running) {
            invalidate();
        }
    }

    public void start() {
        running = true;
        invalidate();
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }


    // 设置属性；需要调用invalidate()生效  

    public void setColor(int color) {
        this.color = color;
    }

    public void setCoreColor(int coreColor) {
        this.coreColor = coreColor;
    }

    /**
     * The bitmap is decoded right away on the calling thread.
     */
    public void setCoreImage(int res) {
        this.coreImage = BitmapFactory.decodeResource(getResources(), res);
    }


    public void setCoreRadius(int coreRadius) {
        this.coreRadius = coreRadius;
    }

    public void setDiffuseWidth(int diffuseWidth) {
        this.diffuseWidth = diffuseWidth;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }
}
