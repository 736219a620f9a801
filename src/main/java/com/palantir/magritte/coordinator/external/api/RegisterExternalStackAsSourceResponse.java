/*
 * Models a response with no fields, backed by one shared instance that of() returns to callers and
 * to Jackson.
 */
package com.palantir.magritte.coordinator.external.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.palantir.logsafe.Safe;

@JsonSerialize
@JsonIgnoreProperties(ignoreUnknown = true)
@Safe
public final class RegisterExternalStackAsSourceResponse {
  private static final RegisterExternalStackAsSourceResponse INSTANCE = new RegisterExternalStackAsSourceResponse();

  private RegisterExternalStackAsSourceResponse() {}

  /**
   * @return An immutable instance of RegisterExternalStackAsSourceResponse
   */
  @JsonCreator(mode = JsonCreator.Mode.PROPERTIES)
  public static RegisterExternalStackAsSourceResponse of() {
    // Jackson uses of() as a zero-property creator, and unknown fields are ignored, so a JSON
    // object decodes to this instance.
    return INSTANCE;
  }

  @Override
  @Safe
  public String toString() {
    return "RegisterExternalStackAsSourceResponse{}";
  }
}
