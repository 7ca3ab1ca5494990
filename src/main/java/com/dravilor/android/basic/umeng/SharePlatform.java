package com.dravilor.android.basic.umeng;

/**
 * Used by the share callbacks to report which target an event belongs to.
 */
public enum SharePlatform {
    SINA,//新浪微博
    QZONE,//QQ空间
    QQ,//QQ好友
    WEIXIN,//微信好友
    WEIXIN_CIRCLE,//微信朋友圈
    DOUBAN,//豆瓣
    SAVE                            //存储图片
}
