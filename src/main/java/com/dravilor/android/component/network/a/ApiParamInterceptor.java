package com.dravilor.android.component.network.a;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dravilor.android.basic.global.Config;
import com.dravilor.android.basic.global.LocalDataStore;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the business parameters every request carries, as headers: the logged-in user's token and
 * uid (from the session store, when there is one), the device id, app version, app type and os.
 */
public class ApiParamInterceptor implements Interceptor {

    private ApiParamInterceptor() {
    }

    public static ApiParamInterceptor getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        header(builder, Config.TOKEN_KEY, LocalDataStore.getString(Config.TOKEN_KEY, null));
        header(builder, Config.UID_KEY, LocalDataStore.getString(Config.UID_KEY, null));
        header(builder, "deviceId", Config.getDeviceId());
        header(builder, "appVersion", Config.getAppVersionName());
        Integer appType = Config.getAppType();
        header(builder, "appType", appType == null ? null : String.valueOf(appType));
        header(builder, "os", "android");
        return chain.proceed(builder.build());
    }

    private static void header(Request.Builder builder, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            builder.header(name, value);
        }
    }

    private static class Holder {
        private static final ApiParamInterceptor INSTANCE = new ApiParamInterceptor();
    }
}
