/*
 * Represents the empty reply as one shared object. Because the only constructor is private and
 * of() returns INSTANCE, Jackson deserialization of any JSON object, with its fields ignored,
 * yields that same object, and identity comparison from Object serves as equality.
 */
package com.palantir.magritte.source.imports.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

@Safe
@JsonSerialize
@JsonIgnoreProperties(
        ignoreUnknown = true
)
public final class ModifySourceUsageRestrictionsResponse {
    private static final ModifySourceUsageRestrictionsResponse INSTANCE = new ModifySourceUsageRestrictionsResponse();

    private ModifySourceUsageRestrictionsResponse() {
    }

    @Override
    @Safe
    public String toString() {
        return "ModifySourceUsageRestrictionsResponse" + "{" +  "}";
    }

    @JsonCreator(
            mode = JsonCreator.Mode.PROPERTIES
    )
    public static ModifySourceUsageRestrictionsResponse of() {
        return INSTANCE;
    }
}
