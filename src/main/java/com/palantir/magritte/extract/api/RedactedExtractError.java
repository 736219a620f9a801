/*
 * Carries an optional stack trace string as an immutable error value, built through a single-use
 * Builder that Jackson also uses. The field is an Optional that defaults to empty, so an error
 * with no trace is valid; equality, hash and string form all delegate to that Optional.
 */
package com.palantir.magritte.extract.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = RedactedExtractError.Builder.class)
public final class RedactedExtractError {
  private final Optional<String> safeStacktrace;

  private RedactedExtractError(Optional<String> safeStacktrace) {
    // Fails only on a null Optional; the builder's empty default and null-rejecting setters mean
    // build never passes one.
    validateFields(safeStacktrace);
    this.safeStacktrace = safeStacktrace;
  }

  @JsonProperty("safeStacktrace")
  @Safe
  public Optional<String> getSafeStacktrace() {
    return safeStacktrace;
  }

  @Override
  public boolean equals(@Nullable Object other) {
    return this == other || (other instanceof RedactedExtractError && equalTo((RedactedExtractError) other));
  }

  private boolean equalTo(RedactedExtractError other) {
    return safeStacktrace.equals(other.safeStacktrace);
  }

  @Override
  public int hashCode() {
    return safeStacktrace.hashCode();
  }

  @Override
  @Safe
  public String toString() {
    // Prints the Optional as is, for example "RedactedExtractError{safeStacktrace:
    // Optional.empty}" when no trace was set.
    return "RedactedExtractError{"
        + "safeStacktrace: " + safeStacktrace
        + "}";
  }

  /**
   * Optional.of throws NullPointerException on null, so this factory always yields a present
   * trace; the builder is the way to get an empty one.
   */
  public static RedactedExtractError of(@Safe String safeStacktrace) {
    return builder()
        .safeStacktrace(Optional.of(safeStacktrace))
        .build();
  }

  private static void validateFields(Optional<String> safeStacktrace) {
    java.util.List<String> missingFields = null;
    missingFields = addFieldIfMissing(missingFields, safeStacktrace, "safeStacktrace");
    if (missingFields != null) {
      throw new SafeIllegalArgumentException(
          "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
    }
  }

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
    /**
     * Empty by default, so build succeeds with no setter call; Nulls.SKIP on the JSON setter
     * leaves it empty when the JSON value is null.
     */
    private Optional<@Safe String> safeStacktrace = Optional.empty();

    boolean _buildInvoked;

    private Builder() {
    }

    public Builder from(RedactedExtractError other) {
      checkNotBuilt();
      safeStacktrace(other.getSafeStacktrace());
      return this;
    }

    @JsonSetter(value = "safeStacktrace", nulls = Nulls.SKIP)
    public Builder safeStacktrace(@Nonnull Optional<@Safe String> safeStacktrace) {
      checkNotBuilt();
      this.safeStacktrace = Preconditions.checkNotNull(safeStacktrace, "safeStacktrace cannot be null");
      return this;
    }

    public Builder safeStacktrace(@Nonnull @Safe String safeStacktrace) {
      checkNotBuilt();
      this.safeStacktrace = Optional.of(Preconditions.checkNotNull(safeStacktrace, "safeStacktrace cannot be null"));
      return this;
    }

    @CheckReturnValue
    public RedactedExtractError build() {
      checkNotBuilt();
      // Set before construction, so each builder yields at most one instance and later calls throw
      // an illegal-state error.
      _buildInvoked = true;
      return new RedactedExtractError(safeStacktrace);
    }

    private void checkNotBuilt() {
      Preconditions.checkState(!_buildInvoked, "Build has already been called");
    }
  }
}
