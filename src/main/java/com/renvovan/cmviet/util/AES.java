package com.renvovan.cmviet.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The comic server sends the data of each reply as Base64 of AES; this turns it back into JSON text.
 */
public class AES {
    /**
     * The UTF-8 bytes of the key must be 16, 24 or 32 long for AES, and the mode and padding must
     * match the server.
     */
    private static final String KEY = "Cmv13tC0m1cK3y16";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * Throws when the text is not Base64, or when the padding does not check out after decryption.
     */
    public static String decrypt(String data) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(Charset.forName("UTF-8")), "AES"));
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), Charset.forName("UTF-8"));
    }
}
