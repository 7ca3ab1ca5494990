package com.dravilor.android.neteaseim.business.session.item;

import java.io.Serializable;

/**
 * 输入面板“更多”里的一项
 */
public abstract class SessionMessageItem implements Serializable {
    private final int iconResId;
    private final int titleId;

    protected SessionMessageItem(int iconResId, int titleId) {
        this.iconResId = iconResId;
        this.titleId = titleId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleId() {
        return titleId;
    }

    public abstract void onClick();
}
