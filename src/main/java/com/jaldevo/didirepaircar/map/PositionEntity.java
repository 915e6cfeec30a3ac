/*
 * Carries one position from reverse geocoding to a listener: coordinates, which can be set but are
 * not read back here, plus a detailed address and a city.
 */
package com.jaldevo.didirepaircar.map;

/**
 * 位置信息：经纬度、详细地址、城市
 */
public class PositionEntity {

    private double latitude;
    private double longitude;
    private String details;
    private String city;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
