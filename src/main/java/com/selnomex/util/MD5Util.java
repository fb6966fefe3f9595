/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as 32 uppercase hex characters; a
 * null string throws NullPointerException.
 */
package com.selnomex.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * @return 字符串UTF-8字节的MD5，32位大写十六进制
     */
    public static String MD5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // High nibble first, then low; the & 0x0f removes sign extension, so byte 0xAB
                // (-85) maps to HEX[10] and HEX[11], giving "AB".
                out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[digest[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
