/*
 * Marker value with no fields: the private constructor runs only for the shared INSTANCE, and of()
 * is also Jackson's creator, so any JSON object, extra properties ignored, yields that same
 * instance.
 */
package com.palantir.magritte.extract.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

@Safe
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize
public final class ExtractSucceeded {
    private static final ExtractSucceeded INSTANCE = new ExtractSucceeded();

    private ExtractSucceeded() {
    }

    @Override
    @Safe
    public String toString() {
        return "ExtractSucceeded{}";
    }

    @JsonCreator(mode = JsonCreator.Mode.PROPERTIES)
    public static ExtractSucceeded of() {
       return INSTANCE;
    }
}
