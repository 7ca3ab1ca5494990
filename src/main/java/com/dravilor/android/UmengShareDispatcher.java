/*
 * Builds and fires one Umeng ShareAction from the app's share request. share maps the platform,
 * fills the content from the ShareInforBean and attaches a listener that relays Umeng's callbacks
 * to the ShareSession. toMedia is the single mapping from SharePlatform to SHARE_MEDIA and is also
 * used by UmengAuthHelper.
 */
package com.dravilor.android;

import android.app.Activity;

import com.dravilor.android.basic.umeng.ShareContentType;
import com.dravilor.android.basic.umeng.ShareInforBean;
import com.dravilor.android.basic.umeng.SharePlatform;
import com.dravilor.android.basic.umeng.ShareSession;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Sends one share to a platform through Umeng and reports the stages to the session:
 * onShareStart when it starts, onShareSuccess when it is done, onShareCancel with a notice on
 * cancel and onShareError with the reason on failure.
 */
public class UmengShareDispatcher {

    public static void share(SharePlatform platform, ShareContentType type, Activity activity,
                             ShareInforBean bean, final ShareSession session) {
        // toMedia can return null here for an unmapped platform, and that null is set on the
        // action unchecked.
        ShareAction action = new ShareAction(activity).setPlatform(toMedia(platform));
        // With a null bean no content is set, and the action is shared empty.
        if (bean != null) {
            if (type == ShareContentType.TEXT) {
                action.withText(bean.getShareContent());
            } else {
                action.withText(bean.getShareContent())
                        .withWeb(bean.getShareUrl(), bean.getShareName(), ShareInforBean.getThumbnailUrl(bean.umUrl));
            }
        }
        // A null session turns every callback into a no-op, but the share itself still runs.
        action.setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
                if (session != null) session.onShareStart();
            }

            @Override
            public void onResult(SHARE_MEDIA media) {
                if (session != null) session.onShareSuccess();
            }

            @Override
            public void onError(SHARE_MEDIA media, Throwable t) {
                // The reported message is the fixed failure prefix followed by the throwable's
                // message; a null throwable leaves only the prefix.
                if (session != null) session.onShareError("分享失败：" + (t == null ? "" : t.getMessage()));
            }

            @Override
            public void onCancel(SHARE_MEDIA media) {
                if (session != null) session.onShareCancel("分享已取消");
            }
        }).share();
    }

    /**
     * Maps six platforms one to one; a null input or any other SharePlatform constant returns
     * null.
     */
    static SHARE_MEDIA toMedia(SharePlatform platform) {
        if (platform == null) {
            return null;
        }
        switch (platform) {
            case SINA:
                return SHARE_MEDIA.SINA;
            case QZONE:
                return SHARE_MEDIA.QZONE;
            case QQ:
                return SHARE_MEDIA.QQ;
            case WEIXIN:
                return SHARE_MEDIA.WEIXIN;
            case WEIXIN_CIRCLE:
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            case DOUBAN:
                return SHARE_MEDIA.DOUBAN;
            default:
                return null;
        }
    }
}
