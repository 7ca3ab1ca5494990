/*
 * String constants in three groups separated by blank lines, mixing camelCase values with
 * snake_case ones such as "weibo_app_callback" and "share_onActivityResult". Several values
 * coincide with other key interfaces. weixinAppId equals PayKeys.weixinAppId, eventId equals
 * StatisticsKeys.eventId, and requestCode equals LoginKeys.requestCode.
 */
package com.billy.android.keys;

public interface UmengKeys {
    String weiboAppCallback = "weibo_app_callback";
    String weixinAppId = "weixin_app_id";
    String weixinAppSecret = "weixin_app_secret";
    String sharePlatform = "share_platform";
    String platform = "platform";
    /**
     * authPlatform keeps a camelCase value, while the nearby sharePlatform is snake_case and
     * platform is a single word.
     */
    String authPlatform = "authPlatform";
    String umAuthListener = "um_auth_listener";
    String umShareListener = "um_share_listener";
    String umShareBean = "um_share_bean";
    String umShareType = "um_share_type";
    String requestCode = "requestCode";
    String resultCode = "resultCode";
    String intent = "intent";
    String eventId = "event_id";
    String keyLabel = "key_label";
    String keyMap = "key_map";
    String keyPageName = "key_page_name";

    String umeng = "umeng";
    String init = "init";
    /**
     * dravilorInit and init are separate strings; they are not aliases.
     */
    String dravilorInit = "dravilor_init";
    String start = "start";
    String exit = "exit";
    String getPlatformInfo = "getPlatformInfo";
    String getWeixinInfo = "getWeixinInfo";
    String deleteOauth = "deleteOauth";
    String clearAuth = "clearAuth";
    String share = "share";
    String shareRelease = "share_release";
    String shareOnActivityResult = "share_onActivityResult";
    String onEventWithId = "onEventWithId";
    String onEventWithIdAndLabel = "onEventWithIdAndLabel";
    String onEventWithMap = "onEventWithMap";
    String onResume = "onResume";
    String onPause = "onPause";
    String onPageStart = "onPageStart";
    String onPageEnd = "onPageEnd";

    /**
     * Values in this group use snake_case prefixes such as "um_", "qq_" and "weibo_", and
     * initParams maps to "init_params".
     */
    String initParams = "init_params";
    /**
     * This value mixes styles, a snake_case prefix followed by camelCase, so it is "um_appKey" and
     * not "um_app_key".
     */
    String umAppKey = "um_appKey";
    String umChannel = "um_channel";
    String qqAppId = "qq_app_id";
    String qqAppSecret = "qq_app_secret";
    String weiboAppId = "weibo_app_id";
    String weiboAppSecret = "weibo_app_secret";
}
