// Stand-in for AMap's PoiItem: one place from the stand-in's places file.
package com.amap.api.services.core;

public class PoiItem {
    private final String title;
    private final String snippet;
    private final String adName;
    private final String cityName;
    private final LatLonPoint point;

    /**
     * AMap's constructor takes an id, the point, a title and a snippet instead.
     */
    public PoiItem(String title, String snippet, String adName, String cityName, LatLonPoint point) {
        this.title = title;
        this.snippet = snippet;
        this.adName = adName;
        this.cityName = cityName;
        this.point = point;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getAdName() {
        return adName;
    }

    public String getCityName() {
        return cityName;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }
}
