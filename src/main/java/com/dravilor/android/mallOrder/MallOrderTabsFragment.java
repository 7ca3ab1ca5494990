/*
 * Hosts seven mall-order lists in a ViewPager under a styled tab strip; each page is a
 * MallOrderListFragment built for one status code. The starting tab comes from the "status"
 * argument, mapped to a page index. Switching pages asks the newly shown list to reload if it
 * holds at most its first page. The fragment registers with the default EventBus in initData and
 * unregisters in onDestroy. The red dot on tab 4 shows when a first-page query with status "11"
 * returns any order, and it is checked again on every resume and on each OrderReceivedEvent.
 */
package com.dravilor.android.mallOrder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.billy.android.swipe.consumer.SpaceConsumer;
import com.dravilor.android.router.base.BFragment;
import com.dravilor.android.router.event.NameHolder;
import com.dravilor.android.widget.PagerSlidingTabStrip;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.MaillOrderListItemBean;
import com.dravilor.mobile.model.response.ResultResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MallOrderTabsFragment extends BFragment {

    public static final String ARG_STATUS = "status";
    /**
     * The same index getItem uses for the status "11" list, which is the status loadRedDot
     * queries.
     */
    private static final int RED_DOT_TAB_INDEX = 4;
    /**
     * Set by loadRedDot, while redDotView is captured when tab 4 is added. updateRedDot runs from
     * both places, so whichever comes second applies the visibility.
     */
    private boolean hasRedDot;
    private View redDotView;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private DisplayMetrics displayMetrics;

    /**
     * Cached by getItem and overwritten in instantiateItem, so getCurrentFragment returns the
     * instance the pager actually shows.
     */
    private MallOrderListFragment allFragment;
    private MallOrderListFragment unpaidFragment;
    private MallOrderListFragment unshippedFragment;
    private MallOrderListFragment unreceivedFragment;
    private MallOrderListFragment uncommentedFragment;
    private MallOrderListFragment completedFragment;
    private MallOrderListFragment refundFragment;
    private OrderPagerAdapter pagerAdapter;
    /**
     * "0" selects the first tab unless the arguments give a status.
     */
    private String currentStatus = "0";

    @Subscribe
    public void onEventMainThread(NameHolder event) {
        // Only an event named "200" reaches the list, which then opens its pay-password dialog if
        // one is pending.
        if (getCurrentFragment() instanceof MallOrderListFragment) {
            MallOrderListFragment fragment = ((MallOrderListFragment) getCurrentFragment());
            String key = event.getName();
            if ("200".equals(key)) {
                fragment.showPayPasswordDialog();
            }
        }
    }

    @Subscribe
    public void onRefreshNoCommentRedDotEvent(OrderReceivedEvent event) {
        loadRedDot();
    }

    public static MallOrderTabsFragment newInstance(String status) {
        MallOrderTabsFragment fragment = new MallOrderTabsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_STATUS, status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tab strip is restyled and its listeners set again on every resume, before the red
        // dot is refreshed.
        initTabStrip();
        loadRedDot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initData; the @Subscribe methods stop receiving events
        // after this.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mall_order_fragment_order_tabs;
    }

    @Override
    protected void initViews() {
        displayMetrics = getResources().getDisplayMetrics();
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        com.billy.android.swipe.SmartSwipe.wrap(viewPager).addConsumer(new SpaceConsumer()).enableHorizontal();
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // A missing status leaves currentStatus at "0".
        if (getArguments().getString(ARG_STATUS) != null) {
            currentStatus = getArguments().getString(ARG_STATUS);
        }
        pagerAdapter = new OrderPagerAdapter(getChildFragmentManager());
        // Keeps two pages on each side of the current one alive, so their lists are not rebuilt
        // when the user swipes back.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // The initial tab is selected before the page listener is added, so this selection
        // triggers no reload; that list loads through its own onResume.
        selectTabByStatus(currentStatus);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // getCurrentFragment reads the pager's new current item, so the list being shown
                // reloads if it holds at most its first page.
                Fragment currentFragment = getCurrentFragment();
                if (currentFragment instanceof MallOrderListFragment) {
                    ((MallOrderListFragment) currentFragment).reloadIfNeeded();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initListeners() {
    }

    public void selectTab(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position, false);
        }
    }

    /**
     * Returns null when the pager or adapter is not set up yet or when getItem throws. Otherwise
     * it returns the cached instance, or a newly created one if none is cached.
     */
    public Fragment getCurrentFragment() {
        Fragment f = null;
        try {
            if (viewPager != null && pagerAdapter != null) {
                f = pagerAdapter.getItem(viewPager.getCurrentItem());
            }
        } catch (Exception e) {

        }
        return f;
    }

    private void initTabStrip() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        tabStrip.setShouldExpand(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tabStrip.setDividerColor(getResources().getColor(R.color.transparent, null));
        } else {
            tabStrip.setDividerColor(getResources().getColor(R.color.transparent));
        }
        tabStrip.setUnderlineHeight(0);
        tabStrip.setIndicatorHeight(AppUtils.dip2px(getActivity(), 1.5));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm));
        tabStrip.setIndicatorColor(Color.parseColor("#2A2C33"));
        tabStrip.setSelectedTextColor(Color.parseColor("#2A2C33"));
        tabStrip.setTextColorResource(R.color.common_c4);
        tabStrip.setTabBackground(0);
        final RectF rect = new RectF();
        final int lineWidth = AppUtils.dip2px(getActivity(), 12.0F);
        final int lineGap = AppUtils.dip2px(getActivity(), 4.0F);
        final int radius = AppUtils.dip2px(getActivity(), 2.0F);
        final int tabWidth = AppUtils.dip2px(getActivity(), 70.0F);

        tabStrip.setDrawSelectLine(new PagerSlidingTabStrip.DrawSelectLine() {
            @Override
            public void drawSelectLine(Canvas canvas, Paint paint, float startX, int bottom, float width) {
                paint.setStyle(Paint.Style.FILL);
                paint.setAntiAlias(true);
                // The rounded line is centred on the fixed 70 dp tab width, not on the width
                // argument. At a density of 2, tabWidth is 140, lineWidth 24 and lineGap 8. With
                // startX 0 and bottom 100 this gives left 58, right 82, top 90 and bottom 98.
                rect.left = startX + tabWidth / 2 - (lineWidth >> 1);
                rect.top = bottom - lineGap - 2;
                rect.right = rect.left + lineWidth;
                rect.bottom = bottom - 2;
                canvas.drawRoundRect(rect, radius, radius, paint);
            }
        });


        tabStrip.setSetTextViewStyle(new PagerSlidingTabStrip.SetTextViewStyle() {
            @Override
            public void setTextViewStyle(TextView textView) {
                ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                textView.setLayoutParams(layoutParams);
                Paint paint = textView.getPaint();
                paint.setFakeBoldText(true);
            }
        });


        tabStrip.setOnTabAddedListener(new PagerSlidingTabStrip.OnTabAddedListener() {
            @Override
            public void onTabAdded(int index, View tab) {
                if (tab instanceof ViewGroup) {
                    ViewGroup.LayoutParams params = tab.getLayoutParams();
                    // Every tab is forced to the 70 dp width the select line is centred on.
                    if (params.width != tabWidth) {
                        params.width = tabWidth;
                        tab.setLayoutParams(params);
                    }
                    View dotView = tab.findViewById(R.id.red_dot);
                    if (dotView != null) {
                        // Only tab 4 keeps its dot view; it gets the current hasRedDot at once,
                        // and the dots on all other tabs are hidden.
                        if (index == RED_DOT_TAB_INDEX) {
                            redDotView = dotView;
                            updateRedDot();
                        } else {
                            dotView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    private void selectTabByStatus(String status) {
        // Maps a status to a tab: "0" or anything unknown goes to 0, "1"–"3" to 1–3, "4" to 5 and
        // "10" to 6. No status opens tab 4, so "11" lands on tab 0.
        int position = 0;
        if ("0".equals(status)) {
            selectTab(0);
            return;
        } else if ("1".equals(status)) {
            // 待付款
            position = 1;
        } else if ("2".equals(status)) {
            position = 2;
        } else if ("3".equals(status)) {
            // 待收货
            position = 3;
        } else if ("4".equals(status)) {
            // 已完成
            position = 5;
        } else if ("10".equals(status)) {
            // 退款/售后
            position = 6;
        } else {
            selectTab(0);
            return;
        }

        selectTab(position);
    }

    private void loadRedDot() {
        // Requests page 1 of status "11", the status of tab 4's list. Errors leave the dot as it
        // was.
        addSubscription(MainHttp.getMallOrderList2(1, "11", new ResultCallback<ResultResponse<MaillOrderListItemBean>>() {
            @Override
            public void onSuccess(ResultResponse<MaillOrderListItemBean> result) {
                MaillOrderListItemBean items = result.getResult();
                // The dot is on when the list holds at least one order and off when the result or
                // its list is null or empty.
                hasRedDot = items != null && items.orderDetailList != null && !items.orderDetailList.isEmpty();
                updateRedDot();
            }

            @Override
            public void onError(String err_code, String err_msg) {

            }

            @Override
            public void onFinish() {

            }
        }));
    }

    private void updateRedDot() {
        if (redDotView != null) {
            redDotView.setVisibility(hasRedDot ? View.VISIBLE : View.GONE);
        }
    }

    private class OrderPagerAdapter extends FragmentPagerAdapter {
        /**
         * The order of the titles fixes the tab order, and their count of seven is the page count.
         */
        private List<String> titles = new ArrayList<>();
        Context context;

        OrderPagerAdapter(FragmentManager fm) {
            super(fm);
            context = getContext();
            titles.add("全部");
            titles.add("待付款");
            titles.add("待发货");
            titles.add("待收货");
            titles.add("待评价");
            titles.add("已完成");
            titles.add("退款/售后");
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        /**
         * Positions 0–6 map to statuses "0", "1", "2", "3", "11", "4" and "10". Each fragment is
         * created once and cached, and any other position gives null.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    if (allFragment == null) {
                        //全部
                        allFragment = MallOrderListFragment.newInstance("0");
                    }
                    return allFragment;
                case 1:
                    if (unpaidFragment == null) {
                        // 待付款
                        unpaidFragment = MallOrderListFragment.newInstance("1");
                    }
                    return unpaidFragment;
                case 2:
                    if (unshippedFragment == null) {
                        // 待发货
                        unshippedFragment = MallOrderListFragment.newInstance("2");
                    }
                    return unshippedFragment;
                case 3:
                    if (unreceivedFragment == null) {
                        // 待收货
                        unreceivedFragment = MallOrderListFragment.newInstance("3");
                    }
                    return unreceivedFragment;
                case RED_DOT_TAB_INDEX:
                    if (uncommentedFragment == null) {
                        //待评价
                        uncommentedFragment = MallOrderListFragment.newInstance("11");
                    }
                    return uncommentedFragment;
                case 5:
                    if (completedFragment == null) {
                        // 已完成
                        completedFragment = MallOrderListFragment.newInstance("4");
                    }
                    return completedFragment;
                case 6:
                    if(refundFragment == null) {
                        // 退款/售后
                        refundFragment = MallOrderListFragment.newInstance("10");
                    }
                    return refundFragment;
            }
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super.instantiateItem may return a fragment the FragmentManager already holds, for
            // example one restored after recreation, without calling getItem; caching the returned
            // instance keeps the fields pointing at the displayed pages.
            Object item = super.instantiateItem(container, position);
            if (item instanceof MallOrderListFragment) {
                MallOrderListFragment fragment = (MallOrderListFragment) item;
                if (position == 0) allFragment = fragment;
                else if (position == 1) unpaidFragment = fragment;
                else if (position == 2) unshippedFragment = fragment;
                else if (position == 3) unreceivedFragment = fragment;
                else if (position == RED_DOT_TAB_INDEX) uncommentedFragment = fragment;
                else if (position == 5) completedFragment = fragment;
                else if (position == 6) refundFragment = fragment;
            }
            return item;
        }
    }
}
