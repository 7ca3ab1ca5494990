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
        String actionName = cc.c();
        switch (actionName) {
            case "gotoWebPage":
                return openWebPage(cc);//跳转到Web页面
            case "getWebFragment":
                return openWebFragment(cc);
            case "ACTION_JS_CALL_CALLHANDLER":
                return callJsHandler(cc);
            default:
                CC.a(cc.i(), CCResult.a("unsupported action:" + actionName));
                return false;
        }
    }

    @NonNull
    private Intent newActivityIntent(Context context, Class<? extends Activity> activityClass) {
        Intent intent = new Intent(context, activityClass);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private boolean callJsHandler(CC cc) {
        String name = (String) cc.c("KEY_ACTION_NAME");
        String data = (String) cc.c("KEY_ACTION_DATA");
        if (cc.b() instanceof WebActivity) {
            ((WebActivity) cc.b()).callJs(name, data, null);
        } else {
            Fragment fragment = (Fragment) cc.c("fragment");
            if (fragment instanceof WebFragment) {
                ((WebFragment) fragment).callJs(name, data, (JsBridge.JsCallback) null);
            }
        }
        CC.a(cc.i(), CCResult.b());
        return true;
    }

    private boolean openWebFragment(CC cc) {
        String url = (String) cc.c("url");
        String title = (String) cc.c("title");
        String hasHeader = (String) cc.c("hasHeader");
        WebFragment fragment = WebFragment.newInstance(url, title, hasHeader);
        CCResult result = CCResult.b("fragment", fragment);
        CC.a(cc.i(), result);
        return true;
    }

    /**
     * 打开H5 页面，参数如下：
     * <li>url： web url</li>
     * <li>hasHeader：是否显示 Header</li>
     */
    private boolean openWebPage(CC cc) {
        String url = (String) cc.c("url");
        String title = (String) cc.c("title");
        String hasHeader = (String) cc.c("hasHeader");
        Context context = cc.b();
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("hasHeader", hasHeader);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        CC.a(cc.i(), CCResult.b());
        return true;
    }

}
