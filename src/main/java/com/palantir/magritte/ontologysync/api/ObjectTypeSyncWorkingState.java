/*
 * Field-less state marker: one shared instance is built here, and of() returns it both to callers
 * and to Jackson, which maps any JSON object of this type onto it.
 */
package com.palantir.magritte.ontologysync.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

/**
 * Indicates that this objecttype is now syncing successfully
 */
@Safe
@JsonSerialize
@JsonIgnoreProperties(
        ignoreUnknown = true
)
public final class ObjectTypeSyncWorkingState {
    /**
     * Only instance ever built, so identity comparison distinguishes this state.
     */
    private static final ObjectTypeSyncWorkingState INSTANCE = new ObjectTypeSyncWorkingState();

    private ObjectTypeSyncWorkingState() {

    }

    @Override
    @Safe
    public String toString() {
        return "ObjectTypeSyncWorkingState"
                + "{" + "}";
    }

    @JsonCreator(
            mode = JsonCreator.Mode.PROPERTIES
    )
    public static ObjectTypeSyncWorkingState of() {
        return INSTANCE;
    }
}
