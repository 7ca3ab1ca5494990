/*
 * Extends BaseResponse with three string fields, llPay_req, out_trade_no and userBankId, each
 * stored and returned as given with no parsing or validation.
 */
package com.dravilor.mobile.model.bean;

import com.dravilor.mobile.model.response.BaseResponse;

public class BindCardBean extends BaseResponse {
	
	private String llPay_req;
	private String out_trade_no;
	private String userBankId;
	
	/**
	 * The accessor names keep the field's underscores, as in getLlPay_req and getOut_trade_no.
	 */
	public String getLlPay_req() {
		return llPay_req;
	}
	public void setLlPay_req(String llPay_req) {
		this.llPay_req = llPay_req;
	}
	public String getOut_trade_no() {
		return out_trade_no;
	}
	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}
	public String getUserBankId() {
		return userBankId;
	}
	public void setUserBankId(String userBankId) {
		this.userBankId = userBankId;
	}
}
