/*
 * Carries a single LiveInfoBean.Data entry instead of the list that LiveInfoBean holds.
 */
package com.dravilor.mobile.model.bean;

import com.dravilor.mobile.model.response.BaseResponse;

public class LiveInfoOneData extends BaseResponse {

    public LiveInfoBean.Data data;
}
