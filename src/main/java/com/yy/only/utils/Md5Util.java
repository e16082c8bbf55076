/*
 * Hashes a string's bytes, in the platform default charset, with MD5 and returns 32 uppercase hex
 * digits. It returns null when hashing fails, including for null input.
 */
package com.yy.only.utils;

import java.security.MessageDigest;

public final class Md5Util {
    public static final String md5(String text) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            byte[] bytes = text.getBytes();
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(bytes);
            byte[] digest = instance.digest();
            char[] hexChars = new char[digest.length * 2];
            int index = 0;
            for (byte b : digest) {
                // Sign extension does no harm because of the mask. For example, byte 0xAB becomes
                // int 0xFFFFFFAB, shifts to 0x0FFFFFFA and masks to A; the low nibble then gives
                // B.
                hexChars[index++] = hexDigits[(b >>> 4) & 15];
                hexChars[index++] = hexDigits[b & 15];
            }
            return new String(hexChars);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
