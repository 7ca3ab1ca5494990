// Stand-in for the lzy ImagePicker library: shows picker images with Glide.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

public class GlideImageLoader implements ImageLoader {
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity).load(path != null && path.startsWith("/") ? Uri.fromFile(new File(path)) : path).into(imageView);
    }

    @Override
    public void clearMemoryCache() {
    }
}
