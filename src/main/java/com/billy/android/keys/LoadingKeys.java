/*
 * String constants, each equal to its field name, in two groups separated by a blank line. The
 * second group names callback targets and display options.
 */
package com.billy.android.keys;

public interface LoadingKeys {
    String loading = "loading";
    String showLoading = "showLoading";
    String showLoadFailed = "showLoadFailed";
    String showLoadFinished = "showLoadFinished";

    String callbackComponentName = "callbackComponentName";
    String callbackActionName = "callbackActionName";
    String container = "container";
    String notice = "notice";
    String loadingHasBg = "loadingHasBg";
}
