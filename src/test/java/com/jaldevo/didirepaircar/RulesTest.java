package com.jaldevo.didirepaircar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jaldevo.didirepaircar.utils.DataCleanManager;
import com.jaldevo.didirepaircar.utils.StringUtils;
import com.jaldevo.didirepaircar.zxing.EncodingHandler;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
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
        assertFalse(StringUtils.isPhoneNumberValid("12800138000"));
        assertFalse(StringUtils.isPhoneNumberValid("1380013800"));
        assertFalse(StringUtils.isPhoneNumberValid("138001380001"));
        assertFalse(StringUtils.isPhoneNumberValid("1380013800a"));
        assertTrue(StringUtils.isPassword1("abc123"));
        assertTrue(StringUtils.isPassword1("ABCdef1234567890"));
        assertFalse(StringUtils.isPassword1("abc12"));
        assertFalse(StringUtils.isPassword1("ABCdef12345678901"));
        assertFalse(StringUtils.isPassword1("abc_123"));
        assertEquals("张伟Zw12", StringUtils.isNickname1("张 伟_Zw-12!😀"));

        long seconds = LocalDateTime.of(2024, 3, 5, 18, 9, 10).atZone(ZoneId.systemDefault()).toEpochSecond();
        assertEquals(String.valueOf(seconds), StringUtils.data("2024年03月05日 18:09:10"));
    }

    @Test
    public void cacheSizeAndClear() throws Exception {
        File dir = new File(app.getCacheDir(), "images");
        assertTrue(dir.mkdirs());
        FileOutputStream out = new FileOutputStream(new File(dir, "a.bin"));
        out.write(new byte[2560]);
        out.close();
        assertEquals("2.50KB", DataCleanManager.getTotalCacheSize(app));
        DataCleanManager.clearAllCache(app);
        assertEquals("0.00KB", DataCleanManager.getTotalCacheSize(app));
        assertFalse(dir.exists());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qrCodeDecodesWithLogoInTheMiddle() throws Exception {
        Bitmap logo = BitmapFactory.decodeResource(app.getResources(), R.mipmap.ic_logo);
        String content = "http://www.repairapp.example/share?mobile=13800138000";
        Bitmap qr = EncodingHandler.createCode(content, logo, BarcodeFormat.QR_CODE);
        int w = qr.getWidth();
        int h = qr.getHeight();
        int[] pixels = new int[w * h];
        qr.getPixels(pixels, 0, w, 0, 0, w, h);
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        assertEquals(content, new QRCodeReader().decode(binary).getText());
        assertEquals(logo.getPixel(logo.getWidth() / 2, logo.getHeight() / 2), qr.getPixel(w / 2, h / 2));
    }
}
