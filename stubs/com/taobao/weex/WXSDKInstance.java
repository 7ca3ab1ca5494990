// Stand-in for the Weex SDK: one page instance. There is no JS runtime: render shows an empty root
// container (onViewCreated, then onRenderSuccess); renderByUrl first fetches the bundle through the
// app's HTTP adapter. Global events fired to JS reach none.
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

import java.util.Map;

/**
 * Each instance takes the next id from a shared counter under a class lock, and destroy sets a
 * flag that stops later renders and error reports from reaching the listener.
 */
public class WXSDKInstance {
    private static int nextId = 1;
    private final String instanceId;
    private Context context;
    private IWXRenderListener renderListener;
    private boolean destroyed;
    private FrameLayout container;

    public WXSDKInstance(Context context) {
        this.context = context;
        synchronized (WXSDKInstance.class) {
            instanceId = String.valueOf(nextId++);
        }
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        this.renderListener = listener;
    }

    public Context getContext() {
        return context;
    }

    public View getContainerView() {
        return container;
    }

    public int getInstanceViewPortWidth() {
        return 750;
    }

    public void setTrackComponent(boolean track) {
    }

    /**
     * The template, options, init data and strategy are ignored in this stub; Weex runs the
     * template in its JS runtime to build the page.
     */
    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        if (destroyed) return;
        WXSDKManager.getInstance().postOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                if (container == null) {
                    container = new FrameLayout(context);
                    container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                if (renderListener != null) {
                    renderListener.onViewCreated(WXSDKInstance.this, container);
                    renderListener.onRenderSuccess(WXSDKInstance.this, container.getWidth(), container.getHeight());
                }
            }
        }, 0);
    }

    /** Fetches the bundle, then renders it. */
    public void renderByUrl(final String pageName, final String url, final Map<String, Object> options, final String jsonInitData, final WXRenderStrategy flag) {
        if (destroyed) return;
        InitConfig config = WXSDKManager.getInstance().getInitConfig();
        IWXHttpAdapter http = config == null ? null : config.getHttpAdapter();
        if (http == null) {
            reportException("-1", "no http adapter");
            return;
        }
        WXRequest request = new WXRequest();
        request.url = url;
        request.method = "GET";
        http.sendRequest(request, new IWXHttpAdapter.OnHttpListener() {
            @Override
            public void onHttpStart() {
            }

            @Override
            public void onHttpUploadProgress(int uploadProgress) {
            }

            @Override
            public void onHttpResponseProgress(int loadedLength) {
            }

            @Override
            public void onHttpFinish(WXResponse response) {
                if (response != null && response.originalData != null && "200".equals(response.statusCode)) {
                    render(pageName, new String(response.originalData), options, jsonInitData, flag);
                } else {
                    reportException(response == null ? "-1" : response.statusCode, response == null ? "" : response.errorMsg);
                }
            }
        });
    }

    private void reportException(final String code, final String msg) {
        WXSDKManager.getInstance().postOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && renderListener != null) {
                    renderListener.onException(WXSDKInstance.this, code, msg);
                }
            }
        }, 0);
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
    }

    public void destroy() {
        destroyed = true;
        renderListener = null;
        container = null;
    }

    public boolean isDestroy() {
        return destroyed;
    }

    /**
     * These lifecycle calls do nothing in this stub, while Weex passes them on to the page's
     * modules and components.
     */
    public void onActivityCreate() {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
