/*
 * Turns a server time in milliseconds into the seconds string that requests carry, and hashes text
 * to lowercase hex with SHA-1.
 */
package com.solvero.appbase.util.security;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtil {

    /**
     * 请求的 time 字段：服务器时间（毫秒）换算成秒
     */
    public static String getAvaliableTime(long serverTimeMillis) {
        // Integer division drops the remainder, so 12345 ms gives "12".
        return String.valueOf(serverTimeMillis / 1000);
    }

    /**
     * SHA-1（UTF-8），小写十六进制
     */
    public static String sha1(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops a negative byte such as -1 from sign-extending, so it
                // prints as "ff". %02x keeps leading zeros, so each byte gives two characters and
                // a SHA-1 digest gives 40.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Java requires every platform to support SHA-1 and UTF-8, so these checked exceptions
            // are rethrown as unchecked ones.
            throw new RuntimeException(e);
        }
    }
}
