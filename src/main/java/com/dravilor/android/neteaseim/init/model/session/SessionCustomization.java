package com.dravilor.android.neteaseim.init.model.session;

import java.io.Serializable;

/**
 * 聊天界面的定制项
 */
public class SessionCustomization implements Serializable {
    // 聊天背景
    public int backgroundColor;
    // 是否显示输入栏
    public boolean withInputPanel = true;
}
