/*
 * Models the stopped state as a singleton with no fields; any incoming JSON object, whatever its
 * properties, deserializes to it.
 */
package com.palantir.magritte.media.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

@JsonSerialize
@Safe
@JsonIgnoreProperties(
        ignoreUnknown = true)
public final class MediaExtractStoppedStatus {

    private static final MediaExtractStoppedStatus INSTANCE = new MediaExtractStoppedStatus();

    private MediaExtractStoppedStatus() {}

    @Override
    @Safe
    public String toString() {
        return "MediaExtractStoppedStatus{" + "}";
    }

    @JsonCreator(
            mode = JsonCreator.Mode.PROPERTIES)
    public static MediaExtractStoppedStatus of() {
        // Every call yields the same object, which lets Object's identity equals compare stopped
        // values.
        return INSTANCE;
    }
}
