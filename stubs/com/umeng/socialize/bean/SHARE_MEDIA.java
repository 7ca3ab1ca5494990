// Stand-in for the Umeng share SDK: the share/login platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, QZONE, QQ, WEIXIN, WEIXIN_CIRCLE, DOUBAN
}
