/*
 * Serializable read-only product summary, carried as the item of ItemOderBuyResponse: type,
 * images, name, price, freight, message lines and an optional chosen spec in Sku.
 */
package com.dravilor.mobile.model.bean;

import java.util.List;
import java.io.Serializable;

public class ProductInfoBean implements Serializable {

    private int type;

    public int getType() {
        return type;
    }
    private List<String> imgList;

    public List<String> getImgList() {
        return imgList;
    }
    private String name;

    public String getName() {
        return name;
    }
    /**
     * hasSku is an int flag rather than a boolean; nothing in this class ties its value to whether
     * sku is set.
     */
    private int hasSku;

    public int getHasSku() {
        return hasSku;
    }
    private Sku sku;

    public Sku getSku() {
        return sku;
    }
    private double price;

    public double getPrice() {
        return price;
    }
    /**
     * Freight is an int while price is a double, so adding them widens freight to double.
     */
    private int freight;

    public int getFreight() {
        return freight;
    }
    private List<String> msgList;

    public List<String> getMsgList() {
        return msgList;
    }

    /** 选中的规格 */
    public static class Sku implements Serializable {
        private String name;
        /**
         * The spec carries its own price, separate from the product's price field.
         */
        private double price;

        public String getName() {
            return name;
        }

        public double getPrice() {
            return price;
        }
    }
}
