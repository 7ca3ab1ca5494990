/*
 * Events the two picker views report to their host: closing, help, a bank card being picked, and a
 * tap on the card tip row.
 */
package com.dravilor.android.mine.order.projectOrderDetail;

import com.dravilor.mobile.model.bean.BankcardBean;

public interface BankcardCallback {
    void onCancel();
    void onBack();
    void onHelp();
    void onBankcardSelected(BankcardBean bankcard);
    void onBankcardTipsClick(BankcardBean bankcard);
}
