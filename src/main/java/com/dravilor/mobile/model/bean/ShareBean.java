/*
 * Holds four public strings, shareTitle, shareImage, shareSubTitle and shareUrl, read and written
 * directly with no accessors.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;

public class ShareBean implements Serializable {
    public String shareTitle;
    public String shareImage;
    public String shareSubTitle;
    public String shareUrl;
}
