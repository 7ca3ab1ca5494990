/*
 * Routes data from a component to the observers that subscribed under that component's name. Each
 * instance joins a shared static list through register and leaves it through unregister.
 * notifyObservers scans a snapshot of that list and delivers data to every match whose callback's
 * canNotify returns true.
 */
package com.dravilor.android.neteaseim;

import java.util.ArrayList;
import java.util.List;

/**
 * 按组件名订阅组件发出的数据（如未读数）
 */
public class ObserverNotifier {
    public interface ObserverCallback {
        boolean canNotify();

        void onObservedData(Object data);
    }

    private static final List<ObserverNotifier> notifiers = new ArrayList<>();

    private final ObserverCallback callback;
    private String name;

    public ObserverNotifier(ObserverCallback callback) {
        this.callback = callback;
    }

    public void register(String componentName) {
        // Calling register again only changes the component name, because the contains check keeps
        // the instance in the list once.
        name = componentName;
        synchronized (notifiers) {
            if (!notifiers.contains(this)) {
                notifiers.add(this);
            }
        }
    }

    public void unregister() {
        synchronized (notifiers) {
            notifiers.remove(this);
        }
    }

    /**
     * 把数据发给订阅了该组件的观察者
     */
    public static void notifyObservers(String componentName, Object data) {
        List<ObserverNotifier> copy;
        synchronized (notifiers) {
            // The list is copied under the lock and iterated outside it, so callbacks may register
            // or unregister during delivery.
            copy = new ArrayList<>(notifiers);
        }
        for (ObserverNotifier n : copy) {
            // componentName must not be null, since equals is called on it.
            if (componentName.equals(n.name) && n.callback.canNotify()) {
                n.callback.onObservedData(data);
            }
        }
    }
}
