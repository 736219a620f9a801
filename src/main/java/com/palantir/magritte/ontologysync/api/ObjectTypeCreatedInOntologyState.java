/*
 * Field-less state marker: the private constructor builds one shared instance, and of() returns it
 * both to Java code and to Jackson, which maps any JSON object of this type onto it, ignoring
 * extra properties.
 */
package com.palantir.magritte.ontologysync.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

/**
 * Indicates that the object type has been created in the ontology.
 */
@Safe
@JsonSerialize
@JsonIgnoreProperties(
        ignoreUnknown = true
)
public final class ObjectTypeCreatedInOntologyState {
    /**
     * As the only instance, it makes identity equality from Object behave as value equality.
     */
    private static final ObjectTypeCreatedInOntologyState INSTANCE = new ObjectTypeCreatedInOntologyState();

    private ObjectTypeCreatedInOntologyState() {

    }

    @Override
    @Safe
    public String toString() {
        return "ObjectTypeCreatedInOntologyState"
                + "{" + "}";
    }

    @JsonCreator(
            mode = JsonCreator.Mode.PROPERTIES
    )
    public static ObjectTypeCreatedInOntologyState of() {
        return INSTANCE;
    }
}
