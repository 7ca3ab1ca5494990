/*
 * Public-field record of one mall product. Its prices (originalPrice, price, focusPrice, saveMoney
 * and originalFocusPrice) are Strings, so arithmetic on them needs parsing first. id is a long
 * while brandId is an int, and int fields such as salesNum read 0 when absent.
 */
package com.dravilor.mobile.model.response;

import java.util.List;

public class MallGoodItem {
    public long id;
    public int type;
    public int salesNum;
    public int sellType;
    public String originalPrice;
    public String saveMoney;
    public String name;
    // 图片列表（依顺序显示）
    public List<String> img;
    public String sellerName;
    public String price;
    // 列表显示的商品价格
    public String focusPrice;
    // 品牌名称
    public String brandName;
    // 品牌Id
    public int brandId;
    // 商品货号
    public String articleNumber;
    // 商品别名
    public String aliasName;
    // 二级商品类型
    public int virtualSubtype;
    // 商品销售类型
    public int salesType;
    // 提前购销售开始时间
    public String sellStart;
    // 提前购销售结束时间
    public String sellEnd;
    public Labels labels;
    // 卖点
    public String sellingPoint;
    // 地采原价
    public String originalFocusPrice;

    /**
     * Groups labels into four lists whose element types have identical fields, id and name, yet
     * are distinct, so an entry cannot move between lists without conversion; each list is null
     * until set.
     */
    public static class Labels {

        public List<HeadLabel> headLabel;
        public List<DescLabel> descLabel;
        public List<ClassLabel> classLabel;
        public List<CityLabel> cityLabel;

    }

    public static class HeadLabel {
        public long id;
        public String name;
    }

    public static class DescLabel {
        public long id;
        public String name;
    }

    public static class ClassLabel {
        public long id;
        public String name;
    }

    public static class CityLabel {
        public long id;
        public String name;
    }

}
