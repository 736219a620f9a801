/*
 * A field-less marker for "discovery still in progress". There is one shared instance, returned by
 * of(). Jackson also uses of() to build this from JSON, ignoring any properties, so equality by
 * identity holds in practice.
 */
package com.palantir.magritte.ontologysync.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

/**
 * The discovered ontology status is in progress.
 */
@Safe
@JsonSerialize
@JsonIgnoreProperties(
        ignoreUnknown = true)
public final class DiscoveredOntologyInProgressResponse {
    private DiscoveredOntologyInProgressResponse() {}

    @Override
    @Safe
    public String toString() {
        return "DiscoveredOntologyInProgressResponse{"  + '}';
    }

    /**
     * With no parameters, any JSON object (even {} or one with extra fields) maps to the shared
     * instance.
     */
    @JsonCreator(
            mode = JsonCreator.Mode.PROPERTIES)
    public static DiscoveredOntologyInProgressResponse of() {
        return INSTANCE;
    }

    private static final DiscoveredOntologyInProgressResponse INSTANCE =
            new DiscoveredOntologyInProgressResponse();
}
