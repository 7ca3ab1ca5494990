package com.dravilor.android.component.weex.adapter;

/**
 * Gives Weex a new WebSocketClient on every createWebSocketAdapter call.
 */
public class WebSocketFactory implements com.taobao.weex.appfram.websocket.IWebSocketAdapterFactory {
    @Override
    public com.taobao.weex.appfram.websocket.IWebSocketAdapter createWebSocketAdapter() {
        return new WebSocketClient();
    }
}
