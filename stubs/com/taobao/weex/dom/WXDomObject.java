// Stand-in for the Weex SDK: a dom node with its ref, attributes and styles.
package com.taobao.weex.dom;

import com.taobao.weex.dom.flex.CSSNode;

import java.util.HashMap;
import java.util.Map;

/**
 * clone gives the copy its own attribute and style maps, but their values stay shared.
 */
public class WXDomObject extends CSSNode implements Cloneable {
    private String ref;
    private Map<String, Object> attrs = new HashMap<>();
    private WXStyle styles = new WXStyle();
    private int viewPortWidth = 750;

    public String getRef() {
        return ref;
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }

    public WXStyle getStyles() {
        return styles;
    }

    public int getViewPortWidth() {
        return viewPortWidth;
    }

    @Override
    public WXDomObject clone() {
        try {
            WXDomObject dom = (WXDomObject) super.clone();
            dom.attrs = new HashMap<>(attrs);
            WXStyle style = new WXStyle();
            style.putAll(styles);
            dom.styles = style;
            return dom;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
