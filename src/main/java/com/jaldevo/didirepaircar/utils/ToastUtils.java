/*
 * Shows a message in a short-duration toast from any context.
 */
package com.jaldevo.didirepaircar.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 显示短时 Toast
 */
public class ToastUtils {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
