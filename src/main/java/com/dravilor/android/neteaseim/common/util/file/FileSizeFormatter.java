/*
 * Below 1024, sizes print as plain bytes; otherwise the size is divided by 1024 until it is below
 * 1024 or reaches GB. For example, 1536 gives 1.50KB and 1024 GB stays 1024.00GB.
 */
package com.dravilor.android.neteaseim.common.util.file;

import java.util.Locale;

/**
 * 文件大小：B、KB、MB、GB
 */
public class FileSizeFormatter {
    public static String format(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}
