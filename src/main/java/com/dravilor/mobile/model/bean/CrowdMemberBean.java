/*
 * Groups a CrowdBean with three UserBean lists, pay_user, no_pay_user and admin_user. The fields
 * are public, so direct access and the accessors reach the same state.
 */
package com.dravilor.mobile.model.bean;

import java.util.List;

public class CrowdMemberBean {

	public CrowdBean crowd_info;
	/**
	 * Nothing here keeps the three lists disjoint, so one user may appear in several of them.
	 */
	public List<UserBean> pay_user;
	public List<UserBean> no_pay_user;
	public List<UserBean> admin_user;

	public CrowdBean getCrowd_info() {
		return crowd_info;
	}

	public void setCrowd_info(CrowdBean crowd_info) {
		this.crowd_info = crowd_info;
	}

	public List<UserBean> getPay_user() {
		return pay_user;
	}

	public void setPay_user(List<UserBean> pay_user) {
		this.pay_user = pay_user;
	}

	public List<UserBean> getNo_pay_user() {
		return no_pay_user;
	}

	public void setNo_pay_user(List<UserBean> no_pay_user) {
		this.no_pay_user = no_pay_user;
	}

	public List<UserBean> getAdmin_user() {
		return admin_user;
	}

	public void setAdmin_user(List<UserBean> admin_user) {
		this.admin_user = admin_user;
	}

}
