/*
 * Holds three shared executors: a single background thread for disk work, a pool of three threads
 * for network work, and one that posts tasks to the main thread's Looper. Each AppExecutors
 * instance creates its own threads.
 */
package com.norvomex.statistics;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 自定义线程池
 * disk IO / network IO
 */
public class AppExecutors {

    private final Executor diskExecutor;

    private final Executor networkExecutor;

    private final Executor mainThreadExecutor;

    private AppExecutors(Executor disk, Executor network, Executor mainThread) {
        this.diskExecutor = disk;
        this.networkExecutor = network;
        this.mainThreadExecutor = mainThread;
    }

    public AppExecutors() {
        // The single-thread disk executor runs tasks one at a time, in the order they were
        // submitted.
        this(Executors.newSingleThreadExecutor(),
                Executors.newFixedThreadPool(3),
                new MainThreadExecutor());
    }

    public Executor diskIO() {
        return diskExecutor;
    }

    public Executor networkIO() {
        return networkExecutor;
    }

    public Executor mainThread() {
        return mainThreadExecutor;
    }

    private static class MainThreadExecutor implements Executor {

        private Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable runnable) {
            handler.post(runnable);
        }
    }
}
