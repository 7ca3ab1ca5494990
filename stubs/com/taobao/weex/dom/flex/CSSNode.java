// Stand-in for the Weex SDK's flex layout node: keeps the style box; with no layout pass, measure
// functions are never run and marks of a dirty layout are dropped.
package com.taobao.weex.dom.flex;

public class CSSNode {
    public final CSSStyle cssstyle = new CSSStyle();

    public void setMeasureFunction(MeasureFunction measureFunction) {
    }

    public void markDirty() {
    }

    public static class CSSStyle {
        public float maxWidth = CSSConstants.UNDEFINED;
    }

    public interface MeasureFunction {
        void measure(CSSNode node, float width, MeasureOutput measureOutput);
    }
}
