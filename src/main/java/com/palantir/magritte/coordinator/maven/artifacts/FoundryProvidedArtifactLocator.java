/*
 * Field-less marker value with one shared instance: the private constructor runs once, and both
 * of() and JSON reading, through the creator annotation, return that instance, with any incoming
 * JSON fields ignored.
 */
package com.palantir.magritte.coordinator.maven.artifacts;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

/**
 * References a Foundry-provided maven artifact.
 */
@Safe
@JsonSerialize
@JsonIgnoreProperties(
        ignoreUnknown = true)
public final class FoundryProvidedArtifactLocator {
  private static final FoundryProvidedArtifactLocator INSTANCE = new FoundryProvidedArtifactLocator();

  private FoundryProvidedArtifactLocator() {
  }

  @Override
  public @Safe String toString() {
    return "FoundryProvidedArtifactLocator{}";
  }

  @JsonCreator(mode = JsonCreator.Mode.PROPERTIES)
  public static FoundryProvidedArtifactLocator of() {
    return INSTANCE;
  }
}
