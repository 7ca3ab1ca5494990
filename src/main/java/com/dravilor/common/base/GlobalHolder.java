package com.dravilor.common.base;

import com.dravilor.common.callback.CallbackContext;

/**
 * Holds the application's settings (the Application, as {@link CallbackContext}) for code that has
 * no context of its own.
 */
public class GlobalHolder {

    private static final GlobalHolder INSTANCE = new GlobalHolder();

    private CallbackContext settings;

    public static GlobalHolder getInstance() {
        return INSTANCE;
    }

    public CallbackContext getSettings() {
        return settings;
    }

    public void setSettings(CallbackContext settings) {
        this.settings = settings;
    }
}
