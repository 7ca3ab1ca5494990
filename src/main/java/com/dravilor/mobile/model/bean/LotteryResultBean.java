/*
 * Holds one lottery draw result as plain mutable state: counts, times, identifiers, the
 * participant and winner lists, and display text such as the rule and two exchange links. Each
 * private field has one getter and one setter that read or replace it directly. They do no checks,
 * conversions or copying, so the class imposes no call order, and any field may still be unset
 * when it is read.
 */
package com.dravilor.mobile.model.bean;

import java.util.List;

public class LotteryResultBean {

    /**
     * The three int counts default to 0 when never set, so 0 cannot be told apart from a missing
     * value. Nothing here ties winnerNum to the size of winnerUsers, or crowdfundingNum to
     * participantUsers.
     */
    private int                 crowdfundingNum;
    /**
     * Times and dates stay Strings, so their format is whatever the setter receives, and no
     * parsing or ordering check happens here.
     */
    private String              crowdfundingTime;
    private String              id;
    private int                 lotteryCodeNum;
    private String              lotteryTime;
    private String              name;
    /**
     * Null until set; the getter hands back the stored List object itself, so a caller that edits
     * it changes this bean's list too.
     */
    private List<LotteryUser>   participantUsers;
    private String              sourceTradeDate;
    private String              supportItemId;
    private int                 winnerNum;
    private List<LotteryUser>   winnerUsers;
    private String              projectOriginatorId;//发起人id
    private String              projectOriginatorName;//发起人name
    /**
     * Kept as a raw String, and no URL validation is done.
     */
    private String              shse;//上交所链接
    private String              supportItemDigest;//支持项
    private String              szse;//深交所链接
    private String              lotteryRule;//摇号规则


    public int getCrowdfundingNum() {
        return crowdfundingNum;
    }

    public void setCrowdfundingNum(int crowdfundingNum) {
        this.crowdfundingNum = crowdfundingNum;
    }

    public String getCrowdfundingTime() {
        return crowdfundingTime;
    }

    public void setCrowdfundingTime(String crowdfundingTime) {
        this.crowdfundingTime = crowdfundingTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getLotteryCodeNum() {
        return lotteryCodeNum;
    }

    public void setLotteryCodeNum(int lotteryCodeNum) {
        this.lotteryCodeNum = lotteryCodeNum;
    }

    public String getLotteryTime() {
        return lotteryTime;
    }

    public void setLotteryTime(String lotteryTime) {
        this.lotteryTime = lotteryTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<LotteryUser> getParticipantUsers() {
        return participantUsers;
    }

    /**
     * Stores the passed reference, so later edits to that list by the caller show through this
     * bean.
     */
    public void setParticipantUsers(List<LotteryUser> participantUsers) {
        this.participantUsers = participantUsers;
    }

    public String getSourceTradeDate() {
        return sourceTradeDate;
    }

    public void setSourceTradeDate(String sourceTradeDate) {
        this.sourceTradeDate = sourceTradeDate;
    }

    public String getSupportItemId() {
        return supportItemId;
    }

    public void setSupportItemId(String supportItemId) {
        this.supportItemId = supportItemId;
    }

    public int getWinnerNum() {
        return winnerNum;
    }

    public void setWinnerNum(int winnerNum) {
        this.winnerNum = winnerNum;
    }

    public List<LotteryUser> getWinnerUsers() {
        return winnerUsers;
    }

    /**
     * Same reference behaviour as setParticipantUsers: the list is kept, not copied.
     */
    public void setWinnerUsers(List<LotteryUser> winnerUsers) {
        this.winnerUsers = winnerUsers;
    }

    public String getProjectOriginatorId() {
        return projectOriginatorId;
    }

    public void setProjectOriginatorId(String projectOriginatorId) {
        this.projectOriginatorId = projectOriginatorId;
    }

    public String getProjectOriginatorName() {
        return projectOriginatorName;
    }

    public void setProjectOriginatorName(String projectOriginatorName) {
        this.projectOriginatorName = projectOriginatorName;
    }

    public String getShse() {
        return shse;
    }

    public void setShse(String shse) {
        this.shse = shse;
    }

    public String getSupportItemDigest() {
        return supportItemDigest;
    }

    public void setSupportItemDigest(String supportItemDigest) {
        this.supportItemDigest = supportItemDigest;
    }

    public String getSzse() {
        return szse;
    }

    public void setSzse(String szse) {
        this.szse = szse;
    }

    public String getLotteryRule() {
        return lotteryRule;
    }

    public void setLotteryRule(String lotteryRule) {
        this.lotteryRule = lotteryRule;
    }
}
