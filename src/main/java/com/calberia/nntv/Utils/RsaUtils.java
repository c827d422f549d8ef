package com.calberia.nntv.Utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with the app's public key (APITest.PUBLIC_KEY, Base64 X.509): passwords are encrypted with
 * it as Android's plain "RSA" cipher does (no padding, so the same password always gives the same
 * value, which the server stores and compares) and sent as Base64 (NO_WRAP), which the callers
 * URL-encode.
 */
public class RsaUtils {

    private static final String TRANSFORMATION = "RSA/ECB/NoPadding";

    /** Base64 X.509 key text to a PublicKey. */
    public static PublicKey keyStrToPublicKey(String publicKey) {
        try {
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        } catch (Exception e) {
            throw new IllegalArgumentException("not an RSA public key", e);
        }
    }

    /** Encrypts data with the key and returns it as Base64 (NO_WRAP). */
    public static String encryptDataByPublicKey(byte[] data, PublicKey publicKey) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("RSA encryption failed", e);
        }
    }
}
