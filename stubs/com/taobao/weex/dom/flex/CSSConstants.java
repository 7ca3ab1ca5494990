// Stand-in for the Weex SDK's flex layout: undefined sizes are NaN.
package com.taobao.weex.dom.flex;

public class CSSConstants {
    public static final float UNDEFINED = Float.NaN;

    public static boolean isUndefined(float value) {
        return Float.isNaN(value);
    }
}
