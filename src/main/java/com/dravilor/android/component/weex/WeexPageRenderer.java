/*
 * Drives one Weex page inside a host screen: it owns a WXSDKInstance, forwards the screen's
 * lifecycle calls to it and renders the page named by pageName. load first makes sure the shared
 * service script is registered, reloading it on every load in debug builds, then takes the page's
 * preloaded JS and renders it, falling back to rendering from url when no preloaded content is
 * available. Callers set url, pageName and pageParams before load; failures that stop rendering
 * reach the render listener through onException.
 */
package com.dravilor.android.component.weex;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.billy.android.preloader.PreLoader;
import com.billy.android.preloader.interfaces.DataListener;
import com.dravilor.android.basic.global.Config;
import com.dravilor.common.base.Logger;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ValidationUtil;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXServiceManager;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

/**
 * weex关联的Activity容器
 */
public class WeexPageRenderer {

    /**
     * Handed to render calls both as the init data argument and under pageParams in the options
     * map.
     */
    private String pageParams;
    private String url;
    private String pageName;

    private WXSDKInstance instance;
    private Context context;
    private IWXRenderListener listener;
    /**
     * Counts onResume calls so the first resume can be told apart from later returns to the page.
     */
    private int resumeCount = 0;

    WeexPageRenderer(Context context) {
        this.context = context;

        //销毁旧的实例
        if (instance != null) {
            instance.registerRenderListener(null);
            instance.destroy();
            instance = null;
        }

        //创建一个新的实例
        instance = new WXSDKInstance(context);
    }

    void onCreate() {
        if (instance != null) {
            instance.onActivityCreate();
        }
    }

    /**
     * Kept as well so notifyError can report failures that the instance itself never raises.
     */
    void setRenderListener(IWXRenderListener listener) {
        instance.registerRenderListener(listener);
        this.listener = listener;
    }

    public void sendEvent(String eventName, Map params) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        instance.fireGlobalEventCallback(eventName, params);
    }

    /**
     * Reached from preload callbacks, so it checks for a destroyed instance first; blank content
     * falls back to rendering from url.
     */
    private void renderBundle(String jsContent) {
        if (instance.isDestroy()) {
            return;
        }
        Map<String, Object> options = buildParams();

        if (!ValidationUtil.isBlank(jsContent)) {
            instance.setTrackComponent(true);
            instance.render(resolvePageName(), jsContent, options, pageParams, WXRenderStrategy.APPEND_ASYNC);
        } else {
            renderByUrl();
        }
    }

    private String resolvePageName() {
        if (!TextUtils.isEmpty(pageName)) {
            return pageName;
        }
        return "weex";
    }

    private void notifyError() {
        if (listener != null) {
            // Empty error code and message; the listener only learns that loading failed.
            listener.onException(instance, "", "");
        }
    }

    private String currentUrl() {
        return url;
    }

    public void load() {
        if (instance.isDestroy()) {
            return;
        }

        // In debug builds the service is fetched again on every load so script changes show up;
        // otherwise it is fetched only when it is not registered yet.
        if (Config.isDebug() || WXServiceManager.getService(WeexEngineInit.SERVICE_NAME) == null) {
            WeexEngineInit.preloadService(new WeexEngineInit.LoadListener() {
                @Override
                public void onLoaded(boolean success) {
                    if (success) {
                        loadCachedPage();
                    } else {
                        notifyError();
                    }
                }
            });
        } else {
            loadCachedPage();
        }
    }

    private void loadCachedPage() {
        if (instance.isDestroy()) {
            return;
        }

        // getCacheId starts a preload for pageName if none is tracked, and returns 0 for an empty
        // name, in which case url is rendered directly or an error is reported.
        final int cacheId = WeexEngineInit.getCacheId(pageName);
        if (cacheId > 0) {
            WeexJsPreLoader.fetchPreloaded(cacheId, new DataListener<String>() {
                @Override
                public void onDataArrived(String content) {
                    boolean isEmpty = TextUtils.isEmpty(content);
                    if (!isEmpty) {
                        renderBundle(content);
                    } else {
                        renderByUrl();
                    }
                    //在Debug情况下删除缓存
                    if (isEmpty || Config.isDebug()) {
                        // Releasing an empty result makes the next load start a new preload rather
                        // than reuse the empty one.
                        WeexEngineInit.releaseCache(pageName);
                    }
                    // Detaches this listener so it is not called again for this preload id.
                    PreLoader.removeListener(cacheId, this);
                }
            });
        } else {
            if (!TextUtils.isEmpty(url)) {
                renderByUrl();
            } else {
                notifyError();
            }
        }
    }

    private void renderByUrl() {
        if (instance.isDestroy()) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            notifyError();
            return;
        }

        Logger.error("renderPageByURL " + url);

        Map<String, Object> options = buildParams();

        instance.setTrackComponent(true);
        instance.renderByUrl(resolvePageName(), currentUrl(), options, pageParams, WXRenderStrategy.APPEND_ASYNC);
    }

    void onStart() {
        if (instance != null) {
            instance.onActivityStart();
        }
    }

    /**
     * Example: opening the page makes resumeCount 1 and sends nothing; returning from another
     * screen makes it 2 and fires onBack with this page name, as does every later return.
     */
    void onResume() {
        resumeCount++;
        if (instance != null) {
            instance.onActivityResume();
            //不是第一次进入则发送onBack事件
            if (resumeCount != 1) {
                if (instance != null) {
                    Map<String, Object> params = new HashMap<>(1);
                    params.put("page", resolvePageName());
                    instance.fireGlobalEventCallback("onBack", params);
                }
            }
        }
    }

    void onPause() {
        if (instance != null) {
            instance.onActivityPause();
        }
    }

    void onStop() {
        if (instance != null) {
            instance.onActivityStop();
        }
    }

    /**
     * Forwards the destroy to the instance without destroying it, unlike destroyInstance; both
     * drop the listener so notifyError stops reporting.
     */
    void onDestroy() {
        if (instance != null) {
            instance.onActivityDestroy();
        }
        listener = null;
    }

    void destroyInstance() {
        if (instance != null) {
            instance.destroy();
        }
        listener = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (instance != null) {
            instance.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Device and version fields sent with every render; all values are strings.
     */
    private HashMap<String, String> getCommonParams() {
        HashMap map = new HashMap();
        map.put("os", "android");
        map.put("appVersion", AppUtils.getVersionName(context));
        map.put("sysVersion", WXEnvironment.SYS_VERSION);
        map.put("sysModel", WXEnvironment.SYS_MODEL);
        map.put("weexVersion", String.valueOf(WXEnvironment.WXSDK_VERSION));
        return map;
    }

    void reportError(String code, String desc, String url) {
        HashMap map = getCommonParams();
        map.put("errcode", "" + code);
        map.put("errMsg", "" + desc);
        map.put("url", "" + url);
    }

    /**
     * Built fresh on each call, so a changed pageParams shows up on the next render.
     */
    private Map<String, Object> buildParams() {
        Map<String, Object> options = new HashMap<>();
        options.putAll(getCommonParams());
        if (pageParams != null) {
            options.put("pageParams", pageParams);
        }
        return options;
    }

    public String getPageParams() {
        return pageParams;
    }

    public void setPageParams(String pageParams) {
        this.pageParams = pageParams;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
}
