/*
 * Holds two lookup tables, city and province, each mapping a string key to a list of LocItem, plus
 * a version string.
 */
package com.dravilor.mobile.model.bean;

import java.util.ArrayList;
import java.util.HashMap;

public class LocBean {

	/**
	 * These fields are typed as HashMap and ArrayList, so the setters reject other Map or List
	 * implementations at compile time.
	 */
	private HashMap<String,ArrayList<LocItem>> city;

	private HashMap<String,ArrayList<LocItem>> province;

	private String version;
	
	
	
	public HashMap<String, ArrayList<LocItem>> getCity() {
		return city;
	}

	public void setCity(HashMap<String, ArrayList<LocItem>> city) {
		this.city = city;
	}

	public HashMap<String, ArrayList<LocItem>> getProvince() {
		return province;
	}

	public void setProvince(HashMap<String, ArrayList<LocItem>> province) {
		this.province = province;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	
	
}
