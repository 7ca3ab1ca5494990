// Stand-in for the pay and identity SDKs (not public packages): see the class comment.
package com.velraria.sdk.common.util;

/**
 * Text checks.
 */
public class TextUtil {

    /** null, "" or only whitespace */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
