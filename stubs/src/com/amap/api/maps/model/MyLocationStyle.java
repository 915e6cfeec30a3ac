// Stand-in for AMap's MyLocationStyle: the stand-in map draws no my-location layer, so the
// settings are only accepted.
package com.amap.api.maps.model;

public class MyLocationStyle {
    public MyLocationStyle interval(long millis) {
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        return this;
    }
}
