// Stand-in for the Weex SDK: CSS colour strings (#rgb, #rrggbb, #aarrggbb, rgb(), names) to ints;
// Integer.MIN_VALUE when unparsable.
package com.taobao.weex.utils;

import android.graphics.Color;

public class WXResourceUtils {

    public static int getColor(String color) {
        if (color == null) return Integer.MIN_VALUE;
        String c = color.trim();
        try {
            if (c.startsWith("#") && c.length() == 4) {
                c = "#" + c.charAt(1) + c.charAt(1) + c.charAt(2) + c.charAt(2) + c.charAt(3) + c.charAt(3);
            } else if (c.startsWith("rgb")) {
                String[] parts = c.substring(c.indexOf('(') + 1, c.indexOf(')')).split(",");
                int r = Integer.parseInt(parts[0].trim());
                int g = Integer.parseInt(parts[1].trim());
                int b = Integer.parseInt(parts[2].trim());
                int a = parts.length > 3 ? (int) (Float.parseFloat(parts[3].trim()) * 255) : 255;
                return Color.argb(a, r, g, b);
            }
            // Colour names go to Color.parseColor, which knows only Android's short list of names,
            // unlike Weex's table of CSS colour names.
            return Color.parseColor(c);
        } catch (Exception e) {
            return Integer.MIN_VALUE;
        }
    }
}
