// Stand-in for the Weex SDK: base of native components. Builds the host view, sets properties
// through setProperty (which by default calls the @WXComponentProp setter of that name) and passes
// host clicks to the added listeners.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.utils.WXUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public abstract class WXComponent<T extends View> {
    private final WXSDKInstance instance;
    private final WXDomObject domObject;
    private final WXVContainer parent;
    private T hostView;
    private final List<OnClickListener> clickListeners = new ArrayList<>();

    public WXComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        this.instance = instance;
        this.domObject = dom;
        this.parent = parent;
    }

    protected abstract T initComponentHostView(Context context);

    public void createView() {
        if (hostView == null) {
            hostView = initComponentHostView(getContext());
            if (hostView != null && hostView.getLayoutParams() == null) {
                hostView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    public void updateProperty(String key, Object param) {
        setProperty(key, param);
    }

    /** Calls the @WXComponentProp setter named key; false when there is none. */
    protected boolean setProperty(String key, Object param) {
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                WXComponentProp prop = m.getAnnotation(WXComponentProp.class);
                if (prop == null || !prop.name().equals(key) || m.getParameterTypes().length != 1) continue;
                try {
                    m.setAccessible(true);
                    m.invoke(this, convert(m.getParameterTypes()[0], param));
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return false;
    }

    private static Object convert(Class<?> type, Object param) {
        if (type == String.class) return WXUtils.getString(param, null);
        if (type == int.class || type == Integer.class) return WXUtils.getInt(param);
        if (type == float.class || type == Float.class) {
            Float f = WXUtils.getFloat(param, 0f);
            return f;
        }
        if (type == boolean.class || type == Boolean.class) return WXUtils.getBoolean(param, false);
        return param;
    }

    protected void setHostLayoutParams(T view, int width, int height, int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        FrameLayout.LayoutParams params = lp instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams) lp : new FrameLayout.LayoutParams(width, height);
        params.width = width;
        params.height = height;
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
    }

    public T getHostView() {
        return hostView;
    }

    public WXSDKInstance getInstance() {
        return instance;
    }

    public String getInstanceId() {
        return instance == null ? null : instance.getInstanceId();
    }

    public Context getContext() {
        return instance == null ? null : instance.q();
    }

    public WXDomObject getDomObject() {
        return domObject;
    }

    public String getRef() {
        return domObject == null ? null : domObject.getRef();
    }

    public WXVContainer getParent() {
        return parent;
    }

    public void addClickListener(OnClickListener listener) {
        if (listener == null) return;
        clickListeners.add(listener);
        if (hostView != null) {
            hostView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (OnClickListener l : new ArrayList<>(clickListeners)) {
                        l.onHostViewClick();
                    }
                }
            });
        }
    }

    public void removeClickListener(OnClickListener listener) {
        clickListeners.remove(listener);
        if (clickListeners.isEmpty() && hostView != null) {
            hostView.setOnClickListener(null);
            hostView.setClickable(false);
        }
    }

    public void onActivityDestroy() {
    }

    public interface OnClickListener {
        void onHostViewClick();
    }
}
