/*
 * Routing interceptor at priority 11 that gates navigation on login state. The user-profile route
 * continues only for a logged-in user; otherwise it opens login and interrupts. Weex routes with
 * extras are checked by their alias, and any alias outside the public list needs login. Weex
 * routes without extras, and every other route, continue unchanged.
 */
package com.dravilor.android.home;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.dravilor.android.router.goods.Navigator;
import com.dravilor.mobile.callback.UserSession;

@Interceptor(priority = 11)
public class LoginInterceptor implements IInterceptor {
    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        if ("/dravilor/UserActivity".equals(postcard.getPath())) {//未登录路由拦截
            if (UserSession.isLoggedIn()) {
                callback.onContinue(postcard);
            } else {
                //原生未登录跳转
                Navigator.gotoLogin();
                // Interrupting with null stops this navigation; the login screen has already been
                // opened.
                callback.onInterrupt(null);
            }
        } else if ("/weex/WeexActivity".equals(postcard.getPath())) {
            Bundle bundle = postcard.getExtras();

            if (bundle != null) {
                String alias = bundle.getString("alias");
                //含有登录交互页面拦截跳转登录页面
                if (requiresLogin(alias) && !UserSession.isLoggedIn()) {
                    //登录跳转
                    Navigator.gotoLogin();
                    callback.onInterrupt(null);
                }else{
                    callback.onContinue(postcard);
                }
            }else{
                callback.onContinue(postcard);
            }
        } else {
            callback.onContinue(postcard);
        }
    }

    @Override
    public void init(Context context) {

    }

    /**
     * Returns false only for an exact, case-sensitive match in the list. A null alias, or one such
     * as "Cities", returns true, so any page not in the list needs login.
     */
    public boolean requiresLogin(String alias) {
        String[] publicAliases = {"cities", "cityProjectList", "hotWordSearch","topicDetail","topicList","findActivity","projectSearchResult","shopTheme"};
        if (alias != null) {
            for (String s : publicAliases) {
                if (alias.equals(s)) {
                    return false;
                }
            }
        }
        return true;
    }
}
