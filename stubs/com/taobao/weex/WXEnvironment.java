// Stand-in for the Weex SDK: environment values (system version, device model, SDK version).
package com.taobao.weex;

import android.app.Application;
import android.os.Build;

public class WXEnvironment {
    public static String SYS_VERSION = Build.VERSION.RELEASE;
    public static String SYS_MODEL = Build.MODEL;
    public static String WXSDK_VERSION = "0.18.0";
    public static Application sApplication;
}
