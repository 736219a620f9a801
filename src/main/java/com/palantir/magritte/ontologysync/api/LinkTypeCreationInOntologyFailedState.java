/*
 * Field-less marker for a failed state: one shared instance is built here, and of() hands it out
 * to Java code and to Jackson, which turns any JSON object of this type into it, ignoring extra
 * properties.
 */
package com.palantir.magritte.ontologysync.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

/**
 * Indicates that linktype creation has failed.
 */
@Safe
@JsonSerialize
@JsonIgnoreProperties(
        ignoreUnknown = true
)
public final class LinkTypeCreationInOntologyFailedState {
    /**
     * Being the only instance, reference comparison is enough to test for this state.
     */
    private static final LinkTypeCreationInOntologyFailedState INSTANCE = new LinkTypeCreationInOntologyFailedState();

    private LinkTypeCreationInOntologyFailedState() {

    }

    @Override
    @Safe
    public String toString() {
        return "LinkTypeCreationInOntologyFailedState"
                + "{" + "}";
    }

    @JsonCreator(
            mode = JsonCreator.Mode.PROPERTIES
    )
    public static LinkTypeCreationInOntologyFailedState of() {
        return INSTANCE;
    }
}
