// Replacement for the Netroid HTTP library: opens requests with HttpURLConnection.
package com.duowan.mobile.netroid.toolbox;

import com.duowan.mobile.netroid.Network;
import com.duowan.mobile.netroid.Request;
import com.duowan.mobile.netroid.cache.DiskCache;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class BasicNetwork implements Network {
    private final DiskCache cache;
    private final String charset;

    public BasicNetwork(DiskCache cache, String charset) {
        this.cache = cache;
        this.charset = charset;
    }

    @Override
    public HttpURLConnection open(Request<?> request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        return connection;
    }
}
