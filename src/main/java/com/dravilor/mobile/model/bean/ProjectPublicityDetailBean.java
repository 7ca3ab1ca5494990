/*
 * Serializable read-only detail of a project publicity post: the author's header and name,
 * creation time, title, project item name, text content and attachments.
 */
package com.dravilor.mobile.model.bean;

import java.util.List;
import java.io.Serializable;

public class ProjectPublicityDetailBean implements Serializable {

    private String header;

    public String getHeader() {
        return header;
    }
    private String userName;

    public String getUserName() {
        return userName;
    }
    private String createTime;

    public String getCreateTime() {
        return createTime;
    }
    private String title;

    public String getTitle() {
        return title;
    }
    private String projectItemName;

    public String getProjectItemName() {
        return projectItemName;
    }
    private String content;

    public String getContent() {
        return content;
    }
    /**
     * Attachment entries are AttachmentListBean objects; the list is null if never set.
     */
    private List<AttachmentListBean> attachmentList;

    public List<AttachmentListBean> getAttachmentList() {
        return attachmentList;
    }
}
