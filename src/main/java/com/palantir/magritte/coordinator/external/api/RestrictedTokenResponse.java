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
import com.palantir.tokens.auth.BearerToken;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = RestrictedTokenResponse.Builder.class)
@DoNotLog
public final class RestrictedTokenResponse {
  private final BearerToken token;

  private RestrictedTokenResponse(BearerToken token) {
    // Runs before assignment, so token is never null in a built instance, and equals and hashCode
    // rely on that.
    RestrictedTokenResponse.validateFields(token);

    this.token = token;
  }

  /**
   * Returns the value of the {@code token} attribute
   */
  @JsonProperty("token")
  public BearerToken getToken() {
    return token;
  }

  /**
   * This instance is equal to all instances of {@code RestrictedTokenResponse} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof RestrictedTokenResponse
        && equalTo((RestrictedTokenResponse) another);
  }

  private boolean equalTo(RestrictedTokenResponse another) {
    // Equality and hashing delegate to BearerToken, so two responses are equal exactly when their
    // tokens are.
    return token.equals(another.token);
  }

  /**
   * Computes a hash code from attributes: {@code token}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    return token.hashCode();
  }

  /**
   * Concatenates the token's own toString, so treat the result as sensitive.
   */
  @Override
  @DoNotLog
  public String toString() {
    return "RestrictedTokenResponse{"
        + "token: " + token
        + "}";
  }

  /**
   * Construct a new immutable {@code RestrictedTokenResponse} instance.
   * @param token The value for the {@code token} attribute
   * @return An immutable RestrictedTokenResponse instance
   */
  public static RestrictedTokenResponse of(BearerToken token) {
    return builder().token(token).build();
  }

  private static void validateFields(BearerToken token) {
    List<String> missingFields = null;
    missingFields = addFieldIfMissing(missingFields, token, "token");
    if (missingFields != null) {
      throw new SafeIllegalArgumentException(
          "Some required fields have not been set",
          SafeArg.of("missingFields", missingFields));
    }
  }

  private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
    List<String> missingFields = prev;
    if (fieldValue == null) {
      if (missingFields == null) {
        // Capacity 1 because there is only one required field. The list is created only when that
        // field is missing.
        missingFields = new ArrayList<>(1);
      }
      missingFields.add(fieldName);
    }
    return missingFields;
  }

  /**
   * Creates a builder for {@link RestrictedTokenResponse RestrictedTokenResponse}.
   * @return A new RestrictedTokenResponse builder
   */
  public static RestrictedTokenResponse.Builder builder() {
    return new RestrictedTokenResponse.Builder();
  }

  /**
   * Builds instances of type {@link RestrictedTokenResponse RestrictedTokenResponse}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance. A builder can only be built once.
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static final class Builder {
    /**
     * After build() runs, from(), token() and build() all throw IllegalStateException.
     */
    boolean _buildInvoked;

    private @Nullable BearerToken token;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code RestrictedTokenResponse} instance.
     * @param other The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public Builder from(RestrictedTokenResponse other) {
      checkNotBuilt();
      token(other.getToken());
      return this;
    }

    /**
     * Initializes the value for the {@link RestrictedTokenResponse#getToken() token} attribute.
     * @param token The value for token 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonSetter("token")
    public Builder token(@Nonnull BearerToken token) {
      checkNotBuilt();
      // Rejects explicit nulls immediately. A token that is never set is caught by validateFields
      // when build() runs.
      this.token = Preconditions.checkNotNull(token, "token cannot be null");
      return this;
    }

    /**
     * Builds a new {@link RestrictedTokenResponse RestrictedTokenResponse}.
     * @return An immutable instance of RestrictedTokenResponse
     * @throws SafeIllegalArgumentException if any required attributes are missing
     */
    @CheckReturnValue
    public RestrictedTokenResponse build() {
      checkNotBuilt();
      _buildInvoked = true;
      return new RestrictedTokenResponse(token);
    }

    private void checkNotBuilt() {
      Preconditions.checkState(!_buildInvoked, "Build has already been called");
    }
  }
}
