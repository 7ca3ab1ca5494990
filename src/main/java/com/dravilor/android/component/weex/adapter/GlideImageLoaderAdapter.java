/*
 * Bridges Weex image requests to Glide: setImage picks a source from the URL or the strategy's
 * placeholder, decides between a local file and a URL string, and then starts one Glide load into
 * the view. When the view is a WXImageView, readBorderRadius reads its private border radius,
 * which turns on center-crop plus rounded corners. If a load fails, a listener posts a second load
 * of the placeholder onto the Weex UI thread, using the same options.
 */
package com.dravilor.android.component.weex.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dravilor.common.base.Logger;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;
import com.taobao.weex.ui.view.WXImageView;

import java.io.File;
import java.lang.reflect.Field;

public class GlideImageLoaderAdapter implements IWXImgLoaderAdapter {
    @Override
    public void setImage(final String url, final ImageView imageView, WXImageQuality quality, WXImageStrategy strategy) {
        // Views with no layout params are skipped entirely. The empty-input early return below
        // applies only when the context is an Activity; other contexts fall through with a null
        // source.
        if (imageView != null && imageView.getLayoutParams() != null) {
            if (imageView.getContext() instanceof Activity) {
                Activity activity = (Activity)imageView.getContext();
                // Activity.isDestroyed exists only from API 17, so older devices skip the
                // destroyed check and always load.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                    return;
                }
                if(TextUtils.isEmpty(url) && quality == null && strategy == null){
                    return;
                }
            }
            // Final copy so both failure listeners can read the placeholder after setImage has
            // returned.
            final WXImageStrategy weexOnFailed = strategy;
            float[] radius = null;
            if (imageView instanceof WXImageView) {
                radius = readBorderRadius((WXImageView) imageView);
            }
            String source = url;
            // An empty URL with a non-empty placeholder loads the placeholder directly, for
            // example url "" with placeHolder "//cdn/x.png".
            if (TextUtils.isEmpty(url) && strategy != null && !TextUtils.isEmpty(strategy.placeHolder)) {
                source = strategy.placeHolder;
            }

            File file = null;
            if (source != null) {
                if (source.startsWith("//"))
                    source = "http:" + source;
                else if (source.startsWith("/")) {
                    file = new File(source);
                }
            }
            final RequestOptions options = new RequestOptions();
            // Only the first corner value is used, truncated to int, so 12.7 gives
            // RoundedCorners(12). A null, empty or non-positive radius leaves the options without
            // a transform.
            if (radius != null && radius.length > 0 && radius[0] > 0) {
                options.transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) radius[0])));
                options.diskCacheStrategy(DiskCacheStrategy.ALL);
            }

            // A "/" path that does not exist or is not a regular file falls to the else branch and
            // is passed to Glide as a plain string.
            if (file != null && file.exists() && file.isFile()) {
                Glide.with(imageView).load(file).apply(options).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // The retry load carries no listener, so a failing placeholder cannot
                        // trigger another retry.
                        com.taobao.weex.WXSDKManager.getInstance().postOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(weexOnFailed != null && !TextUtils.isEmpty(weexOnFailed.placeHolder)) {
                                    Logger.error("placeHolder " + weexOnFailed.placeHolder);
                                    Glide.with(imageView).load(weexOnFailed.placeHolder).apply(options).into(imageView);
                                }
                            }
                        }, 0);
                        // Returning false lets Glide finish its normal failure handling on the
                        // target as well.
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFromMemoryCache) {
                        // Returning false lets Glide set the drawable on the view itself.
                        return false;
                    }
                }).into(imageView);
            } else {
                Glide.with(imageView).load(source).apply(options).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        com.taobao.weex.WXSDKManager.getInstance().postOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(weexOnFailed != null && !TextUtils.isEmpty(weexOnFailed.placeHolder)) {
                                    Logger.error("placeHolder " + weexOnFailed.placeHolder);
                                    Glide.with(imageView).load(weexOnFailed.placeHolder).apply(options).into(imageView);
                                }
                            }
                        }, 0);
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFromMemoryCache) {
                        return false;
                    }
                }).into(imageView);
            }
        }

    }

    /**
     * getDeclaredField searches only the runtime class itself, not its superclasses. A lookup or
     * access error prints the stack trace and returns null, which disables rounding in setImage.
     */
    public float[] readBorderRadius(WXImageView wxImageView) {
        Class<? extends WXImageView> viewClass = wxImageView.getClass();
        try {
            Field field = viewClass.getDeclaredField("borderRadius");
            field.setAccessible(true);
            return (float[]) field.get(wxImageView);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }
}
