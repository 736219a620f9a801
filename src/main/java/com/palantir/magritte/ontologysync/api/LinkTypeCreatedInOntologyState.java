/*
 * Field-less state marker whose private constructor runs once to build a shared instance; of()
 * returns that instance both to Java callers and to Jackson, which uses it as the creator for any
 * JSON object of this type.
 */
package com.palantir.magritte.ontologysync.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

/**
 * Indicates that the link type has been created in the ontology.
 */
@Safe
@JsonSerialize
@JsonIgnoreProperties(
        ignoreUnknown = true
)
public final class LinkTypeCreatedInOntologyState {
    /**
     * As the only instance, it lets Object's identity equality act as value equality.
     */
    private static final LinkTypeCreatedInOntologyState INSTANCE = new LinkTypeCreatedInOntologyState();

    private LinkTypeCreatedInOntologyState() {

    }

    @Override
    @Safe
    public String toString() {
        return "LinkTypeCreatedInOntologyState"
                + "{" + "}";
    }

    @JsonCreator(
            mode = JsonCreator.Mode.PROPERTIES
    )
    public static LinkTypeCreatedInOntologyState of() {
        return INSTANCE;
    }
}
