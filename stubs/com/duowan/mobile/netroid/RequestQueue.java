// Replacement for the Netroid HTTP library: runs requests on a fixed pool of threads.
package com.duowan.mobile.netroid;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private final Network network;
    private final int poolSize;
    private final Delivery delivery;
    private ExecutorService executor;

    public RequestQueue(Network network, int poolSize, Delivery delivery) {
        this.network = network;
        this.poolSize = Math.max(1, poolSize);
        this.delivery = delivery != null ? delivery : new Delivery() {
            private final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void post(Runnable runnable) {
                handler.post(runnable);
            }
        };
    }

    public synchronized void start() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(poolSize);
        }
    }

    public synchronized void stop() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    /**
     * The pool is started here on the first add, so requests run even if start() is never called,
     * whereas a Netroid queue has to be started first.
     */
    public synchronized <T> Request<T> add(final Request<T> request) {
        start();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!request.isCanceled()) {
                    request.perform(network, delivery);
                }
            }
        });
        return request;
    }

    public Delivery getDelivery() {
        return delivery;
    }
}
