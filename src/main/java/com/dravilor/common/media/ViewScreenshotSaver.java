/*
 * Captures a View as a PNG in the external DCIM folder in two ways. saveView grabs the view's
 * drawing cache on the calling thread and optionally runs it through a BitmapProcessor. It then
 * writes and media-scans the file on an io thread and reports back on the main thread through a
 * SaveCallback, returning the observer so the caller can dispose it. saveToGallery instead draws
 * the view into a fresh bitmap, writes it synchronously, then shows a toast and requests a media
 * scan. Both name files by the current second, so two saves within one second target the same
 * file.
 */
package com.dravilor.common.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Toast;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Saves a view's drawing cache as a PNG under DCIM/dravilor, or DCIM/Camera when useCameraDir is
 * set, on external storage.
 */
public class ViewScreenshotSaver {

    private View view;
    private BitmapProcessor processor;
    private SaveCallback callback;
    /**
     * Picks the Camera or the dravilor subfolder of DCIM for both save paths.
     */
    private boolean useCameraDir = false;

    public ViewScreenshotSaver(@NonNull View view) {
        this.view = view;
    }

    public ViewScreenshotSaver(@NonNull View view, @NonNull boolean useCameraDir) {
        this.view = view;
        this.useCameraDir = useCameraDir;
    }

    /**
     * Call this on the thread that owns the view, because the drawing cache is built here before
     * the work moves to the io scheduler. The callback field is overwritten on each call, so
     * results of an earlier pending save go to the latest callback.
     */
    public io.reactivex.disposables.Disposable saveView(SaveCallback callback) {
        this.callback = callback;
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();

        if (processor != null) {
            // The processor's result replaces the cached bitmap and is recycled after writing, so
            // a processor must not return a bitmap it still needs.
            bitmap = processor.process(bitmap);
        }

        io.reactivex.observers.DisposableObserver<String> listener = new io.reactivex.observers.DisposableObserver<String>() {
            @Override
            public void onNext(@io.reactivex.annotations.NonNull String s) {
                onSuccess(s);
            }

            public void onSuccess(@io.reactivex.annotations.NonNull String s) {
                ViewScreenshotSaver.this.callback.onResult(view, true, s);
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                // The drawing cache is turned off on both terminal paths, so it is not kept after
                // the save.
                view.setDrawingCacheEnabled(false);
                ViewScreenshotSaver.this.callback.onResult(view, false, null);
            }

            @Override
            public void onComplete() {
                view.setDrawingCacheEnabled(false);
            }
        };

        Bitmap finalBitmap = bitmap;
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // A null bitmap ends the stream with onError, which gives the callback a failure
                // with a null path.
                if (null != finalBitmap) {
                    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.CHINA);
                    String subPath = useCameraDir ? "/Camera/" : "/dravilor/";
                    File dir = new File(Environment.getExternalStorageDirectory(),
                            Environment.DIRECTORY_DCIM + subPath);
                    if (!dir.exists()) {
                        // mkdir creates only the last folder. If it fails, the FileOutputStream
                        // below throws and the catch reports failure.
                        dir.mkdir();
                    }
                    String fileName = sf.format(new Date()) + ".png";
                    File file = new File(dir, fileName);
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(file);
                        // PNG is lossless, so Android ignores the quality value 85 here.
                        finalBitmap.compress(Bitmap.CompressFormat.PNG, 85, out);
                        // The scan broadcast makes the new file visible to gallery apps, and it is
                        // sent before the path is emitted.
                        view.getContext().sendBroadcast(
                                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        Uri.fromFile(file)));
                        e.onNext(file.getAbsolutePath());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        if (file.exists()) {
                            file.delete();
                        }
                        // After onError the emitter is terminated, so RxJava ignores the
                        // onComplete call below and only the onError cleanup runs.
                        e.onError(ex);
                    } finally {
                        if (null != finalBitmap && !finalBitmap.isRecycled()) {
                            finalBitmap.recycle();//回收bitmap空间
                        }
                        if (out != null) {
                            try {
                                out.flush();
                                out.close();
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                } else {
                    e.onError(new NullPointerException(""));
                }
                e.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(listener);

        // Disposing the returned observer stops the callback and cache cleanup from running,
        // though the io work may still finish writing the file.
        return listener;
    }


    public void setProcessor(BitmapProcessor processor) {
        this.processor = processor;
    }


    public void saveToGallery(Activity context) {
        File file = createOutputFile();
        // Runs on the calling thread. The file is absent afterwards when the view has no size or
        // the write failed, and then the toast and scan are skipped.
        saveViewScreen(view, file);
        if (!file.exists()) {
            return;
        }
        Toast.makeText(context, "截屏已被保存到" + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
        Uri uri = Uri.fromFile(file);
        //通知图库更新
        context.sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

    }

    /** Draws the given view, e.g. a window's decor view, into file as PNG. */
    private static void saveViewScreen(View decor, File file) {
        // A zero width or height would make createBitmap throw, so unmeasured views are skipped
        // and no file is created.
        if (decor.getWidth() <= 0 || decor.getHeight() <= 0) return;
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Renders the view's current state into a new bitmap without using its drawing cache,
        // unlike saveView.
        decor.draw(new android.graphics.Canvas(shot));
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException ex) {
            ex.printStackTrace();
            // A partial file is removed so that the exists check in saveToGallery reports failure.
            file.delete();
        } finally {
            // The bitmap is local to this call, so it is recycled whether or not the write
            // succeeded.
            shot.recycle();
        }
    }

    /**
     * Create output file
     *
     * @return {@link File}
     */
    private File createOutputFile() {
        // Uses the same timestamp pattern as saveView, but formatted in the default locale instead
        // of Locale.CHINA.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault());
        String fileName = sf.format(new Date()) + ".png";
        String subPath = useCameraDir ? "/Camera/" : "/dravilor/";
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + subPath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return new File(dir, fileName);
    }

    public interface SaveCallback {
        /**
         * path is null when success is false, and the call arrives on the main thread.
         */
        void onResult(View v, boolean success, String path);
    }


    public interface BitmapProcessor {
        /**
         * 对截取的Bitmap进行处理
         *
         * @param bitmap 原始的Bitmap数据
         * @return 处理后的Bitmap
         */
        Bitmap process(Bitmap bitmap);
    }


}
