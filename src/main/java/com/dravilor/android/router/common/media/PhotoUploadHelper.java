/*
 * Opens a photo source dialog, and once the user picks or captures images, asks the server for one
 * upload token per image and uploads each image with its matching token. It then waits until every
 * upload has reported finishing before handing the collected addresses to the caller. The
 * per-upload listeners share two objects: the uploadedUrls list they fill and the DelayedRunner
 * they count down. The loading dialog stays up from the token request until either the token
 * request fails or the runner's final task runs.
 */
package com.dravilor.android.router.common.media;

import android.app.Dialog;
import android.app.FragmentTransaction;

import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.router.base.BFragmentActivity;
import com.dravilor.common.base.Logger;
import com.dravilor.common.task.DelayedRunner;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.MediaUtils;
import com.dravilor.common.util.QiniuUploader;
import com.dravilor.common.util.ToastUtil;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.QiniuTokenBean;
import com.dravilor.mobile.model.response.ResultsResponse;
import com.dravilor.mobile.widget.PhotoSourceDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 异步使用相册/拍摄组件，然后提供一个列表，可以直接未来上传七牛
 */
public class PhotoUploadHelper {
    /**
     * Gets one entry per successful upload, added in the order the success callbacks arrive, which
     * may differ from the selection order.
     */
    public interface UploadCallback {
        void onUploaded(List<String> keys);
    }

    //拍摄相册
    //异步操作，通过回调
    public static void showPhotoSourceDialog(final BFragmentActivity activity, int count, final
    UploadCallback callback) {
        // count is passed unchanged to the dialog factory.
        final PhotoSourceDialogFragment photoSourceDialogFragment = PhotoSourceDialogFragment
                .newInstance(count);
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        // Both selection paths lead into uploadImages. A single pick is wrapped in a one-element
        // list so that the upload code only has to handle lists.
        photoSourceDialogFragment.setListener(new PhotoSourceDialogFragment
                .OnPhotoSelectedListener() {


            @Override
            public void onImageSelected(MediaUtils.MediaItem item, boolean fromCapture) {
                ArrayList<MediaUtils.MediaItem> list = new ArrayList<>();
                list.add(item);
                uploadImages(activity, list, callback);
                transaction.remove(photoSourceDialogFragment);
            }

            @Override
            public void onImagesSelected(ArrayList<MediaUtils.MediaItem> data, boolean fromCapture) {
                uploadImages(activity, data, callback);
                transaction.remove(photoSourceDialogFragment);
            }
        });
        // The tag identifies this dialog within the activity's fragment manager.
        photoSourceDialogFragment.show(transaction, "photo-source-dialog");
    }

    //直接上传，取回list直接上传之后，返回回调urls
    private static void uploadImages(final BFragmentActivity activity, final ArrayList<MediaUtils
            .MediaItem> items, final UploadCallback callback) {
        // Only successful uploads add to this list, so it can end up shorter than items.
        final List<String> uploadedUrls = new ArrayList<>();
        final Dialog loading = LoadingDialog.showLoading(activity, "");
        // Requests exactly items.size() tokens in one call, and registers the request with the
        // activity through addSubscription.
        activity.addSubscription(MainHttp.getQiniuTokens2(items.size(), new ResultCallback<ResultsResponse<QiniuTokenBean>>() {
            @Override
            public void onSuccess(ResultsResponse<QiniuTokenBean> response) {
                // Only the response code "200" starts the uploads; any other code shows the server
                // message as a short toast.
                if ("200".equals(response.getCode())) {
                    final List<QiniuTokenBean> tokenBeanList = response.getResult();
                    int pathCount = items.size();
                    // The count equals the number of uploads, which matches the one countDown that
                    // each upload's onFinish makes before postWhenReady's task should run.
                    final DelayedRunner runner = DelayedRunner.withCountAndDelay(pathCount, 50L);
                    QiniuUploader uploader = QiniuUploader.getInstance();
                    if (runner != null) {
                        for (int i = 0; i < pathCount; i++) {
                            MediaUtils.MediaItem item = items.get(i);
                            // Token i is paired with item i, so get(i) requires the result to hold
                            // at least pathCount tokens.
                            QiniuTokenBean tokenBean = tokenBeanList.get(i);
                            uploader.upload(item.path, tokenBean.key, tokenBean.token, new
                                    QiniuUploader.UploadListener() {
                                @Override
                                public void onSuccess(String urlPath) {
                                    // A failed upload adds nothing here, so the caller receives
                                    // only the successful ones.
                                    uploadedUrls.add("http://images.example/" + urlPath);
                                }

                                @Override
                                public void onError(int errorCode) {
                                    Logger.error("error " + errorCode);
                                }

                                @Override
                                public void onError(int errorCode, String message) {
                                    Logger.error("error " + errorCode + " " + message);
                                }

                                @Override
                                public void onFinish() {
                                    // Counting down here rather than in onSuccess keeps failed
                                    // uploads from holding the runner back, as long as the
                                    // uploader calls onFinish after either outcome.
                                    runner.countDown();
                                }
                            });
                        }
                        runner.postWhenReady(new Runnable() {
                            @Override
                            public void run() {
                                AppUtils.dismissDialog(loading);
                                // If no upload succeeded, the callback is not invoked at all, so
                                // the caller gets no result for that case.
                                if (uploadedUrls.size() > 0 && callback != null) {
                                    callback.onUploaded(uploadedUrls);
                                }
                            }
                        });
                    }
                } else {
                    ToastUtil.showShortToastTextUncached(activity, response.getMessage());
                }
            }

            @Override
            public void onError(String errorCode, String message) {
                // When the token request fails, no upload starts; the loading dialog is closed and
                // the error message is shown.
                AppUtils.dismissDialog(loading);
                ToastUtil.showShortToastTextUncached(activity, message);
            }

            @Override
            public void onFinish() {

            }
        }));
    }


}
