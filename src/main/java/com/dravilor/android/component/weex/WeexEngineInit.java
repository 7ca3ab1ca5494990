/*
 * Sets up the Weex SDK for the app and manages JS preloads for the shared service script and for
 * pages. initEngine installs the image, HTTP, WebSocket and JS exception adapters, registers the
 * custom module and components, then reports readiness, starts a page config refresh and preloads
 * the service. getCacheId maps a path to one preload id, so repeated requests share a download
 * until the entry is released, and baseUrl holds the host that the page config request is built
 * from.
 */
package com.dravilor.android.component.weex;

import android.app.Application;
import android.text.TextUtils;

import com.billy.android.preloader.PreLoader;
import com.billy.android.preloader.interfaces.DataListener;
import com.dravilor.android.component.weex.adapter.GlideImageLoaderAdapter;
import com.dravilor.android.component.weex.adapter.OkHttpAdapter;
import com.dravilor.android.component.weex.component.AspectRatioDomObject;
import com.dravilor.android.component.weex.component.Ratio16x9DomObject;
import com.dravilor.android.component.weex.component.RichImage;
import com.dravilor.android.component.weex.component.RichText;
import com.dravilor.android.component.weex.component.RichVideo;
import com.dravilor.android.component.weex.component.TextDomObject;
import com.dravilor.android.component.weex.component.slider.MyWXSlider;
import com.dravilor.android.component.weex.module.CommonModule;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.taobao.weex.ui.SimpleComponentHolder;
import com.taobao.weex.ui.component.KaiWXInput;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class WeexEngineInit {

    /**
     * Name the service script is registered under in the Weex runtime; SERVICE_KEY is the path it
     * is preloaded from and its key in loadingIds.
     */
    public static final String SERVICE_NAME = "KSService";
    public static final String SERVICE_KEY = "ksservice";

    /**
     * Path to preload id, for preloads started and not yet released.
     */
    private static final ConcurrentHashMap<String, Integer> loadingIds = new ConcurrentHashMap<>();
    private static String baseUrl;

    private static InitListener initListener;

    public static void initEngine(Application application) {
        WXSDKEngine.initialize(application,
                new InitConfig.Builder()
                        .setImgAdapter(new GlideImageLoaderAdapter())
                        .setHttpAdapter(new OkHttpAdapter())
                        .setWebSocketAdapterFactory(new com.dravilor.android.component.weex.adapter.WebSocketFactory())
                        .setJSExceptionAdapter(new com.dravilor.android.component.weex.adapter.JsExceptionAdapter())
                        .build());

        // Any WXException stops the remaining registrations as well as the listener call, the
        // config refresh and the service preload.
        try {
            //注册module
            WXSDKEngine.registerModule("commonModule", CommonModule.class);
            //注册component
            WXSDKEngine.registerComponent
                    (new SimpleComponentHolder(RichText.class, new RichText.Creator()),
                            false, "rich-text");
            //为组件设置自定义样式
            WXSDKEngine.registerDomObject("rich-text", TextDomObject.class);

            WXSDKEngine.registerComponent
                    (new SimpleComponentHolder(RichImage.class, new RichImage.Creator()),
                            false, "rich-image");
            WXSDKEngine.registerDomObject("rich-image", AspectRatioDomObject.class);

            WXSDKEngine.registerComponent
                    (new SimpleComponentHolder(RichVideo.class, new RichVideo.Creator()),
                            false, "rich-video");
            WXSDKEngine.registerDomObject("rich-video", Ratio16x9DomObject.class);

            //注册自定义组件
            WXSDKEngine.registerComponent(MyWXSlider.class, false, "slider");

            WXSDKEngine.registerComponent("input", KaiWXInput.class);

            // The listener has to be set before initEngine is called to be notified.
            if (initListener != null) {
                initListener.onInitDone();
            }

            // The config request is built from baseUrl, so setBaseUrl has to run before
            // initEngine; otherwise the refresh fails silently and no page config is loaded.
            PageConfigManager.getInstance().refresh();
            preloadService(null);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the service script once its preloaded text arrives, then forgets the preload so
     * the next call downloads the script again. The listener gets false when the text is empty or
     * registration fails.
     */
    public static void preloadService(final LoadListener listener) {
        final int cacheId = getCacheId(SERVICE_KEY);

        WeexJsPreLoader.fetchPreloaded(cacheId, new DataListener<String>() {
            @Override
            public void onDataArrived(String content) {
                boolean success = !TextUtils.isEmpty(content);

                if (success) {
                    success = WXSDKEngine.registerService(SERVICE_NAME, content, new HashMap<>());
                }

                // Removing the key before the preload is destroyed means a later getCacheId starts
                // a fresh preload instead of returning the destroyed id.
                loadingIds.remove(SERVICE_KEY);
                PreLoader.destroy(cacheId);

                if (listener != null) {
                    listener.onLoaded(success);
                }
            }
        });
    }

    public static void setInitListener(InitListener initListener) {
        WeexEngineInit.initListener = initListener;
    }

    /**
     * Returns 0 for an empty path, which callers treat as no preload. Otherwise the first call for
     * a path starts a preload and stores its id, and later calls return that same id until
     * releaseCache or preloadService removes the entry.
     */
    public static int getCacheId(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }

        Integer id = loadingIds.get(path);
        if (id == null) {
            id = WeexJsPreLoader.preload(path);
            loadingIds.put(path, id);
        }

        return id;
    }

    /**
     * Only drops the mapping, so the next getCacheId for this key starts a new preload.
     */
    public static void releaseCache(String cacheKey) {
        if (!TextUtils.isEmpty(cacheKey)) {
            loadingIds.remove(cacheKey);
        }
    }

    static void setBaseUrl(String path) {
        baseUrl = path;
    }

    static String getBaseUrl() {
        return baseUrl;
    }

    public interface InitListener {

        void onInitDone();
    }

    public interface LoadListener {

        void onLoaded(boolean success);
    }
}
