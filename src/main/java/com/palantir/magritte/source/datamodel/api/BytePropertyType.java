package com.palantir.magritte.source.datamodel.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

/**
 * Describes a dataset property with a Byte field/property-type value.
 */
@Safe
@JsonSerialize
@JsonIgnoreProperties(ignoreUnknown = true)
public final class BytePropertyType {
    /**
     * Stateless marker type; the private constructor keeps INSTANCE as the only instance.
     */
    private BytePropertyType() {}

    /**
     * Prints the immutable value {@code BytePropertyType}.
     * @return A string representation of the value
     */
    @Safe
    @Override
    public String toString() {
        return "BytePropertyType{}";
    }

    /**
     * Returns an instance of {@code BytePropertyType}.
     */
    @JsonCreator(mode = JsonCreator.Mode.PROPERTIES)
    public static BytePropertyType of() {
        // Every call and every deserialization returns the same shared instance; unknown JSON
        // properties are ignored.
        return INSTANCE;
    }

    private static final BytePropertyType INSTANCE = new BytePropertyType();
}
