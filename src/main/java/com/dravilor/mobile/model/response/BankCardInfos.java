/*
 * Extends BaseResponse with one list of BankcardBean entries, read and written through a plain
 * getter and setter and null until set.
 */
package com.dravilor.mobile.model.response;

import com.dravilor.mobile.model.bean.BankcardBean;

import java.util.List;

/**
 * 银行卡列表
 */
public class BankCardInfos extends BaseResponse {
    private List<BankcardBean> bankInfos;

    public List<BankcardBean> getBankInfos() {
        return bankInfos;
    }

    public void setBankInfos(List<BankcardBean> bankInfos) {
        this.bankInfos = bankInfos;
    }
}
