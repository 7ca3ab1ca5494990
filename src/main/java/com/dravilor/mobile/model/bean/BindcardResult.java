/*
 * Extends BaseResponse with a single BankcardBean, userBankcard, which stays null until
 * setUserBankcard is called.
 */
package com.dravilor.mobile.model.bean;

import com.dravilor.mobile.model.response.BaseResponse;

public class  BindcardResult extends BaseResponse{
	
	private BankcardBean userBankcard;

	public BankcardBean getUserBankcard() {
		return userBankcard;
	}

	public void setUserBankcard(BankcardBean userBankcard) {
		this.userBankcard = userBankcard;
	}
	
}
