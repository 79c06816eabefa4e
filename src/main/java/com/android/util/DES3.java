/*
 * Encrypts a string with Triple DES in CBC mode with PKCS5 padding and returns the ciphertext as
 * one Base64 line. The key and IV are fixed constants, so equal inputs always give equal output.
 */
package com.android.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES加密 (DESede/CBC/PKCS5Padding)，结果为Base64字符串。
 * The key and IV are this app's own; whoever decrypts the result must share them.
 */
public class DES3 {
    private static final String SECRET_KEY = "beldalin.th.account.key!";
    private static final String IV = "th.acc01";

    public String encrypt(String plainText) throws Exception {
        // DESedeKeySpec uses the first 24 bytes of the UTF-8 key and throws if there are fewer.
        DESedeKeySpec spec = new DESedeKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        // The IV must be exactly 8 bytes, the DESede block size. A new Cipher is built on each
        // call, so calls share no cipher state.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(spec),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        // NO_WRAP keeps the Base64 text on one line with no trailing newline.
        return Base64.encodeToString(cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
