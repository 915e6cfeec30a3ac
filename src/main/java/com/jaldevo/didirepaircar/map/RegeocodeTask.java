/*
 * Turns coordinates into an address and city with the AMap reverse geocoding service. search sends
 * an asynchronous query, and the result comes back through onRegeocodeSearched. That method copies
 * the queried point, formatted address and city into a PositionEntity and passes it to
 * onRegecodeGet of the listener set beforehand.
 */
package com.jaldevo.didirepaircar.map;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * 逆地理编码：由经纬度得到地址和城市
 */
public class RegeocodeTask implements GeocodeSearch.OnGeocodeSearchListener {

    private GeocodeSearch mGeocodeSearch;
    private OnLocationGetListener mOnLocationGetListener;

    public RegeocodeTask(Context context) {
        mGeocodeSearch = new GeocodeSearch(context);
        mGeocodeSearch.setOnGeocodeSearchListener(this);
    }

    public void setOnLocationGetListener(OnLocationGetListener onLocationGetListener) {
        mOnLocationGetListener = onLocationGetListener;
    }

    public void search(double latitude, double longitude) {
        // 200 is the search radius around the point in metres, and AMAP marks the coordinates as
        // AMap ones.
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latitude, longitude), 200, GeocodeSearch.AMAP);
        mGeocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // 1000 is the success code; a failure, an empty result or a missing listener drops the
        // result with no callback.
        if (rCode == 1000 && regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                && mOnLocationGetListener != null) {
            RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
            // The coordinates come from the query, not the address, so the entity holds exactly
            // the point searched.
            LatLonPoint point = regeocodeResult.getRegeocodeQuery().getPoint();
            PositionEntity entity = new PositionEntity();
            entity.setLatitude(point.getLatitude());
            entity.setLongitude(point.getLongitude());
            entity.setDetails(address.getFormatAddress());
            entity.setCity(address.getCity());
            mOnLocationGetListener.onRegecodeGet(entity);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
    }
}
