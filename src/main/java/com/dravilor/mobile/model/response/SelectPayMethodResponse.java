/*
 * data holds a Result listing bank cards and pay types, with accountBalance as a String; Result is
 * a non-static inner class tied to its outer response.
 */
package com.dravilor.mobile.model.response;

import com.dravilor.mobile.model.bean.BankcardBean;
import com.dravilor.mobile.model.bean.PayTypeBean;

import java.util.List;

public class SelectPayMethodResponse extends BaseResponse {
    public class Result {
        public String accountBalance;

        public List<BankcardBean> bankCardList;

        public List<PayTypeBean> payTypeList;
    }

    public Result data;
}
