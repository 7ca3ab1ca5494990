/*
 * Posts a Runnable to the main thread once a minimum time since construction has passed and, when
 * a count was given, a CountDownLatch has reached zero or 10 seconds of waiting have elapsed. The
 * factories pick which of these gates apply. countDown releases one count, and postWhenReady waits
 * on a new background thread before posting.
 */
package com.dravilor.common.task;

import android.os.Handler;
import android.os.Looper;

import com.dravilor.common.base.Logger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class DelayedRunner {
    /**
     * The latch exists only when count is positive, so countDown may be called only on runners
     * built with a count.
     */
    private CountDownLatch latch = null;
    private long minDelayMillis = 0;
    private long startTimeMillis = 0;

    private static final int TIMEOUT_MS = 10000;

    private DelayedRunner(int count, long minDelayMs) {
        if (count > 0) {
            latch = new CountDownLatch(count);
        }

        if (minDelayMs > 0) {
            minDelayMillis = minDelayMs;
            // The minimum delay is measured from construction, not from postWhenReady.
            startTimeMillis = System.currentTimeMillis();
        }
    }

    public static DelayedRunner withCount(int count) {
        return new DelayedRunner(count, 0);
    }

    public static DelayedRunner withDelay(long minDelayMs) {
        return new DelayedRunner(0, minDelayMs);
    }

    public static DelayedRunner withCountAndDelay(int count, long minDelayMs) {
        // Returns null for a count of 0 or less, so callers must check the result.
        return (count > 0) ? new DelayedRunner(count, minDelayMs) : null;
    }

    public void countDown() {
        latch.countDown();
    }

    public void postWhenReady(final Runnable runnable) {
        final Handler main = new Handler(Looper.getMainLooper());

        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (minDelayMillis > 0) {
                        long endTimeMillis = System.currentTimeMillis();
                        // Sleeps only for the remainder. With a 2000 ms minimum and postWhenReady
                        // called 500 ms after construction, it sleeps 1500 ms.
                        if (endTimeMillis - startTimeMillis < minDelayMillis) {
                            Thread.sleep(minDelayMillis - (endTimeMillis - startTimeMillis));
                        }
                    }

                    if (latch != null) {
                        // The timed await's result is not checked, so the runnable still runs
                        // after 10 s even if counts remain.
                        latch.await(TIMEOUT_MS, TimeUnit.MILLISECONDS);
                    }
                } catch (InterruptedException e) {
                    Logger.error("Potential bug, Takes too long time to run");
                } finally {
                    // Posting in finally means the runnable reaches the main thread even after an
                    // interrupt.
                    main.post(runnable);
                }
            }
        });
        executor.shutdown();
    }
}
