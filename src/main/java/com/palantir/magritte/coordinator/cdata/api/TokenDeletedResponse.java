/*
 * Empty response body with a single shared instance. of returns it, and Jackson also creates
 * values through of while ignoring any properties in the input, so every deserialised value is
 * that same object.
 */
package com.palantir.magritte.coordinator.cdata.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

@Safe
@JsonSerialize
@JsonIgnoreProperties(
        ignoreUnknown = true)
public final class TokenDeletedResponse {
    private static final TokenDeletedResponse INSTANCE = new TokenDeletedResponse();

    private TokenDeletedResponse() {}

    @Safe
    @Override
    public String toString() {
        return "TokenDeletedResponse" + "{" + "}";
    }

    @JsonCreator(
            mode = JsonCreator.Mode.PROPERTIES)
    public static TokenDeletedResponse of() {
        return INSTANCE;
    }
}
