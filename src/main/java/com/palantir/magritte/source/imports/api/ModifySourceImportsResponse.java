/*
 * Represents the empty reply as one shared INSTANCE. The private constructor is used only for that
 * field, and of(), which is also Jackson's creator with no properties, always returns it, so
 * identity equality inherited from Object is enough.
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
public final class ModifySourceImportsResponse {
    private static final ModifySourceImportsResponse INSTANCE = new ModifySourceImportsResponse();

    private ModifySourceImportsResponse() {
    }

    @Override
    @Safe
    public String toString() {
        return "ModifySourceImportsResponse" + "{" +  "}";
    }

    @JsonCreator(
            mode = JsonCreator.Mode.PROPERTIES
    )
    public static ModifySourceImportsResponse of() {
        return INSTANCE;
    }
}
