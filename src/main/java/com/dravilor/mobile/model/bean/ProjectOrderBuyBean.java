/*
 * Serializable payload for placing a project order: the item being bought, pay types, saved
 * addresses, bank cards, account balance, progress steps, a tip and the user's default receiver.
 * Only ItemBean can change after loading, through its cost and total-cost setters; every other
 * value is read-only.
 */
package com.dravilor.mobile.model.bean;

import java.util.List;
import java.io.Serializable;

public class ProjectOrderBuyBean implements Serializable {

    private ItemBean item;

    public ItemBean getItem() {
        return item;
    }
    private List<PayTypeBean> payTypeList;

    public List<PayTypeBean> getPayTypeList() {
        return payTypeList;
    }
    private List<AddressBean> addressList;

    public List<AddressBean> getAddressList() {
        return addressList;
    }
    /**
     * Each StepBean holds a name and a nowStep string, both read-only.
     */
    private List<ProjectOrderBuyBean.StepBean> step;

    public List<ProjectOrderBuyBean.StepBean> getStep() {
        return step;
    }
    private List<BankcardBean> bankCardList;

    public List<BankcardBean> getBankCardList() {
        return bankCardList;
    }
    /**
     * Account balance as a double; it reads 0.0 when the field was never set.
     */
    private double accountBalance;

    public double getAccountBalance() {
        return accountBalance;
    }
    private String tips;

    public String getTips() {
        return tips;
    }
    /**
     * Default receiver details, kept separate from the addressList entries.
     */
    private Addr userInfo;

    public Addr getUserInfo() {
        return userInfo;
    }

    public static class Addr implements Serializable {
    

        private String receiver;

        public String getReceiver() {
            return receiver;
        }
        private String receivemobile;

        public String getReceivemobile() {
            return receivemobile;
        }
        private String receiveaddr;

        public String getReceiveaddr() {
            return receiveaddr;
        }
    }

    /**
     * Item summary; cost and totalCost are the only mutable fields anywhere in this payload, so
     * callers can overwrite the amounts after it is loaded.
     */
    public static class ItemBean implements Serializable {
    

        private String name;

        public String getName() {
            return name;
        }
        private double cost;

        public double getCost() {
            return cost;
        }
        private double totalCost;

        public double getTotalCost() {
            return totalCost;
        }
        /**
         * An int that reads 0 when never set.
         */
        private int deliveryPoint;

        public int getDeliveryPoint() {
            return deliveryPoint;
        }
        /**
         * This flag and the four below are strings, not booleans, so the values they accept are
         * defined outside this class.
         */
        private String needWechat;

        public String getNeedWechat() {
            return needWechat;
        }
        private String defaultRemark;

        public String getDefaultRemark() {
            return defaultRemark;
        }

        private String isDeposit;
        private String modifyable;
        private String ispartner;
        private String needAddr;

        /**
         * Each setter replaces one amount without touching the other; keeping totalCost consistent
         * with cost is the caller's job.
         */
        public void setCost(double cost) {
            this.cost = cost;
        }

        public void setTotalCost(double totalCost) {
            this.totalCost = totalCost;
        }

        public String getIsDeposit() {
            return isDeposit;
        }

        public String getModifyable() {
            return modifyable;
        }

        public String getIspartner() {
            return ispartner;
        }

        public String getNeedAddr() {
            return needAddr;
        }
    }

    public static class StepBean implements Serializable {
    

        private String name;

        public String getName() {
            return name;
        }
        private String nowStep;

        public String getNowStep() {
            return nowStep;
        }
    }
}
