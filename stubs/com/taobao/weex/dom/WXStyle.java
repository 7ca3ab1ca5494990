// Stand-in for the Weex SDK: a node's styles, with the readers the app uses (sizes in Weex units,
// converted to pixels by the viewport width).
package com.taobao.weex.dom;

import android.text.TextUtils;

import com.taobao.weex.utils.WXUtils;
import com.taobao.weex.utils.WXViewUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Sizes go through getRealPxByWidth with the given viewport width; unset padding reads NaN, unset
 * or non-positive line height reads UNSET, and only "ellipsis" gives an overflow mode.
 */
public class WXStyle extends HashMap<String, Object> {
    public static final int UNSET = -1;

    public float getPaddingTop(int viewPortWidth) {
        return px(get("paddingTop"), viewPortWidth);
    }

    public float getPaddingBottom(int viewPortWidth) {
        return px(get("paddingBottom"), viewPortWidth);
    }

    private static float px(Object value, int viewPortWidth) {
        Float f = WXUtils.getFloat(value, null);
        return f == null ? Float.NaN : WXViewUtils.getRealPxByWidth(f, viewPortWidth);
    }

    public static int getFontSize(Map<String, Object> style, int viewPortWidth) {
        Float size = style == null ? null : WXUtils.getFloat(style.get("fontSize"), null);
        if (size == null || size <= 0) {
            size = 32f;
        }
        return (int) WXViewUtils.getRealPxByWidth(size, viewPortWidth);
    }

    public static int getLineHeight(Map<String, Object> style, int viewPortWidth) {
        Float height = style == null ? null : WXUtils.getFloat(style.get("lineHeight"), null);
        if (height == null || height <= 0) {
            return UNSET;
        }
        return (int) WXViewUtils.getRealPxByWidth(height, viewPortWidth);
    }

    public static TextUtils.TruncateAt getTextOverflow(Map<String, Object> style) {
        Object overflow = style == null ? null : style.get("textOverflow");
        return "ellipsis".equals(overflow) ? TextUtils.TruncateAt.END : null;
    }

    public static int getLines(Map<String, Object> style) {
        return style == null ? UNSET : WXUtils.getInt(style.get("lines"));
    }
}
