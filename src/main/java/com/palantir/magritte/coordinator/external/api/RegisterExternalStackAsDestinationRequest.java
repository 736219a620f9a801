/*
 * Models a request that carries no fields, with one shared instance handed both to callers and to
 * Jackson when it reads the payload.
 */
package com.palantir.magritte.coordinator.external.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

@JsonSerialize
@JsonIgnoreProperties(ignoreUnknown = true)
@Safe
public final class RegisterExternalStackAsDestinationRequest {
  private static final RegisterExternalStackAsDestinationRequest INSTANCE = new RegisterExternalStackAsDestinationRequest();

  private RegisterExternalStackAsDestinationRequest() {}

  /**
   * @return An immutable instance of RegisterExternalStackAsDestinationRequest
   */
  @JsonCreator(mode = JsonCreator.Mode.PROPERTIES)
  public static RegisterExternalStackAsDestinationRequest of() {
    // Jackson calls this as a creator with no properties, and ignoreUnknown drops any fields that
    // are sent, so a decoded body yields this same instance.
    return INSTANCE;
  }

  @Override
  @Safe
  public String toString() {
    return "RegisterExternalStackAsDestinationRequest{}";
  }
}
