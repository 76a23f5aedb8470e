/*
 * Encrypts short strings with an embedded RSA public key and returns single-line Base64. The key
 * is parsed from its Base64 form on every call.
 */
package com.solvero.appbase.util.security;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密（登录密码、验证码），结果为 Base64；私钥在服务端
 */
public class RSA {

    /**
     * 公钥（X.509 SubjectPublicKeyInfo，Base64），2048 位
     */
    private final static String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqyxT8rfvSf0/7YSsO8ERlOlxkg8oXkURSXIU2rYYZbVx2vzsAOfyUdekiyki0bEsGA4Td9+j/0zx1p4HSIUtFVleUKKKdSoKqL0nHB5RI2EBPKsMlXfmIiCN6j3wXmKAvSlZWWgIE2tjEfokhHnL3LUIIKAzc0Yjs9MpjVFJt55zrCU8AMFr6fOrZ6rybdPt9vIziZpCJy8gXRTSgT/FwirbAhMH++tsqheKCkSBNkbTKn18QNlPvpydV4/NOqcV013JvFuxUw/GHtfvStuPkGcchC9Pn19WxsLMUzAIpgX2d4XEdytAU2PkaGuADQRDgixwAwjOmT+/CEiq/L8wkQIDAQAB";

    private final static String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * A 2048-bit key with PKCS#1 v1.5 padding holds at most 245 bytes (256 minus 11), so longer
     * UTF-8 input makes doFinal throw. Every failure propagates as Exception.
     */
    public static String encryptWithRSA(String data) throws Exception {
        PublicKey publicKey = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // One 256-byte block encodes to 344 Base64 characters. NO_WRAP leaves out line breaks.
        return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
