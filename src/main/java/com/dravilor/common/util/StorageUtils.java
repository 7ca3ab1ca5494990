/*
 * Resolves app storage directories, preferring external storage and falling back to internal
 * storage. getCacheDirPath and getFilesDirPath choose between the two by mount state and by
 * whether the external directory exists. The camera path builds on the cache path. getOrCreateDir
 * makes sure a named directory exists somewhere, and clearDir then empties and removes it.
 */
package com.dravilor.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StorageUtils {

    private static final String ANDROID_DATA_PATH = "/Android/data/";
    private static final String CACHE_DIR_SUFFIX = "/cache/";

    private static StringBuilder pathBuilder = new StringBuilder();

    public static String getCacheDirPath(Context context){
        // Uses internal cache only when external storage is both unmounted and removable.
        // Otherwise it uses the external cache dir, or the internal cache if that is unavailable.
        final File externalCacheDir = context.getExternalCacheDir();
        final String cachePath =
                (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
                        Environment.isExternalStorageRemovable()) || externalCacheDir == null ?
                        context.getCacheDir().getPath() : externalCacheDir.getPath();
        return cachePath;
    }

    public static String getFilesDirPath(Context context, String name){
        // Same rule as getCacheDirPath, applied to the named external files directory and the
        // internal files directory.
        final File externalFilesDir = context.getExternalFilesDir(name);
        final String filesDirPath =
                (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
                        Environment.isExternalStorageRemovable()) || externalFilesDir == null ?
                        context.getFilesDir().getPath() : externalFilesDir.getPath();
        return filesDirPath;
    }

    public static String getCameraDirPath(Context context){
        return getCacheDirPath(context) + "/camera";
    }
    /**
     * getDirPath and getSubDirPath both return getFilesDirPath unchanged.
     */
    public static String getDirPath(Context context, String name){
        return getFilesDirPath(context, name);
    }
    public static String getSubDirPath(Context context, String name){
        return getFilesDirPath(context, name);
    }

    public static File getOrCreateDir(Context context, String dirName) {
        File dir = null;
        // When external storage is mounted, getExternalFilesDir is called through reflection; if
        // that call fails, buildFallbackFile places the path under the external storage root. A
        // directory that cannot be made is then dropped. A null result falls back to a
        // subdirectory of the internal cache, which is created with mkdirs and returned either
        // way.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            try {
                Method method = Context.class.getMethod("getExternalFilesDir", new Class[]{String.class});
                dir = (File) method.invoke(context, dirName);
            } catch (NoSuchMethodException | IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
                dir = buildFallbackFile(context, Environment.getExternalStorageDirectory(), dirName);
            }
        }
        if (dir != null && !dir.exists()) {
            if (!dir.mkdirs()) {
                dir = null;
            }
        }

        if (dir == null) {
            dir = new File(context.getCacheDir() + File.separator + dirName);
            dir.mkdirs();
        }

        return dir;
    }

    public static void clearDir(Context context, String dir) {
        File file = StorageUtils.getOrCreateDir(context, dir);
        File[] files = file.listFiles();
        // Subdirectories are emptied first so that File.delete can remove them, then the
        // directory itself is removed.
        for (File f : files) {
            if (f.isDirectory()) {
                CacheCleaner.clearDirectory(f);
            }
            f.delete();
        }
        // Ends with the directory itself deleted; a later getOrCreateDir call creates it again.
        file.delete();
    }

    private static File buildFallbackFile(Context context, File baseDir, String dirName) {
        // The shared builder is reset first so no earlier path carries over. For a directory named
        // logs the result is the external root, then Android/data/<package>/cache/logs.
        pathBuilder.setLength(0);
        pathBuilder.append(ANDROID_DATA_PATH).append(context.getPackageName()).append(CACHE_DIR_SUFFIX).append(dirName);
        return new File(baseDir, pathBuilder.toString());
    }
}
