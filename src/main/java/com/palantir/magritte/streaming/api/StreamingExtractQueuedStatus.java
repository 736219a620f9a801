/*
 * Field-less status marker with one shared instance. Jackson creates it through of() from an
 * object with no properties, and unknown properties are ignored, so of() returns the same instance
 * each time.
 */
package com.palantir.magritte.streaming.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

@Safe
@JsonSerialize
@JsonIgnoreProperties(ignoreUnknown = true)
public final class StreamingExtractQueuedStatus {
    private static final StreamingExtractQueuedStatus INSTANCE = new StreamingExtractQueuedStatus();

    private StreamingExtractQueuedStatus() {}

    @Override
    @Safe
    public String toString() {
        return "StreamingExtractQueuedStatus{}";
    }

    @JsonCreator(mode = JsonCreator.Mode.PROPERTIES)
    public static StreamingExtractQueuedStatus of() {
        return INSTANCE;
    }
}
