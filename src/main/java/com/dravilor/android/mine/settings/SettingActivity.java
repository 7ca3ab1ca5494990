/*
 * Settings screen that wires rows to actions: opening the profile and account safety pages,
 * toggling video autoplay and message do-not-disturb, clearing caches, checking for updates and
 * logging out. initData and initListeners use the view fields that initViews assigns. Cache
 * clearing and logout both go through one storage-permission request keyed by an action number.
 * Cache clearing then runs on an IO thread, and its result is posted back to the main thread. On
 * each resume, if logged in, the user details are reloaded, and the account icons are shown or
 * hidden from the returned nickname fields.
 */
package com.dravilor.android.mine.settings;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.billy.android.swipe.consumer.SpaceConsumer;
import com.dravilor.android.R;
import com.dravilor.android.LogoutHelper;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.neteaseim.settings.ImAccountStore;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.android.widget.FullScreenDialog;
import com.dravilor.android.widget.SingleButtonDialog;
import com.dravilor.android.widget.TwoButtonDialog;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.CacheCleaner;
import com.dravilor.common.util.ToastUtil;
import com.dravilor.mobile.callback.UnauthorizedListener;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.core.ApiClient;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.UserBean;
import com.dravilor.mobile.model.response.ResultResponse;
import com.dravilor.mobile.widget.SwitchView;
import com.netease.nimlib.sdk.NIMClient;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.Observable;

import java.util.concurrent.Callable;

public class SettingActivity extends BaseFragmentActivity implements View.OnClickListener{

    private ImageView backIcon;
    private TextView titleText;
    private RelativeLayout profileLayout;
    private RelativeLayout accountSafetyLayout;
    private RelativeLayout wifiPlayVideoLayout;
    private SwitchView wifiPlayVideoSwitch;
    private RelativeLayout messageDisturbLayout;
    private SwitchView messageDisturbSwitch;
    private RelativeLayout clearCacheLayout;
    private RelativeLayout checkUpdateLayout;
    private TextView logoutText;
    private TextView cacheSizeText;
    /**
     * Read once in initData; cleanCacheAsync checks this value rather than the label, and a clear
     * does not update it.
     */
    private String cacheSize;
    private RelativeLayout debugConfigLayout;
    private ImageView weixinIcon;
    private ImageView weiboIcon;
    private ImageView qqIcon;
    /**
     * Latest user details from fetchUserInfo; null until the first successful reply.
     */
    private UserBean userBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK instance obtained for this activity after the base teardown.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.normal_title_center_tv);
        // Wraps the container with SmartSwipe and a SpaceConsumer enabled for vertical swipes.
        com.billy.android.swipe.SmartSwipe.wrap(findViewById(R.id.container))
                .addConsumer(new SpaceConsumer()).enableVertical();
        backIcon = (ImageView) findViewById(R.id.normal_title_left_iv);
        profileLayout = (RelativeLayout) findViewById(R.id.setting_profile_rl);
        accountSafetyLayout = (RelativeLayout) findViewById(R.id.setting_account_safety_rl);
        wifiPlayVideoLayout = (RelativeLayout) findViewById(R.id.setting_wifi_play_video_rl);
        messageDisturbLayout = (RelativeLayout) findViewById(R.id.setting_message_disturb_rl);
        wifiPlayVideoSwitch = (SwitchView) findViewById(R.id.setting_wifi_play_video_sv);
        messageDisturbSwitch = (SwitchView) findViewById(R.id.setting_message_disturb_sv);
        clearCacheLayout = (RelativeLayout) findViewById(R.id.setting_clear_cache_rl);
        checkUpdateLayout = (RelativeLayout) findViewById(R.id.setting_check_update_rl);
        logoutText = (TextView) findViewById(R.id.setting_logout_tv);
        cacheSizeText = (TextView) findViewById(R.id.setting_cache_size_tv);
        debugConfigLayout = (RelativeLayout) findViewById(R.id.setting_debug_config);
        weixinIcon = (ImageView) findViewById(R.id.setting_account_safety_weixin_iv);
        weiboIcon = (ImageView) findViewById(R.id.setting_account_safety_weibo_iv);
        qqIcon = (ImageView) findViewById(R.id.setting_account_safety_qq_iv);
        // The debug row is hidden here, so its onClick case runs only if something else makes it
        // visible.
        debugConfigLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleText.setText("设置");
        cacheSize = CacheCleaner.getTotalCacheSize(this);
        cacheSizeText.setText(cacheSize);

        // The do-not-disturb switch is the inverse of the stored flag: open means notifications
        // are disabled.
        if (ImAccountStore.isNotificationEnabled()){
            messageDisturbSwitch.setOpened(false);
        } else {
            messageDisturbSwitch.setOpened(true);
        }

        // The autoplay switch mirrors the UserSession flag directly.
        if (UserSession.isAutoPlayVideo()){
            wifiPlayVideoSwitch.setOpened(true);
        } else {
            wifiPlayVideoSwitch.setOpened(false);
        }
    }

    @Override
    protected void initListeners() {
        backIcon.setOnClickListener(this);
        profileLayout.setOnClickListener(this);
        accountSafetyLayout.setOnClickListener(this);
        wifiPlayVideoLayout.setOnClickListener(this);
        messageDisturbLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        checkUpdateLayout.setOnClickListener(this);
        logoutText.setOnClickListener(this);
        debugConfigLayout.setOnClickListener(this);
        wifiPlayVideoSwitch.setOnClickListener(this);
        messageDisturbSwitch.setOnClickListener(this);
        // Each state change stores the new autoplay choice in UserSession and shows a toast.
        wifiPlayVideoSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void onSwitchOn(SwitchView switchButton) {
                /**
                 * 设置自动播放视频通用设置
                 */
                UserSession.setAutoPlayVideo(true);
                ToastUtil.showShortToastTextUncached(SettingActivity.this, "已开启");
            }

            @Override
            public void onSwitchOff(SwitchView switchButton) {
                UserSession.setAutoPlayVideo(false);
                ToastUtil.showShortCenteredCachedToastText(SettingActivity.this, "已关闭");
            }
        });

        // Turning do-not-disturb on disables NIM notifications and stores false; turning it off
        // does the reverse, so the switch stays the inverse of the flag read in initData.
        messageDisturbSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void onSwitchOn(SwitchView switchButton) {
                NIMClient.toggleNotification(false);
                ImAccountStore.setNotificationEnabled(false);
                ToastUtil.showShortCenteredCachedToastText(SettingActivity.this, "已开启");
            }

            @Override
            public void onSwitchOff(SwitchView switchButton) {
                NIMClient.toggleNotification(true);
                ImAccountStore.setNotificationEnabled(true);
                ToastUtil.showShortCenteredCachedToastText(SettingActivity.this, "已关闭");
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are dropped for every view routed through this handler.
        if(AppUtils.isFastDoubleClick()){
            return;
        }
        switch (view.getId()){
            case R.id.normal_title_left_iv:
                finish();
                break;
            case R.id.setting_profile_rl:
                MobclickAgent.onEvent(this, "mine_2");
                Navigator.openWeexWithData(null, "个人资料", "1", "personalInfo", null);
                break;
            case R.id.setting_account_safety_rl:
                MobclickAgent.onEvent(this, "mine_1_6");
                Intent intent = new Intent(this, AccountSafetyActivity.class);
                startActivityForResult(intent, 178);
                break;
            // A tap on the switch view itself animates it to the opposite state.
            case R.id.setting_wifi_play_video_sv:
                if (wifiPlayVideoSwitch.isOpened()){
                    wifiPlayVideoSwitch.animateToState(false);
                } else {
                    wifiPlayVideoSwitch.animateToState(true);
                }
                break;
            case R.id.setting_message_disturb_sv:
                if (messageDisturbSwitch.isOpened()){
                    messageDisturbSwitch.animateToState(false);
                } else {
                    messageDisturbSwitch.animateToState(true);
                }
                break;
            case R.id.setting_clear_cache_rl:
                MobclickAgent.onEvent(this, "setting_clearCache_v2");
                // The label check compares the displayed text with the zero-size string resource,
                // while cleanCacheAsync checks cacheSize.
                if(cacheSizeText.getText() == null || cacheSizeText.getText().equals(getString(R.string.app_cache_zero_mb))){
                    ToastUtil.showShortCenteredCachedToastText(this, "缓存已清除");
                } else {
                    requestClearCache();
                }
                break;
            case R.id.setting_check_update_rl:
                com.dravilor.android.tools.AppUpdateManager.getInstance().checkUpdate(this, true);
                break;
            case R.id.setting_logout_tv:
                MobclickAgent.onEvent(this, "setting_exitApp_v2");
                // Logout also needs storage permission: the confirmation dialog opens only after
                // the permission is granted.
                this.requestStoragePermission(2);
                break;
            case R.id.setting_debug_config:
                Navigator.openDebugConfig("测试环境快捷配置");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from account safety refreshes the account icons.
        this.fetchUserInfo();
    }


    private void requestClearCache() {
        requestStoragePermission(1);
    }

    // action 1 clears the cache, action 2 shows the logout dialog
    private void requestStoragePermission(final int action) {
        // requestEach emits one Permission for the single permission requested. If granted, the
        // action runs. If the rationale may still be shown, a notice appears. Otherwise a notice
        // points to system settings. Neither denial path asks again.
        new RxPermissions(this).requestEach("android.permission.WRITE_EXTERNAL_STORAGE")
        .subscribe(new io.reactivex.functions.Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    if (1 == action) {
                        // Action 1 starts the background cache clear.
                        cleanCacheAsync(true);
                    } else if (2 == action){
                        showLogoutDialog();
                    }
                } else if (permission.shouldShowRequestPermissionRationale) {
                    new SingleButtonDialog.DialogBuilder(SettingActivity.this)
                            .setTitle("提示")
                            .setContent("应用需要读写文件的权限，否则应用可能无法正常运行！")
                            .setCancelable(false)
                            .setContentGravity(Gravity.CENTER)
                            .setCallback(new FullScreenDialog.DialogListener() {
                                @Override
                                public void onHideClick(DialogFragment dialogFragment) {
                                    dialogFragment.dismiss();
                                }

                                @Override
                                public void onDismiss() {
                                }
                            }).show();
                }else {
                    new SingleButtonDialog.DialogBuilder(SettingActivity.this)
                            .setTitle("提示")
                            .setContent("没有读写文件的权限，部分功能无法使用，需要进入系统设置页面修改相关权限！")
                            .setCancelable(false)
                            .setContentGravity(Gravity.CENTER)
                            .setCallback(new FullScreenDialog.DialogListener() {
                                @Override
                                public void onHideClick(DialogFragment dialogFragment) {
                                    dialogFragment.dismiss();
                                }

                                @Override
                                public void onDismiss() {
                                }
                            }).show();
                }

            }
        });
    }

    public void showLogoutDialog(){
        // The left button only closes the dialog; the right button performs the logout.
        new TwoButtonDialog.TwoButtonDialogBuilder(this).setTitle(getString(R.string.app_logout_tips))
                .setListener(new TwoButtonDialog.TwoButtonDialogListener() {
                    @Override
                    public void onLeftClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                        builder.dismissExisting();
                    }

                    @Override
                    public void onRightClick(TwoButtonDialog.TwoButtonDialogBuilder builder) {
                        performLogout(builder);
                    }

                    @Override
                    public void onDismiss() {
                    }
                }).show();
    }

    /**
     * Logs out, shows a success toast, sets result code 2003 and finishes, then dismisses the
     * dialog.
     */
    private void performLogout(TwoButtonDialog.TwoButtonDialogBuilder builder) {
        LogoutHelper.logout(SettingActivity.this);
        Toast.makeText(this, getResources().getString(R.string.out_login_success), Toast.LENGTH_LONG).show();
        setResult(2003);
        finish();
        builder.dismissExisting();
    }

    private boolean clearCacheFiles(boolean isFullClean) {
        try {
            int count = 0;
            // Repeats the whole pass until the size string equals "0 MB" or five passes have run:
            // count starts at 0, the check passes while it is 0..4, and after the fifth pass it is
            // 5 and the loop stops.
            while (!CacheCleaner.getTotalCacheSize(SettingActivity.this).equals("0 MB") && count <= 4) {
                ++count;
                CacheCleaner.clearCache(SettingActivity.this);
                CacheCleaner.clearExternalCache(SettingActivity.this);
                com.dravilor.android.basic.global.Config.clearCache();
                CacheCleaner.clearFiles(SettingActivity.this);
                // Passes the current time as the cutoff for the app cache directory.
                CacheCleaner.deleteOlderThan(this.getCacheDir(), System.currentTimeMillis());

                //缓存目录
                CacheCleaner.clearDirectory(ApiClient.getInstance().getCacheDir());
                if (isFullClean) {
                    // The only caller passes true, so the image loader caches are cleared on every
                    // pass.
                    ImageLoader2.clearAllCaches();
                }

            }
            // Returns true once the loop ends, even if the size never reached "0 MB"; only an
            // exception yields false.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void cleanCacheAsync(final boolean onlyImage) {
        // Clears only when the initial cacheSize reading is non-null and differs from the
        // zero-size string; otherwise it just shows the success toast.
        if (cacheSize != null
                && !cacheSize.equals(getString(R.string.app_cache_zero_mb))) {
            addSubscription(
                Observable.fromCallable(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        return clearCacheInBackground();
                    }

                    public Boolean clearCacheInBackground() {
                        return clearCacheFiles(true);
                    }
                })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new io.reactivex.observers.DisposableObserver<Object>() {
                        @Override
                        public void onNext(Object result) {
                            // The value is the Boolean from clearCacheFiles; on success the label
                            // is reset to the zero-size string.
                            onCleanResult((Boolean) result);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                        public void onCleanResult(Boolean isSuccess) {
                            if(isSuccess){
                                ToastUtil.showShortCenteredCachedToastText(SettingActivity.this, "已清除");
                                cacheSizeText.setText(getString(R.string.app_cache_zero_mb));
                            } else {
                                ToastUtil.showShortCenteredCachedToastText(SettingActivity.this, getResources().getString(R.string.clean_cache_failure));
                            }
                        }
                    })
            );
        } else {
            Toast.makeText(this, getString(R.string.clean_cache_success), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each icon shows only when its matching nickname field is non-empty.
     */
    private void updateAccountIcons(UserBean userBean) {
        if (!TextUtils.isEmpty(userBean.getNickWx())) {
            weixinIcon.setVisibility(View.VISIBLE);
        } else {
            weixinIcon.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(userBean.getNickWb())) {
            weiboIcon.setVisibility(View.VISIBLE);
        } else {
            weiboIcon.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(userBean.getNickQq())) {
            qqIcon.setVisibility(View.VISIBLE);
        } else {
            qqIcon.setVisibility(View.GONE);
        }
    }

    public void fetchUserInfo() {
        // When logged out nothing is requested and the icons keep their current state.
        if (UserSession.isLoggedIn()) {
            addSubscription(
                    MainHttp.getUserDetail2(new UnauthorizedListener<ResultResponse<UserBean>>() {
                        @Override
                        public void onSuccess(ResultResponse<UserBean> accountResult) {
                            userBean = accountResult.getResult();
                            updateAccountIcons(userBean);
                        }

                        @Override
                        public void onUnauthorized() {
                            // An unauthorized reply shows the token-expired dialog with code 155
                            // instead of updating the icons.
                            showTokenExpiredDialog(155);
                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onError(String code, String resultMsg) {
                            // After the base handling, the server's message is shown as a toast.
                            super.onError(code, resultMsg);
                            ToastUtil.showShortCenteredCachedToastText(SettingActivity.this, resultMsg);
                        }
                    }));
        }
    }
}
