package com.palantir.magritte.coordinator.external.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Immutable request carrying a single refresh token. Jackson builds it through the Builder, so a
 * JSON body without refreshToken fails in build() with the missing-field list, not with a null
 * attribute.
 */
@JsonDeserialize(builder = RefreshMasterTokenRequest.Builder.class)
@DoNotLog
public final class RefreshMasterTokenRequest {
  private final String refreshToken;

  private RefreshMasterTokenRequest(String refreshToken) {
    // Validation runs before assignment, so no instance can exist with a null refreshToken;
    // equals, hashCode and toString depend on that and never check for null.
    RefreshMasterTokenRequest.validateFields(refreshToken);

    this.refreshToken = refreshToken;
  }

  /**
   * Returns the value of the {@code refreshToken} attribute
   */
  @JsonProperty("refreshToken")
  @DoNotLog
  public String getRefreshToken() {
    return refreshToken;
  }

  /**
   * This instance is equal to all instances of {@code RefreshMasterTokenRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof RefreshMasterTokenRequest
        && equalTo((RefreshMasterTokenRequest) another);
  }

  private boolean equalTo(RefreshMasterTokenRequest another) {
    // A direct String comparison is enough here, since the field is non-null by construction.
    return refreshToken.equals(another.refreshToken);
  }

  /**
   * Computes a hash code from attributes: {@code refreshToken}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    return refreshToken.hashCode();
  }

  @Override
  @DoNotLog
  public String toString() {
    return "RefreshMasterTokenRequest{"
        + "refreshToken: " + refreshToken
        + "}";
  }

  /**
   * Construct a new immutable {@code RefreshMasterTokenRequest} instance.
   * @param refreshToken The value for the {@code refreshToken} attribute
   * @return An immutable RefreshMasterTokenRequest instance
   */
  public static RefreshMasterTokenRequest of(@DoNotLog String refreshToken) {
    return builder().refreshToken(refreshToken).build();
  }

  /**
   * Collects every null required field before throwing, so one exception names them all. With a
   * single field, the list is either null or ["refreshToken"].
   */
  private static void validateFields(String refreshToken) {
    List<String> missingFields = null;
    missingFields = addFieldIfMissing(missingFields, refreshToken, "refreshToken");
    if (missingFields != null) {
      throw new SafeIllegalArgumentException(
          "Some required fields have not been set",
          SafeArg.of("missingFields", missingFields));
    }
  }

  /**
   * The list is allocated lazily, so the common case with every field set allocates nothing.
   * Callers must reassign the returned list because prev may be null.
   */
  private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
    List<String> missingFields = prev;
    if (fieldValue == null) {
      if (missingFields == null) {
        missingFields = new ArrayList<>(1);
      }
      missingFields.add(fieldName);
    }
    return missingFields;
  }

  /**
   * Creates a builder for {@link RefreshMasterTokenRequest RefreshMasterTokenRequest}.
   * @return A new RefreshMasterTokenRequest builder
   */
  public static RefreshMasterTokenRequest.Builder builder() {
    return new RefreshMasterTokenRequest.Builder();
  }

  /**
   * Builds instances of type {@link RefreshMasterTokenRequest RefreshMasterTokenRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance. A builder can only be built once.
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static final class Builder {
    /**
     * Set by build(). Any later setter, from() or a second build() throws IllegalStateException,
     * so a builder produces at most one instance.
     */
    boolean _buildInvoked;

    @DoNotLog
    private String refreshToken;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code RefreshMasterTokenRequest} instance.
     * @param other The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public Builder from(RefreshMasterTokenRequest other) {
      checkNotBuilt();
      refreshToken(other.getRefreshToken());
      return this;
    }

    /**
     * Initializes the value for the {@link RefreshMasterTokenRequest#getRefreshToken() refreshToken} attribute.
     * @param refreshToken The value for refreshToken 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonSetter("refreshToken")
    public Builder refreshToken(@Nonnull @DoNotLog String refreshToken) {
      checkNotBuilt();
      // Explicit nulls are rejected at once. A field that is never set stays null and is caught
      // instead by validateFields when build() runs.
      this.refreshToken = Preconditions.checkNotNull(refreshToken, "refreshToken cannot be null");
      return this;
    }

    /**
     * Builds a new {@link RefreshMasterTokenRequest RefreshMasterTokenRequest}.
     * @return An immutable instance of RefreshMasterTokenRequest
     * @throws SafeIllegalArgumentException if any required attributes are missing
     */
    @CheckReturnValue
    public RefreshMasterTokenRequest build() {
      checkNotBuilt();
      _buildInvoked = true;
      return new RefreshMasterTokenRequest(refreshToken);
    }

    private void checkNotBuilt() {
      Preconditions.checkState(!_buildInvoked, "Build has already been called");
    }
  }
}
