/*
 * Drops taps that arrive within one second of the last accepted tap, using one static timestamp
 * that every caller shares, so the first call always passes.
 */
package com.jaldevo.didirepaircar.utils;

/**
 * 解决点击事件多次出发事件的问题
 */
public class ButtonUtils {

    private static long lastClickTime;
    /**
     * 距上次有效点击不足1秒时返回 false，否则记录本次点击并返回 true
     */
    public static boolean isValidClick() {
        long time = System.currentTimeMillis();
        if ( time - lastClickTime < 1000) {
            return false;
        }
        lastClickTime = time;
        return true;
    }
}
