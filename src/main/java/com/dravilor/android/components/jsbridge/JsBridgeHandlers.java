/*
 * Exposes native features to the page loaded in the bridge's WebView by registering named
 * JavaScript handlers on a JsBridge. Pages can call a CC component by name and action, show or
 * hide and retitle the native header of the hosting WebFragment, close the hosting activity, read
 * device and app details, or open WeChat through AppUtils. Most handlers reply through the page's
 * callback with a JSON string built by sendResult, holding status and msg. notifyPageResume works
 * the other way, calling a handler that the page itself registered. The bridge and its WebView are
 * captured at construction, and the WebView's context decides which native screen each handler
 * acts on.
 */
package com.dravilor.android.components.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponentCallback;
import com.billy.cc.core.component.CCUtil;
import com.dravilor.android.basic.base.BaseActivity;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.components.R;
import com.dravilor.common.util.AppUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridgeHandlers {

    private JsBridge bridge;
    private WebView webView;

    public JsBridgeHandlers(@NonNull JsBridge bridge) {
        this.bridge = bridge;
        // The WebView reference is copied once here, so if the bridge's webView field is
        // reassigned later, the handlers keep using this one.
        this.webView = this.bridge.webView;
    }

    public void notifyPageResume() {
        // Calls the page-side handler named onPageResume with no data and no callback.
        bridge.callHandler("onPageResume");
    }

    public void registerHandlers() {

        bridge.registerHandler("callComponent", new JsBridge.JsHandler() {
            @Override
            public void handle(Object jsData, final JsBridge.JsCallback callback) {
                // A null payload returns early, so the JavaScript callback is never answered.
                if (jsData == null) {
                    return;
                }
                try {
                    // The payload is read as a JSON object string such as
                    // {"componentName":"web","actionName":"gotoWebPage","params":{"url":"..."}},
                    // and optString yields "" for any missing key.
                    final JSONObject paramObj = new JSONObject(jsData.toString());
                    final String componentName = paramObj.optString("componentName");
                    final String actionName = paramObj.optString("actionName");
                    final JSONObject params = paramObj.optJSONObject("params");
                    // When params is absent the map stays null, so the component receives no
                    // parameters.
                    Map<String, Object> map = null;
                    if (params != null) {
                        map = CCUtil.convertToMap(params);
                    }
                    // The component runs asynchronously, and its result is delivered on the main
                    // thread and passed to the page as the CCResult's string form.
                    CC.obtainBuilder(componentName).setActionName(actionName).setParams(map).setContext(webView.getContext()).build().callAsyncCallbackOnMainThread(new IComponentCallback() {
                        @Override
                        public void onResult(CC cc, CCResult result) {
                            callback.onCallBack(result.toString());
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed payload is answered with an error CCResult that carries the
                    // parse exception message.
                    if (callback != null) {
                        callback.onCallBack(CCResult.error(e.getMessage()).toString());
                    }
                }
            }
        });
        bridge.registerHandler("needBar", new JsBridge.JsHandler() {
            @Override
            public void handle(Object jsData, final JsBridge.JsCallback callback) {
                if (jsData == null) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(jsData.toString());
                    if (object != null) {
                        String type = object.optString("type");
                        // The header is changed only when the WebView's context is a WebActivity
                        // whose R.id.container holds a WebFragment; in any other host this does
                        // nothing.
                        if (webView.getContext() instanceof WebActivity) {
                            BaseActivity activity = (BaseActivity) webView.getContext();
                            Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.container);
                            if (fragment instanceof WebFragment) {
                                WebFragment webFragment = (WebFragment) fragment;
                                // An empty or missing type leaves the header unchanged.
                                if (!TextUtils.isEmpty(type)) {
                                    webFragment.setHeaderVisibility(type);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Once the payload is non-null, the reply is status "1" whether or not the JSON
                // parsed or a header was found.
                sendResult(callback, "1", "成功");
            }
        });
        bridge.registerHandler("setWebPageNativeTitle", new JsBridge.JsHandler() {
            @Override
            public void handle(Object jsData, final JsBridge.JsCallback callback) {
                if (jsData == null) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(jsData.toString());
                    if (object != null) {
                        String title = object.optString("title");
                        if (webView.getContext() instanceof WebActivity) {
                            BaseActivity activity = (BaseActivity) webView.getContext();
                            Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.container);
                            if (fragment instanceof WebFragment) {
                                WebFragment webFragment = (WebFragment) fragment;
                                // An empty title keeps the current title, yet status "1" is still
                                // sent below.
                                if (!TextUtils.isEmpty(title)) {
                                    webFragment.setTitle(title);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendResult(callback, "1", "成功");
            }
        });
        /**返回上一页*/
        bridge.registerHandler("backPage", new JsBridge.JsHandler() {
            @Override
            public void handle(Object jsData, final JsBridge.JsCallback callback) {
                // The reply is sent before finish() so that it is issued while the page is still
                // alive; non-Activity contexts get no reply.
                if (webView.getContext() instanceof Activity) {
                    sendResult(callback, "1", "成功");
                    ((Activity) webView.getContext()).finish();
                }
            }
        });
        //获取基础参数
        bridge.registerHandler("getOsInfo", new JsBridge.JsHandler() {
            @Override
            public void handle(Object jsData, JsBridge.JsCallback callback) {
                // The object is created before the try, so a failure partway through still returns
                // the fields already put.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject = new JSONObject();
                    jsonObject.put("status", "1");
                    jsonObject.put("msg", "成功");
                    jsonObject.put("osVersion", AppUtils.getOsVersion());
                    Context context = webView.getContext();
                    jsonObject.put("appVersion", AppUtils.getAppVersion(context));
                    DisplayMetrics metric = context.getResources().getDisplayMetrics();
                    jsonObject.put("deviceWidth", metric.widthPixels);
                    jsonObject.put("deviceHeight", metric.heightPixels);
                    // The dpr field holds densityDpi, for example 480 on an xxhdpi screen, not a
                    // CSS pixel ratio such as 3.
                    jsonObject.put("dpr", metric.densityDpi);
                    jsonObject.put("userAgent", webView.getSettings().getUserAgentString());
                    jsonObject.put("platform", "android");
                    // Concatenating with "" makes the device id a string, and a null id becomes
                    // "null".
                    jsonObject.put("deviceId", Config.getDeviceId() + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (callback != null) {
                    callback.onCallBack(jsonObject.toString());
                }
            }
        });
        //打开微信
        bridge.registerHandler("openWechat", new JsBridge.JsHandler() {
            @Override
            public void handle(Object jsData, JsBridge.JsCallback callback) {
                AppUtils.openWechat(webView.getContext());
                // The reply does not depend on anything openWechat reports; status "1" is sent
                // once it returns.
                sendResult(callback, "1", "成功");
            }
        });

    }

    /**
     * Does nothing for a null callback; otherwise sends {"status":status,"msg":msg}, so
     * sendResult(cb, "1", "成功") yields {"status":"1","msg":"成功"}.
     */
    public static void sendResult(JsBridge.JsCallback callback, String status, String msg) {
        if (callback != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject = new JSONObject();
                jsonObject.put("status", status);
                jsonObject.put("msg", msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.onCallBack(jsonObject.toString());
        }
    }
}
