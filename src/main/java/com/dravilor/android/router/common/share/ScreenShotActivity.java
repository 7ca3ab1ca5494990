/*
 * Shows a captured screenshot in a sharing popup and builds a merged image of the screenshot and a
 * QR code for sharing or feedback upload. initViews inflates the popup content. initData loads the
 * QR logo, sizes the screenshot view and, after a delay, calls showScreenShot, which displays the
 * file, starts mergeAndShare and opens SharePopup2. The merge task saves the combined bitmap and
 * then wires the popup: closing it finishes the activity, and share clicks use the merged file
 * path. tempMergeImagePath is shared between the merge task and onDestroy, which deletes that file
 * five seconds after teardown.
 */
package com.dravilor.android.router.common.share;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.analytics.AnalyticsHelper;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.basic.umeng.ShareContentType;
import com.dravilor.android.basic.umeng.ShareInforBean;
import com.dravilor.android.router.R;
import com.dravilor.android.router.base.BFragmentActivity;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.common.base.AppConstants;
import com.dravilor.common.base.Logger;
import com.dravilor.common.media.ImageLoader2;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.FileUtils;
import com.dravilor.common.util.MediaUtils;
import com.dravilor.common.util.QiniuUploader;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.json.BitmapLoader;
import com.dravilor.mobile.model.response.QiniuTokenResponse;
import com.umeng.socialize.UMShareAPI;

import java.io.File;

@Route(path = "/router/ScreenShotActivity")
public class ScreenShotActivity extends BFragmentActivity {
    /**
     * Content view inflated in initViews and handed to the share popup; it is separate from the
     * activity's own layout.
     */
    private View popupView;
    private SimpleDraweeView storyBgView;
    private SimpleDraweeView screenshotView;
    private SimpleDraweeView logoView;
    private SharePopup2 sharePopup;
    /**
     * Base name passed to MediaUtils.saveBitmap for the merged image.
     */
    public static final String MERGE_SCREEN_SHOT_NAME = "mergeScreenShot";
    @Autowired
    public String path = null;
    protected LoadingDialog loadingDialog;
    /**
     * Path of the saved merged image, set by the background task; it stays null when merging
     * fails, and deletion in onDestroy is then skipped.
     */
    private String tempMergeImagePath;

    /**
     * The same URL feeds the logo view and the bitmap merged into the shared image.
     */
    private String shareQrcodeUrl = Config.getH5UrlValueOrDefault("screenshot_share", AppConstants.shotQrcodeUrl);


    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
        AppUtils.dismissDialog(loadingDialog);
        // Deletion runs five seconds after the activity is destroyed; a null or empty path, left
        // by a failed or unfinished merge, deletes nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(tempMergeImagePath)) {
                    boolean isDeleted = FileUtils.deleteFile(tempMergeImagePath);
                    if (isDeleted && Config.isDebug()) {
                        Logger.error("delete tempMergeImagePath: " + tempMergeImagePath);
                    }
                }
            }
        }, 5000);
        System.gc();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_screen_shot_share;
    }

    @Override
    protected void initViews() {
        popupView = View.inflate(this, R.layout.share_screenshot_pop, null);
        storyBgView = (SimpleDraweeView) popupView.findViewById(R.id.share_image_story_image_bg_iv);
        screenshotView = (SimpleDraweeView) popupView.findViewById(R.id.screenshot_sdv);
        logoView = (SimpleDraweeView) popupView.findViewById(R.id.screenshot_logo_sdv);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        path = getIntent().getStringExtra("path");
        ImageLoader2.displayImage(shareQrcodeUrl, logoView, R.drawable.loading);
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so the resize happens only once;
                // removeGlobalOnLayoutListener is the older name used before API 16.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    popupView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    popupView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                int w = 0;
                if (screenshotView.getWidth() > 0) {
                    w = screenshotView.getWidth();
                }
                if (screenWidth > 0) {
                    // Gives the view the screen's aspect ratio using the inherited screenWidth and
                    // screenHeight: width 540 on a 1080x1920 screen yields 540*1920/1080 = 960. A
                    // zero width gives height 0, and a zero screenWidth skips resizing to avoid
                    // dividing by zero.
                    int h = w * screenHeight / screenWidth;
                    ViewGroup.LayoutParams layoutParams = screenshotView.getLayoutParams();
                    layoutParams.height = h;
                    screenshotView.setLayoutParams(layoutParams);
                }
            }
        });
        // Posted to the main thread to run 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                showScreenShot(path);
            }
        }, 500);
    }

    @Override
    protected void initListeners() {
    }



    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Umeng share SDK so returns from sharing apps reach its
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    public void showScreenShot(String path) {
        AnalyticsHelper.onEvent(this, "screenshot_num_5");
        ImageLoader2.displayImage("file://" + path, screenshotView, R.drawable.loading);
        // execute runs onPreExecute at once, but onPostExecute is posted back to the main thread,
        // so sharePopup, assigned below in this same call, exists before the task uses it.
        mergeAndShare(path);

        // The popup hosts popupView, which holds the screenshot, QR logo and blurred background
        // views.
        sharePopup = new SharePopup2(this, ShareContentType.IMAGE, false, false).addContentView(popupView).addFeedback();
        sharePopup.showAt(popupView);
    }

    @SuppressLint("StaticFieldLeak")
    private void mergeAndShare(final String screenshotPath) {


        new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The loading dialog stays up until showMergedImage dismisses it, or until
                // onDestroy if the activity ends first.
                loadingDialog = LoadingDialog.showLoading(ScreenShotActivity.this, "请稍后...");
            }

            @Override
            protected String doInBackground(Void... params) {

                Bitmap screenshotBitmap = null;
                Bitmap shareQrcodeBitmap = null;
                Bitmap bitmap = null;
                try {
                    // Decoded with the screen size as the target dimensions.
                    screenshotBitmap = MediaUtils.decodeSampledBitmap(screenshotPath, screenWidth, screenHeight);
                    // A null screenshot or QR bitmap ends the task with null, which makes
                    // showMergedImage skip the share setup.
                    if (screenshotBitmap == null) return null;
                    shareQrcodeBitmap = BitmapLoader.loadBitmap(shareQrcodeUrl);
                    if (shareQrcodeBitmap == null) return null;
                    bitmap = MediaUtils.mergeBitmaps(screenshotBitmap, shareQrcodeBitmap);
                    // The output folder is DCIM/dravilor on external storage; mkdir creates only
                    // that last folder, so DCIM must already exist.
                    File file = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/dravilor/");
                    if (!file.exists()) file.mkdir();
                    String savePath = MediaUtils.saveBitmap(ScreenShotActivity.this, bitmap, MERGE_SCREEN_SHOT_NAME, file.getAbsolutePath());
                    tempMergeImagePath = savePath;
                    return savePath;
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                    return null;
                } finally {
                    if (screenshotBitmap != null && !screenshotBitmap.isRecycled()) {
                        screenshotBitmap.recycle();
                    }
                    if (shareQrcodeBitmap != null && !shareQrcodeBitmap.isRecycled()) {
                        shareQrcodeBitmap.recycle();
                    }
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    System.gc();
                }
            }

            @Override
            protected void onPostExecute(final String path) {
                showMergedImage(path);
            }

            protected void showMergedImage(final String path) {
                AppUtils.dismissDialog(loadingDialog);
                // The listener is set before the empty-path check, so closing the popup finishes
                // the activity even when merging failed.
                sharePopup.setDismissListener(new SharePopup2.DismissListener() {
                    @Override
                    public void onDismiss() {
                        finish();
                    }
                });
                // On failure only the loading dialog closes and the dismiss listener is set. Share
                // and feedback clicks then get no listener from this task.
                if (TextUtils.isEmpty(path)) return;
                // The merged image is shown as a heavily blurred background, with no placeholder
                // or fade.
                ImageLoader2.ImageOptions options = new ImageLoader2.ImageOptions("file://" + path, storyBgView);
                options.placeholderRes = 0;
                options.blurRadius = 100;
                options.fadeEnabled = false;
                options.appendResize = true;
                ImageLoader2.displayWithOptions(options);
                sharePopup.setShareClickListener(new SharePopup2.ShareClickListener() {
                    @Override
                    public void onItemClick(final ShareContent shareContent, final SharePopup2 sharePopup2) {
                        AnalyticsHelper.onEvent(ScreenShotActivity.this, "screenshot_share_5");
                        // A feedback entry uploads the merged image instead of sharing it.
                        if (shareContent.getAction() == ShareContent.ContentAction.FEEDBACK) {
                            AnalyticsHelper.onEvent(ScreenShotActivity.this, "screenshot_feedback_5");
                            uploadFeedback(path);
                            return;
                        }
                        ShareInforBean shareInforBean = null;
                        if (!TextUtils.isEmpty(path)) {
                            // The share payload carries only the merged image path; the other
                            // fields are null or -1.
                            shareInforBean = new ShareInforBean(null, path, -1, null, null, null);
                        }
                        sharePopup2.setShareInfo(shareInforBean);
                        sharePopup2.onPlatformClicked(shareContent);
                    }
                });
                if (Config.isDebug()) Logger.error("截屏合并后保存的路径：" + path);
            }
        }.execute();
    }

    /**
     * Gets an upload key and token, uploads the file to Qiniu and, on success, opens the feedback
     * page with the uploaded image URL; failures are only logged in debug builds, and an empty
     * path does nothing.
     */
    private void uploadFeedback(final String path) {
        if (!TextUtils.isEmpty(path)) {
            MainHttp.getQiniuToken(new ResultCallback<QiniuTokenResponse>() {
                @Override
                public void onSuccess(QiniuTokenResponse qiniuTokenResponse) {
                    String key = qiniuTokenResponse.getKey();
                    String token = qiniuTokenResponse.getToken();
                    QiniuUploader.getInstance().upload(path, key, token, new QiniuUploader.UploadListener() {
                        @Override
                        public void onSuccess(final String imageUrl) {
                            if (Config.isDebug()) {
                                Logger.error(imageUrl);
                            }
                            // The feedback URL comes from Config with a constant fallback; the
                            // string 1 and the image URL are passed to Navigator as given.
                            Navigator.openUrlWithScreenshot(Config.getH5UrlValueOrDefault("feedback", AppConstants.feedbackUrl), "1", imageUrl);
                        }

                        @Override
                        public void onError(int code, final String msg) {

                            if (Config.isDebug()) {
                                Logger.error(msg);
                            }
                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onProgress(int progress) {

                        }
                    });
                }

                @Override
                public void onError(String code, String msg) {
                    if (Config.isDebug()) {
                        Logger.error(msg);
                    }

                }

                @Override
                public void onFinish() {
                }
            });
        }
    }
}
