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
public final class TokenUnlockedResponse {
    private static final TokenUnlockedResponse INSTANCE = new TokenUnlockedResponse();

    private TokenUnlockedResponse() {}

    @Safe
    @Override
    public String toString() {
        return "TokenUnlockedResponse" + "{" + "}";
    }

    @JsonCreator(
            mode = JsonCreator.Mode.PROPERTIES)
    public static TokenUnlockedResponse of() {
        return INSTANCE;
    }
}
