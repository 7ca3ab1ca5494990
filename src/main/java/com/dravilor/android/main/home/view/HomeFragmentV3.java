package com.dravilor.android.main.home.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.billy.android.swipe.consumer.SpaceConsumer;
import com.dravilor.android.R;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.main.story.preview.StoryPreviewFragment;
import com.dravilor.android.neteaseim.ObserverNotifier;
import com.dravilor.android.neteaseim.common.badge.UnreadBadgeManager;
import com.dravilor.android.router.base.BFragment;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.widget.PagerSlidingTabStrip;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.widget.DeviceInfo;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.HomeDataV4Bean;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.refresh.RefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Home screen with a search box, an unread-message dot and one pager tab per home tag from the
 * server. The tabs and their pages are rebuilt every time home data loads.
 */
public class HomeFragmentV3 extends BFragment implements View.OnClickListener {
    private ViewPager viewPager;
    private HomeDataV4Bean homeData;
    private TextView searchTv;
    private RefreshLayout refreshLayout;
    /**
     * Pages backing the pager, refilled in tag order by populateTabs. The adapter reads this list
     * by position, so it must match the adapter's tag list in size and order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private View messageEntrance;
    private View unreadMsgNumber;
    private PagerSlidingTabStrip tabStrip;
    private ObserverNotifier imManager;
    private StoryPagerAdapter pagerAdapter;

    public static HomeFragmentV3 newInstance() {
        return new HomeFragmentV3();
    }

    @Override
    protected int getStatusViewId() {
        return R.id.refresh_layout;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_v3;
    }

    @Override
    protected void initViews() {
        tabStrip = rootView.findViewById(R.id.tabs);
        viewPager = rootView.findViewById(R.id.pager);
        com.billy.android.swipe.SmartSwipe.wrap(viewPager).addConsumer(new SpaceConsumer()).enableHorizontal();
        searchTv = rootView.findViewById(R.id.search_tv);
        messageEntrance = rootView.findViewById(R.id.message_entrance);
        unreadMsgNumber = rootView.findViewById(R.id.unread_msg_number);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setEnableLoadMore(false);
        // canNotify always returns true, so unread updates apply whenever they arrive while
        // registered. Registration here is undone in onDestroyView, pairing it with the view
        // lifecycle.
        imManager = new ObserverNotifier(new ObserverNotifier.ObserverCallback() {
            @Override
            public boolean canNotify() {
                return true;
            }

            @Override
            public void onObservedData(Object data) {
                try {
                    // The cast is unchecked. A payload that is not a map, or a non-Integer value,
                    // ends in the catch and is dropped silently.
                    Map<String, Integer> map = (Map<String, Integer>) data;
                    Integer unreadCount = map.get("unreadCountTotal");
                    // A missing count leaves the dot and badge as they are. Zero or below hides
                    // the dot with INVISIBLE, so its space in the layout is kept.
                    if (unreadCount != null) {
                        unreadMsgNumber.setVisibility(unreadCount > 0 ? View.VISIBLE : View.INVISIBLE);
                        UnreadBadgeManager.updateUnreadCount(unreadCount);
                    }
                } catch (Exception ignore) {

                }
            }
        });
        imManager.register("neteaseim");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches only while no home data is held, so coming back after a successful load does not
        // refetch. Pull-to-refresh or retry reloads then.
        if (homeData == null)
            loadHomeData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (imManager != null) {
            imManager.unregister();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // This only shows the loading state. The request itself starts from onResume.
        showLoading();
    }

    @Override
    protected void initListeners() {
        searchTv.setOnClickListener(this);
        messageEntrance.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                loadHomeData();
            }
        });
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //上报
                if (homeData != null)
                    reportTagExposure(position, homeData.homeTag);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onRetry() {
        showLoading();
        loadHomeData();
    }

    /**
     * 设置tab样式
     */
    private void styleTabStrip() {
        // It runs after every successful load, after setViewPager.
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        tabStrip.setShouldExpand(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            tabStrip.setDividerColor(getResources().getColor(R.color.transparent, null));
        else
            tabStrip.setDividerColor(getResources().getColor(R.color.transparent));
        tabStrip.setUnderlineHeight(0);
        tabStrip.setIndicatorHeight(AppUtils.dp2px(getActivity(), 1.5));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm));
        tabStrip.setIndicatorColor(Color.parseColor("#2A2C33"));
        tabStrip.setSelectedTextColor(Color.parseColor("#2A2C33"));
        tabStrip.setTextColorResource(R.color.common_c4);
        tabStrip.setSetTextViewStyle(new PagerSlidingTabStrip.TextViewStyle() {
            @Override
            public void apply(TextView tab) {
                tab.setGravity(Gravity.LEFT);
                tab.setPadding(0, 0, 0, 0);
                tab.getPaint().setFakeBoldText(true);
            }
        });
        tabStrip.setDrawSelectLine(new PagerSlidingTabStrip.DrawSelectLine() {
            @Override
            public void draw(Canvas canvas, Paint paint, float left, int bottom, float width) {
                paint.setStyle(Paint.Style.FILL);
                paint.setAntiAlias(true);
                // The indicator is a 14dp by 2dp bar with 1dp corners, centred at left + 22dp +
                // width/2. At density 2, with left 100px and width 60px, the centre is 174px and
                // the bar spans 160 to 188px.
                float adjustLeft = 22;
                float halfTextWidth = width / 2;
                canvas.drawRoundRect(
                        new RectF(left + AppUtils.dp2px(getActivity(), adjustLeft) + halfTextWidth - AppUtils.dp2px(getActivity(), 7), bottom - AppUtils.dp2px(getActivity(), 2),
                                left + AppUtils.dp2px(getActivity(), adjustLeft) + halfTextWidth + DeviceInfo.dp2px(getActivity(), 7), bottom),
                        DeviceInfo.dp2px(getActivity(), 1),
                        DeviceInfo.dp2px(getActivity(), 1),
                        paint
                );

            }
        });
        tabStrip.setTabBackground(0);
        tabStrip.setOnItemClick(new PagerSlidingTabStrip.OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                // The tab index is sent as the event label, as a string.
                MobclickAgent.onEvent(getActivity(), "HOME_TAG_CLICK_5", "" + index);
            }
        });
    }

    /**
     * 获取首页数据
     */
    public void loadHomeData() {
        addSubscription(MainHttp.getHomeDiscoveryInfoV42(new ResultCallback<ResultResponse<HomeDataV4Bean>>() {
            @Override
            public void onSuccess(ResultResponse<HomeDataV4Bean> response) {
                // homeData is replaced even by a null result. Then the old tabs stay, hideStateView
                // is skipped and the next onResume fetches again.
                homeData = response.getResult();
                if (homeData != null) {
                    populateTabs(homeData.homeTag);
                    String value = "";
                    if (homeData.searchKey != null) {
                        // Keys longer than four characters show the first four plus "...", so
                        // "abcdefg" becomes "abcd...".
                        value = homeData.searchKey.length() > 4 ? homeData.searchKey.substring(0, 4) + "..." : homeData.searchKey;
                    }
                    searchTv.setText(value);
                    hideStateView();
                }
            }

            @Override
            public void onFinish() {
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(String code, String message) {
                showLoadFailed();
            }
        }));
    }

    /**
     * A null or empty list changes nothing. Page type follows the tag type: "selected" gets the
     * shared home data, "preview" a story preview, and any other type a story list keyed by index
     * and tag id.
     */
    private void populateTabs(List<HomeDataV4Bean.HomeTag> tagList) {
        if (tagList != null && tagList.size() > 0) {
            if (fragments != null)
                fragments.clear();
            for (int i = 0; i < tagList.size(); i++) {
                HomeDataV4Bean.HomeTag homeTag = tagList.get(i);
                Fragment fragment;
                if ("selected".equals(homeTag.type))
                    fragment = HomeFirstFragment.newInstance(homeData, homeTag.id);
                else if ("preview".equals(homeTag.type))
                    fragment = StoryPreviewFragment.newInstance(homeTag.id);
                else
                    fragment = HomeStoryFragment.newInstance(i, homeTag.id);
                fragments.add(fragment);
            }
            // A new adapter is built on every load, over the fragments list that was just
            // refilled.
            pagerAdapter = new StoryPagerAdapter(getChildFragmentManager(), tagList);
            if (viewPager != null) {
                viewPager.setAdapter(pagerAdapter);
                // Keeps every tab alive, so pages are not torn down while switching.
                viewPager.setOffscreenPageLimit(fragments.size());
                tabStrip.setViewPager(viewPager);
                styleTabStrip();
            }
            //上报tab曝光
            reportTagExposure(0, tagList);
        }
    }

    private void reportTagExposure(int position, List<HomeDataV4Bean.HomeTag> homeTags) {
        // Exposure is reported only in the production environment.
        if (!Config.isEnvironment(Config.ENVIRONMENT.PRODUCTION))
            return;

        if (homeTags == null)
            return;

        if (homeTags != null && homeTags.size() == 0)
            return;

        if (position < 0 || position > homeTags.size()) {
            return;
        }
        HomeDataV4Bean.HomeTag homeTag = homeTags.get(position);
        // Event code depends on tag type. For other types, only ids "2" to "5" are reported, and
        // any other id sends nothing.
        if ("selected".equals(homeTag.type)) {
            Navigator.recordBusiness(26001, 10, new Object[0]);
        } else if ("preview".equals(homeTag.type)) {
            Navigator.recordBusiness(26006, 10, new Object[0]);
        } else {
            if ("2".equals(homeTag.id)) {
                Navigator.recordBusiness(26002, 10, new Object[0]);
            }
            if ("3".equals(homeTag.id)) {
                Navigator.recordBusiness(26003, 10, new Object[0]);
            }
            if ("4".equals(homeTag.id)) {
                Navigator.recordBusiness(26004, 10, new Object[0]);
            }
            if ("5".equals(homeTag.id)) {
                Navigator.recordBusiness(26005, 10, new Object[0]);
            }
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_tv:
                // Passes the full search key, not the shortened text shown in the box.
                Navigator.openSearch(homeData != null ? homeData.searchKey : null);
                MobclickAgent.onEvent(v.getContext(), "home_2");
                break;
            case R.id.message_entrance:
                com.billy.cc.core.component.CC.obtainBuilder("msgCenter").setActionName("gotoMsgCenter").setContext(getContext()).build().callAsync();
                break;
        }
    }

    /**
     * Titles come from tags while pages come from the outer fragments list. Both are indexed by
     * the same position.
     */
    public class StoryPagerAdapter extends FragmentStatePagerAdapter {
        public List<HomeDataV4Bean.HomeTag> tags;

        public StoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public StoryPagerAdapter(FragmentManager fm, List<HomeDataV4Bean.HomeTag> tags) {
            super(fm);
            this.tags = tags;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // An out-of-range position throws here, unlike getHomeTag, which returns null.
            return tags != null ? tags.get(position).name : "";
        }

        public HomeDataV4Bean.HomeTag getHomeTag(int position) {
            return tags != null && position < tags.size() ? tags.get(position) : null;
        }

        @Override
        public int getCount() {
            return tags != null ? tags.size() : 0;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public Fragment getItem(int position) {
            // Hands back a page built in populateTabs rather than creating a new one.
            return fragments.get(position);
        }
    }
}
