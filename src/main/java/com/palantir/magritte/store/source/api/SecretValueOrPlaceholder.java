/*
 * Wraps a secret value or placeholder string without validation, read and written by Jackson as a
 * bare JSON string and annotated as not to be logged.
 */
package com.palantir.magritte.store.source.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.palantir.logsafe.DoNotLog;

import org.immutables.value.Value;

@Value.Immutable
@DoNotLog
public abstract class SecretValueOrPlaceholder {
    @Value.Parameter
    @DoNotLog
    @JsonValue
    public abstract String value();

    @JsonCreator
    public static SecretValueOrPlaceholder of(@DoNotLog String value) {
        return ImmutableSecretValueOrPlaceholder.of(value);
    }
}
