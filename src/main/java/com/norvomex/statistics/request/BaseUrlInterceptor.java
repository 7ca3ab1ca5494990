/*
 * OkHttp interceptor that redirects requests from the default gateway API path to the report URL
 * held by the statistics config.
 */
package com.norvomex.statistics.request;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.norvomex.statistics.StatisticsManager;
import com.dravilor.android.component.network.NetworkConfig;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class BaseUrlInterceptor implements Interceptor {
    private BaseUrlInterceptor() {
    }

    /**
     * The JVM initializes the holder class on first access, so one instance is created lazily.
     */
    static BaseUrlInterceptor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl oldUrl = request.url();
        String reportUrl = StatisticsManager.getInstance().getConfigManager().getReportUrl();
        String defaultUrl = NetworkConfig.gatewayUrl + "api";
        // Rewrites only when a report URL is set and differs from the gateway default: defaultUrl
        // followed by "?apiName=x" becomes reportUrl followed by "?apiName=x". newBuilder returns
        // null for an invalid result, and the original request is then sent unchanged.
        if (!TextUtils.isEmpty(reportUrl) && !reportUrl.equals(defaultUrl)) {
            HttpUrl.Builder builder = oldUrl.newBuilder(oldUrl.toString().replace(defaultUrl, reportUrl));
            if (builder != null) {
                HttpUrl newUrl = builder.build();
                request = request.newBuilder().url(newUrl).build();
            }
        }
        return chain.proceed(request);
    }

    private static class InstanceHolder {
        private static final BaseUrlInterceptor INSTANCE = new BaseUrlInterceptor();
    }
}
