/*
 * Groups a list of keypoint entries with one further entry, portion, of the same KeypointBean
 * type; both are set and read through plain accessors and start null. KeypointBean stores name,
 * value, unit, tip, help link and fixed-content fields with no logic of its own. Unlike the
 * neighbouring beans, neither class implements Serializable.
 */
package com.dravilor.mobile.model.bean;

import java.util.List;

public class SupportItemDataKeyBean {

    /**
     * May be null or empty; getKeypoint returns the stored list itself, so edits made through it
     * change this object.
     */
    private List<KeypointBean> keypoint;
    private KeypointBean portion;
    public KeypointBean getPortion() {
        return portion;
    }

    public void setPortion(KeypointBean portion) {
        this.portion = portion;
    }

    public List<KeypointBean> getKeypoint() {
        return keypoint;
    }

    public void setKeypoint(List<KeypointBean> keypoint) {
        this.keypoint = keypoint;
    }

    /**
     * Static, so an entry can be created without an outer SupportItemDataKeyBean instance.
     */
    public static class KeypointBean {
       private String explainInfo;//说明性标题
       private String unit;//单位
       /**
        * fixType is an int that defaults to 0; the values that pair with fixContent are not
        * defined here.
        */
       private int fixType;//固定类型
       private String fixContent;//固定内容
       private String name;//名称
       private String helpUrl;//帮助链接
       private String tip;//提示
       private String value;//值
        public String getExplainInfo() {
            return explainInfo;
        }

        public void setExplainInfo(String explainInfo) {
            this.explainInfo = explainInfo;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public int getFixType() {
            return fixType;
        }

        public void setFixType(int fixType) {
            this.fixType = fixType;
        }

        public String getFixContent() {
            return fixContent;
        }

        public void setFixContent(String fixContent) {
            this.fixContent = fixContent;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHelpUrl() {
            return helpUrl;
        }

        public void setHelpUrl(String helpUrl) {
            this.helpUrl = helpUrl;
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
