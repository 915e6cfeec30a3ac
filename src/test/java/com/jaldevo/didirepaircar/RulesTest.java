/*
 * Checks StringUtils' phone, password and nickname rules and its conversion of a formatted date
 * string to epoch seconds.
 */
package com.jaldevo.didirepaircar;

import com.jaldevo.didirepaircar.utils.StringUtils;

import org.junit.Test;

import java.time.LocalDateTime;
import java.time.ZoneId;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RulesTest extends AppTest {
    @Test
    public void stringChecksAndDateConversion() {
        assertTrue(StringUtils.isPhoneNumberValid("13800138000"));
        assertTrue(StringUtils.isPhoneNumberValid("19912345678"));
        // Exactly eleven digits are required and a leading 12 is refused, while 13 and 19 pass.
        assertFalse(StringUtils.isPhoneNumberValid("12800138000"));
        assertFalse(StringUtils.isPhoneNumberValid("1380013800"));
        assertFalse(StringUtils.isPhoneNumberValid("138001380001"));
        assertFalse(StringUtils.isPhoneNumberValid("1380013800a"));
        assertTrue(StringUtils.isPassword("abc123"));
        assertTrue(StringUtils.isPassword("ABCdef1234567890"));
        // Passwords take 6 to 16 letters or digits, and an underscore fails.
        assertFalse(StringUtils.isPassword("abc12"));
        assertFalse(StringUtils.isPassword("ABCdef12345678901"));
        assertFalse(StringUtils.isPassword("abc_123"));
        // Spaces, punctuation and emoji are dropped; Chinese, letters and digits are kept.
        assertEquals("张伟Zw12", StringUtils.filterNickname("张 伟_Zw-12!😀"));

        // The expected seconds are computed in the system default zone, since the date string
        // carries no zone.
        long seconds = LocalDateTime.of(2024, 3, 5, 18, 9, 10).atZone(ZoneId.systemDefault()).toEpochSecond();
        assertEquals(String.valueOf(seconds), StringUtils.dateToTimestamp("2024年03月05日 18:09:10"));
    }
}
