/*
 * Wraps the single BankcardBean given at construction; there is no setter, so it returns the same
 * reference for the holder's whole life.
 */
package com.dravilor.android.mine.order.projectOrderDetail;

import com.dravilor.mobile.model.bean.BankcardBean;

public class BankcardHolder {
    private BankcardBean bankcard;
    public BankcardHolder(BankcardBean bankcard) {
        this.bankcard = bankcard;
    }

    public BankcardBean getBankcard() {
        return bankcard;
    }
}
