/*
 * Appends queued text messages to one log file on a background thread. Callers add messages with
 * enqueue from any thread, which puts them on a concurrent queue and wakes the writer. The run
 * loop, which begins once start is called, drains the queue under the shared lock and then waits
 * on it. The file is created under the given directory only while external storage is mounted, and
 * it is created again before a write if it has gone missing.
 */
package com.dravilor.common.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class FileLogWriter extends Thread {
    private String dirPath;
    private File logFile;
    private String fileName;

    /**
     * True while run drains the queue. The constructor sets it once the file exists, so isIdle
     * reports false until the writer has drained and waited for the first time.
     */
    private volatile boolean writing = false;
    private final Object lock = new Object();

    private ConcurrentLinkedQueue<String> pendingMessages = new ConcurrentLinkedQueue<String>();


    public FileLogWriter(String dirPath, String fileName) {
        this.dirPath = dirPath;
        this.fileName = fileName;
        // logFile is always null here. A failed creation leaves writing false, and each later
        // write tries to create the file again.
        if (logFile == null) logFile = createLogFile();
        if (logFile == null) {
            return;
        }
        this.writing = true;
    }

    public void enqueue(String message) {
        pendingMessages.add(message);
        // The writer is always notified. A notify sent while it drains waits for the lock until
        // the writer waits, so messages added after its last emptiness check are still written.
        notifyWriter(); // 通知写Writer开始写

    }

    public boolean isIdle() {
        return pendingMessages.isEmpty() && !writing;
    }

    private boolean isWriting() {
        return writing;
    }

    private void notifyWriter() {
        synchronized (lock) {
            lock.notify();
        }
    }

    public void run() {
        while (true) {
            // A spurious wakeup or an interrupt only causes one more pass over the queue; the loop
            // never exits.
            synchronized (lock) {
                writing = true;
                while (!pendingMessages.isEmpty()){
                    try {
                        // A failing message is dropped and the drain goes on with the next one.
                        writeToFile(pendingMessages.poll());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                writing = false;
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void writeToFile(String s) {
        try {
            // Each call opens the file in append mode, writes the text as UTF-8 with no separator
            // added, and closes it, which flushes the buffer.
            if (logFile == null || !logFile.exists()) {
                logFile = createLogFile();
            }
            // append the message to the log file
            okio.Okio.buffer(okio.Okio.appendingSink(logFile)).writeUtf8(s).close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private File createLogFile() {
        if (isExternalStorageMounted()) {
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File f = new File(dirPath, fileName);
            try {
                // An existing file is reused, so new messages follow the old content.
                if(f.exists()) return f;
                if(f.createNewFile()){
                   return f;
                }else{
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public File getLogFile() {
        return logFile;
    }

    public boolean hasContent() {
        if (logFile == null) return false;
        // True only when the file holds more than 3 bytes.
        return logFile.exists() && logFile.length() > 3;
    }

    public boolean deleteLogFile() {
        if (logFile == null) return false;
        return logFile.exists() && logFile.delete();
    }
}
