/*
 * Runs the same pick-then-upload flow as PhotoUploadHelper, but reports the result as a JSON
 * string rather than a list. Selected items go through a token request, one upload per item, and a
 * DelayedRunner that waits for every upload's onFinish before building
 * {"status":"1","msg":"","imglist":[...]} from the successful paths. A separate entry point parses
 * a JSON string and shows its title, name and content in a bottom introduction dialog.
 */
package com.dravilor.android.router.common.media;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.widget.Toast;

import com.norvomex.dialog.LoadingDialog;
import com.dravilor.android.router.base.BFragmentActivity;
import com.dravilor.android.widget.BottomIntroductionDialog;
import com.dravilor.common.base.Logger;
import com.dravilor.common.task.DelayedRunner;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.MediaUtils;
import com.dravilor.common.util.QiniuUploader;
import com.dravilor.mobile.callback.ResultCallback;
import com.dravilor.mobile.core.MainHttp;
import com.dravilor.mobile.model.bean.QiniuTokenBean;
import com.dravilor.mobile.model.response.ResultsResponse;
import com.dravilor.mobile.widget.PhotoSourceDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异步使用相册/拍摄组件，然后提供一个列表，直接未来上传七牛
 * JSON 格式回调数据
 */
public class PhotoUploadJsonHelper {
    //异步需要回调的接口使用该方式声明
    public interface ImageListCallback {
        //Json Format of List
        //{
        // "status":"1",
        // "msg":"",
        // "imglist":[]
        // }
        void onImageListReady(String json);
    }

    //拍摄相册
    //异步操作，通过回调
    public static void pickAndUploadImages(final BFragmentActivity activity, int count, final
    ImageListCallback callback) {
        // With a null activity the method returns early, before any dialog or transaction is
        // created.
        if (activity == null) {
            return;
        }
        PhotoSourceDialogFragment photoSourceDialogFragment = PhotoSourceDialogFragment
                .newInstance(count);
        photoSourceDialogFragment.setListener(new PhotoSourceDialogFragment
                .OnPhotoSelectedListener() {


            @Override
            public void onImageSelected(MediaUtils.MediaItem item, boolean fromCapture) {
                // A null single pick is ignored, so no token request is made for it.
                if (item != null) {
                    ArrayList<MediaUtils.MediaItem> list = new ArrayList<>();
                    list.add(item);
                    uploadImagesToJson(list, activity, callback);
                }
            }

            @Override
            public void onImagesSelected(ArrayList<MediaUtils.MediaItem> data, boolean fromCapture) {
                // A null or empty selection is ignored rather than triggering a request for zero
                // tokens.
                if (data != null && data.size() > 0) {
                    uploadImagesToJson(data, activity, callback);
                }
            }
        });
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        // DialogFragment.show adds the fragment to this transaction and commits it, so the
        // listener has to be set before this line.
        photoSourceDialogFragment.show(transaction, "photo-source-dialog");
    }


    //直接上传，取回list直接上传之后，返回回调urls
    public static void uploadImagesToJson(final ArrayList<MediaUtils.MediaItem> items, final
    BFragmentActivity activity, final ImageListCallback callback) {
        // items must not be null because its size is read right away. The loading dialog stays
        // open until the token request fails or all uploads finish.
        final Dialog loading = LoadingDialog.showLoading(activity, "");

        // Asks for one token per item in a single request that is tied to the activity's
        // subscriptions.
        activity.addSubscription(MainHttp.getQiniuTokens2(items.size(), new ResultCallback<ResultsResponse<QiniuTokenBean>>() {
            @Override
            public void onSuccess(ResultsResponse<QiniuTokenBean> response) {
                // Only the code "200" uploads anything; any other code shows the server message as
                // a long toast.
                if ("200".equals(response.getCode())) {
                    final List<QiniuTokenBean> tokenBeanList = response.getResult();
                    int pathCount = items.size();
                    // The runner's count equals the upload count, and each listener's onFinish
                    // consumes one.
                    final DelayedRunner runner = DelayedRunner.withCountAndDelay(pathCount, 50L);
                    QiniuUploader uploader = QiniuUploader.getInstance();

                    // Collects only the paths of successful uploads, exactly as returned. Unlike
                    // PhotoUploadHelper, no prefix is added.
                    final JSONArray array = new JSONArray();
                    for (int i = 0; i < pathCount; i++) {
                        MediaUtils.MediaItem item = items.get(i);
                        // Each item uses the token at the same index, so the response must hold at
                        // least pathCount tokens.
                        QiniuTokenBean tokenBean = tokenBeanList.get(i);
                        uploader.upload(item.path, tokenBean.key, tokenBean.token, new
                                QiniuUploader.UploadListener() {
                            @Override
                            public void onSuccess(String urlPath) {
                                // JSONArray.put appends, so the array order follows the order the
                                // success callbacks arrive.
                                array.put(urlPath);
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
                                // Counting down in onFinish lets a failed upload still release the
                                // runner, provided onFinish follows every outcome.
                                runner.countDown();
                            }
                        });

                    }
                    runner.postWhenReady(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.dismissDialog(loading);
                            // When there are no successful uploads, no JSON is built and the
                            // callback is skipped.
                            if (array != null && array.length() > 0) {
                                JSONObject mainObj = new JSONObject();
                                try {
                                    mainObj = new JSONObject();
                                    // For two successful paths a and b, the result is
                                    // {"status":"1","msg":"","imglist":["a","b"]}.
                                    mainObj.put("status", "1");
                                    mainObj.put("msg", "");
                                    mainObj.put("imglist", array);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // A null callback means the uploads still run and the dialog
                                // closes, but the result is dropped.
                                if (callback != null) {
                                    callback.onImageListReady(mainObj.toString());
                                }
                            }
                        }
                    });
                } else {
                    Toast.makeText(activity, response.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(String errorCode, String message) {
                // A failed token request closes the loading dialog and shows the error as a long
                // toast; nothing is uploaded.
                AppUtils.dismissDialog(loading);
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    /**
     * Parses content as a JSON object and reads the title, name and content keys. optString
     * returns its default for a missing key instead of throwing. Invalid JSON is caught and
     * printed, and no dialog is shown.
     */
    public static void showImageIntroDialog(String content, Activity activity) {
        JSONObject json;
        try {
            json = new JSONObject(content);
            String acceptTitle = json.optString("title");
            String acceptJob = json.optString("name");
            String desc = json.optString("content");
            // The activity is checked only after parsing, so a null activity still parses the JSON
            // but shows nothing.
            if (activity != null) {
                FragmentManager fm = activity.getFragmentManager();
                // The name is shown with a trailing colon, so a name of Editor appears as
                // "Editor:".
                BottomIntroductionDialog dialog = BottomIntroductionDialog.newInstance(acceptTitle,
                        acceptJob + ":", desc);
                dialog.show(fm, "image");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
