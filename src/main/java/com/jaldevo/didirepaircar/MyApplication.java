package com.jaldevo.didirepaircar;

import android.app.Application;

/**
 * 全局保存手机位置（latitude、longitude）、所选修理厂位置（latitude1、longitude1）和城市
 */
public class MyApplication extends Application {

    private static double latitude;
    private static double longitude;
    private static double latitude1;
    private static double longitude1;
    private static String city = "";

    public static double getLatitude() {
        return latitude;
    }

    public static void setLatitude(double latitude) {
        MyApplication.latitude = latitude;
    }

    public static double getLongitude() {
        return longitude;
    }

    public static void setLongitude(double longitude) {
        MyApplication.longitude = longitude;
    }

    public static double getLatitude1() {
        return latitude1;
    }

    public static void setLatitude1(double latitude1) {
        MyApplication.latitude1 = latitude1;
    }

    public static double getLongitude1() {
        return longitude1;
    }

    public static void setLongitude1(double longitude1) {
        MyApplication.longitude1 = longitude1;
    }

    public static String getCity() {
        return city;
    }

    public static void setCity(String city) {
        MyApplication.city = city;
    }
}
