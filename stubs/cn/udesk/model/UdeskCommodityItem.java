// Stand-in for the Udesk customer-service SDK (not rebuilt): no service; opens a plain chat screen with the group and the first message.
package cn.udesk.model;

public class UdeskCommodityItem {
    public void setTitle(String title) { }

    public void setSubTitle(String subTitle) { }

    public void setThumbHttpUrl(String thumbHttpUrl) { }

    public void setCommodityUrl(String commodityUrl) { }
}
