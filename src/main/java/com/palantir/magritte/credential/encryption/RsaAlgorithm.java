/*
 * Produces RSA key pairs and encrypts strings to a public key, leaving decryption to
 * DecryptingLookup with the private key. generateKey wraps the public and private encodings in
 * KeyWithAlgorithm values tagged "RSA". getEncryptedValue rebuilds the public key from those bytes
 * and returns base64 ciphertext, which getDecryptedString hands to the lookup. The class holds no
 * state, so each call builds its own Cipher and key factory.
 */
package com.palantir.magritte.credential.encryption;

import com.google.common.io.BaseEncoding;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

/**
 * RSA-OAEP with the same cipher and parameters as {@link DecryptingLookup}, which decrypts: 2048-bit
 * keys (its 344-char encapsulated key), X.509 public and PKCS#8 private encodings, OAEP SHA-256 with
 * MGF1 SHA-1.
 */
public final class RsaAlgorithm {

    private static final String ALGORITHM = "RSA";
    private static final int KEY_SIZE = 2048;
    private static final String TRANSFORMATION = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding";
    /**
     * Passing these parameters fixes MGF1 at SHA-1, whatever digest the provider would pick from
     * the transformation name alone.
     */
    private static final OAEPParameterSpec OAEP_PARAMS =
            new OAEPParameterSpec("SHA-256", "MGF1", new MGF1ParameterSpec("SHA-1"), PSource.PSpecified.DEFAULT);

    public KeyPair generateKey() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(ALGORITHM);
            generator.initialize(KEY_SIZE);
            java.security.KeyPair keys = generator.generateKeyPair();
            return KeyPair.of(
                    keyWithAlgorithm(keys.getPublic().getEncoded()), keyWithAlgorithm(keys.getPrivate().getEncoded()));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Unable to generate an RSA key pair", e);
        }
    }

    public EncryptedValue getEncryptedValue(String value, KeyWithAlgorithm publicKey) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(
                    Cipher.ENCRYPT_MODE,
                    KeyFactory.getInstance(ALGORITHM).generatePublic(new X509EncodedKeySpec(publicKey.getKey())),
                    OAEP_PARAMS);
            // OAEP with SHA-256 on a 2048-bit key fits at most 256 - 2*32 - 2 = 190 bytes of
            // UTF-8; longer input throws here. The output is always 256 bytes, which is 344 base64
            // characters.
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            return EncryptedValue.fromEncryptedString(BaseEncoding.base64().encode(encrypted));
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("Unable to encrypt with the RSA public key", e);
        }
    }

    /** A base64 value never starts with the hybrid prefix, so the lookup takes its RSA-only path. */
    public String getDecryptedString(EncryptedValue encryptedValue, KeyWithAlgorithm privateKey) {
        return new DecryptingLookup(privateKey).lookup(encryptedValue.encryptedValue());
    }

    private static KeyWithAlgorithm keyWithAlgorithm(byte[] encoded) {
        return ImmutableKeyWithAlgorithm.builder().algorithm(ALGORITHM).key(encoded).build();
    }
}
