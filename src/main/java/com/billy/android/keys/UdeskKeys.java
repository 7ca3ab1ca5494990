/*
 * Thirteen string constants, each value equal to its field name, with no blank-line grouping.
 * userBean matches the value of LoginKeys.userBean.
 */
package com.billy.android.keys;

public interface UdeskKeys {
    String udesk = "udesk";
    String init = "init";
    String setUser = "setUser";
    String setUserFromLocal = "setUserFromLocal";
    String commonKefu = "commonKefu";
    String commonDianshangKefu = "commonDianshangKefu";
    String userBean = "userBean";
    String groupId = "groupId";
    String firstMessage = "firstMessage";
    String itemTitle = "itemTitle";
    String itemSubTitle = "itemSubTitle";
    String thumbHttpUrl = "thumbHttpUrl";
    String commodityUrl = "commodityUrl";
}
