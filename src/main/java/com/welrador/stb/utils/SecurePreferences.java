/*
 * Wraps one private SharedPreferences file so values are stored AES-encrypted and Base64-encoded.
 * The constructor derives the cipher key once; put and getString both map the caller's key through
 * toKey and the value through crypt, so reads only work with the same secure key and the same
 * encryptKeys setting that were used for writing.
 */
package com.welrador.stb.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Strings kept in a SharedPreferences store, encrypted (AES) with a key made from the secure key
 * it is given; with encryptKeys the keys are stored hashed too. A missing key reads as "".
 */
public class SecurePreferences {

    private final SharedPreferences preferences;
    private final boolean encryptKeys;
    private final SecretKeySpec key;

    public SecurePreferences(Context context, String preferenceName, String secureKey, boolean encryptKeys) {
        this.preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        this.encryptKeys = encryptKeys;
        // AES-128: the key is the first 16 of the 32 SHA-256 bytes of secureKey.
        this.key = new SecretKeySpec(digest(secureKey), 0, 16, "AES");
    }

    public void put(String key, String value) {
        if (value == null) {
            // A null value deletes the entry; commit writes synchronously before returning.
            preferences.edit().remove(toKey(key)).commit();
        } else {
            preferences.edit().putString(toKey(key), crypt(Cipher.ENCRYPT_MODE, value)).commit();
        }
    }

    public String getString(String key) {
        String value = preferences.getString(toKey(key), null);
        // A value written under another secure key fails to decrypt and surfaces as
        // IllegalStateException.
        return value == null ? "" : crypt(Cipher.DECRYPT_MODE, value);
    }

    private String toKey(String key) {
        // Hashing is deterministic, so the same key always maps to the same stored 44-character
        // name (32 bytes in Base64), which lookups rely on.
        return encryptKeys ? Base64.encodeToString(digest(key), Base64.NO_WRAP) : key;
    }

    private static byte[] digest(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            // SHA-256 is a required algorithm on every Java platform, so this only wraps
            // unexpected failures as unchecked.
            throw new IllegalStateException(e);
        }
    }

    private String crypt(int mode, String value) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Both modes build the same IV, which decryption needs in order to recover what
            // encryption produced.
            cipher.init(mode, key, new IvParameterSpec(new byte[16]));
            if (mode == Cipher.ENCRYPT_MODE) {
                // PKCS5 padding rounds up to whole 16-byte blocks: "abc" (3 bytes) becomes 16
                // cipher bytes, or 24 Base64 characters.
                return Base64.encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            }
            return new String(cipher.doFinal(Base64.decode(value, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
