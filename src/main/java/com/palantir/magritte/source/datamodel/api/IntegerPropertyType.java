/*
 * Marks a property as integer-typed with a field-less JSON object whose private constructor leaves
 * exactly one shared instance.
 */
package com.palantir.magritte.source.datamodel.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

@Safe
@JsonSerialize
@JsonIgnoreProperties(ignoreUnknown = true)
public final class IntegerPropertyType {

    private static final IntegerPropertyType INSTANCE =
            new IntegerPropertyType();

    private IntegerPropertyType() {}

    @Override
    @Safe
    public String toString() {
        return "IntegerPropertyType{" + "}";
    }

    /**
     * Both direct calls and Jackson deserialization land here and get INSTANCE, so identity
     * equality holds between any two values.
     */
    @JsonCreator(mode = JsonCreator.Mode.PROPERTIES)
    public static IntegerPropertyType of() {
        return INSTANCE;
    }

}
