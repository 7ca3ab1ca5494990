/*
 * Describes a paged list of goods groups: page, pagesize and total sit at the top, result holds
 * one Result per group, and each Result nests its goods as Item entries in itemList. Status,
 * source and style codes are Strings, so the constants in StyleCode and SourceType are Strings too
 * and must be matched with equals rather than ==.
 */
package com.dravilor.mobile.model.response;

import java.util.List;

public class EcommerceGroupResponse extends BaseResponse {
    public int page;
    public int pagesize;
    public int total;
    public List<Result> result;

    public static class Result {
        public String id;
        public String name;
        /**
         * 0-无商品配置
         * 1-自营商城
         * 2-有赞
         */
        public String source;
        /**
         * 0-停用
         * 1-启用
         */
        public String status;
        /**
         * 1-商品并排
         * 2-商品轮播
         * 3-商品短列表
         * 4-商品长列表
         */
        public String styleCode;
        /**
         * Kept as a String, so ordering by it compares text unless it is parsed first: "10" sorts
         * before "2".
         */
        public String sort;
        public List<Item> itemList;
    }

    public static class Item {
        public String name;
        public String itemId;
        public String price;
        public String picUrl;
        public String description;
        public String id;
        public String itemGroupId;
        public String detailUrl;
        /**
         * 0-停用
         * 1-启用
         */
        public String status;
        /**
         * 1-自营商品
         * 2-有赞商品
         */
        public String source;
        /**
         * 商品排序
         */
        public String sort;
    }


    /**
     * ECOMMERCE_TYPE_1 to ECOMMERCE_TYPE_4 match the four documented styleCode values;
     * ECOMMERCE_TYPE_NOTHING is a fifth value outside them.
     */
    public interface StyleCode {

        /**
         * 商品样式编码：商品并排
         */
        public final static String ECOMMERCE_TYPE_1 = "1";
        /**
         * 样式编码：商品轮播
         */
        public final static String ECOMMERCE_TYPE_2 = "2";
        /**
         * 商品样式编码：短列表
         */
        public final static String ECOMMERCE_TYPE_3 = "3";
        /**
         * 商品样式编码：长列表
         */
        public final static String ECOMMERCE_TYPE_4 = "4";

        /**
         * 商品样式编码：样式无
         */
        public final static String ECOMMERCE_TYPE_NOTHING = "nothing";
    }

    /**
     * No constant covers source "0", which Result.source also documents.
     */
    public interface SourceType {

        /**
         * 商品来源：自营
         */
        public final static String TYPE_OWN = "1";
        /**
         * 商品来源：有赞
         */
        public final static String TYPE_YZ = "2";
    }
}
