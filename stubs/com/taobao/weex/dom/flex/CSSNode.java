// Stand-in for the Weex SDK's flex layout node: keeps the style box and the measure function; the
// stand-in has no layout pass, measure() runs the function on request.
package com.taobao.weex.dom.flex;

public class CSSNode {
    public final CSSStyle cssstyle = new CSSStyle();
    private MeasureFunction measureFunction;
    private boolean dirty;

    public void setMeasureFunction(MeasureFunction measureFunction) {
        this.measureFunction = measureFunction;
    }

    public MeasureOutput measure(float width) {
        MeasureOutput out = new MeasureOutput();
        if (measureFunction != null) {
            measureFunction.measure(this, width, out);
        }
        return out;
    }

    public void markDirty() {
        dirty = true;
    }

    public boolean isDirty() {
        return dirty;
    }

    public static class CSSStyle {
        public float maxWidth = CSSConstants.UNDEFINED;
    }

    public interface MeasureFunction {
        void measure(CSSNode node, float width, MeasureOutput measureOutput);
    }
}
