/*
 * Flat, serializable holder for two groups of values that it keeps side by side without linking
 * them. The first group has default-access fields such as name, funds, supportNum, remainDay, tags
 * and the media URLs. The second has private fields such as nick, phone, balance, userLevel and
 * three project counters. Every value is set and read through plain accessors or, for the
 * default-access fields, directly from classes in the same package. No method derives one value
 * from another, so nothing here keeps related values such as days and remainDay, or status and
 * statusName, in step.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;
import java.util.List;

public class FindCollectionBean implements Serializable {

    /**
     * From here to webVideoPic the fields have default access, so other classes in this package
     * can read or set them directly and bypass the accessors below.
     */
    String appUrl;
    /**
     * Numeric fields such as areaId, commentsNum, funds and likesNum are int and start at 0, so an
     * unset count cannot be told apart from a real zero.
     */
    int areaId;
    int commentsNum;
    /**
     * days is a String while remainDay is an int; the class keeps both and never converts one into
     * the other.
     */
    String days;
    String digest;
    /**
     * Kept as a string exactly as set; no date parsing happens here.
     */
    String endDate;
    int funds;
    int likesNum;
    String markerId;
    String markerName;
    String mobilePic;
    String mobileUrl;
    String mobileVideo;
    String mobileVideoPic;
    String name;
    /**
     * progress and progressName, like status and statusName, are separate strings set
     * independently, and nothing checks that a name matches its code.
     */
    String progress;
    String progressName;
    int remainDay;
    String remark;
    String status;
    String statusName;
    int supportNum;
    int total;
    String userId;
    String userName;
    String webPic;
    String webUrl;
    String webVideo;
    String webVideoPic;
    /**
     * Unlike its neighbours this field is private, so from outside the class only getGroupIndex
     * and setGroupIndex reach it.
     */
    private int groupIndex;
    /**
     * This is a raw List, so elements come back as Object and callers must cast them. For Java
     * serialization of this bean to succeed, the list and its elements must themselves be
     * serializable.
     */
    List tags;
    /**
     * From here on the fields are private and reachable only through their accessors.
     */
    private String regType;
    private String sex;
    private String phone;
    private String trade;
    private String job;
    /**
     * frozen, balance and setPaypass are int values. Like the other ints they default to 0 and are
     * stored without range checks, so a negative value is kept as given.
     */
    private int frozen;
    private String nickQq;
    private String education;
    private String homePic;
    private String header;
    private String id;
    private int balance;
    private String username;
    private String area;
    private String nick;
    private String nickWb;
    private String email;
    private String userLevel;
    private String mobileHomePic;
    /**
     * Because the field is named setPaypass, its setter is setSetPaypass and its getter is
     * getSetPaypass.
     */
    private int setPaypass;
    private String nickWx;
    private String introduction;
    /**
     * hxgroupid is stored and returned unchanged; no accessor formats or checks it.
     */
    private String hxgroupid;


    /**
     * These three int counters have no link to supportNum or likesNum above, and each is set only
     * through its own setter.
     */
    private int supportProjectnum;
    private int createProjectnum;
    private int likeProjectnum;



    public int getSupportProjectnum() {
        return supportProjectnum;
    }

    public void setSupportProjectnum(int supportProjectnum) {
        this.supportProjectnum = supportProjectnum;
    }

    public int getCreateProjectnum() {
        return createProjectnum;
    }

    public void setCreateProjectnum(int createProjectnum) {
        this.createProjectnum = createProjectnum;
    }

    public int getLikeProjectnum() {
        return likeProjectnum;
    }

    public void setLikeProjectnum(int likeProjectnum) {
        this.likeProjectnum = likeProjectnum;
    }

    public void setRegType(String regType) {
        this.regType = regType;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTrade(String trade) {
        this.trade = trade;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setFrozen(int frozen) {
        this.frozen = frozen;
    }

    public void setNickQq(String nickQq) {
        this.nickQq = nickQq;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setHomePic(String homePic) {
        this.homePic = homePic;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setNickWb(String nickWb) {
        this.nickWb = nickWb;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public void setMobileHomePic(String mobileHomePic) {
        this.mobileHomePic = mobileHomePic;
    }

    public void setSetPaypass(int setPaypass) {
        this.setPaypass = setPaypass;
    }

    public void setNickWx(String nickWx) {
        this.nickWx = nickWx;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getRegType() {
        return regType;
    }

    public String getSex() {
        return sex;
    }

    public String getPhone() {
        return phone;
    }

    public String getTrade() {
        return trade;
    }

    public String getJob() {
        return job;
    }

    public int getFrozen() {
        return frozen;
    }

    public String getNickQq() {
        return nickQq;
    }

    public String getEducation() {
        return education;
    }

    public String getHomePic() {
        return homePic;
    }

    public String getHeader() {
        return header;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns balance as a whole int, so this field cannot hold a fractional amount.
     */
    public int getBalance() {
        return balance;
    }

    public String getUsername() {
        return username;
    }

    public String getArea() {
        return area;
    }

    public String getNick() {
        return nick;
    }

    public String getNickWb() {
        return nickWb;
    }

    public String getEmail() {
        return email;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public String getMobileHomePic() {
        return mobileHomePic;
    }

    public int getSetPaypass() {
        return setPaypass;
    }

    public String getNickWx() {
        return nickWx;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getWebPic() {
        return webPic;
    }

    public void setWebPic(String webPic) {
        this.webPic = webPic;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public int getCommentsNum() {
        return commentsNum;
    }

    public void setCommentsNum(int commentsNum) {
        this.commentsNum = commentsNum;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getFunds() {
        return funds;
    }

    public void setFunds(int funds) {
        this.funds = funds;
    }

    public int getLikesNum() {
        return likesNum;
    }

    public void setLikesNum(int likesNum) {
        this.likesNum = likesNum;
    }

    public String getMarkerId() {
        return markerId;
    }

    public void setMarkerId(String markerId) {
        this.markerId = markerId;
    }

    public String getMarkerName() {
        return markerName;
    }

    public void setMarkerName(String markerName) {
        this.markerName = markerName;
    }

    public String getMobilePic() {
        return mobilePic;
    }

    public void setMobilePic(String mobilePic) {
        this.mobilePic = mobilePic;
    }

    public String getMobileUrl() {
        return mobileUrl;
    }

    public void setMobileUrl(String mobileUrl) {
        this.mobileUrl = mobileUrl;
    }

    public String getMobileVideo() {
        return mobileVideo;
    }

    public void setMobileVideo(String mobileVideo) {
        this.mobileVideo = mobileVideo;
    }

    public String getMobileVideoPic() {
        return mobileVideoPic;
    }

    public void setMobileVideoPic(String mobileVideoPic) {
        this.mobileVideoPic = mobileVideoPic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getProgressName() {
        return progressName;
    }

    public void setProgressName(String progressName) {
        this.progressName = progressName;
    }

    /**
     * remainDay is an int and may be set negative; nothing clamps it at 0.
     */
    public int getRemainDay() {
        return remainDay;
    }

    public void setRemainDay(int remainDay) {
        this.remainDay = remainDay;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public int getSupportNum() {
        return supportNum;
    }

    public void setSupportNum(int supportNum) {
        this.supportNum = supportNum;
    }

    /**
     * Returns the stored raw list itself, so changes made through the returned reference change
     * this bean's tags.
     */
    public List getTags() {
        return tags;
    }

    /**
     * Keeps the caller's list reference rather than copying it. Null is accepted, and getTags then
     * returns null.
     */
    public void setTags(List tags) {
        this.tags = tags;
    }

    /**
     * total is an int separate from funds and supportNum, and nothing here computes it from them.
     */
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * webUrl, mobileUrl and appUrl are independent strings, and none falls back to another when
     * null.
     */
    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getWebVideo() {
        return webVideo;
    }

    public void setWebVideo(String webVideo) {
        this.webVideo = webVideo;
    }

    public String getWebVideoPic() {
        return webVideoPic;
    }

    public void setWebVideoPic(String webVideoPic) {
        this.webVideoPic = webVideoPic;
    }

    public String getHxgroupid() {
        return hxgroupid;
    }

    public void setHxgroupid(String hxgroupid) {
        this.hxgroupid = hxgroupid;
    }

    /**
     * Returns the int default of 0 until setGroupIndex is called.
     */
    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }
}
