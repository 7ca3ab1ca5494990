/*
 * Plain holder for the six text values a share card shows and shares: project name, story image
 * URL, user name, avatar URL, a count and the share link. Every field starts null and changes only
 * through its setter, and no value is checked.
 */
package com.dravilor.android.router.common.share;

public class ShareData {
    private String projectName;//项目名称
    private String storyImageUrl;//故事的url
    private String userName;//投资人／作者名
    private String userIconUrl;//投资人／作者头像
    /**
     * Stored as text; ShareCardView shows it unchanged in its count view.
     */
    private String createUserNum;//投资／发帖

    /**
     * Encoded into the card's QR code and used as the shared and copied link.
     */
    private String shareUrl;

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getStoryImageUrl() {
        return storyImageUrl;
    }

    public void setStoryImageUrl(String storyImageUrl) {
        this.storyImageUrl = storyImageUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIconUrl() {
        return userIconUrl;
    }

    public void setUserIconUrl(String userIconUrl) {
        this.userIconUrl = userIconUrl;
    }

    public String getCreateUserNum() {
        return createUserNum;
    }

    public void setCreateUserNum(String createUserNum) {
        this.createUserNum = createUserNum;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
