/*
 * Seven string constants, each equal to its field name, in two groups separated by a blank line.
 */
package com.billy.android.keys;

public interface TitleKeys {
    String title = "title";
    String getTitleView = "getTitleView";
    String setTitleName = "setTitleName";

    String titleName = "titleName";
    String titleView = "titleView";
    String titleBgColor = "titleBgColor";
    String value = "value";
}
