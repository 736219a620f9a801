/*
 * Marks a property as long-typed with a field-less JSON object that has a single shared instance,
 * because the constructor is private.
 */
package com.palantir.magritte.source.datamodel.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

@Safe
@JsonSerialize
@JsonIgnoreProperties(ignoreUnknown = true)
public final class LongPropertyType {

    private static final LongPropertyType INSTANCE =
            new LongPropertyType();

    private LongPropertyType() {}

    @Override
    @Safe
    public String toString() {
        return "LongPropertyType{" + "}";
    }

    /**
     * Any JSON object, including one with extra properties, deserializes through this creator to
     * the same INSTANCE.
     */
    @JsonCreator(mode = JsonCreator.Mode.PROPERTIES)
    public static LongPropertyType of() {
        return INSTANCE;
    }

}
