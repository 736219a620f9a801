/*
 * Builds a hybrid-encrypted value by hand and checks that the lookup holding the matching RSA
 * private key returns the original text. It also checks that changing one character makes the
 * lookup fail with the credentials error type. The helper wraps a random AES key under the RSA
 * public key, encrypts the secret with AES-GCM, and concatenates the base64 pieces after the
 * lookup's prefix.
 */
package com.palantir.magritte.credential.encryption;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.common.io.BaseEncoding;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.magritte.source.SourceErrors;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;

/** Values in the hybrid layout: prefix, base64 IV, RSA-encapsulated AES key, AES-GCM ciphertext with tag. */
class DecryptingLookupTest {
    private static final SecureRandom RANDOM = new SecureRandom();

    @Test
    void hybridValueDecryptsAndATamperedOneFailsWithTheCredentialsError() throws Exception {
        // Both keys come from one RsaAlgorithm key pair, so the public key bytes used in hybrid
        // match the private key the lookup holds.
        KeyPair keys = new RsaAlgorithm().generateKey();
        DecryptingLookup lookup = new DecryptingLookup(keys.privateKey().get());
        // The 'ä' is two bytes in UTF-8, making the secret 9 bytes and checking that decoding is
        // UTF-8.
        String value = hybrid("pässword", keys.publicKey());

        assertEquals("pässword", lookup.lookup(value));

        char[] chars = value.toCharArray();
        // The last piece is 9 ciphertext bytes plus a 16-byte tag, 25 bytes, which base64 makes 36
        // characters ending in "==". Index length-8 lies in the last full group of four, so the
        // change alters real data and the tag check fails.
        int tamperedIndex = chars.length - 8;
        chars[tamperedIndex] = chars[tamperedIndex] == 'A' ? 'B' : 'A';
        String tampered = new String(chars);
        ServiceException error = assertThrows(ServiceException.class, () -> lookup.lookup(tampered));
        // The failure is reported as a ServiceException with this error type, not as a raw cipher
        // exception.
        assertEquals(SourceErrors.FAILED_TO_DECRYPT_CREDENTIALS, error.getErrorType());
    }

    private static String hybrid(String secret, KeyWithAlgorithm publicKey) throws Exception {
        byte[] aesKey = new byte[32];
        byte[] iv = new byte[12];
        RANDOM.nextBytes(aesKey);
        RANDOM.nextBytes(iv);
        // OAEP with a SHA-256 digest but MGF1 over SHA-1, set explicitly; unwrapping works only
        // with the same parameters.
        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
        rsa.init(Cipher.ENCRYPT_MODE,
                KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKey.getKey())),
                new OAEPParameterSpec("SHA-256", "MGF1", new MGF1ParameterSpec("SHA-1"), PSource.PSpecified.DEFAULT));
        Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
        // A 128-bit tag and a 12-byte IV, the standard GCM nonce length.
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new GCMParameterSpec(128, iv));
        BaseEncoding base64 = BaseEncoding.base64();
        // Pieces are joined with no separator; the 12-byte IV always encodes to 16 characters
        // without padding, and the wrapped key is one RSA block, so both lengths are fixed for a
        // given key size.
        return DecryptingLookup.PREFIX + base64.encode(iv) + base64.encode(rsa.doFinal(aesKey))
                + base64.encode(aes.doFinal(secret.getBytes(StandardCharsets.UTF_8)));
    }
}
