/*
 * Wraps exactly one required RedactedExtractError as an immutable failure value, built through a
 * single-use Builder that Jackson also uses. Equality, hash and toString all delegate to the
 * nested error, so two instances are equal exactly when their errors are.
 */
package com.palantir.magritte.extract.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = RedactedExtractFailed.Builder.class)
public final class RedactedExtractFailed {
  private final RedactedExtractError error;

  private RedactedExtractFailed(RedactedExtractError error) {
    // Fails only when build runs without error ever being set, since the setter rejects null
    // outright; the exception lists "error" in missingFields.
    validateFields(error);
    this.error = error;
  }

  @JsonProperty("error")
  public RedactedExtractError getError() {
    return error;
  }

  @Override
  public boolean equals(@Nullable Object other) {
    return this == other || (other instanceof RedactedExtractFailed && equalTo((RedactedExtractFailed) other));
  }

  private boolean equalTo(RedactedExtractFailed other) {
    return error.equals(other.error);
  }

  @Override
  public int hashCode() {
    return error.hashCode();
  }

  @Override
  @Safe
  public String toString() {
    // Nests the error's own form, e.g. "RedactedExtractFailed{error:
    // RedactedExtractError{safeStacktrace: Optional.empty}}".
    return "RedactedExtractFailed{"
        + "error: " + error
        + "}";
  }

  /**
   * Shortcut over the builder; a null error is rejected by the setter with "error cannot be null".
   */
  public static RedactedExtractFailed of(RedactedExtractError error) {
    return builder()
        .error(error)
        .build();
  }

  private static void validateFields(RedactedExtractError error) {
    java.util.List<String> missingFields = null;
    missingFields = addFieldIfMissing(missingFields, error, "error");
    if (missingFields != null) {
      throw new SafeIllegalArgumentException(
          "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
    }
  }

  /**
   * Allocates the list only on the first missing field, leaving the complete case allocation-free.
   */
  private static java.util.List<String> addFieldIfMissing(
      java.util.List<String> prev, Object fieldValue, String fieldName) {
    java.util.List<String> missingFields = prev;
    if (fieldValue == null) {
      if (missingFields == null) {
        missingFields = new java.util.ArrayList<>(1);
      }
      missingFields.add(fieldName);
    }
    return missingFields;
  }

  public static Builder builder() {
    return new Builder();
  }

  @JsonIgnoreProperties(
      ignoreUnknown = true
  )
  public static final class Builder {
    private RedactedExtractError error;

    boolean _buildInvoked;

    private Builder() {
    }

    /**
     * Copies through the setter, so a source is accepted only while this builder is unbuilt.
     */
    public Builder from(RedactedExtractFailed other) {
      checkNotBuilt();
      error(other.getError());
      return this;
    }

    @JsonSetter("error")
    public Builder error(@Nonnull RedactedExtractError error) {
      checkNotBuilt();
      this.error = Preconditions.checkNotNull(error, "error cannot be null");
      return this;
    }

    @CheckReturnValue
    public RedactedExtractFailed build() {
      checkNotBuilt();
      // Flagged before validation, so a build that throws for a missing error still leaves the
      // builder locked.
      _buildInvoked = true;
      return new RedactedExtractFailed(error);
    }

    private void checkNotBuilt() {
      Preconditions.checkState(!_buildInvoked, "Build has already been called");
    }
  }
}
