/*
 * Empty error marker with a single shared instance. Jackson deserializes any JSON object into it
 * through of(), ignoring all properties, and since no other instance is ever created, identity
 * equality inherited from Object suffices.
 */
package com.palantir.magritte.explorer.jdbc;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

@JsonSerialize
@JsonIgnoreProperties(ignoreUnknown = true)
@Safe
public final class NoCatalogSpecifiedError {
    private static final NoCatalogSpecifiedError INSTANCE = new NoCatalogSpecifiedError();

    private NoCatalogSpecifiedError() {}

    @Override
    @Safe
    public String toString() {
        return "NoCatalogSpecifiedError{}";
    }

    @JsonCreator(
            mode = JsonCreator.Mode.PROPERTIES)
    public static NoCatalogSpecifiedError of() {
        return INSTANCE;
    }
}
