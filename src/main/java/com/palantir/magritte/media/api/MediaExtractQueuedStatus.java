/*
 * Represents the queued state as a field-less singleton that Jackson reads from any JSON object,
 * ignoring unknown properties.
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
public final class MediaExtractQueuedStatus {

    private static final MediaExtractQueuedStatus INSTANCE = new MediaExtractQueuedStatus();

    private MediaExtractQueuedStatus() {}

    @Override
    @Safe
    public String toString() {
        return "MediaExtractQueuedStatus{" + "}";
    }

    @JsonCreator(
            mode = JsonCreator.Mode.PROPERTIES)
    public static MediaExtractQueuedStatus of() {
        // Returns one shared instance every time, so the identity equals inherited from Object
        // treats all queued values alike.
        return INSTANCE;
    }
}
