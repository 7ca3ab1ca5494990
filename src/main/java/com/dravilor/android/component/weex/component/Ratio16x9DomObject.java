/*
 * Sizes a Weex node to a fixed 16:9 shape by installing a measure function that derives height
 * from the offered width.
 */
package com.dravilor.android.component.weex.component;

import android.support.annotation.NonNull;

import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.dom.flex.CSSConstants;
import com.taobao.weex.dom.flex.CSSNode;
import com.taobao.weex.dom.flex.MeasureOutput;

public class Ratio16x9DomObject extends WXDomObject {

    private static final CSSNode.MeasureFunction measureFunction = new CSSNode.MeasureFunction() {
        @Override
        public void measure(CSSNode node, float width, @NonNull MeasureOutput measureOutput) {

            if (CSSConstants.isUndefined(width)) {
                width = node.cssstyle.maxWidth;
            }

            measureOutput.width = width;
            // Height is nine sixteenths of the width, so a width of 320 gives 180. An undefined
            // width is first replaced by the style's max width.
            measureOutput.height = 9.0f * width / 16.0f;

        }
    };

    public Ratio16x9DomObject() {
        super();
        setMeasureFunction(measureFunction);
    }
}
