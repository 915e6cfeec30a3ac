// Stand-in for AMap's Tip: a place suggested for a typed keyword.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

public class Tip {
    private final PoiItem place;

    Tip(PoiItem place) {
        this.place = place;
    }

    public LatLonPoint getPoint() {
        return place.getLatLonPoint();
    }

    public String getName() {
        return place.getTitle();
    }

    public String getAddress() {
        return place.getSnippet();
    }

    public String getDistrict() {
        return place.getAdName();
    }
}
