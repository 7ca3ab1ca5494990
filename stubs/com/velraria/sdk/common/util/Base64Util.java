// Stand-in for the pay and identity SDKs (not public packages): see the class comment.
package com.velraria.sdk.common.util;

import android.util.Base64;

/**
 * Base64 coding (android.util.Base64 flags).
 */
public class Base64Util {

    public static String encodeToString(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }

    public static byte[] decode(String input, int flags) {
        return Base64.decode(input, flags);
    }
}
