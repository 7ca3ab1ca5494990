/*
 * Receives calls from page scripts, usually as JSON strings, and turns them into native actions
 * such as share popups or cards, toolbar toggles on the host activity, customer-service chat,
 * login checks, payment, new pages, logout and closing the page. Each method defers its work
 * through webView.post, so native calls run on the view's thread instead of the background thread
 * that JavaScript calls arrive on. The only shared state is the WebView, whose context is treated
 * as the hosting activity. In the methods that parse JSON, a malformed payload is caught and
 * printed and nothing else happens. getOsInfo answers asynchronously by loading a javascript: URL
 * that calls back into the page.
 */
package com.dravilor.android.router.common.jsbridge;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dravilor.android.basic.global.Config;
import com.dravilor.android.basic.umeng.ShareInforBean;
import com.dravilor.android.router.R;
import com.dravilor.android.router.base.BApplication;
import com.dravilor.android.router.base.BaseUrlActivity;
import com.dravilor.android.router.common.share.ShareCardView;
import com.dravilor.android.router.common.share.ShareData;
import com.dravilor.android.router.common.share.SharePopup2;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.common.widget.DeviceInfo;
import com.dravilor.mobile.json.GsonHelper;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

// JavaScript interface exposed to pages loaded in the WebView; every call is run on the WebView's thread.
public class JsBridge {
    /**
     * Set once in the constructor and read by every bridge call, mostly to reach its context as
     * the host activity.
     */
    private WebView webView;

    public JsBridge(final WebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public void share(final String json) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject jsonObject = new JSONObject(json);
                    // A "report" object selects the share-card path; otherwise the flat keys
                    // title, des, img and url build a popup share. For example, {"report":{...}}
                    // shows a card and {"title":"A","url":"u"} shows the popup.
                    if (jsonObject.optJSONObject("report") != null) {
                        JSONObject reportJsonObject = jsonObject.optJSONObject("report");
                        // This inner catch logs a report object that Gson cannot map to ShareData;
                        // a null result shows nothing.
                        try {
                            ShareData shareData = GsonHelper.getInstance()
                                    .fromJsonClass(ShareData.class, reportJsonObject.toString());
                            if (shareData != null) {
                                Activity activity = (Activity) webView.getContext();
                                new ShareCardView(activity, shareData).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // optString returns an empty string for a missing key, so absent fields do
                        // not throw.
                        String title = jsonObject.optString("title");
                        String subTitle = jsonObject.optString("des");
                        String iconUrl = jsonObject.optString("img");
                        String shareUrl = jsonObject.optString("url");
                        if (webView.getContext() instanceof Activity) {
                            Activity activity = (Activity) webView.getContext();
                            ShareInforBean shareInfor;
                            // With an image URL the bean gets the remote icon and -1 as the
                            // resource id; without one it falls back to the launcher icon
                            // resource. The title always gets the fixed suffix appended.
                            if (!TextUtils.isEmpty(iconUrl))
                                shareInfor = new ShareInforBean(iconUrl, null, -1, title + "【示例应用】", shareUrl, subTitle);
                            else
                                shareInfor = new ShareInforBean(null, null, R.drawable.ic_launcher, title + "【示例应用】", shareUrl, subTitle);
                            new SharePopup2(activity).setShareInfo(shareInfor).showAt(webView);
                            // The share event is reported to analytics only in the production
                            // environment.
                            if (Config.isEnvironment(Config.ENVIRONMENT.PRODUCTION)) {
                                MobclickAgent.onEvent(activity, "paySuccess_share_v2");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void setIsShare(final String json) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // optInt yields 0 when isShare is missing or not numeric, and the value goes
                    // straight to setShareVisibility, which interprets it.
                    int isShowShare = jsonObject.optInt("isShare");
                    // Only a BaseUrlActivity host has the share control, so other hosts ignore the
                    // call.
                    if (webView.getContext() instanceof BaseUrlActivity) {
                        BaseUrlActivity activity = (BaseUrlActivity) webView.getContext();
                        if (activity != null)
                            activity.setShareVisibility(isShowShare);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void setIsKefu(final String json) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jo = new JSONObject(json);
                    int isKefu = jo.optInt("isKefu");
                    int type = jo.optInt("type");
                    // Only type 0 changes customer-service visibility, and a missing type also
                    // counts as 0; other types are ignored.
                    if (type == 0) {
                        if (webView.getContext() instanceof BaseUrlActivity) {
                            BaseUrlActivity activity = (BaseUrlActivity) webView.getContext();
                            if (activity != null)
                                activity.setKefuVisibility(isKefu);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void toKefu(final String json) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jo = new JSONObject(json);
                    // Type 0, or a missing type, opens the group configured as customerGroupId2;
                    // type 1 opens customerGroupId1; any other value does nothing.
                    int type = jo.optInt("type");
                    if (type == 0) {
                        Navigator.openUdeskChat(Config.getStringConfig("customerGroupId2"));
                    }else if (1== type) {
                        Navigator.openUdeskChat(Config.getStringConfig("customerGroupId1"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void login() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (webView.getContext() instanceof Activity) {
                    Activity activity = (Activity) webView.getContext();
                    // When checkLogin returns false the call ends here; when the user is already
                    // logged in, native storage is synced into the page.
                    if (!BApplication.checkLogin(165, activity))
                        return;
                    else {
                        WebViewController.syncNativeStorage(webView);
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void goodsPay(final String json) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (webView.getContext() instanceof Activity) {
                    Activity activity = (Activity) webView.getContext();
                    // Payment requires login first, so nothing opens if checkLogin returns false.
                    // A missing itemId, skuId or num defaults to 0 through optLong and optInt.
                    if (!BApplication.checkLogin(165, activity))
                        return;
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        Navigator.openShoppingPay(jsonObject.optLong("itemId"), jsonObject.optLong("skuId"),
                                jsonObject.optInt("num"), activity, 159);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    @JavascriptInterface
    public void newWebPage(final String json) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jo = new JSONObject(json);
                    String type = jo.optString("type");
                    String url = jo.optString("url");
                    String nativeHeader = jo.optString("nativeHeader");
                    Activity activity = (Activity) webView.getContext();
                    if (activity != null&&!TextUtils.isEmpty(url)) {
                        // An empty url means no navigation. The type is compared
                        // case-insensitively, and any other or empty type opens the url with
                        // nativeHeader, which is an empty string when absent.
                        if(!TextUtils.isEmpty(type)&&"youzan".equalsIgnoreCase(type)) {
                            Navigator.openYouzanShop(url);
                        } else {
                            Navigator.openUrlWithHeader(url, nativeHeader);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void clearToken() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (webView.getContext() instanceof Activity) {
                    Activity activity = (Activity) webView.getContext();
                    ((BApplication) activity.getApplication()).onLogout(activity);
                    if (!BApplication.checkLogin(165, activity))
                        activity.finish();
                }
            }
        });
    }

    @JavascriptInterface
    public void backPage() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (webView.getContext() instanceof Activity) {
                    Activity activity = (Activity) webView.getContext();
                    activity.finish();
                }
            }
        });
    }

    @JavascriptInterface
    public void toPage(final String json) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (webView.getContext() instanceof Activity) {
                    // The raw JSON string goes untouched to NavigatorDispatcher, which does the
                    // parsing; the check only requires an activity host.
                    NavigatorDispatcher.navigate(json);
                }
            }
        });
    }

    @JavascriptInterface
    public void getOsInfo() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                // A failing put is logged and skips the remaining fields, but the callback still
                // fires with whatever was collected.
                JSONObject js = new JSONObject();
                try {
                    js = new JSONObject();
                    js.put("osVersion", DeviceInfo.getOsVersion());
                    js.put("appVersion", DeviceInfo.getAppVersion(webView.getContext()));
                    js.put("deviceWidth", DeviceInfo.getDeviceWidth(webView.getContext()));
                    js.put("deviceHeight", DeviceInfo.getDeviceHeight(webView.getContext()));
                    js.put("dpr", DeviceInfo.getDpr(webView.getContext()));
                    js.put("userAgent", webView.getSettings().getUserAgentString());
                    js.put("platform", "android");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The expression guards each step, so a page without window.native or
                // callbackOsInfo gets no error. The JSON object is inlined as a literal argument,
                // for example callbackOsInfo ({"platform":"android",...}).
                webView.loadUrl("javascript:window.native && window.native.callbackOsInfo && window.native.callbackOsInfo " + "(" + js.toString() + ")");
            }
        });
    }


}
