/*
 * Checks phone numbers and passwords against whole-string regexes, strips unwanted characters from
 * nicknames, and turns a formatted date-time into seconds since the epoch.
 */
package com.jaldevo.didirepaircar.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 字符串校验与转换
 */
public class StringUtils {

    /**
     * 大陆手机号：1 开头，第二位 3-9，共 11 位
     */
    public static boolean isPhoneNumberValid(String phoneNum) {
        // matches needs the whole string to fit: 13800138000 passes, while 12800138000 and any
        // 12-digit number fail, and null gives false.
        return phoneNum != null && phoneNum.matches("1[3-9]\\d{9}");
    }

    /**
     * 密码：6-16 位字母或数字
     */
    public static boolean isPassword(String password) {
        return password != null && password.matches("[a-zA-Z0-9]{6,16}");
    }

    /**
     * 去掉汉字、字母、数字以外的字符
     */
    public static String filterNickname(String str) {
        // Throws NullPointerException on null input; for example, ab_c!1 becomes abc1.
        return str.replaceAll("[^a-zA-Z0-9\u4E00-\u9FA5]", "");
    }

    /**
     * "yyyy年MM月dd日 HH:mm:ss" 转为秒级时间戳
     */
    public static String dateToTimestamp(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        try {
            // The text is read in the default time zone and the milliseconds are divided by 1000,
            // dropping the remainder; text not in this pattern returns an empty string instead of
            // throwing.
            return String.valueOf(sdf.parse(time).getTime() / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }
}
