package com.billy.android.keys;

/**
 * String constants with mostly snake_case values. isWeixinInstall and isWeixinInstallKey hold the
 * same string, "is_weixin_install".
 */
public interface PayKeys {
    String pay = "pay";
    String setWeixinAppId = "set_weixin_app_id";
    String getWeixinAppId = "get_weixin_app_id";
    String isWeixinInstall = "is_weixin_install";
    String payWeixin = "pay_weixin";
    String payAli = "pay_ali";

    String weixinAppId = "weixin_app_id";
    String isWeixinInstallKey = "is_weixin_install";
    /**
     * payReqRxParm and payInfo keep camelCase values, unlike the snake_case values around them.
     */
    String payReqRxParm = "payReqRxParm";
    String code = "code";
    String msg = "msg";
    String payResponseMap = "pay_response_map";
    String payInfo = "payInfo";
}
