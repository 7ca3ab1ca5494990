/*
 * Callbacks through which a login fragment reports to its host activity: login results,
 * third-party auth data, a third-party login request, and requests to show phone or password
 * login.
 */
package com.dravilor.android.login;

import com.dravilor.android.basic.umeng.SharePlatform;
import com.dravilor.mobile.model.bean.UserBean;

/**
 * 登录Fragment和Activity之间的接口方法
 */
public interface LoginCallback {
    /**
     * 登录结果
     *
     * @param code 登录结果 0:需要绑定手机号
     * @param data 登录返回的用户信息
     */
    void onLoginResult(String code, UserBean data);

    void onAuthResult(String authType, String openid, String screenName, String profileImageUrl);

    void onThirdPartyLogin(SharePlatform platform);

    void showPhoneLogin();

    void showPasswordLogin();
}
