/*
 * Both methods forward to isConnected of the common NetworkUtils, so they return the same answer
 * for the same context.
 */
package com.dravilor.android.helper;

import android.content.Context;

/**
 * 网络状态（同 {@link com.dravilor.common.util.NetworkUtils}）
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return com.dravilor.common.util.NetworkUtils.isConnected(context);
    }

    public static boolean isConnected(Context context) {
        return com.dravilor.common.util.NetworkUtils.isConnected(context);
    }
}
