/*
 * Shrinks and recompresses photos to JPEG, stacks two bitmaps vertically, and saves bitmaps where
 * the media scanner picks them up. The compression path decodes with a power-of-two sample size
 * through decodeSampledBitmap and scales the result so its longest side is at most 1280. It then
 * lowers JPEG quality step by step toward a size cap before writing, and reports the final path
 * and pixel size as a MediaItem.
 */
package com.dravilor.common.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理：按尺寸解码、压缩、拼接和保存
 */
public class MediaUtils {

    /** 压缩后图片的最长边 */
    private static final int MAX_SIDE = 1280;

    /** 一张处理好的图片：本地路径和尺寸 */
    public static class MediaItem implements java.io.Serializable {
        public String path;
        public int width;
        public int height;

        public MediaItem(String path, int width, int height) {
            this.path = path;
            this.width = width;
            this.height = height;
        }
    }

    /** 把拍好的照片就地压缩（最长边 1280，大小尽量不超过 maxSizeKb）；失败时为 null */
    public static MediaItem createMediaItem(File imageFile, int maxSizeKb) throws FileNotFoundException {
        if (imageFile == null || !imageFile.exists()) {
            return null;
        }
        // Source and destination are the same path, so the original photo is replaced by the
        // compressed copy.
        return createMediaItem(imageFile.getAbsolutePath(), imageFile.getAbsolutePath(), maxSizeKb);
    }

    /** 把 srcPath 的图片压缩写到 destPath；读不了时为 null，文件不在时抛 FileNotFoundException */
    public static MediaItem createMediaItem(String srcPath, String destPath, int maxSizeKb) throws FileNotFoundException {
        if (!new File(srcPath).exists()) {
            throw new FileNotFoundException(srcPath);
        }
        // Sampling at decode time brings the bitmap near the target size before the exact scaling
        // below.
        Bitmap bitmap = decodeSampledBitmap(srcPath, MAX_SIDE, MAX_SIDE);
        if (bitmap == null) {
            return null;
        }
        // For example, a 4000x3000 photo decodes at sample 2 as 2000x1500, then scale 1280/2000 =
        // 0.64 gives 1280x960. An image already within 1280 keeps scale 1 and isn't resized.
        float scale = Math.min(1f, MAX_SIDE / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality steps 90, 80 and so on, down to 30 at most, re-encoding into the reset buffer
        // each time. If 30 is still over the cap the file is written anyway, and a maxSizeKb of 0
        // or less skips the loop.
        while (maxSizeKb > 0 && out.size() > maxSizeKb * 1024 && quality > 30) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // The destination is opened only after the final encoding is in memory, so encoding is
        // finished before the file is truncated.
        try (FileOutputStream file = new FileOutputStream(destPath)) {
            out.writeTo(file);
        } catch (IOException e) {
            return null;
        }
        // The width and height are those of the scaled bitmap, which is what the JPEG holds.
        return new MediaItem(destPath, bitmap.getWidth(), bitmap.getHeight());
    }

    /** 按不小于 reqWidth x reqHeight 的最大缩小倍数解码；读不了时为 null */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the bounds, without allocating pixels. A file that can't be
        // decoded leaves non-positive bounds, and the method returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Sample doubles only while halving again keeps both sides at or above the request, so the
        // result is never smaller than requested. For example, 4000x3000 against 1280x1280 stops
        // at 2, because 4 would leave 750 rows. A non-positive request keeps sample 1.
        while (reqWidth > 0 && reqHeight > 0
                && options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** 上下拼接：top 在上，bottom 缩放到同宽后接在下面 */
    public static Bitmap mergeBitmaps(Bitmap top, Bitmap bottom) {
        int width = top.getWidth();
        // bottom is scaled to top's width, keeping its aspect ratio. For example, top 1080 wide
        // and a 540x300 bottom give bottomHeight 600.
        int bottomHeight = Math.round(bottom.getHeight() * (width / (float) bottom.getWidth()));
        Bitmap result = Bitmap.createBitmap(width, top.getHeight() + bottomHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The white fill shows through any transparent pixels of either bitmap in the ARGB_8888
        // result.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(top, 0, 0, null);
        canvas.drawBitmap(Bitmap.createScaledBitmap(bottom, width, bottomHeight, true), 0, top.getHeight(), null);
        return result;
    }

    /** 存为 dirPath/name（JPEG）并通知相册；返回文件路径，失败时为 null */
    public static String saveBitmap(Context context, Bitmap bitmap, String name, String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            // If the directory can't be created, opening the file below fails with an IOException
            // and the method returns null.
            dir.mkdirs();
        }
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return null;
        }
        // ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to index the new file, so gallery
        // apps list it.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file.getAbsolutePath();
    }
}
