/*
 * Field-less error marker with one shared instance; of() returns it for Java code and acts as
 * Jackson's creator, so each JSON object read as this type becomes that instance.
 */
package com.palantir.magritte.ontologysync.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

/**
 * Indicates that this objecttype is now failing to sync
 */
@Safe
@JsonSerialize
@JsonIgnoreProperties(
        ignoreUnknown = true
)
public final class ObjectTypeSyncFailingError {
    /**
     * Sole instance, so Object's identity equality and hash code behave as value semantics.
     */
    private static final ObjectTypeSyncFailingError INSTANCE = new ObjectTypeSyncFailingError();

    private ObjectTypeSyncFailingError() {

    }

    @Override
    @Safe
    public String toString() {
        return "ObjectTypeSyncFailingError"
                + "{" + "}";
    }

    @JsonCreator(
            mode = JsonCreator.Mode.PROPERTIES
    )
    public static ObjectTypeSyncFailingError of() {
        return INSTANCE;
    }
}
