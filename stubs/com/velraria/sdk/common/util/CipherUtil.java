// Stand-in for the pay and identity SDKs (not public packages): see the class comment.
package com.velraria.sdk.common.util;

/**
 * Stand-in for the identity SDK's cipher: it decrypts nothing. Every decrypt answers null, as for a
 * text that cannot be decrypted with the given key.
 */
public class CipherUtil {

    public static String decrypt(String cipherText, String key) {
        return null;
    }
}
