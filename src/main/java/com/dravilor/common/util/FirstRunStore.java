/*
 * Stores per-key first-run flags in a private preferences file: a key reads true until
 * setNotFirstRun writes false for it.
 */
package com.dravilor.common.util;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * 用来鉴别是否第一次安装运行
 *
 * 需要在项目中使用,在需要的界面放置与该界面对应的 key 来实现控制显示
 */
public class FirstRunStore {

    public static final String FIRST_RUN_KEY = "RoadShowIsFirst3";
    private static final String PREF_NAME = "isfirst";
    private Context mContext;

    public FirstRunStore(@NonNull Context context) {
        mContext = context;
    }

    /**
     * 获取是否第一次运行
     */
    public boolean isFirstRun(String key) {
        return mContext.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE).getBoolean(key, true);
    }

    /**
     * 设置不是第一次运行
     */
    public void setNotFirstRun(String key) {
        // commit writes synchronously, so the flag is stored when the method returns.
        mContext.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE).edit().putBoolean(key, false).commit();
    }

}
