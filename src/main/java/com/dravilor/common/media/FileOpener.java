/*
 * Builds an ACTION_VIEW intent so another app can open a local file, picking the MIME type from
 * the given extension.
 */
package com.dravilor.common.media;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * 用其他应用打开本地文件：按扩展名选 MIME 类型
 */
public class FileOpener {

    /** 打开 path 的 Intent；文件不存在时为 null */
    public static Intent getOpenIntent(String path, String extension) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        String ext = extension == null ? "" : extension.toLowerCase(Locale.ROOT);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A missing MIME type gives the wildcard type, so the system offers any app that views
        // files.
        intent.setDataAndType(Uri.fromFile(new File(path)), mime != null ? mime : "*/*");
        return intent;
    }
}
