// Stand-in for the Udesk customer-service SDK (not rebuilt): keeps the settings the app gives and opens a plain chat screen.
package cn.udesk.model;

public class UdeskCommodityItem {
    private String title;
    private String subTitle;
    private String thumbHttpUrl;
    private String commodityUrl;

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getSubTitle() { return subTitle; }

    public void setSubTitle(String subTitle) { this.subTitle = subTitle; }

    public String getThumbHttpUrl() { return thumbHttpUrl; }

    public void setThumbHttpUrl(String thumbHttpUrl) { this.thumbHttpUrl = thumbHttpUrl; }

    public String getCommodityUrl() { return commodityUrl; }

    public void setCommodityUrl(String commodityUrl) { this.commodityUrl = commodityUrl; }
}
