/*
 * Models a field-less error payload as a single shared object returned by of(), which also serves
 * as Jackson's creator for any JSON object, ignoring unknown properties.
 */
package com.palantir.magritte.marketplace.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

/** The block version request is empty. */
@Safe
@JsonSerialize
@JsonIgnoreProperties(ignoreUnknown = true)
public final class EmptyBlockVersionRequest {
    private EmptyBlockVersionRequest() {}

    /**
     * Equality is Object identity, which holds for every value because of() never returns anything
     * but this object.
     */
    private static final EmptyBlockVersionRequest INSTANCE = new EmptyBlockVersionRequest();

    @Override
    @Safe
    public String toString() {
        return "EmptyBlockVersionRequest{}";
    }

    @JsonCreator(mode = JsonCreator.Mode.PROPERTIES)
    public static EmptyBlockVersionRequest of() {
        return INSTANCE;
    }
}
