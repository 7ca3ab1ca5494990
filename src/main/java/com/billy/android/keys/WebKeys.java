/*
 * String constants; actionJsCallCallhandler, keyActionName and keyActionData use upper snake_case
 * values, and the others equal their field names.
 */
package com.billy.android.keys;

public interface WebKeys {
    String web = "web";
    String gotoWebPage = "gotoWebPage";
    String getWebFragment = "getWebFragment";
    String actionJsCallCallhandler = "ACTION_JS_CALL_CALLHANDLER";

    String url = "url";
    String title = "title";
    String hasHeader = "hasHeader";
    String keyActionName = "KEY_ACTION_NAME";
    String keyActionData = "KEY_ACTION_DATA";
    String fragment = "fragment";
}
