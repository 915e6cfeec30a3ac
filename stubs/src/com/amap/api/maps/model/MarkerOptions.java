// Stand-in for AMap's MarkerOptions: what a new marker holds.
package com.amap.api.maps.model;

public class MarkerOptions {
    private LatLng position;

    /**
     * Ignored here; AMap's marker shows this icon.
     */
    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
