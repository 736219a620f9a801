/*
 * Field-less error marker: there is one shared instance, and of() returns it to Java callers and,
 * as the property creator, to Jackson for any JSON object read as this type, with unknown
 * properties dropped.
 */
package com.palantir.magritte.ontologysync.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

/**
 * Indicates that this linktype is now failing to sync
 */
@Safe
@JsonSerialize
@JsonIgnoreProperties(
        ignoreUnknown = true
)
public final class ManyToManyLinkTypeSyncFailingError {
    /**
     * Sole instance, so Object's identity equality and hash code are consistent with value
     * equality.
     */
    private static final ManyToManyLinkTypeSyncFailingError INSTANCE = new ManyToManyLinkTypeSyncFailingError();

    private ManyToManyLinkTypeSyncFailingError() {

    }

    @Override
    @Safe
    public String toString() {
        return "ManyToManyLinkTypeSyncFailingError"
                + "{" + "}";
    }

    @JsonCreator(
            mode = JsonCreator.Mode.PROPERTIES
    )
    public static ManyToManyLinkTypeSyncFailingError of() {
        return INSTANCE;
    }
}
