/*
 * A request type with no fields. The of method always returns one shared instance, and Jackson's
 * creator with no parameters turns any JSON object into that same instance, ignoring unknown
 * properties.
 */
package com.palantir.magritte.source.runtime.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

@Safe
@JsonSerialize
@JsonIgnoreProperties(
        ignoreUnknown = true)
public final class GetResolvedSourceCredentialsRequest {

    /**
     * Equals is not overridden, so equality is identity. Every value from of is this one object.
     */
    private static final GetResolvedSourceCredentialsRequest INSTANCE = new GetResolvedSourceCredentialsRequest();

    private GetResolvedSourceCredentialsRequest() {}

    @Safe
    @Override
    public String toString() {
        return "GetResolvedSourceCredentialsRequest{}";
    }

    @JsonCreator(
            mode = JsonCreator.Mode.PROPERTIES)
    public static GetResolvedSourceCredentialsRequest of() {
        return INSTANCE;
    }
}
