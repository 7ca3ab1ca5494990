/*
 * Holds the detail view of one order: money amounts, flags, the step lists behind the top area and
 * the progress steps, the to-do buttons and the recipient. The nested holders are static, so each
 * can be created and serialized without a NewOrderDetailBean, unlike the inner classes of
 * NewOrderBean.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;
import java.util.List;

public class NewOrderDetailBean implements Serializable {
    public long cdt;
    public String lotteryStatus;
    public String projectNumber;
    public int orderId;

    public String projectId;
    public String projectName;
    public String projectImage;
    public String expressCompany;
    public String expressNumbers;

    /**
     * Amounts are float, which carries about seven significant digits, so large or many-decimal
     * sums can round.
     */
    public float amount;
    public float amount2;
    public float amount1;
    public float returnAmount;
    public String oldOrderId;
    public String supportId;

    public List<TodoListBean> todoList;
    public String supportName;
    /**
     * Int flags such as isDeposit and needRecipient read 0 when absent, the same as an explicit 0.
     */
    public int type;
    public int isDeposit;
    public int canUpdateRecipient;
    public int deliveryPoint;
    public int needRecipient; // 是否需要展示收货地址
    public long projectCloseTime;
    public String payStatusStr;
    public float showPayAmount;

    public int num;
    public int orderTopShowType;
    public String itemDisget;
    public List<OrderStepListBean> orderStepList;
    public String payFinish;
    public OrderTopOtherStep orderTopOtherStep;// 单项
    public List<OrderTopStepListBean> orderTopStepList; //步骤

    public Recipient recipient;

    public static class TodoListBean implements Serializable {

        public String buttonName;
        public String code;
        public String linkUrl;

        public TodoListBean() {}
    }

    public static class OrderStepListBean implements Serializable { //获得的步骤列表
        public String stepName;
        public String stepValue;
        public String stepPayNo;
        public String stepPayType;
        public int stepFinish;
        public long stepOrderCdt;

        public OrderStepListBean() {}
    }

    public static class OrderTopOtherStep implements Serializable {
        public String title;// 支付尾款有误时给客户看的提示
        public List<String> textList;
        public OrderTopOtherStep() {
        }
    }

    public static class OrderTopStepListBean implements Serializable {
        public String title;
        public int canDo;// 0是不能点击的文字
        public String code;
        public String name;

        public String linkurl;

        public OrderTopStepListBean() {

        }

    }

    public static class Recipient implements Serializable {
        public String addr;
        public String wechat;
        public String phone;
        public String userName;
        public String explain;

        public Recipient() {}

    }
}
