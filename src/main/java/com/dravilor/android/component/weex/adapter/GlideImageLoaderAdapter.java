package com.dravilor.android.component.weex.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.d_2;
import com.bumptech.glide.d.a.o;
import com.bumptech.glide.d.f;
import com.bumptech.glide.d.g;
import com.bumptech.glide.load.a_2;
import com.bumptech.glide.load.b.i;
import com.bumptech.glide.load.b.p;
import com.bumptech.glide.load.d.a.j;
import com.bumptech.glide.load.d.a.x;
import com.bumptech.glide.load.h;
import com.dravilor.common.base.Logger;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;
import com.taobao.weex.ui.view.WXImageView;

import java.io.File;
import java.lang.reflect.Field;

/**
 * Weex image adapter. It picks a source from url, or from the strategy placeholder when url is
 * empty. A path starting with "/" that names an existing file is used as a File; anything else is
 * passed on as a string.
 */
public class GlideImageLoaderAdapter implements IWXImgLoaderAdapter {
    @Override
    public void setImage(final String url, final ImageView imageView, WXImageQuality quality, WXImageStrategy strategy) {
        // Views without layout params are skipped entirely, and nothing is loaded into them.
        if (imageView != null && imageView.getLayoutParams() != null) {
            if (imageView.getContext() instanceof Activity) {
                Activity activity = (Activity)imageView.getContext();
                // isDestroyed exists only from API 17, so older devices skip this check.
                if(Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
                    return;
                }
                // Only Activity-hosted views return early when url, quality and strategy are all
                // missing; views in other contexts skip this check.
                if(TextUtils.isEmpty(url) && quality == null && strategy == null){
                    return;
                }
            }
            // Final copy so the failure callbacks below can read the placeholder.
            final WXImageStrategy weexOnFailed = strategy;
            float[] radius = null;
            if (imageView instanceof WXImageView) {
                // Null when the private field can't be read, which leaves corners unrounded.
                radius = readBorderRadius((WXImageView) imageView);
            }
            String temUrl = url;
            // An empty url falls back to the placeholder, which the failure callbacks below also
            // reload.
            if (TextUtils.isEmpty(url) && strategy != null && !TextUtils.isEmpty(strategy.placeHolder)) {
                temUrl = strategy.placeHolder;
            }

            File file = null;
            if (temUrl != null) {
                if (temUrl.startsWith("//"))
                    temUrl = "http:" + temUrl;
                else if (temUrl.startsWith("/")) {
                    file = new File(temUrl);
                }
            }
            final g options = new g();
            // Only the first radius entry is used, truncated to int: 7.9 becomes 7. A zero, empty
            // or null radius adds no transforms.
            if (radius != null && radius.length > 0 && radius[0] > 0) {
                options.b(new h(new j(), new x((int) radius[0])));
                options.b(i.a);
            }

            // A path that doesn't exist or is a directory goes to the string branch with the path
            // unchanged.
            if (file != null && file.exists() && file.isFile()) {
                d_2.a(imageView).b(file).a(options).a(new f<Drawable>() {
                    @Override
                    public boolean a(@Nullable p e, Object model, o<Drawable> target, boolean isFirstResource) {
                        // The placeholder reload is posted as a task with zero delay rather than
                        // run inside this callback.
                        com.taobao.weex.j.d().a(new Runnable() {
                            @Override
                            public void run() {
                                if(weexOnFailed != null && !TextUtils.isEmpty(weexOnFailed.placeHolder)) {
                                    Logger.error("placeHolder " + weexOnFailed.placeHolder);
                                    d_2.a(imageView).b(weexOnFailed.placeHolder).a(options).a(imageView);
                                }
                            }
                        }, 0);
                        return false;
                    }
                    @Override
                    public boolean a(Drawable resource, Object model, o<Drawable> target, a_2 dataSource, boolean isFromMemoryCache) {
                        return false;
                    }
                }).a(imageView);
            } else {
                d_2.a(imageView).b(temUrl).a(options).a(new f<Drawable>() {
                    @Override
                    public boolean a(@Nullable p e, Object model, o<Drawable> target, boolean isFirstResource) {
                        com.taobao.weex.j.d().a(new Runnable() {
                            @Override
                            public void run() {
                                if(weexOnFailed != null && !TextUtils.isEmpty(weexOnFailed.placeHolder)) {
                                    Logger.error("placeHolder " + weexOnFailed.placeHolder);
                                    d_2.a(imageView).b(weexOnFailed.placeHolder).a(options).a(imageView);
                                }
                            }
                        }, 0);
                        return false;
                    }
                    @Override
                    public boolean a(Drawable resource, Object model, o<Drawable> target, a_2 dataSource, boolean isFromMemoryCache) {
                        return false;
                    }
                }).a(imageView);
            }
        }

    }

    /**
     * getDeclaredField looks only at the runtime class, not its superclasses. A subclass that
     * doesn't declare borderRadius, or any reflection error, yields null.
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
