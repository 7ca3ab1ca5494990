package com.dravilor.android.component.network;

import android.text.TextUtils;

import com.dravilor.android.basic.global.Config;
import com.dravilor.android.basic.global.LocalDataStore;

/**
 * Where the app's requests go. The hosts come from the app's settings, never from the code:
 * <ol>
 * <li>the system property {@value #PROP_API_HOST} (a test or the run command sets it, e.g.
 * "http://127.0.0.1:8765/"), else</li>
 * <li>for the CUSTOM environment (the debug switch of API host): the ip and port saved by
 * {@link Config#saveCustomerApiHost}, else</li>
 * <li>the app setting (localData default SharedPreferences) "api_host_" + the environment the
 * environment component chose by build type, in lower case (api_host_production,
 * api_host_testing, api_host_dev), else the setting {@value #KEY_API_HOST}.</li>
 * </ol>
 * A value with "://" is a full base URL; a bare host gets its scheme from
 * {@link Config#isHttpRequestPrefix()} and {@link #envVersion} as its port. The gateway host
 * ({@value #PROP_GATEWAY_HOST} / "gateway_host") and the web page host ({@value #PROP_WEB_HOST} /
 * "web_host") default to the API host.
 */
public class NetworkConfig {

    public static final String PROP_API_HOST = "dravilor.api.host";
    public static final String PROP_GATEWAY_HOST = "dravilor.gateway.host";
    public static final String PROP_WEB_HOST = "dravilor.web.host";
    public static final String KEY_API_HOST = "api_host";
    public static final String KEY_GATEWAY_HOST = "gateway_host";
    public static final String KEY_WEB_HOST = "web_host";

    /** Used when the settings name no host: a reserved name that never resolves. */
    public static final String UNSET_HOST = "http://api-host-not-set.invalid/";

    /** API host or base URL; null until {@link #initIfNeeded()} */
    public static String apiBaseUrl;
    /** port for a bare API host; 0 keeps the scheme's default port */
    public static int envVersion;
    /** gateway base URL, ending with "/" */
    public static String gatewayUrl = "";
    /** base URL of the web pages, ending with "/" */
    public static String webBaseUrl = "";
    /** apps of another app type go through the gateway and get url-decoded answers */
    public static boolean isNonDefaultAppType;

    public static synchronized void initIfNeeded() {
        if (apiBaseUrl != null) {
            return;
        }
        Config.ENVIRONMENT environment = Config.getEnvironment();
        String host = System.getProperty(PROP_API_HOST);
        int port = 0;
        if (TextUtils.isEmpty(host) && environment == Config.ENVIRONMENT.CUSTOM) {
            host = Config.getCustomerApiHostIp();
            Integer customPort = Config.getCustomerApiHostPort();
            port = customPort != null ? customPort : 0;
        }
        if (TextUtils.isEmpty(host)) {
            host = setting(null, environment == null ? KEY_API_HOST : KEY_API_HOST + "_" + environment.name().toLowerCase(), "");
        }
        if (TextUtils.isEmpty(host)) {
            host = setting(null, KEY_API_HOST, "");
        }
        if (TextUtils.isEmpty(host)) {
            // No host in the settings: requests fail as network errors instead of crashing.
            host = UNSET_HOST;
        }
        apiBaseUrl = host;
        envVersion = port;
        String base = fullUrl(host, port);
        gatewayUrl = withSlash(setting(PROP_GATEWAY_HOST, KEY_GATEWAY_HOST, base));
        webBaseUrl = withSlash(setting(PROP_WEB_HOST, KEY_WEB_HOST, base));
        Integer appType = Config.getAppType();
        isNonDefaultAppType = appType != null && appType != 0;
    }

    /** Forgets the hosts, so the next request reads the settings again. */
    public static synchronized void reset() {
        apiBaseUrl = null;
    }

    private static String setting(String property, String key, String def) {
        String value = property == null ? null : System.getProperty(property);
        if (TextUtils.isEmpty(value)) {
            try {
                value = LocalDataStore.getString(key, null);
            } catch (RuntimeException e) {
                value = null;
            }
        }
        return TextUtils.isEmpty(value) ? def : value;
    }

    private static String fullUrl(String host, int port) {
        if (TextUtils.isEmpty(host) || host.contains("://")) {
            return host == null ? "" : host;
        }
        return (Config.isHttpRequestPrefix() ? "https://" : "http://") + host + (port > 0 ? ":" + port : "");
    }

    private static String withSlash(String url) {
        return TextUtils.isEmpty(url) || url.endsWith("/") ? url : url + "/";
    }
}
