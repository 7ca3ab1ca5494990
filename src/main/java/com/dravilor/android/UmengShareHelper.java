package com.dravilor.android;

import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.UMShareAPI;

/**
 * Hands a screen's activity results to Umeng and frees its share resources.
 */
public class UmengShareHelper {

    public static void onActivityResult2(Context context, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    public static void release2(Context context) {
        UMShareAPI.get(context).release();
    }
}
