// Stand-in for the Udesk customer-service SDK (not rebuilt): no service; opens a plain chat screen with the group and the first message.
package cn.udesk.model;

public class UdeskCommodityItem {
    private String title;
    private String subTitle;
    private String thumbHttpUrl;
    private String commodityUrl;

    public void setTitle(String title) { this.title = title; }

    public void setSubTitle(String subTitle) { this.subTitle = subTitle; }

    public void setThumbHttpUrl(String thumbHttpUrl) { this.thumbHttpUrl = thumbHttpUrl; }

    public void setCommodityUrl(String commodityUrl) { this.commodityUrl = commodityUrl; }
}
