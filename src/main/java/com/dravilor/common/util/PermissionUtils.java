package com.dravilor.common.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 权限相关工具类
 */

public class PermissionUtils {
    /**
     * 打开APP应用的 设置界面
     */
    public static void openAppSettings(Context context) {
        //跳转到app设置界面
        try {
            Intent intent = new Intent();
            // Required when context is not an Activity, for example an application context.
            // Without it startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The "package:" URI selects this app's own details page.
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Checks if notifications are enabled for the given {@code context}. Prior
     * to API 22, this will always return true.
     * 检查 给定 是否使能了通知
     * 22 级以前的返回总是 true.
     *
     * @return Whether notifications are enabled, or true if unknown
     */
    public static boolean areNotificationsEnabled2(Context context) {
        // Only app-wide services and info are used, so any Context passed in works.
        context = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // API 22–23: reaches the hidden checkOpNoThrow and OP_POST_NOTIFICATION through
            // reflection. Any reflection failure returns false, not true.
            AppOpsManager appOps =
                    (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getPackageName();
            int uid = appInfo.uid;
            try {
                Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE,
                        Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

                // For a static field, Field.get ignores its argument.
                int value = (Integer) opPostNotificationValue.get(Integer.class);
                return ((Integer) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        // Below API 22 this returns true without checking anything.
        return true;
    }


}
