// Replacement for billy's PreLoader (not served): runs a DataLoader on a background thread as soon as
// it is given, keeps the result under an id, and hands it to listeners on the main thread once loaded.
package com.billy.android.preloader;

import android.os.Handler;
import android.os.Looper;

import com.billy.android.preloader.interfaces.DataListener;
import com.billy.android.preloader.interfaces.DataLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class PreLoader {
    private static final AtomicInteger ids = new AtomicInteger(0);
    private static final Map<Integer, Worker> workers = new ConcurrentHashMap<>();
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static Handler mainHandler;

    /** Starts loading; returns the id to listen on. */
    public static <T> int preLoad(DataLoader<T> loader) {
        final int id = ids.incrementAndGet();
        final Worker<T> worker = new Worker<>();
        workers.put(id, worker);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                T data = null;
                try {
                    data = loader.loadData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                worker.done(data);
            }
        });
        return id;
    }

    /** Listens for the data of id; false when no such preload exists (or it was destroyed). */
    @SuppressWarnings("unchecked")
    public static <T> boolean listenData(int id, DataListener<T> listener) {
        Worker<T> worker = workers.get(id);
        if (worker == null || listener == null) {
            return false;
        }
        worker.listen(listener);
        return true;
    }

    @SuppressWarnings("unchecked")
    public static <T> boolean removeListener(int id, DataListener<T> listener) {
        Worker<T> worker = workers.get(id);
        return worker != null && worker.remove(listener);
    }

    public static boolean destroy(int id) {
        return workers.remove(id) != null;
    }

    public static boolean exists(int id) {
        return workers.containsKey(id);
    }

    private static synchronized void post(Runnable r) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(r);
    }

    private static class Worker<T> {
        private final List<DataListener<T>> listeners = new ArrayList<>();
        private boolean loaded;
        private T data;

        synchronized void done(T data) {
            this.data = data;
            this.loaded = true;
            for (DataListener<T> l : new ArrayList<>(listeners)) {
                deliver(l);
            }
        }

        synchronized void listen(DataListener<T> listener) {
            listeners.add(listener);
            if (loaded) {
                deliver(listener);
            }
        }

        synchronized boolean remove(DataListener<T> listener) {
            return listeners.remove(listener);
        }

        private void deliver(final DataListener<T> listener) {
            final T value = data;
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onDataArrived(value);
                }
            });
        }
    }
}
