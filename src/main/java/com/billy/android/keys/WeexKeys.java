/*
 * String constants equal to their field names, in two groups; init, url and title repeat values
 * found in other key interfaces.
 */
package com.billy.android.keys;

public interface WeexKeys {
    String weex = "weex";
    String init = "init";
    String gotoWeexPage = "gotoWeexPage";
    String setHost = "setHost";
    String getHost = "getHost";
    String preLoad = "preLoad";
    String createNewWeexFragment = "createNewWeexFragment";
    String fireWeexEvent = "fireWeexEvent";

    String url = "url";
    String title = "title";
    String header = "header";
    String initData = "initData";
    String alias = "alias";
    String hostUrl = "hostUrl";
    String dynamicSet = "dynamicSet";
    /**
     * Holds the same string as EcommerceKeys.fragment and WebKeys.fragment, so the value alone
     * does not reveal which interface supplied it.
     */
    String fragment = "fragment";
    String eventName = "eventName";
    String params = "params";
}
