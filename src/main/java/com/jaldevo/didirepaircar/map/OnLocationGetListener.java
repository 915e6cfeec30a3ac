/*
 * Receives a position entity after a location fix or after reverse geocoding.
 */
package com.jaldevo.didirepaircar.map;

/**
 * 定位与逆地理编码结果回调
 */
public interface OnLocationGetListener {

    void onLocationGet(PositionEntity entity);

    void onRegecodeGet(PositionEntity entity);
}
