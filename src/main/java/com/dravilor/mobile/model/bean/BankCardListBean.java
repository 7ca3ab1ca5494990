/*
 * Extends BaseResponse with one rechargeCard held apart from a payCardList list, both of type
 * BankcardBean.
 */
package com.dravilor.mobile.model.bean;

import com.dravilor.mobile.model.response.BaseResponse;

import java.util.List;

public class BankCardListBean extends BaseResponse {
	
	/**
	 * Nothing here stops the recharge card from also appearing in payCardList.
	 */
	private BankcardBean rechargeCard;
	private List<BankcardBean> payCardList;
	
	public BankcardBean getRechargeCard() {
		return rechargeCard;
	}
	public void setRechargeCard(BankcardBean rechargeCard) {
		this.rechargeCard = rechargeCard;
	}
	public List<BankcardBean> getPayCardList() {
		return payCardList;
	}
	public void setPayCardList(List<BankcardBean> payCardList) {
		this.payCardList = payCardList;
	}

}
