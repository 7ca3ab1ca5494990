/*
 * Draws a single-line tooltip shape: a filled rounded rectangle with a triangular pointer on its
 * top or bottom edge, near the left or right end, and the text centered inside the body. Every
 * setting, including the text, is read once from XML attributes. The view's height is fixed at the
 * pointer height plus the body height. onDraw clamps the pointer to the width, draws the
 * background and arrow, then the text, all with one shared Paint.
 */
package com.dravilor.mobile.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import com.dravilor.android.helper.SpUtil;

public class TipView extends View {

    private int               textColor;             //字体颜色
    private int               bgColor;               //背景颜色
    private float             textSize;               //字体大小
    private float             rectHeight;             //矩形高度
    private float             borderRadius;           //边框弧度

    private float             triangleHeight;         //三角形的高度
    /**
     * Used as raw pixels when the attribute is absent, because getDimension returns its fallback
     * without converting it.
     */
    private final float       defaultTriangleHeight       = 10;
    private float             triangleBottomLength;  //三角形底边的长度
    private final float       defaultTriangleBottomLength = 10;
    private float             triangleMargin;         //三角形的偏移位置
    /**
     * Only 1 to 4 are handled; the default of 0 matches no case, so nothing is drawn at all.
     */
    private int               triangleGravity;        //三角形的偏移方位
    /**
     * Set only from the TipTextContent attribute and may be null when the attribute is absent, in
     * which case no text is drawn.
     */
    private String            text;                  //tip的文本
    private static final int  ARROW_UP_LEFT               = 1;              //箭头在上左
    private static final int  ARROW_DOWN_LEFT             = 2;              //箭头在下左
    private static final int  ARROW_UP_RIGHT              = 3;              //箭头在上右
    private static final int  ARROW_DOWN_RIGHT            = 4;              //箭头在下右

    private Paint             paint;                 //画笔
    private RectF             rectF;                 //矩形
    private Path              path;                 //路径
    public TipView(Context context) {
        this(context, null);
    }

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public TipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }
    /**
     * Reads all styled attributes once, in whichever constructor runs, and allocates the drawing
     * objects that every onDraw reuses.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                                                               R.styleable.TipView);
        textColor = typedArray.getColor(R.styleable.TipView_TipTextColor,
                                        Color.parseColor("#FFFFFF"));
        bgColor = typedArray.getColor(R.styleable.TipView_TipBgColor,
                                      Color.parseColor("#333333"));
        textSize = typedArray.getDimension(R.styleable.TipView_TipTextSize,
                                           SpUtil.sp2px(context, 14));
        // The body height falls back to 30 raw pixels, not 30dp.
        rectHeight = typedArray.getDimension(R.styleable.TipView_TipRectHeight, 30);
        borderRadius = typedArray.getDimension(R.styleable.TipView_TipBorderRadius, 0);
        triangleHeight = typedArray.getDimension(R.styleable.TipView_trangleHeight,
                                                 defaultTriangleHeight);
        triangleBottomLength = typedArray.getDimension(R.styleable.TipView_trangleBottomLength,
                                                       defaultTriangleBottomLength);
        triangleMargin = typedArray.getDimension(R.styleable.TipView_trangleMargin,
                                                 0);
        triangleGravity = typedArray.getInt(R.styleable.TipView_trangleGravity, 0);
        text = typedArray.getString(R.styleable.TipView_TipTextContent);
        // The TypedArray is recycled only after the last read, including the text.
        typedArray.recycle();
        paint = new Paint();
        rectF = new RectF();
        path = new Path();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is taken from the spec size in any mode; height ignores the spec. A 10px triangle
        // over a 30px body always measures 40px tall.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                             (int) (triangleHeight + rectHeight));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Keeps the pointer base between the two rounded corners, writing the clamped value back
        // into the field. Width 60 with radius 10 limits the base to 40.
        if (triangleBottomLength > width - borderRadius * 2) {
            triangleBottomLength = width - borderRadius * 2;
        }
        // Clamps the offset to the range 0 to width-2*radius-base, so the arrow never overlaps a
        // corner. In the example above that range is just 0.
        if (triangleMargin < 0) {
            triangleMargin = 0;
        } else if (triangleMargin > width - borderRadius * 2
                                    - triangleBottomLength) {
            triangleMargin = width - borderRadius * 2 - triangleBottomLength;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(bgColor);
        // Cleared every frame so the arrow is not appended to the previous frame's path.
        path.reset();
        switch (triangleGravity) {
            case ARROW_UP_LEFT:
                // With the arrow on top, the body spans from the arrow's height down to the bottom
                // of the view.
                rectF.set(0, triangleHeight, width, height);
                canvas.drawRoundRect(rectF, borderRadius, borderRadius, paint);
                if (triangleBottomLength > 0 && triangleHeight > 0) {
                    // The base lies on the body's top edge and the apex sits at y=0 midway along
                    // it. With radius 4, margin 6 and base 10, the base spans x=10 to 20 and the
                    // apex is at x=15.
                    path.moveTo(borderRadius + triangleMargin, triangleHeight);
                    path.lineTo(borderRadius + triangleMargin
                                      + triangleBottomLength / 2,
                                0);
                    path.lineTo(borderRadius + triangleMargin
                                              + triangleBottomLength,
                                triangleHeight);
                    path.close();
                    canvas.drawPath(path, paint);
                }
                break;
            case ARROW_DOWN_LEFT:
                // With the arrow below, the body fills 0 to rectHeight and the arrow fills the
                // remaining triangleHeight down to the bottom of the view.
                rectF.set(0, 0, width, rectHeight);
                canvas.drawRoundRect(rectF, borderRadius, borderRadius, paint);
                if (triangleBottomLength > 0 && triangleHeight > 0) {
                    path.moveTo(borderRadius + triangleMargin, rectHeight);
                    path.lineTo(borderRadius + triangleMargin
                                      + triangleBottomLength / 2, height);
                    path.lineTo(borderRadius + triangleMargin
                                              + triangleBottomLength,
                                rectHeight);
                    path.close();
                    canvas.drawPath(path, paint);
                }
                break;
            case ARROW_UP_RIGHT:
                rectF.set(0, triangleHeight, width, height);
                canvas.drawRoundRect(rectF, borderRadius, borderRadius, paint);
                if (triangleBottomLength > 0 && triangleHeight > 0) {
                    // Measured from the right edge instead: with width 100, radius 4, margin 6 and
                    // base 10, the base spans x=80 to 90 and the apex is at x=85.
                    path.moveTo(width - borderRadius - triangleMargin
                                      - triangleBottomLength, triangleHeight);
                    path.lineTo(width - borderRadius - triangleMargin
                                                        - triangleBottomLength
                                                        / 2, 0);
                    path.lineTo(width - borderRadius - triangleMargin,
                                triangleHeight);
                    path.close();
                    canvas.drawPath(path, paint);
                }
                break;
            case ARROW_DOWN_RIGHT:
                rectF.set(0, 0, width, rectHeight);
                canvas.drawRoundRect(rectF, borderRadius, borderRadius, paint);
                if (triangleBottomLength > 0 && triangleHeight > 0) {
                    path.moveTo(width - borderRadius - triangleMargin
                                      - triangleBottomLength, rectHeight);
                    path.lineTo(width - borderRadius - triangleMargin
                                                        - triangleBottomLength
                                                        / 2, height);
                    path.lineTo(width - borderRadius - triangleMargin,
                                rectHeight);
                    path.close();
                    canvas.drawPath(path, paint);
                }
                break;
            default:
                break;
        }
        if(text!=null){
            // The paint is not reset, so the fill style left from the background pass still
            // applies; only the text settings change.
            paint.setAntiAlias(true);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            float top;
            float bottom;
            if (triangleGravity == ARROW_UP_LEFT || triangleGravity == ARROW_UP_RIGHT) {
                //箭头在上
                top = 0;
                bottom = rectHeight;
                // Centers the text vertically in the body. With fontMetrics.top -15 and bottom 4
                // in a 30px body, the baseline is (30-4+15)/2 = 20.5.
                float baseline = (top + bottom - fontMetrics.bottom - fontMetrics.top)
                                         / 2;
                // Pushed down by the arrow height because the body starts below the arrow.
                // Align.CENTER centers the text horizontally on width/2.
                canvas.drawText(text, width / 2, baseline+triangleHeight, paint);
            }else if(triangleGravity == ARROW_DOWN_LEFT || triangleGravity == ARROW_DOWN_RIGHT){
                //箭头在下
                top =  0;
                bottom =  rectHeight;
                // The body begins at y=0 here, so no shift is added to the baseline.
                float baseline = (top + bottom - fontMetrics.bottom - fontMetrics.top) / 2;
                canvas.drawText(text, width / 2, baseline, paint);
            }
        }
    }

}
