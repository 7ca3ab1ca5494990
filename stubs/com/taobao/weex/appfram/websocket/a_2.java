// Stand-in for the Weex SDK: WebSocket adapter (shipped short name); the stand-in engine opens no sockets.
package com.taobao.weex.appfram.websocket;

public interface a_2 {
}
