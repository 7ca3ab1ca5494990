/*
 * Answers questions about the process, foreground state, installed packages and notification
 * permission, and can open the app's notification settings or write to the clipboard. The process
 * checks read ActivityManager's list of running processes. isForeground matches entries by package
 * name, while the private processName matches by pid and falls back to the package name.
 * isAppInstalled takes its context from GlobalHolder's settings, so it needs no context from the
 * caller but reports false until those settings exist.
 */
package com.dravilor.common.util;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import com.dravilor.common.base.GlobalHolder;

import java.util.List;

/**
 * 进程、通知权限、剪贴板和已安装应用的查询
 */
public class NotificationUtil {

    /** 当前进程是否应用的主进程（进程名等于包名） */
    public static boolean isMainProcess(Context context) {
        // When the pid is not in the list, processName returns the package name, so this check
        // then reports true.
        return context.getPackageName().equals(processName(context));
    }

    /** 应用是否在前台 */
    public static boolean isForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only the first process named exactly like the package decides, and processes with a
            // suffixed name are skipped.
            if (info.processName.equals(context.getPackageName())) {
                // Visible but not foreground importance gives false.
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean isAppInstalled(String packageName) {
        Context context = GlobalHolder.getInstance().getSettings() == null ? null : GlobalHolder.getInstance().getSettings().getContext();
        if (context == null) return false;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** 打开本应用的通知设置 */
    public static void openNotificationSettings(Context context) {
        Intent intent;
        // From Android 8.0 the per-app notification screen exists and takes the package as an
        // extra. Older systems open the app details page, addressed by a package URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        }
        // NEW_TASK lets a context that is not an Activity, such as the application context, start
        // the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    private static String processName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) return info.processName;
            }
        }
        return context.getPackageName();
    }
}
