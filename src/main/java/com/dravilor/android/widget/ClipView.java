/*
 * Draws the crop overlay: a translucent dark mask above and below a square window, plus an
 * optional dashed rule-of-thirds grid inside that window. The window begins topOffset dp from the
 * top and is as tall as the view is wide. onDraw recomputes every shape from the current view size
 * on each frame.
 */
package com.dravilor.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dravilor.common.widget.DeviceInfo;
import com.dravilor.mobile.widget.R;

/**
 * 用来显示裁剪时的遮罩
 */

public class ClipView extends View {
    /**
     * The offset is in dp and is converted to pixels with DeviceInfo.dpToPx on every use.
     */
    private static final int topOffset = 50;  //相对于图片的位移
    private Context context;
    private Paint maskPaint;  //遮罩画笔
    private Paint borderPaint;  //九宫格画笔
    private boolean nineDosesVisible = true;
    private int cropHeight;

    //是否显示九宫格，如果是当前是比例裁剪，不需要九宫格线
    public void setNineDosesVisible(boolean isShow) {
        this.nineDosesVisible = isShow;
        invalidate();
    }

    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
        invalidate();
    }

    public ClipView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public ClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public ClipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        //遮罩画笔
        maskPaint = new Paint();
        // This is an ARGB literal whose top byte is alpha, so the mask darkens the image beneath
        // without fully hiding it.
        maskPaint.setColor(0xcc090909);

        //九宫格画笔
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(getResources().getColor(R.color.real_white));
        borderPaint.setStyle(Paint.Style.STROKE);  // 空心
        borderPaint.setStrokeWidth(5);  //线宽
        borderPaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0)); //虚线

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getWidth();

        // cropHeight is overwritten with the width on each draw, so the window stays square
        // whatever value setCropHeight passed.
        cropHeight = width;
        int height = this.getHeight();

        //draw mask
        canvas.drawRect(0, 0, width, DeviceInfo.dpToPx(context, topOffset), maskPaint);
        // Example: a width of 1080 px and an offset of 150 px give a top mask from 0 to 150 and a
        // bottom mask from 1230 to the view height.
        canvas.drawRect(0, width + DeviceInfo.dpToPx(context, topOffset), width, height, maskPaint);

        if (nineDosesVisible) {
            //关闭硬件加速，不然borderPaint的DashPathEffect不起作用。
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            //draw nine docks
            canvas.drawRect(0, 0 + DeviceInfo.dpToPx(context, topOffset), width, 1 + DeviceInfo.dpToPx(context, topOffset), borderPaint);
            // The horizontal lines sit at the offset plus 0, one third, two thirds and all of
            // cropHeight, using integer division. For 1080 and 150 that is y 150, 510, 870 and
            // 1230. Each line is a 1 px tall rectangle drawn as a dashed outline.
            canvas.drawRect(0, cropHeight / 3 + DeviceInfo.dpToPx(context, topOffset), width, cropHeight / 3 + 1 + DeviceInfo.dpToPx(context, topOffset), borderPaint);
            canvas.drawRect(0, cropHeight * 2 / 3 + DeviceInfo.dpToPx(context, topOffset), width, cropHeight * 2 / 3 + 1 + DeviceInfo.dpToPx(context, topOffset), borderPaint);
            canvas.drawRect(0, cropHeight + DeviceInfo.dpToPx(context, topOffset), width, cropHeight + 1 + DeviceInfo.dpToPx(context, topOffset), borderPaint);

            // The vertical lines at one third and two thirds of the width stop 10 px short of the
            // window's bottom edge.
            canvas.drawRect(0 + width / 3, 0 + DeviceInfo.dpToPx(context, topOffset), width / 3 + 1, width + DeviceInfo.dpToPx(context, topOffset) - 10, borderPaint);
            canvas.drawRect(0 + width * 2 / 3, 0 + DeviceInfo.dpToPx(context, topOffset), width * 2 / 3 + 1, width + DeviceInfo.dpToPx(context, topOffset) - 10, borderPaint);

        }
    }
}
