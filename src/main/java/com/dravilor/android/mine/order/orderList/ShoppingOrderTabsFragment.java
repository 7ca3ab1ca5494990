/*
 * Shows order list pages for three kinds of order, co-build, consume and refund, in a ViewPager
 * with a styled tab strip. newInstance stores a status and a type in the arguments. initData reads
 * them back, builds the adapter, attaches the strip and turns the type into the starting page. The
 * inner adapter lazily creates one ShoppingOrderListFragment per page and caches it in a field;
 * instantiateItem repoints those fields at the instances the fragment manager actually attaches.
 * getCurrentFragment lets the hosting activity find the page on screen.
 */
package com.dravilor.android.mine.order.orderList;

import android.app.Activity;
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
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.billy.android.swipe.SmartSwipe;
import com.billy.android.swipe.consumer.SpaceConsumer;
import com.dravilor.android.R;
import com.dravilor.android.router.base.BFragment;
import com.dravilor.android.widget.PagerSlidingTabStrip;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.widget.DeviceInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ShoppingOrderTabsFragment extends BFragment {

    /**
     * Argument keys written by newInstance and read back in initData.
     */
    public static final String STATUS_KEY = "status";
    public static final String TYPE_KEY = "type";
    public static final String STATUS_0 = "0";
    public static final String STATUS_1 = "1";
    public static final String STATUS_2 = "2";
    public static final String STATUS_4 = "4";


    private PagerSlidingTabStrip tabStrip;
    private DisplayMetrics displayMetrics;
    private ViewPager viewPager;
    private TabsPagerAdapter pagerAdapter;

    /**
     * Cached pages, one per pager position, created lazily by the adapter's getItem and replaced
     * in instantiateItem.
     */
    private ShoppingOrderListFragment buildListFragment;//共建列表
    private ShoppingOrderListFragment consumeListFragment;//消费列表
    private ShoppingOrderListFragment refundListFragment;//退款列表

    /**
     * These defaults stay in effect when an argument is missing or null, so a null type keeps "1"
     * and opens the first page.
     */
    private String status = STATUS_0;//状态
    private String type = "1";// 1是共建 4是消费 ''是退款


    public static ShoppingOrderTabsFragment newInstance(String status, String type) {
        ShoppingOrderTabsFragment fragment = new ShoppingOrderTabsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(STATUS_KEY, status);
        bundle.putString(TYPE_KEY, type);
        // The values travel in the arguments Bundle, so the fragment must be created through this
        // method for initData to find them.
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shopping_order_tabs;
    }


    @Override
    protected void initViews() {
        displayMetrics = getResources().getDisplayMetrics();
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        SmartSwipe.wrap(viewPager).addConsumer(new SpaceConsumer()).enableHorizontal();

        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // getArguments() is used without a null check, so a fragment built without newInstance
        // fails here.
        if (getArguments().getString(STATUS_KEY) != null) {
            status = getArguments().getString(STATUS_KEY);
        }
        if (getArguments().getString(TYPE_KEY) != null) {
            type = getArguments().getString(TYPE_KEY);
        }
        pagerAdapter = new TabsPagerAdapter(getChildFragmentManager());
        // A limit of 2 with three pages keeps every created page attached, whichever page is
        // selected.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        final Activity activity = getActivity();
        // A host activity that implements OnPageChangeListener is told of page changes;
        // ShoppingOrderListActivity uses this to track the visible page.
        if (activity instanceof ViewPager.OnPageChangeListener) {
            viewPager.addOnPageChangeListener((ViewPager.OnPageChangeListener) activity);
        }
        tabStrip.setViewPager(viewPager);
        configureTabStrip();
        // Type "1" opens page 0, "4" opens page 1 and an empty string opens page 2; any other
        // value leaves the pager on its default page. For example, the empty type
        // MallOrderListActivity passes for sub tab 2 opens the refund page.
        if ("1".equals(type)) {
            setCurrentTab(0);
        } else if ("4".equals(type)) {
            setCurrentTab(1);
        } else if (TextUtils.isEmpty(type)) {
            setCurrentTab(2);
        }
    }

    public void setCurrentTab(int index) {
        // Jumps without animation; before initViews has set the pager, the call does nothing.
        if (viewPager != null) viewPager.setCurrentItem(index, false);
    }

    /**
     * Returns the adapter's cached page for the current position. Since getItem logs an analytics
     * event, each call here records one too; any exception is swallowed and gives null.
     */
    public Fragment getCurrentFragment() {
        try {
            if (viewPager != null && pagerAdapter != null) {
                return pagerAdapter.getItem(viewPager.getCurrentItem());
            }
        } catch (Exception e) {}
        return null;
    }

    @Override
    protected void initListeners() {
    }

    /**
     * Expanded equal-width tabs, no divider or underline, a 1.5 indicator height, 14sp text, a
     * dark selected colour and a custom selection line in place of the default.
     */
    private void configureTabStrip() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        tabStrip.setShouldExpand(true);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The two-argument getColor needs API 23, so older devices use the one-argument form.
            tabStrip.setDividerColor(getResources().getColor(R.color.transparent, null));
        } else {
            tabStrip.setDividerColor(getResources().getColor(R.color.transparent));
        }
        tabStrip.setUnderlineHeight(0);
        tabStrip.setIndicatorHeight(AppUtils.dpToPx(getActivity(), 1.5));
        // 14sp is converted to pixels with the current display metrics, so the tab text follows
        // the user's font scale.
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm);
        tabStrip.setTextSize(textSize);
        tabStrip.setIndicatorColor(Color.parseColor("#2A2C33"));
        tabStrip.setSelectedTextColor(Color.parseColor("#2A2C33"));
        tabStrip.setTextColorResource(R.color.common_c4);
        tabStrip.setDrawSelectLine(new PagerSlidingTabStrip.SelectLineDrawer() {
            @Override
            public void drawSelectLine(Canvas canvas, Paint paint, float left, int bottom, float tabWidth) {
                // Draws a rounded bar centred at left plus 45 plus half the tab width. It reaches
                // 6 to either side and 4 up from bottom, with corner radius 2, each value passed
                // through the AppUtils or DeviceInfo conversion helpers. For example, if those
                // helpers returned their input unchanged, left 0 and tabWidth 100 would centre the
                // bar at 95, spanning 89 to 101.
                paint.setStyle(Paint.Style.FILL);
                paint.setAntiAlias(true);
                RectF rectF = new RectF(left + AppUtils.dpToPxFloat(getActivity(), 45.0F) + tabWidth / 2 - AppUtils.dpToPxFloat(getActivity(), 6.0F), bottom - AppUtils.dpToPxFloat(getActivity(), 4.0F), left + AppUtils.dpToPxFloat(getActivity(), 45.0F) + tabWidth / 2 + DeviceInfo.dip2px(getActivity(), 6.0F), bottom);
                canvas.drawRoundRect(rectF, DeviceInfo.dip2px(getActivity(), 2.0F), DeviceInfo.dip2px(getActivity(), 2.0F), paint);
            }
        });
        tabStrip.setTabBackground(0);
    }

    private class TabsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Page titles; their count fixes the number of pages at three.
         */
        private List<String> titles = new ArrayList<>();
        /**
         * Captured when initData constructs the adapter, and used for the analytics events in
         * getItem.
         */
        Context context = getContext();

        TabsPagerAdapter(FragmentManager fm) {
            super(fm);
            titles.add("共建");
            titles.add("消费");
            titles.add("退款");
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
         * Returns the cached page, creating it on first use, and logs an analytics event on every
         * call, including calls from getCurrentFragment. Pages 0 and 1 use this fragment's status
         * with types "1" and "4". Page 2 always uses status "1" and a null type, whatever status
         * was passed. A position outside 0 to 2 returns null.
         */
        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    MobclickAgent.onEvent(context, "mine_4_1");
                    if (buildListFragment == null) {
                        buildListFragment = newListFragment(status, "1");
                    }
                    return buildListFragment;
                case 1:
                    MobclickAgent.onEvent(context, "mine_4_2");
                    if (consumeListFragment == null) {
                        consumeListFragment = newListFragment(status, "4");
                    }
                    return consumeListFragment;
                case 2:
                    MobclickAgent.onEvent(context, "mine_4_3");
                    if (refundListFragment == null) {
                        refundListFragment = newListFragment("1", null);
                    }
                    return refundListFragment;
            }
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (item instanceof ShoppingOrderListFragment) {
                if (position == 0) buildListFragment = (ShoppingOrderListFragment) item;
                else if (position == 1) consumeListFragment = (ShoppingOrderListFragment) item;
                else if (position == 2) refundListFragment = (ShoppingOrderListFragment) item;
            }
            return item;
        }

        private ShoppingOrderListFragment newListFragment(String status, String type) {
            return ShoppingOrderListFragment.newInstance(status, type);
        }
    }
}
