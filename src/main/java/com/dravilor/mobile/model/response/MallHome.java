/*
 * Models the mall home payload: result bundles the category list, theme groups, home icons, top
 * items, levitation items, a single pop-up and the city data. Result is the only non-static nested
 * class; every other nested type is static and can be created without a MallHome. MallThemeItem
 * and Theme keep part of their content as raw Gson JsonArray or JsonObject values, so the shape of
 * that content is decided by whatever reads them. Only CityGoods has private fields, reached
 * through getters and setters.
 */
package com.dravilor.mobile.model.response;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class MallHome extends BaseResponse {

    /**
     * Null until set; each home section is reached through it.
     */
    public Result result;

    /**
     * Non-static inner class: each instance keeps a hidden reference to its MallHome, so code
     * outside the class must write home.new Result() to build one.
     */
    public class Result {

        public ArrayList<Category> categoryList;

        public ArrayList<Theme> themeGroup;

        public ArrayList<HomeIcon> homeIcon;

        public ArrayList<HomeTop> homeTop;

        public ArrayList<HomeLevitation> homeLevitation;

        /**
         * A single HomePopUp, not a list like the other sections.
         */
        public HomePopUp homePopUp;

        public MallCityData cityData;
    }


    /**
     * Theme group whose showStyle can be compared, using equals, with the three String constants
     * below. Result does not reference it, and list keeps its items as an unparsed Gson JsonArray
     * whose element shape is not fixed here.
     */
    public static class MallThemeItem {

        public static final String HORIZONTAL = "horizontal"; // 商品横向滑动
        public static final String VERTICAL = "vertical"; // 商品纵向2列
        public static final String VERTICAL_3 = "vertical_3"; // 商品纵向3列

        public String id;
        public String title;
        public String digest;
        public String pic;
        public String h5Url;
        public String groupType;
        public String showStyle; // 显示样式
        public JsonArray list;
    }

    public static class Category {

        public String id;
        public String name;
        public String digest;
        public String icon;
        public String pic;
    }

    /**
     * actType and actValue are plain Strings, while actObj carries an extra Gson JsonObject left
     * unparsed; nothing here keeps actObj and actValue in step.
     */
    public static class Theme {

        public String id;
        public String title;
        public String pic;
        public String actType;
        public String actValue;
        public JsonObject actObj;
    }

    /**
     * HomeIcon, HomeTop, HomeLevitation and HomePopUp have the same five String fields (id, pic,
     * title, actType and actValue) yet are distinct types, so one cannot be assigned to another
     * and shared code must copy field by field.
     */
    public static class HomeIcon {

        public String id;
        public String pic;
        public String title;
        public String actType;
        public String actValue;
    }

    public static class HomeTop {

        public String id;
        public String pic;
        public String title;
        public String actType;
        public String actValue;
    }


    public static class HomeLevitation {

        public String id;
        public String pic;
        public String title;
        public String actType;
        public String actValue;
    }

    public static class HomePopUp {

        public String id;
        public String pic;
        public String title;
        public String actType;
        public String actValue;
    }

    /**
     * sortIndex is an int, so an absent value reads as 0; defaultCity is a separate String, and
     * nothing here checks it against the entries in list.
     */
    public static class MallCityData {

        public int sortIndex;
        public String defaultCity;

        public List<CityData> list;
    }

    /**
     * One city entry; its goods come in actList as CityGoods, which is null until set.
     */
    public static class CityData {

        public String id;
        public String city;
        public String cityDesc;
        public String name;
        public String title;
        public String pic;
        public String actType;

        public List<CityGoods> actList;
    }

    /**
     * Only id, sellType, focusPrice and img are public; every other field is private behind a
     * plain getter and setter. originalFocusPrice is an int while originalPrice, price, focusPrice
     * and saveMoney are Strings, so comparing them needs a conversion first, as with "12.5"
     * against 12.
     */
    public static class CityGoods {

        public String id;
        private String name;
        private int originalFocusPrice;
        private String originalPrice;
        // 商品销售机制 1-普通 2-提前购
        public int sellType;
        // 二级商品类型
        private int virtualSubtype;
        // 商品类型 1-实物 2-虚拟
        private int type;
        private String price;
        public String focusPrice;
        private String saveMoney;
        private int salesNum;
        private String statusName;
        /**
         * sellStart and sellEnd are Strings, so any time check needs parsing first.
         */
        private String sellStart;
        private String sellEnd;
        private String sellingPoint;
        private int sellerId;
        private String sellerName;
        private int salesType;
        /**
         * totalStock, salesNum and the other int fields read 0 when absent, so an absent value
         * cannot be told apart from a real 0.
         */
        private int totalStock;
        /**
         * status is an int code and statusName a separate String; getStatus and getStatusName
         * return each as stored, and neither is derived from the other.
         */
        private int status;
        private int showStore;
        public List<String> img;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getOriginalFocusPrice() {
            return originalFocusPrice;
        }

        public void setOriginalFocusPrice(int originalFocusPrice) {
            this.originalFocusPrice = originalFocusPrice;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(String originalPrice) {
            this.originalPrice = originalPrice;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getSalesNum() {
            return salesNum;
        }

        public void setSalesNum(int salesNum) {
            this.salesNum = salesNum;
        }

        public int getSalesType() {
            return salesType;
        }

        public void setSalesType(int salesType) {
            this.salesType = salesType;
        }

        public String getSaveMoney() {
            return saveMoney;
        }

        public void setSaveMoney(String saveMoney) {
            this.saveMoney = saveMoney;
        }

        public String getSellEnd() {
            return sellEnd;
        }

        public void setSellEnd(String sellEnd) {
            this.sellEnd = sellEnd;
        }

        public String getSellStart() {
            return sellStart;
        }

        public void setSellStart(String sellStart) {
            this.sellStart = sellStart;
        }

        public int getSellerId() {
            return sellerId;
        }

        public void setSellerId(int sellerId) {
            this.sellerId = sellerId;
        }

        public String getSellerName() {
            return sellerName;
        }

        public void setSellerName(String sellerName) {
            this.sellerName = sellerName;
        }


        public String getSellingPoint() {
            return sellingPoint;
        }

        public void setSellingPoint(String sellingPoint) {
            this.sellingPoint = sellingPoint;
        }

        public int getShowStore() {
            return showStore;
        }

        public void setShowStore(int showStore) {
            this.showStore = showStore;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public int getTotalStock() {
            return totalStock;
        }

        public void setTotalStock(int totalStock) {
            this.totalStock = totalStock;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getVirtualSubtype() {
            return virtualSubtype;
        }

        public void setVirtualSubtype(int virtualSubtype) {
            this.virtualSubtype = virtualSubtype;
        }
    }

}
