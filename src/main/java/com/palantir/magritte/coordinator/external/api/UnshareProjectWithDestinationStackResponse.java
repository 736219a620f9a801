/*
 * An empty response type with one shared instance. of() returns that instance and serves as the
 * Jackson creator, so any JSON object, with unknown properties ignored, deserializes to it.
 */
package com.palantir.magritte.coordinator.external.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

@JsonSerialize
@JsonIgnoreProperties(ignoreUnknown = true)
@Safe
public final class UnshareProjectWithDestinationStackResponse {
    private static final UnshareProjectWithDestinationStackResponse INSTANCE = new UnshareProjectWithDestinationStackResponse();

    private UnshareProjectWithDestinationStackResponse() {

    }

    @Override
    @Safe
    public String toString() {
        return "UnshareProjectWithDestinationStackResponse{"
        + "}";
    }

    /**
     * Properties mode with no parameters means no fields are read from the input.
     */
    @JsonCreator(mode = JsonCreator.Mode.PROPERTIES)
    public static UnshareProjectWithDestinationStackResponse of() {
        return INSTANCE;
    }
}
