/*
 * Signals a successful outcome with no data: one shared instance that of() hands out, which
 * Jackson writes as an empty object and reads from any JSON object, ignoring its properties.
 */
package com.palantir.magritte.validation;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

/**
 * Marker for success.
 */
@Safe
@JsonSerialize
@JsonIgnoreProperties(ignoreUnknown = true)
public final class ValidateServiceConfigsSuccess {
    private static final ValidateServiceConfigsSuccess INSTANCE = new ValidateServiceConfigsSuccess();

    private ValidateServiceConfigsSuccess() {
    }

    @Safe
    @Override
    public String toString() {
        return "ValidateServiceConfigsSuccess" + "{"
            + "}";
    }

    @JsonCreator(mode = JsonCreator.Mode.PROPERTIES)
    public static ValidateServiceConfigsSuccess of() {
        return INSTANCE;
    }

}
