package com.dravilor.android.component.weex.adapter;

/**
 * WebSocket adapter handed to Weex by WebSocketFactory.
 */
public class WebSocketClient implements com.taobao.weex.appfram.websocket.IWebSocketAdapter {
}
