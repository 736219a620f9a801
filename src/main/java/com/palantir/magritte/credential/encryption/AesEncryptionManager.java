/*
 * Turns strings into EncryptedValue tokens and back with one AES key held for the object's life.
 * encrypt draws a random IV from the shared SecureRandom, seals the UTF-8 bytes, and
 * base64-encodes the IV followed by the sealed bytes; decrypt splits that same layout at IV_LENGTH
 * and reverses it. A new Cipher is made on each call, so calls share only the key and the random
 * source.
 */
package com.palantir.magritte.credential.encryption;

import com.google.common.io.BaseEncoding;
import com.google.common.primitives.Bytes;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts strings with AES-GCM under a fixed key. Each value is base64 of a fresh 12-byte IV
 * followed by the ciphertext and its 128-bit tag, so a tampered value or wrong key fails to decrypt.
 */
public final class AesEncryptionManager implements EncryptionManager<String, EncryptedValue> {

    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_LENGTH_BITS = 128;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final SecretKeySpec key;

    public AesEncryptionManager(byte[] key) {
        // SecretKeySpec takes any non-empty array; a key that is not 16, 24 or 32 bytes fails only
        // at cipher init, and surfaces as IllegalArgumentException from encrypt or decrypt.
        this.key = new SecretKeySpec(key, "AES");
    }

    @Override
    public EncryptedValue encrypt(String raw) {
        // A fresh IV for every value matters because GCM under one key must not see the same IV
        // twice.
        byte[] iv = new byte[IV_LENGTH];
        RANDOM.nextBytes(iv);
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_LENGTH_BITS, iv));
            byte[] cipherTextWithTag = cipher.doFinal(raw.getBytes(StandardCharsets.UTF_8));
            // The output is 12 IV bytes, then the plaintext length, then 16 tag bytes: "abc" gives
            // 12 + 3 + 16 = 31 bytes, which base64 renders as 44 characters.
            return EncryptedValue.fromEncryptedString(
                    BaseEncoding.base64().encode(Bytes.concat(iv, cipherTextWithTag)));
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("Unable to encrypt value", e);
        }
    }

    @Override
    public String decrypt(EncryptedValue encrypted) {
        // Malformed base64 makes Guava's decode throw IllegalArgumentException before any cipher
        // work.
        byte[] bytes = BaseEncoding.base64().decode(encrypted.encryptedValue());
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(
                    Cipher.DECRYPT_MODE,
                    key,
                    new GCMParameterSpec(TAG_LENGTH_BITS, Arrays.copyOfRange(bytes, 0, IV_LENGTH)));
            // A wrong key or an altered byte fails the tag check in doFinal, which throws a
            // GeneralSecurityException and so becomes the IllegalArgumentException below.
            return new String(cipher.doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("Unable to decrypt value", e);
        }
    }
}
