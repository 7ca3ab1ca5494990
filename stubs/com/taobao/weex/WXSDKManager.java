// Stand-in for the Weex SDK: the manager holding the init config, the dom manager and the UI thread
// handler.
package com.taobao.weex;

import android.os.Handler;
import android.os.Looper;

import com.taobao.weex.dom.WXDomManager;

/**
 * Lazily built singleton; the first postOnUiThread call creates a main-looper handler that later
 * posts reuse.
 */
public class WXSDKManager {
    private static WXSDKManager instance;
    private final WXDomManager domManager = new WXDomManager();
    private Handler uiHandler;
    private InitConfig initConfig;

    public static synchronized WXSDKManager getInstance() {
        if (instance == null) {
            instance = new WXSDKManager();
        }
        return instance;
    }

    public WXDomManager getWXDomManager() {
        return domManager;
    }

    public void postOnUiThread(Runnable runnable, long delayMillis) {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        uiHandler.postDelayed(runnable, delayMillis);
    }

    void setInitConfig(InitConfig config) {
        this.initConfig = config;
    }

    public InitConfig getInitConfig() {
        return initConfig;
    }
}
