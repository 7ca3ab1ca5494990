/*
 * Draws a popup menu shape: a filled rounded rectangle with a triangular pointer on its top or
 * bottom edge, near the left or right end, and the item strings stacked as rows with separator
 * bands between them. onMeasure and onDraw both derive the content height from the item count.
 * onDraw clamps the pointer's size and offset to the width, draws the background, then draws each
 * row's text and separator. onTouchEvent maps a touch point to a row using the same row geometry
 * and reports that row to the listener. The view's state is read once from XML attributes, plus
 * the items and listener set from code.
 */
package com.dravilor.mobile.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.dravilor.android.helper.SpUtil;

public class TipMenuView extends View {

    private int                 textColor;             //字体颜色
    private int                 bgColor;               //背景颜色
    private int                 itemPressedColor;      //item 点击颜色
    private float               textSize;               //字体大小
    private int                 separateLineColor;      //分割线的颜色
    private float               separateLineHeight;      //分割线的高度

    private float               itemHeight;             //item的高度
    private float               contentHeight;          //内容的高度
    private float               borderRadius;           //边框弧度

    private float               triangleHeight;         //三角形的高度
    /**
     * Used as raw pixels when the attribute is absent, because getDimension returns its fallback
     * without converting it.
     */
    private final float         defaultTriangleHeight       = 10;
    private float               triangleBottomLength;  //三角形底边的长度
    private final float         defaultTriangleBottomLength = 10;
    private float               triangleMargin;         //三角形的偏移位置
    /**
     * Read as an int attribute with default 0; only the values 1 to 4 below are handled, so with 0
     * onDraw draws no background, arrow or text.
     */
    private int                 triangleGravity;        //三角形的偏移方位
    private static final int    ARROW_UP_LEFT               = 1;              //箭头在上左
    private static final int    ARROW_DOWN_LEFT             = 2;              //箭头在下左
    private static final int    ARROW_UP_RIGHT              = 3;              //箭头在上右
    private static final int    ARROW_DOWN_RIGHT            = 4;              //箭头在下右

    private Paint               paint;                 //画笔
    private RectF               rectF;                 //矩形
    private Path                path;                 //路径
    private OnItemClickListener onItemClickListener;          //点击监听

    /**
     * Starts empty so onMeasure and onDraw work before setItems is called; with no items the
     * content height is 0 and only the triangle height remains.
     */
    private String[]            items                       = new String[0];

    public TipMenuView(Context context) {
        this(context, null);
    }

    public TipMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public TipMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }
    /**
     * Reads every styled attribute once, in whichever constructor runs, then allocates the Paint,
     * RectF and Path that onDraw reuses on every frame.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                                                               R.styleable.TipMenuView);
        textColor = typedArray.getColor(R.styleable.TipMenuView_tipMenuTextColor,
                                        Color.parseColor("#FFFFFF"));
        bgColor = typedArray.getColor(R.styleable.TipMenuView_tipMenuBgColor,
                                      Color.parseColor("#333333"));
        textSize = typedArray.getDimension(R.styleable.TipMenuView_tipMenuTextSize,
                                           SpUtil.sp2px(context, 14));
        // Falls back to 30 raw pixels, not 30dp.
        itemHeight = typedArray.getDimension(R.styleable.TipMenuView_tipMenuItemHeight, 30);
        itemPressedColor = typedArray.getColor(R.styleable.TipMenuView_tipMenuItemPressedColor,Color.parseColor("#333333"));
        // getDimensionPixelOffset truncates to whole pixels, so the band height and the row stride
        // it feeds are integers.
        separateLineHeight = typedArray.getDimensionPixelOffset(R.styleable.TipMenuView_tipMenuSeparateLineHeight,0);
        // As a color int, -1 is 0xFFFFFFFF, which is opaque white.
        separateLineColor = typedArray.getColor(R.styleable.TipMenuView_tipMenuSeparateLineColor,-1);
        borderRadius = typedArray.getDimension(R.styleable.TipMenuView_tipMenuBorderRadius, 0);
        triangleHeight = typedArray.getDimension(R.styleable.TipMenuView_tipMenuTrangleHeight,
                                                 defaultTriangleHeight);
        triangleBottomLength = typedArray.getDimension(R.styleable.TipMenuView_tipMenuTrangleBottomLength,
                                                       defaultTriangleBottomLength);
        triangleMargin = typedArray.getDimension(R.styleable.TipMenuView_tipMenuTrangleMargin,
                                                 0);
        triangleGravity = typedArray.getInt(R.styleable.TipMenuView_tipMenuTrangleGravity, 0);
        // The TypedArray must be recycled after the last read, so all fields are read before this
        // call.
        typedArray.recycle();
        paint = new Paint();
        rectF = new RectF();
        path = new Path();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // There are n-1 separators for n rows, e.g. 3 items of height 30 with 1px separators give
        // 3*30+2*1 = 92. A single item or none skips the separator term, which is what keeps 0
        // items at height 0 instead of -separateLineHeight.
        if(items.length > 1){
            contentHeight = items.length*itemHeight+(items.length-1)*separateLineHeight;//重新计算内容高度
        }else{
            contentHeight = items.length*itemHeight;//重新计算内容高度
        }

        // Width is the spec size whatever the mode, and height ignores the spec entirely: with a
        // 10px triangle and 92px of content the view is 102px tall.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                             (int) (triangleHeight+contentHeight));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Recomputed here because the items may have changed since the last measure, and the text
        // and separator positions below depend on it.
        if(items.length > 1){
            contentHeight = items.length*itemHeight+separateLineHeight*(items.length-1);//重新计算内容高度
        }else{
            contentHeight = items.length*itemHeight;//重新计算内容高度
        }
        // The pointer base must fit between the two rounded corners. Both clamps write back to the
        // fields, so they persist into later draws. For example, width 100 with radius 10 limits a
        // 100px base to 80.
        if (triangleBottomLength > width - borderRadius * 2) {
            triangleBottomLength = width - borderRadius * 2;
        }
        // Keeps the pointer inside the straight part of the edge: margin lies in 0 to
        // width-2*radius-base, which is 0 in the example above.
        if (triangleMargin < 0) {
            triangleMargin = 0;
        } else if (triangleMargin > width - borderRadius * 2
                                    - triangleBottomLength) {
            triangleMargin = width - borderRadius * 2 - triangleBottomLength;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(bgColor);
        // Cleared every frame so each arrow starts a new path instead of adding to the one drawn
        // before.
        path.reset();
        switch (triangleGravity) {
            case ARROW_UP_LEFT:
                // The arrow occupies the top triangleHeight pixels, so the body starts below it
                // and reaches the bottom of the view.
                rectF.set(0, triangleHeight, width, height);
                canvas.drawRoundRect(rectF, borderRadius, borderRadius, paint);
                if (triangleBottomLength > 0 && triangleHeight > 0) {
                    // The base runs along the body's top edge and the apex sits at y=0 over its
                    // midpoint. With radius 8, margin 10 and base 20, the base spans x=18 to 38
                    // and the apex is at x=28.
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
                // Arrow at the bottom: the body fills the content height from the top and the
                // arrow fills the rest of the measured height below it.
                rectF.set(0, 0, width, contentHeight);
                canvas.drawRoundRect(rectF, borderRadius, borderRadius, paint);
                if (triangleBottomLength > 0 && triangleHeight > 0) {
                    path.moveTo(borderRadius + triangleMargin, contentHeight);
                    path.lineTo(borderRadius + triangleMargin
                                      + triangleBottomLength / 2, height);
                    path.lineTo(borderRadius + triangleMargin
                                              + triangleBottomLength,
                                contentHeight);
                    path.close();
                    canvas.drawPath(path, paint);
                }
                break;
            case ARROW_UP_RIGHT:
                rectF.set(0, triangleHeight, width, height);
                canvas.drawRoundRect(rectF, borderRadius, borderRadius, paint);
                if (triangleBottomLength > 0 && triangleHeight > 0) {
                    // Mirrors the left case from the right edge: with width 200, radius 8, margin
                    // 10 and base 20, the base spans x=162 to 182 and the apex is at x=172.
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
                rectF.set(0, 0, width, contentHeight);
                canvas.drawRoundRect(rectF, borderRadius, borderRadius, paint);
                if (triangleBottomLength > 0 && triangleHeight > 0) {
                    path.moveTo(width - borderRadius - triangleMargin
                                      - triangleBottomLength, contentHeight);
                    path.lineTo(width - borderRadius - triangleMargin
                                                        - triangleBottomLength
                                                        / 2, height);
                    path.lineTo(width - borderRadius - triangleMargin,
                                contentHeight);
                    path.close();
                    canvas.drawPath(path, paint);
                }
                break;
            default:
                break;
        }
        if(items!=null && items.length>0){
            for(int i = 0;i < items.length;i++){
                // Reset on each row because the separator pass sets a different color and style on
                // the shared paint.
                paint.reset();
                paint.setAntiAlias(true);
                paint.setColor(textColor);
                paint.setTextSize(textSize);
                paint.setTextAlign(Paint.Align.CENTER);
                Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
                float top;
                float bottom;
                if (triangleGravity == ARROW_UP_LEFT || triangleGravity == ARROW_UP_RIGHT) {
                    //箭头在上
                    top = i*(itemHeight+separateLineHeight);
                    bottom = i*(itemHeight+separateLineHeight)+itemHeight;
                    // Centers the glyphs vertically in the row. fontMetrics.top is negative, so
                    // with top -15 and bottom 4, row 0 (0 to 30) gets a baseline of (30-4+15)/2 =
                    // 20.5.
                    float baseline = (top + bottom - fontMetrics.bottom - fontMetrics.top)
                                     / 2;
                    // Shifted down by the arrow height because the rows start below the arrow.
                    // Text is centered horizontally on width/2 because of Align.CENTER.
                    canvas.drawText(items[i], width / 2, baseline+triangleHeight, paint);
                }else if(triangleGravity == ARROW_DOWN_LEFT || triangleGravity == ARROW_DOWN_RIGHT){
                    //箭头在下
                    top = i*(itemHeight+separateLineHeight);
                    bottom = i*(itemHeight+separateLineHeight)+itemHeight;
                    float baseline = (top + bottom - fontMetrics.bottom - fontMetrics.top) / 2;
                    canvas.drawText(items[i], width / 2, baseline, paint);
                }
                // Separators go only between rows, so the last row has none below it.
                if(i<items.length-1){//绘制分割线
                    if (triangleGravity == ARROW_UP_LEFT || triangleGravity == ARROW_UP_RIGHT) {
                        //箭头在上
                        top = i*(itemHeight+separateLineHeight)+itemHeight;
                        bottom = (i+1)*(itemHeight+separateLineHeight);
                        rectF.set(0,top+triangleHeight,width,bottom+triangleHeight);
                    }else if(triangleGravity == ARROW_DOWN_LEFT || triangleGravity == ARROW_DOWN_RIGHT){
                        //箭头在下
                        top = i*(itemHeight+separateLineHeight)+itemHeight;
                        bottom = (i+1)*(itemHeight+separateLineHeight);
                        rectF.set(0,top,width,bottom);
                    }
                    paint.reset();
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(separateLineColor);
                    canvas.drawRect(rectF,paint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int width = getMeasuredWidth();
        // Rows start below the arrow only when it is on top, matching the offset used in onDraw.
        float offset = (triangleGravity == ARROW_UP_LEFT || triangleGravity == ARROW_UP_RIGHT) ? triangleHeight : 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                for (int i = 0; i < items.length; i++) {
                    // Rebuilds each row rectangle with the same formula onDraw uses, so the hit
                    // areas line up with the drawn rows; the separator bands belong to no row.
                    RectF rectItems = new RectF(0,i*(itemHeight+separateLineHeight)+offset,width,i*(itemHeight+separateLineHeight)+itemHeight+offset);
                    if(onItemClickListener != null
                            && containsPoint(new PointF(event.getX(), event.getY()),new RectF(rectItems))){
                        // postInvalidate requests a redraw of just that row's rectangle.
                        postInvalidate((int)rectItems.left,(int)rectItems.top,(int)rectItems.right,(int)rectItems.bottom);
                    }
                }
                // falls through: the item click is also dispatched on ACTION_DOWN
            case MotionEvent.ACTION_UP:
                for (int i = 0; i < items.length; i++) {
                    RectF rectItems = new RectF(0,i*(itemHeight+separateLineHeight)+offset,width,i*(itemHeight+separateLineHeight)+itemHeight+offset);
                    if (onItemClickListener != null
                            && containsPoint(new PointF(event.getX(), event.getY()),rectItems)) {
                        // Reports the row's text and its index in the items array.
                        onItemClickListener.onItemClick(items[i], i);
                    }
                }
                break;
        }
        // The return value comes from View's own touch handling, which decides whether the view
        // keeps receiving the rest of the gesture.
        return super.onTouchEvent(event);
    }

    /**
     * Edges are inclusive. With a separator height of 0, a y exactly on the boundary between two
     * rows lies in both, and both rows are reported.
     */
    private boolean containsPoint(PointF point, RectF rect) {
        if (point.x < rect.left || point.x > rect.right || point.y < rect.top
                                        || point.y > rect.bottom) {
            return false;
        }
        return true;
    }

    /**
     * Stores the given array itself and requests a redraw; the height recorded by onMeasure
     * changes only on the view's next measure pass.
     */
    public void setItems(String... items) {
        this.items = items;
        invalidate();
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Implemented by callers to learn which row was touched.
     */
    public interface OnItemClickListener {

        public void onItemClick(String item, int position);

    }
}
