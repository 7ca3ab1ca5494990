// Stand-in for the Weex SDK: the adapters the app hands to the engine (builder setters under the
// SDK's shipped short names); the HTTP adapter fetches page bundles, the others have no renderer
// to serve.
package com.taobao.weex;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.adapter.IWXJSExceptionAdapter;

public class InitConfig {
    private IWXHttpAdapter httpAdapter;

    public IWXHttpAdapter getHttpAdapter() {
        return httpAdapter;
    }

    public static class Builder {
        private final InitConfig config = new InitConfig();

        public Builder a(IWXImgLoaderAdapter adapter) {
            return this;
        }

        public Builder a(IWXHttpAdapter adapter) {
            config.httpAdapter = adapter;
            return this;
        }

        public Builder a(com.taobao.weex.appfram.websocket.b_2 factory) {
            return this;
        }

        public Builder a(IWXJSExceptionAdapter adapter) {
            return this;
        }

        /** build */
        public InitConfig a() {
            return config;
        }
    }
}
