/*
 * Draws a soft shadow around a CardView's content by painting a transparent rectangle or circle
 * with a paint shadow layer. Attributes read at construction set the color, blur radius, offsets,
 * shadowed sides and shape. After each layout a posted task inset the shadow rectangle from the
 * view bounds and pads the content by the same amounts, so children stay clear of the shadow.
 * onDraw rebuilds the paint from the current fields and draws into that rectangle, so the public
 * setters only store a value and ask for layout and redraw.
 */
package com.dravilor.android.widget.shadow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;

import com.dravilor.mobile.widget.R;

/**
 * desc: 带有阴影的cardview
 */
public class ShadowCardView extends CardView {
  /**
   * Each side occupies its own hex digit, so sides combine with bitwise OR and are tested with
   * AND; SIDE_ALL equals 0x1111.
   */
  public static final int SIDE_LEFT = 0x0001;
  public static final int SIDE_TOP = 0x0010;
  public static final int SIDE_RIGHT = 0x0100;
  public static final int SIDE_BOTTOM = 0x1000;
  public static final int SIDE_ALL = SIDE_TOP | SIDE_LEFT | SIDE_RIGHT | SIDE_BOTTOM;
  public static final int SHAPE_RECT = 1;
  public static final int SHAPE_CIRCLE = 1 << 4;

  private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private RectF shadowRect = new RectF();
  private int shadowColor = 0;
  private float shadowRadius = 0;
  private float shadowOffsetX = 0;
  private float shadowOffsetY = 0;

  private int shadowSide = SIDE_ALL;
  private int shadowShape = SHAPE_RECT;

  public ShadowCardView(Context context) {
    this(context, null);
  }

  public ShadowCardView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
    applyAttributes(attrs);
  }

  public ShadowCardView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    applyAttributes(attrs);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // This is posted so the rect uses the final size from this layout. setContentPadding only
    // requests another layout when the padding actually changes, so the cycle settles.
    post(new Runnable() {
      @Override
      public void run() {
        getShadowRectAndSetPadding();
      }
    });
  }


  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    updatePaint();
    if (shadowShape == SHAPE_RECT) {
      canvas.drawRect(shadowRect, paint);
    } else if (shadowShape == SHAPE_CIRCLE) {
      // Radius is half the shorter side, centered in the rect; a 180 by 76 rect gives a circle of
      // radius 38.
      canvas.drawCircle(shadowRect.centerX(), shadowRect.centerY(),
          Math.min(shadowRect.width(), shadowRect.height()) / 2, paint);
    }
  }


  private void applyAttributes(AttributeSet attributeSet) {
    // A software layer is used because hardware-accelerated canvases on older API levels draw
    // shadow layers only for text, not for rects or circles. setWillNotDraw(false) is needed since
    // view groups skip onDraw by default.
    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    setWillNotDraw(false);
    TypedArray attr = getContext().obtainStyledAttributes(attributeSet, R.styleable.ShadowRL);
    if (attr != null) {
      // Absent attributes fall back to black, zero radius and offsets, all sides and a rectangle.
      shadowColor = attr.getColor(R.styleable.ShadowRL_shadowColor,
          getContext().getResources().getColor(android.R.color.black));
      shadowRadius = attr.getDimension(R.styleable.ShadowRL_shadowRadius, 0);
      shadowOffsetX = attr.getDimension(R.styleable.ShadowRL_shadowX, 0);
      shadowOffsetY = attr.getDimension(R.styleable.ShadowRL_shadowY, 0);
      shadowSide = attr.getInt(R.styleable.ShadowRL_shadowSide, SIDE_ALL);
      shadowShape = attr.getInt(R.styleable.ShadowRL_shadowShape, SHAPE_RECT);
      attr.recycle();
    }
    updatePaint();
  }

  /**
   * Example with radius 10, offsetY 4, offsetX 0, all sides and a 200 by 100 view: the rect
   * becomes 10,10 to 190,86 and the content padding 10,10,10,14. The float radius is added to int
   * padding by compound assignment, which truncates, so a radius of 10.7 pads by 10.
   */
  private void getShadowRectAndSetPadding() {
    float left = 0;
    float top = 0;
    float right = getMeasuredWidth();
    float bottom = getHeight();
    int padingLeft = 0;
    int padingTop = 0;
    int padingRight = 0;
    int padingBottom = 0;

    padingLeft += (shadowSide & SIDE_LEFT) == SIDE_LEFT ? shadowRadius : 0;
    padingTop += (shadowSide & SIDE_TOP) == SIDE_TOP ? shadowRadius : 0;
    padingRight += ((shadowSide & SIDE_RIGHT) == SIDE_RIGHT ? shadowRadius : 0);
    padingBottom += ((shadowSide & SIDE_BOTTOM) == SIDE_BOTTOM ? shadowRadius : 0);
    // A side missing from shadowSide keeps its rect edge at the view bound and gets no padding
    // from the radius.
    left = (shadowSide & SIDE_LEFT) == SIDE_LEFT ? shadowRadius : 0;
    top = (shadowSide & SIDE_TOP) == SIDE_TOP ? shadowRadius : 0;
    right = (shadowSide & SIDE_RIGHT) == SIDE_RIGHT ? getMeasuredWidth() - shadowRadius : right;
    bottom = (shadowSide & SIDE_BOTTOM) == SIDE_BOTTOM ? getHeight() - shadowRadius : bottom;
    // A positive offset moves the bottom and right edges inward and adds the same amount to that
    // padding, leaving room for a shadow shifted down or right.
    bottom -= shadowOffsetY != 0 ? shadowOffsetY : 0;
    padingBottom += (int) (shadowOffsetY != 0 ? shadowOffsetY : 0);

    right -= shadowOffsetX != 0 ? shadowOffsetX : 0;
    padingRight += (int) (shadowOffsetX != 0 ? shadowOffsetX : 0);
    shadowRect.left = left;
    shadowRect.top = top;
    shadowRect.right = right;
    shadowRect.bottom = bottom;
    // CardView ignores setPadding: its content padding is what insets the children.
    setContentPadding(padingLeft, padingTop, padingRight, padingBottom);
    invalidate();
  }

  /**
   * onDraw rebuilds the paint from the fields, so the new color takes effect on the redraw.
   */
  public void setShadowColor(int shadowColor) {
    this.shadowColor = shadowColor;
    requestLayout();
    postInvalidate();
  }

  /**
   * The layout request leads to onLayout, which posts a recompute of the rectangle and padding for
   * the new radius.
   */
  public void setShadowRadius(float shadowRadius) {
    this.shadowRadius = shadowRadius;
    requestLayout();
    postInvalidate();
  }

  private void updatePaint() {
    // The paint is reset and rebuilt on every draw so it always matches the fields; the
    // transparent fill leaves only the shadow layer visible.
    paint.reset();
    paint.setAntiAlias(true);
    paint.setColor(Color.TRANSPARENT);
    paint.setShadowLayer(shadowRadius, shadowOffsetX, shadowOffsetY, shadowColor);
  }
}
