/*
 * Answers whether the app currently holds a given runtime permission, through one lazily created
 * shared instance.
 */
package com.jaldevo.didirepaircar.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 权限检查
 */
public class PermissionsManager {

    private static PermissionsManager mInstance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PermissionsManager getInstance() {
        if (mInstance == null) {
            mInstance = new PermissionsManager();
        }
        return mInstance;
    }

    /**
     * 是否已获得该权限
     */
    public boolean hasPermission(Context context, String permission) {
        // Compares the result with PERMISSION_GRANTED, so a denied or never-requested permission
        // gives false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
