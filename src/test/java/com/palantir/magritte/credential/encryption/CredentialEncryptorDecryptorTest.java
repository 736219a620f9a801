/*
 * Checks that a credential encrypted under a one-time key decrypts back to an equal credential,
 * that the stored value differs from the plain one, and that changing one character of it makes
 * decryption throw.
 */
package com.palantir.magritte.credential.encryption;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.common.io.BaseEncoding;
import com.palantir.foundry.credential.api.Credential;
import com.palantir.foundry.credential.api.EncryptedCredential;
import com.palantir.foundry.credential.api.EncryptedSecretValue;
import com.palantir.foundry.credential.api.OneTimeAccessSecret;
import com.palantir.foundry.credential.api.SecretName;
import com.palantir.foundry.credential.api.SecretValue;

import java.security.SecureRandom;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CredentialEncryptorDecryptorTest {

    @Test
    void secretsRoundTripUnderTheOneTimeKeyAndATamperedOneFails() {
        // 32 fresh random bytes each run, passed base64-encoded as the one-time secret.
        byte[] key = new byte[32];
        new SecureRandom().nextBytes(key);
        CredentialEncryptorDecryptor manager =
                EncryptorDecryptorFactory.INSTANCE.forSecret(OneTimeAccessSecret.of(BaseEncoding.base64().encode(key)));
        SecretName name = SecretName.of("password");
        Credential credential = Credential.of(Map.of(name, SecretValue.of("hunter2")));

        EncryptedCredential encrypted = manager.encrypt(credential);
        // The stored text for the one secret name must not be the plain value.
        String stored = encrypted.getSecrets().get(name).get();
        assertNotEquals("hunter2", stored);
        assertEquals(credential, manager.decrypt(encrypted));

        // The character three from the end is swapped for 'A', or for 'B' when it already is 'A',
        // so it always changes: "...QRST" becomes "...QAST".
        char original = stored.charAt(stored.length() - 3);
        String tampered = stored.substring(0, stored.length() - 3) + (original == 'A' ? 'B' : 'A') + stored.substring(stored.length() - 2);
        // Any RuntimeException passes the check.
        assertThrows(RuntimeException.class, () -> manager.decrypt(
                EncryptedCredential.of(Map.of(name, EncryptedSecretValue.of(tampered)))));
    }
}
