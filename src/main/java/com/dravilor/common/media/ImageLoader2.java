/*
 * Static helpers around the Fresco image library for SimpleDraweeView, and initFresco must run
 * first. The display methods may set a placeholder and fade on the view's hierarchy and rewrite
 * matching urls through toResizedUrl. They then build an ImageRequest and attach a new controller
 * to the view. displayImage, displayImageWithListener and displayImageWithOptions all go through
 * displayImageFull, while displayWithOptions takes an ImageOptions and is the only path that
 * applies blur. Most display methods print exceptions instead of throwing.
 */
package com.dravilor.common.media;

import android.content.Context;
import android.databinding.BindingAdapter;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.dravilor.common.util.ValidationUtil;

public class ImageLoader2 {

    public static void initFresco(Context context) {
        // Enables downsampling so decodes can shrink to the requested ResizeOptions. The pipeline
        // factory is initialized before Fresco itself.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(context)
                .setDownsampleEnabled(true)
                .build();
        ImagePipelineFactory.initialize(context);
        Fresco.initialize(context, config);
    }

    public static void clearMemoryCache() {
        if (Fresco.getImagePipeline() != null) {
            Fresco.getImagePipeline().clearMemoryCaches();
        }
    }

    public static String toResizedUrl(String url) {
        // Rewrites only non-blank urls on the two listed image hosts that do not already carry
        // imageView2, so a second call appends nothing. The query joins with & when the url
        // already has ?, else with ?. A url containing .gif anywhere asks for 512 by 288 and
        // others for 640 by 360, so a .jpg url with no query gains
        // ?imageView2/0/w/640/h/360/interlace/1/q/85.
        if (!ValidationUtil.isBlank(url)
                && (url.contains("//images.alpha.example/") || url.contains("//images.beta.example/")) && !url.contains("imageView2")) {
            String sep = url.contains("?") ? "&" : "?";
            if (url.contains(".gif")) {
                url += sep + "imageView2/0/w/512/h/288/interlace/1/q/85";
            } else {
                url += sep + "imageView2/0/w/640/h/360/interlace/1/q/85";
            }
        }
        return url;
    }

    public static void displayImage(String url, SimpleDraweeView imageView, int defaultResId) {
        displayImageFull(url, imageView, defaultResId, null, true, 0, true);
    }

    public static void displayImageResized(String url, SimpleDraweeView imageView, int defaultResId, int width, int height) {
        // A zero width or height falls back to displayImage, which sizes from the view itself.
        // Otherwise the caller's size drives ResizeOptions, with a fixed 500 ms fade and no
        // listener.
        if (width == 0 || height == 0) {
            displayImage(url, imageView, defaultResId);
        } else {
            try {
                if (defaultResId != 0) {
                    GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
                    hierarchy.setPlaceholderImage(defaultResId);
                    hierarchy.setFadeDuration(500);
                    imageView.setHierarchy(hierarchy);
                }
                url = toResizedUrl(url);
                Uri uri = Uri.parse(url == null ? "" : url);
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(uri)
                        .setResizeOptions(new ResizeOptions(width, height))
                        .build();

                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setAutoPlayAnimations(true)
                        .build();
                imageView.setController(controller);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void displayImageFull(String url, SimpleDraweeView imageView, int defaultResId, ControllerListener listener, boolean fade, int blurRadius, boolean resize) {
        try {
            if (defaultResId != 0) {
                GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
                hierarchy.setPlaceholderImage(defaultResId);
                // When fade is false the duration is set to 0, so the placeholder swaps without
                // animation. When defaultResId is 0, the hierarchy is left as it was, fade
                // included.
                hierarchy.setFadeDuration(fade ? 500 : 0);
                imageView.setHierarchy(hierarchy);
            }
            if (resize) {
                url = toResizedUrl(url);
            }
            Uri uri = Uri.parse(url == null ? "" : url);

            // blurRadius is not applied: callers pass 50 to 1000 here for covers, avatars and the
            // splash ad, which show unblurred. Blur goes through displayWithOptions.
            AbstractDraweeController controller = null;
            int width = imageView.getWidth();
            int height = imageView.getHeight();
            // A view not yet measured (width or height still 0 before layout) loads without
            // ResizeOptions, while a measured view decodes at its current pixel size.
            if (width == 0 || height == 0) {
                controller = Fresco.newDraweeControllerBuilder()
                        .setControllerListener(listener)
                        .setUri(uri)
                        .setAutoPlayAnimations(true)
                        .build();


            } else {
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(uri)
                        .setResizeOptions(new ResizeOptions(width, height))
                        .build();
                controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setControllerListener(listener)
                        .setAutoPlayAnimations(true)
                        .build();
            }

            imageView.setController(controller);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void displayImageWithListener(String url, SimpleDraweeView imageView, int defaultResId, ControllerListener controllerListener) {
        displayImageFull(url, imageView, defaultResId, controllerListener, true, 0, true);
    }

    public static void displayImageWithOptions(String url, SimpleDraweeView imageView, int defaultResId, ControllerListener controllerListener, boolean fade, int blurIteration) {
        displayImageFull(url, imageView, defaultResId, controllerListener, fade, blurIteration, true);
    }

    /**
     * Loads an app resource image by its resource id.
     */
    public static void displayResourceImage(Context context, SimpleDraweeView simpleDraweeView, int resourceId) {
        // Uses the res scheme with the app package and the numeric id. No placeholder, resize or
        // exception handling is applied here.
        Uri uri = Uri.parse("res://" + context.getPackageName() + "/" + resourceId);
        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();
        simpleDraweeView.setController(draweeController);
    }

    /**
     * Data-binding adapter for the imageUrl attribute. Passing 0 leaves the view's placeholder and
     * fade untouched.
     */
    @BindingAdapter(value = {"imageUrl"})
    public static void setImageUrl(SimpleDraweeView imageView, String imageUrl) {
        displayImage(imageUrl, imageView, 0);
    }

    public static void clearAllCaches() {
        // Clears memory and disk caches. It makes no null check on the pipeline, unlike
        // clearMemoryCache, so Fresco must already be initialized.
        Fresco.getImagePipeline().clearCaches();
        Fresco.getImagePipeline().clearDiskCaches();
    }

    /**
     * Parameters for displayWithOptions. The constructor sets only url and view and leaves the
     * rest at the defaults below. appendResize controls url rewriting, while resizeEnabled
     * separately controls decoding at the view's measured size.
     */
    public static class ImageOptions {
        public String url = null;
        public SimpleDraweeView view = null;
        public int placeholderRes = 0;
        public ControllerListener listener = null;
        public boolean fadeEnabled = true;
        /**
         * Applied only when fadeEnabled is true and placeholderRes is nonzero. With fadeEnabled
         * false, the hierarchy keeps whatever fade it already had.
         */
        public int fadeDuration = 500;
        public boolean appendResize = true;
        public int blurRadius = 0;
        public boolean resizeEnabled = true;

        public ImageOptions(String urlField, SimpleDraweeView imageView) {
            url = urlField;
            view = imageView;
        }
    }

    public static void displayWithOptions(ImageOptions op) {
        try {
            if (op.placeholderRes != 0) {
                GenericDraweeHierarchy hierarchy = op.view.getHierarchy();
                hierarchy.setPlaceholderImage(op.placeholderRes);
                if (op.fadeEnabled) {
                    hierarchy.setFadeDuration(op.fadeDuration);
                }
                op.view.setHierarchy(hierarchy);
            }

            if (op.appendResize) {
                // The final url (rewritten, or empty for null) is written back into op, so a
                // reused options object already holds it. The imageView2 check stops a second
                // query being appended.
                op.url = toResizedUrl(op.url);
            }
            if (op.url == null) {
                op.url = "";
            }
            Uri uri = Uri.parse(op.url);

            int width = op.view.getWidth();
            int height = op.view.getHeight();

            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
            // Resizing needs both a measured view and resizeEnabled. A nonzero blurRadius adds a
            // box-blur postprocessor that runs on the decoded bitmap.
            if (width != 0 && height != 0 && op.resizeEnabled) {
                builder.setResizeOptions(new ResizeOptions(width, height));
            }
            if (op.blurRadius != 0) {
                builder.setPostprocessor(new IterativeBoxBlurPostProcessor(op.blurRadius));
            }
            ImageRequest request = builder.build();

            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setControllerListener(op.listener)
                    .setAutoPlayAnimations(true)
                    .build();
            op.view.setController(controller);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
