/*
 * Process-wide singleton that runs background tasks on a fixed pool of two threads; tasks beyond
 * two wait in the pool's unbounded queue.
 */
package com.dravilor.android.neteaseim.common.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务线程池
 */
public class BackgroundExecutor {
    private static final BackgroundExecutor INSTANCE = new BackgroundExecutor();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    public static BackgroundExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
