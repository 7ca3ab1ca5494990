/*
 * Returns true only when the URL's host exactly and case-sensitively equals an entry of the
 * comma-separated "h5WithNoTitle" config. Entries are not trimmed. An empty list or a URL without
 * a host gives false.
 */
package com.dravilor.android.components.jsbridge;

import android.net.Uri;
import android.text.TextUtils;

import com.dravilor.android.basic.global.Config;

public class NoTitleUrlChecker {
    //不需要加titleBar的h5地址，如果这里都不符合，可以在h5地址中加入hasHeader参数（1有标题，0没有标题）
    public static boolean isNoTitleUrl(String url) {
        String noTitleH5Urls = (String) Config.getRawConfig("h5WithNoTitle");
        if (!TextUtils.isEmpty(noTitleH5Urls)) {
            String[] hosts = noTitleH5Urls.split(",");
            String host = Uri.parse(url).getHost();
            if (!TextUtils.isEmpty(host)) {
                for (String s : hosts) {
                    if (s.equals(host)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
