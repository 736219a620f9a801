package com.palantir.magritte.bootvisor.signing;

import com.palantir.magritte.bootvisor.files.Base64String;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Loads the RSA public key that package signatures are checked against from its base64-encoded
 * X.509 (SubjectPublicKeyInfo) form.
 */
public class RsaPublicKeyLoader {

    private final Base64String encodedKey;

    public RsaPublicKeyLoader(Base64String encodedKey) {
        this.encodedKey = encodedKey;
    }

    /** Throws IllegalArgumentException when the bytes are not an X.509 RSA public key. */
    public PublicKey publicKey() {
        try {
            // Decodes the base64 text and builds a new key on every call; nothing is cached.
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encodedKey.toBytes()));
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            // A missing RSA provider and malformed key bytes are reported alike.
            throw new IllegalArgumentException("Not a valid X.509 RSA public key", e);
        }
    }
}
