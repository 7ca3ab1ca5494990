/*
 * Gets a one-shot location fix with the Baidu location SDK and passes it to the app. The client is
 * built in the constructor only when both location permissions are already granted; start then
 * begins requests every 1000 ms, and the first non-null result is sent as lat and lng to the
 * statistics component through CC, stored as the session city, and stops the client.
 */
package com.dravilor.android.helper;

import android.Manifest;
import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.billy.cc.core.component.CC;
import com.dravilor.mobile.callback.UserSession;

import pub.devrel.easypermissions.EasyPermissions;

public class LocationService implements BDLocationListener {

    public LocationClient client;
    String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    private Application application;

    public LocationService(Application application) {
        this.application = application;
        // Without the permissions, client stays null and start does nothing until checkPermissions
        // is called again.
        checkPermissions();
    }

    public void start() {
        if (client != null)
            client.start();
    }

    /**
     * 检测权限
     */
    protected void checkPermissions() {
        // hasPermissions needs every permission in the array, so coarse location alone is not
        // enough.
        if(EasyPermissions.hasPermissions(application, permissions))
            createClient();
    }

    private void createClient() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("gcj02");//设置返回的定位结果坐标系
        option.setScanSpan(1000);//设置发起定位请求的间隔
        option.setIsNeedAddress(true);//设置需要地址信息
        client = new LocationClient(application);  //声明LocationClient类
        client.setLocOption(option);
        client.registerLocationListener(this);    //注册监听函数

    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if(location != null) {
            CC.obtainBuilder("statistics")
              .setActionName("record_set_info")
              .addParam("lat", location.getLatitude())
              .addParam("lng",location.getLongitude())
              .build()
              .callAsync();
            UserSession.setCity(location.getCity());

            if(client != null) {
                // Stopping after the first fix turns the repeating 1000 ms scan into a single
                // report per start.
                client.stop();
            }
        }
    }
}
