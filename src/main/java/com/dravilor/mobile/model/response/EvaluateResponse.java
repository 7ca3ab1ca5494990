/*
 * Wraps one EvaluateItem in data; absent numeric fields such as invalidDt, confirmStatus and id
 * read as 0.
 */
package com.dravilor.mobile.model.response;

public class EvaluateResponse extends BaseResponse {
    public EvaluateItem data;

    public static class EvaluateItem {
        public String description;
        public float invalidDt;
        public String reviewResult;
        public int confirmStatus;
        public int id;
    }
}
