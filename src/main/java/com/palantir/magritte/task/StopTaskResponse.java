/*
 * Models a response that carries no fields as one shared instance. of() always returns INSTANCE,
 * and because Jackson uses of() as its creator and ignores unknown properties, every deserialized
 * object maps to that same instance.
 */
package com.palantir.magritte.task;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

@Safe
@JsonSerialize
@JsonIgnoreProperties(ignoreUnknown = true)
public final class StopTaskResponse {

    private static final StopTaskResponse INSTANCE = new StopTaskResponse();

    private StopTaskResponse() {}

    @Override
    @Safe
    public String toString() {
        return "StopTaskResponse{}";
    }

    @JsonCreator(mode = JsonCreator.Mode.PROPERTIES)
    public static StopTaskResponse of() {
        return INSTANCE;
    }
}
