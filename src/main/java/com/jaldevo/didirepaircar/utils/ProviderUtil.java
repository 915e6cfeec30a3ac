/*
 * Derives a provider authority string: the package name followed by ".provider".
 */
package com.jaldevo.didirepaircar.utils;

import android.content.Context;

public class ProviderUtil {
  public static String getFileProviderName(Context context) {
    return context.getPackageName() + ".provider";
  }
}
