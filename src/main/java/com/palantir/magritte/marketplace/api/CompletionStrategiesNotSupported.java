/*
 * Models an error payload with no fields as one shared object: the private constructor blocks
 * outside construction, and both direct callers and Jackson, through the creator of(), get back
 * INSTANCE, with unknown JSON properties ignored.
 */
package com.palantir.magritte.marketplace.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

/** The requested completion strategy is not supported. */
@Safe
@JsonSerialize
@JsonIgnoreProperties(ignoreUnknown = true)
public final class CompletionStrategiesNotSupported {
    private CompletionStrategiesNotSupported() {}

    /**
     * equals and hashCode are inherited from Object, so any two values compare equal only because
     * every of() call returns this same object.
     */
    private static final CompletionStrategiesNotSupported INSTANCE =
            new CompletionStrategiesNotSupported();

    @Override
    @Safe
    public String toString() {
        return "CompletionStrategiesNotSupported{}";
    }

    @JsonCreator(mode = JsonCreator.Mode.PROPERTIES)
    public static CompletionStrategiesNotSupported of() {
        return INSTANCE;
    }
}
