// Stand-in for the Weex SDK: WebSocket adapter factory (shipped short name; a() creates an adapter).
package com.taobao.weex.appfram.websocket;

public interface b_2 {
    a_2 a();
}
