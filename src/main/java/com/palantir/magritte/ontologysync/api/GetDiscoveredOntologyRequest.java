/*
 * Field-less marker request: a single shared instance stands for every such request, and Jackson
 * maps any JSON object onto it, dropping unknown properties.
 */
package com.palantir.magritte.ontologysync.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

/**
 * This request just says the discovered ontology should be provided.
 */
@Safe
@JsonSerialize
@JsonIgnoreProperties(ignoreUnknown = true)
public final class GetDiscoveredOntologyRequest {
    /**
     * The private constructor is called only here, so Object's identity equality serves as value
     * equality.
     */
    private static final GetDiscoveredOntologyRequest INSTANCE = new GetDiscoveredOntologyRequest();

    private GetDiscoveredOntologyRequest() {}

    @Override
    @Safe
    public String toString() {
        return "GetDiscoveredOntologyRequest{" + "}";
    }

    /**
     * With no parameters, the creator ignores the JSON content and returns the shared instance.
     */
    @JsonCreator(mode = JsonCreator.Mode.PROPERTIES)
    public static GetDiscoveredOntologyRequest of() {
        return INSTANCE;
    }
}
