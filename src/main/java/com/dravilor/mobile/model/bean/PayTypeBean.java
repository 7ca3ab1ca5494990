/*
 * Serializable pairing of a payment-type code with its display name, both strings, read-only.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;

public class PayTypeBean implements Serializable {

    private String payType;

    public String getPayType() {
        return payType;
    }
    private String payTypeName;

    public String getPayTypeName() {
        return payTypeName;
    }
}
