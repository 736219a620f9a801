/*
 * Decrypts substituted values for Commons Text with an RSA private key. lookup picks between two
 * formats: a value beginning with PREFIX is split into a base64 IV, a base64 RSA-OAEP-wrapped AES
 * key and base64 AES-GCM ciphertext with tag, and the unwrapped key then decrypts the rest; any
 * other value is RSA-decrypted whole. The checked cryptographic exceptions from both ciphers
 * become the same service error through failedToDecryptCredentials.
 */
package com.palantir.magritte.credential.encryption;

import com.google.common.io.BaseEncoding;
import com.palantir.conjure.java.api.errors.ServiceException;
import com.palantir.magritte.source.SourceErrors;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.text.StrLookup;

/**
 * String lookup decrypting the substituted value using the provided private key. Values starting with
 * {@link #PREFIX} are decrypted as an RSA-encapsulated AES-GCM payload; any other value is decrypted with RSA only.
 */
public class DecryptingLookup extends StrLookup<String> {

    /**
     * Only its raw key bytes are read, parsed as a PKCS#8 RSA private key again on every
     * decryption.
     */
    private final KeyWithAlgorithm privateKey;
    static final String PREFIX = "--__01";
    /**
     * With the six-character PREFIX, the IV spans characters 6 to 21, the wrapped key 22 to 365,
     * and the ciphertext starts at 366.
     */
    static final int PREFIX_LENGTH = PREFIX.length();
    // Length of the base64-encoded IV
    static final int IV_LENGTH = 16;
    // Length of base64(256 byte encapsulated key)
    static final int KEY_LENGTH = 344;

    public DecryptingLookup(KeyWithAlgorithm privateKey) {
        this.privateKey = privateKey;
    }

    @Override
    public String lookup(String encryptedString) {
        if (encryptedString.startsWith(PREFIX)) {
            // default case
            return getDecryptedStringImpl(encryptedString, privateKey);
        } else {
            // legacy format: the value is RSA-encrypted directly
            EncryptedValue encryptedValue = EncryptedValue.of("enc:" + encryptedString);
            // The "enc:" prefix is added only because EncryptedValue.of requires it; that call
            // also checks the text is base64 and throws IllegalArgumentException if not.
            return getDecryptedStringImplLegacy(encryptedValue, privateKey);
        }
    }

    /**
     * Splits the value at fixed offsets, so the layout must match exactly: sixteen base64
     * characters decode to a 12-byte IV, and 344 characters decode to a 256-byte RSA block.
     */
    private static String getDecryptedStringImpl(String encryptedValue, KeyWithAlgorithm privateKeyWithAlgorithm) {
        String iv = encryptedValue.substring(PREFIX_LENGTH, PREFIX_LENGTH + IV_LENGTH);
        String encapsulatedKey = encryptedValue.substring(PREFIX_LENGTH + IV_LENGTH,
                PREFIX_LENGTH + IV_LENGTH + KEY_LENGTH);
        // A value shorter than 366 characters makes substring throw
        // StringIndexOutOfBoundsException, which is not converted to the service error.
        String cipherTextWithTag = encryptedValue.substring(PREFIX_LENGTH + IV_LENGTH + KEY_LENGTH);

        EncryptedValue encapsulatedValue = EncryptedValue.of("enc:" + encapsulatedKey);
        // The raw AES key bytes are base64-encoded here only for decryptAes to decode them again.
        String aesKeyBase64 = BaseEncoding.base64().encode(decryptRsa(encapsulatedValue, privateKeyWithAlgorithm));
        return decryptAes(aesKeyBase64, iv, cipherTextWithTag);
    }

    private static String getDecryptedStringImplLegacy(
            EncryptedValue encryptedValue, KeyWithAlgorithm privateKeyWithAlgorithm) {
        return new String(decryptRsa(encryptedValue, privateKeyWithAlgorithm), StandardCharsets.UTF_8);
    }

    private static byte[] decryptRsa(EncryptedValue encryptedValue, KeyWithAlgorithm privateKeyWithAlgorithm) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
            PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(privateKeyWithAlgorithm.getKey());
            PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(pkcs8KeySpec);
            String ciphertext = encryptedValue.encryptedValue();
            byte[] cipherBytes = BaseEncoding.base64().decode(ciphertext);
            // The main digest is SHA-256 but MGF1 uses SHA-1; the encrypting side must use the
            // same pairing, or doFinal fails with BadPaddingException.
            OAEPParameterSpec oaepParams = new OAEPParameterSpec(
                    "SHA-256", "MGF1", new MGF1ParameterSpec("SHA-1"), PSource.PSpecified.DEFAULT);
            cipher.init(Cipher.DECRYPT_MODE, privateKey, oaepParams);
            // A key that does not match the one used to encrypt normally surfaces here as
            // BadPaddingException.
            return cipher.doFinal(cipherBytes);
        } catch (InvalidKeyException
                | InvalidKeySpecException
                | NoSuchPaddingException
                | BadPaddingException
                | IllegalBlockSizeException
                | NoSuchAlgorithmException
                | InvalidAlgorithmParameterException e) {
            throw failedToDecryptCredentials(e);
        }
    }

    private static String decryptAes(String key, String iv, String cipherTextWithTag) {
        // Base64 decoding happens outside the try, so malformed text throws
        // IllegalArgumentException instead of the service error.
        byte[] keyBytes = BaseEncoding.base64().decode(key);
        byte[] ivBytes = BaseEncoding.base64().decode(iv);
        byte[] cipherTextWithTagBytes = BaseEncoding.base64().decode(cipherTextWithTag);
        try {
            SecretKey sKey = new SecretKeySpec(keyBytes, "AES");
            // The 128 means the last 16 bytes of cipherTextWithTag are the authentication tag.
            AlgorithmParameterSpec gcmParameters = new GCMParameterSpec(128, ivBytes);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, sKey, gcmParameters);
            // doFinal checks the tag before returning anything; a mismatch throws
            // AEADBadTagException, a BadPaddingException caught below.
            return new String(cipher.doFinal(cipherTextWithTagBytes), StandardCharsets.UTF_8);
        } catch (NoSuchAlgorithmException
                | NoSuchPaddingException
                | InvalidAlgorithmParameterException
                | IllegalBlockSizeException
                | BadPaddingException
                | InvalidKeyException e) {
            throw failedToDecryptCredentials(e);
        }
    }

    /**
     * Both cipher paths share this one error and message, so callers cannot tell an RSA failure
     * from an AES one.
     */
    private static ServiceException failedToDecryptCredentials(Exception exception) {
        return SourceErrors.failedToDecryptCredentials(
                exception,
                "Failed to decrypt Source credentials. "
                        + "This may mean the encryption keys for the Agent do not match those that were used when "
                        + "the credentials were first entered. If this has occurred just after a manual Agent "
                        + "upgrade, please ensure the `var` directory from the old install was copied to the new "
                        + "install, and restart the Agent. Otherwise, please edit the Source, and "
                        + "re-enter the credentials. If re-entering the Source's credentials does not resolve the "
                        + "issue it may mean, either the username or password contains a non UTF-16 character which "
                        + "cannot be decrypted.");
    }
}
