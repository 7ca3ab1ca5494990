/*
 * Static helpers used across screens: dp-to-pixel conversion and screen metrics, click throttling,
 * context unwrapping and dialog dismissal, keyboard control, money, phone and time formatting, and
 * input checks. Many public methods are aliases that forward to a single implementation, such as
 * dp2px to dip2px or formatPhone to maskPhone, so changing the target changes every alias. Click
 * throttling keeps two static timestamps shared by all callers. The string-based time helpers go
 * through parseTime, whose -1 result is the failure marker that the remaining-time methods check
 * for.
 */
package com.dravilor.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dravilor.common.widget.DeviceInfo;
import com.dravilor.common.widget.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 应用通用工具：单位换算、防重复点击、键盘、对话框、金额/时间/电话的格式化和输入检查
 */
public class AppUtils {

    /**
     * The first pattern parseTime tries, so full timestamps with seconds are matched before the
     * shorter forms.
     */
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String CURRENCY = "¥";

    /**
     * Shared by every caller, so a click on one screen restarts the window for all others. Both
     * timestamps start at 0, and elapsedRealtime is almost always past the window, so the first
     * click is not fast.
     */
    private static long lastClickTime;
    private static long lastDoubleClickTime;

    // ---------------- 单位换算、屏幕 ----------------

    public static int dip2px(Context context, double dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative values. For
        // example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, double dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, double dp) {
        return dip2px(context, dp);
    }

    public static int dipToPx(Context context, double dp) {
        return dip2px(context, dp);
    }

    public static float dpToPxFloat(Context context, float dp) {
        // Unlike dip2px this does no rounding, so 10dp at density 2.75 stays 27.5f.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float dpToPxF(Context context, float dp) {
        return dpToPxFloat(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Delegates to StatusBarUtil, so the status-bar lookup lives in one place.
     */
    public static int getStatusBarHeight(Context context) {
        return StatusBarUtil.getStatusBarHeight(context);
    }

    public static int getNavigationBarHeight(Context context) {
        // Reads the framework's navigation_bar_height dimension by name. An id of 0 means no such
        // resource, and the height is then 0.
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** 屏幕底部虚拟按键栏的高度：整屏高减去可用高度 */
    public static int getBottomBarHeight(Activity activity) {
        android.util.DisplayMetrics real = new android.util.DisplayMetrics();
        // getRealMetrics includes the system bars, while the resource metrics cover only the
        // usable area. The difference is clamped at 0; for example, 2400 real minus 2274 usable
        // gives 126.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        int usable = activity.getResources().getDisplayMetrics().heightPixels;
        return Math.max(0, real.heightPixels - usable);
    }

    /** 按子项高度之和设置 ListView 的高度（放在 ScrollView 中时用） */
    public static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) return;
        int total = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height
            // whatever the ListView's width.
            item.measure(0, 0);
            total += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, so n rows add n-1 divider heights. For example, 3 rows
        // of 100px with 2px dividers give 304.
        params.height = total + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    // ---------------- 点击 ----------------

    /** 距上次点击不到 500ms 时返回 true */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // The timestamp is updated even on a fast click, so taps every 400ms keep returning true.
        // elapsedRealtime is used so wall-clock changes don't affect the window.
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    /** 距上次点击不到 800ms 时返回 true */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastDoubleClickTime < 800;
        lastDoubleClickTime = now;
        return fast;
    }

    // ---------------- Activity、Context、对话框 ----------------

    public static Activity getActivity(Context context) {
        Context c = context;
        // Activity is itself a ContextWrapper, so it is tested before unwrapping through
        // getBaseContext. The loop ends with null at the first base context that isn't a wrapper,
        // or on null input.
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    public static Activity getActivityFromContext(Context context) {
        return getActivity(context);
    }

    /** 取出包在 ContextWrapper 里的 Activity，没有时原样返回 */
    public static Context unwrapContext(Context context) {
        // Lets callers prefer the hosting Activity without having to handle null.
        Activity activity = getActivity(context);
        return activity != null ? activity : context;
    }

    public static void dismissDialog(Dialog dialog) {
        // Any exception from isShowing or dismiss is swallowed, so callers can use this at any
        // point without their own try.
        try {
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        } catch (Exception ignore) {
        }
    }

    public static void dismissLoading(Dialog dialog) {
        dismissDialog(dialog);
    }

    /** Activity 销毁时断开输入法对它的引用 */
    public static void release(Activity activity) {
        // release, removeActivity and clearActivityReferences all do the same work; call one of
        // them when the activity is destroyed.
        clearActivityReferences(activity);
    }

    public static void removeActivity(Activity activity) {
        clearActivityReferences(activity);
    }

    public static void clearActivityReferences(Activity activity) {
        if (activity == null) return;
        // The manager is taken from the application context, whose fields can still hold views
        // from this activity.
        InputMethodManager imm = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        // Reads these private InputMethodManager fields by reflection. Each field is cleared only
        // when its view's context is this activity. A field missing on the running platform
        // throws, and that field is skipped.
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object view = field.get(imm);
                if (view instanceof View && ((View) view).getContext() == activity) {
                    field.set(imm, null);
                }
            } catch (Throwable ignore) {
            }
        }
    }

    // ---------------- 键盘 ----------------

    public static void hideKeyboard(Activity activity) {
        // The three hide-keyboard overloads taking an Activity all forward to
        // DeviceInfo.hideSoftInput.
        DeviceInfo.hideSoftInput(activity);
    }

    public static void hideSoftInput(Activity activity) {
        DeviceInfo.hideSoftInput(activity);
    }

    public static void hideSoftKeyboard(Activity activity) {
        DeviceInfo.hideSoftInput(activity);
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow needs the view's window token. A null view or a missing service
        // does nothing.
        if (imm != null && view != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Context context, EditText editText) {
        if (editText == null) return;
        // Focus is requested before asking to show, matching KeyboardUtils.showSoftInput.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showSoftInput(Context context, EditText editText) {
        showKeyboard(context, editText);
    }

    // ---------------- 应用、系统 ----------------

    public static String getVersionName(Context context) {
        // getVersionName and getAppVersion return the same DeviceInfo value.
        return DeviceInfo.getAppVersion(context);
    }

    public static String getAppVersion(Context context) {
        return DeviceInfo.getAppVersion(context);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** 清单 meta-data 里的渠道名（UMENG_CHANNEL），没有时为空串 */
    public static String getChannel(Context context) {
        try {
            // Reads a channel key from the application's manifest meta-data. A failed lookup,
            // missing meta-data or a missing key gives an empty string, and toString also covers
            // values stored as numbers.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get("UMENG_CHANNEL");
                if (channel != null) return channel.toString();
            }
        } catch (Exception ignore) {
        }
        return "";
    }

    public static boolean isWifi(Context context) {
        return NetworkUtils.isWifi(context);
    }

    public static boolean isWeixinInstalled(Context context) {
        return DeviceInfo.isWeixinInstalled(context);
    }

    public static boolean isQQInstalled(Context context) {
        return DeviceInfo.isQQInstalled(context);
    }

    public static void openWechat(Context context) {
        // Launches a hard-coded launcher component of another app. If it can't be started, the
        // exception is caught and a short toast is shown instead.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showShortToastTextUncached(context, "未安装微信");
        }
    }

    public static void openAppMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showShortToastTextUncached(context, "未找到应用市场");
        }
    }

    public static void showCopySuccess(Context context) {
        ToastUtil.showShortCenteredCachedToastText(context, "复制成功");
    }

    // ---------------- 文件 ----------------

    /** url 的 md5，用作缓存文件名 */
    public static String toFileKey(String url) {
        // A null or empty url gives "" instead of a digest.
        return TextUtils.isEmpty(url) ? "" : StringUtils.md5(url);
    }

    public static String toFileName(String url) {
        return toFileKey(url);
    }

    /** url 最后一段（去掉参数） */
    public static String getFileNameFromUrl(String url) {
        if (TextUtils.isEmpty(url)) return "";
        String path = url.split("[?#]")[0];
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** 文件内容的 md5（小写十六进制），读不到时为空串 */
    public static String getFileMd5(String path) {
        File file = new File(path);
        if (!file.isFile()) return "";
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Streams the file in 8 KB chunks, so large files aren't loaded whole into memory.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) digest.update(buffer, 0, n);
            StringBuilder sb = new StringBuilder();
            // %02x keeps leading zeros, so each of the 16 digest bytes gives two hex digits and
            // the result is 32 characters.
            for (byte b : digest.digest()) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    // ---------------- 金额 ----------------

    public static String getCurrencySymbol() {
        return CURRENCY;
    }

    public static String getMoneySymbol() {
        return CURRENCY;
    }

    public static String getMoneyPrefix() {
        return CURRENCY;
    }

    /** "¥%.2f" */
    public static String getPriceFormat() {
        // For use with String.format; for example, 3.5 gives "¥3.50".
        return CURRENCY + "%.2f";
    }

    /** 两位小数 */
    public static String formatAmount(BigDecimal amount) {
        // A null amount gives "0.00". HALF_UP means a BigDecimal of 1.005 becomes "1.01", and
        // toPlainString avoids exponent notation.
        return amount == null ? "0.00" : amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** 金额：满一万时以“万”为单位（保留两位小数）；withSymbol 时加 ¥ */
    public static String formatAmount(double amount, boolean withSymbol) {
        String text;
        // At 10000 or more in absolute value, the figure is divided by 10000 and suffixed with 万.
        // "0.##" drops trailing zeros, so 12345 gives "1.23万", 12.5 gives "12.5" and -20000 gives
        // "-2万".
        if (Math.abs(amount) >= 10000) {
            text = new DecimalFormat("0.##").format(amount / 10000) + "万";
        } else {
            text = new DecimalFormat("0.##").format(amount);
        }
        return withSymbol ? CURRENCY + text : text;
    }

    public static String formatMoney(double amount, boolean withSymbol) {
        return formatAmount(amount, withSymbol);
    }

    // ---------------- 电话 ----------------

    /** 138****5678 */
    public static String maskPhone(String phone) {
        // Null and strings shorter than 11 chars come back unchanged. Longer ones keep the first 3
        // and last 4 chars, so "13812345678" gives "138****5678", and a 12-char input has its
        // middle 5 replaced by four stars.
        if (phone == null || phone.length() < 11) return phone;
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    public static String formatPhone(String phone) {
        return maskPhone(phone);
    }

    public static String formatMobile(String phone) {
        return maskPhone(phone);
    }

    public static String formatPhoneNumber(String phone) {
        return maskPhone(phone);
    }

    // ---------------- 输入检查 ----------------

    public static boolean isMobileNumber(String text) {
        return ValidationUtil.isPhoneNumber(text);
    }

    public static boolean isNumeric(String text) {
        // Accepts an optional leading minus, digits, and an optional fraction that must have
        // digits after the point. So "-3.5" passes, while "3." and ".5" fail.
        return text != null && Pattern.matches("^-?\\d+(\\.\\d+)?$", text);
    }

    public static boolean containsChinese(String text) {
        return DeviceInfo.containsChinese(text);
    }

    /** 含 emoji 等补充平面字符或符号 */
    public static boolean containsEmoji(String text) {
        if (text == null) return false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A surrogate char means a code point beyond the basic plane, which covers most emoji.
            // Chars in the 0x2600–0x27BF range are also counted.
            if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF)) return true;
        }
        return false;
    }

    /** 含特殊字符（非中文、字母、数字、下划线和连字符） */
    public static boolean containsIllegalChars(String text) {
        // Allowed chars are the ideograph range in the pattern, ASCII letters, digits, _ and -. A
        // space or "@" makes this true, while an empty or null string gives false.
        return text != null && Pattern.compile("[^\\u4e00-\\u9fa5a-zA-Z0-9_\\-]").matcher(text).find();
    }

    public static boolean hasIllegalChars(String text) {
        return containsIllegalChars(text);
    }

    // ---------------- 时间 ----------------

    /** "yyyy-MM-dd HH:mm:ss"（或 "yyyy-MM-dd"）转毫秒，解析不了时为 -1 */
    public static long parseTime(String text) {
        if (TextUtils.isEmpty(text)) return -1;
        // Patterns are tried longest first, so a value without seconds fails the first pattern and
        // is taken by the second. Parsing uses the device's default time zone, and a new formatter
        // is made each time because SimpleDateFormat isn't thread-safe.
        for (String pattern : new String[]{DATE_TIME, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
            } catch (ParseException ignore) {
            }
        }
        return -1;
    }

    public static long parseTimeMillis(String text) {
        return parseTime(text);
    }

    public static long parseDateMillis(String text) {
        return parseTime(text);
    }

    public static String formatDate(long millis, String pattern) {
        // Uses a fresh formatter per call and the device's default time zone; the Long overload
        // maps null to "".
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String formatDate(Long millis, String pattern) {
        return millis == null ? "" : formatDate(millis.longValue(), pattern);
    }

    /** 给定格式时按格式；格式为空时显示“刚刚/N分钟前/N小时前/N天前”，更早的显示日期 */
    public static String formatTime(long millis, String pattern) {
        // A non-empty pattern bypasses the relative text. Otherwise 150 minutes ago gives 9000000
        // / 3600000, truncated to "2小时前", and 30 days or more falls back to the date. A future
        // time gives a negative diff and shows "刚刚".
        if (!TextUtils.isEmpty(pattern)) return formatDate(millis, pattern);
        long diff = System.currentTimeMillis() - millis;
        if (diff < 60 * 1000L) return "刚刚";
        if (diff < 60 * 60 * 1000L) return diff / (60 * 1000L) + "分钟前";
        if (diff < 24 * 60 * 60 * 1000L) return diff / (60 * 60 * 1000L) + "小时前";
        if (diff < 30 * 24 * 60 * 60 * 1000L) return diff / (24 * 60 * 60 * 1000L) + "天前";
        return formatDate(millis, "yyyy-MM-dd");
    }

    /** 剩余毫秒数显示为 HH:mm:ss */
    public static String formatTime(Long remainMillis) {
        return formatCountdown(remainMillis);
    }

    /** 剩余毫秒数显示为 HH:mm:ss */
    public static String formatCountdown(Long remainMillis) {
        // Seconds are truncated and negatives clamp to 0. For example, 3725000 ms is 3725 s, shown
        // as "01:02:05". Hours aren't capped at 24, so 100 hours shows "100:00:00".
        long total = remainMillis == null ? 0 : Math.max(0, remainMillis / 1000);
        return String.format(Locale.CHINA, "%02d:%02d:%02d", total / 3600, total % 3600 / 60, total % 60);
    }

    /** end - now 的毫秒数，任一解析不了时为 -1 */
    public static long getRemainingMillis(String endTime, String nowTime) {
        long end = parseTime(endTime);
        long now = parseTime(nowTime);
        // If either side fails to parse the result is -1, which remainText turns into "".
        if (end == -1 || now == -1) return -1;
        return end - now;
    }

    public static long getTimeDiff(String endTime, String nowTime) {
        return getRemainingMillis(endTime, nowTime);
    }

    public static long diffMillis(String endTime, String nowTime) {
        return getRemainingMillis(endTime, nowTime);
    }

    /** 剩余时间：N天/N小时/N分钟/N秒，不到一秒为“已结束”，解析不了时为空串 */
    public static String getRemainTime(String endTime, String nowTime) {
        // The same text is returned by formatEndDate and by the two-string formatRemainingTime.
        return remainText(getRemainingMillis(endTime, nowTime));
    }

    public static String formatEndDate(String endTime, String nowTime) {
        return getRemainTime(endTime, nowTime);
    }

    public static String formatRemainingTime(String endTime, String nowTime) {
        return getRemainTime(endTime, nowTime);
    }

    /** 从 now 到 target 的倒计时：X天X小时X分；已到或解析失败（-1）时为空串 */
    public static String getTimeDifference(long now, long target) {
        // Only whole minutes count. For example, 1 day 3 h 5 min 40 s ahead gives "1天3小时5分", and
        // 40 minutes gives "40分". The hours part, even "0小时", appears whenever there are days.
        if (target == -1 || target <= now) return "";
        long minutes = (target - now) / (60 * 1000L);
        long days = minutes / (24 * 60);
        long hours = minutes % (24 * 60) / 60;
        StringBuilder sb = new StringBuilder();
        if (days > 0) sb.append(days).append("天");
        if (days > 0 || hours > 0) sb.append(hours).append("小时");
        sb.append(minutes % 60).append("分");
        return sb.toString();
    }

    public static String formatRemainingTime(long now, long target) {
        return getTimeDifference(now, target);
    }

    private static String remainText(long millis) {
        // Units are checked smallest first and each value is truncated, so 90000 ms gives "1分钟"
        // and 36 hours gives "1天". Any value below 1000 other than -1, negatives included, gives
        // "已结束".
        if (millis == -1) return "";
        if (millis < 1000L) return "已结束";
        if (millis < 60 * 1000L) return millis / 1000 + "秒";
        if (millis < 60 * 60 * 1000L) return millis / (60 * 1000L) + "分钟";
        if (millis < 24 * 60 * 60 * 1000L) return millis / (60 * 60 * 1000L) + "小时";
        return millis / (24 * 60 * 60 * 1000L) + "天";
    }
}
