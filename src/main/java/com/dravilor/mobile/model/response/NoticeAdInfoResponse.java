/*
 * Holds one NoticeAdBean in advert, reached through a plain getter and setter and null until set.
 */
package com.dravilor.mobile.model.response;

import com.dravilor.mobile.model.bean.NoticeAdBean;

public class NoticeAdInfoResponse extends BaseResponse {
    private NoticeAdBean advert;

    public NoticeAdBean getAdvert() {
        return advert;
    }

    public void setAdvert(NoticeAdBean advert) {
        this.advert = advert;
    }
}
