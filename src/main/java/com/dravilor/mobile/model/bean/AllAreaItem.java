/*
 * Pairs one first-letter string with a list of AllAreaBean entries, the same shape as one key and
 * its value in ChooseCityListBean.advCitys.
 */
package com.dravilor.mobile.model.bean;

import java.util.List;

public class AllAreaItem {
    private String firstLetter;
    private List<AllAreaBean> cities;
    
    /**
     * Keeps the caller's list reference as given rather than a copy, and accepts null for either
     * argument.
     */
    public AllAreaItem(String firstLetter,List<AllAreaBean> cities){
        this.firstLetter = firstLetter;
        this.cities = cities;
    }

    public String getFirstLetter() {
        return firstLetter;
    }
    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }
    public List<AllAreaBean> getCities() {
        return cities;
    }
    public void setCities(List<AllAreaBean> cities) {
        this.cities = cities;
    }
}
