/*
 * Singleton wrapper around Glide that loads drawables, URLs and arbitrary models into ImageViews.
 * It can add placeholder and error images, a fixed size, blur, a circle crop or a rectangular
 * crop. Most URL loads pass through withThumbnailParams, which appends a fixed query suffix to
 * URLs on the two configured image hosts; loadOriginalUrl and loadObject skip that step. Each
 * request is scoped to the Context, Activity, Fragment or View passed in, which ties it to that
 * owner's lifecycle.
 */
package com.dravilor.android.basic.image;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.CropTransformation;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 图片加载助手 Glide
 *
 */
public class ImageLoader2 {
    /**
     * Matched as substrings anywhere in the URL, so both scheme-relative and full URLs on these
     * hosts qualify.
     */
    public static final String PRIMARY_IMAGE_HOST = "//images.alpha.example/";
    public static final String SECONDARY_IMAGE_HOST = "//images.beta.example/";

    /**
     * Returns the URL unchanged when it is null or empty, is on neither host, or already contains
     * imageView2. Otherwise a URL containing .gif gets the gif suffix and every other URL the
     * default one. For example, a .png URL on the secondary host gets the default suffix appended
     * after a question mark.
     */
    private static String withThumbnailParams(String imgUrl){
        if(!TextUtils.isEmpty(imgUrl) && (imgUrl.contains(PRIMARY_IMAGE_HOST) || imgUrl.contains(SECONDARY_IMAGE_HOST)) && !imgUrl.contains("imageView2")){
            if(imgUrl.contains(".gif")){
                return imgUrl+"?imageView2/0/w/512/interlace/1/q/85";
            }
            return imgUrl+"?imageView2/0/w/750/interlace/1/q/85";
        }
        return imgUrl;
    }

    private ImageLoader2() {
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and class initialization
     * creates it only once even when several threads make that first call together.
     */
    private static class InstanceHolder {
        private static final ImageLoader2 INSTANCE = new ImageLoader2();
    }

    public static final ImageLoader2 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void loadResource(@NonNull Context context, @DrawableRes int resId, @NonNull final ImageView imageView) {
        Glide.with(context)
           .load(resId)
           .into(imageView);
    }


    public void loadUrl(@NonNull Context context, @NonNull String imgUrl, @NonNull final ImageView imageView) {
        Glide.with(context)
           .load(withThumbnailParams(imgUrl))
           .into(imageView);
    }

    public void loadUrl(@NonNull Activity activity, @NonNull String imgUrl, @NonNull final ImageView imageView) {
        Glide.with(activity)
           .load(withThumbnailParams(imgUrl))
           .into(imageView);
    }

    /**
     * 加载原始大图，不压缩，不改格式，原图尺寸，原大小质量和格式
     * @param activity
     * @param imgUrl
     * @param imageView
     */
    public void loadOriginalUrl(@NonNull Activity activity, @NonNull String imgUrl, @NonNull final ImageView imageView) {
        // Loads the URL exactly as given, without the thumbnail suffix.
        Glide.with(activity)
           .load(imgUrl)
           .into(imageView);
    }

    public void loadUrl(@NonNull Fragment fragment, @NonNull String imgUrl, @NonNull final ImageView imageView) {
        Glide.with(fragment)
           .load(withThumbnailParams(imgUrl))
           .into(imageView);
    }

    public void loadObject(@NonNull Context context, @NonNull Object object, @NonNull final ImageView imageView) {
        // The model goes to Glide unchanged, so URL strings loaded here also bypass the thumbnail
        // suffix.
        Glide.with(context)
           .load(object)
           .into(imageView);
    }

    public void loadWithPlaceholder(Context context, String url, final ImageView img, int placeholder, int errorRes) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(errorRes);

        Glide.with(context)
           .load(withThumbnailParams(url))
           .apply(options)
           .into(img);
    }

    public void loadWithPlaceholder(Activity context, String url, final ImageView img, int placeholder, int errorRes) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(errorRes);
        Glide.with(context)
           .load(withThumbnailParams(url))
           .apply(options)
           .into(img);
    }

    /**
     * Like loadWithPlaceholder, but the request is bound to a View and sets the extra disk cache (ALL) and dontAnimate
     * options.
     */
    public void loadWithView(View view, String url, final ImageView img, int placeholder, int errorRes) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .error(errorRes);
        // Glide.with(view) scopes the request to the Fragment or Activity that contains the view.
        Glide.with(view)
                .load(withThumbnailParams(url))
                .apply(options)
                .into(img);
    }

    public void loadSized(View view, String url, final ImageView img, int placeholder, int width, int height) {
        // The image is resized to width by height pixels and the placeholder doubles as the error
        // image. Any exception while building or starting the request is printed and swallowed.
        try {
            RequestOptions options = new RequestOptions()
                    .override(width, height)
                    .placeholder(placeholder)
                    .error(placeholder);
            Glide.with(view)
                    .load(withThumbnailParams(url))
                    .apply(options)
                    .into(img);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void loadWithPlaceholder(Fragment context, String url, final ImageView img, int placeholder,int errorRes) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(errorRes);
        Glide.with(context)
                .load(withThumbnailParams(url))
                .apply(options)
                .into(img);
    }

    public void loadBlur(Context context, String url, final ImageView img) {
        // Unlike the overload below, this sets no placeholder or error image; both use the same
        // BlurTransformation arguments.
        RequestOptions options = new RequestOptions()
                .transform(new BlurTransformation(25, 20));
        Glide.with(context)
           .load(withThumbnailParams(url))
           .apply(options)
           .into(img);
    }

    public void loadBlur(Context context, String url, final ImageView img, int placeholder, int errorRes) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(errorRes)
                .transform(new BlurTransformation(25, 20));
        Glide.with(context)
           .load(withThumbnailParams(url))
           .apply(options)
           .into(img);
    }

    public void loadWithTransform(Context context, String url, ImageView img, int placeholder, int errorRes) {
        // The circle crop applies to the loaded image only; placeholder and error images are shown
        // without it.
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(errorRes)
                .transform(new CropCircleTransformation());
        Glide.with(context)
           .load(withThumbnailParams(url))
           .apply(options)
           .into(img);
    }

    public void loadWithCustomTransform(Context context, String url, ImageView img, int placeholder, int errorRes, int resultWidth, int resultHeight) {
        // The loaded image is cropped to resultWidth by resultHeight pixels.
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(errorRes)
                .transform(new CropTransformation(resultWidth, resultHeight));
        Glide.with(context)
           .load(withThumbnailParams(url))
           .apply(options)
           .into(img);
    }

    public void resumeRequests(Context context) {
        // Both methods act on the request manager for this context; requests started with a
        // Fragment or View as owner may belong to a different manager.
        Glide.with(context).resumeRequests();
    }

    public void pauseRequests(Context context) {
        Glide.with(context).pauseRequests();
    }
}
