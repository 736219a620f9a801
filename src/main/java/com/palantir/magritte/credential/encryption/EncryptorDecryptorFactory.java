package com.palantir.magritte.credential.encryption;

import com.google.common.io.BaseEncoding;
import com.palantir.foundry.credential.api.OneTimeAccessSecret;

/**
 * Internal helper to create {@link CredentialEncryptorDecryptor}s using keys from
 * {@link OneTimeAccessSecret}s.
 */
public enum EncryptorDecryptorFactory {
    INSTANCE;

    public CredentialEncryptorDecryptor forSecret(OneTimeAccessSecret oneTimeAccessSecret) {
        // The secret is base64-decoded into the raw AES key bytes; invalid base64 throws
        // IllegalArgumentException.
        return new CredentialEncryptorDecryptor(
                new AesEncryptionManager(BaseEncoding.base64().decode(oneTimeAccessSecret.get())));
    }
}
