// Stand-in for the Weex SDK: image loading options (placeholder url).
package com.taobao.weex.common;

public class WXImageStrategy {
    public String placeHolder;
}
