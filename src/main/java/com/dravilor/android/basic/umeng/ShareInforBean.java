/*
 * Holds the content of one share: an image given by URL, file path or resource id, a name, a link,
 * text, and optional mini-program data. It can travel through a Parcel. A static helper adds a
 * thumbnail parameter to image URLs on two fixed hosts.
 */
package com.dravilor.android.basic.umeng;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ShareInforBean implements Parcelable {

    /**
     * These host fragments have no scheme and are matched with contains in getThumbnailUrl.
     */
    public static final String QINIU_IMAGE_HOST1 = "//images.host-one.example/";
    public static final String QINIU_IMAGE_HOST2 = "//images.host-two.example/";
    public String umUrl;
    public String umFilepath;
    public int umResId;
    public String shareName;
    public String shareUrl;
    public String shareContent;
    /**
     * This field is not written to the Parcel, so a copy rebuilt from one has it null.
     */
    public ShareMinBean shareMinBean;

    public void setShareMinBean(ShareMinBean shareMinBean) {
        this.shareMinBean = shareMinBean;
    }

    public ShareMinBean getShareMindBean() {
        return shareMinBean;
    }

    public ShareInforBean(String umUrl, String umFilepath, int umResId, String shareName,
                          String shareUrl, String shareContent) {
        this.umUrl = umUrl;
        this.umFilepath = umFilepath;
        this.umResId = umResId;
        this.shareName = shareName;
        this.shareUrl = shareUrl;
        this.shareContent = shareContent;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareName() {
        return shareName;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one side without the
     * other shifts every later field.
     */
    protected ShareInforBean(Parcel in) {
        umUrl = in.readString();
        umFilepath = in.readString();
        umResId = in.readInt();
        shareName = in.readString();
        shareUrl = in.readString();
        shareContent = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(umUrl);
        dest.writeString(umFilepath);
        dest.writeInt(umResId);
        dest.writeString(shareName);
        dest.writeString(shareUrl);
        dest.writeString(shareContent);
    }

    @Override
    public int describeContents() {
        // 0 means the parceled data holds no file descriptors.
        return 0;
    }

    /**
     * Lets Android rebuild the bean from a Parcel and create typed arrays, as Parcelable requires.
     */
    public static final Parcelable.Creator<ShareInforBean> CREATOR = new Parcelable.Creator<ShareInforBean>() {
        @Override
        public ShareInforBean createFromParcel(Parcel in) {
            return new ShareInforBean(in);
        }

        @Override
        public ShareInforBean[] newArray(int size) {
            return new ShareInforBean[size];
        }
    };

    /**
     * Appends "?imageMogr2/thumbnail/50000@" only to URLs on one of the two hosts that carry no
     * imageView2 or imageMogr2 yet. For example, "//images.host-one.example/a.jpg" becomes
     * "//images.host-one.example/a.jpg?imageMogr2/thumbnail/50000@"; a URL with a query gets it
     * after "&". Null, empty and other URLs are returned unchanged.
     */
    public static String getThumbnailUrl(String url) {
        // 如果不是7牛地址，不处理
        if (!TextUtils.isEmpty(url)
                && (url.contains(QINIU_IMAGE_HOST1) || url.contains(QINIU_IMAGE_HOST2))) {
            // 如果链接上已经存在缩放系数，不处理
            if (!url.contains("imageView2") && !url.contains("imageMogr2")) {
                url = url + (url.contains("?") ? "&" : "?") + "imageMogr2/thumbnail/50000@";
            }
        }
        return url;
    }

    /**
     * A plain holder with public fields and no logic; all fields start null.
     */
    public static class ShareMinBean {
        public String miniPath;
        public String miniUserName;
        public String miniImg;
        public String imagePath;
    }
}
