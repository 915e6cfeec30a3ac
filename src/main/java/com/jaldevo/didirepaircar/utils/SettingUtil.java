/*
 * Opens the system settings page for the given package, where the user can grant or revoke that
 * app's permissions.
 */
package com.jaldevo.didirepaircar.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 跳转系统设置
 */
public class SettingUtil {

    /**
     * 打开应用详情页（可在此开启权限）
     */
    public static void showInstalledAppDetails(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package-scheme URI tells the settings screen which app's details to show.
        intent.setData(Uri.fromParts("package", packageName, null));
        context.startActivity(intent);
    }
}
