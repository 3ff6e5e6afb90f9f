/*
 * Builds request-signing values. getTimeStamp returns the current Unix time in seconds as a
 * string. getHash returns the lowercase hex MD5 of APP_KEY, SECRET_KEY and that seconds value
 * joined together. Each method reads the clock on its own, so a hash matches a separately fetched
 * timestamp only when both calls fall in the same second.
 */
package com.torvino.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class NetworkUtil {


    public static String getHash() {// md5(Api Key + you secret + Timestamp)
        String generatedHash = "";
        try {
            // Creating the hash key
            Long tsLong = System.currentTimeMillis() / 1000;
            String ts = tsLong.toString();

            String HashKey = AppConstant.APP_KEY + AppConstant.SECRET_KEY + ts;

            generatedHash = getMD5(HashKey);

        } catch (Exception e) {

            e.printStackTrace();
        }
        return generatedHash;

    }

    // Common function
    public static String getTimeStamp() {

        // Creating the Timestamp
        Long tsLong = System.currentTimeMillis() / 1000;
        String ts = tsLong.toString();

        return ts;
    }

    private static String getMD5(String message) {
        String MD5 = "";
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input can hash differently
            // between platforms.
            digest.update(message.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns the signed byte into 0-255: byte -1 becomes 255, hex ff.
                String h = Integer.toHexString(0xFF & aMessageDigest);
                // Pads single digits, so 10 gives 0a, which makes the 16-byte digest always 32 hex
                // characters.
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            MD5 = hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return MD5;
    }

}
