/*
 * Measures and empties the app's cache-like storage: the internal and external cache directories
 * and the download directory. Cleaning also clears the image loader's memory and file caches.
 */
package com.solvero.appbase.util.storage;

import com.solvero.appbase.AppBase;

import java.io.File;
import java.util.Locale;

import org.xutils.x;

/**
 * 缓存清理：应用的 cache 目录（含图片缓存）与下载目录
 */
public class DataCleanManager {

    private static File[] cacheDirs() {
        // getExternalCacheDir can return null; sizeOf and deleteContents both accept null.
        return new File[]{AppBase.app().getCacheDir(), AppBase.app().getExternalCacheDir(), FileUtil.getDownloadDir()};
    }

    /**
     * 缓存大小，如 "0M"、"512B"、"12.50K"、"3.20M"
     */
    public static String getApplicationDataSize() {
        long size = 0;
        for (File dir : cacheDirs()) {
            size += FileUtil.sizeOf(dir);
        }
        if (size <= 0) {
            // An empty or missing cache reports "0M" rather than "0B".
            return "0M";
        }
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            // For example, 1536 bytes gives "1.50K" and 3355443 bytes gives "3.20M". Locale.CHINA
            // fixes the decimal point as ".".
            return String.format(Locale.CHINA, "%.2fK", size / 1024.0);
        }
        return String.format(Locale.CHINA, "%.2fM", size / 1024.0 / 1024.0);
    }

    public static void cleanApplicationData() {
        x.image().clearMemCache();
        x.image().clearCacheFiles();
        for (File dir : cacheDirs()) {
            FileUtil.deleteContents(dir);
        }
    }
}
