/*
 * Field-less status marker backed by a single shared instance. Jackson creates it through of()
 * from an object with no properties and ignores unknown ones, so every call to of() returns that
 * instance.
 */
package com.palantir.magritte.streaming.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

@Safe
@JsonSerialize
@JsonIgnoreProperties(ignoreUnknown = true)
public final class StreamingExtractSucceededStatus {
    private static final StreamingExtractSucceededStatus INSTANCE = new StreamingExtractSucceededStatus();

    private StreamingExtractSucceededStatus() {}

    @Override
    @Safe
    public String toString() {
        return "StreamingExtractSucceededStatus{}";
    }

    @JsonCreator(mode = JsonCreator.Mode.PROPERTIES)
    public static StreamingExtractSucceededStatus of() {
        return INSTANCE;
    }
}
