/*
 * Marks a successful extraction with a field-less singleton; JSON input of any object shape,
 * unknown properties ignored, resolves to it through of().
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
public final class MediaExtractSucceededStatus {

    private static final MediaExtractSucceededStatus INSTANCE = new MediaExtractSucceededStatus();

    private MediaExtractSucceededStatus() {}

    @Override
    @Safe
    public String toString() {
        return "MediaExtractSucceededStatus{" + "}";
    }

    @JsonCreator(
            mode = JsonCreator.Mode.PROPERTIES)
    public static MediaExtractSucceededStatus of() {
        // Always hands back the shared instance, so two succeeded values compare equal under the
        // identity equals inherited from Object.
        return INSTANCE;
    }
}
