package com.palantir.magritte.credential.encryption;

import com.google.common.io.BaseEncoding;

/**
 * Utilities for performing Base64-related operations.
 */
public final class Base64Utils {
    private Base64Utils() {}

    /**
     * Throws IllegalArgumentException naming the value when Guava's decoder rejects it; the
     * decoded bytes are discarded, only validity matters.
     */
    public static void checkIsBase64(String value) {
        try {
            // We use Guava's BaseEncoding, which is RFC 4648-compliant.
            BaseEncoding.base64().decode(value);
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("value " + value + " is not valid base64", e);
        }
    }
}
