/*
 * One shared instance stands for a JSON value with no fields, and of() returns that same instance
 * every time.
 */
package com.palantir.magritte.coordinator.source.health.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

@Safe
@JsonSerialize
@JsonIgnoreProperties(ignoreUnknown = true)
public final class Empty {
    private static final Empty INSTANCE = new Empty();

    private Empty() {}

    /**
     * With no parameters in PROPERTIES mode, Jackson maps any JSON object, ignoring its keys, to
     * the shared instance.
     */
    @JsonCreator(mode = JsonCreator.Mode.PROPERTIES)
    public static Empty of() {
        return INSTANCE;
    }

    @Safe
    @Override
    public String toString() {
        return "Empty{}";
    }
}
