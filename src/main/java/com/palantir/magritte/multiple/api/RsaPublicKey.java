/*
 * Holds a key string of the form algorithm:base64. The factory methods, the builder and withValue
 * all run check, so each instance has a colon followed by decodable, non-empty base64 text.
 */
package com.palantir.magritte.multiple.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.common.base.Splitter;
import com.palantir.logsafe.Preconditions;

import java.util.Base64;

import org.immutables.value.Value;

@Value.Immutable
public abstract class RsaPublicKey {

    @Value.Parameter
    @JsonValue
    public abstract String value();

    @JsonCreator
    public static RsaPublicKey of(String value) {
        return ImmutableRsaPublicKey.of(value);
    }

    @Override
    public String toString() {
        return value();
    }

    public static RsaPublicKey fromString(String value) {
        return ImmutableRsaPublicKey.of(value);
    }

    @Value.Check
    protected void check() {
        Preconditions.checkArgument(value().contains(":"), "Key must be in the format <algorithm>:<key in base64>");
        // The value is split on every colon and only the second piece is taken, so for "a:b:c"
        // only "b" is checked, and ":" yields an empty piece.
        String base64Key = Splitter.on(':').splitToList(value()).get(1);
        try {
            // This will throw if the key is invalid
            byte[] bytes = Base64.getDecoder().decode(base64Key);
            // Empty decoded bytes, as from ":", fail here and are rethrown below as not valid
            // base64.
            Preconditions.checkArgument(bytes.length > 0);
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("value '" + base64Key + "' is not valid base64", e);
        }
    }
}
