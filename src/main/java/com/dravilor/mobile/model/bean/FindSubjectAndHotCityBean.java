/*
 * Adds a hotcity list of HotCityBean to ResultsResponse and passes its type parameter B straight
 * through to that superclass.
 */
package com.dravilor.mobile.model.bean;

import com.dravilor.mobile.model.response.ResultsResponse;

import java.util.List;

public class FindSubjectAndHotCityBean<B> extends ResultsResponse<B> {
	
	private List<HotCityBean> hotcity;

	public List<HotCityBean> getHotcity() {
		return hotcity;
	}

	public void setHotcity(List<HotCityBean> hotcity) {
		this.hotcity = hotcity;
	}
	
}
