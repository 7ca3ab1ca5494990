/*
 * Opens the app's screens and sends its analytics events through two routing libraries. ARouter
 * builds a Postcard from a path, attaches extras and flags, and starts the activity. CC builds a
 * named component call with an action name and parameters, run with call (blocking), callAsync, or
 * with a callback delivered on the main thread. initRouter has to run once before any routing,
 * because it registers the route tables and initialises ARouter. Many openers only fill defaults
 * and hand off to a fuller overload, and the statistics methods turn their arguments into a
 * parameter map for the statistics component.
 */
package com.dravilor.android.router.goods;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.IComponentCallback;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.basic.umeng.ShareInforBean;
import com.dravilor.common.base.AppConstants;
import com.dravilor.common.base.Logger;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.model.bean.BankcardBean;
import com.dravilor.mobile.model.bean.LiveInfoBean;
import com.dravilor.mobile.model.bean.RoadShowInfoBean;
import com.dravilor.mobile.model.bean.StoryBean;
import com.dravilor.mobile.model.bean.UserBean;
import com.lzy.imagepicker.bean.ImageItem;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no mutable state: every member is static, and the only field is the constant array of
 * route-table class names that initRouter reads.
 */
public class Navigator {

    /**
     * ARouter初始化，debug 时先打开调试开关
     */
    public static void initRouter(boolean debug, Application app) {
        // ARouter reads its log and debug switches while it initialises, so they are turned on
        // before init and only in debug builds.
        if (debug) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        // Registration runs before ARouter.init, so the tables are already in place when init
        // runs. A registration failure is only logged, and init is called either way.
        registerRouteTables();
        ARouter.init(app);
    }

    /**
     * Route tables written by arouter-compiler for this app ("app" module) and the ones arouter-api
     * ships. They are handed to LogisticsCenter's register, as the arouter-register plugin does, so
     * routes resolve even where ARouter.init finds no dex files to scan.
     */
    private static final String[] ROUTE_TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Interceptors$$app"
    };

    /**
     * Looks up the single-String register method on LogisticsCenter by reflection, then calls it
     * once for each name in ROUTE_TABLES, in array order. If the lookup fails, one line is logged
     * and no table is registered. A failure on one table is logged with that table's name, and the
     * loop goes on to the next table, so one bad name never blocks the rest.
     */
    private static void registerRouteTables() {
        java.lang.reflect.Method register;
        try {
            register = com.alibaba.android.arouter.core.LogisticsCenter.class.getDeclaredMethod("register", String.class);
            // getDeclaredMethod also finds non-public methods, and setAccessible lets invoke call
            // the method whatever its declared access. Without it, invoke would fail with an
            // access exception for every table, caught by the generic handler below.
            register.setAccessible(true);
        } catch (NoSuchMethodException e) {
            Logger.error("route tables not registered: " + e);
            return;
        }
        for (String table : ROUTE_TABLES) {
            // Only tables that were generated: register logs a missing one through ARouter's
            // logger, which exists only after init.
            try {
                // Loading the class first means a table absent from this build ends in a
                // ClassNotFoundException here and never reaches register.
                Class.forName(table);
                // The receiver is null because register is static on LogisticsCenter. The table's
                // fully qualified class name is its only argument.
                register.invoke(null, table);
            } catch (ClassNotFoundException e) {
                Logger.error("no route table " + table);
            } catch (Exception e) {
                // Catches the other reflective failures, such as an InvocationTargetException
                // wrapping whatever register threw, and logs them with the table name so the
                // remaining tables are still tried.
                Logger.error("route table " + table + " not registered: " + e);
            }
        }
    }

    /**
     * Navigates with no extras, no flags and no request code. The no-argument openers below use it
     * so the path string is their only input.
     */
    public static void openRoute(String path) {
        ARouter.getInstance().build(path).navigation();
    }

    /**
     * 账户充值
     */
    public static void openAccountRecharge() {
        ARouter.getInstance().build("/dravilor/AccountRechargeActivity").navigation();
    }

    /**
     * 提现
     */
    private static void openWithdraw(int tab) {
        // The tab index travels as the int extra "type". The two public wrappers below pass 0 for
        // cash and 1 for bank.
        ARouter.getInstance()
                .build("/dravilor/WithdrawActivity")
                .withInt("type", tab)
                .navigation();
    }

    public static void openWithdrawCash() {
        openWithdraw(0);
    }

    public static void openWithdrawBank() {
        openWithdraw(1);
    }

    /**
     * 登录
     *
     * @param requestCode   用于startActivityForResult(requestCode)中的requestCode
     */
    public static void loginForResult(Activity fromActivity, int requestCode) {
        // call() is synchronous: it waits for the login component to return, and the result is
        // discarded. fromActivity becomes the call's context, and the request code travels as a
        // plain parameter for the login component to use.
        CC.obtainBuilder("login")
                .setActionName("gotoLogin")
                .setContext(fromActivity)
                .addParam("requestCode", requestCode)
                .build()
                .call();
    }

    /**
     * 登录
     *
     * @param requestCode   用于startActivityForResult(requestCode)中的requestCode
     * @param requestLobType 登录请求类型
     */
    public static void loginForResultWithType(Activity fromActivity, int requestCode, int requestLobType) {
        // Same component, action and requestCode key as loginForResult, plus requestLobType. The
        // two must keep matching keys, or the login component sees different inputs for the same
        // action.
        CC.obtainBuilder("login")
                .setActionName("gotoLogin")
                .setContext(fromActivity)
                .addParam("requestCode", requestCode)
                .addParam("requestLobType", requestLobType)
                .build()
                .call();
    }

    /**
     * 需要登录的调用，结果通过 callback 返回；callback 为空时直接跳转登录
     */
    public static void loginWithCallback(IComponentCallback callback) {
        // With a callback, the loginRequired action runs asynchronously and the callback is
        // invoked on the main thread, so it may update views directly. With null, the code falls
        // back to gotoLogin, which returns no result to the caller.
        if (callback != null) {
            CC.obtainBuilder("login")
                    .setActionName("loginRequired")
                    .build()
                    .callAsyncCallbackOnMainThread(callback);
        } else {
            gotoLogin();
        }
    }

    /**
     * 只跳转登录
     */
    public static void gotoLogin() {
        // No context and no parameters are set. The call is synchronous and its result is dropped.
        CC.obtainBuilder("login")
                .setActionName("gotoLogin")
                .build()
                .call();
    }

    /**
     * 输入短信验证码页
     */
    public static void openInputVerifyCode(String username, String cardno, String idcardno, String mobile, String email) {
        // All five strings are put as extras as given, null included, so the verify screen must
        // handle any of them being null.
        ARouter.getInstance()
                .build("/dravilor/InputVerifyCodeActivity")
                .withString("username", username)
                .withString("cardno", cardno)
                .withString("idcardno", idcardno)
                .withString("mobile", mobile)
                .withString("email", email)
                .navigation();
    }

    /**
     * 交易详情页
     */
    public static void openBillDetails() {
        openRoute("/dravilor/BillDetailsActivity");
    }

    /**
     * 交易详情页,带参数
     */
    public static void openBillDetailsWithFlags(int flags) {
        // flags are Intent flags set on the launch intent; passing 0 adds none and behaves like
        // openBillDetails.
        ARouter.getInstance()
                .build("/dravilor/BillDetailsActivity")
                .withFlags(flags)
                .navigation();
    }

    /**
     * 账户管理页
     */
    public static void openManageCard() {
        openRoute("/dravilor/ManageCardActivity");
    }

    /**
     * @param url   weex模板的 url
     * @param title weex页面title
     * @param data  weex环境需要初始化的参数，统一格式为 json object 的 string
     */
    public static void openWeexPage(String url, String title, String header, String data) {
        // Passes a null alias, so the page is identified only by url, title, header and the init
        // data.
        openWeexWithData(url, title, header, null, data);
    }

    /**
     * @param url weex模板的 url
     */
    public static void openWeexWithData(String url, String title, String header, String alias, String data) {
        // callAsync returns at once and the result is never observed, so a failure to open the
        // page is not reported here. Null arguments, such as the alias from openWeexPage or the
        // url from the alias openers, are still added as parameters with null values.
        CC.obtainBuilder("weex")
                .setActionName("gotoWeexPage")
                .addParam("initData", data)
                .addParam("url", url)
                .addParam("title", title)
                .addParam("alias", alias)
                .addParam("header", header)
                .build()
                .callAsync();
        // Logs only in debug builds, after the call has been dispatched, whether or not the page
        // actually opens.
        if (Config.isDebug()) {
            Logger.error("进入WeexActivity，标题是" + title);
        }
    }

    /**
     * A Weex page by its alias; header "0" hides the navigation bar, "1" shows it.
     */
    public static void openAliasPage(String url, String title, String header, String alias, String data) {
        openWeexWithData(url, title, header, alias, data);
    }

    /** 推送：消息详情 */
    public static void openPushDetail(String pushId, int flags) {
        // The id is spliced into the JSON text by string concatenation: pushId "42" gives initData
        // {"id":"42"}. The url is null, so the alias pushDetail selects the page, and header "1"
        // shows the navigation bar.
        openAliasPage(null, "消息详情", "1", "pushDetail", "{\"id\":\"" + pushId + "\"}");
    }

    /** 推送：通知详情 */
    public static void openNoticeDetail(String noticeId, String type, int flags) {
        // Both values are concatenated into the JSON text: noticeId "7" and type "a" give
        // {"id":"7","type":"a"}, with the noticeDetail alias and header "1".
        openAliasPage(null, "通知详情", "1", "noticeDetail", "{\"id\":\"" + noticeId + "\",\"type\":\"" + type + "\"}");
    }

    /** 推送：通知列表 */
    public static void openNoticeList(String noticeId, String openFrom, int flags) {
        // The source goes under the lower-case JSON key "openfrom"; noticeId "3" and openFrom
        // "push" give {"id":"3","openfrom":"push"}.
        openAliasPage(null, "通知", "1", "noticeList", "{\"id\":\"" + noticeId + "\",\"openfrom\":\"" + openFrom + "\"}");
    }

    /** 推送：项目详情 */
    public static void openDetailById(String storyId) {
        // Same as openStoryMore: only the story id is sent, with no openfrom, marker, bean or
        // level parameters.
        openStoryMore(storyId);
    }

    /** 推送：根项目详情 */
    public static void openRootProject(String rootId, int flags) {
        // The flags go to the story component as the CC parameter "flag", not as Intent flags on a
        // postcard.
        openStoryMoreWithFlag(rootId, flags);
    }

    /** 推送：商品详情 */
    public static void openDetailPage(String itemId) {
        // The push entry point and the plain opener share one URL rule, so changing
        // openMallItemDetail changes both.
        openMallItemDetail(itemId);
    }

    /** 推送：商城页面 */
    public static void openPageById(String pageId) {
        // Builds the mall page URL the same way as a direct openMallPageDetail call.
        openMallPageDetail(pageId);
    }

    /** 推送：订单列表的一级、二级 tab */
    public static void openTabPage(int titleIndex, int subTitleIndex, int flags) {
        // The flags go to the order component as the CC parameter "flags" along with both tab
        // indices.
        openMallOrderListWithFlags(titleIndex, subTitleIndex, flags);
    }

    /** 推送：项目公示详情 */
    public static void openProjectDisclosure(String disclosureItemId, int flags) {
        openPublicityItemDetailWithFlags(disclosureItemId, flags);
    }

    /** 推送：首页 */
    public static void openMainPage(int flags) {
        // Only the caller's flags are applied. Unlike openMainTab, no CLEAR_TOP or NEW_TASK flags
        // are added.
        ARouter.getInstance()
                .build("/dravilor/MainActivity")
                .withFlags(flags)
                .navigation();
    }

    /** 推送：网页 */
    public static void openWebPage(String url, String title, int flags) {
        // Same UrlActivity route as openUrlWithTitleAndFlags, with extras url, title and the
        // caller's Intent flags.
        ARouter.getInstance()
                .build("/dravilor/UrlActivity")
                .withString("url", url)
                .withString("title", title)
                .withFlags(flags)
                .navigation();
    }

    public static void openTopicDetail(String topicId) {
        // A null or empty topicId opens nothing and logs nothing.
        if (!TextUtils.isEmpty(topicId)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("topicId", topicId);
                // topicId "9" gives initData {"topicId":"9"} under the topicDetail alias. Header
                // "1" is built by concatenating 1 with an empty string.
                openWeexWithData(null, "话题详情", 1 + "", "topicDetail", jsonObject.toString());
            } catch (JSONException e) {
                // If the JSON put fails, the page is not opened; the stack trace is only printed.
                e.printStackTrace();
            }
        }
    }

    /**
     * StoryMoreActivity之间跳转
     *
     * @param storyId    故事id
     * @param markerId   故事标签id
     */
    public static void openStory(@NonNull String storyId, String openFrom, String markerId) {
        // Delegates with a null StoryBean, so the story screen gets only the id, source and
        // marker.
        openStoryMoreWithBean(storyId, openFrom, markerId, null);
    }

    public static void openStoryMoreWithFlag(String storyId, int flag) {
        // The int flag goes as the CC parameter "flag". No openfrom, marker, bean or level values
        // are sent.
        CC.obtainBuilder("storyMore")
                .setActionName("openStoryMore")
                .addParam("storyId", storyId)
                .addParam("flag", flag)
                .build()
                .callAsync();
    }

    public static void openStoryMoreWithFlagFrom(String storyId, String openFrom, int flag) {
        // Same as openStoryMoreWithFlag, with the source added under the lower-case key
        // "openfrom".
        CC.obtainBuilder("storyMore")
                .setActionName("openStoryMore")
                .addParam("storyId", storyId)
                .addParam("flag", flag)
                .addParam("openfrom", openFrom)
                .build()
                .callAsync();
    }

    /**
     * StoryMoreActivity之间跳转
     *
     * @param storyId    故事id
     * @param markerId   故事标签id
     */
    public static void openStoryMoreWithBean(@NonNull String storyId, String openFrom, String markerId, StoryBean storyBean) {
        // Both level values are passed as null to the full method.
        openStoryMoreFull(storyId, openFrom, markerId, storyBean, null, null);
    }

    /**
     * 只传故事id跳转storyMore
     */
    public static void openStoryMore(String storyId) {
        // Only the id is set; source, marker and bean are all null.
        openStoryMoreWithBean(storyId, null, null, null);
    }

    /**
     * StoryMoreActivity之间跳转
     *
     * @param storyId  故事id
     */
    public static void openStoryMoreMarker(@NonNull String storyId, String openFrom, String level1, String level2) {
        // Marker id and bean are null, and only the two level values are filled.
        openStoryMoreFull(storyId, openFrom, null, null, level1, level2);
    }

    /**
     * StoryMoreActivity之间跳转
     *
     * @param storyId     故事id
     * @param markerId    故事标签id
     */
    public static void openStoryMoreFull(@NonNull String storyId, String openFrom, String markerId, StoryBean storyBean, String level1, String level2) {
        // All six values are added even when null. The level2 value travels under the key
        // "lever2", the same key openStoryMoreWithTransition uses, so the receiving component must
        // read that exact name.
        CC.obtainBuilder("storyMore")
                .setActionName("openStoryMore")
                .addParam("storyId", storyId)
                .addParam("openfrom", openFrom)
                .addParam("markerid", markerId)
                .addParam("storyBean", storyBean)
                .addParam("level1", level1)
                .addParam("lever2", level2)
                .build()
                .callAsync();
    }

    /**
     * StoryMoreActivity之间跳转，带转场动画参数
     *
     * @param storyId     故事id
     * @param markerId    故事标签id
     */
    public static void openStoryMoreWithTransition(@NonNull String storyId, String openFrom, String markerId, StoryBean storyBean, String level1, String level2, ActivityOptionsCompat optionsCompat, @NonNull Activity activity) {
        // The builder is kept in a local variable so the shared-element options and the context
        // can be added conditionally before build.
        CC.Builder builder = CC.obtainBuilder("storyMore")
                .setActionName("openStoryMore")
                .addParam("storyId", storyId)
                .addParam("openfrom", openFrom)
                .addParam("markerid", markerId)
                .addParam("storyBean", storyBean)
                .addParam("level1", level1)
                .addParam("lever2", level2);
        // 只有登录用户才带共享元素参数
        if (UserSession.isLoggedIn()) {
            // Transition options are sent only when the user is logged in and the options are
            // non-null. For a logged-out user, the options are not sent at all.
            if(optionsCompat != null) {
                builder.addParam("shareview", optionsCompat);
            }
        }
        // The context is set only for a non-null activity; otherwise the call is built without an
        // explicit context.
        if (activity != null) {
            builder.setContext(activity);
        }

        builder.build().callAsync();
    }

    public static void openUrlWithHeader(String url, String hasHeader) {
        // hasHeader is put as given, with no check that it is "0" or "1", unlike
        // openUrlWithHeaderFlag.
        ARouter.getInstance()
                .build("/dravilor/UrlActivity")
                .withString("url", url)
                .withString("hasHeader", hasHeader)
                .navigation();
    }

    public static void openUrlWithScreenshot(String url, String hasheader, String path) {
        // Adds the screenshot path under the key feedScreenshotUrl next to url and hasHeader.
        ARouter.getInstance()
                .build("/dravilor/UrlActivity")
                .withString("url", url)
                .withString("hasHeader", hasheader)
                .withString("feedScreenshotUrl", path)
                .navigation();

    }

    public static void openScreenShot(String path) {
        // This route sits under the "/router" group rather than "/dravilor", and the image path is
        // its only extra.
        ARouter.getInstance()
                .build("/router/ScreenShotActivity")
                .withString("path", path)
                .navigation();
    }

    public static void openUrlWithTitle(String url, String title) {
        ARouter.getInstance()
                .build("/dravilor/UrlActivity")
                .withString("url", url)
                .withString("title", title)
                .navigation();
    }

    public static void openShareUrl(@NonNull String url, String showOrHideTopActionBar, boolean isShare, ShareInforBean shareInforBean) {
        // Passes a null title, which the full method skips, so no title extra is set.
        openShareUrlFull(url, showOrHideTopActionBar, isShare, shareInforBean, null);
    }

    public static void openShareUrlFull(@NonNull String url, String showOrHideTopActionBar, boolean isShare, ShareInforBean shareInforBean, String title) {
        // The Postcard is held in a local variable so that each optional extra can be added only
        // when its value qualifies.
        Postcard postcard = ARouter.getInstance()
                .build("/dravilor/UrlActivity");
        postcard.withString("url", url);
        // hasHeader is put only for exactly "0" or "1". Null, "" or "true" add no hasHeader extra
        // at all.
        if ("0".equals(showOrHideTopActionBar) || "1".equals(showOrHideTopActionBar)) {
            postcard.withString("hasHeader", showOrHideTopActionBar);
        }
        // isShare is always put, false included, so the receiver always finds the key.
        postcard.withBoolean("isShare", isShare);

        // The share bean is added as a Parcelable only when it is non-null.
        if (shareInforBean != null) {
            postcard.withParcelable("shareInforBean", shareInforBean);
        }
        // A null or empty title is skipped instead of being sent as an empty extra.
        if (!TextUtils.isEmpty(title)) {
            postcard.withString("title", title);
        }
        postcard.navigation();
    }

    public static void openWaterMarkWeb(@NonNull String url, String showOrHideTopActionBar, String title, String projectAbbreviation) {
        // Uses the same header rule as openShareUrlFull, but routes to WaterMarkWebActivity and
        // carries no share data.
        Postcard postcard = ARouter.getInstance()
                .build("/dravilor/WaterMarkWebActivity");
        postcard.withString("url", url);
        if ("0".equals(showOrHideTopActionBar) || "1".equals(showOrHideTopActionBar)) {
            postcard.withString("hasHeader", showOrHideTopActionBar);
        }

        if (!TextUtils.isEmpty(title)) {
            postcard.withString("title", title);
        }
        // The literal text "null" counts as absent, as does an empty string: "null" and "" add
        // nothing, while "ABC" is added.
        if (!TextUtils.isEmpty(projectAbbreviation) && !"null".equals(projectAbbreviation)) {
            postcard.withString("projectAbbreviation", projectAbbreviation);
        }

        postcard.navigation();
    }

    /**
     * @param isOriginTopActionBar 仅为 "0" 或 "1" 时传给 hasHeader
     */
    public static void openUrlWithHeaderFlag(@NonNull String url, String isOriginTopActionBar) {
        Postcard postcard = ARouter.getInstance()
                .build("/dravilor/UrlActivity");
        postcard.withString("url", url);
        // Same rule as the share and watermark pages: any value other than exactly "0" or "1"
        // leaves hasHeader unset.
        if ("0".equals(isOriginTopActionBar) || "1".equals(isOriginTopActionBar)) {
            postcard.withString("hasHeader", isOriginTopActionBar);
        }
        postcard.navigation();
    }

    public static void openMallPageDetail(@NonNull String pageId) {
        // The URL is the configured H5 value for mall_page_detail, or AppConstants.activityListUrl
        // when none is configured, with pageId appended directly and no separator. hasHeader is
        // "0".
        openUrlWithHeader(Config.getH5UrlValueOrDefault("mall_page_detail", AppConstants.activityListUrl) + pageId, "0");
    }

    public static void openMallItemDetail(@NonNull String itemId) {
        // Same scheme as openMallPageDetail, but with the mall_item_detail key and
        // AppConstants.goodsDetailUrl as the fallback base.
        openUrlWithHeader(Config.getH5UrlValueOrDefault("mall_item_detail", AppConstants.goodsDetailUrl) + itemId, "0");
    }

    public static void openUrlWithFlags(String url, int flags) {
        // Same UrlActivity route; the caller's Intent flags are applied to the launch intent.
        ARouter.getInstance()
                .build("/dravilor/UrlActivity")
                .withString("url", url)
                .withFlags(flags)
                .navigation();
    }

    public static void openUrl(String url) {
        // The bare URL opener: only the url extra is set, with no header, title or flags.
        ARouter.getInstance()
                .build("/dravilor/UrlActivity")
                .withString("url", url)
                .navigation();
    }

    public static void openUrlWithTitleAndFlags(String url, String title, int flags) {
        ARouter.getInstance()
                .build("/dravilor/UrlActivity")
                .withString("url", url)
                .withString("title", title)
                .withFlags(flags)
                .navigation();
    }

    /**
     * 物流详情页
     */
    public static void openLogistics(String projectId) {
        // Despite the projectId extra, this opens LogisticsMngActivity, which is a different route
        // from the trade tracking in openTradeLogistics.
        ARouter.getInstance()
                .build("/dravilor/LogisticsMngActivity")
                .withString("projectId", projectId)
                .navigation();
    }

    /**
     * 项目动态页面
     * @param projectId   项目id
     * @param crowdFundNo 众筹编号
     */
    public static void openProjectUpdate(String projectId, String crowdFundNo) {
        // The crowdfunding number travels under the key "crowdId", not under a key named after the
        // parameter.
        ARouter.getInstance()
                .build("/dravilor/ProjectUpdateActivity")
                .withString("projectId", projectId)
                .withString("crowdId", crowdFundNo)
                .navigation();
    }

    /**
     * 进入个人信息编辑页
     */
    public static void openProfileEdit(String content, String type) {
        // Started without a request code, so no result comes back; use openProfileEditForResult
        // when one is needed.
        ARouter.getInstance()
                .build("/dravilor/ProfileEditActivity")
                .withString("content", content)
                .withString("type", type)
                .navigation();
    }

    /**
     * 进入个人信息编辑页, 设定requestCode
     *
     * @param requestCode 调用时类似startActivityForResult(intent, requestCode)
     */
    public static void openProfileEditForResult(String content, String type, Activity activity, int requestCode) {
        // navigation(activity, requestCode) starts the screen for a result, so the edited value
        // comes back to that activity's onActivityResult with this request code.
        ARouter.getInstance()
                .build("/dravilor/ProfileEditActivity")
                .withString("content", content)
                .withString("type", type)
                .navigation(activity, requestCode);
    }

    /**
     * 单行文本编辑页
     *
     * @param content       输入框展示的内容
     * @param maxNumber     最大数字
     * @param titleText     此页面的标题
     * @param editHintText  输入框的提示文字
     * @param regexString   正则表达式
     * @param regexNotMatchMsg  正则表达式不匹配时给的提示
     * @param requestCode   startActivityForResult 的 requestCode
     */
    public static void openEditForResult(String content, int maxNumber,
                                         String titleText, String editHintText, String regexString, String regexNotMatchMsg,
                                         Activity activity, int requestCode) {
        // All constraints, such as the length limit, the regex and its failure message, are passed
        // as extras. Any checking happens on the edit screen, not here.
        ARouter.getInstance()
                .build("/dravilor/EditActivity")
                .withString("content", content)
                .withInt("maxNumber", maxNumber)
                .withString("titleText", titleText)
                .withString("editHintText", editHintText)
                .withString("regexString", regexString)
                .withString("regexNotMatchMsg", regexNotMatchMsg)
                .navigation(activity, requestCode);
    }

    /**
     * 打开用户主页
     */
    public static void openCommunity(String userId, String nickname,boolean offcialTag){
        // Delegates with isOrigin set to false.
        openCommunityHome(userId, nickname, offcialTag , false);
    }

    /**
     * 打开用户主页，id 长度须为 32
     */
    public static void openCommunityHome(String userId, String nickname, boolean offcialTag, boolean isOrigin) {
        // Only an id of exactly 32 characters opens a page. A null id or any other length, for
        // example 31 characters, silently does nothing.
        if (userId != null && userId.length() == 32) {
            // The URL is the configured user_center H5 value, or the built-in default when none is
            // configured, with userId appended. hasHeader is "0".
            Navigator.openUrlWithHeaderFlag(Config.getH5UrlValueOrDefault("user_center", "https://m.crowdfund.example/community/home/id/") + userId, "0");
        }
    }

    /**
     * 裁剪图片页
     *
     * @param path        原图片路径
     */
    public static void openCropImage(String path, String cropType, Activity activity, int requestCode, String cropTips) {
        // cropType travels under the key "type" and cropTips under "tips". The cropped result
        // returns to the activity under requestCode.
        ARouter.getInstance()
                .build("/router/CropActivity")
                .withString("path", path)
                .withString("type", cropType)
                .withString("tips", cropTips)
                .navigation(activity, requestCode);
    }


    /**
     * 地址管理
     */
    public static void openAddressManage() {
        // Opened without a "where" extra and without a request code, unlike the for-result variant
        // below.
        ARouter.getInstance()
                .build("/dravilor/AddressManageActivity")
                .navigation();
    }

    /**
     * 地址管理，带 requestCode 打开
     */
    public static void openAddressManageForResult(int where, Activity activity, int requestCode) {
        // "where" is an int extra the address screen receives. The chosen address can return to
        // the activity under requestCode.
        ARouter.getInstance()
                .build("/dravilor/AddressManageActivity")
                .withInt("where", where)
                .navigation(activity, requestCode);
    }

    /**
     * 进入聊天窗口
     *
     * @param chatType 聊天类型
     * @param userId   用户id
     * @param userNick 用户昵称
     */
    public static void openChat(@NonNull int chatType, @NonNull String userId, @Nullable String userNick) {
        // The Postcard is kept in a local variable so the nickname can be added conditionally.
        Postcard postcard = ARouter.getInstance()
                .build("/im/ChatActivity");
        postcard.withInt("chatType", chatType);
        postcard.withString("userId", userId);
        // A null or empty nickname is not sent, so the chat screen gets only the chat type and
        // userId.
        if (!TextUtils.isEmpty(userNick)) {
            postcard.withString("userNick", userNick);
        }
        postcard.navigation();
    }

    /**
     * 进入群组聊天窗口
     *
     * @param teamId 群组id
     */
    public static void openGroupChat(String teamId) {
        Postcard postcard = ARouter.getInstance()
                .build("/im/ChatActivity");
        // Group chats use chat type 2 and send the id under groupId rather than userId, on the
        // same ChatActivity route as openChat.
        postcard.withInt("chatType", 2);
        postcard.withString("groupId", teamId);
        postcard.navigation();
    }

    /**
     * 进入评论详情页
     *
     * @param comments_id 评论id
     */
    public static void openCommentDetail(String comments_id) {
        // The id goes under the snake_case key comments_id, which the receiver must match.
        ARouter.getInstance()
                .build("/dravilor/CommentDetailActivity")
                .withString("comments_id", comments_id)
                .navigation();
    }
    
    /**
     * 进入评论详情页, 并传flags
     *
     * @param comments_id 评论id
     */
    public static void openCommentDetailWithFlags(String comments_id, int flags) {
        // Same extra as openCommentDetail, plus the caller's Intent flags.
        ARouter.getInstance()
                .build("/dravilor/CommentDetailActivity")
                .withString("comments_id", comments_id)
                .withFlags(flags)
                .navigation();
    }

    /**
     * 进入项目公示项详情页
     */
    public static void openPublicityItemDetail(String disclosureItemId) {
        // The only extra is the disclosure item id; the flagged variant below adds Intent flags.
        ARouter.getInstance()
                .build("/dravilor/ProjectPublicityItemDetailActivity")
                .withString("disclosureItemId", disclosureItemId)
                .navigation();
    }

    /**
     * 进入项目公示项详情页，并传flags
     */
    public static void openPublicityItemDetailWithFlags(String disclosureItemId, int flags) {
        ARouter.getInstance()
                .build("/dravilor/ProjectPublicityItemDetailActivity")
                .withString("disclosureItemId", disclosureItemId)
                .withFlags(flags)
                .navigation();
    }

    /**
     * 首页
     */
    public static void openMainFrom(String from) {
        // The source string goes under the lower-case key "openfrom".
        ARouter.getInstance()
                .build("/dravilor/MainActivity")
                .withString("openfrom", from)
                .navigation();
    }

    /**
     * 账号被移除时进入首页
     */
    public static void openMainAccountRemoved(boolean accountRemoved) {
        // The boolean is put under account_removed even when it is false.
        ARouter.getInstance()
                .build("/dravilor/MainActivity")
                .withBoolean("account_removed", accountRemoved)
                .navigation();
    }

    /**
     * 带推送数据进入首页
     */
    public static void openMainWithPush(String pushJson) {
        // CLEAR_TOP brings an existing MainActivity to the front and finishes the activities above
        // it. NEW_TASK lets the start work from a non-Activity context such as a push receiver.
        ARouter.getInstance()
                .build("/dravilor/MainActivity")
                .withString("pushJson", pushJson)
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation();
    }

    /**
     * 跳 MainActivity 的同时跳 fragment
     *
     * @param tabNo 要跳转到的页
     */
    public static void openMainTab(String tabNo, String from) {
        // The tab and the CLEAR_TOP/NEW_TASK flags are set while building; the source is added on
        // the next line before navigating.
        Postcard postcard = ARouter.getInstance()
                .build("/dravilor/MainActivity")
                .withString("tab", tabNo)
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        // The order of extras does not matter here; only the navigation call that follows starts
        // the activity.
        postcard.withString("openfrom", from);
        postcard.navigation();
    }

    /**
     * 跳 MainActivity 的同时跳 fragment
     *
     * @param tabNo 要跳转到的页
     */
    public static void openMainTabOnly(String tabNo) {
        // Same as openMainTab but without a source extra.
        ARouter.getInstance()
                .build("/dravilor/MainActivity")
                .withString("tab", tabNo)
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation();
    }

    /**
     * 推送跳转 Main
     *
     * @param pushType 业务类型
     */
    public static void openPushNoticeType(String pushType) {
        // Both business parameters are null; the chain fills the rest with null too.
        openPushNoticeWithParams2(pushType, null, null);
    }

    /**
     * 推送跳转 Main
     *
     * @param pushType   业务类型
     * @param pushparam1 业务参数
     */
    public static void openPushNoticeWithParam(String pushType, String pushparam1) {
        // The second business parameter is null.
        openPushNoticeWithParams2(pushType, pushparam1, null);
    }

    /**
     * 推送跳转 Main
     *
     * @param pushType   业务类型
     * @param pushparam1 业务参数
     * @param pushparam2 业务参数
     */
    public static void openPushNoticeWithParams2(String pushType, String pushparam1, String pushparam2) {
        // Passes null for the third parameter. The chain keeps going until five parameters are
        // filled.
        openPushNoticeWithParams3(pushType, pushparam1, pushparam2, null);
    }

    /**
     * 推送跳转 Main
     */
    public static void openPushNoticeWithParams3(String pushType, String pushparam1, String pushparam2, String pushparam3) {
        // The last two parameters are passed as null.
        openPushNoticeWithParams5(pushType, pushparam1, pushparam2, pushparam3, null, null);
    }

    /**
     * 推送跳转 Main
     */
    public static void openPushNoticeWithParams5(String pushType, String pushparam1, String pushparam2, String pushparam3, String pushparam4, String pushparam5) {
        // Every push opener in this chain ends here: the tab is always "home", and all five
        // parameters are put as string extras, null values included. The same clear-top, new-task
        // flags as openMainTab are used.
        ARouter.getInstance()
                .build("/dravilor/MainActivity")
                .withString("tab", "home")
                .withString("pushtype", pushType)
                .withString("pushparam1", pushparam1)
                .withString("pushparam2", pushparam2)
                .withString("pushparam3", pushparam3)
                .withString("pushparam4", pushparam4)
                .withString("pushparam5", pushparam5)
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation();
    }

    /**
     * 商城订单页
     */
    public static void openMallOrderList(int titleIndex, int subTitleIndex) {
        // Delegates with flags 0, so no Intent flags are requested.
        openMallOrderListWithFlags(titleIndex, subTitleIndex, 0);
    }

    /**
     * 商城订单页
     */
    public static void openMallOrderListWithFlags(int titleIndex, int subTitleIndex, int flags) {
        // The flags go to the order component as a CC parameter, and that component decides how to
        // apply them.
        CC.obtainBuilder("crowd_order_component")
                .setActionName("toMallOrderListActivity")
                .addParam("titleIndex", titleIndex)
                .addParam("subTitleIndex", subTitleIndex)
                .addParam("flags", flags)
                .build()
                .callAsync();
    }

    /**
     * 进入订单详情
     */
    public static void openCrowdOrderDetail(String tradeId, String type, int flags) {
        // The same order component as the order list, with a different action. tradeId, type and
        // flags are passed as given.
        CC.obtainBuilder("crowd_order_component")
                .setActionName("toCrowdOrderDetailActivity")
                .addParam("tradeId",tradeId)
                .addParam("type",type)
                .addParam("flags",flags)
                .build()
                .callAsync();
    }

    /**
     * 我的钱包
     */
    public static void openMyWallet(int flags) {
        // The caller's Intent flags are the only extra.
        ARouter.getInstance()
                .build("/dravilor/MyWalletActivity")
                .withFlags(flags)
                .navigation();
    }

    /**
     * 合同页
     */
    public static void openContract(String baseURL, String projectId, int flags) {
        // The base URL and the project id are sent as separate extras; any joining of the two
        // happens on the contract screen.
        ARouter.getInstance()
                .build("/dravilor/ContractActivity")
                .withString("baseURL", baseURL)
                .withString("projectId", projectId)
                .withFlags(flags)
                .navigation();
    }

    public static void openBindBankCardDefault() {
        // Fixes the entry source at 7 and passes it unchanged to openBindBankCard.
        openBindBankCard(7);
    }

    /**
     * 商品支付页
     */
    public static void openShoppingPay(@NonNull long itemId, @NonNull long skuId, @NonNull int num, @NonNull Activity activity, @NonNull int requestCode) {
        // Item and SKU ids are long extras and the quantity is an int. The pay result returns to
        // the activity under requestCode.
        ARouter.getInstance()
                .build("/dravilor/ShoppingPayActivity")
                .withLong("itemId", itemId)
                .withLong("skuId", skuId)
                .withInt("num", num)
                .navigation(activity, requestCode);
    }


    /**
     * 绑定银行卡
     * @param from 入口来源
     */
    public static void openBindBankCard(int from) {
        // The entry source is the only extra.
        ARouter.getInstance()
                .build("/dravilor/BindBankCardAndAuthActivity")
                .withInt("from", from)
                .navigation();
    }

    /**
     * 绑定银行卡，传BankcardBean
     */
    public static void openBindBankCardWithCard(int from, BankcardBean card) {
        // The card is attached as a Serializable under the key "card".
        ARouter.getInstance()
                .build("/dravilor/BindBankCardAndAuthActivity")
                .withInt("from", from)
                .withSerializable("card", card)
                .navigation();
    }

    /**
     * 绑定银行卡
     * {@link #openBindBankCard(int)}
     */
    public static void openBindBankCardWithFlags(int from, int flags) {
        // Same as openBindBankCard, plus the caller's Intent flags.
        ARouter.getInstance()
                .build("/dravilor/BindBankCardAndAuthActivity")
                .withInt("from", from)
                .withFlags(flags)
                .navigation();
    }

    /**
     * 进入实名绑定页
     */
    public static void openBindBankCardPartnerAuth(int from, boolean toPartnerAuth, Activity activity, int requestCode) {
        // Same route as the bank-card binders, with toPartnerAuth set, started for a result.
        ARouter.getInstance()
                .build("/dravilor/BindBankCardAndAuthActivity")
                .withInt("from", from)
                .withBoolean("toPartnerAuth", toPartnerAuth)
                .navigation(activity, requestCode);
    }

    /**
     * 实名认证详情
     */
    public static void openRealNameAuthResult(int from) {
        // Integer.valueOf boxes the value, and withInt unboxes it again, so the extra is the same
        // int. The new-task, clear-top flags reuse an existing instance.
        ARouter.getInstance()
                .build("/dravilor/RealNameAuthResultActivity")
                .withInt("from", Integer.valueOf(from))
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation();
    }

    /**
     * 帮助页
     */
    public static void openHelp(String url) {
        // The URL is the only extra for the help screen.
        ARouter.getInstance()
                .build("/dravilor/HelpActivity")
                .withString("url", url)
                .navigation();
    }

    /**
     * 支持项详情页
     */
    public static void openSupportItem(String projectId, String supportId) {
        // The project id goes under the snake_case key project_id, while supportId is camel-case.
        ARouter.getInstance()
                .build("/dravilor/SupportItemActivity")
                .withString("project_id", projectId)
                .withString("supportId", supportId)
                .navigation();
    }


    /**
     * 跳转有赞商城
     */
    public static void openYouzanShop(String url) {
        // call() is synchronous: it blocks until the ecommerce component answers, and its result
        // is dropped.
        CC.obtainBuilder("ecommerce")
                .setActionName("toYouzanHolderActivity")
                .addParam("url", url)
                .build()
                .call();
    }

    /**
     * 跳转电商页
     */
    public static void openEcommerceHolder(String tag1Level) {
        // The tag value travels under the key "title". The call is synchronous, like
        // openYouzanShop.
        CC.obtainBuilder("ecommerce")
                .setActionName("toEcommerceHolderActivity")
                .addParam("title", tag1Level)
                .build()
                .call();
    }

    /**
     * 路演页面
     * @param isManager 是否是管理员进入
     * @param crowdId   众筹唯一id
     */
    public static void openRoadShow(boolean isManager, String crowdId) {
        // isManager is always put, so the road show screen sees false explicitly for non-managers.
        ARouter.getInstance()
                .build("/router/RoadShowActivity")
                .withBoolean("isManager", isManager)
                .withString("crowdId", crowdId)
                .navigation();
    }

    /**
     * 路演管理
     */
    public static void openRoadShowManager(Activity activity,int requestCode,RoadShowInfoBean roadShowInfoBean,String crowdFundNo) {
        // The bean is attached as a Serializable, and the crowdfunding number goes under crowdId.
        // The result returns to the activity under requestCode.
        ARouter.getInstance()
                .build("/router/RoadShowManagerActivity")
                .withSerializable("roadShowInfoBean", roadShowInfoBean)
                .withString("crowdId", crowdFundNo)
                .navigation(activity, requestCode);
    }

    /**
     * 进入咨询页
     */
    public static void openUdeskChat(String groupId){
        // The agent id is sent as an empty string, not left out. NEW_TASK lets this start from a
        // non-Activity context.
        ARouter.getInstance()
                .build("/udesk/UdeskChatActivity")
                .withString("udesk_groupid", groupId)
                .withString("udesk_agentid", "")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation();
    }

    /**
     * 进入标签下项目列表页
     */
    public static void openHomeStoryList(String markId, String markerName, String openFrom) {
        // The marker name goes as markerName, and the source goes under the key "enter".
        ARouter.getInstance()
                .build("/dravilor/HomeStoryListActivity")
                .withString("markerid", markId)
                .withString("markerName", markerName)
                .withString("enter", openFrom)
                .navigation();
    }

    /**
     * 进入标签下项目详情页列表页
     */
    public static void openHomeStoryListAt(String markId, String markerName, int position, String storyId, String openFrom) {
        // The position goes under "index" and the story id under storyId, next to the same marker
        // and source extras as openHomeStoryList.
        ARouter.getInstance()
                .build("/dravilor/HomeStoryListActivity")
                .withString("markerid", markId)
                .withString("markerName", markerName)
                .withInt("index", position)
                .withString("storyId", storyId)
                .withString("enter", openFrom)
                .navigation();
    }

    /**
     * 搜索页，带上首页的搜索词
     */
    public static void openSearch(@Nullable String searchKey) {
        // The search key may be null, and it is put as a null string extra.
        ARouter.getInstance()
                .build("/dravilor/SearchActivity")
                .withString("searchKey", searchKey)
                .navigation();
    }

    /**
     * 热词页面
     */
    public static void openHotWordSearch(@Nullable String preStr) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The "str" key is set only for a non-empty prefix, so an empty one gives initData {}.
            if (!TextUtils.isEmpty(preStr)) {
                jsonObject.put("str", preStr);
            }

            // The title is empty and the header is "0", with the alias hotWordSearch selecting the
            // page.
            openWeexWithData(null, "", 0 + "", "hotWordSearch", jsonObject.toString());
        } catch (Exception e) {
            // Any exception stops the page from opening; the stack trace is only printed.
            e.printStackTrace();
        }
    }

    /**
     * 城市项目列表(weex)，tourAreaId 为 0 时不传
     */
    public static void openCityProjectList(String areaName, int areaId, int tourAreaId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("areaName", areaName);
            jsonObject.put("areaId", areaId);
            // A tourAreaId of 0 is left out: areaId 5 with tourAreaId 0 gives
            // {"areaName":...,"areaId":5}, while tourAreaId 8 adds "tourAreaId":8.
            if (tourAreaId != 0) {
                jsonObject.put("tourAreaId", tourAreaId);
            }
            // The area name is also the page title, and header "1" shows the navigation bar.
            openWeexWithData(null, areaName, 1 + "", "cityProjectList", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 搜索结果页面
     */
    public static void openSearchResult(@NonNull String searchType, @NonNull String searchText) {
        // Type and text are both put as string extras, as given.
        ARouter.getInstance()
                .build("/dravilor/SearchResultActivity")
                .withString("searchType", searchType)
                .withString("searchText", searchText)
                .navigation();
    }

    /**
     * 话题列表
     */
    public static void openTopicList() {
        ARouter.getInstance()
                .build("/dravilor/TopicListActivity")
                .navigation();
    }

    /**
     * 跳转标签列表
     */
    public static void openStoryTagList(String title) {
        // The title is the only extra.
        ARouter.getInstance()
                .build("/dravilor/StoryTagListActivity")
                .withString("title", title)
                .navigation();
    }

    /**
     * 邮箱验证界面
     */
    public static void openEmailVerify(String regType, int pageType, String email) {
        // regType goes under reg_type and pageType under page_type.
        ARouter.getInstance()
                .build("/dravilor/AccountEmailVerifyActivity")
                .withString("reg_type", regType)
                .withInt("page_type", pageType)
                .withString("email", email)
                .navigation();
    }

    /**
     * 邮箱验证界面
     */
    public static void openEmailVerifyChecked(String regType, int pageType, String email, String isEmailChecked) {
        // Adds isEmailChecked, a string rather than a boolean, to the extras of openEmailVerify.
        ARouter.getInstance()
                .build("/dravilor/AccountEmailVerifyActivity")
                .withString("reg_type", regType)
                .withInt("page_type", pageType)
                .withString("email", email)
                .withString("isEmailChecked", isEmailChecked)
                .navigation();
    }

    /**
     * 邮箱验证界面
     */
    public static void openEmailVerifyForResult(String regType, int pageType, String email, String isEmailChecked, Activity activity, int requestCode) {
        // Same extras as openEmailVerifyChecked, started for a result into the given activity.
        ARouter.getInstance()
                .build("/dravilor/AccountEmailVerifyActivity")
                .withString("reg_type", regType)
                .withInt("page_type", pageType)
                .withString("email", email)
                .withString("isEmailChecked", isEmailChecked)
                .navigation(activity, requestCode);
    }

    /**
     * 支付密码重置
     */
    public static void openSetPayPassword() {
        // getPhone is called directly on the session user, so this needs a user in the session; a
        // null user would throw before navigating.
        UserBean userBean = UserSession.getUserBean();
        ARouter.getInstance()
                .build("/dravilor/SetPayPasswordActivity")
                .withString("type", "pay")
                .withBoolean("isReset", true)
                .withString("userPhoneNO", userBean.getPhone())
                .navigation();
    }

    //忘记密码页
    public static void openSetPayPasswordForResult(Activity activity, int requestCode) {
        // Same user precondition and extras as openSetPayPassword, started for a result.
        UserBean userBean = UserSession.getUserBean();
        ARouter.getInstance()
                .build("/dravilor/SetPayPasswordActivity")
                .withString("type", "pay")
                .withBoolean("isReset", true)
                .withString("userPhoneNO", userBean.getPhone())
                .navigation(activity, requestCode);
    }

    //商城物流详情页
    public static void openTradeLogistics(String trackingNumber, String company) {
        // The tracking number and company name are passed as given.
        ARouter.getInstance()
                .build("/dravilor/TradeLogisticsActivity")
                .withString("trackingNumber", trackingNumber)
                .withString("company", company)
                .navigation();
    }

    /**
     * 图片预览
     */
    public static void openImagePreview(ArrayList<ImageItem> selectImageItems, int selectedPosition, boolean fromItems, boolean isOrigin) {
        // needimage is false here and true in the for-result variant. The list is cast to
        // Serializable, which ArrayList implements, so it can travel as an extra.
        ARouter.getInstance()
                .build("/widget/ImagePreviewActivity")
                .withBoolean("needimage", false)
                .withInt("selected_image_position", selectedPosition)
                .withSerializable("extra_image_items", (Serializable) selectImageItems)
                .withBoolean("isOrigin", isOrigin)
                .withBoolean("extra_from_items", fromItems)
                .navigation();
    }

    public static void openImagePreviewFromPaths(ArrayList<String> selectImageItems, int selectedPosition) {
        // A null list opens nothing.
        if(selectImageItems == null) {
            return;
        }
        ArrayList<ImageItem> items = new ArrayList<>();
        for (String s : selectImageItems) {
            // Null and empty paths are dropped: ["a", "", null, "b"] gives two items, with paths a
            // and b.
            if(!TextUtils.isEmpty(s)) {
                ImageItem item = new ImageItem();
                item.path = s;
                items.add(item);
            }
        }
        // If every path was blank, no preview opens.
        if(items.size() == 0) {
            return;
        }
        // fromItems is true and isOrigin false. selectedPosition is passed as given and indexes
        // the filtered list, whose indices shift when blank paths are dropped.
        openImagePreview(items,selectedPosition,true,false);
    }

    /**
     * 图片预览
     */
    public static void openImagePreviewForResult(ArrayList<ImageItem> selectImageItems, int selectedPosition, boolean fromItems, boolean isOrigin, Activity activity, int requestCode) {
        // Identical extras to openImagePreview except needimage, which is true, and the launch for
        // a result.
        ARouter.getInstance()
                .build("/widget/ImagePreviewActivity")
                .withBoolean("needimage", true)
                .withInt("selected_image_position", selectedPosition)
                .withSerializable("extra_image_items", (Serializable) selectImageItems)
                .withBoolean("isOrigin", isOrigin)
                .withBoolean("extra_from_items", fromItems)
                .navigation(activity, requestCode);
    }

    /**
     * 图片预览
     */
    public static void openImagePreviewDelete(@NonNull ArrayList<ImageItem> selectImageItems, int selectedPosition, boolean fromItems, Activity activity, int requestCode) {
        // Uses the delete variant of the preview route, with no needimage or isOrigin extras.
        ARouter.getInstance()
                .build("/widget/ImagePreviewDelActivity")
                .withInt("selected_image_position", selectedPosition)
                .withSerializable("extra_image_items", (Serializable) selectImageItems)
                .withBoolean("extra_from_items", fromItems)
                .navigation(activity, requestCode);
    }

    //用于开发测试
    public static void openDebugConfig(String title) {
        // A development screen, shown with the given title.
        ARouter.getInstance()
                .build("/router/DebugConfigActivity")
                .withString("title", title)
                .navigation();
    }

    //用于开发测试
    public static void openSwitchApiHost() {
        ARouter.getInstance()
                .build("/router/SwitchAPIHostActivity")
                .navigation();
    }

    //用于开发测试
    public static void openSwitchWeexHost() {
        ARouter.getInstance()
                .build("/router/SwitchWeexHostActivity")
                .navigation();
    }

    //用于开发测试
    public static void openRenderTime() {
        ARouter.getInstance()
                .build("/dravilor/RenderTimeActivity")
                .navigation();
    }

    public static void openP2PMessage(String otherId) {
        // The other party's id goes under the key "account".
        ARouter.getInstance()
                .build("/neteaseim/P2PMessageActivity")
                .withString("account", otherId)
                .navigation();
    }

    public static void openTeamMessage(String tId) {
        // The team id goes under the same "account" key that the peer-to-peer message screen uses.
        ARouter.getInstance()
                .build("/neteaseim/TeamMessageActivity")
                .withString("account", tId)
                .navigation();
    }

    /**
     * 认证步骤页
     */
    public static void openAuthSteps(UserBean userBean) {
        Postcard postcard = ARouter.getInstance()
                .build("/dravilor/AuthStepsActivity");
        // The user bean is attached only when it is non-null.
        if (userBean != null) {
            postcard.withSerializable("userBean", userBean);
        }
        postcard.navigation();
    }

    /**
     * 上课故事列表
     */
    public static void openTrainingStoryMore() {
        // No parameters are sent; the training component works out what to show.
        CC.obtainBuilder("training")
                .setActionName("toTrainingStoryMoreActivity")
                .build()
                .callAsync();
    }

    /**
     * 报名订单详情
     */
    public static void openTrainingOrderDetail() {
        CC.obtainBuilder("training")
                .setActionName("toTrainingOrderDetailActivity")
                .build()
                .callAsync();
    }

    /**
     * 上课支持项详情
     */
    public static void openTrainingSupportItem(Activity activity) {
        // The given activity becomes the call's context; no parameters are sent.
        CC.obtainBuilder("training")
                .setContext(activity)
                .setActionName("toTrainingSupportItemActivity")
                .build()
                .callAsync();

    }

    /**
     * 上课支付页
     */
    public static void openTrainingPay(Activity activity, String storyName) {
        // The story name is sent under the key "itemName".
        CC.obtainBuilder("training")
                .setContext(activity)
                .setActionName("toTrainingPayActivity")
                .addParam("itemName", storyName)
                .build()
                .callAsync();
    }

    /**
     * 商城分类页
     */
    public static void openMallCategory(Context context, String pageName, String desc, String logoUrl, String categoryId) {
        // This variant takes any Context, while the two mall-category calls below require an
        // Activity. The description goes under "digest" and the logo URL under "logo".
        CC.obtainBuilder("mallcategory")
                .setContext(context)
                .setActionName("gotomallcategory")
                .addParam("title", pageName)
                .addParam("digest", desc)
                .addParam("logo", logoUrl)
                .addParam("id", categoryId)
                .build()
                .callAsync();
    }


    /**
     * 商城分类商品
     */
    public static void openMallCategoryGoods(Activity activity, String pageName, String tabName, String categoryName) {
        // The tab name travels under "id" and the category name under "categoryid".
        CC.obtainBuilder("mallcategory")
                .setContext(activity)
                .setActionName("gotomallcategorygoods")
                .addParam("title", pageName)
                .addParam("id", tabName)
                .addParam("categoryid", categoryName)
                .build()
                .callAsync();
    }

    /**
     * 商城 使用指南
     */
    public static void openMallCategoryGuide(Activity activity, String pageName, String pageId) {
        // The page id goes under "id", the same key the category call uses for its category id.
        CC.obtainBuilder("mallcategory")
                .setContext(activity)
                .setActionName("gotomallcategoryguide")
                .addParam("title", pageName)
                .addParam("id", pageId)
                .build()
                .callAsync();
    }

    /**
     * 商城主题页(weex)
     */
    public static void openShopTheme(String shopId, String shopName) {
        // The JSON object is created outside the try, so the page is still opened with whatever
        // keys were set even if a put fails.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", shopId);
            // The title is included only when the shop name is non-empty.
            if (!TextUtils.isEmpty(shopName)) {
                jsonObject.put("title", shopName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The header is "1" and the title is empty, so the shopTheme page relies on the title
        // inside initData.
        openWeexWithData(null, "", 1 + "", "shopTheme", jsonObject.toString());
    }

    /**
     * 商城订单详情页
     *
     * @param orderId 订单号
     */
    public static void openMallOrderDetail(String orderId) {
        // The order id goes to the order component under the key "orderNo".
        CC.obtainBuilder("mall_order_component")
                .setActionName("toMallOrderDetailActivity")
                .addParam("orderNo", orderId)
                .build()
                .callAsync();
    }


    /**
     * args alternate key then value and are parsed by recordEvent into a map.
     */
    public static void recordBusiness(int eventId,int priority, Object ... args) {
        recordEvent(eventId,priority, "record_business", args);
    }

    public static void recordTechnology(int eventId, int priority, Object ... args) {
        recordEvent(eventId,priority, "record_technology", args);
    }

    /**
     * Skips the array parsing and sends the caller's map as it is.
     */
    public static void recordBusinessWithMap(int eventId, int priority, Map<String, Object> params) {
        sendStatistics(eventId,priority, "record_business", params);
    }

    public static void recordTechnologyWithMap(int eventId, int priority, Map<String, Object> params) {
        sendStatistics(eventId,priority, "record_technology", params);
    }

    /**
     * 把键值交替排列的参数数组转成 map，键须为 String，遇到非 String 键即停止
     */
    private static void recordEvent(int eventId, int priority, @NonNull String  businessType, Object[] args) {
        // args ("a", 1, "b", 2) give {a=1, b=2}. ("a", 1, 5, "x") stops at 5 and gives {a=1}. An
        // odd count ("a", 1, "b") drops the last key. A repeated key keeps its later value, and
        // null args give an empty map.
        Map<String, Object> params = new HashMap<>();
        if(args != null) {
            int argLegth = args.length;
            for (int i = 0; i < argLegth; i++) {
                // The loop stops at a non-String key, null included, or at a key with no value
                // after it.
                if(!(args[i] instanceof String) || i>=(argLegth - 1)) {
                    break;
                }
                params.put((String) args[i],args[i+1]);
                // This extra increment, with the loop's own, moves i two steps to the next key.
                i++;
            }
        }
       sendStatistics(eventId,priority,businessType,params);
    }

    private static void sendStatistics(int eventId, int priority, @NonNull String businessType, Map<String, Object> params) {
        // event_id and priority are always added first; the action name chooses business or
        // technology recording.
        CC.Builder builder = CC.obtainBuilder("statistics")
                .setActionName(businessType)
                .addParam("event_id", eventId)
                .addParam("priority", priority);
        // A null or empty map adds nothing more, so the event still goes out with just its id and
        // priority.
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                builder.addParam(entry.getKey(), entry.getValue());
            }
        }
        // Sent with callAsync, so recording never blocks the caller, and its result is not
        // checked.
        builder
                .build()
                .callAsync();
        // Only business events are also counted in Umeng analytics; technology events go only to
        // the statistics component.
        if("record_business".equals(businessType)) {
            // The event id is converted to its decimal string, so 1001 becomes the event name
            // "1001". The application from CC is used as the context.
            MobclickAgent.onEvent(CC.getApplication(), "" + eventId);
        }
    }


    /**
     * 扫码
     */
    public static void scanCode(@NonNull IComponentCallback callback, String appCodeId) {
        // The code id is sent as scanText, and the scan result comes to callback on the main
        // thread.
        CC.obtainBuilder("scanCode")
                .setActionName("gotoScanCode")
                .addParam("scanText", appCodeId)
                .build()
                .callAsyncCallbackOnMainThread(callback);
    }

    /**
     * 直播推流页，结果通过 callback 返回
     */
    public static void openLiveStreamingWithCallback(String liveStreaming, String roomId, String pid, String channelId,
                                                     String projectName, String livePic, String liveInfoProjectPic, String liveName,
                                                     String liveUserName, String liveUserPic, String currentUserRole, IComponentCallback callback) {
        // The stream URL goes under livestreamingurl, whereas the playing screen below reads
        // liveplayingurl.
        CC.obtainBuilder("neteaselive")
                .setActionName("livestreamingactivity")
                .addParam("livestreamingurl", liveStreaming)
                .addParam("livestreamingroomid", roomId)
                .addParam("livestreamingpid", pid)
                .addParam("liveschannelid", channelId)
                .addParam("livestreamingpname", projectName)
                .addParam("livestreaminglivepic", livePic)
                .addParam("liveinfoprojectpic", liveInfoProjectPic)
                .addParam("livestreaminglivename", liveName)
                .addParam("livestreamingliveusername", liveUserName)
                .addParam("livestreamingliveuserpic", liveUserPic)
                .addParam("livecurrentuserrole", currentUserRole)
                .build()
                .callAsyncCallbackOnMainThread(callback);
    }

    public static void openLiveStream(String liveStreaming, String roomId, String pid, String channelId,
                                      String projectName, String livePic, String liveInfoProjectPic, String liveName,
                                      String liveUserName, String liveUserPic, String currentUserRole) {
        // The media type is livestream and the decode type is null, so only mediaType is added by
        // openLivePlaying.
        openLivePlaying(liveStreaming,
                "livestream", null,
                roomId, pid, channelId, projectName, livePic, liveInfoProjectPic, liveName, liveUserName, liveUserPic, currentUserRole);
    }

    public static void openVideoOnDemand(String liveStreaming, String roomId, String liveName,
                                         String liveUserName, String liveUserPic) {
        // Marks the media as videoondemand and passes null for the project, channel, picture and
        // role fields.
        openLivePlaying(liveStreaming,
                "videoondemand", null,
                roomId, null, null, null, null, null, liveName, liveUserName, liveUserPic, null);
    }

    private static void openLivePlaying(String liveStreaming,
                                        String mediaType, String decodeType,
                                        String roomId, String pid, String channelId, String projectName,
                                        String livePic, String liveInfoProjectPic, String liveName,
                                        String liveUserName, String liveUserPic, String currentUserRole) {
        // Every shared field is added even when null; only the two media fields below are
        // conditional.
        CC.Builder builder = CC.obtainBuilder("neteaselive")
                .setActionName("liveplayingactivity")
                .addParam("liveplayingurl", liveStreaming)
                .addParam("livestreamingroomid", roomId)
                .addParam("livestreamingpid", pid)
                .addParam("liveschannelid", channelId)
                .addParam("livestreamingpname", projectName)
                .addParam("livestreaminglivepic", livePic)
                .addParam("liveinfoprojectpic", liveInfoProjectPic)
                .addParam("livestreaminglivename", liveName)
                .addParam("livestreamingliveusername", liveUserName)
                .addParam("livestreamingliveuserpic", liveUserPic)
                .addParam("livecurrentuserrole", currentUserRole);
        // mediaType and decodeType are added only when non-empty. Both callers here pass a null
        // decodeType, so it is never sent from this file.
        if (!TextUtils.isEmpty(mediaType)) {
            builder.addParam("mediaType", mediaType);
        }
        if (!TextUtils.isEmpty(decodeType)) {
            builder.addParam("decodeType", decodeType);
        }
        // Fire-and-forget: the player's result is not observed.
        builder.build().callAsync();
    }

    public static void openLiveRoadShow(String pid) {
        // The project id is the only parameter, sent under the same livestreamingpid key the
        // player uses.
        CC.obtainBuilder("neteaselive")
                .setActionName("liveRoadShowActivity")
                .addParam("livestreamingpid", pid)
                .build()
                .callAsync();
    }

    public static void openLiveRoadShowManager(String currentUserRole, LiveInfoBean.Data liveInfoData, int isRoadShowPaused, String liveInfoProjectPic,IComponentCallback callback) {
        // The pause state is an int sent under isPause, and the live-info data object is passed as
        // given. The result comes to callback on the main thread.
        CC.obtainBuilder("neteaselive")
                .setActionName("liveRoadShowManagerActivity")
                .addParam("liveInfoData", liveInfoData)
                .addParam("userRole", currentUserRole)
                .addParam("isPause", isRoadShowPaused)
                .addParam("liveinfoprojectpic", liveInfoProjectPic)
                .build()
                .callAsyncCallbackOnMainThread(callback);
    }

    /**
     * 账户中心
     */
    public static void openAccountSafety() {
        // No extras: the account screen reads its state elsewhere.
        ARouter.getInstance()
                .build("/dravilor/AccountSafetyActivity")
                .navigation();
    }
}
