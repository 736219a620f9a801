/*
 * Represents a request that carries no fields: Jackson turns any JSON object into the one shared
 * instance, ignoring unknown properties, and toString always prints an empty body.
 */
package com.palantir.magritte.ontologysync.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

/** A request to refresh Discovered Ontology. */
@Safe
@JsonSerialize
@JsonIgnoreProperties(ignoreUnknown = true)
public final class RefreshDiscoveredOntologyRequest {

    private static final RefreshDiscoveredOntologyRequest INSTANCE = new RefreshDiscoveredOntologyRequest();

    private RefreshDiscoveredOntologyRequest() {}

    @Safe
    @Override
    public String toString() {
        return "RefreshDiscoveredOntologyRequest{}";
    }

    /**
     * Takes no properties, so every call and every deserialization returns INSTANCE.
     */
    @JsonCreator(mode = JsonCreator.Mode.PROPERTIES)
    public static RefreshDiscoveredOntologyRequest of() {
        return INSTANCE;
    }
}
