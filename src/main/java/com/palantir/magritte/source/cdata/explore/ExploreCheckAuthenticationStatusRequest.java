/*
 * A request with no payload and a single shared instance. of() always returns it, and as Jackson's
 * parameterless property creator it maps any incoming JSON object to it, skipping every key.
 */
package com.palantir.magritte.source.cdata.explore;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

@Safe
@JsonSerialize
@JsonIgnoreProperties(
    ignoreUnknown = true)
public final class ExploreCheckAuthenticationStatusRequest {
    /**
     * The private constructor keeps this the only instance, so Object's identity-based equals
     * treats all values as equal.
     */
    private static final ExploreCheckAuthenticationStatusRequest INSTANCE = new ExploreCheckAuthenticationStatusRequest();

    private ExploreCheckAuthenticationStatusRequest() {
    
    }

    @Override
    @Safe
    public String toString() {
        return "ExploreCheckAuthenticationStatusRequest{" + "}";
    }

    @JsonCreator(
        mode = JsonCreator.Mode.PROPERTIES)
    public static ExploreCheckAuthenticationStatusRequest of() {
        return INSTANCE;
    }

}
