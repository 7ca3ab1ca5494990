/*
 * Holds one project record as a serializable data object, mostly plain fields with matching
 * getters and setters, so a value set through either path is what later reads return. Several
 * fields are public as well as having accessors, and the rest without a modifier are
 * package-private, so code in this package can read or write them directly without the setters.
 * Two methods compute instead of returning a field: getOnlineTimeShow builds a launch-time label
 * from onlineTime and the current clock, and isNativeWithWeex tests one bit of tag. Numeric fields
 * start at 0 and object fields at null unless assigned, except payable, which starts at 1.
 */
package com.dravilor.mobile.model.bean;

import android.text.TextUtils;

import com.dravilor.common.util.AppUtils;

import java.io.Serializable;
import java.util.List;

public class StoryBean implements Serializable {
    /**
     * Mask for bit 12 of tag (4096 decimal); it is a long, so the AND in isNativeWithWeex is done
     * in 64-bit arithmetic on the long tag.
     */
    private static final long NATIVE_WITH_WEEX = 0x1000; // Bit 12
    /**
     * Public and also reachable through getComments and setComments; both paths share the same
     * reference, which stays null until one of them assigns it.
     */
    public CommentsBean comments;
    /**
     * Fields without a modifier, like this one, are package-private, so other classes in
     * com.dravilor.mobile.model.bean can read and write them without the accessors.
     */
    String appUrl;
    String area;
    int areaId;
    int commentsNum;
    String days;
    String digest;
    String endDate;
    int funds;
    String id;
    int likesNum;
    String markerId;
    String markerName;
    String mobilePic;
    String mobileUrl;
    String mobileVideo;
    String mobileVideoPic;
    String name;
    String progress;
    String progressName;
    int remainDay;
    String remark;
    String startDate;
    String status;
    String statusName;
    int supportNum;
    /**
     * May be null; getTags returns this same list reference, so changes made through it alter this
     * object's tags.
     */
    List<String> tags;
    /**
     * A double, so fractional totals are kept, though values such as 0.1 are held only
     * approximately in binary.
     */
    double total;
    String userId;
    String userName;
    String webPic;
    String webUrl;
    String webVideo;
    String webVideoPic;
    String shareUrl;
    int like;
    String supportUrl;
    String special;
    String header;
    String ispartner;//是否合作方
    private String projectBrand;//项目品牌标签
    private String propertiesMarker;//标签类型
    private String ispartnerName;//合作伙伴类别
    public int tourAreaId;//巡展ID
    public String tourAreaName;//巡展名称
    public String csWechat;//企业微信号
    public String onlineTime;//项目上线时间
    public String roadShowTime; //巡展时间
    private String onlineTimeShow;//项目上线时间显示
    /**
     * Bit flags read by isNativeWithWeex; public, so any holder can set or clear bits directly.
     * Starts at 0, so the flag reads false until bit 12 is set.
     */
    public long tag = 0;
    /**
     * A separate int with its own getter and setter; isNativeWithWeex never reads it, so this
     * value and bit 12 of tag can differ.
     */
    private int isUseWeex = 0;
    public String keyWords;//关键字
    /**
     * Starts at 1 rather than the default 0, so a record that never has payable assigned reports 1
     * from getPayable.
     */
    int payable = 1; //是否可支持

    public String getPropertiesMarker() {
        return propertiesMarker;
    }

    public void setPropertiesMarker(String propertiesMarker) {
        this.propertiesMarker = propertiesMarker;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public String getProjectBrand() {
        return projectBrand;
    }

    public void setProjectBrand(String projectBrand) {
        this.projectBrand = projectBrand;
    }

    public String getIspartnerName() {
        return ispartnerName;
    }

    public void setIspartnerName(String ispartnerName) {
        this.ispartnerName = ispartnerName;
    }

    public int getTourAreaId() {
        return tourAreaId;
    }

    public void setTourAreaId(int tourAreaId) {
        this.tourAreaId = tourAreaId;
    }

    public String getTourAreaName() {
        return tourAreaName;
    }

    public void setTourAreaName(String tourAreaName) {
        this.tourAreaName = tourAreaName;
    }

    public String getCsWechat() {
        return csWechat;
    }

    public void setCsWechat(String csWechat) {
        this.csWechat = csWechat;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }

    /**
     * Recomputes the label on every call and stores it in onlineTimeShow before returning it, so a
     * value passed to setOnlineTimeShow is replaced the next time this runs.
     */
    public String getOnlineTimeShow() {
        // onlineTime is turned into a long by AppUtils and then compared with
        // System.currentTimeMillis(); the result for a null or unparsable onlineTime is whatever
        // AppUtils returns.
        long time = AppUtils.parseTime(onlineTime);
        String timeDifference = AppUtils.getTimeDifference(System.currentTimeMillis(), time);
        // TextUtils.isEmpty treats both null and an empty string as empty, so either selects the
        // fallback text; any other difference string X is shown as 倒计时X, the countdown prefix
        // followed by X.
        if (!TextUtils.isEmpty(timeDifference)) {
            onlineTimeShow = "倒计时" + timeDifference;
        } else {
            // Fallback text saying the project's launch time is still to be decided.
            onlineTimeShow = "项目上线时间待定";
        }
        return onlineTimeShow;
    }

    /**
     * Stores the value, but getOnlineTimeShow overwrites it on each call, so this setter alone
     * does not change what that getter returns.
     */
    public void setOnlineTimeShow(String onlineTimeShow) {
        this.onlineTimeShow = onlineTimeShow;
    }


    public String getRoadShowTime() {
        return roadShowTime;
    }

    public void setRoadShowTime(String roadShowTime) {
        this.roadShowTime = roadShowTime;
    }

    public int getIsUseWeex() {
        return isUseWeex;
    }

    /**
     * True only when bit 12 of tag is set, whatever the other bits: tag 0x1001 gives 0x1001 &
     * 0x1000 = 0x1000, true; tag 0x0FFF gives 0, false.
     */
    public boolean isNativeWithWeex() {
        return (tag & NATIVE_WITH_WEEX) == NATIVE_WITH_WEEX;
    }

    public void setIsUseWeex(int isUseWeex) {
        this.isUseWeex = isUseWeex;
    }

    public CommentsBean getComments() {
        return comments;
    }

    public int getPayable() {
        return payable;
    }

    public void setPayable(int payable) {
        this.payable = payable;
    }

    public void setComments(CommentsBean comments) {
        this.comments = comments;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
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

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
     * Returns the raw List type rather than List<String>, so callers get no compile-time element
     * type; the reference is the stored one, not a copy.
     */
    public List getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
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

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getSpecial() {
        return special;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    public String getSupportUrl() {
        return supportUrl;
    }

    public void setSupportUrl(String supportUrl) {
        this.supportUrl = supportUrl;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    /**
     * Reads and writes the ispartner field; the accessor names capitalise Partner while the field
     * name does not.
     */
    public String getIsPartner() {
        return ispartner;
    }

    public void setIsPartner(String ispartner) {
        this.ispartner = ispartner;
    }


}
