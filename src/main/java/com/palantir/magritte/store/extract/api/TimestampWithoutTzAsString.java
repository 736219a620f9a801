/*
 * Marker value with no fields. Each call to of() returns one shared instance, and Jackson builds
 * it from any JSON object while ignoring all of its properties.
 */
package com.palantir.magritte.store.extract.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

@JsonSerialize
@JsonIgnoreProperties(
        ignoreUnknown = true)
@Safe
public final class TimestampWithoutTzAsString {
    /**
     * Equality is Object's identity check, so values obtained from of() compare equal only because
     * they are the same object.
     */
    private static final TimestampWithoutTzAsString INSTANCE = new TimestampWithoutTzAsString();

    private TimestampWithoutTzAsString() {}

    @Override
    @Safe
    public String toString() {
        return "TimestampWithoutTzAsString{}";
    }

    @JsonCreator(mode = JsonCreator.Mode.PROPERTIES)
    public static TimestampWithoutTzAsString of() {
        return INSTANCE;
    }
}
