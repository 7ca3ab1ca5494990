// Stand-in for the Baidu location SDK: one location fix (the location service is not rebuilt, so
// no fix is ever delivered).
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    private double latitude;
    private double longitude;
    private String city;

    public String getTime() { return ""; }
    public int getLocType() { return 0; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public float getRadius() { return 0; }
    public float getSpeed() { return 0; }
    public int getSatelliteNumber() { return 0; }
    public String getAddrStr() { return ""; }
    public float getDirection() { return 0; }
    public String getProvince() { return ""; }
    public String getCity() { return city; }
    public String getDistrict() { return ""; }
    public int getOperators() { return 0; }
}
