/*
 * Maps action names onto static helper calls for analytics, third-party authorization and sharing,
 * reading each input from a named cc parameter. Most handlers call their helper and report success
 * as soon as it returns, so success means the call was made, not that a share or login finished.
 * The share and auth handlers need cc.getContext() to be an Activity and report an error
 * otherwise. Only the WeChat login waits, turning the map its listener receives into the result
 * data.
 */
package com.dravilor.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.dravilor.android.analytics.AnalyticsHelper;
import com.dravilor.android.basic.umeng.ShareContentType;
import com.dravilor.android.basic.umeng.ShareInforBean;
import com.dravilor.android.basic.umeng.SharePlatform;
import com.dravilor.android.basic.umeng.ShareResultListener;
import com.dravilor.android.basic.umeng.ShareSession;

import java.util.HashMap;
import java.util.Map;

/**
 * Exposes analytics, third-party login and sharing through action names matched exactly, case
 * included. Every handler calls CC.sendCCResult with cc.getCallId() and returns false, except getWeixinInfo, which
 * returns true and calls CC.sendCCResult later from its listener.
 */
public class UmengComponent implements IComponent {

    public static final String TAG = "h";

    @Override
    public String getName() {
        // Name that other modules use to address this component through CC.
        return "umeng";
    }

    @Override
    public boolean onCall(CC cc) {
        String actionName = cc.getActionName();
        // A null action name throws NullPointerException in this String switch and never reaches
        // the default error.
        switch (actionName){
            case "dravilor_init":
                //dravilor，初始化友盟
                return dravilorInit(cc);
            case "init":
                //初始化友盟
                return init(cc);
            case "start":
                //启动友盟
                return start(cc);
            case "exit":
                //友盟退出统计
                return exit(cc);

//================================= 以下为授权登录 ============================================//

            case "getPlatformInfo":
                //友盟第三方登录
                return getPlatformInfo(cc);
            case "getWeixinInfo":
                //友盟微信登录
                return getWeixinInfo(cc);
            case "deleteOauth":
                //删除授权
                return deleteOauth(cc);
            case "clearAuth":
                //删除指定平台授权
                return clearAuth(cc);

//================================= 以下为友盟分享 ============================================//

            case "share":
                //分享
                return share(cc);
            case "share_release":
                //释放分享
                return releaseShare(cc);
            case "share_onActivityResult":
                //分享结果回调
                return onShareActivityResult(cc);

//================================= 以下为友盟统计 ============================================//

            case "onEventWithId":
                return onEventWithId(cc);
            case "onEventWithIdAndLabel":
                return onEventWithIdAndLabel(cc);
            case "onEventWithMap":
                return onEventWithMap(cc);
            case "onResume":
                return onResume(cc);
            case "onPause":
                return onPause(cc);
            case "onPageStart":
                return onPageStart(cc);
            case "onPageEnd":
                return onPageEnd(cc);
            default:
                // Unmatched names, including wrong-case variants such as "Share", end here with
                // the name in the error text.
                CC.sendCCResult(cc.getCallId(), CCResult.error("unsupported action:" + actionName));
                return false;
        }
    }

    private boolean onPageEnd(CC cc) {
        // onPageStart and onPageEnd read the same "key_page_name" key and pass it on unchecked, so
        // a page is paired by the name the caller supplies to both calls.
        String pageName = cc.getParamItem("key_page_name");
        AnalyticsHelper.onPageEnd(pageName);
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    private boolean onPageStart(CC cc) {
        String pageName = cc.getParamItem("key_page_name");
        AnalyticsHelper.onPageStart(pageName);
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    private boolean onPause(CC cc) {
        // onPause and onResume take only the caller's context and have no parameters to check.
        AnalyticsHelper.onPause(cc.getContext());
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    private boolean onResume(CC cc) {
        AnalyticsHelper.onResume(cc.getContext());
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    private boolean onEventWithMap(CC cc) {
        String eventId = cc.getParamItem("event_id");
        Map<String, String> map = cc.getParamItem("key_map");
        // A null or empty event id skips the analytics call, but CC.sendCCResult is still called; the map is
        // passed on as given, null included.
        if (!TextUtils.isEmpty(eventId)){
            AnalyticsHelper.onEvent(cc.getContext(), eventId, map);
        }
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    private boolean onEventWithIdAndLabel(CC cc) {
        String eventId = cc.getParamItem("event_id");
        String label = cc.getParamItem("key_label");
        // A null or empty event id skips the analytics call, but CC.sendCCResult is still called.
        if (!TextUtils.isEmpty(eventId)){
            AnalyticsHelper.onEvent(cc.getContext(), eventId, label);
        }
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    private boolean onEventWithId(CC cc) {
        String eventId = cc.getParamItem("event_id");
        // A null or empty event id skips the analytics call, but CC.sendCCResult is still called.
        if (!TextUtils.isEmpty(eventId)){
            AnalyticsHelper.onEvent(cc.getContext(), eventId);
        }
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    private boolean onShareActivityResult(CC cc) {
        // Both codes are unboxed to int. A missing "requestCode" or "resultCode" throws
        // NullPointerException before CC.sendCCResult is reached.
        UmengShareHelper.onActivityResult2(cc.getContext(), (Integer) cc.getParamItem("requestCode"),
                (Integer) cc.getParamItem("resultCode"), (Intent) cc.getParamItem("intent"));
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    private boolean releaseShare(CC cc) {
        // Releases share state tied to the caller's context and always reports success.
        UmengShareHelper.release2(cc.getContext());
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    private boolean share(CC cc) {
        Context context = cc.getContext();
        // Every share input is passed to the dispatcher unchecked, null values included. Success
        // is reported right after the dispatch, and any share outcome goes to the ShareSession the
        // caller supplied.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;

            SharePlatform sharePlatform = cc.getParamItem("share_platform");
            ShareContentType shareContentType = cc.getParamItem("um_share_type");
            ShareSession shareSession = cc.getParamItem("um_share_listener");
            ShareInforBean shareInforBean = cc.getParamItem("um_share_bean");
            UmengShareDispatcher.share(sharePlatform, shareContentType, activity, shareInforBean, shareSession);

            CC.sendCCResult(cc.getCallId(), CCResult.success());
       } else {
            CC.sendCCResult(cc.getCallId(), CCResult.error("上下文context不是Activity"));
        }
        return false;
    }

    private boolean clearAuth(CC cc) {
        Context context = cc.getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            ShareResultListener progressListener = cc.getParamItem("um_auth_listener");
            String authName = cc.getParamItem("authPlatform");
            SharePlatform sharePlatform = null;
            // Names are matched exactly, case included. "WEIXIN" gives SharePlatform.WEIXIN, but
            // "weixin" or any unlisted name leaves sharePlatform null, which is still passed to
            // deleteAuth and still reported as success.
            if ("SINA".equals(authName)) {
                sharePlatform = SharePlatform.SINA;
            } else if ("QZONE".equals(authName)) {
                sharePlatform = SharePlatform.QZONE;
            } else if ("QQ".equals(authName)) {
                sharePlatform = SharePlatform.QQ;
            } else if ("WEIXIN".equals(authName)) {
                sharePlatform = SharePlatform.WEIXIN;
            } else if ("WEIXIN_CIRCLE".equals(authName)) {
                sharePlatform = SharePlatform.WEIXIN_CIRCLE;
            } else if ("DOUBAN".equals(authName)) {
                sharePlatform = SharePlatform.DOUBAN;
            }
            UmengAuthHelper.deleteAuth(activity, sharePlatform, progressListener);
            CC.sendCCResult(cc.getCallId(), CCResult.success());
        } else {
            CC.sendCCResult(cc.getCallId(), CCResult.error("上下文context不是Activity"));
        }
        return false;
    }

    @Deprecated
    private boolean deleteOauth(CC cc) {
        Context context = cc.getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            ShareResultListener progressListener = cc.getParamItem("um_auth_listener");
            // Unlike clearAuth, the platform arrives as a SharePlatform object under
            // "share_platform" instead of a name string.
            SharePlatform sharePlatform = cc.getParamItem("share_platform");

            UmengAuthHelper.deleteAuth(activity, sharePlatform, progressListener);
            CC.sendCCResult(cc.getCallId(), CCResult.success());
       } else {
            CC.sendCCResult(cc.getCallId(), CCResult.error("上下文context不是Activity"));
        }
        return false;
    }

    private boolean getPlatformInfo(CC cc) {
        Context context = cc.getContext();
        if (context instanceof Activity){
            Activity activity = (Activity) context;
            SharePlatform sharePlatform = cc.getParamItem("share_platform");
            ShareResultListener progressListener = cc.getParamItem("um_auth_listener");
            // CC.sendCCResult is called right after authorize returns; the listener is passed through
            // unchanged.
            UmengAuthHelper.authorize(activity, sharePlatform, progressListener);
            CC.sendCCResult(cc.getCallId(), CCResult.success());
       } else {
            CC.sendCCResult(cc.getCallId(), CCResult.error("上下文context不是Activity"));
        }
        return false;
    }

    private boolean getWeixinInfo(final CC cc) {
        final Context context = cc.getContext();
        if (context instanceof Activity){
            Activity activity = (Activity) context;
            // The platform is fixed to WEIXIN, and the listener is built here, so the caller gets
            // the outcome through the CC result instead of its own listener.
            UmengAuthHelper.authorize(activity, SharePlatform.WEIXIN, new ShareResultListener() {
                @Override
                public void onStart(SharePlatform shareMedia) {
                }

                @Override
                public void onComplete(SharePlatform shareMedia, int eventCode, Map<String, String> map) {
                    // The entries are copied into a Map<String, Object> because a Map<String,
                    // String> cannot be passed where Map<String, Object> is expected. A null map
                    // would throw here.
                    Map<String, Object> infoMap=new HashMap<>();
                    for (String key:map.keySet()) {
                        infoMap.put(key,map.get(key));
                    }
                    CC.sendCCResult(cc.getCallId(), CCResult.success(infoMap));
                }

                @Override
                public void onError(SharePlatform shareMedia, int statusCode, Throwable throwable) {
                    // onComplete, onError and onCancel each send exactly one result, while onStart
                    // sends nothing, so the call ends on whichever of those three runs first.
                    CC.sendCCResult(cc.getCallId(), CCResult.error("微信支付失败： " + throwable.getLocalizedMessage()));
                }

                @Override
                public void onCancel(SharePlatform sharePlatform, int targetType) {
                    CC.sendCCResult(cc.getCallId(), CCResult.error("微信支付取消"));
                }
            });
        } else {
            CC.sendCCResult(cc.getCallId(), CCResult.error("上下文context不是Activity"));
            return false;
        }
        // Returning true keeps the call open until one of the listener methods above sends the
        // result.
        return true;
    }

    private boolean dravilorInit(CC cc) {
        // Takes no parameters, while init reads its settings from the caller.
        UmengConfigHelper.initUmeng(cc.getContext());
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    private boolean init(CC cc) {
        // The raw Map cast hands the helper whatever the caller stored under "init_params",
        // without checking it.
        UmengConfigHelper.initUmengWithConfig(cc.getContext(), (Map) cc.getParamItem("init_params"));
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    private boolean start(CC cc) {
        // Starts analytics through the context helper and reports success as soon as it returns.
        UmengConfigHelper.startAnalytics(cc.getContext());
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    private boolean exit(CC cc) {
        // Reports success only after the process-kill hook returns, so callers can exit knowing
        // the analytics shutdown was called.
        UmengConfigHelper.onProcessKill(cc.getContext());
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }
}
