/*
 * WebViewClient that offers BaseWebViewClient's JavaScript bridge through this component's own
 * JsHandler and JsCallback interfaces. registerHandler wraps an app handler so that answering
 * through onCallBack reaches the base callback. callHandler wraps an app callback so the base's
 * results arrive through onCallBack.
 */
package com.dravilor.android.components.jsbridge;

import android.webkit.WebView;

import com.dravilor.android.router.common.jsbridge.BaseWebViewClient;

/**
 * WebViewClient with the page's JavaScript bridge for the "web" component's pages; the bridge
 * protocol is BaseWebViewClient's, with this component's handler and callback types.
 */
public class JsBridge extends BaseWebViewClient {

    public JsBridge(WebView webView) {
        super(webView);
    }

    public void registerHandler(String handlerName, final JsHandler handler) {
        // Each call from the page gets a fresh adapter around that call's base callback, so the
        // handler answers that one call.
        registerHandler(handlerName, new BaseWebViewClient.JsHandler() {
            @Override
            public void handle(Object data, final BaseWebViewClient.JsCallback callback) {
                handler.handle(data, new JsCallback() {
                    @Override
                    public void onCallBack(String data) {
                        callback.onResult(data);
                    }
                });
            }
        });
    }

    public void callHandler(String handlerName) {
        // The cast is needed because a bare null would match both the base overload and this
        // class's JsCallback overload.
        callHandler(handlerName, null, (BaseWebViewClient.JsCallback) null);
    }

    public void callHandler(String handlerName, String data, final JsCallback callback) {
        // A null callback stays null instead of being wrapped in an adapter with nothing to call.
        callHandler(handlerName, data, callback == null ? null : new BaseWebViewClient.JsCallback() {
            @Override
            public void onResult(String data) {
                callback.onCallBack(data);
            }
        });
    }

    public interface JsHandler {
        void handle(Object data, JsCallback callback);
    }

    public interface JsCallback {
        void onCallBack(String data);
    }
}
