/*
 * Serializable bank card record whose fields all have getters only, so values arrive through
 * reflection or deserialization. type is the one int and reads 0 until set; the rest are Strings
 * that stay null.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;

public class BankcardBean implements Serializable {

    private String id;

    public String getId() {
        return id;
    }
    private String cardNo;

    public String getCardNo() {
        return cardNo;
    }
    private String bankName;

    public String getBankName() {
        return bankName;
    }
    /**
     * singleLimit, dayLimit and monthLimit are text, so callers must parse them before comparing
     * amounts; "500" and "500.00" are different strings.
     */
    private String singleLimit;

    public String getSingleLimit() {
        return singleLimit;
    }
    private String lcard;

    public String getLcard() {
        return lcard;
    }
    private String icon;

    public String getIcon() {
        return icon;
    }
    private String dayLimit;

    public String getDayLimit() {
        return dayLimit;
    }
    private String monthLimit;

    public String getMonthLimit() {
        return monthLimit;
    }
    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }
    private String openBank;

    public String getOpenBank() {
        return openBank;
    }
    private int type;

    public int getType() {
        return type;
    }
    private String userName;

    public String getUserName() {
        return userName;
    }
    private String realName;

    public String getRealName() {
        return realName;
    }
    private String idCardNo;

    public String getIdCardNo() {
        return idCardNo;
    }
    private String bankCode;

    public String getBankCode() {
        return bankCode;
    }
}
