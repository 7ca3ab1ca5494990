/*
 * Replaces each tab's content with an inflated custom view holding a title, an indicator image and
 * a red point image, all styled from XML attributes. setTabs builds the tabs and registers a
 * selection listener. That listener recolours titles, shows the indicator only on the selected tab
 * and moves an optional ViewPager to match. TabLayout's own indicator is given zero height, so the
 * custom indicator image is the only selection mark. setRedPointVisible toggles the red point per
 * tab.
 */
package com.dravilor.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravilor.mobile.widget.R;

public class IndicateTabLayout extends TabLayout {


    private Context context;
    /**
     * 右上角指示图标
     */
    private Drawable rightIndicatorDrawable;

    /**
     * tab未选中状态字体颜色
     */
    private int textColor;
    /**
     * tab切换选中状态字体颜色
     */
    private int selectedTextColor;
    private float textSize = 0;
    /**
     * tab上指示的图标
     */
    private Drawable indicateDrawable;
    /**
     * tab上指示条的高度
     */
    private float indicateHeight = 0;
    private float indicateWidth = 0;
    /**
     * Optional. When it is set, selecting a tab moves the pager to that tab's position.
     */
    private ViewPager viewPager;
    public IndicateTabLayout(Context context) {
        super(context);
        this.context = context;
        initAttributes(null, 0);
    }

    public void setViewPager(ViewPager viewpager) {
        this.viewPager = viewpager;

    }

    public IndicateTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(attrs, 0);
    }

    /**
     * Only this constructor falls back to the bundled drawables when the attributes give none. The
     * one- and two-argument constructors leave missing drawables null. In that case setTabs skips
     * the indicator image setup and setRedPointVisible does nothing.
     */
    public IndicateTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initAttributes(attrs, defStyle);
        if (rightIndicatorDrawable == null) {
            rightIndicatorDrawable = context.getResources().getDrawable(R.drawable.indicate_tab_unread_point);
        }
        if(indicateDrawable == null){
            indicateDrawable = context.getResources().getDrawable(R.drawable.indicate_tab_bars);
        }
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.IndicateTabLayout, defStyle, 0);
        if (a.hasValue(R.styleable.IndicateTabLayout_mTabRightIndicatorDrawable)) {
            rightIndicatorDrawable = a.getDrawable(R.styleable.IndicateTabLayout_mTabRightIndicatorDrawable);
            if (rightIndicatorDrawable != null) {
                rightIndicatorDrawable.setCallback(this);
            }
        }
        textColor = a.getColor(R.styleable.IndicateTabLayout_mTabTextColor, Color.BLACK);
        selectedTextColor = a.getColor(R.styleable.IndicateTabLayout_mTabSelectedTextColor, Color.BLACK);
        textSize = a.getDimension(R.styleable.IndicateTabLayout_mTabTextSize, 0);
        if(a.hasValue(R.styleable.IndicateTabLayout_mTabIndicateDrawable)){
            indicateDrawable = a.getDrawable(R.styleable.IndicateTabLayout_mTabIndicateDrawable);
            if (indicateDrawable != null) {
                indicateDrawable.setCallback(this);
            }
        }
        // Width and height default to 0 and are applied to the indicator image as pixel sizes, so
        // both attributes must be set for the image to take up space.
        indicateHeight = a.getDimension(R.styleable.IndicateTabLayout_mTabIndicateHeight,0);
        indicateWidth = a.getDimension(R.styleable.IndicateTabLayout_mTabIndicateWith,0);
        a.recycle();
        // Zero height removes TabLayout's built-in selection indicator.
        setSelectedTabIndicatorHeight(0);
    }
    public void setTabs(String[] titles) {

        for (int i = 0; i < titles.length; i++) {
            String title = titles[i];
            IndicateTabLayout.Tab tab = newTab().setCustomView(R.layout.indicate_tab_layout);
            View view = tab.getCustomView();
            if (view != null) {
                ImageView mRightPoint = (ImageView) view.findViewById(R.id.iv_tab_red);
                if (rightIndicatorDrawable != null) {
                    mRightPoint.setImageDrawable(rightIndicatorDrawable);
                }
                TextView tabTitle = (TextView) view.findViewById(R.id.tv_tab_title);
                // The size is applied in pixels without a check, so the attribute's default of 0
                // is passed through unchanged.
                tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                // The first tab is styled as selected by hand. TabLayout selects the first tab
                // added to an empty layout while the listener below is not yet registered, so
                // onTabSelected never runs for it.
                tabTitle.setTextColor(i == 0 ? selectedTextColor : textColor);
                tabTitle.setText(title);
                ImageView indicate = (ImageView) view.findViewById(R.id.iv_tab_indicate);
                if (indicateDrawable != null) {
                    indicate.setVisibility(VISIBLE);
                    indicate.setImageDrawable(indicateDrawable);
                    ViewGroup.LayoutParams layoutParams = indicate.getLayoutParams();
                    layoutParams.width = (int)indicateWidth;
                    layoutParams.height = (int)indicateHeight;
                    indicate.setLayoutParams(layoutParams);
                }
                // Overrides the VISIBLE set just above, leaving the indicator shown only on the
                // first tab.
                if(i == 0){
                    indicate.setVisibility(VISIBLE);
                }else{
                    indicate.setVisibility(INVISIBLE);
                }
            }
            addTab(tab);
        }
        // Selection and unselection only toggle colour and indicator visibility on the custom
        // views; reselecting a tab changes nothing.
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(IndicateTabLayout.Tab tab) {
                if(viewPager != null){
                    // Tab position is used directly as the pager page index, so titles must be
                    // given in page order.
                    viewPager.setCurrentItem(tab.getPosition());
                }
                View view = tab.getCustomView();
                if (view != null) {
                    TextView tabTitle = (TextView) view.findViewById(R.id.tv_tab_title);
                    tabTitle.setTextColor(selectedTextColor);
                    ImageView indicate = (ImageView) view.findViewById(R.id.iv_tab_indicate);
                    indicate.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(IndicateTabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    TextView tabTitle = (TextView) view.findViewById(R.id.tv_tab_title);
                    tabTitle.setTextColor(textColor);
                    ImageView indicate = (ImageView) view.findViewById(R.id.iv_tab_indicate);
                    indicate.setVisibility(INVISIBLE);
                }
            }

            @Override
            public void onTabReselected(IndicateTabLayout.Tab tab) {

            }
        });
    }
    /**
     * An out-of-range index yields no tab, and nothing happens. The visibility changes only when a
     * right indicator drawable exists.
     */
    public void setRedPointVisible(int index, boolean visible) {
        IndicateTabLayout.Tab tab = getTabAt(index);
        if (tab != null) {
            View view = tab.getCustomView();
            if (view != null) {
                ImageView mRightPoint = (ImageView) view.findViewById(R.id.iv_tab_red);
                if (rightIndicatorDrawable != null) {
                    mRightPoint.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                }
            }
        }
    }


}
