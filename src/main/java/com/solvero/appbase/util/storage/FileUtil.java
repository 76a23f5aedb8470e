/*
 * Hands out the app's fixed subdirectories under the internal files directory, creating each one
 * when it is requested. Also provides stream-based file helpers: synchronous zip extraction that
 * reports through a callback, a single-file copy that returns a success flag, and the recursive
 * size and delete-contents used by the cache cleaner. Both zip extraction and copy move their
 * bytes through the same 8 KB buffer loop.
 */
package com.solvero.appbase.util.storage;

import com.solvero.appbase.AppBase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 应用目录（都在应用的 files 目录下）与文件操作
 */
public class FileUtil {

    public interface FileUtilCallBack {

        void onResult(boolean success, String msg);

    }

    public static File getDbDir() {
        return getAppDir("db");
    }

    public static File getAppConfigDbDir() {
        return getAppDir("app_config");
    }

    public static File getDownloadDir() {
        return getAppDir("download");
    }

    private static File getAppDir(String name) {
        File dir = new File(AppBase.app().getFilesDir(), name);
        // Created on demand, so callers can write into the returned directory straight away.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 解压 zip 到 destDir（同步），deleteZip 为 true 时成功后删除 zip
     */
    public static void unZipFile(File zip, String destDir, boolean deleteZip, FileUtilCallBack callBack) {
        // Entries are read in archive order. Each file's bytes are copied from the stream's
        // current entry.
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                // Entry names resolve relative to destDir, so "a/b.txt" lands in destDir/a/b.txt.
                File out = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parents are made first because an archive need not list a directory entry before
                // the files inside it.
                out.getParentFile().mkdirs();
                // write stops at the end of the current entry, because ZipInputStream returns -1
                // there rather than at the end of the archive.
                try (OutputStream os = new FileOutputStream(out)) {
                    write(in, os);
                }
            }
        } catch (IOException e) {
            // A failure partway through leaves the files already extracted in place and keeps the
            // zip.
            callBack.onResult(false, "解压失败：" + e.getMessage());
            return;
        }
        if (deleteZip) {
            // Reached only after every entry has been written.
            zip.delete();
        }
        callBack.onResult(true, "解压成功");
    }

    /**
     * 把 fromDir 下的 fileName 复制到 toDir（覆盖）
     */
    public static boolean copy(String fileName, String fromDir, String toDir) {
        File to = new File(toDir, fileName);
        // Creates toDir if it is missing. FileOutputStream truncates, so an existing target is
        // overwritten.
        to.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(new File(fromDir, fileName));
             OutputStream out = new FileOutputStream(to)) {
            write(in, out);
            return true;
        } catch (IOException e) {
            // A missing source or an unwritable target gives false with no detail.
            return false;
        }
    }

    private static void write(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }

    /**
     * 文件或目录的大小（字节）
     */
    static long sizeOf(File file) {
        // Null or missing paths count as 0 bytes.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null for an unreadable directory, which then counts as empty.
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * 删除目录下的内容（保留目录本身）
     */
    static void deleteContents(File dir) {
        // A null dir and an unreadable directory are both skipped.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Children are emptied first because File.delete removes a directory only when it
                // is empty.
                deleteContents(child);
            }
            child.delete();
        }
    }
}
