// Stand-in for the Weex SDK: WebSocket adapter; the stand-in engine opens no sockets.
package com.taobao.weex.appfram.websocket;

public interface IWebSocketAdapter {
}
