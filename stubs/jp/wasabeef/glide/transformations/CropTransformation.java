// Stand-in for glide-transformations' CropTransformation: centre-crops the picture to width x height.
package jp.wasabeef.glide.transformations;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class CropTransformation extends BitmapTransformation {
    private final int width;
    private final int height;

    public CropTransformation(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.centerCrop(pool, toTransform, width > 0 ? width : outWidth, height > 0 ? height : outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(("CropTransformation" + width + "x" + height).getBytes());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CropTransformation && ((CropTransformation) o).width == width && ((CropTransformation) o).height == height;
    }

    @Override
    public int hashCode() {
        return ("CropTransformation" + width + "x" + height).hashCode();
    }
}
