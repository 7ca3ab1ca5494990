/*
 * In-memory static holder for the current account id, null until setAccount is called.
 */
package com.dravilor.android.neteaseim.settings;

/**
 * 当前登录的云信账号
 */
public class IMAccount {
    private static String account;

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        IMAccount.account = account;
    }
}
