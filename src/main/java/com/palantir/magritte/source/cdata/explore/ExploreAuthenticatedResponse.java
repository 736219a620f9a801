/*
 * A value with no payload and a single shared instance. of() always returns that instance, and as
 * Jackson's parameterless creator it turns any JSON object into it.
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
public final class ExploreAuthenticatedResponse {
    private static final ExploreAuthenticatedResponse INSTANCE = new ExploreAuthenticatedResponse();

    private ExploreAuthenticatedResponse() {
    
    }

    @Override
    @Safe
    public String toString() {
        return "ExploreAuthenticatedResponse{" + "}";
    }

    @JsonCreator(
        mode = JsonCreator.Mode.PROPERTIES)
    public static ExploreAuthenticatedResponse of() {
        return INSTANCE;
    }

}
