/*
 * Holds the project and support-item side of an order as a Serializable data object whose
 * accessors each read or replace one field. Identifiers, names, progress and end date are plain
 * strings with no parsing, so a date here is whatever text was stored. The two flags, isDeposit
 * and isBatchPay, are ints rather than booleans.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;

public class OrderProjectInfoBean implements Serializable {
    private String projectId;
    private String projectName;
    private String supportItemId;
    private String supportItemName;
    private String projectUserId;
    private String projectUserName;
    private String projectProgressName;
    /**
     * Kept apart from projectProgressName; setting one leaves the other as it was, so the two can
     * disagree.
     */
    private String projectProgress;
    private String projectEndDate;
    /**
     * An int that reads 0 when unset; the class gives no value a meaning, so callers compare
     * against their own codes.
     */
    private int isDeposit;//公筹定金判定

    private String itemTitle;
    private String itemDigest;
    /**
     * Also an int defaulting to 0 rather than a boolean, so any int can be stored.
     */
    private int isBatchPay;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getSupportItemId() {
        return supportItemId;
    }

    public void setSupportItemId(String supportItemId) {
        this.supportItemId = supportItemId;
    }

    public String getSupportItemName() {
        return supportItemName;
    }

    public void setSupportItemName(String supportItemName) {
        this.supportItemName = supportItemName;
    }

    public String getProjectUserId() {
        return projectUserId;
    }

    public void setProjectUserId(String projectUserId) {
        this.projectUserId = projectUserId;
    }

    public String getProjectUserName() {
        return projectUserName;
    }

    public void setProjectUserName(String projectUserName) {
        this.projectUserName = projectUserName;
    }

    public String getProjectProgressName() {
        return projectProgressName;
    }

    public void setProjectProgressName(String projectProgressName) {
        this.projectProgressName = projectProgressName;
    }

    public String getProjectProgress() {
        return projectProgress;
    }

    public void setProjectProgress(String projectProgress) {
        this.projectProgress = projectProgress;
    }

    public String getProjectEndDate() {
        return projectEndDate;
    }

    public void setProjectEndDate(String projectEndDate) {
        this.projectEndDate = projectEndDate;
    }

    public int getIsDeposit() {
        return isDeposit;
    }

    /**
     * Accepts any int, negatives included, with no range check.
     */
    public void setIsDeposit(int isDeposit) {
        this.isDeposit = isDeposit;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getItemDigest() {
        return itemDigest;
    }

    public void setItemDigest(String itemDigest) {
        this.itemDigest = itemDigest;
    }

    public int getIsBatchPay() {
        return isBatchPay;
    }

    public void setIsBatchPay(int isBatchPay) {
        this.isBatchPay = isBatchPay;
    }
}
