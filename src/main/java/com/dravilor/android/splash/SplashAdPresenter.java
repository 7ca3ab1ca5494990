/*
 * Runs the splash-screen advert: it fetches the ad info, downloads the ad photo into the app's
 * splash directory, shows it, and ends the splash by opening the guide or main page after a
 * countdown, a skip tap or a tap on the ad. loadAdInfo and startCountdown may finish in either
 * order, because each calls downloadAdPhoto and that method only proceeds once both advert and
 * resumed are set. A download is complete either at once from an existing file or later through an
 * EventBus DownloadTask event, which only arrives after registerEventBus. A message handler ticks
 * once a second under countdownLock, and finishSplash clears that handler so the exit runs once.
 */
package com.dravilor.android.splash;

import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dravilor.android.R;
import com.dravilor.android.base.BaseFragmentActivity;
import com.dravilor.android.router.bean.PageStatBean;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.common.base.Logger;
import com.dravilor.common.media.DownloadManager2;
import com.dravilor.common.media.DownloadTask;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.common.util.AppUtils;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.callback.UserSession;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.NoticeAdBean;
import com.dravilor.mobile.model.response.NoticeAdInfoResponse;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SplashAdPresenter implements View.OnClickListener {
    /**
     * The only message code the countdown handler sends and removes; every tick is an empty
     * message with this code.
     */
    public static final int MSG_TICK = 0;
    /**
     * Seconds left, shown on the skip label; read and written under countdownLock by the handler
     * and by onAdImageShown, which puts it back to 3 when the ad appears.
     */
    public int countdownSeconds = 3;// 默认3s
    /**
     * Null until the ad request succeeds; downloadAdPhoto returns early while it is null, and the
     * image click listener is only attached after an ad image is on screen, so onClick reads it
     * only once it is set.
     */
    public NoticeAdBean advert;
    /**
     * Monitor for countdownSeconds, shared by the tick handler and onAdImageShown.
     */
    public String countdownLock = "countTime";
    /**
     * Set by startCountdown; until then downloadAdPhoto returns early, so an ad that arrives first
     * is downloaded by the later startCountdown call.
     */
    public boolean resumed = false;
    /**
     * Keeps onAdImageShown to one run per presenter.
     */
    public boolean adDisplayed = false;
    private static final String SPLASH_DIR = "/splash/";
    private BaseFragmentActivity activity;
    private View rootView;
    private TextView skipText;
    private RelativeLayout skipLayout;
    private SimpleDraweeView adImage;
    /**
     * Task from the app's request queue for the current photo; onEventMainThread matches broadcast
     * tasks against its key, and while it is still null the old splash files may be cleared.
     */
    private DownloadTask downloadTask;

    /** 处理计时器的message */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick schedules the next one second later while time remains; starting at 3 the
            // label reads 3, 2, 1, then 0, when finishSplash runs. The label is still set to 0 and
            // the counter drops to -1 after that.
            synchronized (countdownLock) {
                // 更新剩余时间
                if (countdownSeconds > 0) {
                    sendEmptyMessageDelayed(MSG_TICK, 1000);
                } else {
                    // 结束闪屏页
                    finishSplash();
                }
                skipText.setText("跳过 " + countdownSeconds);
                countdownSeconds--;
            }
        }

    };

    /**
     * Binds the skip label, its clickable container and the ad image from rootView; only the skip
     * container gets a click listener here, and the image gets one once an ad is actually
     * displayed.
     */
    public SplashAdPresenter(BaseFragmentActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        skipText = (TextView) rootView.findViewById(R.id.splash_time);
        skipLayout = (RelativeLayout) rootView.findViewById(R.id.splash_time_bg);
        adImage = (SimpleDraweeView) rootView.findViewById(R.id.splash_ad_image);

        skipLayout.setOnClickListener(this);
    }

    public void loadAdInfo() {
        // The request is added to the activity's subscriptions. On success the advert is stored
        // and a download is attempted; an error leaves advert null, so the splash simply ends when
        // the countdown runs out.
        activity.addSubscription(MainHttp.getSplashAdInfo2(new ResultCallback<NoticeAdInfoResponse>() {
            @Override
            public void onSuccess(NoticeAdInfoResponse response) {
                advert = response.getAdvert();
                downloadAdPhoto();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }

            @Override
            public void onFinish() {

            }
        }));
    }

    @Override
    public void onClick(View v) {
        // Taps that AppUtils.isFastClick flags are ignored.
        if(AppUtils.isFastClick()){
            return;
        }
        //跳过按钮
        if (v == skipLayout) {
            //结束闪屏
            finishSplash();
            MobclickAgent.onEvent(activity, "flashAD_skip");
        } else if (v == adImage) {
            // urlType picks the target: 0 keeps the splash and its countdown running, 1 opens a
            // story by project or group id, 2 and 4 open the URL with the argument "1", 3 opens
            // the shop page, 6 opens a topic, and any other value does nothing. Each handled case
            // calls finishSplash first, launching the guide or main page, and only then opens the
            // target.
            switch (advert.getUrlType()) {
                case 0: //不处理
                    return;
                case 1:
                    finishSplash();
                    if (!TextUtils.isEmpty(advert.getProjectOrGroupId())) {
                        PageStatBean.setEnterAndExtras(v.getContext(), "preopen");
                        Navigator.openStoryMoreFull(advert.getProjectOrGroupId(), "preopen", null, null, null, null);
                    }
                    break;
                case 2:
                    finishSplash();
                    if (!TextUtils.isEmpty(advert.getUrl())) {
                        Navigator.openUrlWithHeader(advert.getUrl(),"1");
                    }
                    break;
                case 3:
                    finishSplash();
                    if (!TextUtils.isEmpty(advert.getUrl())) {
                        Navigator.openYouzanShop(advert.getUrl());
                    }
                    break;
                case 4:
                    finishSplash();
                    if (!TextUtils.isEmpty(advert.getUrl())) {
                        Navigator.openUrlWithHeader(advert.getUrl(),"1");
                    }
                    break;
                case 6:
                    finishSplash();
                    Navigator.openTopicDetail(advert.getThemeId());
                    break;
            }
        }
    }

    /** 开始计时 ,并下载图片广告 */
    public void startCountdown() {
        // The first tick is sent with no delay. It also marks the presenter resumed and retries
        // the download in case the ad info arrived earlier; after finishSplash has cleared the
        // handler this does nothing.
        if (countdownHandler != null) {
            countdownHandler.sendEmptyMessage(MSG_TICK);
            resumed = true;
            downloadAdPhoto();
        }
    }

    /** 停止计时: the splash screen is gone, so no later tick leaves for the next page. */
    public void stopCountdown() {
        if (countdownHandler != null) {
            // A later startCountdown sends a new tick that continues from the current
            // countdownSeconds instead of resetting it.
            countdownHandler.removeMessages(MSG_TICK);
        }
    }

    /** 显示广告,开始计时 */
    private void onAdImageShown() {
        // Both downloadAdPhoto and the download event can show the same image, so this can be
        // reached twice; the flag limits the analytics event and the reset to a full 3 seconds to
        // the first time.
        if (adDisplayed) {
            return;
        }
        adDisplayed = true;
        MobclickAgent.onEvent(activity, "flashAD");
        adImage.setOnClickListener(this);
        // Restarting at 3 under the handler's lock gives the ad its full display time however much
        // of the countdown passed while it loaded.
        synchronized (countdownLock) {
            countdownSeconds = 3;
            skipLayout.setVisibility(View.VISIBLE);
        }
    }

    /** 下载图片广告 */
    private void downloadAdPhoto() {
        if (advert == null || advert.getPhoto() == null || !resumed || activity == null) {
            return;
        }
        // The extension is the text after the last dot of the photo address, so "a/b/ad.png" gives
        // "png"; with no dot, split yields one element and the whole string is used.
        String extension = "jpg";
        String[] split = advert.getPhoto().split("\\.");
        if (split.length > 0) {
            extension = split[split.length - 1];
        }
        String fileName = AppUtils.toFileName(advert.getPhoto()) + "."+extension;
        File splashDir = new File(activity.getApp().getFilesDir(), SPLASH_DIR);
        // The splash directory is cleared only before this presenter's first request and only when
        // the target file does not exist yet, so a stored image for the same ad is kept while a
        // new ad replaces older files; a failed delete is printed and ignored.
        if (downloadTask == null && !new File(splashDir, fileName).exists()) {
            //先删除之前的图片
            try {
                DownloadManager2.deleteFiles(splashDir);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // startDownload may return null, and then nothing is shown; a task already at status 3 is
        // displayed at once, otherwise the image appears when onEventMainThread receives the
        // finished task.
        downloadTask = activity.getApp().requestQueue.startDownload(advert.getPhoto(), fileName,
                splashDir);
        if (downloadTask == null) {
            return;
        }
        // 3 表示已下载完成
        if (downloadTask.status == 3) {
            showAdImage(downloadTask.filePath);
        }
    }

    /** 结束闪屏，打开主页 */
    private void finishSplash() {
        // The null check is repeated inside the lock and the handler is cleared before navigating,
        // so the guide or main page is opened and the activity finished at most once even if the
        // skip button, an ad tap and the last tick all lead here. Clearing it also turns later
        // startCountdown and stopCountdown calls into no-ops.
        if (countdownHandler != null) {
            // 结束定时器
            synchronized (countdownHandler) {
                if (countdownHandler != null) {
                    countdownHandler.removeMessages(MSG_TICK);
                    countdownHandler = null;

                    // 首次启动先进引导页，否则打开主页
                    if (GuideActivity.isFirstRun(activity)) {
                        GuideActivity.startFromSplash(activity);
                    } else {
                        Navigator.openMainFrom("splash");
                    }
                    if(UserSession.isLoggedIn()){
                        MobclickAgent.onEvent(activity,"launch_login");
                    }
                    activity.finish();

                }
            }
        }

    }

    @Subscribe
    public void onEventMainThread(DownloadTask task) {
        // Only delivered between registerEventBus and unregisterEventBus. Events for other
        // downloads are told apart by key; status 1 is ignored and status 3 shows the image from
        // this presenter's own task path.
        if (task == null || downloadTask == null) {
            return;
        }
        if (downloadTask.key.equals(task.key)) {
            switch (task.status) {
                case 1:
                    break;
                case 3:
                    Logger.error("has STATUS_SUCCESS");
                    showAdImage(downloadTask.filePath);
                    break;
            }
        }
    }

    /** 注册EventBus */
    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /** 注销EventBus */
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }


    /** 显示广告图片 */
    public void showAdImage(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        // Only onFinalImageSet reacts: the countdown reset and the image click listener wait until
        // the picture is on screen, while a failure leaves the skip button hidden and the running
        // countdown ends the splash.
        ControllerListener controllerListener = new ControllerListener() {
            @Override
            public void onSubmit(String id, Object callerContext) {

            }

            @Override
            public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                onAdImageShown();
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {

            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {

            }

            @Override
            public void onFailure(String id, Throwable throwable) {

            }

            @Override
            public void onRelease(String id) {

            }

        };
        ImageLoader2.displayImageFull("file://" + filePath, adImage, 0, controllerListener, true, 300,false);
    }

}
