/*
 * Serializable read-only goods entry, held in MallCategoryCityBean's list: id, name, digest,
 * picture, price and original price.
 */
package com.dravilor.mobile.model.bean.mall_category;

import java.io.Serializable;

public class GoodsBean implements Serializable {
    private String id;
    private String name;
    private String digest;
    private String pic;
    /**
     * Both prices are strings, so displaying them needs no formatting, but arithmetic needs
     * parsing.
     */
    private String price;
    private String originalPrice;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDigest() {
        return digest;
    }

    public String getPic() {
        return pic;
    }

    public String getPrice() {
        return price;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }
}
