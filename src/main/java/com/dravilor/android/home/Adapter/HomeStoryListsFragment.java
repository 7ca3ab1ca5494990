/*
 * Builds a tabbed pager of story lists from the marker list the server returns. loadTags fetches
 * tags and markers, drops markers of type "2" and "3", and hands the rest to setupFragments, which
 * makes one fragment per marker in the shared fragments list and installs a new StoryPagerAdapter
 * and tab strip. StoryPagerAdapter serves pages from that list by position, so the list and the
 * markers must match in order and size. Pull-to-refresh reruns loadTags and rebuilds every page,
 * while the title follows the selected tab.
 */
package com.dravilor.android.home.Adapter;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.billy.cc.core.component.CC;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.dravilor.android.R;
import com.dravilor.android.analytics.AnalyticsHelper;
import com.dravilor.android.base.BaseV4Fragment;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.databinding.FragmentHomeStoryListBinding;
import com.dravilor.android.router.state.BackViewModel;
import com.dravilor.android.widget.PagerSlidingTabStrip;
import com.dravilor.common.base.Logger;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ValidationUtil;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.StoryMarkerBean;
import com.dravilor.mobile.model.bean.StoryTagBean;
import com.dravilor.mobile.model.response.TagResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeStoryListsFragment extends BaseV4Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    public String markerName;
    /**
     * index and storyId go to the "all" tab once, then setupFragments resets them to 0 and null.
     */
    public int index;
    public String storyId;
    public String enter;
    private LinearLayout rootLayout;
    private PagerSlidingTabStrip tabStrip;
    private DisplayMetrics displayMetrics;
    private JazzyViewPager viewPager;
    private StoryPagerAdapter pagerAdapter;
    /**
     * Marker to open first; cleared after it has been selected once so later reloads keep the
     * current tab.
     */
    private String markerId;
    private FragmentHomeStoryListBinding binding;
    /**
     * pagerPosition records the last position getItem served; selectedItem carries the current
     * page across a rebuild.
     */
    private int pagerPosition = 0, selectedItem = 0;
    /**
     * One fragment per marker, built by setupFragments and read by StoryPagerAdapter.getItem at
     * the same index.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private BackViewModel filter;

    /**
     * Keys here must match those read in initData; the marker name travels under "markerNmae" on
     * both sides.
     */
    public static HomeStoryListsFragment newInstance(String markerId, String markerName, int index, String storyId, String enter) {
        HomeStoryListsFragment f = new HomeStoryListsFragment();
        Bundle args = new Bundle();
        args.putString("markerid", markerId);
        args.putString("markerNmae", markerName);
        args.putInt("index", index);
        args.putString("storyId", storyId);
        args.putString("enter", enter);
        f.setArguments(args);
        return f;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_story_list;
    }


    @Override
    protected View createCustomView(LayoutInflater inflater, ViewGroup container) {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        return binding.getRoot();
    }


    @Override
    protected int getStatusViewId() {
        return R.id.refresh_layout;
    }

    @Override
    protected void initViews() {
        rootLayout = (LinearLayout) rootView.findViewById(R.id.root_view_ll);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tab);
        viewPager = (JazzyViewPager) rootView.findViewById(R.id.pager);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        markerId = getArguments().getString("markerid");
        markerName = getArguments().getString("markerNmae");
        index = getArguments().getInt("index");
        storyId = getArguments().getString("storyId");
        enter = getArguments().getString("enter");
        filter = new BackViewModel();
        // With no marker name the title is left unset here until onPageSelected sets one.
        if (!TextUtils.isEmpty(markerName)) {
            filter.setTitle(markerName);
        }
        binding.setItem(filter);
        // The loading view stays until a successful loadTags reply calls hideStateView; an error
        // only logs, so it remains.
        loadTags();
        showLoading();
    }

    @Override
    protected void initListeners() {

        tabStrip.setOnItemClick(new PagerSlidingTabStrip.OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                // Calling getItem here also records pagerPosition and may send the tab analytics
                // event. The "home_3" event then goes out with the tapped marker's name, skipped
                // when the name is empty.
                if (pagerAdapter != null && pagerAdapter.getItem(index) != null) {
                    StoryMarkerBean markerBean = pagerAdapter.getMarker(index);
                    if (!TextUtils.isEmpty(markerBean.getMarkerName())) {
                        AnalyticsHelper.onEvent(getActivity(), "home_3", markerBean.getMarkerName());
                    }
                }
            }
        });
        // Load-more is off, so this layout only offers pull-to-refresh, which reloads all tabs.
        binding.refreshLayout.setEnableLoadMore(false);
        binding.refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override

            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                // and refresh data here (执行下拉刷新的具体代码)
                loadTags();

            }
        });


    }

    /**
     * Runs after each rebuild in setupFragments, once tabStrip has been given the pager.
     */
    private void styleTabStrip() {
        displayMetrics = getResources().getDisplayMetrics();
        tabStrip.setShouldExpand(true);
        // getColor(int, Theme) exists from API 23 (M); older versions use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tabStrip.setDividerColor(getResources().getColor(R.color.transparent, null));
        } else {
            tabStrip.setDividerColor(getResources().getColor(R.color.transparent));
        }
        tabStrip.setUnderlineHeight(0);
        tabStrip.setIndicatorHeight(AppUtils.dpToPx(getActivity(), 1.5));
        // Text is 13 sp converted to pixels for the screen density; the indicator above is 1.5 dp.
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, displayMetrics));
        tabStrip.setIndicatorColor(Color.parseColor("#5CB975"));
        tabStrip.setSelectedTextColor(Color.parseColor("#5CB975"));
        tabStrip.setTextColorResource(R.color.color_6);
        tabStrip.setTabBackground(0);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Skips a position past the marker list before showing that marker's name as the
                // title.
                if (pagerAdapter != null && pagerAdapter.markers != null && pagerAdapter.markers.size() > position) {
                    filter.setTitle(pagerAdapter.markers.get(position).getMarkerName());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void setupFragments(List<StoryTagBean> tags, List<StoryMarkerBean> markers) {
        // A null or empty marker list leaves the old pages in place.
        if (markers != null && markers.size() > 0) {
            // Old pages are dropped so positions line up with the new markers.
            if (fragments != null) {
                fragments.clear();
            }

            for (int i = 0; i < markers.size(); i++) {

                Fragment f = null;
                String type = markers.get(i).getType();
                // Type "2" asks the ecommerce component for its fragment through CC; every other
                // type gets a story list.
                if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("2")) {
                    f = (Fragment) CC.obtainBuilder("ecommerce").setActionName("getEcommerceFragment").build().call().getDataItem("fragment");
                } else {//项目类型
                    StoryMarkerBean item = markers.get(i);
                    String label = null;
                    String markerName = item.getMarkerName();
                    // Only a marker with a valid id named "推荐" gets label "1"; one named "最新", one
                    // with an invalid id, or any other name passes null as recommend.
                    if (ValidationUtil.isValid(item.getId()) && !"最新".equals(markerName)) {
                        if ("推荐".equals(markerName)) {
                            label = "1";
                        }
                    }
                    //初始化传过来的item的值
                    if ("all".equals(markers.get(i).getId())) {
                        // Only an "all" tab gets the passed index and storyId; resetting them
                        // right after means a later rebuild, or a second "all" marker, gets 0 and
                        // null.
                        f = HomePageFragment.newInstance(i, "1", label, item.getId(), index, storyId, enter);
                        index = 0;
                        storyId = null;
                    } else {
                        // Every other tab starts with index 0 and no storyId.
                        f = HomePageFragment.newInstance(i, "1", label, item.getId(), 0, null, enter);
                    }
                }
                fragments.add(f);


            }
            // The current page is read before the new adapter replaces the old one and restored
            // after, so a refresh stays on the same tab.
            selectedItem = viewPager.getCurrentItem();
            pagerAdapter = new StoryPagerAdapter(getChildFragmentManager(), markers);
            // Keeps two pages on each side of the current one alive.
            viewPager.setOffscreenPageLimit(2);
            viewPager.setAdapter(pagerAdapter);
            tabStrip.setViewPager(viewPager);
            styleTabStrip();
            viewPager.setCurrentItem(selectedItem);


        }
    }

    public void loadTags() {
        addSubscription(MainHttp.getProjectTagList2(new ResultCallback<TagResponse>() {
            @Override
            public void onSuccess(TagResponse response) {
                List<StoryTagBean> tags = response.getTags();
                List<StoryMarkerBean> markers = response.getMarkers();
                List<StoryMarkerBean> removedList = new ArrayList<>();
                if (markers != null) {
                    for (StoryMarkerBean el : markers) {
                        // Matching markers are collected first and removed after the loop, since
                        // removing from a list while iterating it can throw
                        // ConcurrentModificationException.
                        if (el != null && ("2".equalsIgnoreCase(el.getType()) || "3".equalsIgnoreCase(el.getType()))) {
                            removedList.add(el);
                        }
                    }
                }

                // With a null marker list removedList stays empty, so this loop is skipped.
                for (StoryMarkerBean el : removedList) {
                    markers.remove(el);
                }
                setupFragments(tags, markers);
                // Jumps to the requested marker only once; clearing markerId lets a later refresh
                // keep the tab restored in setupFragments.
                if (markerId != null && markers != null) {
                    for (int i = 0; i < markers.size(); i++) {
                        if (markerId.equals(markers.get(i).getId())) {
                            viewPager.setCurrentItem(i);
                            markerId = null;
                            break;
                        }
                    }
                }

                hideStateView();


            }

            @Override
            public void onError(String errorCode, String error) {
                Logger.error(error);
            }

            @Override
            public void onFinish() {
                // Runs after success or error so the pull-to-refresh indicator always stops.
                binding.refreshLayout.finishRefresh();
            }
        }));
    }

    @Override
    public void onClick(View view) {

    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    /**
     * Pager adapter over the filtered markers: titles come from marker names and pages from the
     * shared fragments list at the same index.
     */
    public class StoryPagerAdapter extends FragmentStatePagerAdapter {
        public List<StoryMarkerBean> markers;

        /**
         * This constructor leaves markers null, so the count is zero and titles are empty.
         */
        public StoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public StoryPagerAdapter(FragmentManager fm, List<StoryMarkerBean> markers) {
            super(fm);
            this.markers = markers;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Only a null list is checked; the position must be in range.
            if (markers != null) {
                return markers.get(position).getMarkerName();
            }
            return "";
        }

        public StoryMarkerBean getMarker(int position) {
            if (markers != null && position < markers.size()) {
                return markers.get(position);
            }
            return null;
        }

        @Override
        public int getCount() {
            return markers != null ? markers.size() : 0;
        }

        /**
         * FragmentStatePagerAdapter calls this when it needs a page it does not hold; it returns
         * the prebuilt fragment, not a new one. For story pages in the production environment it
         * also logs a tab event with the marker name.
         */
        @Override
        public Fragment getItem(int position) {
            pagerPosition = position;
            Fragment fragment = fragments.get(position);
            if (fragment instanceof HomePageFragment) {
                StoryMarkerBean item = markers.get(position);
                if (Config.isEnvironment(Config.ENVIRONMENT.PRODUCTION)) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("name", item.getMarkerName());
                    AnalyticsHelper.onEvent(getActivity(), "HomeTab_storyMarkClick_v2", map);
                }
            }
            return fragment;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // Each instantiated page is handed to the JazzyViewPager under its position, so the
            // pager has the object for that slot.
            Object object = super.instantiateItem(container, position);

            if (viewPager != null) {
                viewPager.setObjectForPosition(object, position);
            }

            return object;
        }
    }
}
