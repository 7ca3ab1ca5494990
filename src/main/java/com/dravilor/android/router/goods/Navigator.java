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

public class Navigator {

    /**
     * ARouter初始化，debug 时先打开调试开关
     */
    public static void initRouter(boolean debug, Application app) {
        // Release builds skip both calls, and only init always runs.
        if (debug) {
            ARouter.b();
            ARouter.d();
        }
        ARouter.init(app);
    }

    public static void openRoute(String path) {
        ARouter.getInstance().build(path).j();
    }

    /**
     * 账户充值
     */
    public static void openAccountRecharge() {
        ARouter.getInstance().build("/dravilor/AccountRechargeActivity").j();
    }

    /**
     * 提现
     */
    private static void openWithdraw(int tab) {
        ARouter.getInstance()
                .build("/dravilor/WithdrawActivity")
                .a("type", tab)
                .j();
    }

    public static void openWithdrawCash() {
        // Cash withdrawal passes type 0 and bank withdrawal passes type 1.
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
        CC.a("login")
                .a("gotoLogin")
                .a(fromActivity)
                .a("requestCode", requestCode)
                .d()
                .u();
    }

    /**
     * 登录
     *
     * @param requestCode   用于startActivityForResult(requestCode)中的requestCode
     * @param requestLobType 登录请求类型
     */
    public static void loginForResultWithType(Activity fromActivity, int requestCode, int requestLobType) {
        CC.a("login")
                .a("gotoLogin")
                .a(fromActivity)
                .a("requestCode", requestCode)
                .a("requestLobType", requestLobType)
                .d()
                .u();
    }

    /**
     * 需要登录的调用，结果通过 callback 返回；callback 为空时直接跳转登录
     */
    public static void loginWithCallback(IComponentCallback callback) {
        // With a null callback the caller gets no result back, only the plain login page through
        // gotoLogin.
        if (callback != null) {
            CC.a("login")
                    .a("loginRequired")
                    .d()
                    .b(callback);
        } else {
            gotoLogin();
        }
    }

    /**
     * 只跳转登录
     */
    public static void gotoLogin() {
        CC.a("login")
                .a("gotoLogin")
                .d()
                .u();
    }

    /**
     * 输入短信验证码页
     */
    public static void openInputVerifyCode(String username, String cardno, String idcardno, String mobile, String email) {
        ARouter.getInstance()
                .build("/dravilor/InputVerifyCodeActivity")
                .a("username", username)
                .a("cardno", cardno)
                .a("idcardno", idcardno)
                .a("mobile", mobile)
                .a("email", email)
                .j();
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
    public static void openBillDetailByType(int id) {
        ARouter.getInstance()
                .build("/dravilor/BillDetailsActivity")
                .b(id)
                .j();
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
        // alias is null here, unlike the topic, search, city and shop pages, which pass their own
        // alias.
        openWeexWithData(url, title, header, null, data);
    }

    /**
     * @param url weex模板的 url
     */
    public static void openWeexWithData(String url, String title, String header, String alias, String data) {
        CC.a("weex")
                .a("gotoWeexPage")
                .a("initData", data)
                .a("url", url)
                .a("title", title)
                .a("alias", alias)
                .a("header", header)
                .d()
                .t();
        // The title is logged only in debug builds, after the page call.
        if (Config.isDebug()) {
            Logger.error("进入WeexActivity，标题是" + title);
        }
    }

    public static void openTopicDetail(String topicId) {
        // A null or empty topicId opens nothing.
        if (!TextUtils.isEmpty(topicId)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("topicId", topicId);
                // 1 + "" is the string "1" passed as header, and the data has the form
                // {"topicId":"..."}.
                openWeexWithData(null, "话题详情", 1 + "", "topicDetail", jsonObject.toString());
            } catch (JSONException e) {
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
        // Omitted values are passed on as null, and every story overload ends in openStoryMoreFull
        // except the flag variants.
        openStoryMoreWithBean(storyId, openFrom, markerId, null);
    }

    public static void openStoryMoreWithFlag(String storyId, int flag) {
        CC.a("storyMore")
                .a("openStoryMore")
                .a("storyId", storyId)
                .a("flag", flag)
                .d()
                .t();
    }

    public static void openStoryMoreWithFlagFrom(String storyId, String openFrom, int flag) {
        CC.a("storyMore")
                .a("openStoryMore")
                .a("storyId", storyId)
                .a("flag", flag)
                .a("openfrom", openFrom)
                .d()
                .t();
    }

    /**
     * StoryMoreActivity之间跳转
     *
     * @param storyId    故事id
     * @param markerId   故事标签id
     */
    public static void openStoryMoreWithBean(@NonNull String storyId, String openFrom, String markerId, StoryBean storyBean) {
        openStoryMoreFull(storyId, openFrom, markerId, storyBean, null, null);
    }

    /**
     * 只传故事id跳转storyMore
     */
    public static void openStoryMore(String storyId) {
        // Only the id is given, so openfrom, markerid, the bean and both levels go out as null.
        openStoryMoreWithBean(storyId, null, null, null);
    }

    /**
     * StoryMoreActivity之间跳转
     *
     * @param storyId  故事id
     */
    public static void openStoryMoreMarker(@NonNull String storyId, String openFrom, String level1, String level2) {
        // Marker id and bean are null here, and only the two levels are set.
        openStoryMoreFull(storyId, openFrom, null, null, level1, level2);
    }

    /**
     * StoryMoreActivity之间跳转
     *
     * @param storyId     故事id
     * @param markerId    故事标签id
     */
    public static void openStoryMoreFull(@NonNull String storyId, String openFrom, String markerId, StoryBean storyBean, String level1, String level2) {
        CC.a("storyMore")
                .a("openStoryMore")
                .a("storyId", storyId)
                .a("openfrom", openFrom)
                .a("markerid", markerId)
                .a("storyBean", storyBean)
                .a("level1", level1)
                .a("lever2", level2)
                .d()
                .t();
    }

    /**
     * StoryMoreActivity之间跳转，带转场动画参数
     *
     * @param storyId     故事id
     * @param markerId    故事标签id
     */
    public static void openStoryMoreWithTransition(@NonNull String storyId, String openFrom, String markerId, StoryBean storyBean, String level1, String level2, ActivityOptionsCompat optionsCompat, @NonNull Activity activity) {
        CC.Builder builder = CC.a("storyMore")
                .a("openStoryMore")
                .a("storyId", storyId)
                .a("openfrom", openFrom)
                .a("markerid", markerId)
                .a("storyBean", storyBean)
                .a("level1", level1)
                .a("lever2", level2);
        // 只有登录用户才带共享元素参数
        if (UserSession.isLoggedIn()) {
            // The transition options go along only when the user is logged in and options were
            // given; otherwise the page opens without them.
            if(optionsCompat != null) {
                builder.a("shareview", optionsCompat);
            }
        }
        // Despite the @NonNull mark, a null activity is tolerated here and simply not attached.
        if (activity != null) {
            builder.a(activity);
        }

        // The call is finished only after the optional values above, so they are part of the same
        // call.
        builder.d().t();
    }

    public static void openUrlWithHeader(String url, String topActionBar) {
        ARouter.getInstance()
                .build("/dravilor/UrlActivity")
                .a("url", url)
                .a("hasHeader", topActionBar)
                .j();
    }

    public static void openUrlWithScreenshot(String url, String hasheader, String path) {
        ARouter.getInstance()
                .build("/dravilor/UrlActivity")
                .a("url", url)
                .a("hasHeader", hasheader)
                .a("feedScreenshotUrl", path)
                .j();

    }

    public static void openScreenShot(String path) {
        ARouter.getInstance()
                .build("/router/ScreenShotActivity")
                .a("path", path)
                .j();
    }

    public static void openUrlWithTitle(String url, String title) {
        ARouter.getInstance()
                .build("/dravilor/UrlActivity")
                .a("url", url)
                .a("title", title)
                .j();
    }

    public static void openShareUrl(@NonNull String url, String showOrHideTopActionBar, boolean isShare, ShareInforBean shareInforBean) {
        openShareUrlFull(url, showOrHideTopActionBar, isShare, shareInforBean, null);
    }

    public static void openShareUrlFull(@NonNull String url, String showOrHideTopActionBar, boolean isShare, ShareInforBean shareInforBean, String title) {
        Postcard postcard = ARouter.getInstance()
                .build("/dravilor/UrlActivity");
        postcard.a("url", url);
        // hasHeader is set only for the exact strings "0" and "1". Null or any other value leaves
        // the key out rather than passing it through.
        if ("0".equals(showOrHideTopActionBar) || "1".equals(showOrHideTopActionBar)) {
            postcard.a("hasHeader", showOrHideTopActionBar);
        }
        // isShare is always set. The share bean and title below are added only when present, so a
        // null bean or an empty title leaves those keys absent.
        postcard.a("isShare", isShare);

        if (shareInforBean != null) {
            postcard.a("shareInforBean", shareInforBean);
        }
        if (!TextUtils.isEmpty(title)) {
            postcard.a("title", title);
        }
        postcard.j();
    }

    public static void openWaterMarkWeb(@NonNull String url, String showOrHideTopActionBar, String title, String projectAbbreviation) {
        Postcard postcard = ARouter.getInstance()
                .build("/dravilor/WaterMarkWebActivity");
        postcard.a("url", url);
        // The same "0"/"1" filter applies as in openShareUrlFull.
        if ("0".equals(showOrHideTopActionBar) || "1".equals(showOrHideTopActionBar)) {
            postcard.a("hasHeader", showOrHideTopActionBar);
        }

        if (!TextUtils.isEmpty(title)) {
            postcard.a("title", title);
        }
        // Besides empty text, the literal four-letter string "null" counts as missing; that is the
        // text a null value becomes when concatenated into a string.
        if (!TextUtils.isEmpty(projectAbbreviation) && !"null".equals(projectAbbreviation)) {
            postcard.a("projectAbbreviation", projectAbbreviation);
        }

        postcard.j();
    }

    /**
     * @param isOriginTopActionBar 仅为 "0" 或 "1" 时传给 hasHeader
     */
    public static void openUrlWithHeaderFlag(@NonNull String url, String isOriginTopActionBar) {
        Postcard postcard = ARouter.getInstance()
                .build("/dravilor/UrlActivity");
        postcard.a("url", url);
        if ("0".equals(isOriginTopActionBar) || "1".equals(isOriginTopActionBar)) {
            postcard.a("hasHeader", isOriginTopActionBar);
        }
        postcard.j();
    }

    public static void openMallPageDetail(@NonNull String pageId) {
        // pageId is appended as is, with no separator added, to the configured URL or to the
        // AppConstants fallback, and hasHeader is "0".
        openUrlWithHeader(Config.getH5UrlValueOrDefault("mall_page_detail", AppConstants.activityListUrl) + pageId, "0");
    }

    public static void openMallItemDetail(@NonNull String itemId) {
        // This works like openMallPageDetail but reads the "mall_item_detail" key and falls back
        // to the goods detail URL.
        openUrlWithHeader(Config.getH5UrlValueOrDefault("mall_item_detail", AppConstants.goodsDetailUrl) + itemId, "0");
    }

    public static void openUrlForResult(String url, int requestCode) {
        ARouter.getInstance()
                .build("/dravilor/UrlActivity")
                .a("url", url)
                .b(requestCode)
                .j();
    }

    public static void openUrl(String url) {
        ARouter.getInstance()
                .build("/dravilor/UrlActivity")
                .a("url", url)
                .j();
    }

    public static void openUrlWithTitleForResult(String url, String title, int requestCode) {
        ARouter.getInstance()
                .build("/dravilor/UrlActivity")
                .a("url", url)
                .a("title", title)
                .b(requestCode)
                .j();
    }

    /**
     * 物流详情页
     */
    public static void openLogistics(String tradeId) {
        ARouter.getInstance()
                .build("/dravilor/LogisticsMngActivity")
                .a("projectId", tradeId)
                .j();
    }

    /**
     * 项目动态页面
     * @param projectId   项目id
     * @param crowdFundNo 众筹编号
     */
    public static void openProjectUpdate(String projectId, String crowdFundNo) {
        ARouter.getInstance()
                .build("/dravilor/ProjectUpdateActivity")
                .a("projectId", projectId)
                .a("crowdId", crowdFundNo)
                .j();
    }

    /**
     * 进入个人信息编辑页
     */
    public static void openProfileEdit(String content, String title) {
        ARouter.getInstance()
                .build("/dravilor/ProfileEditActivity")
                .a("content", content)
                .a("type", title)
                .j();
    }

    /**
     * 进入个人信息编辑页, 设定requestCode
     *
     * @param requestCode 调用时类似startActivityForResult(intent, requestCode)
     */
    public static void openProfileEditForResult(String content, String title, Activity activity, int requestCode) {
        ARouter.getInstance()
                .build("/dravilor/ProfileEditActivity")
                .a("content", content)
                .a("type", title)
                .a(activity, requestCode);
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
        ARouter.getInstance()
                .build("/dravilor/EditActivity")
                .a("content", content)
                .a("maxNumber", maxNumber)
                .a("titleText", titleText)
                .a("editHintText", editHintText)
                .a("regexString", regexString)
                .a("regexNotMatchMsg", regexNotMatchMsg)
                .a(activity, requestCode);
    }

    /**
     * 打开用户主页
     */
    public static void openCommunity(String barrageId, String barrage_name,boolean offcialTag){
        openCommunityHome(barrageId, barrage_name, offcialTag , false);
    }

    /**
     * 打开用户主页，id 长度须为 32
     */
    public static void openCommunityHome(String barrageId, String barrage_name, boolean offcialTag, boolean isOrigin) {
        // Ids that are null or not exactly 32 characters open nothing, and the caller gets no
        // signal of it.
        if (barrageId != null && barrageId.length() == 32) {
            // The id is appended to the configured user_center base, or to the fallback when none
            // is configured, and hasHeader is fixed to "0".
            Navigator.openUrlWithHeaderFlag(Config.getH5UrlValueOrDefault("user_center", "https://m.crowdfund.example/community/home/id/") + barrageId, "0");
        }
    }

    /**
     * 裁剪图片页
     *
     * @param path        原图片路径
     */
    public static void openCropImage(String path, String filePath, Activity activity, int requestCode, String cropTips) {
        ARouter.getInstance()
                .build("/router/CropActivity")
                .a("path", path)
                .a("type", filePath)
                .a("tips", cropTips)
                .a(activity, requestCode);
    }


    /**
     * 地址管理
     */
    public static void openAddressManage() {
        ARouter.getInstance()
                .build("/dravilor/AddressManageActivity")
                .j();
    }

    /**
     * 地址管理，带 requestCode 打开
     */
    public static void openAddressManageForResult(int where, Activity activity, int requestCode) {
        ARouter.getInstance()
                .build("/dravilor/AddressManageActivity")
                .a("where", where)
                .a(activity, requestCode);
    }

    /**
     * 进入聊天窗口
     *
     * @param chatType 聊天类型
     * @param userId   用户id
     * @param userNick 用户昵称
     */
    public static void openChat(@NonNull int chatType, @NonNull String userId, @Nullable String userNick) {
        Postcard postcard = ARouter.getInstance()
                .build("/im/ChatActivity");
        postcard.a("chatType", chatType);
        postcard.a("userId", userId);
        // A null or empty nickname leaves userNick out.
        if (!TextUtils.isEmpty(userNick)) {
            postcard.a("userNick", userNick);
        }
        postcard.j();
    }

    /**
     * 进入群组聊天窗口
     *
     * @param teamId 群组id
     */
    public static void openGroupChat(String teamId) {
        Postcard postcard = ARouter.getInstance()
                .build("/im/ChatActivity");
        // Group chats always send chatType 2, and groupId in place of userId.
        postcard.a("chatType", 2);
        postcard.a("groupId", teamId);
        postcard.j();
    }

    /**
     * 进入评论详情页
     *
     * @param comments_id 评论id
     */
    public static void openCommentDetail(String comments_id) {
        ARouter.getInstance()
                .build("/dravilor/CommentDetailActivity")
                .a("comments_id", comments_id)
                .j();
    }
    
    /**
     * 进入评论详情页, 并传requestCode
     *
     * @param comments_id 评论id
     */
    public static void openCommentDetailForResult(String comments_id, int requestCode) {
        ARouter.getInstance()
                .build("/dravilor/CommentDetailActivity")
                .a("comments_id", comments_id)
                .b(requestCode)
                .j();
    }

    /**
     * 进入项目公示项详情页
     */
    public static void openPublicityItemDetail(String disclosureItemId) {
        ARouter.getInstance()
                .build("/dravilor/ProjectPublicityItemDetailActivity")
                .a("disclosureItemId", disclosureItemId)
                .j();
    }

    /**
     * 进入项目公示项详情页，并传requestCode
     */
    public static void openPublicityItemDetailForResult(String disclosureItemId, int requestCode) {
        ARouter.getInstance()
                .build("/dravilor/ProjectPublicityItemDetailActivity")
                .a("disclosureItemId", disclosureItemId)
                .b(requestCode)
                .j();
    }

    /**
     * 首页
     */
    public static void openMainFrom(String from) {
        ARouter.getInstance()
                .build("/dravilor/MainActivity")
                .a("openfrom", from)
                .j();
    }

    /**
     * 账号被移除时进入首页
     */
    public static void openMainAccountRemoved(boolean accountRemoved) {
        ARouter.getInstance()
                .build("/dravilor/MainActivity")
                .a("account_removed", accountRemoved)
                .j();
    }

    /**
     * 带推送数据进入首页
     */
    public static void openMainWithPush(String pushJson) {
        // These are the standard Intent flags. CLEAR_TOP drops activities above an existing
        // MainActivity, and NEW_TASK allows starting from a context that is not an Activity, such
        // as a push handler.
        ARouter.getInstance()
                .build("/dravilor/MainActivity")
                .a("pushJson", pushJson)
                .b(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                .j();
    }

    /**
     * 跳 MainActivity 的同时跳 fragment
     *
     * @param tabNo 要跳转到的页
     */
    public static void openMainTab(String tabNo, String from) {
        // This uses the same flag pair as openMainWithPush; openfrom is added after the flags on
        // the same postcard.
        Postcard postcard = ARouter.getInstance()
                .build("/dravilor/MainActivity")
                .a("tab", tabNo)
                .b(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        postcard.a("openfrom", from);
        postcard.j();
    }

    /**
     * 跳 MainActivity 的同时跳 fragment
     *
     * @param tabNo 要跳转到的页
     */
    public static void openMainTabOnly(String tabNo) {
        // This uses the same flag pair as openMainWithPush.
        ARouter.getInstance()
                .build("/dravilor/MainActivity")
                .a("tab", tabNo)
                .b(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                .j();
    }

    /**
     * 推送跳转 Main
     *
     * @param pushType 业务类型
     */
    public static void openPushNoticeType(String pushType) {
        // Each shorter push overload fills its missing params with null and ends in
        // openPushNoticeWithParams5.
        openPushNoticeWithParams2(pushType, null, null);
    }

    /**
     * 推送跳转 Main
     *
     * @param pushType   业务类型
     * @param pushparam1 业务参数
     */
    public static void openPushNoticeWithParam(String pushType, String pushparam1) {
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
        openPushNoticeWithParams3(pushType, pushparam1, pushparam2, null);
    }

    /**
     * 推送跳转 Main
     */
    public static void openPushNoticeWithParams3(String pushType, String pushparam1, String pushparam2, String pushparam3) {
        openPushNoticeWithParams5(pushType, pushparam1, pushparam2, pushparam3, null, null);
    }

    /**
     * 推送跳转 Main
     */
    public static void openPushNoticeWithParams5(String pushType, String pushparam1, String pushparam2, String pushparam3, String pushparam4, String pushparam5) {
        // Push launches always land on the "home" tab. Params not supplied by the shorter
        // overloads arrive as null.
        ARouter.getInstance()
                .build("/dravilor/MainActivity")
                .a("tab", "home")
                .a("pushtype", pushType)
                .a("pushparam1", pushparam1)
                .a("pushparam2", pushparam2)
                .a("pushparam3", pushparam3)
                .a("pushparam4", pushparam4)
                .a("pushparam5", pushparam5)
                .b(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                .j();
    }

    /**
     * 商城订单页
     */
    public static void openMallOrderList(int titleIndex, int subTitleIndex) {
        // Flags default to 0 in this overload.
        openMallOrderListWithFlags(titleIndex, subTitleIndex, 0);
    }

    /**
     * 商城订单页
     */
    public static void openMallOrderListWithFlags(int titleIndex, int subTitleIndex, int flags) {
        CC.a("crowd_order_component")
                .a("toMallOrderListActivity")
                .a("titleIndex", titleIndex)
                .a("subTitleIndex", subTitleIndex)
                .a("flags", flags)
                .d()
                .t();
    }

    /**
     * 进入订单详情
     */
    public static void openCrowdOrderDetail(String tradeId, String type, int flags) {
        CC.a("crowd_order_component")
                .a("toCrowdOrderDetailActivity")
                .a("tradeId",tradeId)
                .a("type",type)
                .a("flags",flags)
                .d()
                .t();
    }

    /**
     * 我的钱包
     */
    public static void openMyWallet(int requestCode) {
        ARouter.getInstance()
                .build("/dravilor/MyWalletActivity")
                .b(requestCode)
                .j();
    }

    /**
     * 合同页
     */
    public static void openContract(String baseURL, String projectId, int requestCode) {
        ARouter.getInstance()
                .build("/dravilor/ContractActivity")
                .a("baseURL", baseURL)
                .a("projectId", projectId)
                .b(requestCode)
                .j();
    }

    public static void openBindBankCardDefault() {
        openBindBankCard(7);
    }

    /**
     * 商品支付页
     */
    public static void openShoppingPay(@NonNull long itemId, @NonNull long skuId, @NonNull int num, @NonNull Activity activity, @NonNull int requestCode) {
        ARouter.getInstance()
                .build("/dravilor/ShoppingPayActivity")
                .a("itemId", itemId)
                .a("skuId", skuId)
                .a("num", num)
                .a(activity, requestCode);
    }


    /**
     * 绑定银行卡
     * @param from 入口来源
     */
    public static void openBindBankCard(int from) {
        ARouter.getInstance()
                .build("/dravilor/BindBankCardAndAuthActivity")
                .a("from", from)
                .j();
    }

    /**
     * 绑定银行卡，传BankcardBean
     */
    public static void openBindBankCardWithCard(int from, BankcardBean card) {
        ARouter.getInstance()
                .build("/dravilor/BindBankCardAndAuthActivity")
                .a("from", from)
                .a("card", card)
                .j();
    }

    /**
     * 绑定银行卡
     * {@link #openBindBankCard(int)}
     */
    public static void openBindBankCardForResult(int from, int requestCode) {
        ARouter.getInstance()
                .build("/dravilor/BindBankCardAndAuthActivity")
                .a("from", from)
                .b(requestCode)
                .j();
    }

    /**
     * 进入实名绑定页
     */
    public static void openBindBankCardPartnerAuth(int from, boolean toPartnerAuth, Activity activity, int requestCode) {
        ARouter.getInstance()
                .build("/dravilor/BindBankCardAndAuthActivity")
                .a("from", from)
                .a("toPartnerAuth", toPartnerAuth)
                .a(activity, requestCode);
    }

    /**
     * 实名认证详情
     */
    public static void openRealNameAuthResult(int from) {
        ARouter.getInstance()
                .build("/dravilor/RealNameAuthResultActivity")
                .a("from", Integer.valueOf(from))
                .b(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                .j();
    }

    /**
     * 帮助页
     */
    public static void openHelp(String url) {
        ARouter.getInstance()
                .build("/dravilor/HelpActivity")
                .a("url", url)
                .j();
    }

    /**
     * 支持项详情页
     */
    public static void openSupportItem(String projectId, String supportId) {
        ARouter.getInstance()
                .build("/dravilor/SupportItemActivity")
                .a("project_id", projectId)
                .a("supportId", supportId)
                .j();
    }


    /**
     * 跳转有赞商城
     */
    public static void openYouzanShop(String url) {
        CC.a("ecommerce")
                .a("toYouzanHolderActivity")
                .a("url", url)
                .d()
                .u();
    }

    /**
     * 跳转电商页
     */
    public static void openEcommerceHolder(String tag1Level) {
        CC.a("ecommerce")
                .a("toEcommerceHolderActivity")
                .a("title", tag1Level)
                .d()
                .u();
    }

    /**
     * 路演页面
     * @param isManager 是否是管理员进入
     * @param crowdId   众筹唯一id
     */
    public static void openRoadShow(boolean isManager, String crowdId) {
        ARouter.getInstance()
                .build("/router/RoadShowActivity")
                .a("isManager", isManager)
                .a("crowdId", crowdId)
                .j();
    }

    /**
     * 路演管理
     */
    public static void openRoadShowManager(Activity activity,int requestCode,RoadShowInfoBean roadShowInfoBean,String crowdFundNo) {
        ARouter.getInstance()
                .build("/router/RoadShowManagerActivity")
                .a("roadShowInfoBean", roadShowInfoBean)
                .a("crowdId", crowdFundNo)
                .a(activity, requestCode);
    }

    /**
     * 进入咨询页
     */
    public static void openUdeskChat(String groupId){
        ARouter.getInstance()
                .build("/udesk/UdeskChatActivity")
                .a("udesk_groupid", groupId)
                .a("udesk_agentid", "")
                .b(Intent.FLAG_ACTIVITY_NEW_TASK)
                .j();
    }

    /**
     * 进入标签下项目列表页
     */
    public static void openHomeStoryList(String markId, String markerName, String openFrom) {
        ARouter.getInstance()
                .build("/dravilor/HomeStoryListActivity")
                .a("markerid", markId)
                .a("markerName", markerName)
                .a("enter", openFrom)
                .j();
    }

    /**
     * 进入标签下项目详情页列表页
     */
    public static void openHomeStoryListAt(String markId, String markerName, int position, String storyId, String openFrom) {
        ARouter.getInstance()
                .build("/dravilor/HomeStoryListActivity")
                .a("markerid", markId)
                .a("markerName", markerName)
                .a("index", position)
                .a("storyId", storyId)
                .a("enter", openFrom)
                .j();
    }

    /**
     * 热词页面
     */
    public static void openHotWordSearch(@Nullable String preStr) {
        try {
            JSONObject jsonObject = new JSONObject();
            // With no prefix text the data is the empty object {}, so the page receives valid JSON
            // either way.
            if (!TextUtils.isEmpty(preStr)) {
                jsonObject.put("str", preStr);
            }

            // The header is "0" here, while the topic, city and shop pages pass "1".
            openWeexWithData(null, "", 0 + "", "hotWordSearch", jsonObject.toString());
        } catch (Exception e) {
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
            // A tourAreaId of 0 is left out of the JSON. For areaName "X", areaId 5 and tourAreaId
            // 0 the data is {"areaName":"X","areaId":5}; with tourAreaId 3 it also carries
            // "tourAreaId":3.
            if (tourAreaId != 0) {
                jsonObject.put("tourAreaId", tourAreaId);
            }
            // The area name also serves as the page title.
            openWeexWithData(null, areaName, 1 + "", "cityProjectList", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 搜索结果页面
     */
    public static void openSearchResult(@NonNull String searchType, @NonNull String str) {
        ARouter.getInstance()
                .build("/dravilor/SearchResultActivity")
                .a("searchType", searchType)
                .a("searchText", str)
                .j();
    }

    /**
     * 话题列表
     */
    public static void openTopicList() {
        ARouter.getInstance()
                .build("/dravilor/TopicListActivity")
                .j();
    }

    /**
     * 跳转标签列表
     */
    public static void openStoryTagList(String title) {
        ARouter.getInstance()
                .build("/dravilor/StoryTagListActivity")
                .a("title", title)
                .j();
    }

    /**
     * 邮箱验证界面
     */
    public static void openEmailVerify(String regType, int pageType, String email) {
        ARouter.getInstance()
                .build("/dravilor/AccountEmailVerifyActivity")
                .a("reg_type", regType)
                .a("page_type", pageType)
                .a("email", email)
                .j();
    }

    /**
     * 邮箱验证界面
     */
    public static void openEmailVerifyChecked(String regType, int pageType, String email, String isEmailChecked) {
        ARouter.getInstance()
                .build("/dravilor/AccountEmailVerifyActivity")
                .a("reg_type", regType)
                .a("page_type", pageType)
                .a("email", email)
                .a("isEmailChecked", isEmailChecked)
                .j();
    }

    /**
     * 邮箱验证界面
     */
    public static void openEmailVerifyForResult(String regType, int pageType, String email, String isEmailChecked, Activity activity, int requestCode) {
        ARouter.getInstance()
                .build("/dravilor/AccountEmailVerifyActivity")
                .a("reg_type", regType)
                .a("page_type", pageType)
                .a("email", email)
                .a("isEmailChecked", isEmailChecked)
                .a(activity, requestCode);
    }

    /**
     * 支付密码重置
     */
    public static void openSetPayPassword() {
        // Precondition: a user must be in the session. A null bean makes getPhone() throw
        // NullPointerException before anything opens.
        UserBean userBean = UserSession.getUserBean();
        ARouter.getInstance()
                .build("/dravilor/SetPayPasswordActivity")
                .a("type", "pay")
                .a("isReset", true)
                .a("userPhoneNO", userBean.getPhone())
                .j();
    }

    //忘记密码页
    public static void openSetPayPasswordForResult(Activity activity, int requestCode) {
        // The same precondition as openSetPayPassword applies: a null session user throws here.
        UserBean userBean = UserSession.getUserBean();
        ARouter.getInstance()
                .build("/dravilor/SetPayPasswordActivity")
                .a("type", "pay")
                .a("isReset", true)
                .a("userPhoneNO", userBean.getPhone())
                .a(activity, requestCode);
    }

    //商城物流详情页
    public static void openTradeLogistics(String orderId, String mLogisticsNumber) {
        ARouter.getInstance()
                .build("/dravilor/TradeLogisticsActivity")
                .a("trackingNumber", orderId)
                .a("company", mLogisticsNumber)
                .j();
    }

    /**
     * 图片预览
     */
    public static void openImagePreview(ArrayList<ImageItem> selectImageItems, int selectedPosition, boolean fromItems, boolean isOrigin) {
        // needimage is false here and true in openImagePreviewForResult. The list is cast to
        // Serializable so that Java picks the Serializable overload for it.
        ARouter.getInstance()
                .build("/widget/ImagePreviewActivity")
                .a("needimage", false)
                .a("selected_image_position", selectedPosition)
                .a("extra_image_items", (Serializable) selectImageItems)
                .a("isOrigin", isOrigin)
                .a("extra_from_items", fromItems)
                .j();
    }

    public static void openImagePreviewFromPaths(ArrayList<String> selectImageItems, int selectedPosition) {
        // A null list opens nothing.
        if(selectImageItems == null) {
            return;
        }
        // A new list is built, so the caller's list of paths is left unchanged.
        ArrayList<ImageItem> items = new ArrayList<>();
        for (String s : selectImageItems) {
            // Null and empty paths are dropped, and each kept path becomes its own ImageItem.
            if(!TextUtils.isEmpty(s)) {
                ImageItem item = new ImageItem();
                item.b = s;
                items.add(item);
            }
        }
        // If every path was dropped, nothing is opened rather than an empty preview.
        if(items.size() == 0) {
            return;
        }
        // Path lists always open with fromItems true and isOrigin false.
        openImagePreview(items,selectedPosition,true,false);
    }

    /**
     * 图片预览
     */
    public static void openImagePreviewForResult(ArrayList<ImageItem> selectImageItems, int selectedPosition, boolean fromItems, boolean isOrigin, Activity activity, int requestCode) {
        ARouter.getInstance()
                .build("/widget/ImagePreviewActivity")
                .a("needimage", true)
                .a("selected_image_position", selectedPosition)
                .a("extra_image_items", (Serializable) selectImageItems)
                .a("isOrigin", isOrigin)
                .a("extra_from_items", fromItems)
                .a(activity, requestCode);
    }

    /**
     * 图片预览
     */
    public static void openImagePreviewDelete(@NonNull ArrayList<ImageItem> selectImageItems, int selectedPosition, boolean fromItems, Activity activity, int requestCode) {
        ARouter.getInstance()
                .build("/widget/ImagePreviewDelActivity")
                .a("selected_image_position", selectedPosition)
                .a("extra_image_items", (Serializable) selectImageItems)
                .a("extra_from_items", fromItems)
                .a(activity, requestCode);
    }

    //用于开发测试
    public static void openDebugConfig(String title) {
        ARouter.getInstance()
                .build("/router/DebugConfigActivity")
                .a("title", title)
                .j();
    }

    //用于开发测试
    public static void openSwitchApiHost() {
        ARouter.getInstance()
                .build("/router/SwitchAPIHostActivity")
                .j();
    }

    //用于开发测试
    public static void openSwitchWeexHost() {
        ARouter.getInstance()
                .build("/router/SwitchWeexHostActivity")
                .j();
    }

    //用于开发测试
    public static void openRenderTime() {
        ARouter.getInstance()
                .build("/dravilor/RenderTimeActivity")
                .j();
    }

    public static void openP2PMessage(String otherId) {
        ARouter.getInstance()
                .build("/neteaseim/P2PMessageActivity")
                .a("account", otherId)
                .j();
    }

    public static void openTeamMessage(String tId) {
        ARouter.getInstance()
                .build("/neteaseim/TeamMessageActivity")
                .a("account", tId)
                .j();
    }

    /**
     * 认证步骤页
     */
    public static void openAuthSteps(UserBean userBean) {
        Postcard postcard = ARouter.getInstance()
                .build("/dravilor/AuthStepsActivity");
        // A null bean leaves the userBean key out.
        if (userBean != null) {
            postcard.a("userBean", userBean);
        }
        postcard.j();
    }

    /**
     * 上课故事列表
     */
    public static void openTrainingStoryMore() {
        CC.a("training")
                .a("toTrainingStoryMoreActivity")
                .d()
                .t();
    }

    /**
     * 报名订单详情
     */
    public static void openTrainingOrderDetail() {
        CC.a("training")
                .a("toTrainingOrderDetailActivity")
                .d()
                .t();
    }

    /**
     * 上课支持项详情
     */
    public static void openTrainingSupportItem(Activity activity) {
        CC.a("training")
                .a(activity)
                .a("toTrainingSupportItemActivity")
                .d()
                .t();

    }

    /**
     * 上课支付页
     */
    public static void openTrainingPay(Activity activity, String storyName) {
        CC.a("training")
                .a(activity)
                .a("toTrainingPayActivity")
                .a("itemName", storyName)
                .d()
                .t();
    }

    /**
     * 商城分类页
     */
    public static void openMallCategory(Context context, String pageName, String desc, String logoUrl, String tabName) {
        CC.a("mallcategory")
                .a(context)
                .a("gotomallcategory")
                .a("title", pageName)
                .a("digest", desc)
                .a("logo", logoUrl)
                .a("id", tabName)
                .d()
                .t();
    }


    /**
     * 商城分类商品
     */
    public static void openMallCategoryGoods(Activity activity, String pageName, String tabName, String categoryName) {
        CC.a("mallcategory")
                .a(activity)
                .a("gotomallcategorygoods")
                .a("title", pageName)
                .a("id", tabName)
                .a("categoryid", categoryName)
                .d()
                .t();
    }

    /**
     * 商城 使用指南
     */
    public static void openMallCategoryGuide(Activity activity, String pageName, String pageId) {
        CC.a("mallcategory")
                .a(activity)
                .a("gotomallcategoryguide")
                .a("title", pageName)
                .a("id", pageId)
                .d()
                .t();
    }

    /**
     * 商城主题页(weex)
     */
    public static void openShopTheme(String shopId, String shopName) {
        JSONObject jsonObject = new JSONObject();
        // The object is filled inside the try but the page opens outside it. If a put fails, the
        // page still opens with whatever keys were set by then.
        try {
            jsonObject.put("id", shopId);
            // A null or empty shopName leaves "title" out of the data.
            if (!TextUtils.isEmpty(shopName)) {
                jsonObject.put("title", shopName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        openWeexWithData(null, "", 1 + "", "shopTheme", jsonObject.toString());
    }

    /**
     * 商城订单详情页
     *
     * @param orderId 订单号
     */
    public static void openMallOrderDetail(String orderId) {
        CC.a("mall_order_component")
                .a("toMallOrderDetailActivity")
                .a("orderNo", orderId)
                .d()
                .t();
    }


    /**
     * Business and technology events differ only in the type string, and that string also decides
     * whether MobclickAgent counts the event.
     */
    public static void recordBusiness(int eventId,int milliSeconds, Object ... args) {
        recordEvent(eventId,milliSeconds, "record_business", args);
    }

    public static void recordTechnology(int eventId, int milliSeconds, Object ... args) {
        recordEvent(eventId,milliSeconds, "record_technology", args);
    }

    /**
     * The map variants skip the key, value pairing and pass the map straight through; a null map
     * is accepted.
     */
    public static void recordBusinessWithMap(int eventId, int milliSeconds, Map<String, Object> params) {
        sendStatistics(eventId,milliSeconds, "record_business", params);
    }

    public static void recordTechnologyWithMap(int eventId, int milliSeconds, Map<String, Object> params) {
        sendStatistics(eventId,milliSeconds, "record_technology", params);
    }

    /**
     * 把键值交替排列的参数数组转成 map，键须为 String，遇到非 String 键即停止
     */
    private static void recordEvent(int eventId, int milliSeconds, @NonNull String  businessType, Object[] args) {
        Map<String, Object> params = new HashMap<>();
        // A null or empty varargs array leaves the map empty, and the event is still sent with
        // only its id and timing.
        if(args != null) {
            int argLegth = args.length;
            for (int i = 0; i < argLegth; i++) {
                // Args are read as key, value pairs. A key that is not a String (null included),
                // or a key in the last slot, ends the scan and drops everything after it. For
                // ("a", 1, "b", 2) the map is {a=1, b=2}; for ("a", 1, "b") it is {a=1}; for (1,
                // "a", 2) it stays empty.
                if(!(args[i] instanceof String) || i>=(argLegth - 1)) {
                    break;
                }
                params.put((String) args[i],args[i+1]);
                // Together with the loop's own increment this steps two slots per pair. i + 1
                // cannot run past the array, because a key in the last slot was already rejected
                // above. A repeated key keeps its later value, since HashMap.put replaces the
                // earlier one.
                i++;
            }
        }
       sendStatistics(eventId,milliSeconds,businessType,params);
    }

    private static void sendStatistics(int eventId, int milliSeconds, @NonNull String businessType, Map<String, Object> params) {
        // milliSeconds is sent under the key "priority"; there is no separate timing key.
        CC.Builder builder = CC.a("statistics")
                .a(businessType)
                .a("event_id", eventId)
                .a("priority", milliSeconds);
        // Null and empty maps are treated alike: no extra keys are added and the event still goes
        // out. Map entries are added after event_id and priority.
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                builder.a(entry.getKey(), entry.getValue());
            }
        }
        builder
                .d()
                .t();
        // Only business events are also counted through MobclickAgent; technology events skip it.
        // The id is sent as its decimal text, so event 1024 becomes "1024".
        if("record_business".equals(businessType)) {
            MobclickAgent.onEvent(CC.a(), "" + eventId);
        }
    }


    /**
     * 扫码
     */
    public static void scanCode(@NonNull IComponentCallback callback, String appCodeId) {
        CC.a("scanCode")
                .a("gotoScanCode")
                .a("scanText", appCodeId)
                .d()
                .b(callback);
    }

    /**
     * 直播推流页，结果通过 callback 返回
     */
    public static void openLiveStreamingWithCallback(String liveStreaming, String roomId, String pid, String collCountCacheKey,
                                                     String projectName, String livePic, String liveInfoProjectPic, String liveName,
                                                     String liveUserName, String liveUserPic, String currentUserRole, IComponentCallback callback) {
        CC.a("neteaselive")
                .a("livestreamingactivity")
                .a("livestreamingurl", liveStreaming)
                .a("livestreamingroomid", roomId)
                .a("livestreamingpid", pid)
                .a("liveschannelid", collCountCacheKey)
                .a("livestreamingpname", projectName)
                .a("livestreaminglivepic", livePic)
                .a("liveinfoprojectpic", liveInfoProjectPic)
                .a("livestreaminglivename", liveName)
                .a("livestreamingliveusername", liveUserName)
                .a("livestreamingliveuserpic", liveUserPic)
                .a("livecurrentuserrole", currentUserRole)
                .d()
                .b(callback);
    }

    public static void openLiveStream(String liveStreaming, String roomId, String pid, String collCountCacheKey,
                                      String projectName, String livePic, String liveInfoProjectPic, String liveName,
                                      String liveUserName, String liveUserPic, String currentUserRole) {
        // Live streams are tagged with mediaType "livestream", and all project and role fields are
        // passed through.
        openLivePlaying(liveStreaming,
                "livestream", null,
                roomId, pid, collCountCacheKey, projectName, livePic, liveInfoProjectPic, liveName, liveUserName, liveUserPic, currentUserRole);
    }

    public static void openVideoOnDemand(String liveStreaming, String roomId, String liveName,
                                         String liveUserName, String liveUserPic) {
        // On-demand videos are tagged "videoondemand" and send null for the pid, channel, project,
        // picture and role fields.
        openLivePlaying(liveStreaming,
                "videoondemand", null,
                roomId, null, null, null, null, null, liveName, liveUserName, liveUserPic, null);
    }

    private static void openLivePlaying(String liveStreaming,
                                        String mediaType, String decodeType,
                                        String roomId, String pid, String collCountCacheKey, String projectName,
                                        String livePic, String liveInfoProjectPic, String liveName,
                                        String liveUserName, String liveUserPic, String currentUserRole) {
        CC.Builder builder = CC.a("neteaselive")
                .a("liveplayingactivity")
                .a("liveplayingurl", liveStreaming)
                .a("livestreamingroomid", roomId)
                .a("livestreamingpid", pid)
                .a("liveschannelid", collCountCacheKey)
                .a("livestreamingpname", projectName)
                .a("livestreaminglivepic", livePic)
                .a("liveinfoprojectpic", liveInfoProjectPic)
                .a("livestreaminglivename", liveName)
                .a("livestreamingliveusername", liveUserName)
                .a("livestreamingliveuserpic", liveUserPic)
                .a("livecurrentuserrole", currentUserRole);
        // mediaType and decodeType are added only when non-empty. Both callers shown pass a null
        // decodeType, so they never set that key.
        if (!TextUtils.isEmpty(mediaType)) {
            builder.a("mediaType", mediaType);
        }
        if (!TextUtils.isEmpty(decodeType)) {
            builder.a("decodeType", decodeType);
        }
        builder.d().t();
    }

    public static void openLiveRoadShow(String pid) {
        CC.a("neteaselive")
                .a("liveRoadShowActivity")
                .a("livestreamingpid", pid)
                .d()
                .t();
    }

    public static void openLiveRoadShowManager(String currentUserRole, LiveInfoBean.Data liveInfoData, int isRoadShowPaused, String liveInfoProjectPic,IComponentCallback callback) {
        CC.a("neteaselive")
                .a("liveRoadShowManagerActivity")
                .a("liveInfoData", liveInfoData)
                .a("userRole", currentUserRole)
                .a("isPause", isRoadShowPaused)
                .a("liveinfoprojectpic", liveInfoProjectPic)
                .d()
                .b(callback);
    }

    /**
     * 账户中心
     */
    public static void openAccountSafety() {
        ARouter.getInstance()
                .build("/dravilor/AccountSafetyActivity")
                .j();
    }
}
