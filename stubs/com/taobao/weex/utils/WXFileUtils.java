// Stand-in for the Weex SDK: file helpers (the app subclasses it with its own reader).
package com.taobao.weex.utils;

public class WXFileUtils {
}
