/*
 * Appends parameters to URLs whose host exactly matches an entry in the semicolon-separated
 * whitelist read from the config key domainWhiteListForAddParam. Both append methods return the
 * URL unchanged in several cases: when it is empty, when isStaticPage reports it static, when the
 * whitelist is empty, when it has no parsed host, or when no entry matches. hasQueryParams chooses
 * the style: "&name=value" when the URL already has query parameters, otherwise "/name/value" path
 * segments.
 */
package com.dravilor.android.router.common.media;

import android.net.Uri;
import android.text.TextUtils;

import com.dravilor.android.basic.global.Config;
import com.dravilor.android.router.base.BFragmentActivity;
import com.dravilor.mobile.callback.UserSession;

import java.util.Set;

/**
 * Url 加参数处理
 */
public class UrlParamHelper {

    //url待加参数，参数名称paramName, 参数值paramValue
    public static String appendParam(String url, String paramName, String paramValue) {
        // An empty url, a static page or an empty parameter name returns the input unchanged.
        if (TextUtils.isEmpty(url) || isStaticPage(url) || TextUtils.isEmpty(paramName)) {
            return url;
        }
        // An empty value also leaves the url unchanged, so no "name=" with nothing after it is
        // ever appended.
        if (TextUtils.isEmpty(paramValue)) {
            return url;
        }
        if (url.startsWith("www")) {
            url = "" + url;
        }
        //检查域名是否符合规则
        String domains = Config.getStringConfig("domainWhiteListForAddParam");
        if (TextUtils.isEmpty(domains)) {
            return url;
        }
        String[] domainList = domains.split(";");
        Uri uri = Uri.parse(url);
        // Uri.parse gives no host for a URL without a scheme, so such a URL is returned unchanged.
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return url;
        }
        // 每个匹配的域名都会追加一次参数
        for (String domain : domainList) {
            // Matching is an exact string comparison, so a whitelist entry a.com does not match
            // the host m.a.com.
            if (domain.equals(host)) {
                boolean hasQueryParams = hasQueryParams(url);
                if (hasQueryParams) {
                    url = url + "&" + paramName + "=" + paramValue;
                } else {
                    url = url + "/" + paramName + "/" + paramValue;
                }
            }
        }
        return url;
    }

    public static boolean isStaticPage(String url) {
        if (!TextUtils.isEmpty(url)) {
            // The ".html" suffix is compared after lowercasing, so ".HTML" also counts.
            if (url.toLowerCase().endsWith(".html") || url.toLowerCase().endsWith
                    ("") || url.toLowerCase().endsWith("")) {
                return true;
            } else if (url.toLowerCase().endsWith("")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when the parsed URI yields at least one query parameter name. An empty or
     * null url returns false.
     */
    public static boolean hasQueryParams(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            Set<String> set = uri.getQueryParameterNames();
            if (set != null && set.size() > 0) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    // 加上 app=android & 
    // version=vername & deviceid=xx
    public static String appendAppParams(String url, BFragmentActivity context) {
        if (TextUtils.isEmpty(url) || isStaticPage(url)) {
            return url;
        }
        if (url.startsWith("www")) {
            url = "" + url;
        }
        //检查域名是否符合规则
        String domains = Config.getStringConfig("domainWhiteListForAddParam");
        if (TextUtils.isEmpty(domains)) {
            return url;
        }
        String[] domainList = domains.split(";");
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return url;
        }
        // These values are read before the whitelist check, even when the host turns out not to
        // match.
        String deviceId = Config.getDeviceId();
        String uid = UserSession.getUid();
        String versionName = Config.getAppVersionName();
        boolean matched = false;
        for (String domain : domainList) {
            // The break means the app parameters are appended at most once, even if the whitelist
            // lists the host more than once.
            if (domain.equals(host)) {
                matched = true;
                break;
            }
        }
        if (!matched) {
            return url;
        }

        boolean hasQueryParams = hasQueryParams(url);
        if (hasQueryParams) {
            url = url + "&app=android";
            if (!TextUtils.isEmpty(uid)) {
                url = url + "" + uid;
            }
            if (!TextUtils.isEmpty(versionName)) {
                url = url + "&version=" + versionName;
            }
            // A missing device id returns early, but keeps the app and version parts that were
            // already appended.
            if (TextUtils.isEmpty(deviceId)) {
                return url;
            }
            url = url + "&deviceid=" + deviceId;
        } else {
            url = url + "/app/android";
            if (!TextUtils.isEmpty(uid)) {
                url = url + "" + uid;
            }
            if (!TextUtils.isEmpty(versionName)) {
                url = url + "/version/" + versionName;
            }
            // As in the query branch, an empty device id ends here with only the deviceid segment
            // left out.
            if (TextUtils.isEmpty(deviceId)) {
                return url;
            }
            url = url + "/deviceid/" + deviceId;
        }

        return url;
    }
}
