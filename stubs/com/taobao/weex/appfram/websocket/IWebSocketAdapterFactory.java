// Stand-in for the Weex SDK: WebSocket adapter factory (createWebSocketAdapter() creates an adapter).
package com.taobao.weex.appfram.websocket;

public interface IWebSocketAdapterFactory {
    IWebSocketAdapter createWebSocketAdapter();
}
