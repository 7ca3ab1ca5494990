/*
 * Delegates to FileOpener.getOpenIntent, so it returns the same view intent, or null.
 */
package com.dravilor.common.media;

import android.content.Intent;

/**
 * 打开文件的 Intent（同 {@link FileOpener}）
 */
public class FileIntentFactory {

    public static Intent createOpenIntent(String path, String extension) {
        return FileOpener.getOpenIntent(path, extension);
    }
}
