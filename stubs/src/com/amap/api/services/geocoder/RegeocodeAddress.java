// Stand-in for AMap's RegeocodeAddress: the address of the place nearest the queried point.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

public class RegeocodeAddress {
    private final PoiItem place;

    RegeocodeAddress(PoiItem place) {
        this.place = place;
    }

    /** City, district, address and place name, e.g. 北京市东城区东长安街天安门. */
    public String getFormatAddress() {
        return place.getCityName() + place.getAdName() + place.getSnippet() + place.getTitle();
    }

    public String getCity() {
        return place.getCityName();
    }

    public String getDistrict() {
        return place.getAdName();
    }
}
