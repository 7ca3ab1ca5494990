package com.dravilor.common.base;

import com.billy.cc.core.component.CC;

import java.io.File;

/**
 * 应用使用的存储目录
 */
public class StoragePaths {

    /** 网络请求（OkHttp）缓存目录：应用缓存目录下的 http */
    public static String httpCacheDir = new File(CC.getApplication().getCacheDir(), "http").getAbsolutePath();
}
