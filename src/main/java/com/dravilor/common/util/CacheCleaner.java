/*
 * Deletes and measures app storage. The clear methods all go through clearDirectory, which empties
 * a directory recursively but keeps the directory itself. clearAll runs them in a fixed order over
 * the cache, external cache, databases, shared preferences and files directories, then over each
 * extra path. deleteOlderThan prunes by modification time and counts deletions. getTotalCacheSize
 * sums the files, cache and external cache directories with getFolderSize and renders the total
 * with formatSize.
 */
package com.dravilor.common.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;

public class CacheCleaner {
    public static final String ZERO_SIZE = "0 MB";

    public static void clearCache(Context context) {
        File file = context.getCacheDir();
        clearDirectory(file);
    }

    public static void clearDatabases(Context context) {
        // The path is built from the fixed /data/data prefix plus the package name.
        File file = new File("/data/data/" + context.getPackageName() + "/databases");
        clearDirectory(file);
    }

    public static void clearSharedPrefs(Context context) {
        File file = new File("/data/data/" + context.getPackageName() + "/shared_prefs");
        clearDirectory(file);
    }

    public static void deleteDatabase(Context context, String name) {
        context.deleteDatabase(name);
    }

    public static void clearFiles(Context context) {
        File file = context.getFilesDir();
        clearDirectory(file);
    }

    public static void clearExternalCache(Context context) {
        // Runs only when external storage is mounted; a null external cache directory is ignored
        // by clearDirectory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = context.getExternalCacheDir();
            clearDirectory(file);
        }
    }

    public static void clearPath(String filePath) {
        File file = new File(filePath);
        clearDirectory(file);
    }

    /**
     * An empty filePaths array clears only the five app directories.
     */
    public static void clearAll(Context context, String... filePaths) {
        clearCache(context);
        clearExternalCache(context);
        clearDatabases(context);
        clearSharedPrefs(context);
        clearFiles(context);
        for (String path : filePaths) {
            clearPath(path);
        }
    }

    public static void clearDirectory(File directory) {
        // A null, missing or non-directory argument is ignored; failed deletes are not reported.
        if (directory != null && directory.exists() && directory.isDirectory()) {
            // Subdirectories are emptied first so that File.delete can remove them.
            for (File item : directory.listFiles()) {
                if (item.isDirectory()) {
                    clearDirectory(item);
                }
                item.delete();
            }
        }
    }

    /**
     * @return number of deleted files
     */
    public static int deleteOlderThan(File root, long thresholdMs) {
        int ndeleted = 0;
        if (root == null || !root.isDirectory()) {
            return 0;
        }

        // Depth first: a directory's children are handled before the directory itself. A directory
        // older than the threshold is therefore removed and counted only once everything inside it
        // is gone, since File.delete fails on a non-empty directory. thresholdMs is an epoch time
        // in milliseconds compared with lastModified. An exception stops the walk at that level
        // and returns the count so far.
        try {
            for (File file : root.listFiles()) {
                if (file.isDirectory()) {
                    ndeleted += deleteOlderThan(file, thresholdMs);
                }

                if (file.lastModified() < thresholdMs) {
                    if (file.delete()) {
                        ndeleted++;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ndeleted;
    }

    public static long getFolderSize(File file) {
        if (file == null) {
            return 0;
        }
        if (!file.isDirectory()) {
            return 0;
        }
        // Sums file lengths recursively. Directory entries also add their own length, so the
        // result can exceed the bytes held in files. Returns 0 for null or non-directory input.
        long dirSize = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    dirSize += f.length();
                } else if (f.isDirectory()) {
                    dirSize += f.length();
                    dirSize += getFolderSize(f);
                }
            }
        }
        return dirSize;
    }

    public static boolean isSdkAtLeast(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }

    public static File getExternalCacheDirectory(Context context) {
        return context.getExternalCacheDir();
    }

    public static String formatSize(long size) {
        // The #.00 pattern always prints two decimals and drops a zero integer part. Units step at
        // 1024: 1536 gives 1.50KB, 5242880 gives 5.00MB and 0 gives .00B.
        DecimalFormat df = new DecimalFormat("#.00");
        if (size < 1024 * 1024) { // 1024*1024
            if (size < 1024) {
                return df.format((double) size) + "B";
            }
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {  // 1024*1024*1024
            return df.format(size / 1048576.0) + "MB";
        } else {
            return df.format(size / 1073741824.0) + "G";
        }
    }

    /**
     * 返回缓存目录的总大小字符串
     */
    public static String getTotalCacheSize(Context context) {
        File filesDir = context.getFilesDir();
        File cacheDir = context.getCacheDir();
        long cacheSize = 0;

        cacheSize += getFolderSize(filesDir);
        cacheSize += getFolderSize(cacheDir);

        // Adds the external cache size when the SDK check passes; a null external directory adds
        // 0.
        if (isSdkAtLeast(Build.VERSION_CODES.FROYO)) {
            File externalCacheDir = getExternalCacheDirectory(context);
            cacheSize += getFolderSize(externalCacheDir);
        }
        // A zero total returns ZERO_SIZE rather than a formatted 0.
        if (cacheSize > 0) {
            return formatSize(cacheSize);
        }
        return ZERO_SIZE;
    }
}
