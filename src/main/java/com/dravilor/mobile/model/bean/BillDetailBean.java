/*
 * Serializable bill line with getter-only fields. amounts and type are ints that read 0 until set.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;

public class BillDetailBean implements Serializable {

    private String typeName;

    public String getTypeName() {
        return typeName;
    }
    private int amounts;

    public int getAmounts() {
        return amounts;
    }
    /**
     * createTime is kept as text, and no date parsing happens here.
     */
    private String createTime;

    public String getCreateTime() {
        return createTime;
    }
    private String name;

    public String getName() {
        return name;
    }
    private String payNo;

    public String getPayNo() {
        return payNo;
    }
    private int type;

    public int getType() {
        return type;
    }
}
