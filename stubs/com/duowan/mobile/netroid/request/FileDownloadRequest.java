// Replacement for the Netroid HTTP library: downloads a url into a file (through "<file>.tmp", renamed
// when complete), reporting progress to its listener.
package com.duowan.mobile.netroid.request;

import com.duowan.mobile.netroid.Delivery;
import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.Network;
import com.duowan.mobile.netroid.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * perform posts onPreExecute, then one progress callback for each buffer written to the temp file,
 * then onSuccess or onError and finally onFinish; on any failure the temp file is deleted.
 */
public class FileDownloadRequest extends Request<Void> {
    private final File storeFile;
    private final File tempFile;
    private Listener<Void> listener;

    public FileDownloadRequest(String storeFilePath, String url) {
        super(url);
        this.storeFile = new File(storeFilePath);
        this.tempFile = new File(storeFilePath + ".tmp");
    }

    public void setListener(Listener<Void> listener) {
        this.listener = listener;
    }

    @Override
    public void perform(Network network, Delivery delivery) {
        prepare();
        deliver(delivery, new Runnable() {
            public void run() {
                if (listener != null) listener.onPreExecute();
            }
        });
        NetroidError error = null;
        try {
            HttpURLConnection connection = network.open(this);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new NetroidError("HTTP " + code);
            }
            final long fileSize = connection.getContentLength();
            long done = 0;
            // Each attempt rewrites the temp file from its start and sends no Range header, unlike
            // Netroid's download request, which resumes a partial .tmp file.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tempFile)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    if (isCanceled()) {
                        throw new NetroidError("canceled");
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    final long downloaded = done;
                    deliver(delivery, new Runnable() {
                        public void run() {
                            if (listener != null) listener.onProgressChange(fileSize, downloaded);
                        }
                    });
                }
            }
            if (!tempFile.renameTo(storeFile)) {
                throw new NetroidError("cannot move " + tempFile + " to " + storeFile);
            }
        } catch (NetroidError e) {
            error = e;
        } catch (Exception e) {
            error = new NetroidError(e);
        }
        if (error != null) {
            tempFile.delete();
        }
        final NetroidError failure = error;
        deliver(delivery, new Runnable() {
            public void run() {
                if (listener == null) return;
                if (failure == null) {
                    listener.onSuccess(null);
                } else {
                    listener.onError(failure);
                }
                listener.onFinish();
            }
        });
    }

    private static void deliver(Delivery delivery, Runnable runnable) {
        delivery.post(runnable);
    }
}
