/*
 * Sizes a Weex node so its height follows its width and its "rate" attribute. The constructor
 * installs one shared measure function, which flex layout calls with the offered width.
 */
package com.dravilor.android.component.weex.component;

import android.support.annotation.NonNull;

import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.dom.flex.CSSConstants;
import com.taobao.weex.dom.flex.CSSNode;
import com.taobao.weex.dom.flex.MeasureOutput;
import com.taobao.weex.utils.WXUtils;

public class AspectRatioDomObject extends WXDomObject {

    private static final CSSNode.MeasureFunction measureFunction = new CSSNode.MeasureFunction() {
        @Override
        public void measure(CSSNode node, float width, @NonNull MeasureOutput measureOutput) {
            AspectRatioDomObject domObject = (AspectRatioDomObject) node;

            // An undefined width falls back to the style's max width, so the ratio always has a
            // number to work from.
            if (CSSConstants.isUndefined(width)) {
                width = node.cssstyle.maxWidth;
            }

            measureOutput.width = width;
            int height = 0;
            if (width > 0) {
                Float ratio = WXUtils.getFloat(domObject.getAttrs().get("rate"), null);
                if (ratio != null && ratio > 0f) {
                    // Height is width divided by rate, truncated to an int: width 300 with rate
                    // 1.5 gives 200. A missing, unparsable or non-positive rate leaves the height
                    // at 0.
                    height = (int) (width / ratio);
                }
            }

            measureOutput.height = height;
        }
    };

    public AspectRatioDomObject() {
        super();
        setMeasureFunction(measureFunction);
    }

}
