/*
 * Marks a property as timestamp-typed with a field-less JSON object whose private constructor
 * leaves exactly one shared instance.
 */
package com.palantir.magritte.source.datamodel.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

@Safe
@JsonSerialize
@JsonIgnoreProperties(ignoreUnknown = true)
public final class TimestampPropertyType {

    private static final TimestampPropertyType INSTANCE =
            new TimestampPropertyType();

    private TimestampPropertyType() {}

    @Override
    @Safe
    public String toString() {
        return "TimestampPropertyType{" + "}";
    }

    /**
     * Direct calls and Jackson deserialization both return INSTANCE, so any two values are the
     * same object.
     */
    @JsonCreator(mode = JsonCreator.Mode.PROPERTIES)
    public static TimestampPropertyType of() {
        return INSTANCE;
    }

}
