/*
 * Gathers the device and app fields that go with a statistics event, each from a static method
 * that reads the platform at the time of the call. The network methods share activeNetwork, so
 * "none", isNetworkAvailable and isWifi all come from one active-network lookup. Most lookups turn
 * a missing service or a failure into "" instead of throwing.
 */
package com.norvomex.statistics.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Device fields sent with the statistics events.
 */
public class DeviceInfo {

    /**
     * The locale is fixed, so text such as month names does not follow the device language. A new
     * formatter is built on each call, so no formatter instance is shared between callers.
     */
    public static String formatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String getAppName(Context context) {
        // Any exception from the label lookup gives "", so callers get no error to handle.
        try {
            return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        // Passes the call on to the class of the same name in another package.
        return com.dravilor.common.widget.DeviceInfo.getAppVersion(context);
    }

    /** The first non-loopback IPv4 address, or "" */
    public static String getIpAddress() {
        try {
            // Interfaces and their addresses are walked in the order the enumeration gives, and
            // the first match is returned.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getHostAddress().indexOf(':') < 0) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignore) {
        }
        // Reached when no address matched or the enumeration threw.
        return "";
    }

    /** The phone model */
    public static String getMobile() {
        return Build.MODEL;
    }

    public static String getCarrier(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    /** "wifi", "mobile", or "none" */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) return "none";
        // Any connected type other than wifi is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        return "wifi".equals(getNetworkType(context));
    }

    /**
     * Returns null when the connectivity service is missing as well as when no network is active;
     * both callers treat null as "not connected".
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
