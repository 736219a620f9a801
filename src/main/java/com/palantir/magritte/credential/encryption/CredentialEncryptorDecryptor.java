/*
 * Adapts a string-level EncryptionManager to whole credentials by encrypting or decrypting each
 * secret value on its own and keeping its key unchanged. An encrypted secret is stored as the
 * delegate's EncryptedValue in its "enc:"-prefixed toString form, which decrypt parses back with
 * EncryptedValue.of.
 */
package com.palantir.magritte.credential.encryption;

import com.palantir.foundry.credential.api.Credential;
import com.palantir.foundry.credential.api.EncryptedCredential;
import com.palantir.foundry.credential.api.EncryptedSecretValue;
import com.palantir.foundry.credential.api.SecretValue;

import java.util.Map;
import java.util.stream.Collectors;

/**
 * Given an {@link EncryptionManager} for {@link String}s, creates one for {@link EncryptedCredential}s.
 */
public final class CredentialEncryptorDecryptor implements EncryptionManager<Credential, EncryptedCredential> {

    private final EncryptionManager<String, EncryptedValue> delegate;

    public CredentialEncryptorDecryptor(EncryptionManager<String, EncryptedValue> delegate) {
        this.delegate = delegate;
    }

    @Override
    public EncryptedCredential encrypt(Credential credential) {
        // Collectors.toMap throws NullPointerException if a secret value is null; keys come from a
        // map, so duplicates cannot occur.
        return EncryptedCredential.of(credential.getSecrets().entrySet().stream()
                .collect(Collectors.toMap(
                        Map.Entry::getKey,
                        entry -> EncryptedSecretValue.of(delegate.encrypt(entry.getValue().get())
                                .toString()))));
    }

    @Override
    public Credential decrypt(EncryptedCredential encryptedCredential) {
        // EncryptedValue.of rejects a stored secret lacking the "enc:" prefix or holding
        // non-base64 text after it, before the delegate is called.
        return Credential.of(encryptedCredential.getSecrets().entrySet().stream()
                .collect(Collectors.toMap(
                        Map.Entry::getKey,
                        entry -> SecretValue.of(
                                delegate.decrypt(EncryptedValue.of(entry.getValue().get()))))));
    }

}
