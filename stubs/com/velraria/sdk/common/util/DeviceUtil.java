// Stand-in for the pay and identity SDKs (not public packages): see the class comment.
package com.velraria.sdk.common.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Device identifiers the app may read.
 */
public class DeviceUtil {

    /** The ANDROID_ID, or "" when it cannot be read */
    public static String getDeviceId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** Apps cannot read the MAC address on Android 6.0+; the platform's placeholder is answered. */
    public static String getMacAddress(Context context) {
        return "02:00:00:00:00:00";
    }
}
