/*
 * Sets up the services the app needs. In every process, onCreate initialises the environment, the
 * URLs, the API callback and the settings; the push, image, routing, network and deep-link stacks
 * start only in the main process. Connectivity broadcasts update networkObservable, and screens
 * join it through addObserver and leave through removeObserver. Push callbacks from
 * CallbackContext all end in showMessage, which turns a JSON payload into a PushBean and hands it
 * to PushRouter. The static login checks open the login screen for a result when no user is logged
 * in.
 */
package com.dravilor.android.router.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.billy.cc.core.component.CC;
import com.dravilor.android.basic.BaseApplication;
import com.dravilor.android.helper.NetworkUtils;
import com.dravilor.android.push.PushHelper;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.router.goods.PushRouter;
import com.dravilor.android.router.linkedme.DeepLinksHelper;
import com.dravilor.common.base.AppConstants;
import com.dravilor.common.base.GlobalHolder;
import com.dravilor.common.base.Logger;
import com.dravilor.common.callback.CallbackContext;
import com.dravilor.common.listener.ObservableBoolean;
import com.dravilor.common.listener.ObservableFlag;
import com.dravilor.common.media.DownloadManager2;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.common.media.NetroidManager;
import com.dravilor.common.util.NotificationUtil;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.core.ApiClient;
import com.dravilor.mobile.model.bean.PushBean;
import com.lzy.imagepicker.ImagePicker;

import java.util.Observer;

public abstract class BApplication extends BaseApplication implements CallbackContext {

    /**
     * Holds the current connected state; only NetworkStatusReceiver writes it, and its observers
     * are dropped on TRIM_MEMORY_COMPLETE.
     */
    protected final ObservableBoolean networkObservable = new ObservableBoolean();
    public ObservableFlag appObservable = new ObservableFlag();
    /**
     * Created in initNetwork, so it stays null outside the main process.
     */
    public DownloadManager2 requestQueue;

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Set in attachBaseContext, which runs before onCreate, so the recorded duration covers attach
     * through main-process setup; attach at 1000 ms and the record call at 1850 ms logs 850.
     */
    private long startTime = 0;
    @Override
    protected void attachBaseContext(Context base) {
        startTime = System.currentTimeMillis();
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This call and the umeng one use call(), so each finishes before the next step;
        // statistics and neteaselive use callAsync and may still be running after onCreate
        // returns.
        CC.obtainBuilder("environment").setActionName("init").addParam("buildType", "release").addParam("appType", getAppType()).build().call();
        AppConstants.initUrls();

        ApiClient.getInstance().setCallback(this);

        GlobalHolder.getInstance().setSettings(this);

        // Other processes of the app stop here, with only the environment, URLs, API callback and
        // settings set up.
        if (NotificationUtil.isMainProcess(this)) {
            initHooks();

            CC.obtainBuilder("statistics").setActionName("init").build().callAsync();

            PushHelper.registerPushService(this);

            ImageLoader2.initFresco(this);

            registerConnectivityReceiver();

            Navigator.initRouter(false, this);
            CC.obtainBuilder("umeng").setActionName("dravilor_init").build().call();

            initNetwork();
            DeepLinksHelper.initialize(this);

            ImagePicker imagePicker = ImagePicker.getInstance();
            imagePicker.setImageLoader(new com.lzy.imagepicker.loader.GlideImageLoader());

            Navigator.recordTechnology(10001, 20, "duration", System.currentTimeMillis() - startTime);
            CC.obtainBuilder("neteaselive").setActionName("action_start_init").build().callAsync();
        }
    }

    // 注册网络状态变化监听
    private void registerConnectivityReceiver() {
        final IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

        registerReceiver(new NetworkStatusReceiver(), filter);
    }

    private class NetworkStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The value follows NetworkUtils.isConnected on each connectivity broadcast.
            if (!NetworkUtils.isConnected(context)) {
                networkObservable.setValue(false);
            } else {
                networkObservable.setValue(true);
            }
        }
    }

    private void initNetwork() {
        NetroidManager.init(null);

        // Built on NetroidManager's request queue, so NetroidManager.init has to run first.
        NetroidManager.setFileDownloader(new com.duowan.mobile.netroid.toolbox.FileDownloader(NetroidManager.getRequestQueue(), 1) {
            @Override
            public com.duowan.mobile.netroid.request.FileDownloadRequest buildRequest(String url, String fileName) {
                // 请求不压缩的响应内容
                return new com.duowan.mobile.netroid.request.FileDownloadRequest(url, fileName) {
                    @Override
                    public void prepare() {
                        addHeader("Accept-Encoding", "identity");
                        super.prepare();
                    }
                };
            }
        });

        requestQueue = new DownloadManager2(this);
    }

    /**
     * Blank input is dropped. A payload such as {"id":"7","type":"a","info":{}} becomes a PushBean
     * with id "7", type "a", from 1 and that info object. Invalid JSON or any routing failure is
     * only logged, and nothing is routed.
     */
    @Override
    public void showMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        try {
            JSONObject contentJson = JSONObject.parseObject(message);
            PushBean bean = new PushBean();
            bean.setId(contentJson.getString("id"));
            bean.setType(contentJson.getString("type"));
            bean.setFrom(1);
            bean.setInfo(contentJson.getJSONObject("info"));
            new PushRouter(this).route(bean);
        } catch (Exception ex) {
            Logger.error(ex.getMessage());
        }
    }

    /**
     * handlePushMessage, handlePush, handlePushJson and setPushJson all land in showMessage, so
     * one parsing path serves every push entry point.
     */
    @Override
    public void handlePushMessage(String payload) {
        showMessage(payload);
    }

    @Override
    public void handlePush(String json) {
        showMessage(json);
    }

    @Override
    public void handlePushJson(String json) {
        showMessage(json);
    }

    /** The app is already running, so the push opens its page right away. */
    @Override
    public void setPushJson(String json) {
        handlePushJson(json);
    }

    /**
     * Delegates to onLogout.
     */
    @Override
    public void attachActivity(Activity activity) {
        onLogout(activity);
    }

    /**
     * Delegates to onLoginSuccess with the same data.
     */
    @Override
    public void attachActivityData(Activity activity, Object data) {
        onLoginSuccess(activity, data);
    }

    /**
     * Delegates to checkUpdate.
     */
    @Override
    public void setEnabledWithContext(Context ctx, boolean enabled) {
        checkUpdate(ctx, enabled);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        requestQueue.release();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Every observer on both observables is dropped here; BFragment and BFragmentActivity add
        // theirs again in onResume. Image caches are cleared only in the main process, where they
        // were set up.
        if (level == TRIM_MEMORY_COMPLETE) {
            networkObservable.deleteObservers();
            appObservable.deleteObservers();
            if (NotificationUtil.isMainProcess(this)) {
                ImageLoader2.clearMemoryCache();
                ImagePicker.getInstance().clear();
            }
        }
    }

    /**
     * Touches only networkObservable; appObservable is reached through its public field.
     */
    public void addObserver(Observer observable) {
        networkObservable.addObserver(observable);
    }

    public void removeObserver(Observer observable) {
        networkObservable.deleteObserver(observable);
    }

    /**
     * Returns true when logged in; otherwise opens login for a result with requestCode and returns
     * false, so the caller continues in onActivityResult.
     */
    public static boolean checkLogin(int requestCode, Activity context) {
        boolean isLoggedIn = UserSession.isLoggedIn();

        if (!isLoggedIn) {
            Navigator.loginForResult(context, requestCode);
            return false;
        }

        return true;
    }

    /**
     * Same as checkLogin, but passes loginSource on to the login screen.
     */
    public static boolean checkLoginForResult(int requestCode, Activity context, int loginSource) {
        boolean isLoggedIn = UserSession.isLoggedIn();

        if (!isLoggedIn) {
            Navigator.loginForResultWithType(context, requestCode, loginSource);
            return false;
        }

        return true;
    }

    private void initHooks() {
    }

    /**
     * Empty here; subclasses may override it.
     */
    public void onAppReady() {
    }
}
