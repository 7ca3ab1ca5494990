/*
 * Plain data holder for one dialog request from a Weex page. Each field is a string read and
 * written through its own getter and setter, with no checks or defaults, so any field may be null
 * until it is set and holds whatever text the caller passed.
 */
package com.dravilor.android.weex.bean;

/**
 * A dialog asked for by Weex: type (confirm, alert, input, checkbox), texts, button names and input options.
 */
public class DialogBean {
    /**
     * Kept as free text; nothing in this class limits it to the listed dialog kinds, so the code
     * that builds the dialog must handle unknown values.
     */
    private String type;
    private String title;
    private String content;
    private String contentAlign;
    private String confirmName;
    private String cancelName;
    /**
     * Starting text for an input dialog; the keyboard kind below is also free text.
     */
    private String inputValue;
    private String keyboardType;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentAlign() {
        return contentAlign;
    }

    public void setContentAlign(String contentAlign) {
        this.contentAlign = contentAlign;
    }

    public String getConfirmName() {
        return confirmName;
    }

    public void setConfirmName(String confirmName) {
        this.confirmName = confirmName;
    }

    public String getCancelName() {
        return cancelName;
    }

    public void setCancelName(String cancelName) {
        this.cancelName = cancelName;
    }

    public String getInputValue() {
        return inputValue;
    }

    public void setInputValue(String inputValue) {
        this.inputValue = inputValue;
    }

    public String getKeyboardType() {
        return keyboardType;
    }

    public void setKeyboardType(String keyboardType) {
        this.keyboardType = keyboardType;
    }
}
