/*
 * Holds one page of message history: total, page and pagesize describe the paging, and result
 * lists that page's messages as Result records. Every field is private, and each getter and setter
 * stores or returns the value unchanged, with no checks. Result implements Serializable itself, so
 * one message can be serialized apart from the page that held it.
 */
package com.dravilor.mobile.model.response;

import java.io.Serializable;
import java.util.List;

public class HXHistoryResp extends BaseResponse {

    /**
     * These int counters read 0 when absent, so a missing count and a real 0 look the same.
     */
    private int total;
    private int page;
    private int pagesize;
    private List<Result> result;

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public int getPagesize() {
        return pagesize;
    }



    /**
     * Stores the given list reference, not a copy, so later changes to that list show through
     * getResult; passing null leaves getResult returning null.
     */
    public void setResult(List<Result> result) {
        this.result = result;
    }

    public List<Result> getResult() {
        return result;
    }

    /**
     * One message; all ten fields are Strings, including sendTime and bodies, so parsing a time or
     * the body content is left to callers.
     */
    public static class Result implements Serializable {

        private String fromId;
        private String nick;
        private String header;
        private String msg;
        private String msgType;
        private String chatType;
        private String msgId;
        /**
         * A free String; no allowed values are defined here, so callers compare it as text and
         * must allow for null.
         */
        private String direction;
        private String sendTime;
        private String bodies;

        public void setFromId(String fromId) {
            this.fromId = fromId;
        }

        public String getFromId() {
            return this.fromId;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getNick() {
            return this.nick;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        public String getHeader() {
            return this.header;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getMsg() {
            return this.msg;
        }

        public void setMsgType(String msgType) {
            this.msgType = msgType;
        }

        public String getMsgType() {
            return this.msgType;
        }

        public void setChatType(String chatType) {
            this.chatType = chatType;
        }

        public String getChatType() {
            return this.chatType;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public String getMsgId() {
            return this.msgId;
        }

        public void setDirection(String direction) {
            this.direction = direction;
        }

        public String getDirection() {
            return this.direction;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        public String getSendTime() {
            return this.sendTime;
        }

        public void setBodies(String bodies) {
            this.bodies = bodies;
        }

        public String getBodies() {
            return this.bodies;
        }

    }

}
