/*
 * Holds one page of order records with page index bounds and counts, and each record carries its
 * own list of to-do buttons. All fields are public and unchecked, so nothing here keeps the paging
 * numbers consistent with recordList.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;
import java.util.List;

public class NewOrderBean implements Serializable {
    public int beginPageIndex;
    public int currentPage;
    public int endPageIndex;
    public int numPerPage;
    public int pageCount;

    public List<RecordListBean> recordList;

    public int totalCount;

    public class RecordListBean implements Serializable {

        public float amount1;
        public float amount2;
        public long cdt; // 订单创建时间或者抽签成功时间
        public float amount;
        public String projectImage;
        public String projectName;
        public String lotteryStatus;
        public String expressCompany;
        public String expressNumbers;
        public long projectCloseTime;
        public String supportName;
        public String projectId;
        public String projectNumber;
        public int orderId;
        public String oldOrderId;
        public String supportId;
        public int num;
        public String payStatusStr;
        public int isRed;
        public int type;
        public List<TodoListBean> todoList;

        public class TodoListBean implements Serializable {
            public String buttonName;
            public String code;
            public String linkUrl;
        }
    }
}
