/*
 * Loads a remote catch.json page config and answers which page bean a page type should open,
 * following redirect rules keyed on app version and device id. fetchConfig and loadSync build an
 * uncached request to the weex base URL, and a successful body goes to parseConfig, which fills
 * the redirects map by source page and the pages map by page key. getPageBean reads both maps
 * under the same instance lock that parseConfig holds, so a lookup made while a network callback
 * is parsing never sees a half-filled redirect table.
 */
package com.dravilor.android.component.weex;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.component.network.core.HttpClientFactory;
import com.dravilor.android.component.weex.bean.CatchJsonBean;
import com.dravilor.android.component.weex.bean.PageBean;
import com.dravilor.android.component.weex.bean.RedirectBean;
import com.dravilor.android.component.weex.bean.RedirectItemBean;
import com.dravilor.common.base.Logger;
import com.dravilor.common.util.ValidationUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PageConfigManager {

    private static PageConfigManager instance;

    private final HashMap<String, RedirectBean> redirects = new HashMap<>();
    private final HashMap<String, PageBean> pages = new HashMap<>();
    /**
     * Null until a parse has produced a config; getPageBean returns null for every type while it
     * is.
     */
    private CatchJsonBean config;

    private PageConfigManager() {
    }

    public static synchronized PageConfigManager getInstance() {
        if (instance == null) {
            synchronized (PageConfigManager.class) {
                if (instance == null) {
                    instance = new PageConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only the first matching rule is applied, and its target is looked up in pages directly, so a
     * target that has redirects of its own is not followed any further.
     */
    public synchronized PageBean getPageBean(String type) {
        if (ValidationUtil.isBlank(type)) {
            return null;
        }
        if (config == null) {
            return null;
        }
        RedirectBean bean = redirects.get(type);
        int appVersion = Config.getAppVersionCode();
        String deviceIdStr = Config.getDeviceId();
        // An empty device id leaves 0, which turns off the device id range test below, so only the
        // version range decides.
        int deviceId = 0;
        if (!TextUtils.isEmpty(deviceIdStr)) {
            deviceId = Integer.valueOf(deviceIdStr);
        }
        if (bean != null) {
            List<RedirectItemBean> list = bean.getList();
            if (list != null && !list.isEmpty()) {
                // The first rule matching the app version (and the device id range, when both are set) redirects the page
                for (RedirectItemBean item : list) {
                    if (item != null) {
                        if (appVersion >= item.getBegin() && appVersion <= item.getEnd()) {
                            // Example: app version 120 and a rule with begin 100 and end 150. With
                            // device id 5000 and a rule device range of 1000 to 9999 the rule
                            // matches; with device id 12000 it is skipped and the next rule is
                            // tried; with deviceIdEnd 0 the device id is ignored and the rule
                            // matches.
                            if (deviceId > 0 && item.getDeviceIdEnd() > 0) {
                                if (deviceId >= item.getDeviceIdBegin() && deviceId <= item.getDeviceIdEnd()) {
                                    type = item.getTo();
                                    break;
                                }
                            } else {
                                type = item.getTo();
                                break;
                            }
                        }
                    }
                }
            }
        }
        return pages.get(type);
    }

    /**
     * Decodes the body with the platform default charset; a Gson parse exception propagates to the
     * caller, which reports it as a failure.
     */
    private synchronized void parseConfig(byte[] bytes) {
        redirects.clear();
        String text = new String(bytes);
        config = new Gson().fromJson(text, CatchJsonBean.class);
        if (config != null) {
            List<RedirectBean> redirectList = config.getRedirects();
            if (redirectList != null) {
                for (RedirectBean bean : redirectList) {
                    if (bean != null && bean.getPage() != null) {
                        redirects.put(bean.getPage(), bean);
                    }
                }
            }

            List<PageBean> pageList = config.getPages();
            if (pageList != null) {
                for (PageBean bean : pageList) {
                    if (bean != null && bean.getPage() != null) {
                        pages.put(bean.getPage(), bean);
                    }
                }
            }
        }
    }

    /**
     * The callback runs on an OkHttp worker thread for network results, but synchronously on the
     * calling thread when the request can't be built; a null callback is allowed.
     */
    public void fetchConfig(final ConfigCallback callback) {
        final Call call;
        try {
            call = buildRequest();
        } catch (IllegalArgumentException e) {
            // No usable weex host is set.
            notifyFailure(callback);
            return;
        }

        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                notifyFailure(callback);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        byte[] bytes = response.body().bytes();
                        parseConfig(bytes);
                        notifySuccess(callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                        notifyFailure(callback);
                    }
                } else {
                    response.close();
                    notifyFailure(callback);
                }
            }
        });
    }

    /**
     * Blocking variant of fetchConfig, so on Android it has to run off the main thread; it returns
     * true only after a successful parse, and any exception gives false.
     */
    boolean loadSync() {
        try {
            Call call = buildRequest();
            Response response = call.execute();
            if (response != null && response.isSuccessful() && response.body() != null) {
                byte[] bytes = response.body().bytes();
                parseConfig(bytes);
                return true;
            }
            if (response != null) {
                response.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * If the base URL was never set, the string begins with null, which OkHttp rejects with
     * IllegalArgumentException when the request is built.
     */
    private Call buildRequest() {
        OkHttpClient client = HttpClientFactory.buildDefaultClient();
        String jsonUrl = WeexEngineInit.getBaseUrl() + "catch.json";
        Logger.error("version " + jsonUrl);
        Request request = new Request.Builder()
                .url(jsonUrl)
                .cacheControl(new CacheControl.Builder().noCache().noStore().build())
                .build();
        return client.newCall(request);
    }

    private void notifySuccess(ConfigCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private void notifyFailure(ConfigCallback callback) {
        if (callback != null) {
            callback.onFailure();
        }
    }

    public void refresh() {
        fetchConfig(null);
    }

    public interface ConfigCallback {
        void onSuccess();

        void onFailure();
    }
}
