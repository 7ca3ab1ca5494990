// Stand-in for the Weex SDK: value conversions of attributes and styles.
package com.taobao.weex.utils;

public class WXUtils {

    public static boolean isUndefined(float value) {
        return Float.isNaN(value);
    }

    public static String getString(Object value, String defValue) {
        return value == null ? defValue : value.toString();
    }

    public static Float getFloat(Object value, Float defValue) {
        if (value == null) return defValue;
        if (value instanceof Number) return ((Number) value).floatValue();
        String s = value.toString().trim();
        // Only a px suffix is stripped here; unlike Weex's getFloat, a wx value is not converted
        // and falls to defValue.
        if (s.endsWith("px")) s = s.substring(0, s.length() - 2).trim();
        try {
            return Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static Integer getInteger(Object value, Integer defValue) {
        Float f = getFloat(value, null);
        return f == null ? defValue : Integer.valueOf(f.intValue());
    }

    public static int getInt(Object value) {
        return getInteger(value, 0);
    }

    public static Boolean getBoolean(Object value, Boolean defValue) {
        if (value == null) return defValue;
        if (value instanceof Boolean) return (Boolean) value;
        String s = value.toString();
        if ("true".equalsIgnoreCase(s)) return true;
        if ("false".equalsIgnoreCase(s)) return false;
        return defValue;
    }
}
