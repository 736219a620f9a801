/*
 * Represents a failed discovery as a JSON object with no fields. The private constructor leaves
 * one shared instance, and unknown incoming properties are ignored.
 */
package com.palantir.magritte.source.datamodel.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

/**
 * Discovery from the source failed.
 */
@Safe
@JsonSerialize
@JsonIgnoreProperties(ignoreUnknown = true)
public final class FailedToDiscoverFromSourceError {

    private static final FailedToDiscoverFromSourceError INSTANCE =
            new FailedToDiscoverFromSourceError();

    private FailedToDiscoverFromSourceError() {}

    @Override
    @Safe
    public String toString() {
        return "FailedToDiscoverFromSourceError{" + "}";
    }

    /**
     * Jackson builds every instance through this creator, so any deserialized object, even one
     * with extra fields, is the same INSTANCE.
     */
    @JsonCreator(mode = JsonCreator.Mode.PROPERTIES)
    public static FailedToDiscoverFromSourceError of() {
        return INSTANCE;
    }

}
