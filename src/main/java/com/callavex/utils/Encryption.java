package com.callavex.utils;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The encryption of the BI reports: AES in CBC mode with PKCS#5 padding. A report starts with
 * magicNumber(), then the 16-byte IV, then the data.
 */
public class Encryption {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final byte[] MAGIC_NUMBER = {'F', 'B', 'M', 'B'};

    /**
     * The bytes that mark an encrypted report; a new copy on each call.
     */
    public static byte[] magicNumber() {
        // A copy, so a caller writing into the returned array cannot change the marker for every
        // later call.
        return MAGIC_NUMBER.clone();
    }

    /**
     * A cipher for the given mode (Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE) and 16-byte IV. The
     * 256-bit AES key is generated as the SHA-256 digest of the given key bytes, so key material of
     * any length gives a valid key, and both sides derive the same key from the same bytes.
     */
    public static Cipher initCipherWithGeneratedKey(int mode, byte[] iv, byte[] keyMaterial) throws GeneralSecurityException {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(keyMaterial);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // CBC needs an IV of exactly 16 bytes, the AES block size; any other length makes init
        // throw.
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
