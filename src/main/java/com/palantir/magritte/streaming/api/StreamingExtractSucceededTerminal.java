/*
 * Field-less terminal marker backed by one shared instance. Jackson deserializes it through of()
 * from a property-less object, ignoring unknown properties, and of() hands back that same instance
 * on every call.
 */
package com.palantir.magritte.streaming.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

@Safe
@JsonSerialize
@JsonIgnoreProperties(ignoreUnknown = true)
public final class StreamingExtractSucceededTerminal {
    private static final StreamingExtractSucceededTerminal INSTANCE = new StreamingExtractSucceededTerminal();

    private StreamingExtractSucceededTerminal() {}

    @Override
    @Safe
    public String toString() {
        return "StreamingExtractSucceededTerminal{}";
    }

    @JsonCreator(mode = JsonCreator.Mode.PROPERTIES)
    public static StreamingExtractSucceededTerminal of() {
        return INSTANCE;
    }
}
