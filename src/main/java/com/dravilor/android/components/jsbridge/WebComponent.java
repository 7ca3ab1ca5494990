/*
 * Registers a CC component named "web" that routes three actions. gotoWebPage starts WebActivity
 * with url, title and hasHeader extras. getWebFragment builds a WebFragment and returns it in the
 * result under the key "fragment". ACTION_JS_CALL_CALLHANDLER forwards a named call with string
 * data to the JavaScript side of the hosting WebActivity, or else of a WebFragment passed as a
 * parameter. Each handled action sends its result with sendCCResult before returning true, while
 * unknown actions get an error result and false.
 */
package com.dravilor.android.components.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;

public class WebComponent implements IComponent {


    @Override
    public String getName() {
        return "web";
    }

    @Override
    public boolean onCall(CC cc) {
        String actionName = cc.getActionName();
        // A null action name would throw NullPointerException here, because a switch on a String
        // calls hashCode.
        switch (actionName) {
            case "gotoWebPage":
                return openWebPage(cc);//跳转到Web页面
            case "getWebFragment":
                return openWebFragment(cc);
            case "ACTION_JS_CALL_CALLHANDLER":
                return callJsHandler(cc);
            default:
                CC.sendCCResult(cc.getCallId(), CCResult.error("unsupported action:" + actionName));
                return false;
        }
    }

    @NonNull
    private Intent newActivityIntent(Context context, Class<? extends Activity> activityClass) {
        Intent intent = new Intent(context, activityClass);
        // Starting an activity from a non-Activity context such as the application needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private boolean callJsHandler(CC cc) {
        // Both parameters are cast to String, so a value of another type throws
        // ClassCastException.
        String name = (String) cc.getParamItem("KEY_ACTION_NAME");
        String data = (String) cc.getParamItem("KEY_ACTION_DATA");
        // An Activity context takes precedence over the fragment parameter; if neither matches, no
        // JavaScript is called, but success is still reported.
        if (cc.getContext() instanceof WebActivity) {
            ((WebActivity) cc.getContext()).callJs(name, data, null);
        } else {
            Fragment fragment = (Fragment) cc.getParamItem("fragment");
            if (fragment instanceof WebFragment) {
                ((WebFragment) fragment).callJs(name, data, (JsBridge.JsCallback) null);
            }
        }
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return true;
    }

    private boolean openWebFragment(CC cc) {
        String url = (String) cc.getParamItem("url");
        String title = (String) cc.getParamItem("title");
        String hasHeader = (String) cc.getParamItem("hasHeader");
        // hasHeader is passed on as a String, not a boolean, exactly as the caller supplied it.
        WebFragment fragment = WebFragment.newInstance(url, title, hasHeader);
        CCResult result = CCResult.success("fragment", fragment);
        CC.sendCCResult(cc.getCallId(), result);
        return true;
    }

    /**
     * 打开H5 页面，参数如下：
     * <li>url： web url</li>
     * <li>hasHeader：是否显示 Header</li>
     */
    private boolean openWebPage(CC cc) {
        String url = (String) cc.getParamItem("url");
        String title = (String) cc.getParamItem("title");
        String hasHeader = (String) cc.getParamItem("hasHeader");
        Context context = cc.getContext();
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("hasHeader", hasHeader);
        // Without this flag, startActivity from a non-Activity context throws on Android.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // Success means only that startActivity returned, not that the page loaded.
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return true;
    }

}
