/*
 * Preloads the JavaScript of a Weex page by alias through the PreLoader library and hands the text
 * to listeners by cache id. The loader looks for the page's entry in the loaded page config, or
 * else after a synchronous config fetch. It builds the script URL from the engine's base URL and
 * the entry's path. A cached copy is returned when its MD5 matches the entry's MD5; otherwise the
 * script is downloaded over OkHttp into the cache and read back. Debug builds bypass the cache and
 * the MD5 check, and any failure yields null.
 */
package com.dravilor.android.component.weex;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.billy.android.preloader.PreLoader;
import com.billy.android.preloader.interfaces.DataListener;
import com.billy.android.preloader.interfaces.DataLoader;
import com.billy.cc.core.component.CC;
import com.dravilor.android.basic.global.Config;
import com.dravilor.android.component.weex.bean.PageBean;
import com.dravilor.android.component.weex.file.FileLoader;
import com.dravilor.common.util.AppUtils;
import com.dravilor.common.util.ValidationUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

public class WeexJsPreLoader {

    private static final String TAG = "WeexJsPreLoader";

    /**
     * Cache subdirectory under the app's internal files directory.
     */
    private static final String JS_DIR = "/js/";
    public String alias;

    /**
     * Static, so the elapsed time logged by any loader is measured from the latest preload call.
     */
    private static long startTime;

    public static int preload(String alias) {
        if (TextUtils.isEmpty(alias)) {
            // 0 is returned in place of a PreLoader cache id when there is no alias.
            return 0;
        }
        startTime = System.currentTimeMillis();
        return new WeexJsPreLoader(alias).runPreload();
    }

    public static void fetchPreloaded(int cacheId, DataListener<String> listener) {
        // When PreLoader has no task for the id, the listener is told at once with null, the same
        // value a failed load produces.
        if (!PreLoader.listenData(cacheId, listener)) {
            listener.onDataArrived(null); //null means failed
        }
    }

    private WeexJsPreLoader(String alias) {
        this.alias = alias;
    }

    private int runPreload() {
        return PreLoader.preLoad(new PreloadDataLoader());
    }

    static void logDebug(String msg) {
        Log.e(TAG, msg);
    }

    @Nullable
    private String readCachedFile(File cacheFile, String md5) {
        // A missing file, or one whose MD5 differs from the given one, yields null. A mismatched
        // file is also deleted so it is not read again. A null md5 skips the check.
        if (cacheFile == null || !cacheFile.exists()) {
            return null;
        }
        if (md5 != null) {
            String currentMd5 = AppUtils.getFileMd5(cacheFile.getAbsolutePath());
            if (!md5.equals(currentMd5)) {
                cacheFile.delete();
                return null;
            }
        }

        return FileLoader.readFile(cacheFile.getAbsolutePath(), CC.getApplication());
    }

    @Nullable
    private PageBean loadPageBean() {
        PageBean page = PageConfigManager.getInstance().getPageBean(alias);
        // An entry without a path is treated as absent.
        if (page != null && !ValidationUtil.isBlank(page.getPath())) {
            logDebug("pageBean = " + page);
            return page;
        }
        logDebug("pageBean = nullObject");
        return null;
    }

    private File cacheFile(String url) {
        File baseDir = new File(CC.getApplication().getFilesDir(), JS_DIR);
        if (!baseDir.exists()) {
            baseDir.mkdirs();
        }
        String fileName = AppUtils.getFileNameFromUrl(url);
        return new File(baseDir, fileName + ".js");
    }

    Observable<PageBean> localSource = Observable.create(new ObservableOnSubscribe<PageBean>() {
        @Override
        public void subscribe(ObservableEmitter<PageBean> emitter) throws Exception {
            logDebug("start to load local pageBean");
            PageBean pageBean = loadPageBean();
            // Emits the entry, or completes empty so concat moves on to networkSource.
            if (pageBean == null) {
                emitter.onComplete();
            } else {
                emitter.onNext(pageBean);
            }
        }
    });

    Observable<PageBean> networkSource = Observable.create(new ObservableOnSubscribe<PageBean>() {
        @Override
        public void subscribe(ObservableEmitter<PageBean> emitter) throws Exception {
            logDebug("start to load network pageBean");
            // Blocking fetch of the page config; it runs on the io thread chosen in loadContent.
            boolean success = PageConfigManager.getInstance().loadSync();
            logDebug("load network pageBean success:" + success);
            PageBean pageBean = null;
            if (success) {
                pageBean = loadPageBean();
            }
            if (pageBean == null) {
                emitter.onComplete();
            } else {
                emitter.onNext(pageBean);
            }
        }
    });

    public static String buildJsUrl(String url) {
        // Plain concatenation: a base URL B/app3/ and a path p/index.js give B/app3/p/index.js.
        return WeexEngineInit.getBaseUrl() + url;
    }

    /**
     * A one-shot loader: loadData blocks its calling thread until the Rx chain below ends, then
     * returns the script text or null.
     */
    class PreloadDataLoader implements DataLoader {

        String result;

        /**
         * Each way the chain can end counts this down once so the await in finally returns: a
         * value, an error, an empty completion, or an exception while subscribing.
         */
        CountDownLatch latch = new CountDownLatch(1);

        @Override
        public Object loadData() {
            return loadContent();
        }

        public String loadContent() {
            logDebug("loadData called for alias:" + alias);
            try {
                // concat subscribes to networkSource only if localSource completed empty, and
                // firstElement takes the first entry found.
                Observable.concat(localSource, networkSource)
                        .firstElement()
                        .map(new Function<PageBean, String>() {
                            @Override
                            public String apply(PageBean pageBean) throws Exception {
                                String url = buildJsUrl(pageBean.getPath());
                                String serverMd5 = pageBean.getMd5();
                                File cacheFile = cacheFile(url);
                                // Outside debug builds, a cached file whose MD5 matches the
                                // server's is returned without any network call.
                                if (!Config.isDebug()) {
                                    logDebug("start to load cache file:" + cacheFile.getAbsolutePath() + (" , exists:" + cacheFile.exists()));
                                    String data = readCachedFile(cacheFile, serverMd5);
                                    logDebug("load cache file content success:" + (data != null));
                                    if (data != null) {
                                        return data;
                                    }
                                } else {
                                    // Debug builds never read the cache here. They also drop the
                                    // MD5, so the freshly downloaded file is read without a check.
                                    serverMd5 = null;
                                }
                                //download file and replace cachedFile
                                File downloaded = download(url, cacheFile);
                                logDebug(downloaded == null ? "download file failed"
                                        : "download file success:" + downloaded.getAbsolutePath() + (" , exists:" + cacheFile.exists()));
                                // A failed download passes null and yields null. RxJava 2 turns a
                                // null map result into a NullPointerException, which lands in the
                                // error consumer and leaves result null. A downloaded file with
                                // the wrong MD5 is deleted and gives null the same way.
                                return readCachedFile(downloaded, serverMd5);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String result) throws Exception {
                                logDebug("load file content finished, success:" + (result != null));
                                PreloadDataLoader.this.result = result;
                                latch.countDown();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                logDebug("load file content finished, failed." + throwable);
                                throwable.printStackTrace();
                                latch.countDown();
                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {
                                logDebug("load file content finished, failed!, no pageBean found.");
                                latch.countDown();
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                latch.countDown();
            } finally {
                try {
                    // An interrupt ends the wait early, and result may still be null then.
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            long currentTime = System.currentTimeMillis();
            long totalTime = currentTime - startTime;
            logDebug("===================pre load js cost time=" + totalTime + " ms");
            // Null when no page entry was found, the download failed or any step threw.
            return result;
        }

    }

    private File download(String url, File saveFile) throws IOException {
        long startTime = System.currentTimeMillis();
        logDebug("DOWNLOAD startTime=" + startTime);
        // noCache and noStore make OkHttp fetch from the server and keep no HTTP cache copy.
        Request request = new Request.Builder().url(url).cacheControl(new CacheControl.Builder().noCache().noStore().build()).build();
        Response response = new OkHttpClient().newCall(request).execute();
        // A failed or bodyless response closes what it got and returns null; an IOException from
        // execute propagates to the caller.
        if (response == null || !response.isSuccessful() || response.body() == null) {
            if (response != null && response.body() != null) {
                response.body().close();
            }
            return null;
        }
        BufferedSink sink = null;
        try {
            // The old copy is deleted before writing; if writing then fails, null is returned and
            // whatever was written stays on disk.
            if (saveFile.exists()) {
                saveFile.delete();
            }
            sink = Okio.buffer(Okio.sink(saveFile));
            sink.writeAll(response.body().source());
            logDebug("DOWNLOAD download success");
            long totalTime = System.currentTimeMillis() - startTime;
            logDebug("DOWNLOAD totalTime=" + totalTime);
            return saveFile;
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("DOWNLOAD download failed");
            return null;
        } finally {
            if (sink != null) {
                sink.close();
            }
        }
    }
}
