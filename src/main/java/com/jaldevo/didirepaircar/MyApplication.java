/*
 * Holds the phone's position, the chosen repair plant's position and the city in static fields, so
 * any screen can set or read them without passing them along; MapNavigationActivity reads both
 * positions to place its markers. Until a setter runs, the coordinates read 0.0 and the city reads
 * an empty string.
 */
package com.jaldevo.didirepaircar;

import android.app.Application;

/**
 * 全局保存手机位置（latitude、longitude）、所选修理厂位置（plantLatitude、plantLongitude）和城市
 */
public class MyApplication extends Application {

    private static double latitude;
    private static double longitude;
    private static double plantLatitude;
    private static double plantLongitude;
    /**
     * Starts empty rather than null, so getCity can be compared or shown before any city is set.
     */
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

    public static double getPlantLatitude() {
        return plantLatitude;
    }

    public static void setPlantLatitude(double plantLatitude) {
        MyApplication.plantLatitude = plantLatitude;
    }

    public static double getPlantLongitude() {
        return plantLongitude;
    }

    public static void setPlantLongitude(double plantLongitude) {
        MyApplication.plantLongitude = plantLongitude;
    }

    public static String getCity() {
        return city;
    }

    public static void setCity(String city) {
        MyApplication.city = city;
    }
}
