/*
 * Application class that wires up process start. onCreate enables the log buffer, initialises the
 * CC component bus and registers components, sets the LocalDataStore file, and runs the superclass
 * start-up. It then initialises udesk and NIM, followed by work done only in the main process:
 * neteaseim init, Weex registration, video analytics hooks, location updates and swipe-back. The
 * login and logout callbacks pass the user to session storage, push, IM and udesk, and broadcast a
 * FlagHolder.Flag on EventBus. getAppComponent lazily builds the root Dagger component that the
 * base activity and fragment build on.
 */
package com.dravilor.android.base;

import android.app.Activity;
import android.content.Context;

import com.billy.cc.core.component.CC;
import com.dravilor.JZVideoPlayerStandardFresco;
import com.dravilor.android.AppComponents;
import com.dravilor.android.LogoutHelper;
import com.dravilor.android.MainActivity;
import com.dravilor.android.R;
import com.dravilor.android.analytics.AnalyticsHelper;
import com.dravilor.android.basic.global.LocalDataStore;
import com.dravilor.android.component.weex.WeexEngineInit;
import com.dravilor.android.di.component.AppComponent;
import com.dravilor.android.di.component.DaggerAppComponent;
import com.dravilor.android.di.provider.ApplicationModule;
import com.dravilor.android.helper.LocationService;
import com.dravilor.android.home.PayFailtureDialogActivity;
import com.dravilor.android.mine.order.shoppingOrderPay.ShopPayResultActivity;
import com.dravilor.android.neteaseim.NimManager;
import com.dravilor.android.router.base.BApplication;
import com.dravilor.android.router.common.holder.FlagHolder;
import com.dravilor.android.splash.SplashActivity;
import com.dravilor.android.tools.AppUpdateManager;
import com.dravilor.android.weex.component.WeexLoadingDialog;
import com.dravilor.android.weex.component.WeexTextarea;
import com.dravilor.android.weex.module.CommonModule;
import com.dravilor.android.weex.module.PhoneInfoModule;
import com.dravilor.android.weex.module.StatisticsModule;
import com.dravilor.android.weex.module.UMModule;
import com.dravilor.common.util.LogBuffer;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.json.GsonHelper;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.android.push.PushHelper;
import com.taobao.weex.WXSDKEngine;

import org.greenrobot.eventbus.EventBus;

/**
 * Application entry point. It holds app-wide location fields, the state of a pending WeChat payment
 * and the root AppComponent that activity and fragment components are built from.
 */
public class KaiApplication extends BApplication {
    /**
     * Stays null until getAppComponent first runs.
     */
    public AppComponent mAppComponent;
    public String mPayFromResultPage;

    public String mDistrict;
    public String mPayTradeNo;
    public String mPayParentId;
    public boolean mPayIsPartner;
    public String mLocationCity;

    public double mLongitude = -1;
    public PayFailtureDialogActivity mPayFailureActivity;
    public ShopPayResultActivity mPayResultActivity;
    // Pending WeChat payment (all mPay* fields), read back by wxapi.WXPayEntryActivity.
    public String mPayFlow;
    public String mPayProjectId;
    public double mPayAmount;

    /**
     * The BApplication hooks initCore, initMainProcess and initLater are overridden as empty; all
     * start-up here happens directly in onCreate.
     */
    @Override
    protected void initCore() {

    }

    @Override
    protected void initMainProcess() {

    }

    @Override
    protected void initLater() {

    }

    @Override
    protected void attachBaseContext(Context base) {
        LogBuffer.logWithFlag("App attachBaseContext", true);
        super.attachBaseContext(base);
        LogBuffer.logMessage("App attachBaseContext end", false);
    }

    @Override
    public void onCreate() {
        // Enabled first so that every later start-up step can write to the buffer.
        LogBuffer.enabled = true;
        LogBuffer.logWithFlags("App onCreate start", false, true);
        // CC is initialised and its components are registered before any CC call below, including
        // the calls that reach udesk, neteaseim and weex by name.
        CC.init(this);
        CC.enableDebug(false);
        CC.enableVerboseLog(false);
        AppComponents.registerAll();
        // Set before super.onCreate, so the default file is already in place while the superclass
        // start-up runs.
        LocalDataStore.setDefaultFile("SessionData");
        super.onCreate();
        // udesk and NIM init run on every start. Everything inside the following CC.isMainProcess() check runs
        // only when it returns true.
        CC.obtainBuilder("udesk").setActionName("init").build().call();
        // Gives NIM MainActivity, the launcher icon and the common_c1 colour.
        NimManager.init(this, MainActivity.class, R.drawable.ic_launcher, getResources().getColor(R.color.common_c1));
        if (CC.isMainProcess()) {
            CC.obtainBuilder("neteaseim").setActionName("init").build().call();
            registerWeexModules();
            JZVideoPlayerStandardFresco.setGlobalBtnClickListener(new JZVideoPlayerStandardFresco.GlobalBtnClickListener() {
                @Override
                public void onTinyBackClicked(JZVideoPlayerStandardFresco jzVideoPlayerStandard) {
                    AnalyticsHelper.onEvent(getContext(), "video_close_tiny");
                }

                @Override
                public void onMuteClicked(JZVideoPlayerStandardFresco jzVideoPlayerStandard) {
                    AnalyticsHelper.onEvent(getContext(), "video_mute_switch");
                }
            });
            // Starts location updates with this application as the context.
            new LocationService(this).start();
            // swipe-back for every activity except the splash and main screens
            com.billy.android.swipe.SmartSwipeBack.activityBack(this, new com.billy.android.swipe.SmartSwipeBack.ActivitySwipeBackFilter() {
                @Override
                public boolean onFilter(Activity activity) {
                    return !(activity instanceof SplashActivity) && !(activity instanceof MainActivity);
                }
            });
        }
        LogBuffer.log("App onCreate end");
    }

    /**
     * The listener is installed before the asynchronous Weex init starts, so it is already in
     * place however quickly init finishes. Modules and components are registered only once
     * onInitDone fires.
     */
    private void registerWeexModules() {
        WeexEngineInit.setInitListener(new WeexEngineInit.InitListener() {
            @Override
            public void onInitDone() {
                try {
                    // These strings are the names Weex pages use to look up modules and
                    // components, so renaming one breaks any page that uses the old name.
                    WXSDKEngine.registerModule("PoneInfoModule", PhoneInfoModule.class);
                    WXSDKEngine.registerModule("CommonModule", CommonModule.class);
                    WXSDKEngine.registerModule("UMModule", UMModule.class);
                    WXSDKEngine.registerModule("StatisticsModule", StatisticsModule.class);
                    WXSDKEngine.registerComponent("weex-loading", WeexLoadingDialog.class);
                    WXSDKEngine.registerComponent("textarea", WeexTextarea.class, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        CC.obtainBuilder("weex").setActionName("init").build().callAsync();
    }

    /**
     * 保存登录账号信息
     */
    @Override
    public void onLoginSuccess(Activity activity, Object obj) {
        // Null and non-UserBean objects are ignored, so nothing is saved or posted for them.
        if (obj == null) return;
        if (obj instanceof UserBean) {
            UserBean userBean = (UserBean) obj;
            // Saves the user fields together with the bean's JSON form produced by GsonHelper.
            UserSession.saveUserFields(userBean, GsonHelper.getInstance().toJsonAs(userBean, UserBean.class));
            String id = userBean.getId();
            // The user id serves as the push alias and also as the IM account, with the bean's
            // yxToken.
            PushHelper.bindAlias(this, id);
            LogoutHelper.loginIm(id, userBean.getYxToken());
            CC.obtainBuilder("udesk").setActionName("setUser").addParam("userBean", userBean).build().call();
            // Flag(true) is posted last, after session, push, IM and udesk have been updated.
            EventBus.getDefault().post(new FlagHolder.Flag(true));
        }
    }

    @Override
    public void onLogout(Activity activity) {
        // Flag(false) is broadcast before LogoutHelper.logout runs.
        EventBus.getDefault().post(new FlagHolder.Flag(false));
        LogoutHelper.logout(activity);
    }

    /**
     * 判断版本是否更新
     */
    @Override
    public void checkUpdate(Context context, boolean isForce) {
        AppUpdateManager.getInstance().checkUpdate(context, isForce);
    }


    public AppComponent getAppComponent() {
        // Built on the first call with an ApplicationModule wrapping this application; later calls
        // return the same instance.
        if (mAppComponent == null) {
            mAppComponent = DaggerAppComponent.builder().applicationModule(
                    new ApplicationModule(this)).build();
        }
        return mAppComponent;
    }

}
