/*
 * Provides the load-more footer for a SmartRefreshLayout: a centered text label with a small frame
 * animation to its left, built in code and styled from ClassicsFooter attributes. The refresh
 * layout drives it through the RefreshFooter callbacks. These change the label for each state,
 * start the animation when loading begins, and stop it with a success or failure message when
 * loading ends. After setNoMoreData(true) the label stays on the all-loaded text, the animation is
 * hidden, and the state callbacks leave both unchanged. The kernel passed to onInitialized
 * receives the background color and requests to remeasure.
 */
package com.dravilor.refresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravilor.common.base.Logger;
import com.dravilor.mobile.widget.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * 默认的上滑刷新
 */

public class CustomFooter extends RelativeLayout implements RefreshFooter {

    /**
     * Null until onInitialized runs. setFooterColor and both setTextSize methods check for that.
     */
    protected RefreshKernel refreshKernel;
    /**
     * Returned by getSpinnerStyle. It can come from the srlClassicsSpinnerStyle attribute or
     * setSpinnerStyle, and setPrimaryColors acts only when it is FixedBehind.
     */
    protected SpinnerStyle spinnerStyle = SpinnerStyle.Translate;
    /**
     * Milliseconds returned from onFinish to keep the result message visible, used only while
     * noMoreData is false.
     */
    protected int finishDuration = 500;
    /**
     * Stored so that onInitialized can pass the color to the kernel even if it was set before a
     * kernel existed.
     */
    protected int backgroundColor = 0;
    /**
     * While true, onStateChanged, onStartAnimator and onFinish leave the label and animation
     * untouched.
     */
    protected boolean noMoreData = false;

    protected TextView titleText;
    private ImageView animationView;

    /**
     * These texts are mutable statics shared by every instance. Changing one affects only labels
     * set afterward, and PULL_UP_TEXT is read once per instance in initView.
     */
    public static String PULL_UP_TEXT = "上拉加载更多";
    public static String RELEASE_TO_LOAD_TEXT = "释放立即加载";
    public static String LOADING_TEXT = "正在加载...";
    public static String REFRESHING_TEXT = "正在刷新...";
    public static String FINISH_TEXT = "加载完成";
    public static String FAILED_TEXT = "加载失败";
    public static String ALL_LOADED_TEXT = "全部加载完成";


    /**
     * All three constructors build the children through initView after the superclass constructor
     * has run.
     */
    public CustomFooter(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public CustomFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public CustomFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        com.scwang.smartrefresh.layout.util.DensityUtil densityUtil = new com.scwang.smartrefresh.layout.util.DensityUtil();

        // The widget_frame id lets the animation view's LEFT_OF rule place it to the label's left.
        titleText = new TextView(context);
        titleText.setId(android.R.id.widget_frame);
        titleText.setTextColor(0xff666666);
        titleText.setText(PULL_UP_TEXT);

        LayoutParams lpTitleText = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpTitleText.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(titleText, lpTitleText);//居中

        // A 15dp square icon with a 10dp gap before the label, vertically centered.
        LayoutParams lpAnimationView = new LayoutParams(densityUtil.dip2px(15), densityUtil.dip2px(15));
        lpAnimationView.setMargins(0, 0, densityUtil.dip2px(10), 0);
        lpAnimationView.addRule(RelativeLayout.CENTER_VERTICAL);
        lpAnimationView.addRule(RelativeLayout.LEFT_OF, android.R.id.widget_frame);//放在titleText左边

        //设置动画
        animationView = new ImageView(context);
        // Later code casts this drawable to AnimationDrawable inside try blocks; a failed cast is
        // only logged.
        animationView.setImageResource(R.drawable.refresh_animation);
        addView(animationView, lpAnimationView);

        // 自定义属性
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClassicsFooter);

        this.finishDuration = ta.getInt(R.styleable.ClassicsFooter_srlFinishDuration, finishDuration);
        // The attribute's integer is used as an index into SpinnerStyle.values(), and a value outside
        // that range throws. Without the attribute, the current ordinal keeps SpinnerStyle.Translate.
        spinnerStyle = SpinnerStyle.values()[ta.getInt(R.styleable.ClassicsFooter_srlClassicsSpinnerStyle, spinnerStyle.ordinal())];

        // An attribute value is read as a pixel dimension and applied in pixels; otherwise the
        // label gets 13 in TextView's default sp unit.
        if (ta.hasValue(R.styleable.ClassicsFooter_srlTextSizeTitle)) {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(R.styleable.ClassicsFooter_srlTextSizeTitle, 16));
        } else {
            titleText.setTextSize(13);
        }
        // The kernel is still null here, so setFooterColor only sets the background and stores the
        // color for onInitialized.
        if (ta.hasValue(R.styleable.ClassicsFooter_srlPrimaryColor)) {
            setFooterColor(ta.getColor(R.styleable.ClassicsFooter_srlPrimaryColor, 0));
        }

        // Recycled only after every attribute has been read.
        ta.recycle();

        // A padding of zero counts as unset and is replaced by densityUtil.dip2px(20). Either way, both
        // final values are stored in paddingTopValue and paddingBottomValue for onMeasure.
        if (getPaddingTop() == 0) {
            if (getPaddingBottom() == 0) {
                setPadding(getPaddingLeft(), paddingTopValue = densityUtil.dip2px(20), getPaddingRight(), paddingBottomValue = densityUtil.dip2px(20));
            } else {
                // For example, a top padding of 0 with a bottom padding of 8px gives a top padding
                // of dip2px(20) and keeps the 8px bottom.
                setPadding(getPaddingLeft(), paddingTopValue = densityUtil.dip2px(20), getPaddingRight(), paddingBottomValue = getPaddingBottom());
            }
        } else if (getPaddingBottom() == 0) {
            setPadding(getPaddingLeft(), paddingTopValue = getPaddingTop(), getPaddingRight(), paddingBottomValue = densityUtil.dip2px(20));
        } else {
            paddingTopValue = getPaddingTop();
            paddingBottomValue = getPaddingBottom();
        }
    }

    /**
     * These 20s are plain pixel defaults. Field initializers run before the constructor body, so
     * initView always overwrites them.
     */
    protected int paddingTopValue = 20;
    protected int paddingBottomValue = 20;

    /**
     * A height of EXACTLY clears vertical padding so it does not take room from the fixed height.
     * Other modes restore the padding stored by initView.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            case MeasureSpec.EXACTLY:
                setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                setPadding(getPaddingLeft(), paddingTopValue, getPaddingRight(), paddingBottomValue);
                break;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Keeps the kernel for later color and text-size calls and passes the current background color
     * to it at once.
     */
    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        refreshKernel = kernel;
        refreshKernel.requestDrawBackgroundForFooter(backgroundColor);
    }

    /**
     * Acts only when the value changes, swapping the label, stopping the animation and hiding or
     * showing the icon with GONE or VISIBLE. It returns true in every case.
     */
    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            if (noMoreData) {
                titleText.setText(ALL_LOADED_TEXT);
            } else {
                titleText.setText(PULL_UP_TEXT);
            }
            // A null or non-animation drawable throws here; the message is logged, and the
            // appended empty string turns a null message into the text null.
            try {
                ((AnimationDrawable) animationView.getDrawable()).stop();
            } catch (Exception e) {
                Logger.error(e.getMessage() + "");
            }
            animationView.setVisibility(noMoreData ? GONE : VISIBLE);
        }
        return true;
    }

    /**
     * The animation starts only while more data can load, which matches the icon being GONE
     * otherwise.
     */
    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
        if (!noMoreData) {
            try {
                ((AnimationDrawable) animationView.getDrawable()).start();
            } catch (Exception e) {
                Logger.error(e.getMessage() + "");
            }
        }
    }

    /**
     * No drag progress is shown, so pulling and releasing change nothing.
     */
    @Override
    public void onPulling(float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleasing(float percent, int offset, int height, int maxDragHeight) {

    }

    /**
     * With the default 500, a finished load shows FINISH_TEXT or FAILED_TEXT and returns 500. When
     * noMoreData is set it returns 0 and the all-loaded label stays.
     */
    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        if (!noMoreData) {
            try {
                ((AnimationDrawable) animationView.getDrawable()).stop();
            } catch (Exception e) {
                Logger.error(e.getMessage() + "");
            }
            titleText.setText(success ? FINISH_TEXT : FAILED_TEXT);
            return finishDuration;
        }
        return 0;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return this.spinnerStyle;
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int footerHeight) {

    }

    @Override
    @Deprecated
    public void setPrimaryColors(int... colors) {
        // Only FixedBehind footers whose background is not a bitmap take a color, and only the
        // first one; an empty array changes nothing.
        if (spinnerStyle == SpinnerStyle.FixedBehind) {
            if (colors.length > 0 && !(getBackground() instanceof BitmapDrawable)) {
                setFooterColor(colors[0]);//直接显示第一个颜色
            }
        }
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    /**
     * States not listed leave the label as it was, and while noMoreData is true no state changes
     * it.
     */
    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        if (!noMoreData) {
            switch (newState) {
                case None:
                case PullToUpLoad:
                    titleText.setText(PULL_UP_TEXT);
                    break;
                case Loading:
                    titleText.setText(LOADING_TEXT);
                    break;
                case ReleaseToLoad:
                    titleText.setText(RELEASE_TO_LOAD_TEXT);
                    break;
                case Refreshing:
                    titleText.setText(REFRESHING_TEXT);
                    break;
            }
        }
    }

    /**
     * 设置背景颜色
     *
     * @param backgroundColor
     *      背景颜色
     * @return footer
     */
    public CustomFooter setFooterColor(int backgroundColor) {
        // Kept so a kernel attached later still receives it in onInitialized.
        this.backgroundColor = backgroundColor;
        this.setBackgroundColor(backgroundColor);
        // Before onInitialized there is no kernel, so only the view's own background changes.
        if (refreshKernel != null) {
            refreshKernel.requestDrawBackgroundForFooter(backgroundColor);
        }
        return this;
    }

    /**
     * 设置样式
     */
    public CustomFooter setSpinnerStyle(SpinnerStyle style) {
        // Only changes what getSpinnerStyle returns and requests no relayout here.
        this.spinnerStyle = style;
        return this;
    }

    /**
     * 设置完成结束时间
     *
     * @param duration
     *      毫秒
     * @return  footer
     */
    public CustomFooter setFinishDuration(int duration) {
        // Takes effect on the next onFinish call.
        this.finishDuration = duration;
        return this;
    }

    /**
     * 设置字体大小
     *  @param size
     *      单位 sp
     * @return footer
     */
    public CustomFooter setTextSize(float size) {
        // Uses TextView's default sp unit. The remeasure request reaches the kernel only after
        // onInitialized.
        titleText.setTextSize(size);
        if (refreshKernel != null) {
            refreshKernel.requestRemeasureHeightForFooter();
        }
        return this;
    }

    /**
     * 设置字体大小
     * @param unit
     *  单位
     * @param size
     *      大小
     */
    public CustomFooter setTextSize(int unit, float size) {
        // The unit is any TypedValue complex unit accepted by TextView.setTextSize.
        titleText.setTextSize(unit, size);
        if (refreshKernel != null) {
            refreshKernel.requestRemeasureHeightForFooter();
        }
        return this;
    }

    /**
     * Text set directly on this label is replaced by the next state change or setNoMoreData call.
     */
    public TextView getTitleText() {
        return titleText;
    }

    /**
     * Horizontal drag is not supported, which matches onHorizontalDrag doing nothing.
     */
    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }
}
