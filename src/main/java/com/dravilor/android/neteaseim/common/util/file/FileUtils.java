/*
 * True only for a non-empty path naming an existing file or directory.
 */
package com.dravilor.android.neteaseim.common.util.file;

import android.text.TextUtils;

import java.io.File;

public class FileUtils {
    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
