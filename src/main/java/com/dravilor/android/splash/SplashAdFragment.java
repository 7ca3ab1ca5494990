/*
 * Requests storage and phone-state permissions in one RxPermissions call and, once both are
 * granted, starts a SplashAdPresenter that loads the ad, listens on the event bus and runs a
 * countdown. A refusal that can still be asked again shows a dialog naming the missing
 * permissions, and its button repeats the request, so the flow loops until the permissions are
 * granted or refused for good. A permanent refusal shows a similar dialog whose button finishes
 * the host activity. onDestroy stops the presenter's countdown and event bus listening when the
 * presenter was created.
 */
package com.dravilor.android.splash;

import android.Manifest;
import android.app.DialogFragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;

import com.billy.cc.core.component.CC;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.router.base.BFragment;
import com.dravilor.android.widget.FullScreenDialog;
import com.dravilor.android.widget.SingleButtonDialog;
import com.dravilor.mobile.callback.UserSession;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.functions.Consumer;

public class SplashAdFragment extends BFragment {


    /**
     * Created only in showSplashAd, so it stays null when permissions were never granted.
     */
    private SplashAdPresenter adController;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_splash_ad;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData(Bundle arguments) {
        // The ad is shown only after the permission result arrives, not directly from initData.
        requestPermissionsThenShowAd();
    }

    /**
     * 申请存储与手机状态权限，获得授权后显示广告页
     */
    private void requestPermissionsThenShowAd() {

        // requestEachCombined emits one combined result, which reports granted only when both
        // permissions are granted.
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission
                .requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // 用户已经同意该权限, 以无需请求权限
                            showSplashAd();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            //  用户拒绝了该权限，没有选中『不再询问』（Never ask again）,要再次申请该权限
                            //  想询问的权限
                            String askPermission = "应用需要";
                            // Each permission is checked again so the text names only those still
                            // missing; with storage granted and phone state refused, only the
                            // phone-state phrase is added.
                            if (ActivityCompat.checkSelfPermission(getActivity(),Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                askPermission += "读写文件权限，";
                            }
                            if (ActivityCompat.checkSelfPermission(getActivity(),Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                                askPermission += "读取手机状态权限，";
                            }
                            askPermission += "否则可能无法正常运行！";

                            new SingleButtonDialog.Builder(getActivity())
                                    .setTitle("提示")
                                    .setContent(askPermission)
                                    .setCancelable(false)
                                    .setContentGravity(Gravity.CENTER).setCallback(new FullScreenDialog.DialogListener() {
                                        @Override
                                        public void onHideClick(DialogFragment dialog) {
                                            dialog.dismiss();
                                            // Dismisses first, then requests again; the new result
                                            // passes through this same subscriber.
                                            requestPermissionsThenShowAd();
                                        }

                                        @Override
                                        public void onDismiss() {

                                        }
                                    }).show();
                        } else {
                            // 用户拒绝了该权限，并且选中『不再询问』
                            String askPermission = "没有";
                            if (ActivityCompat.checkSelfPermission(getActivity(),Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                askPermission += "读写文件权限，";
                            }
                            if (ActivityCompat.checkSelfPermission(getActivity(),Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                                askPermission += "读取手机状态权限，";
                            }
                            askPermission += "部分功能无法使用，需要进入手机系统设置页面申请！";
                            new SingleButtonDialog.Builder(getActivity())
                                    .setTitle("提示")
                                    .setContent(askPermission)
                                    .setCancelable(false)
                                    .setContentGravity(Gravity.CENTER).setCallback(new FullScreenDialog.DialogListener() {
                                        @Override
                                        public void onHideClick(DialogFragment dialog) {
                                            dialog.dismiss();
                                            // The button ends the host activity, since the
                                            // permissions can no longer be requested from here.
                                            getActivity().finish();
                                        }

                                        @Override
                                        public void onDismiss() {

                                        }
                                    }).show();
                        }
                    }
                });

    }

    /**
     * 显示广告页，显示完毕后启动主页
     */
    private void showSplashAd() {

        BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
        // rootView is this fragment's inflated layout, handed to the presenter so it can render
        // the ad.
        adController = new SplashAdPresenter(activity, rootView);
        // 加载广告
        adController.loadAdInfo();
        // This registration is paired with unregisterEventBus in onDestroy.
        adController.registerEventBus();
        adController.startCountdown();

        // For a logged-in session, a component is also asked through CC, synchronously, to set the
        // user from local data.
        if(UserSession.isLoggedIn()) {
            CC.obtainBuilder("udesk").setActionName("setUserFromLocal").build().call();
        }
    }

    @Override
    public void onDestroy() {

        // getContext is null once the fragment is detached, hence the check.
        if (getContext() != null) {
            UMShareAPI.get(getContext()).release();
        }
        super.onDestroy();
        // The null check covers a fragment destroyed before the permissions were granted.
        if (adController != null) {
            adController.unregisterEventBus();
            adController.stopCountdown();
        }
    }
}
