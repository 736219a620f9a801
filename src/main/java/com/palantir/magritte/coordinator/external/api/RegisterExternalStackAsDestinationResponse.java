/*
 * Models a response that carries no fields; callers and Jackson share the single object held in
 * INSTANCE.
 */
package com.palantir.magritte.coordinator.external.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

@JsonSerialize
@JsonIgnoreProperties(ignoreUnknown = true)
@Safe
public final class RegisterExternalStackAsDestinationResponse {
  private static final RegisterExternalStackAsDestinationResponse INSTANCE = new RegisterExternalStackAsDestinationResponse();

  /**
   * Private, so code outside this class gets instances only through of().
   */
  private RegisterExternalStackAsDestinationResponse() {}

  /**
   * @return An immutable instance of RegisterExternalStackAsDestinationResponse
   */
  @JsonCreator(mode = JsonCreator.Mode.PROPERTIES)
  public static RegisterExternalStackAsDestinationResponse of() {
    // With no properties to bind and unknown fields ignored, a deserialized body maps to this same
    // object rather than a new one.
    return INSTANCE;
  }

  @Override
  @Safe
  public String toString() {
    return "RegisterExternalStackAsDestinationResponse{}";
  }
}
