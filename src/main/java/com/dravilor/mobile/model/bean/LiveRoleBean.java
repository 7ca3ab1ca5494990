/*
 * Extends BaseResponse with one public string field, data, stored as given.
 */
package com.dravilor.mobile.model.bean;

import com.dravilor.mobile.model.response.BaseResponse;

import java.io.Serializable;

public class LiveRoleBean extends BaseResponse implements Serializable {
    public String data;
}
