// Stand-in for the Weex SDK: the adapters the app hands to the engine (builder setters under the
// SDK's shipped short names).
package com.taobao.weex;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.adapter.IWXJSExceptionAdapter;

public class InitConfig {
    private IWXImgLoaderAdapter imgAdapter;
    private IWXHttpAdapter httpAdapter;
    private com.taobao.weex.appfram.websocket.b_2 webSocketAdapterFactory;
    private IWXJSExceptionAdapter jsExceptionAdapter;

    public IWXImgLoaderAdapter getImgAdapter() {
        return imgAdapter;
    }

    public IWXHttpAdapter getHttpAdapter() {
        return httpAdapter;
    }

    public com.taobao.weex.appfram.websocket.b_2 getWebSocketAdapterFactory() {
        return webSocketAdapterFactory;
    }

    public IWXJSExceptionAdapter getJSExceptionAdapter() {
        return jsExceptionAdapter;
    }

    public static class Builder {
        private final InitConfig config = new InitConfig();

        public Builder a(IWXImgLoaderAdapter adapter) {
            config.imgAdapter = adapter;
            return this;
        }

        public Builder a(IWXHttpAdapter adapter) {
            config.httpAdapter = adapter;
            return this;
        }

        public Builder a(com.taobao.weex.appfram.websocket.b_2 factory) {
            config.webSocketAdapterFactory = factory;
            return this;
        }

        public Builder a(IWXJSExceptionAdapter adapter) {
            config.jsExceptionAdapter = adapter;
            return this;
        }

        /** build */
        public InitConfig a() {
            return config;
        }
    }
}
