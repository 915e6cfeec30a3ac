// Stand-in for AMap's GeocodeResult: the stand-in does no forward geocoding.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
