/*
 * Launches a driving route in one of three external map apps, and reports which of them are
 * installed. getInstalledMapNames gives the display names to offer, and the matching open*Route
 * method builds that app's URI scheme string and fires it through an Intent. Coordinates are taken
 * in the bd09 system: openBaiduMapRoute sends them as they are, and the other two openers first
 * convert them with bd09ToGcj02. In every opener a latitude of exactly 0 means there is no
 * coordinate. Launch failures are logged, not thrown.
 */
package com.dravilor.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dravilor.common.base.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图导航基础工具类
 */
public class MapNavigation {
    //高德地图名称
    public static final String amapName = "高德地图";
    //百度地图名称
    public static final String baiduName = "百度地图";
    //腾讯地图名称
    public static final String tencentName = "腾讯地图";

    //高德地图app package
    public static final String amapPackage = "com.autonavi.minimap";
    //百度地图app package
    public static final String baiduPackage = "com.baidu.BaiduMap";
    //腾讯地图app package
    public static final String tencentPackage = "com.tencent.map";

    /**
     * 判断当前手机是否已安装高德地图app
     */
    public static boolean isAmapInstalled() {
        // Delegates to NotificationUtil.isAppInstalled with the package constant, as the other two
        // checks do, so changing a package constant changes detection too.
        return NotificationUtil.isAppInstalled(amapPackage);
    }

    /**
     * 判断当前手机是否已安装百度地图app
     */
    public static boolean isBaiduMapInstalled() {
        return NotificationUtil.isAppInstalled(baiduPackage);
    }

    /**
     * 判断当前手机是否已安装腾讯地图app
     */
    public static boolean isTencentMapInstalled() {
        return NotificationUtil.isAppInstalled(tencentPackage);
    }

    /**
     * 获取手机已安装的地图名称列表
     */
    public static List<String> getInstalledMapNames() {
        // The checks run in a fixed order, so the list keeps the order Amap, Baidu, Tencent and
        // holds only installed apps. It is empty, not null, when none are installed. Entries are
        // the name constants themselves, so callers can compare a choice against amapName,
        // baiduName or tencentName.
        List<String> list = new ArrayList<>();
        if (isAmapInstalled()) {
            list.add(amapName);
        }
        if (isBaiduMapInstalled()) {
            list.add(baiduName);
        }
        if (isTencentMapInstalled()) {
            list.add(tencentName);
        }
        return list;
    }

    /**
     * 调用百度地图客户端，进行导航
     *
     * @param oLatitude 起点纬度
     * @param dLatitude 终点纬度
     * @param oLongitude 起点经度
     * @param dLongitude 终点经度
     * @param originName 起点名称
     * @param destName 终点名称
     */
    public static void openBaiduMapRoute(Context context, double oLatitude, double oLongitude, String originName, double dLatitude, double dLongitude, String destName) {
        // coord_type=bd09ll declares the input system, so coordinates are appended unconverted.
        StringBuilder stringBuilder = new StringBuilder("baidumap://map/direction?mode=driving&coord_type=bd09ll&src=andr.demoapp.android");
        // The longitude is never checked. With oLatitude 0 and originName "A", only "&origin=A" is
        // added; with both empty, no origin is sent.
        if (oLatitude != 0) {
            //增加起点经纬度参数
            stringBuilder.append("&origin=latlng:").append(oLatitude).append(",").append(oLongitude);
            // Names are URI-encoded so that '&' or '|' inside them cannot split the query or the
            // latlng|name pair.
            if (!TextUtils.isEmpty(originName)) {
                //增加起点名称
                stringBuilder.append("|name:").append(Uri.encode(originName));
            }
        } else if (!TextUtils.isEmpty(originName)) {
            stringBuilder.append("&origin=" + Uri.encode(originName));
        }
        if (dLatitude != 0) {
            //增加终点经纬度参数
            stringBuilder.append("&destination=latlng:").append(dLatitude).append(",").append(dLongitude);
            if (!TextUtils.isEmpty(destName)) {
                //增加终点名称
                stringBuilder.append("|name:").append(Uri.encode(destName));
            }
        } else if (!TextUtils.isEmpty(destName)) {
            stringBuilder.append("&destination=" + Uri.encode(destName));
        }
        String urlStr = stringBuilder.toString();
        try {
            // This Intent sets no action or package, so it resolves from the data URI alone. Any
            // exception from startActivity, such as no app handling the scheme, is only logged.
            Intent intent = new Intent();
            intent.setData(Uri.parse(urlStr));
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * 调用高德地图客户端，进行导航（坐标由百度坐标系转换为高德坐标系）
     *
     * @param oLatitude 起点纬度
     * @param dLatitude 终点纬度
     * @param oLongitude 起点经度
     * @param dLongitude 终点经度
     * @param originName 起点名称
     * @param destName 终点名称
     */
    public static void openAmapRoute(Context context, double oLatitude, double oLongitude, String originName, double dLatitude, double dLongitude, String destName) {
        // Latitude and longitude go in separate slat/slon and dlat/dlon parameters, after
        // conversion with bd09ToGcj02.
        StringBuilder stringBuilder = new StringBuilder("amapuri://route/plan?sourceApplication=demoapp&dev=0&t=0");
        if (oLatitude != 0) {
            //转换坐标系
            double[] latLngGaode = bd09ToGcj02(oLatitude, oLongitude);
            double oLatGaode = latLngGaode[0];
            double oLngGaode = latLngGaode[1];
            // Each converted value is appended only when it is nonzero, so one half of a pair can
            // be missing. Names are sent whether or not coordinates were.
            if (oLatGaode != 0) {
                //增加起点经纬度参数
                stringBuilder.append("&slat=").append(oLatGaode);
            }
            if (oLngGaode != 0) {
                //增加起点经纬度参数
                stringBuilder.append("&slon=").append(oLngGaode);
            }
        }
        if (!TextUtils.isEmpty(originName)) {
            //增加起点名称
            stringBuilder.append("&sname=").append(Uri.encode(originName));
        }
        if (dLatitude != 0) {
            //转换坐标系
            double[] latLngGaode = bd09ToGcj02(dLatitude, dLongitude);
            double dLatGaode = latLngGaode[0];
            double dLngGaode = latLngGaode[1];
            if (dLatGaode != 0) {
                //增加终点经纬度参数
                stringBuilder.append("&dlat=").append(dLatGaode);
            }
            if (dLngGaode != 0) {
                //增加终点经纬度参数
                stringBuilder.append("&dlon=").append(dLngGaode);
            }
        }
        if (!TextUtils.isEmpty(destName)) {
            //增加终点名称
            stringBuilder.append("&dname=").append(Uri.encode(destName));
        }
        String urlStr = stringBuilder.toString();

        try {
            // setPackage pins the Intent to the Amap app. If that app is absent, startActivity
            // throws and the error is only logged.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setPackage(amapPackage);
            intent.setData(Uri.parse(urlStr));
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * 调用腾讯地图客户端，进行导航
     *
     * @param oLatitude 起点纬度
     * @param dLatitude 终点纬度
     * @param oLongitude 起点经度
     * @param dLongitude 终点经度
     * @param originName 起点名称
     * @param destName 终点名称
     */
    public static void openTencentMapRoute(Context context, double oLatitude, double oLongitude, String originName, double dLatitude, double dLongitude, String destName) {
        // Converted coordinates go into a single fromcoord/tocoord value as "lat,lng", and names
        // go into from/to.
        StringBuilder stringBuilder = new StringBuilder("qqmap://map/routeplan?type=drive&referer=YOUR_TENCENT_MAP_KEY");
        if (oLatitude != 0) {
            //转换坐标系
            double[] latLngGaode = bd09ToGcj02(oLatitude, oLongitude);
            double oLatGaode = latLngGaode[0];
            double oLngGaode = latLngGaode[1];
            if (oLatGaode != 0) {
                //增加起点经纬度参数
                stringBuilder.append("&fromcoord=").append(oLatGaode).append(",").append(oLngGaode);
            }
        }
        if (!TextUtils.isEmpty(originName)) {
            //增加起点名称
            stringBuilder.append("&from=").append(Uri.encode(originName));
        }
        if (dLatitude != 0) {
            //转换坐标系
            double[] latLngGaode = bd09ToGcj02(dLatitude, dLongitude);
            double dLatGaode = latLngGaode[0];
            double dLngGaode = latLngGaode[1];
            if (dLatGaode != 0) {
                //增加终点经纬度参数
                stringBuilder.append("&tocoord=").append(dLatGaode).append(",").append(dLngGaode);
            }
        }
        if (!TextUtils.isEmpty(destName)) {
            //增加终点名称
            stringBuilder.append("&to=").append(Uri.encode(destName));
        }
        String urlStr = stringBuilder.toString();
        try {
            // Pinned to tencentPackage like the Amap opener, but with no explicit category.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setPackage(tencentPackage);
            intent.setData(Uri.parse(urlStr));
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    //辅助函数，百度地图坐标系转高德地图坐标系，返回 {纬度, 经度}
    public static double[] bd09ToGcj02(double bd_lat, double bd_lon) {
        // Subtracts fixed shifts from both inputs, converts the shifted point to polar form (z,
        // theta), and removes small sine and cosine corrections. It then converts back and returns
        // {latitude, longitude}, in the same order as its arguments. An input of 0 is not
        // special-cased; the callers' zero checks on the output decide what is sent.
        double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
        double x = bd_lon - 0.0065;
        double y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        double gg_lat = z * Math.sin(theta);
        double gg_lng = z * Math.cos(theta);
        double[] loc = {gg_lat, gg_lng};
        return loc;
    }


    /**
     * 高德地图坐标系转百度地图坐标系
     *
     * @param gg_lng 经度
     * @param gg_lat 纬度
     * @return {经度, 纬度}
     */
    private static double[] gcj02ToBd09(double gg_lng, double gg_lat) {
        // Mirrors bd09ToGcj02: it adds the corrections and then adds the shifts back. Its
        // parameters and its result are ordered longitude first, the reverse of bd09ToGcj02, so
        // values must be swapped when passed between the two.
        double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
        double x = gg_lng, y = gg_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        double bd_lng = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        double[] loc = {bd_lng, bd_lat};
        return loc;
    }
}
