// Replacement for Fresco's IterativeBoxBlurPostProcessor (added to Fresco after 1.13, the version
// served here), written from its callers: an iterative box blur (3 passes) of the given radius, by
// Fresco 1.13's IterativeBoxBlurFilter. That filter takes a radius of at most 25 on a bitmap of at
// most 2048 px a side, so the image is scaled down by radius / 25 (rounded up) and blurred with its
// radius scaled alike: radius 100 blurs a quarter-size copy with radius 25, which the view scales
// back up.
package com.facebook.imagepipeline.postprocessors;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.filter.IterativeBoxBlurFilter;
import com.facebook.imagepipeline.request.BasePostprocessor;

public class IterativeBoxBlurPostProcessor extends BasePostprocessor {
    private final int radius;

    public IterativeBoxBlurPostProcessor(int radius) {
        this.radius = radius;
    }

    @Override
    public CloseableReference<Bitmap> process(Bitmap source, PlatformBitmapFactory bitmapFactory) {
        int scale = (radius + 24) / 25;
        CloseableReference<Bitmap> blurred = bitmapFactory.createScaledBitmap(source,
                Math.max(1, source.getWidth() / scale), Math.max(1, source.getHeight() / scale), true);
        IterativeBoxBlurFilter.boxBlurBitmapInPlace(blurred.get(), 3, radius / scale);
        return blurred;
    }
}
