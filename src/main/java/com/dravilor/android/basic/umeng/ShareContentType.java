package com.dravilor.android.basic.umeng;

/**
 * Kinds of share content; TEXTANDIMAGE covers text and image together.
 */
public enum ShareContentType {
    TEXT,//纯文本
    IMAGE,//纯图片
    TEXTANDIMAGE,//图文一体
    MUSIC,//音乐
    VIDEO,//视频
    WEB,//网址
    EMOJI,//表情符号
    FILE,//文件
    MINAPP,//小程序
}
