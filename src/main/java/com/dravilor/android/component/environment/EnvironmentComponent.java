/*
 * Serves the environment component's actions by name, answering each through CC.sendCCResult and
 * returning false because the result is already sent. init picks the debug flag, environment and
 * version name once, then refreshServerConfigs resets serverApi, asks for a device id and starts
 * both config requests. Getter actions read the fields those steps fill. The two config getters
 * start a fetch when nothing is held and otherwise fall back to the JSON last stored in
 * LocalDataStore. setCurrentEnvironment works only when debug is true and raises a generation
 * counter, so responses to requests begun before the switch are dropped.
 */
package com.dravilor.android.component.environment;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.basic.global.LocalDataStore;
import com.dravilor.android.component.environment.device.DeviceInfoReporter;
import com.dravilor.android.component.environment.network.EnvApiRequests;
import com.dravilor.android.component.network.core.DataOrResultResponse;
import com.dravilor.android.component.network.core.ResponseListener;
import com.dravilor.common.base.Logger;

import org.json.JSONObject;

public class EnvironmentComponent implements IComponent {
    /**
     * LocalDataStore file holding the last config JSON strings, stored under the two keys below
     * and read back by resolveConfig when no fresh copy is held.
     */
    private static final String KEY_CONFIGS_PREFS = "ksb_configs";
    private static final String KEY_COMMON_CONFIG = "commonconfig";
    private static final String KEY_H5_URL_CONFIG = "h5UrlConfig";
    /**
     * Key of the environment index chosen through setCurrentEnvironment; it is stored without a
     * file name and read by applyBuildType on a debug start.
     */
    private static final String KEY_ENV_TYPE = "currentEnvType";

    /**
     * Null until the first applyBuildType call sets it; setCurrentEnvironment unboxes it, so init
     * must run before that action.
     */
    private volatile Boolean debug;
    private volatile String deviceId;
    /**
     * Volatile because the response callbacks write these while action handlers read them; null
     * means not fetched yet, an empty result, or cleared by resetCaches.
     */
    private volatile JSONObject commonConfig;
    private volatile JSONObject h5UrlConfig;
    private Integer appType;
    private String appVersionName;
    /**
     * These flags keep at most one request per config in flight. They are cleared in onFinish
     * of the current generation, or when the caches are reset.
     */
    private volatile boolean requestingCommonConfig, requestingH5Config;
    /**
     * Raised by each resetCaches call; every request keeps the value it began with, and its
     * callbacks act only while that value still matches. Example: a request starts at 0, the
     * environment is switched so the value becomes 1, and that request's late onSuccess is
     * ignored.
     */
    private volatile int configGeneration;

    /**
     * Null when the build type given to init is neither release nor debug.
     */
    private Config.ENVIRONMENT environment;

    @Override
    public String getName() {
        return "environment";
    }

    @Override
    public boolean onCall(CC callContext) {
        String methodName = callContext.getActionName();
        switch (methodName) {
            case "init":
                return init(callContext);
            case "isDebug":
                return isDebug(callContext);
            case "getCurrentEnvironment":
                return getCurrentEnvironment(callContext);
            case "setCurrentEnvironment":
                return setCurrentEnvironment(callContext);
            case "getH5UrlConfig":
                return getH5UrlConfig(callContext);
            case "getCommonConfig":
                return getCommonConfig(callContext);
            case "getAppVersionName":
                return getAppVersionName(callContext);
            case "getAppType":
                return getAppType(callContext);
            case "getDeviceId":
                return getDeviceId(callContext);
            case "getUrlByKey":
                return getUrlByKey(callContext);
            default:
                // Unknown action names are answered with an error.
                CC.sendCCResult(callContext.getCallId(),CCResult.error("action not supported"));
                break;
        }
        return false;
    }

    /**
     * Only the in-memory H5 config is used here, with no fallback to the stored copy. Until the
     * first request has finished, the caller gets an error while this call starts that request.
     * optString yields an empty string for a missing key, which is still sent as success.
     */
    private boolean getUrlByKey(CC callContext) {
        String pageKey = (String) callContext.getParamItem("pageKey");
        if (!TextUtils.isEmpty(pageKey)) {
            JSONObject urlJsonObject = fetchH5UrlConfig();
            if (urlJsonObject != null) {
                String url = urlJsonObject.optString(pageKey);
                CC.sendCCResult(callContext.getCallId(), CCResult.success("url", url));
            } else {
                CC.sendCCResult(callContext.getCallId(), CCResult.error("urlJsonObject为空"));
            }
        } else {
            CC.sendCCResult(callContext.getCallId(), CCResult.error("pageKey为空"));
        }
        return false;
    }

    private boolean getAppType(CC callContext) {
        CC.sendCCResult(callContext.getCallId(), CCResult.success("value", appType));
        return false;
    }

    /**
     * Replies with the fresh H5 config or, failing that, the stored one through resolveConfig.
     */
    private boolean getH5UrlConfig(CC callContext) {
        JSONObject fetchH5Url = fetchH5UrlConfig();
        CCResult resultValue = resolveConfig(fetchH5Url,KEY_H5_URL_CONFIG);
        CC.sendCCResult(callContext.getCallId(), resultValue);
        return false;
    }

    /**
     * 配置公共方法
     * @param originUrlConfig  服务器返回的原始数据
     * @param key 本地缓存key
     * @return  值，封装成CCResult对象
     */
    private CCResult resolveConfig(JSONObject originUrlConfig, String key) {
        JSONObject jsonObject = null;
        CCResult resultValue = null;
        // A fresh server object wins and is marked isCache false; otherwise the stored string is
        // parsed and marked isCache true.
        if (originUrlConfig != null){//服务器返回的数据
            return CCResult.success("value", originUrlConfig)
                    .addData("isCache", false);
        } else {//读取缓存
            String h5UrlString = LocalDataStore.getString(key, null, KEY_CONFIGS_PREFS);
            if (!TextUtils.isEmpty(h5UrlString)) {
                try {
                    jsonObject = new JSONObject(h5UrlString);
                    resultValue = CCResult.success("value", jsonObject)
                            .addData("isCache", true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // jsonObject is still null both when nothing is stored and when parsing threw, so either
        // way the reply is an error with an empty message.
        if (jsonObject == null)//本地也没有缓存
        {
            resultValue = CCResult.error("");
        }
        return resultValue;
    }

    private boolean getDeviceId(CC callContext) {
        CC.sendCCResult(callContext.getCallId(), CCResult.success("value", deviceId));
        return false;
    }

    /**
     * Same path as getH5UrlConfig, applied to the common config and its own storage key.
     */
    private boolean getCommonConfig(CC callContext) {
        JSONObject fetchCommonConfig = fetchCommonConfig();
        CCResult resultValue = resolveConfig(fetchCommonConfig, KEY_COMMON_CONFIG);
        CC.sendCCResult(callContext.getCallId(), resultValue);
        return false;

    }

    private boolean getAppVersionName(CC callContext) {
        CC.sendCCResult(callContext.getCallId(), CCResult.success("value", appVersionName));
        return false;
    }

    private boolean setCurrentEnvironment(CC callContext) {
        boolean success = false;
        if (debug) {
            // The do-while(false) lets each check break to the single error reply below. Example:
            // with three environments, value 3 fails the bound check, while 1 selects the second
            // constant.
            do {
                Integer envIndex = (Integer) callContext.getParamItem("value", null);
                if (envIndex == null) {
                    break;
                }
                if (envIndex < 0) {
                    break;
                }
                if (envIndex >= Config.ENVIRONMENT.values().length) {

                    break;
                }
                environment = Config.ENVIRONMENT.values()[envIndex];
                // Persisted so the next debug start restores it; applyBuildType ignores a stored 0
                // and keeps TESTING.
                LocalDataStore.put(KEY_ENV_TYPE, envIndex);
                // Caches are cleared before refreshing, so both fetches see null configs and
                // cleared flags and issue new requests.
                resetCaches();
                refreshServerConfigs();
                success = true;
            } while (false);
        }
        CCResult resultValue = success ? CCResult.success() : CCResult.error("");
        CC.sendCCResult(callContext.getCallId(), resultValue);
        return false;
    }

    private void resetCaches() {
        // Raising the generation detaches every request still in flight; clearing the flags lets
        // new requests start while those old ones run on.
        configGeneration++;
        requestingCommonConfig = false;
        requestingH5Config = false;
        commonConfig = null;
        h5UrlConfig = null;
        Config.clearCache();
    }

    private boolean isDebug(CC callContext) {
        CC.sendCCResult(callContext.getCallId(), CCResult.success("value", debug));
        return false;
    }

    private boolean init(CC callContext) {
        // appType defaults to 0 and is handed to EnvApiRequests before refreshServerConfigs issues
        // any request.
        String buildType = callContext.getParamItem("buildType", null);
        appType = callContext.getParamItem("appType", 0);
        EnvApiRequests.appType = appType;
        applyBuildType(buildType);
        refreshServerConfigs();
        CC.sendCCResult(callContext.getCallId(), CCResult.success());
        return false;
    }

    private void refreshServerConfigs() {
        CC.obtainBuilder("serverApi")
                .setActionName("reset")
                .build()
                .call();
        // deviceId is filled later by this callback; getDeviceId replies with null until then.
        DeviceInfoReporter.report(new DeviceInfoReporter.IdCallback() {
            @Override
            public void onIdReceived(String id) {
                deviceId = id;
            }
        });
        // Both fetches are started for their side effect; the values they return are not needed
        // here.
        fetchCommonConfig();
        fetchH5UrlConfig();
    }

    private JSONObject fetchH5UrlConfig() {
        // Starts a request only when nothing is held and none is in flight, and returns what is
        // held now. The first call therefore returns null, and later calls return the result once
        // onSuccess has stored it.
        if (h5UrlConfig == null && !requestingH5Config) {
            requestingH5Config = true;
            final int generation = configGeneration;
            EnvApiRequests.fetchH5Url(new ResponseListener<DataOrResultResponse<JSONObject>>() {
                @Override
                public void onSuccess(DataOrResultResponse<JSONObject> response) {
                    if (generation != configGeneration) {
                        return;
                    }
                    // A null result leaves the field null, so the next call requests again, and
                    // nothing is written to the store.
                    h5UrlConfig = response.getResult();
                    if (h5UrlConfig != null) {
                        LocalDataStore.put(KEY_H5_URL_CONFIG, h5UrlConfig.toString(), KEY_CONFIGS_PREFS);
                    }
                }

                @Override
                public void onFinish() {
                    // Only the current generation may clear the flag; an older request finishing
                    // after a reset must not release the flag of the newer one.
                    if (generation == configGeneration) {
                        requestingH5Config = false;
                    }
                }

                @Override
                public void onError(String code, String msg) {
                }
            });
        }
        return h5UrlConfig;
    }

    private JSONObject fetchCommonConfig() {
        // Same single-request pattern as fetchH5UrlConfig, sharing configGeneration with it.
        if (commonConfig == null && !requestingCommonConfig) {
            requestingCommonConfig = true;
            final int generation = configGeneration;
            EnvApiRequests.fetchCommonConfig(new ResponseListener<DataOrResultResponse<JSONObject>>() {
                @Override
                public void onSuccess(DataOrResultResponse<JSONObject> response) {
                    if (generation != configGeneration) {
                        return;
                    }
                    commonConfig = response.getResult();
                    if (commonConfig != null) {
                        LocalDataStore.put(KEY_COMMON_CONFIG, commonConfig.toString(), KEY_CONFIGS_PREFS);
                    }
                    // serverApi is reset a second time once a current-generation common config
                    // response arrives, even when its result is null.
                    CC.obtainBuilder("serverApi")
                            .setActionName("reset")
                            .build()
                            .call();

                }

                @Override
                public void onFinish() {
                    if (generation == configGeneration) {
                        requestingCommonConfig = false;
                    }
                }

                @Override
                public void onError(String code, String msg) {
                }
            });
        }
        return commonConfig;
    }

    private boolean getCurrentEnvironment(CC callContext) {
        CC.sendCCResult(callContext.getCallId(), CCResult.success("environment", environment));
        return false;
    }

    private void applyBuildType(String buildType) {
        Application application = CC.getApplication();
        try {
            // versionName keeps only the part before the first hyphen, so 2.3.1-beta becomes
            // 2.3.1; if the lookup throws, appVersionName stays as it was.
            appVersionName = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
            if (!TextUtils.isEmpty(appVersionName) && appVersionName.contains("-")) {
                appVersionName = appVersionName.split("-")[0];//如果包含-号specialVersion需要截取
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the first call decides debug and environment; later init calls refresh only the
        // version name and appType.
        if (debug == null) {
            Config.ENVIRONMENT specifiedEnv = null;
            if ("release".equals(buildType)) {
                debug = false;
                specifiedEnv = Config.ENVIRONMENT.PRODUCTION;
            } else if ("debug".equals(buildType)) {
                debug = true;
                specifiedEnv = Config.ENVIRONMENT.TESTING;
                // A stored index replaces TESTING only when it lies between 1 and the last
                // constant; 0, the default, keeps TESTING.
                int envType = LocalDataStore.getInt(KEY_ENV_TYPE, 0);
                if (envType > 0 && envType < Config.ENVIRONMENT.values().length) {
                    specifiedEnv = Config.ENVIRONMENT.values()[envType];
                }
                Logger.level = Log.DEBUG;
            } else {
                debug = false;
            }
            environment = specifiedEnv;
        }
    }
}
