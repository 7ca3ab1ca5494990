// Stand-in for the Weex SDK's flex layout: result of a measure function.
package com.taobao.weex.dom.flex;

public class MeasureOutput {
    public float width;
    public float height;
}
