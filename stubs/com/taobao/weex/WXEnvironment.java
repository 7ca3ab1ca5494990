// Stand-in for the Weex SDK: environment values (short field names as shipped: b system version,
// c device model, g SDK version).
package com.taobao.weex;

import android.app.Application;
import android.os.Build;

public class WXEnvironment {
    public static String b = Build.VERSION.RELEASE;
    public static String c = Build.MODEL;
    public static String g = "0.18.0";
    public static Application sApplication;
}
