/*
 * Carries wallet amounts and verification flags as part of a response that extends BaseResponse.
 * The amounts are stored as strings exactly as received, and the methods ending in F parse each
 * one to a double. Each parse swallows every exception and falls back to 0, so a missing or
 * malformed amount reads the same as a real zero. Plain getters return the raw strings for display
 * or pass-through.
 */
package com.dravilor.mobile.model.bean;

import com.dravilor.mobile.model.response.BaseResponse;

import java.util.List;

/**
 * 我的钱包
 */
public class WalletBean extends BaseResponse {

    /**
     * These fields have no access modifier, so code in the same package can set them directly
     * without going through the setters.
     */
    String depositBalanceCash;// 提现中的金额
    String balance;// 可用余额
    String frozen;//冻结金额
    String depositBalance;// 保证金金额
    String depositFrozen;//待返回的保证金金额
    int identificationStatus;//用户是否身份验证 0：未验证 1：已验证
    String partnerAuthentitation;//是否验证合作方授权,0为未授权，1为已授权
    /**
     * The list is held by reference and may be null when it was never set. getBankCardList hands
     * back that same list, so callers must handle null.
     */
    List<BankcardBean> bankCardList;

    /**
     * Double.valueOf trims surrounding whitespace and parses, so " 12.50 " gives 12.5. A null
     * string throws NullPointerException and text such as "1,000.00" throws NumberFormatException.
     * Both are caught, leaving the 0 start value as the result.
     */
    public double getDepositCashF() {
        double aDouble = 0;
        try {
            aDouble = Double.valueOf(getDepositBalanceCash());
        } catch (Exception e) {

        }
        return aDouble;
    }


    /**
     * Parses the available balance the same way, so null, "" or "abc" all return 0.0. "NaN" parses
     * without an exception and is returned as NaN.
     */
    public double getBalanceF() {
        double aDouble = 0;
        try {
            aDouble = Double.valueOf(getBalance());
        } catch (Exception e) {

        }
        return aDouble;
    }

    /**
     * Parses the frozen amount and, like the other F methods, returns 0 when the string is missing
     * or not a number.
     */
    public double getFrozenF() {
        double aDouble = 0;
        try {
            aDouble = Double.valueOf(getFrozen());
        } catch (Exception e) {

        }
        return aDouble;
    }


    /**
     * Parses the deposit balance. Because failures return 0, callers cannot tell a deposit of zero
     * from a value that did not parse.
     */
    public double getDepositBalanceF() {
        double aDouble = 0;
        try {
            aDouble = Double.valueOf(getDepositBalance());
        } catch (Exception e) {

        }
        return aDouble;
    }

    /**
     * Parses the deposit amount still to be returned, with the same fall back to 0 on a null or
     * malformed string.
     */
    public double getDepositFrozenF() {
        double aDouble = 0;
        try {
            aDouble = Double.valueOf(getDepositFrozen());
        } catch (Exception e) {

        }
        return aDouble;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getFrozen() {
        return frozen;
    }

    public void setFrozen(String frozen) {
        this.frozen = frozen;
    }

    public String getDepositBalance() {
        return depositBalance;
    }

    public void setDepositBalance(String depositBalance) {
        this.depositBalance = depositBalance;
    }

    public String getDepositFrozen() {
        return depositFrozen;
    }

    public void setDepositFrozen(String depositFrozen) {
        this.depositFrozen = depositFrozen;
    }

    public String getDepositBalanceCash() {
        return depositBalanceCash;
    }

    public void setDepositBalanceCash(String depositBalanceCash) {
        this.depositBalanceCash = depositBalanceCash;
    }

    public int getIdentificationStatus() {
        return identificationStatus;
    }

    public void setIdentificationStatus(int identificationStatus) {
        this.identificationStatus = identificationStatus;
    }

    public String getPartnerAuthentitation() {
        return partnerAuthentitation;
    }

    public void setPartnerAuthentitation(String partnerAuthentitation) {
        this.partnerAuthentitation = partnerAuthentitation;
    }

    public List<BankcardBean> getBankCardList() {
        return bankCardList;
    }

    public void setBankCardList(List<BankcardBean> bankCardList) {
        this.bankCardList = bankCardList;
    }
}
