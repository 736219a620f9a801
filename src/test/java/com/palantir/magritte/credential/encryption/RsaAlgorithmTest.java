package com.palantir.magritte.credential.encryption;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class RsaAlgorithmTest {
    private static final RsaAlgorithm RSA = new RsaAlgorithm();

    @Test
    void decryptsWhatItEncrypted() {
        KeyPair keys = RSA.generateKey();

        EncryptedValue encrypted = RSA.getEncryptedValue("pässword", keys.publicKey());

        assertEquals("pässword", RSA.getDecryptedString(encrypted, keys.privateKey().get()));
    }

    @Test
    void decryptingLookupReadsItsValues() {
        KeyPair keys = RSA.generateKey();
        EncryptedValue encrypted = RSA.getEncryptedValue("secret", keys.publicKey());

        assertEquals("secret", new DecryptingLookup(keys.privateKey().get()).lookup(encrypted.encryptedValue()));
    }

    @Test
    void privateKeyOfAnotherPairFails() {
        EncryptedValue encrypted = RSA.getEncryptedValue("secret", RSA.generateKey().publicKey());
        KeyWithAlgorithm otherPrivateKey = RSA.generateKey().privateKey().get();

        assertThrows(RuntimeException.class, () -> RSA.getDecryptedString(encrypted, otherPrivateKey));
    }
}
