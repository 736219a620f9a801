/*
 * A field-less response that exists as the single INSTANCE. of() returns it, and Jackson's
 * property-mode creator with no parameters maps any JSON object to it. There is no equals
 * override, so comparison is by identity, which matches because nothing else calls the private
 * constructor.
 */
package com.palantir.magritte.coordinator.external.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

@Safe
@JsonSerialize
@JsonIgnoreProperties(
        ignoreUnknown = true)
public final class ShareProjectWithDestinationStackResponse {
    private static final ShareProjectWithDestinationStackResponse INSTANCE =
            new ShareProjectWithDestinationStackResponse();

    private ShareProjectWithDestinationStackResponse() {}

    @Override
    @Safe
    public String toString() {
        return "ShareProjectWithDestinationStackResponse{" + "}";
    }

    @JsonCreator(
            mode = JsonCreator.Mode.PROPERTIES)
    public static ShareProjectWithDestinationStackResponse of() {
        return INSTANCE;
    }
}
