package com.palantir.magritte.source.datamodel.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

/**
 * Describes a dataset property with a Boolean field/property-type value.
 */
@Safe
@JsonSerialize
@JsonIgnoreProperties(ignoreUnknown = true)
public final class BooleanPropertyType {
    /**
     * Stateless marker type; the private constructor keeps INSTANCE as the only instance.
     */
    private BooleanPropertyType() {}

    /**
     * Prints the immutable value {@code BooleanPropertyType}.
     * @return A string representation of the value
     */
    @Safe
    @Override
    public String toString() {
        return "BooleanPropertyType{}";
    }

    /**
     * Returns an instance of {@code BooleanPropertyType}.
     */
    @JsonCreator(mode = JsonCreator.Mode.PROPERTIES)
    public static BooleanPropertyType of() {
        // Every call and every deserialization returns the same shared instance; unknown JSON
        // properties are ignored.
        return INSTANCE;
    }

    private static final BooleanPropertyType INSTANCE = new BooleanPropertyType();
}
