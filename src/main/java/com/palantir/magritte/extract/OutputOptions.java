/*
 * Holds output settings as a string-keyed map that serializes as the bare JSON object. of copies
 * the given map into an immutable one.
 */
package com.palantir.magritte.extract;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Map;

import org.immutables.value.Value;

@Value.Immutable
@Value.Style(visibility = Value.Style.ImplementationVisibility.PUBLIC)
public abstract class OutputOptions {
    @JsonValue
    @Value.Parameter public abstract Map<String, Object> json();

    @JsonCreator
    public static OutputOptions of(Map<String, ?> json) {
        return ImmutableOutputOptions.of(json);
    }

    public static class Builder extends ImmutableOutputOptions.Builder {
        /**
         * Setting this twice fails at build, because the underlying immutable map builder rejects
         * duplicate keys; a null type is rejected.
         */
        public Builder transactionType(String type) {
            return putJson("transactionType", type);
        }
    }

    public static Builder builder() {
        return new Builder();
    }
}
