/*
 * Stateless response marker with one shared instance: of() always returns it, and Jackson's
 * property-mode creator with no parameters turns any JSON object, ignoring its fields, into that
 * same instance.
 */
package com.palantir.magritte.coordinator.cdata.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

/**
 * The response confirming that the device and driver have been detected as authenticated.
 */
@Safe
@JsonSerialize
@JsonIgnoreProperties(ignoreUnknown = true)
public final class AuthenticatedResponse {
    /**
     * Equality is not overridden, so it is identity; that works because the private constructor
     * runs only here.
     */
    private static final AuthenticatedResponse INSTANCE = new AuthenticatedResponse();

    private AuthenticatedResponse() {}

    @Override
    @Safe
    public String toString() {
        return "AuthenticatedResponse{}";
    }

    @JsonCreator(mode = JsonCreator.Mode.PROPERTIES)
    public static AuthenticatedResponse of() {
        return INSTANCE;
    }
}
