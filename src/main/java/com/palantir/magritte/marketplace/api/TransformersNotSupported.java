/*
 * Stateless marker with one shared instance: the constructor is private, of() returns the static
 * INSTANCE, and Jackson uses of() for deserialization, so no further instances arise. With equals
 * and hashCode not overridden, identity comparison still treats every reference as equal.
 */
package com.palantir.magritte.marketplace.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

/** Transforms on the datasource for blocks are currently not supported. */
@Safe
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize
public final class TransformersNotSupported {
    private TransformersNotSupported() {}

    @Override
    @Safe
    public String toString() {
        // No fields to print, so the braces stay empty.
        return "TransformersNotSupported{" + "" + "}";
    }

    @JsonCreator(
            mode = JsonCreator.Mode.PROPERTIES)
    public static TransformersNotSupported of() {
        return INSTANCE;
    }

    private static final TransformersNotSupported INSTANCE = new TransformersNotSupported();
}
