/*
 * Response extending BaseResponse with a data list of DataBean entries, each holding only a
 * subject string, read-only.
 */
package com.dravilor.mobile.model.response;

import java.io.Serializable;
import java.util.List;
public class BbsResponse extends BaseResponse {

    private List<BbsResponse.DataBean> data;

    public List<BbsResponse.DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
    

        private String subject;

        public String getSubject() {
            return subject;
        }
    }
}
