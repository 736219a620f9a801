/*
 * Represents a source that is not data model aware as a field-less JSON object. The private
 * constructor keeps one shared instance, and unknown properties are ignored on read.
 */
package com.palantir.magritte.source.datamodel.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

/**
 * Source is not data model aware
 */
@Safe
@JsonSerialize
@JsonIgnoreProperties(ignoreUnknown = true)
public final class SourceNotDataModelAwareError {

    private static final SourceNotDataModelAwareError INSTANCE =
            new SourceNotDataModelAwareError();

    private SourceNotDataModelAwareError() {}

    @Override
    @Safe
    public String toString() {
        return "SourceNotDataModelAwareError{" + "}";
    }

    /**
     * Jackson uses this creator for every incoming object, so even JSON with extra fields maps to
     * the same INSTANCE.
     */
    @JsonCreator(mode = JsonCreator.Mode.PROPERTIES)
    public static SourceNotDataModelAwareError of() {
        return INSTANCE;
    }

}
