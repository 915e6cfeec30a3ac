/*
 * Reads and writes string and int values in one private preferences file named config, which every
 * caller in the app shares.
 */
package com.jaldevo.didirepaircar.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "config";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes the file in the background, so a
        // get right after a save already sees the new value.
        getSp(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }

    public static void saveInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    /**
     * 清除所有保存的数据
     */
    public static void clear(Context context) {
        // Wipes every key in config at once, including the login values and the payment entries
        // that WXPayUtils stores here.
        getSp(context).edit().clear().apply();
    }
}
