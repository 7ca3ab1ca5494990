package com.dravilor.android.component.weex;

import android.os.Bundle;
import android.text.TextUtils;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.CCUtil;
import com.billy.cc.core.component.IComponent;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.basic.global.LocalDataStore;

import java.util.Map;

/**
 * Weex integration component
 */
public class WeexComponent implements IComponent {

    private static final String HOST_URL_KEY = "weex_host_url";

    @Override
    public String getName() {
        return "weex";
    }

    @Override
    public boolean onCall(CC cc) {
        switch (cc.c()) {
            case "init":
                return init(cc);
            case "gotoWeexPage":
                return gotoWeexPage(cc);
            case "setHost":
                return setHost(cc);
            case "getHost":
                return getHost(cc);
            case "preLoad":
                return preLoad(cc);
            case "createNewWeexFragment":
                return createFragment(cc);
            case "fireWeexEvent":
                return fireEvent(cc);
            default:
                break;
        }
        CC.a(cc.i(),
                CCResult.a("action not supported!"));
        return false;
    }

    private boolean fireEvent(CC cc) {
        try {
            WeexFragment fragment = (WeexFragment) cc.a("fragment", null);
            String eventName = (String) cc.a("eventName", null);
            if (fragment != null && !TextUtils.isEmpty(eventName)) {
                Map<String, Object> params = (Map<String, Object>) cc.a("params", null);
                fragment.fireEvent(eventName, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        CC.a(cc.i(), CCResult.b());
        return false;
    }

    private boolean createFragment(CC cc) {
        String alias = cc.a("alias", null);
        String url = cc.a("url", null);
        String initData = cc.a("initData", null);
        WeexFragment fragment = new WeexFragment();

        Bundle bundle = new Bundle();
        bundle.putString(WeexFragment.ALIAS_KEY, alias);
        bundle.putString(WeexFragment.INIT_DATA_KEY, initData);
        bundle.putString(WeexFragment.URL_KEY, url);
        fragment.setArguments(bundle);

        if (!TextUtils.isEmpty(alias)) {
            WeexEngineInit.getCacheId(alias);
        }
        CC.a(cc.i(), CCResult.b("fragment", fragment));
        return false;
    }

    private boolean preLoad(CC cc) {
        String alias = cc.c("alias");
        if (!TextUtils.isEmpty(alias) && WeexEngineInit.getCacheId(alias) > 0) {
            CC.a(cc.i(), CCResult.b());
        } else {
            CC.a(cc.i(), CCResult.a("no alias"));
        }
        return false;
    }

    private boolean getHost(CC cc) {
        CC.a(cc.i(),
                CCResult.b("hostUrl", WeexEngineInit.getBaseUrl()));
        return false;
    }

    private boolean setHost(CC cc) {
        final String hostUrl = cc.c("hostUrl");
        WeexEngineInit.setBaseUrl(hostUrl);
        Boolean refresh = cc.a("dynamicSet", Boolean.valueOf(false));
        if (refresh) {
            PageConfigManager.getInstance().fetchConfig(new PageConfigManager.ConfigCallback() {
                @Override
                public void onSuccess() {
                    LocalDataStore.put(HOST_URL_KEY, hostUrl);
                    CC.a(cc.i(), CCResult.b());
                }

                @Override
                public void onFailure() {
                    CC.a(cc.i(), CCResult.a(""));
                }
            });
            return true;
        } else {
            CC.a(cc.i(), CCResult.b());
            return false;
        }
    }

    private boolean init(CC cc) {
        resolveHostUrl();
        WeexEngineInit.initEngine(CC.a());
        CC.a(cc.i(),
                CCResult.b());
        return false;
    }

    private boolean gotoWeexPage(CC cc) {
        String weexPageName = cc.c("alias");
        WeexEngineInit.getCacheId(weexPageName);
        CCUtil.a(cc, WeexActivity.class);
        CC.a(cc.i(), CCResult.b()
        );
        return false;
    }

    private void resolveHostUrl() {
        String hostUrl;
        Config.ENVIRONMENT env = Config.getEnvironment();
        Integer appType = Config.getAppType();
        if (env == Config.ENVIRONMENT.PRODUCTION) {
            String h5Url = Config.getH5UrlValue("dweex");
            if (TextUtils.isEmpty(h5Url)) {
                hostUrl = "http://203.0.113.10:10005/";
            } else {
                hostUrl = h5Url + "/";
            }

        } else if (env == Config.ENVIRONMENT.TESTING || env == Config.ENVIRONMENT.DEV) {
            String h5Url = Config.getH5UrlValue("dweex");
            if (TextUtils.isEmpty(h5Url)) {
                hostUrl = "http://203.0.113.10:20005/";
            } else {
                hostUrl = h5Url + "/";
            }

        } else {
            String h5Url = Config.getH5UrlValue("dweex");
            if (TextUtils.isEmpty(h5Url)) {
                hostUrl = "http://203.0.113.10:10005/";
            } else {
                hostUrl = h5Url + "/";
            }

        }
        String localHostUrl = LocalDataStore.getString(HOST_URL_KEY, "");
        if (Config.isDebug() && !TextUtils.isEmpty(localHostUrl)) {
            hostUrl = localHostUrl;
        } else {
            hostUrl = hostUrl + "app" + appType + "/";
        }
        WeexEngineInit.setBaseUrl(hostUrl);
    }
}
