/*
 * Holds a single check for null or empty text; text that is only whitespace counts as not empty.
 */
package com.dravilor.common.util;

/**
 * 字符串判断
 */
public class StringUtils {

    /** null 或空串 */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
