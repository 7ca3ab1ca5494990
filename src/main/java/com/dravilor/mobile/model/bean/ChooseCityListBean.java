/*
 * Holds two city collections side by side: advCitys maps a string key to a list of AllAreaBean,
 * and hotCitys lists HotAreaBean entries.
 */
package com.dravilor.mobile.model.bean;

import java.util.HashMap;
import java.util.List;

public class ChooseCityListBean {

	/**
	 * A HashMap keeps no key order, so callers that want sorted keys must sort them.
	 */
	private HashMap<String, List<AllAreaBean>> advCitys;
	private List<HotAreaBean> hotCitys;

	public HashMap<String, List<AllAreaBean>> getAdvCitys() {
		return advCitys;
	}

	public void setAdvCitys(HashMap<String, List<AllAreaBean>> advCitys) {
		this.advCitys = advCitys;
	}

	public List<HotAreaBean> getHotCitys() {
		return hotCitys;
	}

	public void setHotCitys(List<HotAreaBean> hotCitys) {
		this.hotCitys = hotCitys;
	}
	
	

}
