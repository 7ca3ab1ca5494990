// Replacement for the CC component bus (billy.cc): routes each call to the component registered under
// its name, in the calling thread (call) or on a worker thread (callAsync), and hands the result
// back directly or through a callback.
package com.billy.cc.core.component;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs each call only against components registered in this process's map, with no interceptors;
 * the CC library can also run interceptors around a call and reach components in other processes
 * and apps, which this stub cannot.
 */
public class CC {
    private static final String TAG = "ComponentCaller";
    /** How long a call waits for a component that answers later, unless it has no timeout. */
    static final long DEFAULT_TIMEOUT = 2000;

    private static final Map<String, IComponent> COMPONENTS = new ConcurrentHashMap<>();
    private static final Map<String, CC> PENDING = new ConcurrentHashMap<>();
    private static final AtomicInteger INDEX = new AtomicInteger();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "cc-async-" + INDEX.get());
            thread.setDaemon(true);
            return thread;
        }
    });
    private static Handler mainHandler;
    private static Application application;
    private static boolean debug;
    private static boolean verboseLog;

    private final String componentName;
    private String actionName;
    private Context context;
    private final Map<String, Object> params = new HashMap<>();
    private boolean noTimeout;
    private String callId;
    private volatile CCResult result;

    private CC(String componentName) {
        this.componentName = componentName;
    }

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static void enableDebug(boolean enable) {
        debug = enable;
    }

    public static void enableVerboseLog(boolean enable) {
        verboseLog = enable;
    }

    /** True when running in the app's main process (the one named after the package). */
    public static boolean isMainProcess() {
        return CCUtil.isMainProcess();
    }

    public static void registerComponent(IComponent component) {
        if (component != null && component.getName() != null) {
            COMPONENTS.put(component.getName(), component);
        }
    }

    public static void unregisterComponent(IComponent component) {
        if (component != null && component.getName() != null) {
            COMPONENTS.remove(component.getName(), component);
        }
    }

    public static Builder obtainBuilder(String componentName) {
        return new Builder(componentName);
    }

    /** Delivers the result of the call with this id (from the component answering it). */
    public static void sendCCResult(String callId, CCResult ccResult) {
        CC cc = callId == null ? null : PENDING.get(callId);
        if (cc == null) {
            if (verboseLog) Log.w(TAG, "no call waits for result of " + callId);
            return;
        }
        cc.setResult(ccResult == null ? CCResult.error(CCResult.CODE_ERROR_EXCEPTION_RESULT, "null result") : ccResult);
    }

    public String getActionName() {
        return actionName;
    }

    public String getCallId() {
        return callId;
    }

    public Context getContext() {
        return context != null ? context : application;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    @SuppressWarnings("unchecked")
    public <T> T getParamItem(String key, T defaultValue) {
        Object value = params.get(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            return (T) value;
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public <T> T getParamItem(String key) {
        return getParamItem(key, null);
    }

    /** Calls the component and waits for its result. */
    public CCResult call() {
        callId = nextCallId();
        return process();
    }

    public String callAsync() {
        return callAsync(null);
    }

    /** Calls the component on a worker thread; the callback runs on that thread. */
    public String callAsync(IComponentCallback callback) {
        return runAsync(callback, false);
    }

    /** Calls the component on a worker thread; the callback runs on the main thread. */
    public String callAsyncCallbackOnMainThread(IComponentCallback callback) {
        return runAsync(callback, true);
    }

    private String runAsync(final IComponentCallback callback, final boolean callbackOnMain) {
        callId = nextCallId();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final CCResult ccResult = process();
                if (callback == null) {
                    return;
                }
                if (callbackOnMain) {
                    mainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(CC.this, ccResult);
                        }
                    });
                } else {
                    callback.onResult(CC.this, ccResult);
                }
            }
        });
        return callId;
    }

    private CCResult process() {
        final IComponent component = COMPONENTS.get(componentName);
        if (component == null) {
            if (debug) Log.w(TAG, "no component named " + componentName);
            return CCResult.error(CCResult.CODE_ERROR_NO_COMPONENT_FOUND, "no component named " + componentName);
        }
        PENDING.put(callId, this);
        try {
            Boolean onMain = component instanceof IMainThread
                    ? ((IMainThread) component).shouldActionRunOnMainThread(actionName, this) : null;
            boolean isMain = Looper.myLooper() == Looper.getMainLooper();
            if (Boolean.TRUE.equals(onMain) && !isMain) {
                mainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        invoke(component);
                    }
                });
            } else {
                invoke(component);
            }
            return waitForResult(isMain);
        } finally {
            PENDING.remove(callId);
        }
    }

    private void invoke(IComponent component) {
        try {
            boolean answersLater = component.onCall(this);
            if (!answersLater && result == null) {
                setResult(CCResult.error(CCResult.CODE_ERROR_EXCEPTION_RESULT,
                        componentName + " sent no result for " + actionName));
            }
        } catch (Throwable t) {
            Log.e(TAG, "component " + componentName + " failed on " + actionName, t);
            setResult(CCResult.error(CCResult.CODE_ERROR_EXCEPTION_RESULT, String.valueOf(t)));
        }
    }

    private synchronized void setResult(CCResult ccResult) {
        if (result == null) {
            result = ccResult;
            notifyAll();
        }
    }

    private synchronized CCResult waitForResult(boolean isMain) {
        // Waiting without a limit would freeze the main thread, so there the default limit holds.
        long limit = noTimeout && !isMain ? 0 : DEFAULT_TIMEOUT;
        long deadline = System.currentTimeMillis() + limit;
        while (result == null) {
            long left = limit == 0 ? 0 : deadline - System.currentTimeMillis();
            if (limit != 0 && left <= 0) {
                result = CCResult.error(CCResult.CODE_ERROR_TIMEOUT, "timeout calling " + componentName + "." + actionName);
                break;
            }
            try {
                wait(left);
            } catch (InterruptedException e) {
                result = CCResult.error(CCResult.CODE_ERROR_TIMEOUT, "interrupted");
                Thread.currentThread().interrupt();
            }
        }
        return result;
    }

    private String nextCallId() {
        return componentName + ":" + actionName + ":" + INDEX.incrementAndGet();
    }

    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static class Builder {
        private final CC cc;

        private Builder(String componentName) {
            cc = new CC(componentName);
        }

        public Builder setActionName(String actionName) {
            cc.actionName = actionName;
            return this;
        }

        public Builder setContext(Context context) {
            cc.context = context;
            return this;
        }

        public Builder addParam(String key, Object value) {
            cc.params.put(key, value);
            return this;
        }

        public Builder addParams(Map<String, Object> params) {
            if (params != null) {
                cc.params.putAll(params);
            }
            return this;
        }

        public Builder setParams(Map<String, Object> params) {
            cc.params.clear();
            return addParams(params);
        }

        /** The call waits for the component's answer without a time limit (off the main thread). */
        public Builder setNoTimeout() {
            cc.noTimeout = true;
            return this;
        }

        public CC build() {
            return cc;
        }
    }
}
