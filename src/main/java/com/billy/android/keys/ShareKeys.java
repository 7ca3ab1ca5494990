/*
 * String constants equal to their field names, in three groups; title and url repeat values used
 * by other key interfaces.
 */
package com.billy.android.keys;

public interface ShareKeys {
    String share = "share";
    String shareCourse = "shareCourse";
    String shareApp = "shareApp";

    String shareImageUrl = "shareImageUrl";
    String qrcodeUrl = "qrcodeUrl";
    String makeMoney = "makeMoney";

    String title = "title";
    String desc = "desc";
    String img = "img";
    String url = "url";
}
