/*
 * Holds two public strings, token and key, read and written directly with no accessors.
 */
package com.dravilor.mobile.model.bean;

public class QiniuTokenBean {
    public String token;
    public String key;
}
