/*
 * Measures and empties the app's internal and external cache directories by walking each tree
 * recursively. getTotalCacheSize adds up file lengths and formats the total as text; clearAllCache
 * removes everything inside each directory but keeps the directories themselves.
 */
package com.jaldevo.didirepaircar.utils;

import android.content.Context;

import java.io.File;

/**
 * 缓存大小与清除
 */
public class DataCleanManager {

    /**
     * 内部与外部缓存目录的总大小
     */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        // getExternalCacheDir can return null, for example when shared storage is unavailable, so
        // the external directory is counted only when present.
        if (context.getExternalCacheDir() != null) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /**
     * 清空内部与外部缓存目录
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children are removed before their parent because File.delete fails on a non-empty
            // directory; the directory passed in at the top is never deleted.
            deleteContents(file);
            file.delete();
        }
    }

    private static long getFolderSize(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            // listFiles gives null for a plain file, so this is the recursion's base case and
            // returns the file's length in bytes.
            return file.length();
        }
        long size = 0;
        for (File f : files) {
            size += getFolderSize(f);
        }
        return size;
    }

    private static String getFormatSize(double size) {
        double kb = size / 1024;
        // Each step divides by 1024. For example, 1536 bytes gives 1.50KB and 3145728 bytes gives
        // 3.00MB, while anything under 1 KB still shows in KB, so 512 bytes shows as 0.50KB.
        if (kb < 1024) {
            return String.format("%.2fKB", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format("%.2fMB", mb);
        }
        return String.format("%.2fGB", mb / 1024);
    }
}
