/*
 * Field-less status marker with one shared instance. Jackson builds it through of() from a
 * property-less object, ignoring unknown properties, and of() never allocates a new one.
 */
package com.palantir.magritte.streaming.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

@Safe
@JsonSerialize
@JsonIgnoreProperties(ignoreUnknown = true)
public final class StreamingExtractStoppedStatus {
    private static final StreamingExtractStoppedStatus INSTANCE = new StreamingExtractStoppedStatus();

    private StreamingExtractStoppedStatus() {}

    @Override
    @Safe
    public String toString() {
        return "StreamingExtractStoppedStatus{}";
    }

    @JsonCreator(mode = JsonCreator.Mode.PROPERTIES)
    public static StreamingExtractStoppedStatus of() {
        return INSTANCE;
    }
}
