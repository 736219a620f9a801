/*
 * Field-less marker: only the shared INSTANCE is ever constructed, and of() doubles as Jackson's
 * creator, so every JSON object it reads, unknown properties ignored, resolves to that one
 * instance with a fixed string form.
 */
package com.palantir.magritte.extract.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

@Safe
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize
public final class RedactedExtractFetchingData {
    private static final RedactedExtractFetchingData INSTANCE = new RedactedExtractFetchingData();

    private RedactedExtractFetchingData() {
    }

    @Override
    @Safe
    public String toString() {
        return "RedactedExtractFetchingData{}";
    }

    @JsonCreator(mode = JsonCreator.Mode.PROPERTIES)
    public static RedactedExtractFetchingData of() {
       return INSTANCE;
    }
}
