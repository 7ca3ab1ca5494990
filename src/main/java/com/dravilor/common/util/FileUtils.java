/*
 * Creates camera image files and temp image paths under the camera directory from StorageUtils,
 * and checks or deletes files by path. Names come from random UUIDs with a .jpeg extension.
 */
package com.dravilor.common.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.dravilor.common.base.Logger;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class FileUtils {
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    // gen a new file and return
    public static File createImageFile(Context context) {
        // Creates an empty file; a failed creation is only logged, and the File is returned
        // whether or not it was created.
        ensureCameraDir(context);
        String fullPath = String.format("%s/%s.jpeg", StorageUtils.getCameraDirPath(context), UUID.randomUUID().toString());
        File f = new File(fullPath);
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                Log.e("fileUtil", "Failed to create file: " + fullPath);
            }
        }

        return f;
    }

    private static void ensureCameraDir(Context context){
        File cameraDir = new File(StorageUtils.getCameraDirPath(context));
        if (!cameraDir.exists()) {
            cameraDir.mkdirs();
        }
    }

    public static String createTempImagePath(Context context) {
        ensureCameraDir(context);
        // Only the path is returned and no file is created; the loop draws new UUIDs until the
        // path is free.
        File tempDir = new File(StorageUtils.getCameraDirPath(context) + "/temp");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        String fullPath = String.format("%s/temp/%s.jpeg", StorageUtils.getCameraDirPath(context), UUID.randomUUID().toString());
        File f = new File(fullPath);
        while (f.exists()) {
            fullPath = String.format("%s/temp/%s.jpeg", StorageUtils.getCameraDirPath(context), UUID.randomUUID().toString());
            f = new File(fullPath);
            if (!f.exists()) {
                break;
            }
        }
        return fullPath;
    }

    public static boolean fileExists(String fullPath) {
        return new File(fullPath).exists();
    }

    public static boolean deleteFile(String fullPath) {
        File file = new File(fullPath);
        // Returns false when the file is missing, when delete fails, or when delete throws, which
        // is logged.
        if (file.exists()) {
            // 如果文件路径所对应的文件存在，则直接删除
            try {
                return file.delete();
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
        return false;
    }
}
