/*
 * Turns CSS colour text into a 24-bit RGB int. The value is trimmed and lowercased once, then
 * tried in turn as hex notation, as an rgb() triple and as a key in a fixed name table. A null or
 * malformed value returns -1.
 */
package com.dravilor.android.lib.html;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Parses a CSS colour value into a 0xRRGGBB int without alpha: "#rgb", "#rrggbb", "rgb(r, g, b)"
 * or a basic colour name. Anything else gives -1.
 */
public final class ColorParser {

    /**
     * Keys are lowercase to match the lowercased input; "gray" and "grey" map to the same value.
     */
    private static final Map<String, Integer> NAMED = new HashMap<>();

    static {
        NAMED.put("black", 0x000000);
        NAMED.put("white", 0xFFFFFF);
        NAMED.put("red", 0xFF0000);
        NAMED.put("green", 0x008000);
        NAMED.put("blue", 0x0000FF);
        NAMED.put("yellow", 0xFFFF00);
        NAMED.put("gray", 0x808080);
        NAMED.put("grey", 0x808080);
        NAMED.put("orange", 0xFFA500);
        NAMED.put("purple", 0x800080);
    }

    private ColorParser() {
    }

    public static int parseColor(String value) {
        if (value == null) return -1;
        // Lowercasing with a fixed locale lets "RGB(" and "Red" match the lowercase prefix and
        // table keys on any device.
        String text = value.trim().toLowerCase(Locale.US);
        try {
            if (text.startsWith("#")) {
                String hex = text.substring(1);
                if (hex.length() == 3) {
                    // The short form doubles each digit, so "#f80" becomes "ff8800", which gives
                    // 0xFF8800.
                    hex = "" + hex.charAt(0) + hex.charAt(0) + hex.charAt(1) + hex.charAt(1) + hex.charAt(2) + hex.charAt(2);
                }
                // Any other length, such as four or eight digits, returns -1. A non-hex digit
                // throws and is caught below.
                return hex.length() == 6 ? Integer.parseInt(hex, 16) : -1;
            }
            if (text.startsWith("rgb(") && text.endsWith(")")) {
                String[] parts = text.substring(4, text.length() - 1).split(",");
                if (parts.length != 3) return -1;
                int color = 0;
                for (String part : parts) {
                    int channel = Integer.parseInt(part.trim());
                    if (channel < 0 || channel > 255) return -1;
                    // Each channel shifts the earlier ones up one byte. For rgb(255, 128, 0) the
                    // value goes 0xFF, then 0xFF80, then 0xFF8000.
                    color = color << 8 | channel;
                }
                return color;
            }
        } catch (NumberFormatException e) {
            // Catches bad hex digits and non-integer channels such as "50%".
            return -1;
        }
        // Only text that starts with neither "#" nor "rgb(…)" reaches the table, because both of
        // those branches always return.
        Integer named = NAMED.get(text);
        return named != null ? named : -1;
    }
}
