/*
 * Shows a user's profile page: the title bar, avatar, nickname, sex icon and an introduction that
 * collapses to two lines, above a tab strip and a ViewPager of StoryFragment pages. initData reads
 * the user id, nickname and two flags from the intent, builds the pager with one tab for an
 * initiator and three otherwise, and requests the user info. The success callback of that request
 * fills the profile views. initViews must run before initData, which uses its views and
 * displayMetrics. A global layout listener and the click handler share lastLineCount and
 * descExpanded to decide when the introduction is collapsed and whether the arrow shows.
 */
package com.dravilor.android.home;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.scroll.layout.ScrollListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dravilor.android.R;
import com.dravilor.android.analytics.AnalyticsHelper;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.neteaseim.session.IMSessionRouter;
import com.dravilor.android.widget.PagerSlidingTabStrip;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.mobile.refresh.LoadType;

/**
 * 个人主页
 */
@Deprecated
@Route(path = "/dravilor/UserActivity")
public class UserActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, ScrollListener {

    /**
     * Passed to every StoryFragment and to the single-chat call; read from the uid extra by both
     * the autowired injector and initData.
     */
    @Autowired
    String userId;

    @Autowired
    String nickName;

    /**
     * Must be set before MyPagerAdapter is built, since its constructor uses it to choose between
     * one tab and three.
     */
    @Autowired
    public boolean initiator = false;

    @Autowired
    boolean singleChatEnabled;
    private UserBean userBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user;
    }

    private ImageView titleLeftIv;
    private TextView titleCenterTv;
    private ImageView titleRightIv;

    private LinearLayout profileLayout;
    private SimpleDraweeView avatarIv;
    private TextView nameTv;
    private ImageView moreIv;
    private TextView descTv;

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private MyPagerAdapter pagerAdapter;
    private ImageView sexIv;

    /**
     * Set to the position last handed to getItem, which is the page last created, not the page on
     * screen.
     */
    private int currentPage = 0;

    /**
     * Each is replaced whenever getItem builds its page; fragments restored in instantiateItem are
     * not stored here.
     */
    private StoryFragment initiateFragment;
    private StoryFragment supportFragment;
    private StoryFragment collectFragment;

    /**
     * Filled in initViews and needed by setupTabStrip to convert the tab text size.
     */
    private DisplayMetrics displayMetrics;

    /**
     * 上次textView行数
     */
    private int lastLineCount = -1;

    /**
     * 简介是否已完全展开
     */
    private boolean descExpanded = false;

    @Override
    protected void initViews() {
        displayMetrics = this.getResources().getDisplayMetrics();

        titleCenterTv = (TextView) this.findViewById(R.id.normal_title_center_tv);
        titleLeftIv = (ImageView) this.findViewById(R.id.normal_title_left_iv);
        titleRightIv = (ImageView) this.findViewById(R.id.normal_title_right_iv);

        profileLayout = (LinearLayout) this.findViewById(R.id.user_profile_ll);
        avatarIv = (SimpleDraweeView) this.findViewById(R.id.user_avatar_iv);
        nameTv = (TextView) this.findViewById(R.id.user_name_tv);
        moreIv = (ImageView) this.findViewById(R.id.more_iv);
        descTv = (TextView) this.findViewById(R.id.user_desc_tv);

        viewPager = (ViewPager) this.findViewById(R.id.pager);
        tabStrip = (PagerSlidingTabStrip) this.findViewById(R.id.tabs);
        sexIv = (ImageView) this.findViewById(R.id.mine_profile_sex_iv);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        pageStat.setPageId("user");

        titleCenterTv.setText("个人主页");

        // Reads the extras again, overriding the injected values; absent flags become false and
        // absent strings null.
        userId = getIntent().getStringExtra("uid");
        nickName = getIntent().getStringExtra("uNick");
        singleChatEnabled = getIntent().getBooleanExtra("enableSingleChat", false);
        initiator = getIntent().getBooleanExtra("isInitiator", false);

        // The right title button opens a single chat only when enabled; otherwise it is hidden and
        // gets no listener.
        if (singleChatEnabled) {
            titleRightIv.setImageResource(R.drawable.quick_single_chat);
            titleRightIv.setVisibility(View.VISIBLE);
            titleRightIv.setOnClickListener(this);
        } else {
            titleRightIv.setVisibility(View.GONE);
        }

        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setPageListener(this);

        // A limit of two keeps every page of a three-page pager alive, so swiping between them
        // does not recreate pages.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);

        // The strip is bound to the pager before setupTabStrip styles it.
        tabStrip.setViewPager(viewPager);
        setupTabStrip();

        loadUser(userId, LoadType.REFRESH);
    }

    @Override
    protected void initListeners() {
        titleLeftIv.setOnClickListener(this);
        tabStrip.setOnPageChangeListener(this);
        moreIv.setOnClickListener(this);
        descTv.setOnClickListener(this);
        descTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Acts only when the line count rises past the last recorded one. Example: an
                // intro laid out at five lines with lastLineCount -1 shows the arrow, is clipped
                // to two lines and records 5, and later passes at two or five lines change
                // nothing. Text of two lines or fewer is marked expanded and the arrow is hidden.
                if (lastLineCount < descTv.getLineCount()) {
                    if (descTv.getLineCount() > 2) {
                        moreIv.setVisibility(View.VISIBLE);
                        if (lastLineCount == -1) {
                            descTv.setMaxLines(2);
                            descExpanded = false;
                        }
                        lastLineCount = descTv.getLineCount();
                    } else {
                        descExpanded = true;
                        moreIv.setVisibility(View.GONE);
                    }

                    // A single-line intro is centred; longer ones are left-aligned.
                    if (descTv.getLineCount() == 1) {
                        descTv.setGravity(Gravity.CENTER);
                    } else {
                        descTv.setGravity(Gravity.LEFT);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // 防止快速重复点击
        if (AppUtils.isFastClick()) return;

        switch (v.getId()) {
            case R.id.normal_title_left_iv:
                finish();
                break;
            case R.id.normal_title_right_iv:
                // Opens a one-to-one chat using the lower-cased user id.
                IMSessionRouter.startSingleChat(this, userId.toLowerCase());
                break;
            // The arrow and the text share one toggle: collapsed means two lines and a down arrow,
            // expanded means unlimited lines and an up arrow.
            case R.id.more_iv:
            case R.id.user_desc_tv:
                if (descExpanded) {
                    moreIv.setImageResource(R.drawable.user_introduction_more_down);
                    descExpanded = false;
                    descTv.setMaxLines(2);
                } else {
                    moreIv.setImageResource(R.drawable.user_introduction_up);
                    descExpanded = true;
                    descTv.setMaxLines(Integer.MAX_VALUE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int currentItem = viewPager.getCurrentItem();

        if (positionOffsetPixels > 0) {
            // 取得滑向页面的 ScrollListener
            SparseArrayCompat<ScrollListener> listeners = pagerAdapter.getFragmentCache();
            ScrollListener listener = (position < currentItem) ? listeners.valueAt(position) : listeners.valueAt(position + 1);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        String eventId = "";
        // valueAt reads by storage index in the cache. An event is logged only when that entry is
        // non-null: page 0 logs otherp_1, page 1 logs otherp_2 and page 2 logs otherp_3, and any
        // other position returns without logging.
        ScrollListener listener = pagerAdapter.getFragmentCache().valueAt(position);
        if (listener != null) {
            switch (position) {
                case 0:
                    eventId = "otherp_1";
                    break;
                case 1:
                    eventId = "otherp_2";
                    break;
                case 2:
                    eventId = "otherp_3";
                    break;
                default:
                    return;
            }
            AnalyticsHelper.onEvent(this, eventId);
        }
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * Replaced in the constructor according to initiator.
         */
        private String[] titles = {"发起的", "支持的", "收藏的"};

        /**
         * Keyed by page position and filled by getItem or instantiateItem, so it holds just the
         * pages created or restored so far.
         */
        private SparseArrayCompat<ScrollListener> fragmentCache;

        /**
         * The activity itself, handed to each page as its scroll callback.
         */
        private ScrollListener pageListener;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            if (initiator) {
                this.titles = new String[]{"发起的"};
            } else {
                this.titles = new String[]{"发起的", "支持的", "收藏的"};
            }
            fragmentCache = new SparseArrayCompat<>();
        }

        public void setPageListener(ScrollListener pageListener) {
            this.pageListener = pageListener;
        }

        public SparseArrayCompat<ScrollListener> getFragmentCache() {
            return fragmentCache;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            // Fragments restored by the FragmentManager skip getItem, so they are set up here.
            if (item instanceof StoryFragment && fragmentCache.get(position) != item) {
                StoryFragment restored = (StoryFragment) item;
                fragmentCache.put(position, restored);
                if (pageListener != null) {
                    restored.setScrollCallback(pageListener);
                }
                restored.setStoryParams(String.valueOf(position + 1), userId, true);
                restored.refreshDelayed(position == 2 ? 0 : 100);
            }
            return item;
        }

        @Override
        public Fragment getItem(int position) {
            // Called only for pages the FragmentManager does not already hold.
            currentPage = position;
            Fragment fragment = null;
            switch (position) {
                case 0:
                    // Each case builds its page the same way. It creates the fragment, caches it
                    // by position, attaches the scroll callback and sets story type 1, 2 or 3 with
                    // the user id. It then schedules a refresh, with a delay of 100 for the first
                    // two pages and 0 for the third.
                    initiateFragment = StoryFragment.newInstance(position, true, "initiate");
                    fragment = initiateFragment;
                    fragmentCache.put(position, initiateFragment);
                    if (pageListener != null) {
                        initiateFragment.setScrollCallback(pageListener);
                    }
                    initiateFragment.setStoryParams("1", userId, true);
                    initiateFragment.refreshDelayed(100);
                    break;
                case 1:
                    supportFragment = StoryFragment.newInstance(position, true, "support");
                    fragment = supportFragment;
                    fragmentCache.put(position, supportFragment);
                    if (pageListener != null) {
                        supportFragment.setScrollCallback(pageListener);
                    }
                    supportFragment.setStoryParams("2", userId, true);
                    supportFragment.refreshDelayed(100);
                    break;
                case 2:
                    collectFragment = StoryFragment.newInstance(position, true, "collect");
                    fragment = collectFragment;
                    fragmentCache.put(position, collectFragment);
                    if (pageListener != null) {
                        collectFragment.setScrollCallback(pageListener);
                    }
                    collectFragment.setStoryParams("3", userId, true);
                    collectFragment.refreshDelayed(0);
                    break;
            }
            // Positions past 2 would return null, but getCount is at most three.
            return fragment;
        }
    }

    private void setupTabStrip() {
        tabStrip.setShouldExpand(true);
        // On API 23 and later the theme-aware getColor is used; earlier versions use the older
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tabStrip.setDividerColor(getResources().getColor(R.color.transparent, null));
        } else {
            tabStrip.setDividerColor(getResources().getColor(R.color.transparent));
        }
        tabStrip.setUnderlineHeight(0);
        tabStrip.setIndicatorHeight(AppUtils.dp2px(this, 1.5));
        // Converts 12sp to pixels with the screen's metrics; at a font scale of 3 that is 36
        // pixels.
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, displayMetrics));
        // The indicator and the selected tab text share one colour.
        tabStrip.setIndicatorColor(Color.parseColor("#5CB975"));
        tabStrip.setSelectedTextColor(Color.parseColor("#5CB975"));
        tabStrip.setTextColorResource(R.color.color_6);
        tabStrip.setTabBackground(0);
    }

    private void observeDescLayout() {
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            }
        };

        ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    private void bindUser(UserBean userBean) {
        // A missing result leaves the profile views as they were.
        if (null == userBean) return;

        // The server nickname replaces the one taken from the intent.
        nickName = userBean.getNick();

        ImageLoader2.displayImageWithListener(userBean.getHeader(), avatarIv, R.drawable.default_avater, null);
        nameTv.setText(userBean.getNick());
        descTv.setText(userBean.getIntroduction());

        // Sex 0 shows the male icon and 1 the female icon; any other value leaves the icon
        // unchanged.
        if ("0".equals(userBean.getSex())) {
            sexIv.setImageResource(R.drawable.mine_sponsor_male);
        } else if ("1".equals(userBean.getSex())) {
            sexIv.setImageResource(R.drawable.mine_sponsor_female);
        }
    }

    public void fetchUser(String userId, LoadType loadType) {
        //用户信息
        addRequest(MainHttp.getUserInfo2(userId, new ResultCallback<ResultResponse<UserBean>>() {
            @Override
            public void onSuccess(ResultResponse<UserBean> result) {
                // The result is kept in userBean and may be null, which bindUser ignores.
                userBean = result.getResult();
                bindUser(userBean);
                observeDescLayout();
            }

            @Override
            public void onError(String code, String errorMsg) {
                // Errors show the server's message in a long toast.
                Toast.makeText(UserActivity.this, errorMsg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {

    }

    @Override
    public void onScrollStateChanged(int scrollState) {

    }

    private void loadUser(String userId, LoadType loadType) {
        fetchUser(userId, loadType);
    }
}
