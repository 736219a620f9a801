package com.palantir.magritte.source.datamodel.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

/** This type represents the request for the data-model of a datasource. */
@Safe
@JsonSerialize
@JsonIgnoreProperties(ignoreUnknown = true)
public final class DataModelRequest {
    /**
     * Request without parameters; the private constructor keeps INSTANCE as the only instance.
     */
    private DataModelRequest() {}

    /**
     * Prints the immutable value {@code DataModelRequest}.
     * @return A string representation of the value
     */
    @Safe
    @Override
    public String toString() {
        return "DataModelRequest{}";
    }

    /**
     * Returns an instance of {@code DataModelRequest}.
     */
    @JsonCreator(mode = JsonCreator.Mode.PROPERTIES)
    public static DataModelRequest of() {
        // Every call and every deserialization returns the same shared instance, whatever
        // properties the JSON holds.
        return INSTANCE;
    }

    private static final DataModelRequest INSTANCE = new DataModelRequest();
}
