/*
 * A marker type with no fields and one shared instance: of() returns it, and Jackson also calls
 * of() to read any JSON object while ignoring unknown properties, so every deserialized value is
 * that same instance.
 */
package com.palantir.magritte.coordinator.maven.artifacts;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

@Safe
@JsonSerialize
@JsonIgnoreProperties(ignoreUnknown = true)
public final class UserProvidedArtifactLocator {
    private static final UserProvidedArtifactLocator INSTANCE = new UserProvidedArtifactLocator();

    private UserProvidedArtifactLocator() {}

    @Safe
    @Override
    public String toString() {
        return "UserProvidedArtifactLocator{}";
    }

    @JsonCreator(mode = JsonCreator.Mode.PROPERTIES)
    public static UserProvidedArtifactLocator of() {
        return INSTANCE;
    }
}
