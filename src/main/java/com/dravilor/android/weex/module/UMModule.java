/*
 * Forwards a Weex page's named event to the analytics helper, using the Weex instance's context.
 */
package com.dravilor.android.weex.module;

import com.dravilor.android.analytics.AnalyticsHelper;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

/**
 * Weex module "UMModule": Umeng event counting from Weex pages.
 */
public class UMModule extends WXModule {

    @JSMethod(uiThread = false)
    public void onEvent(String eventId) {
        // The call is dropped without notice when the page's instance or the event id is missing.
        if (mWXSDKInstance != null && eventId != null) {
            AnalyticsHelper.onEvent(mWXSDKInstance.getContext(), eventId);
        }
    }
}
