// Replacement for the Netroid HTTP library: loads an image url into an ImageView on the request queue.
package com.duowan.mobile.netroid.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.duowan.mobile.netroid.Delivery;
import com.duowan.mobile.netroid.Network;
import com.duowan.mobile.netroid.Request;
import com.duowan.mobile.netroid.RequestQueue;

import java.io.InputStream;
import java.net.HttpURLConnection;

public class ImageLoader {
    private final RequestQueue requestQueue;

    public interface ImageListener {
        void onResponse(Bitmap bitmap);

        void onError();
    }

    public ImageLoader(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    public static ImageListener getImageListener(final ImageView view, final int defaultImageResId, final int errorImageResId) {
        return new ImageListener() {
            @Override
            public void onResponse(Bitmap bitmap) {
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                } else if (defaultImageResId != 0) {
                    view.setImageResource(defaultImageResId);
                }
            }

            @Override
            public void onError() {
                if (errorImageResId != 0) view.setImageResource(errorImageResId);
            }
        };
    }

    /** maxWidth/maxHeight of 0 keep the image's own size. */
    public void get(String url, final ImageListener listener, final int maxWidth, final int maxHeight) {
        // Each call downloads and decodes the image again and returns nothing to cancel it, since
        // this stub has no image cache, unlike Netroid's ImageLoader, which serves bitmaps it has
        // already loaded from its cache.
        requestQueue.add(new Request<Bitmap>(url) {
            @Override
            public void perform(Network network, Delivery delivery) {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection connection = network.open(this);
                    try (InputStream in = connection.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                    if (bitmap != null && maxWidth > 0 && maxHeight > 0
                            && (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight)) {
                        float scale = Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight());
                        bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
                    }
                } catch (Exception ignore) {
                }
                final Bitmap result = bitmap;
                delivery.post(new Runnable() {
                    public void run() {
                        if (result != null) listener.onResponse(result);
                        else listener.onError();
                    }
                });
            }
        });
    }
}
