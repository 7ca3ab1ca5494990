/*
 * Opens an HttpURLConnection with 15-second connect and read timeouts and decodes the body with
 * BitmapFactory. An empty url or any exception gives null, and the connection is disconnected in
 * finally.
 */
package com.dravilor.mobile.json;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步下载网络图片（在后台线程调用）
 */
public class BitmapLoader {

    /** 下载并解码 url 的图片；失败时为 null */
    public static Bitmap loadBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                // decodeStream also returns null when the bytes are not an image, so callers see
                // the same null as on a network error.
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
