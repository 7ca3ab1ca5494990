/*
 * Both public upload overloads turn their input into a request body and hand it to send. send
 * posts onStart, then builds and runs the multipart POST on a new thread for each call. Every
 * callback is posted to the one main-thread Handler, so onStart runs before any result callback.
 * The singleton owns the shared OkHttpClient and Handler.
 */
package com.dravilor.common.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dravilor.android.basic.global.LocalDataStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 七牛图片上传：用服务端下发的 key 和 token 以表单（token、key、file）上传文件或图片，
 * 成功时回调上传后的 key。上传地址取自应用设置 "qiniu_upload_host"，未设置时用七牛的上传域名。
 */
public class QiniuUploader {

    private static final String UPLOAD_HOST_KEY = "qiniu_upload_host";
    private static final String DEFAULT_UPLOAD_HOST = "https://upload.qiniup.com";
    private static final QiniuUploader INSTANCE = new QiniuUploader();

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** 上传回调，均在主线程；onFinish 总在最后 */
    public abstract static class UploadListener {
        public void onStart() {
        }

        public void onProgress(int progress) {
        }

        public abstract void onSuccess(String key);

        public void onError(int code) {
        }

        public void onError(int code, String message) {
        }

        public void onFailure(int code, String message) {
        }

        public void onFinish() {
        }
    }

    public static QiniuUploader getInstance() {
        return INSTANCE;
    }

    public void upload(String filePath, String key, String token, UploadListener listener) {
        // A null path and a missing file both end in fail with code -1, before any request is
        // sent.
        File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.exists()) {
            fail(listener, -1, "file not found: " + filePath);
            return;
        }
        send(RequestBody.create(MediaType.parse("image/*"), file), file.getName(), key, token, listener);
    }

    public void upload(Bitmap bitmap, String key, String token, UploadListener listener) {
        if (bitmap == null) {
            fail(listener, -1, "no image");
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The bitmap is encoded as JPEG at quality 90 whatever its source, and the file name sent
        // is image.jpg.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        send(RequestBody.create(MediaType.parse("image/jpeg"), out.toByteArray()), "image.jpg", key, token, listener);
    }

    private void send(final RequestBody file, final String fileName, final String key, final String token, final UploadListener listener) {
        post(new Runnable() {
            public void run() {
                listener.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                String host = null;
                try {
                    // A RuntimeException from the store is swallowed, which leaves host null, so
                    // the default host is used.
                    host = LocalDataStore.getString(UPLOAD_HOST_KEY, null);
                } catch (RuntimeException ignore) {
                }
                MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("token", token == null ? "" : token)
                        .addFormDataPart("file", fileName, file);
                // A null key sends no key field, and a null token is sent as empty text.
                if (key != null) body.addFormDataPart("key", key);
                Request request = new Request.Builder().url(TextUtils.isEmpty(host) ? DEFAULT_UPLOAD_HOST : host).post(body.build()).build();
                try (Response response = client.newCall(request).execute()) {
                    // The body is read in full before the status check, so its text can be passed
                    // to fail as the message.
                    String text = response.body() != null ? response.body().string() : "";
                    if (!response.isSuccessful()) {
                        fail(listener, response.code(), text);
                        return;
                    }
                    // A success body that is not JSON throws JSONException and is reported as code
                    // -1. A body without a key falls back to the requested key, which may be null.
                    final String uploadedKey = new JSONObject(text).optString("key", key);
                    post(new Runnable() {
                        public void run() {
                            // Progress is only reported as 100, at the end; no progress is sent
                            // while the upload runs.
                            listener.onProgress(100);
                            listener.onSuccess(uploadedKey);
                            listener.onFinish();
                        }
                    });
                } catch (IOException | org.json.JSONException e) {
                    fail(listener, -1, e.getMessage());
                }
            }
        }).start();
    }

    /**
     * All three error callbacks fire for each failure, in this order, so a listener that overrides
     * more than one of them sees the same error several times.
     */
    private void fail(final UploadListener listener, final int code, final String message) {
        post(new Runnable() {
            public void run() {
                listener.onError(code);
                listener.onError(code, message);
                listener.onFailure(code, message);
                listener.onFinish();
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
