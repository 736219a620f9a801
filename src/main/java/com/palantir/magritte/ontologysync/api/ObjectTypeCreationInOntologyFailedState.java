/*
 * Field-less marker for a failed creation: one shared instance exists, and of() returns it to Java
 * callers and to Jackson, whose reading of any JSON object of this type yields that instance, with
 * unknown properties skipped.
 */
package com.palantir.magritte.ontologysync.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

/**
 * Indicates that object type creation has failed.
 */
@Safe
@JsonSerialize
@JsonIgnoreProperties(
        ignoreUnknown = true
)
public final class ObjectTypeCreationInOntologyFailedState {
    /**
     * The private constructor runs only here, so reference equality is enough to test for this
     * state.
     */
    private static final ObjectTypeCreationInOntologyFailedState INSTANCE = new ObjectTypeCreationInOntologyFailedState();

    private ObjectTypeCreationInOntologyFailedState() {

    }

    @Override
    @Safe
    public String toString() {
        return "ObjectTypeCreationInOntologyFailedState"
                + "{" + "}";
    }

    @JsonCreator(
            mode = JsonCreator.Mode.PROPERTIES
    )
    public static ObjectTypeCreationInOntologyFailedState of() {
        return INSTANCE;
    }
}
