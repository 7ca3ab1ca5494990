/*
 * Lets BaseActivity wrap its platform AppCompatDelegate; a null result keeps the original
 * delegate.
 */
package com.dravilor.android.basic.base;

import android.app.Activity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.app.MyAppCompatDelegate;

public interface DelegateFactory {
    MyAppCompatDelegate create(AppCompatDelegate originDelegate, Activity activity);
}
