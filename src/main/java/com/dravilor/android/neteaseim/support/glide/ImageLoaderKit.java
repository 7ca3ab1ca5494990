/*
 * Wraps Glide calls for avatar images around one Context. It can clear Glide's memory cache, warm
 * the current account's avatar into the cache on a background thread, and decode an image
 * synchronously into a bitmap.
 */
package com.dravilor.android.neteaseim.support.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravilor.android.neteaseim.common.thread.BackgroundExecutor;
import com.dravilor.android.neteaseim.common.ui.imageview.HeadImageView;
import com.dravilor.android.neteaseim.NimManager;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.concurrent.TimeUnit;

public class ImageLoaderKit {
    private static final String TAG = "ImageLoaderKit";

    private Context context;

    public ImageLoaderKit(Context context) {
        this.context = context;
    }


    /**
     * Only the memory cache is cleared; disk cache entries stay.
     */
    public void clearGlideCache() {
        NIMGlideModule.clearCache(context);
    }

    public void preloadAllAvatars() {
        preloadAvatar(NimManager.getAccount());
    }

    /**
     * 同步解码
     */
    public Bitmap decodeBitmap(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        int size = HeadImageView.DECODE_AVATAR_SIZE;
        // Blocks for up to 200 ms waiting for a centre-cropped square of DECODE_AVATAR_SIZE. A
        // timeout or any other exception from the load is printed and returns null.
        try {
            return Glide.with(context)
                    .asBitmap()
                    .load(path)
                    .apply(new RequestOptions()
                            .centerCrop()
                            .override(size, size))
                    .submit()
                    .get(200, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private void preloadAvatar(final String account) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The user lookup runs on the background executor; a missing user or an empty
                // avatar URL skips the preload.
                UserInfo userInfo = NimManager.getUserInfoProvider().getUserInfo(account);
                if (userInfo != null) {
                    preloadUrl(userInfo.getAvatar());
                }
            }
        });
    }

    private void preloadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        int size = HeadImageView.PRELOAD_AVATAR_SIZE;
        // Loads the image into Glide's cache at PRELOAD_AVATAR_SIZE on each side without showing
        // it anywhere.
        Glide.with(context)
                .load(url)
                .preload(size, size);
    }
}
