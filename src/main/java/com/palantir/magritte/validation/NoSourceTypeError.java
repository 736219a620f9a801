/*
 * Represents, as one shared instance with no fields, the case where no source type was given. of()
 * always returns that instance, and Jackson reads any JSON object into it, ignoring its
 * properties.
 */
package com.palantir.magritte.validation;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

/**
 * Data object indicating source type was not provided.
 */
@Safe
@JsonSerialize
@JsonIgnoreProperties(ignoreUnknown = true)
public final class NoSourceTypeError {
    private static final NoSourceTypeError INSTANCE = new NoSourceTypeError();

    private NoSourceTypeError() {
    }

    @Safe
    @Override
    public String toString() {
        return "NoSourceTypeError" + "{"
            + "}";
    }

    @JsonCreator(mode = JsonCreator.Mode.PROPERTIES)
    public static NoSourceTypeError of() {
        return INSTANCE;
    }

}
