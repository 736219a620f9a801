/*
 * Wraps an encrypted secret's string form as "${enc:<value>}"; the constant-less enum only holds
 * this static helper.
 */
package com.palantir.magritte.substitution;

import com.palantir.magritte.store.source.api.EncryptedSecretValue;

public enum EncryptedValueUtils {
    ;

    public static EncryptedSecretValue getWrappedEncryptedValue(EncryptedSecretValue encryptedSecretValue) {
        return EncryptedSecretValue.of("${enc:" + encryptedSecretValue.toString() + "}");
    }
}
