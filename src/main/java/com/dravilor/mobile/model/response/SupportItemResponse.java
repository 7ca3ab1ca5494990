/*
 * Response describing a project's support options: project id, name, picture, digest and share
 * data, timing fields, exit options, tips, a payable flag and the SupportItemBean list itself.
 */
package com.dravilor.mobile.model.response;

import com.dravilor.mobile.model.bean.SupportItemBean;
import java.util.List;
public class SupportItemResponse extends BaseResponse {

    /**
     * endDate and bonusTime are strings, so comparing dates needs parsing.
     */
    private String endDate;

    public String getEndDate() {
        return endDate;
    }
    private String userId;

    public String getUserId() {
        return userId;
    }
    /**
     * payable is an int flag that reads 0 when never set; how it relates to unPayableTip is left
     * to callers.
     */
    private int payable;

    public int getPayable() {
        return payable;
    }
    private String itemTip;

    public String getItemTip() {
        return itemTip;
    }
    private String unPayableTip;

    public String getUnPayableTip() {
        return unPayableTip;
    }
    private String bonusTime;

    public String getBonusTime() {
        return bonusTime;
    }
    /**
     * exitList is a list of strings and exitUnit a single string; nothing here joins them.
     */
    private List<String> exitList;

    public List<String> getExitList() {
        return exitList;
    }
    private String projectCycle;

    public String getProjectCycle() {
        return projectCycle;
    }
    private String exitUnit;

    public String getExitUnit() {
        return exitUnit;
    }
    /**
     * The support items themselves; null if the field was never set.
     */
    private List<SupportItemBean> result;

    public List<SupportItemBean> getResult() {
        return result;
    }
    private String riskTip;

    public String getRiskTip() {
        return riskTip;
    }
    private String projectId;

    public String getProjectId() {
        return projectId;
    }
    private String name;

    public String getName() {
        return name;
    }
    private String mobilePic;

    public String getMobilePic() {
        return mobilePic;
    }
    private String shareTitle;

    public String getShareTitle() {
        return shareTitle;
    }
    private String shareUrl;

    public String getShareUrl() {
        return shareUrl;
    }
    private String digest;

    public String getDigest() {
        return digest;
    }


}
