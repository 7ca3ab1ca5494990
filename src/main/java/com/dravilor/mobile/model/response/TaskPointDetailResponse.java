/*
 * result wraps one int, allPoint, which reads 0 when absent and so cannot be told apart from a
 * real total of 0.
 */
package com.dravilor.mobile.model.response;

/**
 * 类说明：任务积分汇总接口
 * 已经完成的task，已获取的总积分
 */
public class TaskPointDetailResponse extends BaseResponse {

    public TaskPointDetailResult result;

    public static class TaskPointDetailResult {
        /**
         * 总积分
         */
        public int allPoint;
    }
}
