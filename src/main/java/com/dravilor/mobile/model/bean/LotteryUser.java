/*
 * Serializable holder of one lottery code string, exposed read-only.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;

public class LotteryUser implements Serializable {

    private String lotteryCode;

    public String getLotteryCode() {
        return lotteryCode;
    }
}
