// Stand-in for the Weex SDK: the adapters the app hands to the engine; the HTTP adapter fetches page
// bundles, the others have no renderer to serve.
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

        public Builder setImgAdapter(IWXImgLoaderAdapter adapter) {
            return this;
        }

        public Builder setHttpAdapter(IWXHttpAdapter adapter) {
            config.httpAdapter = adapter;
            return this;
        }

        public Builder setWebSocketAdapterFactory(com.taobao.weex.appfram.websocket.IWebSocketAdapterFactory factory) {
            return this;
        }

        public Builder setJSExceptionAdapter(IWXJSExceptionAdapter adapter) {
            return this;
        }

        public InitConfig build() {
            return config;
        }
    }
}
