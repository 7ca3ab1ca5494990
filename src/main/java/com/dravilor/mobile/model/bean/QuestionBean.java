/*
 * Holds one template record with an id, a code, a type, a status, a title and content, each behind
 * a plain getter and setter.
 */
package com.dravilor.mobile.model.bean;

public class QuestionBean {

    private String id;
    private String templateCode;
    /**
     * templateType and templateStatus are ints that read 0 when unset; this class defines no codes
     * for them.
     */
    private int templateType;
    /**
     * Typed Object, so the title can be any value, and casting it to the wrong type throws
     * ClassCastException.
     */
    private Object templateTitle;
    private int templateStatus;
    private String templateContent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public int getTemplateType() {
        return templateType;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public Object getTemplateTitle() {
        return templateTitle;
    }

    public void setTemplateTitle(Object templateTitle) {
        this.templateTitle = templateTitle;
    }

    public int getTemplateStatus() {
        return templateStatus;
    }

    public void setTemplateStatus(int templateStatus) {
        this.templateStatus = templateStatus;
    }

    public String getTemplateContent() {
        return templateContent;
    }

    public void setTemplateContent(String templateContent) {
        this.templateContent = templateContent;
    }
}
