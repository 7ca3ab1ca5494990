/*
 * Shows one tab per page of a ViewPager and draws an indicator that slides between tabs as the
 * pager scrolls. setViewPager registers an inner page listener and calls notifyDataSetChanged,
 * which rebuilds every tab from the adapter's titles. During a scroll the listener updates
 * currentPosition and the offset, scrolls the strip and redraws; onDraw blends the current and
 * next tab's edges to place the indicator. onPageSelected moves selectedPosition, and
 * updateTabStyles repaints the text colours. The listener passes every event on to the delegate,
 * and most setters repaint or restyle at once.
 */
package com.dravilor.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravilor.android.R;

/**
 * Tab strip for a ViewPager: one tab per page title, an indicator under the selected tab that
 * follows the pager's scroll, an underline and dividers. Each tab is a FrameLayout holding the
 * title TextView and a hidden {@code R.id.red_dot} view.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Draws the selection line; left is the current tab's left edge, width its text area. Either
     * method may be overridden.
     */
    public interface SelectLineDrawer {
        /**
         * The strip calls only this method; by default it forwards to drawSelectLine, so
         * overriding draw means drawSelectLine is no longer called.
         */
        default void draw(Canvas canvas, Paint paint, float left, int bottom, float width) {
            drawSelectLine(canvas, paint, left, bottom, width);
        }

        /**
         * Does nothing by default, so a drawer that overrides neither method draws no indicator at
         * all.
         */
        default void drawSelectLine(Canvas canvas, Paint paint, float left, int bottom, float width) {
        }
    }

    /** The same drawer under its other name. */
    public interface DrawSelectLine extends SelectLineDrawer {
    }

    /** Styles each tab's TextView; any one of the three methods may be overridden. */
    public interface TextViewStyle {
        /**
         * The strip calls apply, which leads through setStyle to setTextViewStyle; overriding a
         * higher method skips the ones below it.
         */
        default void apply(TextView textView) {
            setStyle(textView);
        }

        default void setStyle(TextView textView) {
            setTextViewStyle(textView);
        }

        default void setTextViewStyle(TextView textView) {
        }
    }

    /** The same style under its other name. */
    public interface SetTextViewStyle extends TextViewStyle {
    }

    public interface OnTabClickListener {
        void onTabClick(int index);
    }

    public interface OnTabAddedListener {
        void onTabAdded(int index, View tab);
    }

    private final LinearLayout tabsContainer;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    /**
     * A single instance, so that setViewPager can remove it before adding it again.
     */
    private final PageListener pageListener = new PageListener();
    private SelectLineDrawer selectLineDrawer;
    private TextViewStyle textViewStyle;
    private OnTabClickListener onTabClickListener;
    private OnTabAddedListener onTabAddedListener;

    private int tabCount;
    /**
     * Follows the page under the scroll's left edge, used for the indicator and auto-scroll;
     * selectedPosition follows the selected page, used for text colour.
     */
    private int currentPosition = 0;
    private int selectedPosition = 0;
    /**
     * Fraction from 0 to 1 of the way from the tab at currentPosition to the next one.
     */
    private float currentPositionOffset = 0f;

    private final Paint rectPaint = new Paint();
    private final Paint dividerPaint = new Paint();

    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private boolean shouldExpand = false;
    private int scrollOffset;
    private int indicatorHeight;
    private int underlineHeight;
    private int dividerPadding;
    private int tabPadding;
    private int dividerWidth;
    private int tabTextSize;
    private int tabTextColor = 0xFF666666;
    private int selectedTextColor = 0xFF666666;
    private int tabBackgroundResId = 0;
    /**
     * The last value passed to scrollTo, kept so that repeated scroll callbacks with the same
     * target do nothing.
     */
    private int lastScrollX = 0;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill-viewport lets the tab row stretch to the strip's width when the tabs are narrower,
        // which the weighted layout of shouldExpand needs.
        setFillViewport(true);
        // A ViewGroup skips its own onDraw unless this is cleared, and the indicator, underline
        // and dividers are drawn there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        scrollOffset = dp(52);
        indicatorHeight = dp(8);
        underlineHeight = dp(2);
        dividerPadding = dp(12);
        tabPadding = dp(12);
        dividerWidth = dp(1);
        // Converted from sp to pixels once here; updateTabStyles applies it in pixel units.
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(dividerWidth);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // The adapter is required because notifyDataSetChanged reads the page count and titles
        // from it.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Removing first keeps repeated calls from registering the same listener twice.
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    /**
     * Needs setViewPager to have run, since it reads the pager and its adapter.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        tabCount = pager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = pager.getAdapter().getPageTitle(i);
            // A null title becomes an empty tab instead of failing.
            addTextTab(i, title == null ? "" : title.toString());
        }
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        currentPositionOffset = 0f;
        updateTabStyles();
        // Posted because tab positions are only known after the new tabs have been laid out.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToChild(currentPosition, 0);
            }
        });
    }

    /**
     * The title TextView must be the frame's first child, since titleOf reads child 0; the dot is
     * found through its id.
     */
    private void addTextTab(final int position, String title) {
        FrameLayout tab = new FrameLayout(getContext());
        TextView text = new TextView(getContext());
        text.setText(title);
        text.setGravity(Gravity.CENTER);
        text.setSingleLine();
        tab.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        View dot = new View(getContext());
        dot.setId(R.id.red_dot);
        dot.setBackgroundResource(R.drawable.shape_red_dot);
        dot.setVisibility(View.GONE);
        // A 6 dp dot in the top-right corner, hidden until a caller shows it.
        tab.addView(dot, new FrameLayout.LayoutParams(dp(6), dp(6), Gravity.TOP | Gravity.RIGHT));
        tab.setFocusable(true);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a tab changes the page first, so the pager's selection callbacks restyle
                // the tabs before the tap listener is told.
                if (pager != null) pager.setCurrentItem(position);
                if (onTabClickListener != null) onTabClickListener.onTabClick(position);
            }
        });
        // With shouldExpand each tab gets zero width and weight 1, so all tabs share the width
        // equally; otherwise each tab fits its text.
        LinearLayout.LayoutParams params = shouldExpand
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tabsContainer.addView(tab, position, params);
        // Called once the tab is in the container, so the listener can find the dot by id or
        // change the view.
        if (onTabAddedListener != null) onTabAddedListener.onTabAdded(position, tab);
    }

    private TextView titleOf(View tab) {
        return (TextView) ((ViewGroup) tab).getChildAt(0);
    }

    private void updateTabStyles() {
        // Covers every tab; a background resource of 0 clears the background instead of leaving an
        // old one.
        for (int i = 0; i < tabCount; i++) {
            View tab = tabsContainer.getChildAt(i);
            if (tabBackgroundResId != 0) {
                tab.setBackgroundResource(tabBackgroundResId);
            } else {
                tab.setBackground(null);
            }
            TextView text = titleOf(tab);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            text.setTextColor(i == selectedPosition ? selectedTextColor : tabTextColor);
            // Applied last, so the custom style can override the size and colour set above.
            if (textViewStyle != null) textViewStyle.apply(text);
        }
    }

    /**
     * Does nothing without tabs or for a position not yet built.
     */
    private void scrollToChild(int position, int offset) {
        if (tabCount == 0 || position >= tabsContainer.getChildCount()) return;
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // Keeps the target tab scrollOffset pixels in from the left edge, except at the very start
        // where it sits flush; for example a tab left of 600 with scrollOffset 156 gives a scroll
        // of 444.
        if (position > 0 || offset > 0) newScrollX -= scrollOffset;
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0) return;
        final int height = getHeight();
        View currentTab = tabsContainer.getChildAt(currentPosition);
        if (currentTab == null) return;
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // Between pages the indicator's edges are blended toward the next tab; at position 1 with
        // offset 0.25, edges 200 to 360 and next 360 to 560 give 240 to 410.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        rectPaint.setColor(indicatorColor);
        if (selectLineDrawer != null) {
            // The width passed to the drawer excludes both tab paddings, so it matches the title's
            // area; bottom is the strip's full height.
            selectLineDrawer.draw(canvas, rectPaint, lineLeft, height, lineRight - lineLeft - 2 * tabPadding);
        } else {
            canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
        }
        if (underlineHeight > 0) {
            rectPaint.setColor(underlineColor);
            // The underline runs the full width of the tab row, which can be wider than the
            // visible strip.
            canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
        }
        dividerPaint.setColor(dividerColor);
        // Draws one divider at the right edge of each tab except the last, inset by dividerPadding
        // above and below.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            if (position < tabsContainer.getChildCount()) {
                // The offset in pixels is the fraction times the current tab's width, so the strip
                // scrolls smoothly in step with the pager.
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            // Redraws so that onDraw places the indicator at the new offset.
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When scrolling stops, the strip snaps to the pager's current page in case the last
            // scroll callback left it between tabs.
            if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) delegatePageListener.onPageScrollStateChanged(state);
        }

        @Override
        public void onPageSelected(int position) {
            // Only this callback changes the selected text colour; scroll callbacks move the
            // indicator alone.
            selectedPosition = position;
            updateTabStyles();
            if (delegatePageListener != null) delegatePageListener.onPageSelected(position);
        }
    }

    /**
     * The delegate gets each page event after the strip has handled it.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setOnItemClick(OnTabClickListener listener) {
        this.onTabClickListener = listener;
    }

    public void setOnTabAddedListener(OnTabAddedListener listener) {
        this.onTabAddedListener = listener;
    }

    /**
     * Passing null goes back to the default filled rectangle.
     */
    public void setDrawSelectLine(SelectLineDrawer drawer) {
        this.selectLineDrawer = drawer;
        invalidate();
    }

    public void setSetTextViewStyle(TextViewStyle style) {
        this.textViewStyle = style;
        updateTabStyles();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorHeight(int indicatorLineHeightPx) {
        this.indicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        this.underlineHeight = underlineHeightPx;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // Existing tabs are given new layout params right away; tabs built later follow the flag
        // in addTextTab.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            tab.setLayoutParams(shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Taken in pixels, not sp, because updateTabStyles applies it in pixel units.
     */
    public void setTextSize(int textSizePx) {
        this.tabTextSize = textSizePx;
        updateTabStyles();
    }

    public void setTextColor(int textColor) {
        this.tabTextColor = textColor;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        setTextColor(getResources().getColor(resId));
    }

    public void setSelectedTextColor(int textColor) {
        this.selectedTextColor = textColor;
        updateTabStyles();
    }

    public void setTabBackground(int resId) {
        this.tabBackgroundResId = resId;
        updateTabStyles();
    }

    /**
     * In pixels; it is the inset that the width passed to the select line drawer leaves on each
     * side.
     */
    public int getTabPaddingLeftRight() {
        return tabPadding;
    }
}
