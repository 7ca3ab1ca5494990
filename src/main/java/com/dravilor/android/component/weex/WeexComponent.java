/*
 * The "weex" component dispatches CC actions that set up the Weex engine, manage its base URL and
 * preload page scripts. Other actions open WeexActivity, build WeexFragment instances and forward
 * events into a fragment. init derives the base URL from the build environment and app type before
 * starting the engine. Most actions answer synchronously and return false. setHost with dynamicSet
 * returns true and answers later from a page-config callback; a host it saves there is reused by
 * init only in debug builds.
 */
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

    /**
     * Key under which setHost stores a host after a successful config refresh; resolveHostUrl
     * reads it back.
     */
    private static final String HOST_URL_KEY = "weex_host_url";

    @Override
    public String getName() {
        return "weex";
    }

    @Override
    public boolean onCall(CC cc) {
        switch (cc.getActionName()) {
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
        CC.sendCCResult(cc.getCallId(),
                CCResult.error("action not supported!"));
        return false;
    }

    private boolean fireEvent(CC cc) {
        try {
            // Bad parameter types throw inside the try and are only printed, and success is sent
            // whether or not the event reached the fragment.
            WeexFragment fragment = (WeexFragment) cc.getParamItem("fragment", null);
            String eventName = (String) cc.getParamItem("eventName", null);
            if (fragment != null && !TextUtils.isEmpty(eventName)) {
                Map<String, Object> params = (Map<String, Object>) cc.getParamItem("params", null);
                fragment.fireEvent(eventName, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    private boolean createFragment(CC cc) {
        String alias = cc.getParamItem("alias", null);
        String url = cc.getParamItem("url", null);
        String initData = cc.getParamItem("initData", null);
        WeexFragment fragment = new WeexFragment();

        Bundle bundle = new Bundle();
        bundle.putString(WeexFragment.ALIAS_KEY, alias);
        bundle.putString(WeexFragment.INIT_DATA_KEY, initData);
        bundle.putString(WeexFragment.URL_KEY, url);
        fragment.setArguments(bundle);

        // The cache id returned for the alias is not used here.
        if (!TextUtils.isEmpty(alias)) {
            WeexEngineInit.getCacheId(alias);
        }
        CC.sendCCResult(cc.getCallId(), CCResult.success("fragment", fragment));
        return false;
    }

    private boolean preLoad(CC cc) {
        String alias = cc.getParamItem("alias");
        // A positive cache id counts as a started preload; an empty alias or a non-positive id is
        // reported as "no alias".
        if (!TextUtils.isEmpty(alias) && WeexEngineInit.getCacheId(alias) > 0) {
            CC.sendCCResult(cc.getCallId(), CCResult.success());
        } else {
            CC.sendCCResult(cc.getCallId(), CCResult.error("no alias"));
        }
        return false;
    }

    private boolean getHost(CC cc) {
        CC.sendCCResult(cc.getCallId(),
                CCResult.success("hostUrl", WeexEngineInit.getBaseUrl()));
        return false;
    }

    private boolean setHost(CC cc) {
        final String hostUrl = cc.getParamItem("hostUrl");
        // The base URL changes at once, before the config refresh and regardless of its outcome.
        WeexEngineInit.setBaseUrl(hostUrl);
        Boolean refresh = cc.getParamItem("dynamicSet", Boolean.valueOf(false));
        if (refresh) {
            PageConfigManager.getInstance().fetchConfig(new PageConfigManager.ConfigCallback() {
                @Override
                public void onSuccess() {
                    LocalDataStore.put(HOST_URL_KEY, hostUrl);
                    CC.sendCCResult(cc.getCallId(), CCResult.success());
                }

                @Override
                public void onFailure() {
                    CC.sendCCResult(cc.getCallId(), CCResult.error(""));
                }
            });
            // Keeps the call open so the callback can send the result later.
            return true;
        } else {
            CC.sendCCResult(cc.getCallId(), CCResult.success());
            return false;
        }
    }

    private boolean init(CC cc) {
        resolveHostUrl();
        WeexEngineInit.initEngine(CC.getApplication());
        CC.sendCCResult(cc.getCallId(),
                CCResult.success());
        return false;
    }

    private boolean gotoWeexPage(CC cc) {
        String weexPageName = cc.getParamItem("alias");
        WeexEngineInit.getCacheId(weexPageName);
        // CCUtil carries this call's parameters to the activity, where WeexActivity reads header,
        // title, alias, url and initData.
        CCUtil.navigateTo(cc, WeexActivity.class);
        CC.sendCCResult(cc.getCallId(), CCResult.success()
        );
        return false;
    }

    /**
     * Picks a host per environment: the configured "dweex" H5 URL plus a slash, or a fixed
     * fallback whose port depends on the environment. Unknown environments use the same fallback
     * as production.
     */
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
        // In debug builds a stored host replaces the derived one verbatim. Otherwise the app type
        // is appended, so a configured URL H with app type 3 becomes H/app3/.
        if (Config.isDebug() && !TextUtils.isEmpty(localHostUrl)) {
            hostUrl = localHostUrl;
        } else {
            hostUrl = hostUrl + "app" + appType + "/";
        }
        WeexEngineInit.setBaseUrl(hostUrl);
    }
}
