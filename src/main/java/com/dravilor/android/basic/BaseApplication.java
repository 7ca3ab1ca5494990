/*
 * Installs multidex before anything else runs, initializes the CC component framework, stores the
 * running instance in a static field, and then calls three subclass hooks in a fixed order:
 * initCore, then initMainProcess, then initLater. initMainProcess runs only in the main process,
 * after Activity lifecycle tracking has been registered.
 */
package com.dravilor.android.basic;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCUtil;
import com.dravilor.common.util.ActivityStack;

public abstract class BaseApplication extends MultiDexApplication {
    /**
     * Set in onCreate after CC.init, so getInstance returns null before onCreate has run.
     */
    private static BaseApplication instance;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        CC.init(this);
        instance = this;
        initCore();

        // The lifecycle monitor and initMainProcess run only when CCUtil.isMainProcess() is true. initCore and
        // initLater always run.
        if (CCUtil.isMainProcess()) {
            // 注册Activity生命周期回调
            registerActivityLifecycleCallbacks(ActivityStack.getInstance());
            initMainProcess();
        }
        initLater();
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    protected abstract void initCore();

    protected abstract void initMainProcess();

    protected abstract void initLater();

    public int getAppType() {
        return 0;
    }
}
