/*
 * Describes one mall order as nested public-field records: action buttons, logistics with a
 * sub-list, payment, the base order figures and the purchased SKUs. Each SKU may carry cards and
 * consumer coupons. Every type here is a plain holder with no logic, so callers navigate from the
 * outer bean into its members and must expect any reference or boxed field to be null.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class MallOrderDetailBean implements Serializable {
    public List<ShowButton> showButtonList; //操作按钮列表
    public Logistics logistics; //物流信息
    public PayInfo payInfo;
    public OrderInfo orderInfo;//基础信息
    public List<ItemInfo> skuList;//商品信息


    public MallOrderDetailBean() {}

    /**
     * Non-static inner class, so creating one needs an enclosing bean, as outerBean.new
     * ShowButton(). Each instance keeps a hidden reference to that bean, which Java serialization
     * also writes out. PayInfo, OrderInfo, Logistics, SubLogistics, ItemInfo, RechargeAndPwd and
     * Card share this trait.
     */
    public class ShowButton implements Serializable {
        public int type; //操作类型 1 链接    0 弱示按钮
        public String link;
        public int code;
        public String name;
    }

    public class PayInfo implements Serializable {
        public String payNo;
        public String payTypeName;
        public int payType; //1,银行卡,2,微信,3,联动,4,余额,5,支付宝
        /**
         * Boxed Long, so it stays null if never assigned, unlike OrderInfo.cdt, a primitive that
         * reads 0.
         */
        public Long payTime;
    }

    public class OrderInfo implements Serializable {
        public String code;//系统流水 号
        public String remark;
        /**
         * Money and points use BigDecimal, so sums and comparisons go through its methods such as
         * add and compareTo. Its equals also weighs scale, so 2.0 and 2.00 are not equal.
         */
        public BigDecimal amount;//总金额,
        public BigDecimal amountPrice;//商品总金额,
        public BigDecimal amountPoint;//商品总积分,
        public BigDecimal discount;//折扣,
        public BigDecimal discountPrice;//折扣,
        public BigDecimal discountPoint;//折扣积分,
        public BigDecimal freight;//运费,
        public BigDecimal freightPrice;//运费,
        public BigDecimal freightPoint;//运费,
        public String sellerId;
        public Long edt; // 修改时间戳
        public long cdt; //创建时间,
        public String userId;
        public String orderNo;//订单编号,
        public int status;
        public String statusName;
        public String orderId;
        public int havePay;
        public String orderPNo;
        public int currency; // 货币类型
        public int itemType;
        public int h5Flag;
    }

    public class Logistics implements Serializable {
        public int status;      //物流状态
        public String statusName;   //物流状态描述
        public String company;   //物流公司
        public String logisticsNum;     //物流号
        public String name;             // 接收人姓名
        public String address;          // 接收地址
        public String account;          // 微信账号
        public String phone;            // 手机(收件人)
        public String remark;           //物流备注
        public String sendTime;         //发货时间
        public String receiveTime;      //收货时间
        public List<SubLogistics> subList;      //子订单物流信息(存在part拆单时候才有值)
    }

    public class SubLogistics implements Serializable {
        public String company;      //物流公司
        public String logisticsNum; //物流单号
        public String name;         //物流单名称
    }

    public class ItemInfo implements Serializable {
        public String skuId;    //sku编号
        public String itemId;   // 商品id
        public BigDecimal price;  // 单价
        public int num;     //商品数量
        public int refundNum;//已申请退货数量
        public BigDecimal refundAmount; //已申请退货总额
        public String itemName; //商品名称
        public String skuName;  //sku名称
        public BigDecimal point;  //积分
        public BigDecimal originalPrice;//原价
        public BigDecimal originalPoint;//原价积分
        public int itemType;//商品类型 1现金 2积分 3现金+积分
        public int refundStatus; //0:未申请退货
        public String refundStatusName;
        public String itemImg;//商品图片
        /**
         * Integer rather than int, so it may be null, and unboxing it directly, as in
         * showReturnButton == 1, throws NullPointerException.
         */
        public Integer showReturnButton;
        public RechargeAndPwd rechargeAndPwdData;
        public List<ConsumerCouponIssue> consumerCouponList;
        public List<ConsumerCouponIssue> canRefundConsumerCouponList;
    }

    /**
     * Static nested class, so unlike its siblings it can be built without an enclosing
     * MallOrderDetailBean and is serialized on its own. Its serialVersionUID is fixed, so field
     * changes do not alter the stream id.
     */
    public static class ConsumerCouponIssue implements Serializable {
        public static final long serialVersionUID = 8533471634885166455L;
        public String id;
        public Integer orderId;
        public String couponId;
        public Integer skuId;
        public Integer itemId;
        public String name;
        public String itemName;
        public String userName;
        public String userMobile;
        public List<String> tagList;
        public String validStartDate;
        public String validEndDate;
        public Integer status;
        public String statusDesc;
        public String code;
        public String operator;
        public String operatorName;
        public String mobile;
        public String itemPic;
        public String gmtModified;
    }

    public class RechargeAndPwd implements Serializable {
        public List<Card> cards;
        public String failedReason;     //充值失败原因
    }

    public class Card implements Serializable {
        public String cardnum;      //卡号
        public String cardpwd;      //密码
    }
}
