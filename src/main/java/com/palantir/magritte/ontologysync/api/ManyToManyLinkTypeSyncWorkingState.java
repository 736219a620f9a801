/*
 * Field-less state marker backed by a single shared instance; of() returns it for Java callers and
 * serves as Jackson's creator, so every JSON object read as this type becomes that instance.
 */
package com.palantir.magritte.ontologysync.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

/**
 * Indicates that this linktype is now syncing successfully
 */
@Safe
@JsonSerialize
@JsonIgnoreProperties(
        ignoreUnknown = true
)
public final class ManyToManyLinkTypeSyncWorkingState {
    /**
     * Only instance the private constructor ever builds, so identity comparison tells this state
     * apart.
     */
    private static final ManyToManyLinkTypeSyncWorkingState INSTANCE = new ManyToManyLinkTypeSyncWorkingState();

    private ManyToManyLinkTypeSyncWorkingState() {

    }

    @Override
    @Safe
    public String toString() {
        return "ManyToManyLinkTypeSyncWorkingState"
                + "{" + "}";
    }

    @JsonCreator(
            mode = JsonCreator.Mode.PROPERTIES
    )
    public static ManyToManyLinkTypeSyncWorkingState of() {
        return INSTANCE;
    }
}
