/*
 * Carries messages between page JavaScript and native code. Native calls go through callHandler
 * into queueMessage. Until the first onPageFinished, which injects the page script, queueMessage
 * holds them in startupMessages; that call flushes them, and later calls send each message
 * straight to the page through evaluateJs. The page signals its calls with a scheme URL;
 * shouldOverrideUrlLoading catches it and asks the page to hand its queue to BridgeInterface,
 * which posts it to the main thread for handleMessageFromJs. Callback ids pair each request with
 * its response through responseCallbacks.
 */
package com.dravilor.android.router.common.jsbridge;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dravilor.android.basic.global.Config;
import com.dravilor.android.component.network.NetworkConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WebViewClient carrying the page's JavaScript bridge (WebViewJavascriptBridge protocol).
 * Pages call native handlers with WebViewJavascriptBridge.callHandler(name, data, callback); the
 * message arrives in {@link #handleMessageFromJs} as {"handlerName","data","callbackId"} and the
 * handler's answer goes back as {"responseId","responseData"}. Native calls JS handlers through
 * {@link #callHandler}; their answers come back the same way.
 */
public class BaseWebViewClient extends WebViewClient {
    /**
     * Page navigations to this scheme are signals, not page loads; shouldOverrideUrlLoading
     * consumes them.
     */
    public static final String SCHEME = "wvjbscheme";
    public static final String QUEUE_HAS_MESSAGE = "__WVJB_QUEUE_MESSAGE__";
    public static final String INTERFACE_NAME = "_WebViewJavascriptBridge";

    /** Page side of the bridge, injected when a page has loaded. */
    private static final String BRIDGE_JS = "javascript:(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var queue=[],handlers={},callbacks={},uid=1;"
            + "function send(m){queue.push(m);window.location='" + SCHEME + "://" + QUEUE_HAS_MESSAGE + "';}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(n,h){handlers[n]=h;},"
            + "callHandler:function(n,d,cb){var m={handlerName:n,data:d};if(cb){var id='js_'+(uid++);callbacks[id]=cb;m.callbackId=id;}send(m);},"
            + "_fetchQueue:function(){var s=JSON.stringify(queue);queue=[];return s;},"
            + "_handleMessageFromNative:function(s){var m=JSON.parse(s);"
            + "if(m.responseId){var cb=callbacks[m.responseId];if(cb){cb(m.responseData);delete callbacks[m.responseId];}return;}"
            + "var h=handlers[m.handlerName];var r=m.callbackId?function(d){send({responseId:m.callbackId,responseData:d});}:function(){};"
            + "if(h){h(m.data,r);}}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    public WebView webView;
    private final Map<String, JsHandler> handlers = new HashMap<>();
    private final Map<String, JsCallback> responseCallbacks = new HashMap<>();
    /**
     * Non-null until the first page finishes; it is then set to null, so queueMessage switches
     * from buffering to sending directly.
     */
    private List<JSONObject> startupMessages = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Incremented before use, so callback ids run java_cb_1, java_cb_2 and so on.
     */
    private long uniqueId = 0;
    private String handledPendingUrl;

    public BaseWebViewClient(WebView webView) {
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        // addJavascriptInterface takes effect from the next page load, so it is done here in the
        // constructor.
        webView.addJavascriptInterface(new BridgeInterface(), INTERFACE_NAME);
    }

    public void registerHandler(String handlerName, JsHandler handler) {
        // Null names or handlers are ignored; registering a name again replaces the earlier
        // handler.
        if (handlerName != null && handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void callJs(String handlerName) {
        callHandler(handlerName, null, null);
    }

    public void callJs(String handlerName, String data) {
        callHandler(handlerName, data, null);
    }

    /** Fires a page event: calls the page's handler of that name. */
    public void dispatchEvent(String eventName, String data) {
        callHandler(eventName, data, null);
    }

    /**
     * Example: callHandler("share", "x", cb), as the first call with a callback, queues
     * {"handlerName":"share","data":"x","callbackId":"java_cb_1"} and keeps cb under java_cb_1
     * until the page answers. Null data leaves the data key out.
     */
    public void callHandler(String handlerName, String data, JsCallback callback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            if (data != null) {
                message.put("data", data);
            }
            if (callback != null) {
                String callbackId = "java_cb_" + (++uniqueId);
                responseCallbacks.put(callbackId, callback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        queueMessage(message);
    }

    private void queueMessage(JSONObject message) {
        if (startupMessages != null) {
            startupMessages.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(JSONObject message) {
        // The JSON sits inside a single-quoted JavaScript string, so backslashes are doubled first
        // and quotes escaped after; the other order would double the backslash added before each
        // quote. For example, it's becomes it\'s.
        String json = message.toString().replace("\\", "\\\\").replace("'", "\\'");
        evaluateJs("javascript:WebViewJavascriptBridge._handleMessageFromNative('" + json + "');");
    }

    /** Runs a script in the page on the main thread. */
    public void evaluateJs(final String script) {
        // WebView calls must run on the main thread, so calls from other threads are posted there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.loadUrl(script);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(script);
                }
            });
        }
    }

    /**
     * Handles one message (or a JSON array of messages) sent by the page: answers to native calls
     * go to their callback, calls go to the registered handler with a callback that answers the
     * page. Runs on the main thread. Only the app's own pages are answered: the page's host must be
     * the web page host or one of domainWhiteListForAddParam.
     */
    public void handleMessageFromJs(String messageJson) {
        if (TextUtils.isEmpty(messageJson) || !isAppPage(webView.getUrl())) {
            return;
        }
        try {
            String text = messageJson.trim();
            // The page's _fetchQueue sends a JSON array, even for one message; a single object is
            // also accepted.
            if (text.startsWith("[")) {
                org.json.JSONArray array = new org.json.JSONArray(text);
                for (int i = 0; i < array.length(); i++) {
                    handleMessage(array.getJSONObject(i));
                }
            } else {
                handleMessage(new JSONObject(text));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleMessage(JSONObject message) {
        String responseId = message.optString("responseId", null);
        if (!TextUtils.isEmpty(responseId)) {
            // remove makes each native callback fire at most once; an unknown or repeated response
            // id is ignored.
            JsCallback callback = responseCallbacks.remove(responseId);
            if (callback != null) {
                Object data = message.opt("responseData");
                // A missing responseData reaches the callback as null; any other value arrives as
                // its string form, so a JSON object arrives as its JSON text.
                callback.onResult(data == null ? null : data.toString());
            }
            return;
        }
        final String callbackId = message.optString("callbackId", null);
        // If the page sent no callbackId, answering does nothing, so a handler may call the
        // responder either way.
        JsCallback responder = new JsCallback() {
            @Override
            public void onResult(String data) {
                if (TextUtils.isEmpty(callbackId)) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Answers go through queueMessage like native calls, so an answer given before the
                // first page finishes waits in the startup buffer.
                queueMessage(response);
            }
        };
        JsHandler handler = handlers.get(message.optString("handlerName"));
        if (handler != null) {
            Object data = message.opt("data");
            // JSON null arrives as Java null; an unregistered handler name drops the call, and the
            // page's callback never fires.
            handler.handle(data == JSONObject.NULL ? null : data, responder);
        }
    }

    private static boolean isAppPage(String url) {
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        // Example: with domainWhiteListForAddParam set to "a.example;b.example", a page on
        // b.example passes, while sub.b.example does not, because hosts must match exactly.
        return !TextUtils.isEmpty(host) && (host.equals(Uri.parse(NetworkConfig.webBaseUrl).getHost())
                || Arrays.asList(Config.getStringConfig("domainWhiteListForAddParam").split(";")).contains(host));
    }

    /** Loads the url the page asked to go on to, once. */
    public void handlePendingUrl(String url) {
        // Only the last url is remembered: the calls A, A, B, A load A, B and A again, skipping
        // just the second A.
        if (!TextUtils.isEmpty(url) && !url.equals(handledPendingUrl)) {
            handledPendingUrl = url;
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Any url starting with the scheme returns true, so the WebView never navigates to it;
        // only the queue signal triggers a fetch.
        if (url != null && url.startsWith(SCHEME)) {
            if (url.contains(QUEUE_HAS_MESSAGE)) {
                view.loadUrl("javascript:window." + INTERFACE_NAME + ".handleMessage(WebViewJavascriptBridge._fetchQueue());");
            }
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The bridge script is injected after every finished page, because a new page starts
        // without it.
        view.loadUrl(BRIDGE_JS);
        if (startupMessages != null) {
            // The buffer is detached before dispatching, so later messages go straight to the
            // page; this flush happens only once, on the first finished page.
            List<JSONObject> messages = startupMessages;
            startupMessages = null;
            for (JSONObject message : messages) {
                dispatchMessage(message);
            }
        }
    }

    private class BridgeInterface {
        @JavascriptInterface
        public void handleMessage(final String messageJson) {
            // JavascriptInterface methods run on a WebView background thread, so the message is
            // moved to the main thread, where the handler maps and the WebView are used.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleMessageFromJs(messageJson);
                }
            });
        }
    }

    /**
     * Receives the page's data (a JSON value or null) and a callback whose result goes back to the
     * page.
     */
    public interface JsHandler {
        void handle(Object data, JsCallback callback);
    }

    public interface JsCallback {
        void onResult(String data);
    }
}
