package com.dravilor.android.neteaseim.common.activity;

/**
 * 界面顶栏的设置：标题与返回按钮
 */
public class BaseActivity2 {
    // 标题资源id，0 表示不用资源
    public int titleResId = 0;
    // 标题文字，titleResId 为 0 时使用
    public String titleString;
    // 返回按钮图标
    public int navigateIconId = 0;
    // 是否显示返回按钮
    public boolean showNavigate = false;
}
