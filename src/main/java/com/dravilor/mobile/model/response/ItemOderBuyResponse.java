/*
 * Response adding to BaseResponse the ProductInfoBean being bought and lists of pay types,
 * addresses and bank cards, all read-only.
 */
package com.dravilor.mobile.model.response;

import com.dravilor.mobile.model.bean.BankcardBean;
import com.dravilor.mobile.model.bean.ProductInfoBean;
import com.dravilor.mobile.model.bean.AddressBean;
import com.dravilor.mobile.model.bean.PayTypeBean;
import java.util.List;
public class ItemOderBuyResponse extends BaseResponse {

    /**
     * Unlike the item in ProjectOrderBuyBean, this item has no setters, so its amounts cannot be
     * changed on it.
     */
    private ProductInfoBean item;

    public ProductInfoBean getItem() {
        return item;
    }
    private List<PayTypeBean> payTypeList;

    public List<PayTypeBean> getPayTypeList() {
        return payTypeList;
    }
    private List<AddressBean> addressList;

    public List<AddressBean> getAddressList() {
        return addressList;
    }
    private List<BankcardBean> bankCardList;

    public List<BankcardBean> getBankCardList() {
        return bankCardList;
    }



}
