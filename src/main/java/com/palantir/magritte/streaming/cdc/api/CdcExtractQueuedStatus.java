/*
 * Represents a status with no data as one shared instance: the constructor is private, and of()
 * always returns INSTANCE, which Jackson also uses for any JSON object, ignoring its properties.
 * equals is not overridden, so comparisons rely on that single instance.
 */
package com.palantir.magritte.streaming.cdc.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

@Safe
@JsonSerialize
@JsonIgnoreProperties(
        ignoreUnknown = true
)
public final class CdcExtractQueuedStatus {
    private static final CdcExtractQueuedStatus INSTANCE = new CdcExtractQueuedStatus();

    private CdcExtractQueuedStatus() {

    }

    @java.lang.Override
    @Safe
    public String toString() {
        return "CdcExtractQueuedStatus{}";
    }

    @JsonCreator(
            mode = JsonCreator.Mode.PROPERTIES
    )
    public static CdcExtractQueuedStatus of() {
        return INSTANCE;
    }
}
