package com.dravilor.run;

import com.dravilor.android.basic.global.Config;
import com.dravilor.android.tools.AppUpdateManager;
import com.dravilor.common.util.AppUtils;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

/**
 * Each test is a new start of the app, as a new process would be: Robolectric keeps static state from
 * one test to the next, so ARouter's is dropped before the application is created, and the app's own
 * start initialises it again with this test's application (else it would start activities from an
 * earlier test's); the update check's manager (a check that an earlier test left waiting for its answer
 * would keep out every later one), the Weex host the start resolves, the configs Config holds and the
 * last tap times are forgotten, and the clock shows the device up for an hour, as a device is before
 * anyone taps (Robolectric's starts at 100 ms, which the double-tap guard would take for a tap just
 * after the last). Registered in META-INF/services.
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            set("com.alibaba.android.arouter.launcher.ARouter", "hasInit");
            set("com.alibaba.android.arouter.launcher._ARouter", "hasInit");
            Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
            clear.setAccessible(true);
            clear.invoke(null);
            Field lastClick = AppUtils.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.setLong(null, 0);
            Field lastDoubleClick = AppUtils.class.getDeclaredField("lastDoubleClickTime");
            lastDoubleClick.setAccessible(true);
            lastDoubleClick.setLong(null, 0);
            Field updates = AppUpdateManager.class.getDeclaredField("instance");
            updates.setAccessible(true);
            updates.set(null, null);
            Field weexHost = Class.forName("com.dravilor.android.component.weex.WeexEngineInit").getDeclaredField("baseUrl");
            weexHost.setAccessible(true);
            weexHost.set(null, null);
            ShadowSystemClock.advanceBy(Duration.ofHours(1));
            Config.clearCache();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(String className, String field) throws ReflectiveOperationException {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.setBoolean(null, false);
    }
}
