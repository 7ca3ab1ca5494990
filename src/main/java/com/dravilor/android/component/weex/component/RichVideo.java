/*
 * Embeds a video view produced by a separate video component and controls it through CC calls. The
 * host view comes from that component's createVideoView action, with a plain View when none is
 * returned, and its height is always derived from the width at 16:9. Source, placeholder and
 * autoplay values are each forwarded to the same component together with the host view.
 */
package com.dravilor.android.component.weex.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.billy.cc.core.component.CC;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.ComponentCreator;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

import java.lang.reflect.InvocationTargetException;

public class RichVideo extends WXComponent<View> {
	
	private String src;
	private Boolean mAutoPlay;
	
	public RichVideo(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
		super(instance, dom, parent);
	}
	
	@Override
	protected View initComponentHostView(@NonNull Context context) {
		WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		View videoView = (View) CC.obtainBuilder("video")
				.setActionName("createVideoView")
				.setContext(context)
				.build().call().getDataItem("videoView");
		// Falls back to an empty View so the component still lays out when the video component
		// returns no view.
		return videoView == null ? new View(context) : videoView;
	}

	@Override
	protected void setHostLayoutParams(View view, int width, int height, int left, int top, int right, int bottom) {
	    //按16:9计算高度
		super.setHostLayoutParams(view, width, width * 9/16, left, top, right, bottom);
	}
	
	@Override
    protected boolean setProperty(String key, Object param) {
        // Keys handled here return true even when their value is missing; only other keys reach
        // the superclass.
        switch (key) {
        case "src":
	        String src = WXUtils.getString(param, null);
	        if (src != null) {
	            setSrc(src);
	        }
	        break;
	    case "autoPlay":
	    	Boolean autoPlay = WXUtils.getBoolean(param, null);
	    	if (autoPlay != null) {
	    		setAutoPlay(autoPlay);
	    		return true;
	    	}
            break;
        case "playStatus":
        	String playStatus = WXUtils.getString(param, null);
        	return true;
        default:
            return super.setProperty(key, param);
        }
        return true;
    }
	
	@WXComponentProp(name = "src")
	public void setSrc(String src) {
		if (TextUtils.isEmpty(src)) {
			return;
		}
		if (getHostView() == null) {
			return;
		}
		// src is recorded before the call so a later setAutoPlay can tell that a source exists;
		// autoPlay is sent as null if it was never set.
		this.src = src;
		CC.obtainBuilder("video")
				.setContext(getContext())
				.setActionName("setSrc")
				.addParam("src", src)
				.addParam("autoPlay", mAutoPlay)
				.addParam("videoView", getHostView())
				.build().call();
	}
	
	@WXComponentProp(name = "placeholder")
	public void setPlaceHolder(String src) {
		if (TextUtils.isEmpty(src)) {
			return;
		}
		if (getHostView() == null) {
			return;
		}
		CC.obtainBuilder("video")
				.setContext(getContext())
				.setActionName("setPlaceHolder")
				.addParam("videoView", getHostView())
				.addParam("placeHolder", src)
				.build().call();
	}

	@WXComponentProp(name = "autoPlay")
	public void setAutoPlay(boolean autoPlay) {
		mAutoPlay = autoPlay;
		// Before any src is set the value is only stored, and it is sent later along with setSrc.
		if (!TextUtils.isEmpty(src)) {
			CC.obtainBuilder("video")
					.setContext(getContext())
					.setActionName("setAutoPlay")
					.addParam("autoPlay", autoPlay)
					.addParam("videoView", getHostView())
					.build()
					.call();
		}
	}

     public static class Creator implements ComponentCreator {
        @Override
        public WXComponent createInstance(WXSDKInstance instance, WXDomObject node, WXVContainer parent) throws IllegalAccessException, InvocationTargetException, InstantiationException {
            return new RichVideo(instance, node, parent);
        }
    }
}
