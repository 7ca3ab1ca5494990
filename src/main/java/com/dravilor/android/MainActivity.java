/*
 * Runs the app's four-tab main screen: a TabHost whose indicators come from createTabSpec, with a
 * fragment per tab that onTabChanged attaches by tag the first time the tab is shown. Taps reach
 * switchTab, which logs analytics, fades between views and gates the mine tab behind a login
 * check, while every tab change mirrors the selected index into RouteStateManager. Launch and new
 * intents are dispatched three ways: push extras open Navigator screens, IM notification or FCM
 * intents open a chat session, and a "tab" extra selects a tab. initData relies on initViews
 * having run first, because onTabChanged and showTabBarDelayed use tabWidget, which is only
 * assigned while the tabs are built. The HomeCallback methods let a child fragment slide the tab
 * bar in and out.
 */
package com.dravilor.android;

import android.Manifest;
import android.app.ActionBar;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.billy.cc.core.component.CC;
import com.dravilor.android.analytics.AnalyticsHelper;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.helper.NetworkUtils;
import com.dravilor.android.home.HomeCallback;
import com.dravilor.android.main.home.view.HomeFragmentV3;
import com.dravilor.android.mall.home.MallHomeFragment;
import com.dravilor.android.mine.MineTabFragment;
import com.dravilor.android.neteaseim.settings.IMAccount;
import com.dravilor.android.neteaseim.settings.SessionHelper;
import com.dravilor.android.router.base.BApplication;
import com.dravilor.android.router.base.WebViewFragment;
import com.dravilor.android.router.bean.PageStatBean;
import com.dravilor.android.router.common.media.UrlParamHelper;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.router.linkedme.DeepLinksHelper;
import com.dravilor.android.router.state.RouteStateManager;
import com.dravilor.android.tools.AppUpdateManager;
import com.dravilor.android.widget.FullScreenDialog;
import com.dravilor.android.widget.NoticeDialog;
import com.dravilor.android.widget.SingleButtonDialog;
import com.dravilor.common.base.GlobalHolder;
import com.dravilor.common.listener.VisibilityObserver;
import com.dravilor.common.util.LogBuffer;
import com.dravilor.common.util.StatusBarUtil;
import com.dravilor.common.util.ToastUtil;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.NoticeAdBean;
import com.dravilor.mobile.model.bean.StoryBean;
import com.dravilor.mobile.model.response.NoticeAdInfoResponse;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 主界面
 */
@Route(path = "/dravilor/MainActivity")
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener,
        TabHost.OnTabChangeListener, HomeCallback, Observer {

    /**
     * Tab index
     */
    private static final int TAB_HOME_INDEX = 0;
    /**
     * Index values match the order in which initViews adds the tabs, and they serve both as
     * TabHost positions and as TabWidget child positions in initListeners.
     */
    public static final int TAB_FIND_INDEX = 1;
    public static final int TAB_MSG_INDEX = 2;
    private static final int TAB_MINE_INDEX = 3;

    /**
     * Tab tag
     */
    public static final String TAB_TAG_HOME = "home";
    /**
     * Tags also serve as fragment tags in onTabChanged and are compared against the "tab" extra in
     * onNewIntent.
     */
    public static final String TAB_TAG_FIND = "find";
    public static final String TAB_TAG_MSG = "msg";
    public static final String TAB_TAG_USER = "user";

    /**
     * Preference key under which saveLaunchTime and getLaunchTime keep the launch time inside the
     * "launch_count" preferences file.
     */
    private static final String LAUNCH_KEY = "launch";
    /**
     * 标识MainActivity是否是被挤掉线还是被删除账号后再次启动的
     */
    @Autowired
    public boolean conflict;
    /**
     * Filled from the "account_removed" extra by the autowired injector, which keeps the current
     * value when the extra is missing.
     */
    @Autowired
    public boolean accountRemoved;

    private TabHost tabHost;
    private TabWidget tabWidget;
    /**
     * Each tab fragment is created once in initData and placed into its tab container in
     * onTabChanged.
     */
    private Fragment homeFragment;
    private Fragment mallFragment;
    private Fragment bbsFragment;
    private MineTabFragment mineFragment;
    /**
     * Played on the outgoing view and then on the incoming view around each selectTab call in
     * switchTab.
     */
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    /**
     * Slide the tab bar in (up) or out (down) in refresh, showError and loadMore.
     */
    Animation actionBarUpAnimation;
    Animation actionBarDownAnimation;

    /**
     * Written to the saved-state bundle under "isConflict".
     */
    public boolean isConflict = false;

    /**
     * Index of the selected tab; switchTab compares against it to ignore taps on the tab that is
     * already shown.
     */
    private int currentTab = 0;
    private long lastEventTime = 0;
    private long previousEventTime = 0;

    private TextView unreadMsgView;
    private TextView unreadMallView;
    /**
     * Holds the "tab" extra from the most recent onNewIntent.
     */
    private String requestedTab;

    String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void applyStatusBar() {
        StatusBarUtil.setDarkFontMode(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Put into the bundle before the superclass saves its own state, so both end up in the
        // same bundle.
        outState.putBoolean("isConflict", isConflict);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Calls the "umeng" component's "exit" action synchronously before the activity is torn
        // down.
        CC.obtainBuilder("umeng").setActionName("exit").build().call();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestFeature has to be called before any content view is added, which is why it sits
        // ahead of super.onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }
        LogBuffer.logWithFlags(className + " onCreate start", false, true);
        super.onCreate(savedInstanceState);
        // Handles IM notification intents on a cold start; onNewIntent repeats this for intents
        // that arrive while the activity already exists.
        handleImIntent();
        LogBuffer.logMessage(className + " onCreate end", true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the config cache and re-enables deep links on every resume, then warns with a
        // toast if no network is available.
        Config.clearCache();
        DeepLinksHelper.setEnabled(this, true);

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showLongToast(this, R.string.sc_error_net);
        }

    }

    @Override
    protected void initViews() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            ActionBar.LayoutParams layoutParams =
                new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            // Inflated without a root, so the size comes from the MATCH_PARENT layout params
            // passed to setCustomView.
            View customView = getLayoutInflater().inflate(R.layout.nomal_title, null);
            actionBar.setCustomView(customView, layoutParams);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowCustomEnabled(true);
        }
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // setup() must run before addTab when the TabHost is looked up by id rather than hosted by
        // a TabActivity.
        tabHost.setup();
        // The order of addTab calls fixes each tab's position, and it has to match the TAB_*_INDEX
        // constants.
        tabHost.addTab(createTabSpec(TAB_TAG_HOME, R.id.tab_home, R.drawable.tab_home_selector,
            R.string.tab_home, TAB_HOME_INDEX));
        tabHost.addTab(createTabSpec(TAB_TAG_FIND, R.id.tab_find, R.drawable.tab_find_selector,
            R.string.tab_find, TAB_FIND_INDEX));
        tabHost.addTab(createTabSpec(TAB_TAG_MSG, R.id.tab_message, R.drawable.tab_bbs_selector,
            R.string.tab_bbs, TAB_MSG_INDEX));
        tabHost.addTab(createTabSpec(TAB_TAG_USER, R.id.tab_mine, R.drawable.tab_mine_selector,
            R.string.tab_mine, TAB_MINE_INDEX));

        // 消息
        unreadMsgView = (TextView) findViewById(R.id.unread_msg_number);
        unreadMallView = (TextView) findViewById(R.id.unread_mall_remind);
        // The mall badge stays visible until the find tab is first opened, where onTabChanged
        // clears the flag and hides it.
        if (UserSession.isFirstV2()) {
            unreadMallView.setVisibility(View.VISIBLE);
        } else {
            unreadMallView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds a tab from a layout chosen by idx, using find, message or mine for 1 to 3 and the
     * home layout for 0 or any other value, then fills in its name and icon.
     */
    private TabSpec createTabSpec(String tag, int idContent, int drawable, int text, int idx) {
        // Assigned on every call, always with the same android.R.id.tabs view; this is where the
        // field first gets set, before refresh, loadMore and showTabBarDelayed use it.
        tabWidget = (TabWidget) findViewById(android.R.id.tabs);
        TabSpec tabSpec = tabHost.newTabSpec(tag);
        LayoutInflater layoutInflated;
        View indicator;

        if (TAB_FIND_INDEX == idx) {
            layoutInflated = LayoutInflater.from(this);
            // The widget is passed only so the layout params resolve against it; attachToRoot is
            // false because TabHost adds the indicator itself.
            indicator = layoutInflated.inflate(R.layout.tab_find, tabWidget, false);

        } else if (TAB_MSG_INDEX == idx) {
            layoutInflated = LayoutInflater.from(this);
            indicator = layoutInflated.inflate(R.layout.tab_message, tabWidget, false);
        } else if (TAB_MINE_INDEX == idx) {
            layoutInflated = LayoutInflater.from(this);
            indicator = layoutInflated.inflate(R.layout.tab_mine, tabWidget, false);
        } else {
            layoutInflated = LayoutInflater.from(this);
            indicator = layoutInflated.inflate(R.layout.tab_home, tabWidget, false);
        }

        TextView title = (TextView) indicator.findViewById(R.id.tab_name);
        title.setText(text);

        ImageView icon = (ImageView) indicator.findViewById(R.id.tab_icon);
        icon.setImageResource(drawable);
        tabSpec.setIndicator(indicator);
        // The container id shown for this tab; onTabChanged later replaces that same id with the
        // tab's fragment.
        tabSpec.setContent(idContent);
        return tabSpec;
    }

    /**
     * A non-empty "pushJson" extra goes to the settings handler and ends processing. Otherwise the
     * "pushtype" extra is matched without regard to case against screen names, and the pushparamN
     * extras are read according to the matched type. Unknown types are ignored.
     */
    private void handlePushIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String pushJson = intent.getStringExtra("pushJson");
            if (!TextUtils.isEmpty(pushJson)) {
                GlobalHolder.getInstance().getSettings().handlePushJson(pushJson);
                return;
            }

            String pushType =
                intent.getStringExtra("pushtype");
            if (!TextUtils.isEmpty(pushType)) {
                // Sets "push" only when no source is recorded yet, so an "openfrom" extra, applied
                // earlier in initData, takes precedence.
                if (TextUtils.isEmpty(pageStat.getOpenfrom())) {
                    pageStat.setOpenfrom("push");
                }
                if (pushType.equalsIgnoreCase("UrlActivity")) {
                    Navigator.openUrl(intent.getStringExtra(
                        "pushparam1"));
                } else if (pushType
                    .equalsIgnoreCase("ProjectOrderDetailActivity")) {
                    Navigator.openCrowdOrderDetail(
                        intent.getStringExtra("pushparam1"),
                            intent.getStringExtra("pushparam2"),
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                } else if (pushType
                    .equalsIgnoreCase("StoryMoreActivity")) {
                    String projectId =
                        intent.getStringExtra("pushparam1");
                    // Concatenating with "" always produces a non-null string; a missing extra
                    // becomes the text "null".
                    Navigator.openStoryMoreWithFlagFrom(projectId + "",
                            "push", Intent.FLAG_ACTIVITY_NEW_TASK);
                } else if (pushType
                    .equalsIgnoreCase("WeexActivity")) {
                    String token = intent.getStringExtra("pushparam1");
                    String orderType = intent.getStringExtra("pushparam2");
                    String weexInfo = intent.getStringExtra("pushparam3");
                    String weexPage = intent.getStringExtra("pushparam4");
                    String title = intent.getStringExtra("pushparam5");

                    // The arguments go in a different order from the extras: page (param4), info
                    // (param3), token (param1), order type (param2), title (param5).
                    Navigator.openWeexWithData(weexPage, weexInfo, token, orderType, title);
                } else if (pushType
                    .equalsIgnoreCase("ContractActivity")) {
                    String shortId =
                        intent.getStringExtra("pushparam1");
                    intent.getStringExtra("pushparam2");
                    String weexInfo = intent.getStringExtra("pushparam3");
                    // Contract pushes reuse the weex opener, with the short id as the token, a
                    // fixed "wallet" order type, and no page or title.
                    Navigator.openWeexWithData(null, weexInfo, shortId, "wallet", null);
                } else if (pushType.equalsIgnoreCase("CommentDetailActivity")) {
                    Navigator.openCommentDetailWithFlags(
                        intent.getStringExtra("pushparam1"),
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                } else if (pushType
                    .equalsIgnoreCase("UrlActivity_update")) {
                    Navigator.openUrlWithTitle(intent.getStringExtra(
                            "pushparam1"),
                        intent.getStringExtra("pushparam2"));
                } else if (pushType.equalsIgnoreCase("BillDetailsActivity")) {
                    // Bill details takes no push parameters; it only needs the new-task flag.
                    Navigator.openBillDetailsWithFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else if (pushType.equalsIgnoreCase("ProjectPublicityItemDetailActivity")) {
                    Navigator.openPublicityItemDetailWithFlags(intent.getStringExtra("pushparam1") + "", Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The "openfrom" extra is recorded only when the page stat does not already carry a
        // source.
        pageStat.setPageId("main");
        String openFrom = getIntent().getStringExtra("openfrom");
        if (!TextUtils.isEmpty(openFrom)
                && TextUtils.isEmpty(pageStat.getOpenfrom())) {
            pageStat.setOpenfrom(openFrom);
        }
        handlePushIntent();
        // Always starts on the home tab, regardless of what handlePushIntent opened on top of this
        // screen.
        currentTab = TAB_HOME_INDEX;
        RouteStateManager.getInstance().setCurrentTab(currentTab);

        AppUpdateManager.getInstance().checkUpdate(this, false);
        AnalyticsHelper.enableActivityDurationTrack(false);
        // The second and third runnables show the network-restored and network-error toasts;
        // VisibilityObserver decides when each of them runs.
        addObserver(new VisibilityObserver(null,
            new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showLongToast(MainActivity.this, R.string.tips_network_ok);
                }
            }, new Runnable() {
            @Override
            public void run() {
                ToastUtil.showLongToast(MainActivity.this, R.string.sc_error_net);
            }
        }
        ));

        // Loaded once and reused for every tab switch and tab-bar slide.
        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in_400);
        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out_400);
        actionBarUpAnimation = AnimationUtils.loadAnimation(this,
            R.anim.actionbar_up);
        actionBarDownAnimation = AnimationUtils.loadAnimation(this,
            R.anim.actionbar_down);
        homeFragment = HomeFragmentV3.newInstance();

        // Obtained by a synchronous component call and read by data-item key, so it is typed only
        // as Fragment; onActivityResult checks instanceof MallHomeFragment before reloading it.
        mallFragment = (Fragment) CC.obtainBuilder("mall_home_component")
                .setActionName("get_mall_home_fragment")
                .build()
                .call()
                .getDataItem("mall_home_fragment");

        initBbsFragment();

        mineFragment = MineTabFragment.newInstance();
        // The first addTab already made home the current tab before any change listener was
        // registered, so no change event fires for it; calling the handler directly attaches the
        // home fragment.
        onTabChanged(TAB_TAG_HOME);
        loadNoticeAd();
    }

    private void initBbsFragment() {
        // The message tab is a web page: the "bbs_index" H5 URL from config, with the app
        // parameters appended.
        bbsFragment = WebViewFragment.newInstance(
            UrlParamHelper.appendAppParams(Config.getH5UrlValue("bbs_index"), this)
        );
    }

    @Override
    protected void initListeners() {
        // Each tab view's own click listener below replaces TabHost's default click handling, so
        // taps go through switchTab; the change listener still runs whenever the tab actually
        // changes.
        tabHost.setOnTabChangedListener(this);
        View tabHome = tabHost.getTabWidget().getChildAt(TAB_HOME_INDEX);
        if (tabHome != null) {
            tabHome.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    switchTab(TAB_HOME_INDEX, v, false);
                }
            });
            // Returning false leaves the long press unconsumed, so default long-press handling
            // continues.
            tabHome.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    return false;
                }

            });
        }

        View tabRecord = tabHost.getTabWidget().getChildAt(TAB_FIND_INDEX);
        if (tabRecord != null) {
            tabRecord.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    switchTab(TAB_FIND_INDEX, v, false);
                }
            });
        }

        View tabMsg = tabHost.getTabWidget().getChildAt(TAB_MSG_INDEX);
        if (tabMsg != null) {
            tabMsg.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    switchTab(TAB_MSG_INDEX, v, false);
                }
            });
        }

        View tabMine = tabHost.getTabWidget().getChildAt(TAB_MINE_INDEX);
        if (tabMine != null) {
            tabMine.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    switchTab(TAB_MINE_INDEX, v, false);
                }
            });
        }
    }

    /**
     * tab click listener
     */
    public void switchTab(int tabNumber, View v, boolean articleDetail) {
        // Each case logs its analytics event first, even for a repeat tap, and then returns early
        // if that tab is already current. The find case also records a business event (20000, 10)
        // before that check.
        switch (tabNumber) {
            case TAB_HOME_INDEX:
                AnalyticsHelper.onEvent(this, "HOME_homeButton");
                if (currentTab == TAB_HOME_INDEX) {
                    return;
                }
                int previousTab = currentTab;
                // getCurrentView changes inside selectTab, so the fade-out plays on the old tab's
                // view and the fade-in on the new one.
                tabHost.getCurrentView().startAnimation(fadeOutAnimation);
                // selectTab fires onTabChanged, which attaches the fragment and already updates
                // currentTab; the assignments below set the same values again.
                selectTab(TAB_TAG_HOME);
                tabHost.getCurrentView().startAnimation(fadeInAnimation);
                currentTab = TAB_HOME_INDEX;
                RouteStateManager.getInstance().setCurrentTab(currentTab);
                break;

            case TAB_FIND_INDEX:
                AnalyticsHelper.onEvent(this, "FindTab_findClick_v2");
                Navigator
                        .recordBusiness(20000, 10);
                if (currentTab == TAB_FIND_INDEX) {
                    return;
                }

                tabHost.getCurrentView().startAnimation(fadeOutAnimation);
                selectTab(TAB_TAG_FIND);
                tabHost.getCurrentView().startAnimation(fadeInAnimation);
                currentTab = TAB_FIND_INDEX;
                RouteStateManager.getInstance().setCurrentTab(currentTab);
                break;

            case TAB_MSG_INDEX:
                AnalyticsHelper.onEvent(this, "MessageTab_messageClick_v2");

                if (currentTab == TAB_MSG_INDEX) {
                    return;
                }
                // A logged-out user entering the message tab is tagged with entrance "2_3"; the
                // mine tab uses "2_4".
                if (!UserSession.isLoggedIn()) {
                    RouteStateManager.getInstance().entrance = "2_3";
                }
                tabHost.getCurrentView().startAnimation(fadeOutAnimation);
                selectTab(TAB_TAG_MSG);
                tabHost.getCurrentView().startAnimation(fadeInAnimation);
                currentTab = TAB_MSG_INDEX;
                RouteStateManager.getInstance().setCurrentTab(currentTab);
                break;

            case TAB_MINE_INDEX:
                AnalyticsHelper.onEvent(this, "MineTab_mineClick_v2");

                if (currentTab == TAB_MINE_INDEX) {
                    return;
                }
                if (!UserSession.isLoggedIn()) {
                    RouteStateManager.getInstance().entrance = "2_4";
                }
                // The mine tab switches only when checkLogin with request 116 returns true. When
                // it returns false, a later result of 2001 for request 116 in onActivityResult
                // selects the mine tab instead.
                if (BApplication.checkLogin(116, this)) {
                    previousTab = currentTab;
                    tabHost.getCurrentView().startAnimation(fadeOutAnimation);
                    selectTab(TAB_TAG_USER);
                    tabHost.getCurrentView().startAnimation(fadeInAnimation);
                    currentTab = TAB_MINE_INDEX;
                    RouteStateManager.getInstance().setCurrentTab(currentTab);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Selection by tag fires onTabChanged through the listener only when the tab actually changes.
     */
    public void selectTab(String tag) {
        tabHost.setCurrentTabByTag(tag);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For requests 117, 128, 1 and 116, a result of 2001 selects home, find, message or mine
        // respectively and refreshes the mine fragment. For example, logging in from the mine tab
        // (116) and returning 2001 lands on mine, refreshed. Request 112 with result 2003 goes
        // home, reloads home and mall, and starts login again.
        switch (requestCode) {
            case 117:
                if (resultCode == 2001) {
                    // setCurrentTab goes straight to onTabChanged, skipping switchTab's
                    // animations, analytics and login check.
                    if (!tabHost.getCurrentTabTag().equals(TAB_TAG_HOME)) {
                        tabHost.setCurrentTab(TAB_HOME_INDEX);
                    }
                    mineFragment.refresh();
                }
                break;
            case 128:
                if (resultCode == 2001) {
                    if (!tabHost.getCurrentTabTag().equals(TAB_TAG_FIND)) {
                        tabHost.setCurrentTab(TAB_FIND_INDEX);
                    }
                    mineFragment.refresh();
                }
                break;
            case 1:
                if (resultCode == 2001) {
                    if (!tabHost.getCurrentTabTag().equals(TAB_TAG_MSG)) {
                        tabHost.setCurrentTab(TAB_MSG_INDEX);
                    }
                    mineFragment.refresh();
                }
                break;
            case 116:
                if (resultCode == 2001) {
                    if (!tabHost.getCurrentTabTag().equals(TAB_TAG_USER)) {
                        tabHost.setCurrentTab(TAB_MINE_INDEX);
                    }
                    mineFragment.refresh();
                }
                break;
            case 112:
                if (resultCode == 2003) {
                    //回首页
                    selectTab(TAB_TAG_HOME);
                    if (null != homeFragment && homeFragment instanceof HomeFragmentV3) {
                        ((HomeFragmentV3) homeFragment).loadHomeData();
                    }
                    if (null != mallFragment && mallFragment instanceof MallHomeFragment) {
                        ((MallHomeFragment) mallFragment).reload();
                    }
                    //登录
                    Navigator.loginForResult(this, requestCode);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        // Each branch adds its fragment only when no fragment with that tag exists.
        // commitAllowingStateLoss lets this run even after state is saved, for example when called
        // from onActivityResult or onNewIntent.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (TAB_TAG_HOME.equals(tabId)) {
            AnalyticsHelper.onEvent(this, "HomeTab_homeClick_v2");
            if (fm.findFragmentByTag(tabId) == null && null != homeFragment) {
                ft.replace(R.id.tab_home, homeFragment, tabId)
                        .commitAllowingStateLoss();
            }
            currentTab = TAB_HOME_INDEX;
            RouteStateManager.getInstance().setCurrentTab(currentTab);
            // With count 3 and delay 500, the tab bar is re-shown after 500, 1000 and 2000 ms.
            showTabBarDelayed(3, 500);

        } else if (TAB_TAG_FIND.equals(tabId)) {
            if (fm.findFragmentByTag(tabId) == null) {
                ft.replace(R.id.tab_find, mallFragment, tabId)
                        .commitAllowingStateLoss();
            }
            // The first visit to find clears the first-run flag and hides the mall badge that
            // initViews showed.
            UserSession.setFirstV2(false);
            unreadMallView.setVisibility(View.INVISIBLE);
            currentTab = TAB_FIND_INDEX;
            RouteStateManager.getInstance().setCurrentTab(currentTab);
            showTabBarDelayed(3, 500);

        } else if (TAB_TAG_MSG.equals(tabId)) {
            // The message fragment is also replaced when the one found under its tag is a
            // different instance from bbsFragment, so the current bbsFragment is always the one
            // shown.
            if (fm.findFragmentByTag(tabId) == null
                    || (bbsFragment != null && bbsFragment != fm
                    .findFragmentByTag(tabId))) {
                ft.replace(R.id.tab_message, bbsFragment, tabId).commitAllowingStateLoss();
            }
            currentTab = TAB_MSG_INDEX;
            RouteStateManager.getInstance().setCurrentTab(currentTab);
            showTabBarDelayed(3, 500);

        } else if (TAB_TAG_USER.equals(tabId)) {
            if (fm.findFragmentByTag(tabId) == null) {
                ft.replace(R.id.tab_mine, mineFragment, tabId).commitAllowingStateLoss();
            }
            currentTab = TAB_MINE_INDEX;
            RouteStateManager.getInstance().setCurrentTab(currentTab);
            showTabBarDelayed(3, 500);
        }
    }

    @Override
    public void refresh() {
        // Slides the bar in only when it is hidden, so repeated calls from showTabBarDelayed do
        // not replay the animation.
        if (!tabWidget.isShown()) {
            tabWidget.startAnimation(actionBarUpAnimation);
            tabWidget.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadMore() {
        // GONE removes the bar from layout while it is hidden; refresh brings it back.
        if (tabWidget.isShown()) {
            tabWidget.startAnimation(actionBarDownAnimation);
            tabWidget.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError() {
        // The Handler binds to the calling thread's looper; after 5000 ms the bar is slid back in
        // if it is still hidden.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!tabWidget.isShown()) {
                    tabWidget.startAnimation(actionBarUpAnimation);
                    tabWidget.setVisibility(View.VISIBLE);
                }
            }
        }, 5000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key-down moves the whole task to the background instead of finishing, so the
        // tabs and fragments stay alive.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
            && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            this.moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        this.moveTaskToBack(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent has to come first, because handlePushIntent, the "tab" lookup and
        // handleImIntent all read getIntent().
        setIntent(intent);
        handlePushIntent();

        requestedTab = getIntent().getStringExtra("tab");
        // Only the four tab tags are acted on; any other value leaves the current tab unchanged.
        if (!TextUtils.isEmpty(requestedTab)) {
            if (requestedTab.equals(TAB_TAG_HOME)) {
                tabHost.setCurrentTab(TAB_HOME_INDEX);
            } else if (requestedTab.equals(TAB_TAG_FIND)) {
                tabHost.setCurrentTab(TAB_FIND_INDEX);
            } else if (requestedTab.equals(TAB_TAG_MSG)) {
                tabHost.setCurrentTab(TAB_MSG_INDEX);
            } else if (requestedTab.equals(TAB_TAG_USER)) {
                tabHost.setCurrentTab(TAB_MINE_INDEX);

            }
        }
        handleImIntent();
    }

    /**
     * Shows the tab bar again several times, each time after twice the previous delay.
     */
    private void showTabBarDelayed(int count, long delay) {
        // Each runnable is posted with the delay as it stands, and the delay is doubled
        // afterwards, e.g. count 3, delay 500 gives 500, 1000, 2000. Posting on tabWidget runs
        // refresh on its UI thread.
        for (int i = 0; i < count; i++) {
            tabWidget.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            }, delay);
            delay += delay;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

    /**
     * 保存启动时间
     *
     * @param tm 毫秒数
     */
    private void saveLaunchTime(long tm) {
        // commit() writes to disk synchronously before returning.
        SharedPreferences.Editor sp = getSharedPreferences("launch_count",
            Context.MODE_PRIVATE).edit();
        sp.putLong(LAUNCH_KEY, tm);
        sp.commit();
    }

    /**
     * 获取启动毫秒时间.
     *
     * @return 毫秒数
     */
    private long getLaunchTime() {
        // Returns 0 when no launch time has been saved.
        SharedPreferences sp = getSharedPreferences("launch_count",
            Context.MODE_PRIVATE);
        return sp.getLong(LAUNCH_KEY, 0);
    }

    public void showConflictDialog() {
        // Logs out and goes home before the dialog appears. Confirming calls checkLogin with
        // request 1, and a 2001 result for request 1 in onActivityResult selects the message tab.
        LogoutHelper.logout(this);
        selectTab(TAB_TAG_HOME);
        new SingleButtonDialog.Builder(this)
                .setContent(getResources().getString(R.string.connect_conflict))
                .setBtnString("确认")
                .setCancelable(false)
                .setCallback(new FullScreenDialog.DialogListener() {
                    @Override
                    public void onEditTextReady(EditText editText) {

                    }

                    @Override
                    public void onHideClick(DialogFragment dialog) {
                        // Dismisses with state loss allowed, so confirming still works after the
                        // activity state has been saved.
                        BApplication.checkLogin(1, MainActivity.this);
                        if (dialog != null) {
                            dialog.dismissAllowingStateLoss();
                        }
                    }

                    @Override
                    public void onContentViewReady(TextView view) {
                        view.setGravity(Gravity.CENTER);
                    }

                    @Override
                    public void onDismiss() {

                    }
                })
                .show();
    }

    public void loadNoticeAd() {
        // Errors and completion are ignored; only a successful response can show a notice.
        addRequest(MainHttp.getSysNotice2(new ResultCallback<NoticeAdInfoResponse>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String resultCode, String msg) {

            }

            @Override
            public void onSuccess(NoticeAdInfoResponse result) {
                final NoticeAdBean advert = result.getAdvert();
                // A missing advert or an empty id means there is nothing to show.
                if (advert == null || TextUtils.isEmpty(advert.getId())) {
                    return;
                }
                // The flag defaults to true and is cleared before the dialog shows, so each advert
                // id is shown at most once.
                if (UserSession.getFlag(advert.getId(), true)) {
                    UserSession.setFlag(advert.getId(), false);
                    // Adverts with text content use the text dialog; all others get the image
                    // dialog, whose confirm button routes by the advert's URL type.
                    if (!TextUtils.isEmpty(advert.getAdvertContent())) {
                        new NoticeDialog(MainActivity.this, NoticeDialog.NoticeStyle.TEXT)
                            .setTitleText(advert.getTitle())
                            .setContentText(advert.getAdvertContent())
                            .setHeaderImage(R.drawable.notice_header)
                            .show();
                    } else {
                        final NoticeDialog noticeDialog = new NoticeDialog(MainActivity.this, NoticeDialog.NoticeStyle.IMAGE);
                        noticeDialog.showCloseButton();
                        noticeDialog.setAdImage(advert.getPhoto());
                        noticeDialog.setListener(new NoticeDialog.NoticeClickListener() {
                            @Override
                            public void onConfirmed() {
                                // Types 1 (story), 2 and 4 (URL with header "1"), 3 (shop) and 6
                                // (topic) open a screen; types 1 to 4 require their id or URL to
                                // be non-empty. Any other type only closes the dialog.
                                switch (advert.getUrlType()) {
                                    case 1://故事详情
                                        if (!TextUtils.isEmpty(advert.getProjectOrGroupId())) {
                                            PageStatBean.setEnterAndExtras(MainActivity.this, "popup");
                                            Navigator.openStoryMoreFull(advert.getProjectOrGroupId(), "popup",
                                                    null, null, null, null);
                                        }
                                        break;
                                    case 2:
                                        if (!TextUtils.isEmpty(advert.getUrl())) {
                                            Navigator.openUrlWithHeader(advert.getUrl(), "1");//直接跳转
                                        }
                                        break;
                                    case 3: //有赞商城
                                        if (!TextUtils.isEmpty(advert.getUrl())) {
                                            Navigator.openYouzanShop(advert.getUrl());
                                        }
                                        break;
                                    case 4:
                                        if (!TextUtils.isEmpty(advert.getUrl())) {
                                            Navigator.openUrlWithHeader(advert.getUrl(), "1");//直接跳转
                                        }
                                        break;
                                    case 6://话题详情
                                        Navigator.openTopicDetail(advert.getThemeId());
                                        break;
                                    default:
                                        break;
                                }
                                noticeDialog.dismiss();
                                return;
                            }
                        });
                        noticeDialog.show();
                    }
                }

            }
        }));
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void update(Observable o, Object arg) {

    }

    private void handleImIntent() {
        // Does nothing unless a user is logged in and an IM account is set.
        if (!UserSession.isLoggedIn() || TextUtils.isEmpty(IMAccount.getAccount())) {
            return;
        }
        IMMessage message = null;
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {  // 点击通知消息
                ArrayList<IMMessage> messages = (ArrayList<IMMessage>) intent
                        .getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
                // A notification that bundles more than one message is skipped, since it names no
                // single session to open.
                if ((messages == null) || (messages.size() > 1)) {
                    return;
                }
                message = messages.get(0);
            } else if (NIMSDK.getMixPushService().isFCMIntent(intent)) {
                // The FCM payload is parsed as JSON into a string map and must carry both
                // "sessionID" and "sessionType".
                Map<String, String> map = com.alibaba.fastjson.JSON.parseObject(NIMSDK.getMixPushService()
                        .parseFCMPayload(intent), Map.class);
                String sessionID = map.get("sessionID");
                String sessionType = map.get("sessionType");
                if ((sessionID == null) || (sessionType == null)) {
                    return;
                }
                // Integer.valueOf throws NumberFormatException if sessionType is not numeric. The
                // empty message only carries the session id and type that are read below.
                message = MessageBuilder.createEmptyMessage(sessionID,
                        SessionTypeEnum.typeOfValue(Integer.valueOf(sessionType).intValue()),
                        0L);
            }
        }

        if (message == null) {
            return;
        }
        String account;
        switch (message.getSessionType()) {
            case P2P:
                // When the sender is null, the session id is used as the account.
                account = message.getFromAccount();
                if (account == null) {
                    account = message.getSessionId();
                }
                // The two account names listed here open the message center asynchronously, the
                // debug account is ignored, and any other account opens a one-to-one session.
                if (account.equalsIgnoreCase("kaistartcomment001") || account.equalsIgnoreCase("kaistartnotice001")) {

                    CC.obtainBuilder("msgCenter")
                            .setContext(this)
                            .setActionName("gotoMsgCenter")
                            .build().callAsync();
                } else if (account.equalsIgnoreCase("kaistartdebug001")) {
                    return;
                } else {
                    SessionHelper.startP2PSession(this, message.getSessionId());
                }
                break;
            case Team:
                // Team messages open the team session; other session types fall through and do
                // nothing.
                SessionHelper.startTeamSession(this, message.getSessionId());
                return;
            default:
        }
    }
}
