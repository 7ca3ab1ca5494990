/*
 * Connects a WebView page to native features. registerHandlers attaches named JsHandler objects to
 * the BaseWebViewClient bridge. Each handler parses the JSON text the page sends and runs a native
 * action such as sharing, login, payment, Kefu, navigation, image picking or statistics, then
 * answers through its JsCallback, mostly via respond. Native code also pushes events into the page
 * through bridge.callJs, for example in notifyPageResume and notifyLoginDone. Some flows finish in
 * another activity, so their callbacks are kept in fields and answered later by notifyLoginDone or
 * onActivityResult, which the hosting activity has to call. Handlers exist on the bridge only
 * after registerHandlers has run.
 */
package com.dravilor.android.router.common.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.basic.umeng.ShareInforBean;
import com.dravilor.android.basic.umeng.SharePlatform;
import com.dravilor.android.basic.umeng.ShareContentType;
import com.dravilor.android.basic.umeng.ShareSession;
import com.dravilor.android.router.R;
import com.dravilor.android.router.base.BApplication;
import com.dravilor.android.router.base.BFragmentActivity;
import com.dravilor.android.router.base.BaseUrlActivity;
import com.dravilor.android.router.common.jsbridge.BaseWebViewClient.JsCallback;
import com.dravilor.android.router.common.jsbridge.BaseWebViewClient.JsHandler;
import com.dravilor.android.router.common.media.PhotoUploadJsonHelper;
import com.dravilor.android.router.common.share.ShareCardView;
import com.dravilor.android.router.common.share.ShareData;
import com.dravilor.android.router.common.share.ShopSharePopup;
import com.dravilor.android.router.common.share.SharePopup;
import com.dravilor.android.router.common.share.SharePopup2;
import com.dravilor.android.router.map.MapNavigator;
import com.dravilor.android.router.pay.AlipayHelper;
import com.dravilor.android.router.pay.WxPayHelper;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.common.base.Logger;
import com.dravilor.common.util.ActivityStack;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.GsonUtils;
import com.dravilor.common.util.PermissionUtils;
import com.dravilor.common.widget.DeviceInfo;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.json.GsonHelper;
import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCUtil;
import com.lzy.imagepicker.bean.ImageItem;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance serves one bridge and its WebView. The anonymous handlers registered below capture
 * this instance, so the stored callbacks, orderId and returnAfterLogin belong to the page that
 * this bridge serves.
 */
public class WebJsHandlers {

    /**
     * Set once in the constructor. Every handler registers on it, and every native-to-page call in
     * this class goes through its callJs.
     */
    private BaseWebViewClient bridge;
    /**
     * Set by getReceiveAddressManage and answered by onActivityResult for request code 182 only
     * when the result is RESULT_OK with extras. It is then cleared, and a new request replaces a
     * pending one.
     */
    public JsCallback addressCallback;
    /**
     * Overwritten from the "orderId" field on each payForJs call. It is public and is not read
     * anywhere in this class.
     */
    public String orderId;
    /**
     * Holds the callback of the latest payForJs call and is replaced on each call. No code in this
     * class answers or clears it.
     */
    public JsCallback payCallback;
    /**
     * Set by the login handler and answered by notifyLoginDone, which clears it after one use. A
     * later login call replaces a callback that was never answered.
     */
    public JsCallback loginCallback;
    //H5页面是否需要登陆返回重定向
    public boolean returnAfterLogin = true;
    /**
     * Set only when imgPreView runs with isRemove true. onActivityResult answers and clears it for
     * request code 176 once deleted items come back.
     */
    private JsCallback imagePickCallback;
    /**
     * Copied from the bridge at construction. Handlers check or cast its context to Activity,
     * BaseUrlActivity or BFragmentActivity before acting, so most of them do their work only when
     * the WebView was built with such an activity context.
     */
    private WebView webView;

    /**
     * The WebView is read from the bridge here, once, so the bridge must already hold it. A later
     * change to bridge.webView is not seen by getContext or by the handlers.
     */
    public WebJsHandlers(@NonNull BaseWebViewClient baseWebViewClient) {
        bridge = baseWebViewClient;
        this.webView = bridge.webView;
    }


    /**
     * Sends {"imgUrl": urlPath} to the page's setScreenshotUrl function. With a null urlPath,
     * JSONObject.put removes the key, so the page receives "{}".
     */
    public void sendScreenshotUrl(String urlPath) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject();
            jsonObject.put("imgUrl", urlPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bridge.callJs("setScreenshotUrl", jsonObject.toString());
    }

    /**
     * Calls the page's onPageResume function with no arguments.
     */
    public void notifyPageResume() {
        bridge.callJs("onPageResume");
    }

    /**
     * Calls the page's triggerShare function with no arguments. Nothing is returned to native code
     * from this call.
     */
    public void triggerShare() {
        bridge.callJs("triggerShare");
    }

    public BaseWebViewClient getBridge() {
        return bridge;
    }

    /**
     * Returns the context the cached WebView was created with, which is the same context every
     * handler inspects.
     */
    public Context getContext() {
        return webView.getContext();
    }

    /**
     * 商品支付成功后通知js
     */
    public void notifyGoodsPayDone() {
        Toast.makeText(bridge.webView.getContext(),"",Toast.LENGTH_SHORT).show();
        // After the toast, this sends code "200" and a message to the page's goodsPayCallBack
        // function as one JSON string.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject();
            jsonObject.put("code", "200");
            jsonObject.put("message", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bridge.callJs("goodsPayCallBack", jsonObject.toString());
    }

    /**
     * js登陆成功回调接口
     */
    public void notifyLoginDone() {
        // The session's login result is read only when UserSession reports a login. The same text
        // is then built twice: once for the page's setNativeStorage function and once for the
        // stored login callback.
        String loginResult = "";
        if (UserSession.isLoggedIn()) {
            loginResult = UserSession.getLoginResult();
        }
        String returnString = "";
        returnString += ("" + loginResult + "}");
        String callback = "";
        callback += ("" + loginResult + "}");
        bridge.callJs("setNativeStorage", returnString);
        // The stored callback is answered at most once because it is cleared right after use. A
        // second notifyLoginDone call therefore only updates setNativeStorage.
        if (loginCallback != null) {
            loginCallback.onResult(callback);
            loginCallback = null;
        }
    }


    /**
     * Shared reply helper for the handlers. It wraps status and msg in one JSON object and passes
     * its text to the callback. It skips the call when callBack is null, so a handler invoked
     * without a callback does not fail here.
     */
    public static void respond(JsCallback callBack, String status, String msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject();
            jsonObject.put("status", status);
            jsonObject.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (callBack != null) {
            callBack.onResult(jsonObject.toString());
        }
    }

    /**
     * 注册js可能用到的handler
     */
    public void registerHandlers() {
        // Picks one of two modes from the payload. A "report" object is parsed into ShareData and
        // shown as a ShareCardView. Otherwise the link fields drive either SharePopup2 or a direct
        // share through the CC component "umeng". The reply is sent as soon as the UI has started,
        // not when sharing ends, and a payload that fails to parse gets no reply at all.
        bridge.registerHandler("share", new JsHandler() {

            @Override
            public void handle(Object data, final JsCallback callback) {
                if (data != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(data.toString());
                        if (jsonObject.optJSONObject("report") != null) {//分享报告
                            JSONObject report = jsonObject.optJSONObject("report");
                            try {
                                // Errors while parsing or showing the report are caught locally,
                                // so a bad report still reaches the respond call below. A null
                                // ShareData shows nothing.
                                ShareData shareData = GsonHelper.getInstance().fromJsonClass(ShareData.class, report.toString());
                                if (shareData != null) {
                                    Activity activity = (Activity) webView.getContext();
                                    ShareCardView shareCardView = new ShareCardView(activity, shareData);
                                    shareCardView.show();
                                    // The analytics event is recorded only when Config reports the
                                    // production environment.
                                    if (Config.isEnvironment(Config.ENVIRONMENT.PRODUCTION)) {
                                        MobclickAgent.onEvent(activity, "mine_sponsor_data_share");
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {//分享链接
                            String title = jsonObject.optString("title");
                            String des = jsonObject.optString("des");
                            String img = jsonObject.optString("img");
                            String url = jsonObject.optString("url");
                            String type = jsonObject.optString("type");
                            String platform = jsonObject.optString("platform");

                            // When the WebView's context is not an Activity, the link branch shows
                            // nothing but still reaches the reply.
                            if (webView.getContext() instanceof Activity) {
                                Activity activity = (Activity) webView.getContext();

                                // 初始化分享页面
                                ShareInforBean shareInforBean = null;
                                // With an image URL, the bean gets that URL and -1 as its resource
                                // id. Without one, it falls back to R.drawable.ic_launcher.
                                if (!TextUtils.isEmpty(img)) {
                                    shareInforBean = new ShareInforBean(img, null, -1, title + "", url, des);
                                } else {
                                    shareInforBean = new ShareInforBean(null, null, R.drawable.ic_launcher, title + "", url, des);
                                }

                                // 分享小程序数据
                                if (!TextUtils.isEmpty(type) && "mini".equals(type)) {
                                    // For type "mini", the whole payload is parsed again with
                                    // GsonUtils into a ShareMinBean, so the mini fields are read
                                    // from the top level of the same JSON rather than from a
                                    // nested object.
                                    ShareInforBean.ShareMinBean shareMinBean = GsonUtils.fromJson(data.toString(), ShareInforBean.ShareMinBean.class);
                                    shareInforBean.setShareMinBean(shareMinBean);
                                }

                                SharePopup2 mSharePopup2 = new SharePopup2(activity).setShareInfo(shareInforBean);

                                // 初始化分享平台
                                if (!TextUtils.isEmpty(platform)) {
                                    // platform is a ";"-separated list. "wechat" alone shares
                                    // straight to SharePlatform.WEIXIN without a popup.
                                    // "wechat;weibo" shows SharePopup2 limited to those two. An
                                    // unknown single name such as "qq" shows the popup with its
                                    // default set. ";" splits to an empty array and also shows the
                                    // default popup.
                                    String[] platformArr = platform.split(";");
                                    if (platformArr != null && platformArr.length > 0) {
                                        // 单一平台支持直接分享，其他调SharePopup2
                                        if (platformArr.length == 1) {
                                            SharePlatform targetPlatform = null;
                                            if ("wechat".equals(platformArr[0])) {
                                                targetPlatform = SharePlatform.WEIXIN;
                                            } else if ("timeline".equals(platformArr[0])) {
                                                targetPlatform = SharePlatform.WEIXIN_CIRCLE;
                                            } else if ("weibo".equals(platformArr[0])) {
                                                targetPlatform = SharePlatform.SINA;
                                            } else if ("douban".equals(platformArr[0])) {
                                                targetPlatform = SharePlatform.DOUBAN;
                                            }

                                            // 与SharePopup2分享平台对齐
                                            if (targetPlatform != null) {
                                                // The direct share passes the platform, the same
                                                // bean, ShareContentType.WEB and a null listener to
                                                // the "share" action. As a result, no share outcome
                                                // reaches this class.
                                                CC.obtainBuilder("umeng")
                                                        .setContext(activity)
                                                        .setActionName("share")
                                                        .addParam("share_platform", targetPlatform)
                                                        .addParam("um_share_listener", null)
                                                        .addParam("um_share_bean", shareInforBean)
                                                        .addParam("um_share_type", ShareContentType.WEB)
                                                        .build()
                                                        .call();
                                            } else {
                                                mSharePopup2.showAt(webView);
                                            }
                                        } else {
                                            // With several names, the popup starts with all
                                            // platforms off and adds back only the recognised
                                            // ones. Unknown names are ignored, so a list made only
                                            // of unknown names shows a popup with none included.
                                            mSharePopup2.setShowAll(false);

                                            for (String p : platformArr) {
                                                if ("wechat".equals(p)) {
                                                    mSharePopup2.includeWeixin(true);
                                                } else if ("timeline".equals(p)) {
                                                    mSharePopup2.includeCircle(true);
                                                } else if ("weibo".equals(p)) {
                                                    mSharePopup2.includeSina(true);
                                                } else if ("douban".equals(p)) {
                                                    mSharePopup2.includeDouban(true);
                                                }
                                            }
                                            mSharePopup2.showAt(webView);
                                        }
                                    } else {
                                        mSharePopup2.showAt(webView);
                                    }
                                } else {
                                    mSharePopup2.showAt(webView);
                                }
                            }
                        }
                        respond(callback, "", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        // Passes isShare, which is 0 when absent, to BaseUrlActivity.setShareVisibility. The reply
        // is sent only when the context is a BaseUrlActivity, so other hosts get no answer.
        bridge.registerHandler("setIsShare", new JsHandler() {

            @Override
            public void handle(Object data, JsCallback callBack) {
                if (data != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(data.toString());
                        int isShare = jsonObject.optInt("isShare");

                        if (webView.getContext() instanceof BaseUrlActivity) {
                            BaseUrlActivity activity = (BaseUrlActivity) webView.getContext();
                            if (activity != null) {
                                activity.setShareVisibility(isShare);
                            }
                            respond(callBack, "", "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Unlike setIsShare, this handler replies for any host. Visibility changes only when type
        // is 0, which is also its value when absent, and the context is a BaseUrlActivity.
        bridge.registerHandler("setIsKefu", new JsHandler() {

            @Override
            public void handle(Object data, JsCallback callBack) {
                if (data != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(data.toString());
                        int isKefu = jsonObject.optInt("isKefu");
                        int type = jsonObject.optInt("type");

                        if (type == 0 && webView.getContext() instanceof BaseUrlActivity) {
                            BaseUrlActivity activity = (BaseUrlActivity) webView.getContext();
                            if (activity != null) {
                                activity.setKefuVisibility(isKefu);
                            }
                        }
                        respond(callBack, "", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // type 0, which is also its value when absent, opens the "udesk" action "commonKefu". It
        // uses the group from config key "customerGroupId2" and sends preMessage as the first
        // message. Types 1 and 2 read a group id from config and open "commonDianshangKefu" with
        // the product fields. Any other type does nothing but reply.
        bridge.registerHandler("toKefu", new JsHandler() {

            @Override
            public void handle(Object data, JsCallback callBack) {
                if (data != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(data.toString());
                        int type = jsonObject.optInt("type");
                        String preMessage = jsonObject.optString("preMessage");
                        JSONObject params = jsonObject.optJSONObject("params");

                        if (type == 0) {
                            String groupId = Config.getStringConfig("customerGroupId2");
                            //构建组件CC实例
                            CC kefuCC = CC.obtainBuilder("udesk")
                                    .setActionName("commonKefu")
                                    .addParam("groupId", groupId)
                                    .addParam("firstMessage", preMessage)
                                    .build();
                            kefuCC.call();
                        } else if (1 == type || 2 == type) {
                            String groupId = null;
                            if (1 == type) {
                                groupId = Config.getStringConfig("");
                            } else if (2 == type) {
                                groupId = Config.getStringConfig("");
                            }
                            // Without a group id, the component call is skipped, but the reply
                            // below is still sent.
                            if (!TextUtils.isEmpty(groupId)) {
                                String productTitle = "";
                                String productPrice = "";
                                String productImageURL = "";
                                String productURL = "";
                                // A missing params object leaves all four product fields empty
                                // instead of failing the call.
                                if (params != null) {
                                    productTitle = params.optString("productTitle");
                                    productPrice = params.optString("productPrice");
                                    productImageURL = params.optString("productImageURL");
                                    productURL = params.optString("productURL");
                                }

                                CC kefuCC = CC.obtainBuilder("udesk")
                                        .setActionName("commonDianshangKefu")
                                        .addParam("groupId", groupId)
                                        .addParam("itemTitle", productTitle)
                                        .addParam("itemSubTitle", productPrice)
                                        .addParam("thumbHttpUrl", productImageURL)
                                        .addParam("commodityUrl", productURL)
                                        .addParam("firstMessage", preMessage)
                                        .build();
                                kefuCC.call();
                            }

                        }
                        respond(callBack, "", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // The callback is stored first so that notifyLoginDone can answer it. onlyUserinfo 1
        // answers at once with the current session data. Otherwise
        // BApplication.checkLoginForResult decides. If it returns false, the handler replies
        // through respond and returns, but loginCallback stays set, so a later notifyLoginDone
        // answers it again. If it returns true, notifyLoginDone answers now.
        bridge.registerHandler("login", new JsHandler() {

            @Override
            public void handle(Object data, JsCallback callback) {
                if (webView.getContext() instanceof Activity) {
                    Activity activity = (Activity) webView.getContext();
                    try {
                        loginCallback = callback;
                        int requestCode = 0;
                        // 1只是回显用户信息
                        int onlyDisplay = 0;
                        int backHere = 0;
                        // A null or empty payload keeps all three options at 0, which leads
                        // straight to the checkLoginForResult path.
                        if (data != null && !TextUtils.isEmpty(data.toString())) {
                            JSONObject jsonObject = new JSONObject(data.toString());
                            //登陆后留在原始页面("backHere":1)
                            requestCode = jsonObject.optInt("");
                            onlyDisplay = jsonObject.optInt("onlyUserinfo");
                            backHere = jsonObject.optInt("backHere");
                        }
                        // backHere 1 sets returnAfterLogin to false for the rest of this object's
                        // life. Nothing in this class sets it back to true.
                        if (1 == backHere) {
                            returnAfterLogin = false;
                        }
                        if (1 == onlyDisplay) {
                            notifyLoginDone();
                            return;
                        } else if (!BApplication.checkLoginForResult(165, activity, requestCode)) {
                            respond(callback, "", "");
                            return;
                        } else {
                            // 已登陆通知h5
                            notifyLoginDone();
                        }
                    } catch (JSONException e) {
                        // Only a payload that fails to parse reaches this point. The reply then
                        // carries the parser's message.
                        e.printStackTrace();
                        respond(callback, "", e.getLocalizedMessage());
                    }
                }
            }
        });


        // A login is required first, checked through BApplication.checkLogin with 165. If that
        // check fails, a reply is sent and nothing opens. With a payload, itemId and num go to
        // Navigator.openShoppingPay with request code 159, and missing numbers become 0 through
        // optLong and optInt. The reply is sent as soon as the pay page is opened, not after
        // payment, and onActivityResult here has no case for 159.
        bridge.registerHandler("goodsPay", new JsHandler() {

            @Override
            public void handle(Object data, JsCallback callback) {

                if (webView.getContext() instanceof Activity) {
                    Activity activity = (Activity) webView.getContext();

                    if (!BApplication.checkLogin(165, activity)) {
                        respond(callback, "", "");
                        return;
                    }

                    if (data != null) {

                        try {
                            JSONObject jsonObject = new JSONObject(data.toString());
                            long itemId = jsonObject.optLong("itemId");
                            long amount = jsonObject.optLong("");
                            int quantity = jsonObject.optInt("num");
                            Navigator.openShoppingPay(itemId, amount, quantity, activity, 159);
                            respond(callback, "", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        // Opens url in a new native page, or through Navigator.openYouzanShop when type is
        // "youzan" in any letter case. An empty url opens nothing but still replies. The youzan
        // branch returns before respond, so that call gets no reply.
        bridge.registerHandler("newWebPage", new JsHandler() {
            @Override
            public void handle(Object data, JsCallback callBack) {
                if (data != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(data.toString());
                        String type = jsonObject.optString("type");
                        String url = jsonObject.optString("url");
                        String nativeHeader = jsonObject.optString("nativeHeader");

                        if ((Activity) webView.getContext() != null && !TextUtils.isEmpty(url)) {
                            if (!TextUtils.isEmpty(type) && "youzan".equalsIgnoreCase(type)) {
                                Navigator.openYouzanShop(url);
                                return;
                            }
                            Navigator.openUrlWithHeader(url, nativeHeader);
                        }
                        respond(callBack, "", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Logs out through BApplication.onLogout and then checks the login again. If checkLogin
        // returns false at that point, the hosting activity is finished. Both branches reply.
        bridge.registerHandler("clearToken", new JsHandler() {

            @Override
            public void handle(Object data, JsCallback callback) {
                if (webView.getContext() instanceof Activity) {
                    Activity activity = (Activity) webView.getContext();
                    BApplication application = (BApplication) activity.getApplication();
                    // 清除session
                    application.onLogout(activity);

                    String status;
                    String msg;
                    if (!BApplication.checkLogin(165, activity)) {
                        activity.finish();
                        status = "";
                        msg = "";
                    } else {
                        status = "";
                        msg = "";
                    }
                    respond(callback, status, msg);
                }
            }
        });

        // The reply is issued before finish is called on the hosting activity.
        bridge.registerHandler("backPage", new JsHandler() {

            @Override
            public void handle(Object data, JsCallback callback) {

                if (webView.getContext() instanceof Activity) {
                    Activity activity = (Activity) webView.getContext();
                    respond(callback, "", "");
                    activity.finish();
                }
            }
        });

        // Only a positive step reaches ActivityStack.finishTop. For example, step 2 passes 2,
        // while 0 or a missing field finishes nothing but still replies.
        bridge.registerHandler("backToPage", new JsHandler() {

            @Override
            public void handle(Object data, JsCallback callBack) {
                if (data != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(data.toString());
                        int step = jsonObject.optInt("step");
                        if (step > 0) {
                            ActivityStack.finishTop(step);
                        }
                        respond(callBack, "", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Hands the raw payload text to NavigatorDispatcher.navigate. The handler replies only
        // when hosted in an Activity, and it does so even when data is null.
        bridge.registerHandler("toPage", new JsHandler() {

            @Override
            public void handle(Object data, JsCallback callback) {
                if (webView.getContext() instanceof Activity) {
                    if (data != null) {
                        NavigatorDispatcher.navigate(data.toString());
                    }
                    respond(callback, "", "");
                }
            }
        });

        // 获取系统信息
        bridge.registerHandler("getOsInfo", new JsHandler() {

            // Collects OS, app, screen and WebView user-agent data into one JSON reply. deviceId
            // is added only when Config returns a non-empty value. If a put fails part-way, the
            // reply still goes out with the fields added before the failure.
            @Override
            public void handle(Object data, JsCallback callback) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject = new JSONObject();
                    jsonObject.put("status", "1");
                    jsonObject.put("msg", "");
                    jsonObject.put("osVersion", DeviceInfo.getOsVersion());
                    jsonObject.put("appVersion", DeviceInfo.getAppVersion(webView.getContext()));
                    jsonObject.put("deviceWidth", DeviceInfo.getDeviceWidth(webView.getContext()));
                    jsonObject.put("deviceHeight", DeviceInfo.getDeviceHeight(webView.getContext()));
                    jsonObject.put("", DeviceInfo.getScreenDensity(webView.getContext()));
                    jsonObject.put("userAgent", webView.getSettings().getUserAgentString());
                    jsonObject.put("platform", "android");
                    String deviceId = Config.getDeviceId();
                    if (!TextUtils.isEmpty(deviceId)) {
                        jsonObject.put("deviceId", deviceId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onResult(jsonObject.toString());
                }
            }
        });

        // The callback and orderId are stored, but no reply is sent here. payType "3" builds a
        // PayReq from the payload and sends it through IWXAPI after registering appid. payType "1"
        // hands alipaySdkRequest to AlipayHelper. Any other payType does nothing further.
        bridge.registerHandler("payForJs", new JsHandler() {
            @Override
            public void handle(Object data, JsCallback payCallback) {

                // The qualified name is needed because the parameter has the same name as the
                // field and hides it.
                WebJsHandlers.this.payCallback = payCallback;

                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    orderId = jsonObject.optString("orderId");
                    // 微信支付
                    BFragmentActivity activity = (BFragmentActivity) webView.getContext();
                    if ("3".equals(jsonObject.optString("payType"))) {
                        String appId = jsonObject.optString("appid");
                        String partnerId = jsonObject.optString("partnerid");
                        String prepayId = jsonObject.optString("prepayid");
                        String packageValue = jsonObject.optString("packageString");
                        // packageString is preferred. The "package" key is read only when
                        // packageString is absent or empty.
                        if (TextUtils.isEmpty(packageValue)) {
                            packageValue = jsonObject.optString("package");
                        }
                        String nonceStr = jsonObject.optString("noncestr");
                        String timeStamp = jsonObject.optString("timestamp");
                        String sign = jsonObject.optString("sign");

                        // 通过WXAPIFactory工厂 注册appId

                        IWXAPI wxAPI = WXAPIFactory.createWXAPI(activity, null);
                        wxAPI.registerApp(appId);

                        // When WxPayHelper reports that the app is not installed, a toast is shown
                        // and the handler returns without sending any pay request.
                        if (!WxPayHelper.isWxInstalled(wxAPI)) {
                            Toast.makeText(activity, activity.getResources().getString(R.string.install_wx_first), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        PayReq payReq = new PayReq();
                        // 把 WXPay 所需参数都放到 PayReq 中
                        WxPayHelper.fillPayReq(payReq, appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign);
                        WxPayHelper.sendPayReq(wxAPI, payReq, appId);
                    } else if ("1".equals(jsonObject.optString("payType"))) {
                        String alipaySdkRequest = jsonObject.optString("alipaySdkRequest");
                        // 支付宝支付
                        AlipayHelper aliPayHelper = new AlipayHelper(activity);
                        aliPayHelper.pay(alipaySdkRequest);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // num is passed as the select count to PhotoUploadJsonHelper.pickAndUploadImages. The
        // callback is answered later with the helper's JSON text and skipped when that text is
        // empty. Hosts that are not a BFragmentActivity get no reply.
        bridge.registerHandler("imgSelect", new JsHandler() {

            @Override
            public void handle(Object data, JsCallback callback) {
                Logger.error("click");
                if (webView.getContext() instanceof BFragmentActivity) {
                    final BFragmentActivity activity = (BFragmentActivity) webView.getContext();
                    try {
                        JSONObject jsonObject = new JSONObject(data.toString());
                        int selectCount = jsonObject.optInt("num");
                        PhotoUploadJsonHelper.pickAndUploadImages(activity, selectCount, new PhotoUploadJsonHelper.ImageListCallback() {

                            @Override
                            public void onImageListReady(String resultJsonStr) {
                                if (!TextUtils.isEmpty(resultJsonStr) && callback != null) {
                                    callback.onResult(resultJsonStr);
                                }
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // imgsList is a JSON array string of URLs, and empty entries are dropped. For example,
        // ["a.jpg",""] becomes one ImageItem. isRemove false opens a plain preview. isRemove true
        // stores the callback and opens the deletable preview with request code 176. The immediate
        // reply below is sent in both cases, and in the remove case the same callback is called
        // again from onActivityResult.
        bridge.registerHandler("imgPreView", new JsHandler() {

            @Override
            public void handle(Object data, JsCallback callback) {
                if (data == null)
                    return;

                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    if (null != jsonObject) {
                        int index = jsonObject.optInt("index");
                        String imgListString = jsonObject.optString("imgsList");
                        boolean isRemove = jsonObject.optBoolean("isRemove", false);
                        if (!TextUtils.isEmpty(imgListString)) {
                            Gson gson = new Gson();
                            // 生成List<YourBean>使用的是Json数组
                            List<String> urls = gson.fromJson(imgListString, new TypeToken<List<String>>() {
                            }.getType());
                            ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();
                            for (String item : urls) {
                                if (!TextUtils.isEmpty(item)) {
                                    ImageItem imageItem = new ImageItem();
                                    imageItem.path = item;
                                    imageItems.add(imageItem);
                                }
                            }
                            if (!isRemove) {
                                Navigator.openImagePreview(imageItems, index, true,false);
                            } else {
                                imagePickCallback = callback;
                                Navigator.openImagePreviewDelete(imageItems, index, true,
                                        (Activity) webView.getContext(), 176);
                            }

                        }
                        respond(callback, "", "");

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        // Replies right after AppUtils.openWechat returns, so the page receives no result from the
        // opened app.
        bridge.registerHandler("openWechat", new JsHandler() {

            @Override
            public void handle(Object data, JsCallback callback) {
                AppUtils.openWechat(webView.getContext());
                respond(callback, "", "");
            }
        });

        // The payload text goes unchanged to PhotoUploadJsonHelper.showImageIntroDialog, together
        // with the activity resolved from the WebView context. A null payload gets no reply.
        bridge.registerHandler("popUp", new JsHandler() {

            @Override
            public void handle(Object data, JsCallback callback) {
                if (data == null)
                    return;
                PhotoUploadJsonHelper.showImageIntroDialog(data.toString(), AppUtils.getActivityFromContext(webView.getContext()));
                respond(callback, "", "");
            }
        });
        //是否开启通知栏
        bridge.registerHandler("isOpenNotice", new JsHandler() {

            // Reports the notification setting as 1 or 0 in both isOpen and status, with msg
            // "success" or "failed". It calls the callback directly instead of going through
            // respond.
            @Override
            public void handle(Object data, JsCallback callback) {
                try {
                    boolean isOpen = PermissionUtils.areNotificationsEnabled2(webView.getContext());
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("isOpen", isOpen ? 1 : 0);
                    jsonObject.put("status", isOpen ? 1 : 0);
                    jsonObject.put("msg", isOpen ? "success" : "failed");
                    callback.onResult(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Opens the app settings screen and replies at once, so the reply says nothing about what
        // the user changed. The page learns the new state only by calling isOpenNotice again.
        bridge.registerHandler("openNotice", new JsHandler() {

            @Override
            public void handle(Object data, JsCallback callback) {
                PermissionUtils.openAppSettings(webView.getContext());
                respond(callback, "", "");
            }
        });


        // type "1" shows the BaseUrlActivity header and "0" hides it. Any other value, or a host
        // that is not a BaseUrlActivity, changes nothing but still replies.
        bridge.registerHandler("needBar", new JsHandler() {

            @Override
            public void handle(Object data, JsCallback callback) {
                if (data == null)
                    return;
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    if (null != jsonObject) {
                        String type = jsonObject.optString("type");
                        Activity activity = AppUtils.getActivityFromContext(webView.getContext());
                        if (activity != null && (activity instanceof BaseUrlActivity) && !TextUtils.isEmpty(type)) {
                            if ("1".equals(type)) {
                                ((BaseUrlActivity) activity).setHeaderVisible(true);
                            } else if ("0".equals(type)) {
                                ((BaseUrlActivity) activity).setHeaderVisible(false);
                            }
                        }
                    }
                    respond(callback, "", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });

        // eventId must be positive. eventType 1 goes to Navigator.recordBusinessWithMap and 2 goes
        // to recordTechnologyWithMap. priority defaults to 100, and params is converted with
        // CCUtil.convertToMap or left null when absent. For example, {"eventType":2,"eventId":7}
        // records technology event 7 at priority 100 with no map. Other types and ids are dropped
        // but still answered.
        bridge.registerHandler("statReport", new JsHandler() {

            @Override
            public void handle(Object data, JsCallback callback) {
                if (data == null)
                    return;
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    if (null != jsonObject) {
                        //1：商业统计；2：技术统计；
                        int eventType = jsonObject.optInt("eventType", -1);
                        int eventId = jsonObject.optInt("eventId", -1);
                        int eventPriority = jsonObject.optInt("priority", 100);
                        JSONObject mapObject = jsonObject.optJSONObject("params");
                        Map<String, Object> eventMapData = null;
                        if (mapObject != null) {
                            eventMapData = CCUtil.convertToMap(mapObject);
                        }
                        if (eventId > 0) {
                            if (1 == eventType) {
                                Navigator.recordBusinessWithMap(eventId, eventPriority, eventMapData);
                            } else if (2 == eventType) {
                                Navigator.recordTechnologyWithMap(eventId, eventPriority, eventMapData);
                            }
                        }
                    }
                    respond(callback, "", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        // Replies right after calling Navigator.openMainTabOnly with "find".
        bridge.registerHandler("backToMall", new JsHandler() {

            @Override
            public void handle(Object data, JsCallback callback) {
                Navigator.openMainTabOnly("find");
                respond(callback, "", "");
            }
        });

        // No reply is sent here. The callback waits in addressCallback until onActivityResult sees
        // request code 182. Request code 0 and 182 are passed to the address page.
        bridge.registerHandler("getReceiveAddressManage", new JsHandler() {

            @Override
            public void handle(Object data, JsCallback callBack) {
                addressCallback = callBack;
                Navigator.openAddressManageForResult(0, AppUtils.getActivityFromContext(webView.getContext()), 182);
            }
        });


        // 通过原生打开地图APP导航
        bridge.registerHandler("gotoNativeMapNav", new JsHandler() {

            // dlat and dlon come from optDouble, so a missing coordinate becomes NaN before
            // reaching MapNavigator. The handler replies even when the host is not an Activity and
            // nothing opens.
            @Override
            public void handle(Object data, JsCallback callback) {
                if (data == null)
                    return;
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    if (null != jsonObject) {
                        //目的地lat
                        double dlat = jsonObject.optDouble("dlat");
                        //目的地lon
                        double dlon = jsonObject.optDouble("dlon");
                        //目的地名称
                        String dname = jsonObject.optString("dname");
                        if (webView.getContext() instanceof Activity) {
                            MapNavigator.openMapNavigation((Activity) webView.getContext(), dlat, dlon, dname);
                        }

                    }
                    respond(callback, "", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });
        // Builds a SharePopup from the goods fields, using qrCodeUrl as the share link, and shows
        // it on the activity's decor view. Unlike the share handler, this one defers its reply to
        // the ShareSession listener: success, cancel and error each call respond, and onShareStart
        // does nothing. A null payload or a host that is not an Activity gets no reply.
        bridge.registerHandler("goodsDistShare", new JsHandler() {

            @Override
            public void handle(Object data, final JsCallback callback) {
                if (data == null)
                    return;
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    if (null != jsonObject) {
                        // 普通图片
                        String imageUrl = jsonObject.optString("imageUrl");
                        // 大图片
                        String bigImageUrl = jsonObject.optString("");
                        // 二维码链接
                        String qrCodeUrl = jsonObject.optString("qrCodeUrl");
                        // 商品名称
                        String name = jsonObject.optString("name");
                        // 商品描述
                        String desc = jsonObject.optString("desc");
                        // 商品价格
                        String price = jsonObject.optString("price");
                        // 商品原价
                        String originalPrice = jsonObject.optString("originalPrice");
                        // 商品标签
                        String tag = jsonObject.optString("tag");
                        String remark = jsonObject.optString("");
                        String hint = jsonObject.optString("");
                        if (webView.getContext() instanceof Activity) {
                            Activity activity = (Activity) webView.getContext();
                            new SharePopup(activity)
                                    .setBigImageUrl(bigImageUrl)
                                    .setImageUrl(imageUrl)
                                    // 设置分享链接
                                    .setShareUrl(qrCodeUrl)
                                    // 商品名称
                                    .setGoodsName(name)
                                    // 商品简介
                                    .setGoodsDesc(desc)
                                    // 商品现价
                                    .setGoodsPrice(price)
                                    // 商品原价
                                    .setOriginPrice(originalPrice)
                                    // 标签文案
                                    .setTagText(tag)
                                    // 推荐语
                                    .setRemarkText(remark)
                                    // 提示语
                                    .setHintText(hint)
                                    .setShareListener(new ShareSession() {
                                        @Override
                                        public void onShareSuccess() {
                                            Logger.error("");
                                            respond(callback, "", "");
                                        }

                                        @Override
                                        public void onShareCancel(String message) {
                                            Logger.error("" + message);
                                            respond(callback, "", "");
                                        }

                                        @Override
                                        public void onShareStart() {

                                        }

                                        @Override
                                        public void onShareError(String msg) {
                                            Logger.error("" + msg);
                                            respond(callback, "", "");
                                        }
                                    }).show(activity.getWindow().getDecorView());
                        }

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });

        // Follows the same deferred-reply pattern as goodsDistShare, but with ShopSharePopup.
        // shopDesc feeds the category, shopDescEx the subtitle, and shopUrl the share link.
        bridge.registerHandler("shopShare", new JsHandler() {

            @Override
            public void handle(Object data, final JsCallback callback) {
                if (data == null)
                    return;
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    if (null != jsonObject) {
                        // 门店logo
                        String profileUrl = jsonObject.optString("shopProfile");

                        String shopName = jsonObject.optString("shopName");
                        String shopCategory = jsonObject.optString("shopDesc");
                        String shopSubtitle = jsonObject.optString("shopDescEx");
                        String qrCodeUrl = jsonObject.optString("shopUrl");

                        // 门店风貌
                        List<String> imageUrls = new ArrayList<>();
                        // shopBgList entries are turned into strings in order, so ["a","b"] gives
                        // two image URLs. A missing array leaves the list empty.
                        JSONArray shopBgList = jsonObject.optJSONArray("shopBgList");
                        for (int i = 0; shopBgList != null && i < shopBgList.length(); i++){
                            imageUrls.add(shopBgList.get(i).toString());
                        }

                        if (webView.getContext() instanceof Activity) {
                            Activity activity = (Activity) webView.getContext();

                            new ShopSharePopup(activity)
                                    // 门店LOGO
                                    .setProfileUrl(profileUrl)
                                    // 门店名称
                                    .setShopName(shopName)
                                    // 门店种类
                                    .setShopCategory(shopCategory)
                                    // 门店简介
                                    .setShopSubtitle(shopSubtitle)
                                    // 设置分享链接
                                    .setShareUrl(qrCodeUrl)
                                    // 门店风貌
                                    .setImageUrls(imageUrls)
                                    .setShareListener(new ShareSession() {
                                        @Override
                                        public void onShareSuccess() {
                                            Logger.error("");
                                            respond(callback, "", "");
                                        }

                                        @Override
                                        public void onShareCancel(String message) {
                                            Logger.error("" + message);
                                            respond(callback, "", "");
                                        }

                                        @Override
                                        public void onShareStart() {

                                        }

                                        @Override
                                        public void onShareError(String msg) {
                                            Logger.error("" + msg);
                                            respond(callback, "", "");
                                        }
                                    }).show(activity.getWindow().getDecorView());
                        }

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });
    }

    /**
     * The hosting activity must forward its results here. Request code 176 answers the
     * preview-delete callback and 182 answers the address callback. Each callback is cleared in
     * finally once a reply is attempted, even if building the JSON fails. Other request codes are
     * ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 176:
                if (imagePickCallback != null) {
                    // resultCode is not checked for 176. The deleted paths are read from the
                    // "extra_delete_items" extra and sent as the deleteImgs array with status "1".
                    // If that extra is absent, imagePickCallback stays set for a later result.
                    ArrayList<String> deleteImgs = (ArrayList<String>) data.getSerializableExtra("extra_delete_items");
                    if (deleteImgs != null) {
                        JSONObject jsonObject = new JSONObject();
                        JSONArray deleteArray = new JSONArray();
                        try {
                            jsonObject.put("status", "1");
                            jsonObject.put("msg", "");
                            for (String deleteImg : deleteImgs) {
                                deleteArray.put(deleteImg);
                            }
                            jsonObject.put("deleteImgs", deleteArray);
                            imagePickCallback.onResult(jsonObject.toString());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            imagePickCallback = null;
                        }
                    }
                }
                break;
            case 182:
                // Only a RESULT_OK result with extras is answered. A cancelled pick leaves
                // addressCallback set, so a later 182 result can still answer it.
                if (addressCallback != null && resultCode == Activity.RESULT_OK && data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        JSONObject jsonObject = new JSONObject();
                        JSONArray deleteArray = new JSONArray();
                        try {
                            if (extras.getString("") != null) {
                                jsonObject.put("", extras.getString(""));
                            }

                            // Each extra is copied only when it is non-null, so absent fields are
                            // left out rather than sent as null. Note that the "address" extra is
                            // sent under the key "addr".
                            if (extras.getString("name") != null) {
                                jsonObject.put("name", extras.getString("name"));
                            }

                            if (extras.getString("phone") != null) {
                                jsonObject.put("", extras.getString("phone"));
                            }

                            if (extras.getString("address") != null) {
                                jsonObject.put("addr", extras.getString("address"));
                            }

                            if (extras.getString("province") != null) {
                                jsonObject.put("province", extras.getString("province"));
                            }
                            if (extras.getString("county") != null) {
                                jsonObject.put("county", extras.getString("county"));
                            }
                            if (extras.getString("city") != null) {
                                jsonObject.put("city", extras.getString("city"));
                            }
                            if (extras.getString("provinceId") != null) {
                                jsonObject.put("provinceId", extras.getString("provinceId"));
                            }
                            jsonObject.put("status", "1");
                            jsonObject.put("msg", "");
                            addressCallback.onResult(jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            addressCallback = null;
                        }
                    }
                }
                break;
        }
    }
}
