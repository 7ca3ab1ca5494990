/*
 * result names two tasks, realName and bindEmail, each a TaskPointItem with its name, its int
 * point value and its linkUrl; either item is null until set.
 */
package com.dravilor.mobile.model.response;

public class TaskPointResponse extends BaseResponse {

    public TaskPointResult result;

    public static class TaskPointResult {
        /**
         * 实名认证
         */

        public TaskPointItem realName;
        /**
         * 绑定邮箱
         */

        public TaskPointItem bindEmail;

    }

    public static class TaskPointItem {
        public String name;
        public int point;
        public String linkUrl;
    }
}
