package com.palantir.magritte.coordinator.external.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.tokens.auth.BearerToken;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = RefreshMasterTokenResponse.Builder.class)
@DoNotLog
public final class RefreshMasterTokenResponse {
  private final BearerToken masterToken;
  private final String refreshToken;
  private final OffsetDateTime expireAt;

  private RefreshMasterTokenResponse(
      BearerToken masterToken,
      String refreshToken,
      OffsetDateTime expireAt) {
    RefreshMasterTokenResponse.validateFields(masterToken, refreshToken, expireAt);

    this.masterToken = masterToken;
    this.refreshToken = refreshToken;
    this.expireAt = expireAt;
  }

  /**
   * Returns the value of the {@code masterToken} attribute
   */
  @JsonProperty("masterToken")
  public BearerToken getMasterToken() {
    return masterToken;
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
   * Returns the value of the {@code expireAt} attribute
   */
  @JsonProperty("expireAt")
  @Safe
  public OffsetDateTime getExpireAt() {
    return expireAt;
  }

  /**
   * This instance is equal to all instances of {@code RefreshMasterTokenResponse} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof RefreshMasterTokenResponse
        && equalTo((RefreshMasterTokenResponse) another);
  }

  private boolean equalTo(RefreshMasterTokenResponse another) {
    // Shortcut: when both hashes are already cached and differ, the instances cannot be equal.
    // Zero means not yet computed, so a real hash of 0 only skips the shortcut and never gives a
    // wrong answer.
    if (memoizedHashCode != 0 && another.memoizedHashCode != 0 && memoizedHashCode != another.memoizedHashCode) return false;
    return masterToken.equals(another.masterToken)
        && refreshToken.equals(another.refreshToken)
        && expireAt.isEqual(another.expireAt);
  }

  /**
   * A cached hash where 0 means unset. It is not volatile, but a race only recomputes the same
   * value, because every field is final.
   */
  private int memoizedHashCode;

  /**
   * Computes a hash code from attributes: {@code masterToken}, {@code refreshToken}, {@code expireAt}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = memoizedHashCode;
    if (h == 0) {
      // Combines the fields in the usual 31-multiplier way. The fields are hashed in declaration
      // order, so reordering them changes the resulting value.
      h = 1;
      h = h * 31 + masterToken.hashCode();
      h = h * 31 + refreshToken.hashCode();
      // Hashes the instant, not the OffsetDateTime itself, so values that are equal under isEqual
      // but have different offsets get the same hash.
      h = h * 31 + expireAt.toInstant().hashCode();
      memoizedHashCode = h;
    }
    return h;
  }

  /**
   * Prints both tokens in clear text, so it must not be logged.
   */
  @Override
  @DoNotLog
  public String toString() {
    return "RefreshMasterTokenResponse{"
        + "masterToken: " + masterToken + ", "
        + "refreshToken: " + refreshToken + ", "
        + "expireAt: " + expireAt
        + "}";
  }

  /**
   * Construct a new immutable {@code RefreshMasterTokenResponse} instance.
   * @param masterToken The value for the {@code masterToken} attribute
   * @param refreshToken The value for the {@code refreshToken} attribute
   * @param expireAt The value for the {@code expireAt} attribute
   * @return An immutable RefreshMasterTokenResponse instance
   */
  public static RefreshMasterTokenResponse of(BearerToken masterToken, @DoNotLog String refreshToken, @Safe OffsetDateTime expireAt) {
    return builder().masterToken(masterToken).refreshToken(refreshToken).expireAt(expireAt).build();
  }

  private static void validateFields(BearerToken masterToken, String refreshToken, OffsetDateTime expireAt) {
    List<String> missingFields = null;
    missingFields = addFieldIfMissing(missingFields, masterToken, "masterToken");
    missingFields = addFieldIfMissing(missingFields, refreshToken, "refreshToken");
    missingFields = addFieldIfMissing(missingFields, expireAt, "expireAt");
    if (missingFields != null) {
      throw new SafeIllegalArgumentException(
          "Some required fields have not been set",
          SafeArg.of("missingFields", missingFields));
    }
  }

  /**
   * Capacity 3 matches the number of required fields, so the list never grows even when all three
   * are missing.
   */
  private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
    List<String> missingFields = prev;
    if (fieldValue == null) {
      if (missingFields == null) {
        missingFields = new ArrayList<>(3);
      }
      missingFields.add(fieldName);
    }
    return missingFields;
  }

  /**
   * Creates a builder for {@link RefreshMasterTokenResponse RefreshMasterTokenResponse}.
   * @return A new RefreshMasterTokenResponse builder
   */
  public static RefreshMasterTokenResponse.Builder builder() {
    return new RefreshMasterTokenResponse.Builder();
  }

  /**
   * Builds instances of type {@link RefreshMasterTokenResponse RefreshMasterTokenResponse}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance. A builder can only be built once.
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static final class Builder {
    boolean _buildInvoked;

    /**
     * Builder fields are nullable until build(). Fields left unset are reported together by
     * validateFields rather than one at a time.
     */
    private @Nullable BearerToken masterToken;
    @DoNotLog
    private @Nullable String refreshToken;
    @Safe
    private @Nullable OffsetDateTime expireAt;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code RefreshMasterTokenResponse} instance.
     * @param other The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public Builder from(RefreshMasterTokenResponse other) {
      checkNotBuilt();
      masterToken(other.getMasterToken());
      refreshToken(other.getRefreshToken());
      expireAt(other.getExpireAt());
      return this;
    }

    /**
     * Initializes the value for the {@link RefreshMasterTokenResponse#getMasterToken() masterToken} attribute.
     * @param masterToken The value for masterToken 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonSetter("masterToken")
    public Builder masterToken(@Nonnull BearerToken masterToken) {
      checkNotBuilt();
      this.masterToken = Preconditions.checkNotNull(masterToken, "masterToken cannot be null");
      return this;
    }

    /**
     * Initializes the value for the {@link RefreshMasterTokenResponse#getRefreshToken() refreshToken} attribute.
     * @param refreshToken The value for refreshToken 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonSetter("refreshToken")
    public Builder refreshToken(@Nonnull @DoNotLog String refreshToken) {
      checkNotBuilt();
      this.refreshToken = Preconditions.checkNotNull(refreshToken, "refreshToken cannot be null");
      return this;
    }

    /**
     * Initializes the value for the {@link RefreshMasterTokenResponse#getExpireAt() expireAt} attribute.
     * @param expireAt The value for expireAt 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonSetter("expireAt")
    public Builder expireAt(@Nonnull @Safe OffsetDateTime expireAt) {
      checkNotBuilt();
      this.expireAt = Preconditions.checkNotNull(expireAt, "expireAt cannot be null");
      return this;
    }

    /**
     * Builds a new {@link RefreshMasterTokenResponse RefreshMasterTokenResponse}.
     * @return An immutable instance of RefreshMasterTokenResponse
     * @throws SafeIllegalArgumentException if any required attributes are missing
     */
    @CheckReturnValue
    public RefreshMasterTokenResponse build() {
      // The flag is set before construction, so the builder is used up even when validation
      // throws.
      checkNotBuilt();
      _buildInvoked = true;
      return new RefreshMasterTokenResponse(
          masterToken,
          refreshToken,
          expireAt);
    }

    private void checkNotBuilt() {
      Preconditions.checkState(!_buildInvoked, "Build has already been called");
    }
  }
}
