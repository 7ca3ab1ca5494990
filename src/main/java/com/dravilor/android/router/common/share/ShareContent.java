package com.dravilor.android.router.common.share;

import com.dravilor.android.basic.umeng.ShareInforBean;

/**
 * One entry of a share popup: its action (a platform, copy, save or feedback), title, icon and the
 * shared content.
 */
public class ShareContent {
    private ContentAction action;
    private String title;
    private int iconRes;
    private ShareInforBean shareInfo;

    public ContentAction getAction() {
        return action;
    }

    public void setAction(ContentAction action) {
        this.action = action;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setShareInfo(ShareInforBean shareInfo) {
        this.shareInfo = shareInfo;
    }

    public enum ContentAction {
        WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE, DOUBAN, COPY, SAVE, FEEDBACK
    }
}
