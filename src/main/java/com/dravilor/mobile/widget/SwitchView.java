/*
 * Draws an animated on/off toggle: a pill-shaped track, a white inner layer that shrinks or grows,
 * and a round knob that slides and stretches. onSizeChanged computes all geometry from the view
 * size at a 0.68 height-to-width ratio. A tap moves the state into a switching value and calls the
 * state listener, whose default implementation calls animateToState to reach ON or OFF. onDraw
 * lowers two progress counters each frame and keeps invalidating until both reach zero. The knob
 * position is picked from the difference between the current and previous state.
 */
package com.dravilor.mobile.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

/**
 * SwitchView 开关视图
 */

public class SwitchView extends View {

	/**
	 * The numeric order matters: computeThumbOffset switches on state minus previousState, so
	 * these four values must stay 1 to 4 in this order.
	 */
	private final static int STATE_OFF = 1;

	private final static int STATE_SWITCHING_OFF = 2;

	private final static int STATE_SWITCHING_ON = 3;

	private final static int STATE_ON = 4;

	/**
	 * Also used by the constructor to detect that no colors were given in XML, which is the only
	 * case where theme colors are read.
	 */
	private final int defaultPrimaryColor = 0xFF4BD763;

	private final int defaultPrimaryColorDark = 0xFF3AC652;

	//高宽比
	private final float aspectRatio = 0.68f;

	/**
	 * Subtracted from both progress counters on each onDraw call, so a run starting at 1.0 ends
	 * after about ten frames.
	 */
	private final float animStep = 0.1f;

	/**
	 * With factor 2 the curve is t to the fourth power; for example, a raw progress of 0.5 becomes
	 * 0.0625.
	 */
	private final AccelerateInterpolator interpolator = new AccelerateInterpolator(2);

	//主颜色
	private int primaryColor;
	//深颜色
	private int primaryColorDark;

	//画笔
	private final Paint paint = new Paint();

	//是否绘制阴影
	private boolean hasShadow;
	//是否打开
	private boolean opened;
	// 当前状态
	private int state;
	// 历史状态
	private int previousState;

	//轨道path
	private final Path trackPath = new Path();
	//主键path,跳来跳去的那个
	private final Path thumbPath = new Path();
	//主键矩形
	private final RectF thumbRect = new RectF();

	/**
	 * False until onSizeChanged finds a content area larger than the padding; onDraw draws nothing
	 * while it is false.
	 */
	private boolean hasLayout = false;

	private int viewWidth;
	private int viewHeight;
	private int trackLeft;
	private int trackRight;
	private int trackTop;
	private int trackBottom;

	private float rectWidth;
	private float rectHeight;
	private float rectLeft;
	private float rectTop;
	private float rectRight;
	private float rectBottom;

	//主键所在区域的边界
	private float pillLeft;
	private float pillTop;
	private float thumbRight;
	private float pillBottom;

	// 主键阴影渐变
	private RadialGradient shadowGradient;

	//主键最小位移
	private float thumbStartX;
	//主键最大位移
	private float thumbOnX;
	//主键最小位移加上拉伸量
	private float thumbShiftX;
	//主键最大位移减去拉伸量
	private float thumbMidX;

	//主键直径
	private float knobDiameter;
	//中心
	private float centerX;
	private float centerY;
	//缩放比例
	private float scaleRatio;
	//主键拉伸量
	private float inset;
	//主键半径
	private float thumbRadius;
	//主键边线宽度
	private float borderWidth;
	//轨道内边距,也是阴影的垂直偏移
	private float innerPadding;

	/**
	 * Both count down from 1 to 0: the color progress drives the white inner track layer, and the
	 * thumb progress drives the knob's offset and stretch.
	 */
	private float colorAnimProgress;
	private float thumbAnimProgress;

	/**
	 * Kept so onTouchEvent can call it directly on finger-up.
	 */
	private View.OnClickListener clickListener;

	/**
	 * Default handler that completes a tap: onTouchEvent leaves a switching state, and this moves
	 * it on to ON or OFF with animation.
	 */
	private OnStateChangedListener stateListener = new OnStateChangedListener() {
		public void onSwitchOn(SwitchView switchView) {
			SwitchView.this.animateToState(true);
		}

		public void onSwitchOff(SwitchView switchView) {
			SwitchView.this.animateToState(false);
		}
	};

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.SwitchView);
		//从xml中获取的颜色
		primaryColor = typedArray.getColor(R.styleable.SwitchView_primaryColor,
				defaultPrimaryColor);
		primaryColorDark = typedArray.getColor(
				R.styleable.SwitchView_primaryColorDark, defaultPrimaryColorDark);
		hasShadow = typedArray.getBoolean(R.styleable.SwitchView_hasShadow, true);
		opened = typedArray.getBoolean(R.styleable.SwitchView_isOpened, false);
		// Setting previousState equal to state makes the first draw take the default branch of
		// computeThumbOffset, so the knob sits at its end position.
		state = opened ? SwitchView.STATE_ON : SwitchView.STATE_OFF;
		previousState = state;
		typedArray.recycle();

		if (primaryColor == defaultPrimaryColor
				&& primaryColorDark == defaultPrimaryColorDark) {
			try {
				// if 5.0+, we will get the system primaryColor
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					TypedValue primaryColorValue = new TypedValue();
					context.getTheme().resolveAttribute(android.R.attr.colorPrimary,
							primaryColorValue, true);
					// Zero data is ignored, keeping the default color when the theme gives no
					// usable value.
					if (primaryColorValue.data != 0) {
						primaryColor = primaryColorValue.data;
					}
					TypedValue primaryColorDarkValue = new TypedValue();
					context.getTheme().resolveAttribute(
							android.R.attr.colorPrimaryDark, primaryColorDarkValue, true);
					if (primaryColorDarkValue.data != 0) {
						primaryColorDark = primaryColorDarkValue.data;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public SwitchView(Context context) {
		this(context, null);
	}

	/**
	 * set custom colors
	 */
	public void setColors(int start, int end) {
		this.primaryColor = start;
		this.primaryColorDark = end;
		invalidate();
	}

	/**
	 * set if draw a shadow
	 */
	public void setShadow(boolean hasShadow) {
		this.hasShadow = hasShadow;
		this.invalidate();
	}

	public boolean isOpened() {
		return opened;
	}

	public void setOpened(boolean opened) {
		// The progress counters are not reset, so when no animation is running the track and knob
		// jump straight to the new look.
		final int newState = !opened ? STATE_OFF : STATE_ON;
		if (newState == this.state) {
			return;
		}
		setState(newState);
	}

	/**
	 * animate to the new state ON and OFF
	 */
	public void animateToState(boolean willOpen) {
		final int newState = !willOpen ? STATE_OFF : STATE_ON;
		if (newState == this.state) {
			return;
		}
		// The color animation restarts unless the view is just finishing the same direction, such
		// as SWITCHING_ON to ON; the thumb animation always restarts.
		if (newState == STATE_ON && (state == STATE_OFF || state == STATE_SWITCHING_OFF)
				|| newState == STATE_OFF && (state == STATE_ON || state == STATE_SWITCHING_ON)) {
			 colorAnimProgress = 1.0f;
		}
		thumbAnimProgress = 1.0f;
		setState(newState);
	}

	private void setState(int newState) {
		// opened changes only on reaching ON or OFF; the switching states leave it as it was.
		if (!opened && newState == STATE_ON) {
			opened = true;
		} else if (opened && newState == STATE_OFF) {
			opened = false;
		}
		previousState = state;
		state = newState;
		// postInvalidate can also be called off the UI thread.
		postInvalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w;
		int h;

		// Default width: 56dp plus horizontal padding
		final int defaultWidth = (int) (getResources().getDisplayMetrics().density * 56 + 0.5f)
				+ getPaddingLeft() + getPaddingRight();

		// Measure Width
		final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// For example, at density 3 the default is 168 px plus padding; AT_MOST 100 gives 100, and
		// UNSPECIFIED gives 168.
		if (widthMode == MeasureSpec.EXACTLY) {
			// Must be this size
			w = widthSize;
		} else if (widthMode == MeasureSpec.AT_MOST) {
			// Can't be bigger than...
			w = Math.min(defaultWidth, widthSize);
		} else {
			// Be whatever you want
			w = defaultWidth;
		}

		// Measure Height
		final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// With w = 168 and no padding, the derived height is (int) 114.24 = 114.
		if (heightMode == MeasureSpec.EXACTLY) {
			// Must be this size
			h = heightSize;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			// Can't be bigger than...
			h = Math.min((int) (w * aspectRatio) + getPaddingTop()
					+ getPaddingBottom(), heightSize);
		} else {
			// Be whatever you want
			h = (int) (w * aspectRatio) + getPaddingTop() + getPaddingBottom();
		}

		setMeasuredDimension(w, h);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.viewWidth = w;
		this.viewHeight = h;
		//当此控件的控件宽度内容区比左右padding的内容区宽.高度同理
		this.hasLayout = viewWidth > (getPaddingLeft() + getPaddingRight())
				&& viewHeight > (getPaddingTop() + getPaddingBottom());
		// Every geometry field below stays stale or zero in this case, which is why onDraw checks
		// hasLayout.
		if (!hasLayout) {
			return;
		}
		int usedViewWidth = viewWidth - getPaddingLeft() - getPaddingRight();
		int usedViewHeight = viewHeight - getPaddingTop() - getPaddingBottom();
		// The track is fitted to the 0.68 ratio and centered. For example, a 200x200 content area
		// gives 136 < 200, so padding is 32 and the track spans y 32 to 168.
		if (usedViewWidth * aspectRatio < usedViewHeight) {
			// 调节高度,缩小
			this.trackLeft = getPaddingLeft();
			this.trackRight = viewWidth - getPaddingRight();
			int padding = (int) (usedViewHeight - usedViewWidth * aspectRatio) / 2;
			this.trackTop = getPaddingTop() + padding;
			this.trackBottom = getHeight() - getPaddingBottom() - padding;
		} else {
			// 调节宽度
			int padding = (int) (usedViewWidth - usedViewHeight / aspectRatio) / 2;
			this.trackLeft = getPaddingLeft() + padding;
			this.trackRight = getWidth() - getPaddingRight() - padding;
			this.trackTop = getPaddingTop();
			this.trackBottom = getHeight() - getPaddingBottom();
		}
		// For a 136 px track this is (int) 12.24 = 12. It insets the knob area and later offsets
		// the shadow downward.
		this.innerPadding = (int) ((trackBottom - trackTop) * 0.09f);
		this.rectLeft = trackLeft;
		this.rectTop = this.trackTop + innerPadding;
		this.rectRight = this.trackRight;
		this.rectBottom = this.trackBottom - innerPadding;
		this.rectWidth = this.rectRight - this.rectLeft;
		this.rectHeight = this.rectBottom - this.rectTop;
		this.centerX = (this.rectRight + this.rectLeft) / 2f;
		this.centerY = (this.rectBottom + this.rectTop) / 2f;
		this.pillLeft = this.rectLeft;
		this.pillTop = this.rectTop;
		this.pillBottom = this.rectBottom;
		// The knob fills the inset height; with rectHeight 112 this gives thumbRadius 53.2, inset
		// 10.64 and borderWidth 5.6.
		knobDiameter = rectBottom - rectTop;

		this.thumbRight = rectLeft + knobDiameter;
		this.thumbRadius = knobDiameter / 2 * 0.95f;
		this.inset = this.thumbRadius * 0.2f;
		this.borderWidth = (knobDiameter / 2 - thumbRadius) * 2;

		//主键位移值计算
		thumbOnX = (rectRight - knobDiameter);
		// On a 200 px wide track this gives thumbOnX = 88, thumbMidX = 77.36, thumbStartX = 0 and
		// thumbShiftX = 10.64.
		thumbMidX = thumbOnX - (inset);
		thumbStartX = rectLeft;
		thumbShiftX = thumbStartX + (inset);
		// The white layer is shrunk by the border width; for example, 1 - 5.6/112 = 0.95.
		scaleRatio = 1 - borderWidth / rectHeight;

		// Two half-circle arcs, the left one from 90 to 270 degrees and the right one from 270 to
		// 90, joined by close() into a stadium shape.
		trackPath.reset();
		RectF rectF = new RectF();
		rectF.top = rectTop;
		rectF.bottom = rectBottom;
		rectF.left = rectLeft;
		rectF.right = rectLeft + rectHeight;
		trackPath.arcTo(rectF, 90, 180);
		rectF.left = rectRight - rectHeight;
		rectF.right = rectRight;
		trackPath.arcTo(rectF, 270, 180);
		trackPath.close();

		// top and bottom are set only here; buildThumbPath changes only left and right, so it
		// relies on these values.
		thumbRect.left = pillLeft;
		thumbRect.right = thumbRight;
		thumbRect.top = pillTop + borderWidth / 2;
		thumbRect.bottom = pillBottom - borderWidth / 2;
		float shadowX = (thumbRight + pillLeft) / 2f;
		float shadowY = (pillBottom + pillTop) / 2f;
		// Centered on the knob at its start position; the canvas translation in onDraw carries it
		// along with the knob.
		shadowGradient = new RadialGradient(shadowX, shadowY, this.thumbRadius,
				0xFF000000, 0x00000000, Shader.TileMode.CLAMP);
	}

	/**
	 * Builds the knob at the left edge. The right half-arc is shifted by inset times rate, so rate
	 * 1 stretches the knob by one inset and rate 0 leaves it round.
	 */
	private void buildThumbPath(float rate) {
		thumbPath.reset();
		thumbRect.left = pillLeft + borderWidth / 2;
		thumbRect.right = thumbRight - borderWidth / 2;
		thumbPath.arcTo(thumbRect, 90, 180);
		thumbRect.left = pillLeft + inset * rate + borderWidth / 2;
		thumbRect.right = thumbRight + inset * rate - borderWidth / 2;
		thumbPath.arcTo(thumbRect, 270, 180);
		thumbPath.close();
	}

	//thumbAnimProgress
	private float computeThumbOffset(float progress) {
		float offset = 0;
		// Default listener trace: a tap from OFF goes OFF to SWITCHING_OFF to ON, giving a
		// difference of 2 and moving from thumbStartX to thumbOnX as progress falls. A tap from ON
		// goes ON to SWITCHING_ON to OFF, giving -2 and moving from thumbMidX to thumbStartX. A
		// difference of 0 puts the knob at its end position.
		switch (state - previousState) {
		case 1:
			if (state == STATE_SWITCHING_OFF) {
				offset = thumbStartX;
			} else if (state == STATE_ON) {
				offset = thumbOnX - (thumbOnX - thumbMidX) * progress;
			}
			break;
		case -1:
			if (state == STATE_SWITCHING_ON) {
				offset = thumbMidX + (thumbOnX - thumbMidX) * progress;
			} else if (state == STATE_OFF) {
				offset = thumbStartX;
			}
			break;
		case 2:
			if (state == STATE_ON) {
				offset = thumbOnX - (thumbOnX - thumbStartX) * progress;
			} else if (state == STATE_ON) {
				offset = thumbMidX - (thumbMidX - thumbStartX) * progress;
			}
			break;
		case -2:
			if (state == STATE_OFF) {
				offset = (thumbStartX) + (thumbMidX - thumbStartX) * progress;
			} else if (state == STATE_SWITCHING_OFF) {
				offset = thumbShiftX + (thumbOnX - thumbShiftX) * progress;
			}
			break;
		case 3:
			offset = thumbOnX - (thumbOnX - thumbStartX) * progress;
			break;
		case -3:
			offset = thumbStartX + (thumbOnX - thumbStartX) * progress;
			break;
		default:
			if (state == STATE_OFF) {
				offset = thumbStartX;
			} else if (state == STATE_ON) {
				offset = thumbOnX;
			}
			break;
		}
		// Returned relative to thumbStartX because buildThumbPath already places the knob at
		// pillLeft.
		return offset - thumbStartX;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		//先调用父类绘制
		super.onDraw(canvas);
		//尚未布局则不绘制
		if (!hasLayout) {
			return;
		}
		//为了画图的更平滑
		paint.setAntiAlias(true);
		//是否是打开状态
		final boolean isOn = (state == STATE_ON || state == STATE_SWITCHING_ON);
		//设置画笔模式,填充
		paint.setStyle(Paint.Style.FILL);
		//设置暗背景色
		paint.setColor(isOn ? primaryColor : 0xFFE3E3E3);

		canvas.drawPath(trackPath, paint);

		// The counters are lowered before use, so the first frame after a restart draws at raw 0.9
		// (interpolated 0.6561) instead of 1.
		colorAnimProgress -= animStep;
		colorAnimProgress = colorAnimProgress > 0 ? colorAnimProgress : 0;
		thumbAnimProgress -= animStep;
		thumbAnimProgress = thumbAnimProgress > 0 ? thumbAnimProgress : 0;

		float colorInterpolatedProgress = interpolator.getInterpolation(colorAnimProgress);
		float thumbInterpolatedProgress = interpolator.getInterpolation(thumbAnimProgress);
		// draw a small track layer
		float progress = (isOn ? colorInterpolatedProgress : 1 - colorInterpolatedProgress) * scaleRatio;
		float translateProgress = (isOn ? 1 - colorInterpolatedProgress : colorInterpolatedProgress) * (this.rectRight - this.centerX - this.thumbRadius);
		canvas.save();
		canvas.scale(progress, progress, translateProgress + this.centerX, this.centerY);
		paint.setColor(Color.WHITE);
		canvas.drawPath(trackPath, paint);
		canvas.restore();

		//draw the knob layer
		canvas.save();
		// Shifted down by innerPadding so the shadow drawn next sits below the knob; it is moved
		// back up before the white knob is drawn.
		canvas.translate(computeThumbOffset(thumbInterpolatedProgress), innerPadding);
		boolean inState = state == STATE_SWITCHING_ON || state == STATE_SWITCHING_OFF;
		float thumbProgress = inState ? 1 - thumbInterpolatedProgress : thumbInterpolatedProgress;
		buildThumbPath(thumbProgress);
		if (hasShadow) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0xff333333);
			paint.setShader(shadowGradient);
			canvas.drawPath(thumbPath, paint);
			paint.setShader(null);
		}
		canvas.translate(0, -innerPadding);
		float scale = 0.98f;
		// Slight shrink around the point (knobDiameter/2, knobDiameter/2) so the stroke stays
		// inside the shadow.
		canvas.scale(scale, scale, knobDiameter / 2, knobDiameter / 2);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xffffffff);
		canvas.drawPath(thumbPath, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(borderWidth * 0.5f);
		paint.setColor(isOn ? primaryColorDark : 0xffbfbfbf);
		canvas.drawPath(thumbPath, paint);
		canvas.restore();
		// The paint is shared between frames, so it is reset after each draw; each frame sets its
		// own style, color and shader before use.
		paint.reset();

		// Keeps requesting frames until both counters reach zero.
		if (colorAnimProgress > 0 || thumbAnimProgress > 0) {
			this.invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Taps are accepted only in ON or OFF with at least one counter at zero. If a custom state
		// listener never calls animateToState or setOpened, the view stays in a switching state
		// and ignores further taps.
		if ((state == STATE_ON || state == STATE_OFF) && (colorAnimProgress * thumbAnimProgress == 0)) {
			switch (e.getAction()) {
			// Claiming the down event makes the matching up event arrive here.
			case MotionEvent.ACTION_DOWN:
				return true;
			case MotionEvent.ACTION_UP:
				previousState = state;
				thumbAnimProgress = 1;
				if (state == STATE_OFF) {
					setState(STATE_SWITCHING_OFF);
					stateListener.onSwitchOn(this);
				} else if (state == STATE_ON) {
					setState(STATE_SWITCHING_ON);
					stateListener.onSwitchOff(this);
				}
				if (clickListener != null) {
					clickListener.onClick(this);
				}
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(e);
	}

	@Override
	public void setOnClickListener(View.OnClickListener l) {
		super.setOnClickListener(l);
		this.clickListener = l;
	}

	public void setOnStateChangedListener(OnStateChangedListener onStateChangedListener) {
		// A null listener is rejected so onTouchEvent can call it without a check.
		if (onStateChangedListener == null) {
			throw new IllegalArgumentException("empty listener");
		}
		this.stateListener = onStateChangedListener;
	}

	public static interface OnStateChangedListener {
		void onSwitchOn(SwitchView switchView);

		void onSwitchOff(SwitchView switchView);
	}

	@Override
	public Parcelable onSaveInstanceState() {
		final Parcelable superState = super.onSaveInstanceState();
		final SavedState ss = new SavedState(superState);
		ss.opened = opened;
		return ss;
	}

	@Override
	public void onRestoreInstanceState(final Parcelable state) {
		final SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		opened = ss.opened;
		// Only ON or OFF is restored; the counters are untouched, so the saved end state is drawn
		// without animation.
		this.state = opened ? SwitchView.STATE_ON : SwitchView.STATE_OFF;
		invalidate();
	}

	@SuppressLint("ParcelCreator")
	static final class SavedState extends View.BaseSavedState {
		private boolean opened;

		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(final Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(final int size) {
				return new SavedState[size];
			}
		};

		SavedState(final Parcelable superState) {
			super(superState);
		}

		private SavedState(final Parcel in) {
			super(in);
			// opened is stored as an int, 1 for true and 0 for false, matching writeToParcel.
			opened = (1 == in.readInt());
		}

		@Override
		public void writeToParcel(final Parcel out, final int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(opened ? 1 : 0);
		}
	}
}
