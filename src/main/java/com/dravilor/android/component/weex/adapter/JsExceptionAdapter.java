/*
 * Forwards each non-null Weex JavaScript exception to Logger.error with a "JS " prefix.
 */
package com.dravilor.android.component.weex.adapter;

import com.dravilor.common.base.Logger;
import com.taobao.weex.adapter.IWXJSExceptionAdapter;
import com.taobao.weex.common.WXJSExceptionInfo;

public class JsExceptionAdapter implements IWXJSExceptionAdapter {
    @Override
    public void onJSException(WXJSExceptionInfo exception) {
        if(exception != null){
            Logger.error("JS " + exception.toString());
        }

    }
}
