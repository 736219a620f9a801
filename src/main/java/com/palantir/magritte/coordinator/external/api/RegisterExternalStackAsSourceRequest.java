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

@JsonDeserialize(builder = RegisterExternalStackAsSourceRequest.Builder.class)
@DoNotLog
public final class RegisterExternalStackAsSourceRequest {
  private final StackRid destinationStackRidOnSourceStack;
  private final OneTimeSharingSecret secret;
  private final SourceServiceConfiguration sourceMagritteCoordinatorServiceConfiguration;

  private RegisterExternalStackAsSourceRequest(
      StackRid destinationStackRidOnSourceStack,
      OneTimeSharingSecret secret,
      SourceServiceConfiguration sourceMagritteCoordinatorServiceConfiguration) {
    // Runs before assignment, so every field is non-null afterwards; equalTo and hashCode
    // dereference them without checks.
    RegisterExternalStackAsSourceRequest.validateFields(destinationStackRidOnSourceStack, secret, sourceMagritteCoordinatorServiceConfiguration);

    this.destinationStackRidOnSourceStack = destinationStackRidOnSourceStack;
    this.secret = secret;
    this.sourceMagritteCoordinatorServiceConfiguration = sourceMagritteCoordinatorServiceConfiguration;
  }

  /**
   * Returns the value of the {@code destinationStackRidOnSourceStack} attribute
   */
  @JsonProperty("destinationStackRidOnSourceStack")
  public StackRid getDestinationStackRidOnSourceStack() {
    return destinationStackRidOnSourceStack;
  }

  /**
   * Returns the value of the {@code secret} attribute
   */
  @JsonProperty("secret")
  public OneTimeSharingSecret getSecret() {
    return secret;
  }

  /**
   * Returns the value of the {@code sourceMagritteCoordinatorServiceConfiguration} attribute
   */
  @JsonProperty("sourceMagritteCoordinatorServiceConfiguration")
  public SourceServiceConfiguration getSourceMagritteCoordinatorServiceConfiguration() {
    return sourceMagritteCoordinatorServiceConfiguration;
  }

  /**
   * This instance is equal to all instances of {@code RegisterExternalStackAsSourceRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof RegisterExternalStackAsSourceRequest
        && equalTo((RegisterExternalStackAsSourceRequest) another);
  }

  private boolean equalTo(RegisterExternalStackAsSourceRequest another) {
    // If both hashes are cached and differ, the instances cannot be equal. 0 means not cached, so
    // an instance whose real hash is 0 just falls through to a full comparison.
    if (memoizedHashCode != 0 && another.memoizedHashCode != 0 && memoizedHashCode != another.memoizedHashCode) return false;
    return destinationStackRidOnSourceStack.equals(another.destinationStackRidOnSourceStack)
        && secret.equals(another.secret)
        && sourceMagritteCoordinatorServiceConfiguration.equals(another.sourceMagritteCoordinatorServiceConfiguration);
  }

  /**
   * Lazily cached hash where 0 means unset. Racing threads would each compute the same value from
   * final fields, so no lock is needed.
   */
  private int memoizedHashCode;

  /**
   * Computes a hash code from attributes: {@code destinationStackRidOnSourceStack}, {@code secret}, {@code sourceMagritteCoordinatorServiceConfiguration}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = memoizedHashCode;
    if (h == 0) {
      h = 1;
      // Mixes the fields with the usual 31 multiplier, in declaration order. Adding or reordering
      // fields changes the value, so hashes must never be stored or persisted.
      h = h * 31 + destinationStackRidOnSourceStack.hashCode();
      h = h * 31 + secret.hashCode();
      h = h * 31 + sourceMagritteCoordinatorServiceConfiguration.hashCode();
      memoizedHashCode = h;
    }
    return h;
  }

  /**
   * The string includes the secret, so it must be kept out of logs.
   */
  @Override
  @DoNotLog
  public String toString() {
    return "RegisterExternalStackAsSourceRequest{"
        + "destinationStackRidOnSourceStack: " + destinationStackRidOnSourceStack + ", "
        + "secret: " + secret + ", "
        + "sourceMagritteCoordinatorServiceConfiguration: " + sourceMagritteCoordinatorServiceConfiguration
        + "}";
  }

  /**
   * Construct a new immutable {@code RegisterExternalStackAsSourceRequest} instance.
   * @param destinationStackRidOnSourceStack The value for the {@code destinationStackRidOnSourceStack} attribute
   * @param secret The value for the {@code secret} attribute
   * @param sourceMagritteCoordinatorServiceConfiguration The value for the {@code sourceMagritteCoordinatorServiceConfiguration} attribute
   * @return An immutable RegisterExternalStackAsSourceRequest instance
   */
  public static RegisterExternalStackAsSourceRequest of(StackRid destinationStackRidOnSourceStack, OneTimeSharingSecret secret, SourceServiceConfiguration sourceMagritteCoordinatorServiceConfiguration) {
    return builder().destinationStackRidOnSourceStack(destinationStackRidOnSourceStack).secret(secret).sourceMagritteCoordinatorServiceConfiguration(sourceMagritteCoordinatorServiceConfiguration).build();
  }

  /**
   * Checks all three fields before throwing, so a single exception lists every one that is
   * missing, for example [secret, sourceMagritteCoordinatorServiceConfiguration].
   */
  private static void validateFields(StackRid destinationStackRidOnSourceStack, OneTimeSharingSecret secret, SourceServiceConfiguration sourceMagritteCoordinatorServiceConfiguration) {
    List<String> missingFields = null;
    missingFields = addFieldIfMissing(missingFields, destinationStackRidOnSourceStack, "destinationStackRidOnSourceStack");
    missingFields = addFieldIfMissing(missingFields, secret, "secret");
    missingFields = addFieldIfMissing(missingFields, sourceMagritteCoordinatorServiceConfiguration, "sourceMagritteCoordinatorServiceConfiguration");
    if (missingFields != null) {
      throw new SafeIllegalArgumentException(
          "Some required fields have not been set",
          SafeArg.of("missingFields", missingFields));
    }
  }

  /**
   * The list is created only on the first missing field, at capacity 3 for the three fields, and
   * is returned so the caller can keep chaining.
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
   * Creates a builder for {@link RegisterExternalStackAsSourceRequest RegisterExternalStackAsSourceRequest}.
   * @return A new RegisterExternalStackAsSourceRequest builder
   */
  public static RegisterExternalStackAsSourceRequest.Builder builder() {
    return new RegisterExternalStackAsSourceRequest.Builder();
  }

  /**
   * Builds instances of type {@link RegisterExternalStackAsSourceRequest RegisterExternalStackAsSourceRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance. A builder can only be built once.
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static final class Builder {
    /**
     * Once true, every mutator and build() throws, which stops a builder from being reused after
     * it has produced an instance.
     */
    boolean _buildInvoked;

    private @Nullable StackRid destinationStackRidOnSourceStack;
    private @Nullable OneTimeSharingSecret secret;
    private @Nullable SourceServiceConfiguration sourceMagritteCoordinatorServiceConfiguration;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code RegisterExternalStackAsSourceRequest} instance.
     * @param other The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public Builder from(RegisterExternalStackAsSourceRequest other) {
      checkNotBuilt();
      destinationStackRidOnSourceStack(other.getDestinationStackRidOnSourceStack());
      secret(other.getSecret());
      sourceMagritteCoordinatorServiceConfiguration(other.getSourceMagritteCoordinatorServiceConfiguration());
      return this;
    }

    /**
     * Initializes the value for the {@link RegisterExternalStackAsSourceRequest#getDestinationStackRidOnSourceStack() destinationStackRidOnSourceStack} attribute.
     * @param destinationStackRidOnSourceStack The value for destinationStackRidOnSourceStack 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonSetter("destinationStackRidOnSourceStack")
    public Builder destinationStackRidOnSourceStack(@Nonnull StackRid destinationStackRidOnSourceStack) {
      checkNotBuilt();
      // An explicit null fails here with a field-specific message. Fields that are simply never
      // set are reported together later, by build().
      this.destinationStackRidOnSourceStack = Preconditions.checkNotNull(destinationStackRidOnSourceStack, "destinationStackRidOnSourceStack cannot be null");
      return this;
    }

    /**
     * Initializes the value for the {@link RegisterExternalStackAsSourceRequest#getSecret() secret} attribute.
     * @param secret The value for secret 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonSetter("secret")
    public Builder secret(@Nonnull OneTimeSharingSecret secret) {
      checkNotBuilt();
      this.secret = Preconditions.checkNotNull(secret, "secret cannot be null");
      return this;
    }

    /**
     * Initializes the value for the {@link RegisterExternalStackAsSourceRequest#getSourceMagritteCoordinatorServiceConfiguration() sourceMagritteCoordinatorServiceConfiguration} attribute.
     * @param sourceMagritteCoordinatorServiceConfiguration The value for sourceMagritteCoordinatorServiceConfiguration 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonSetter("sourceMagritteCoordinatorServiceConfiguration")
    public Builder sourceMagritteCoordinatorServiceConfiguration(@Nonnull SourceServiceConfiguration sourceMagritteCoordinatorServiceConfiguration) {
      checkNotBuilt();
      this.sourceMagritteCoordinatorServiceConfiguration = Preconditions.checkNotNull(sourceMagritteCoordinatorServiceConfiguration, "sourceMagritteCoordinatorServiceConfiguration cannot be null");
      return this;
    }

    /**
     * Builds a new {@link RegisterExternalStackAsSourceRequest RegisterExternalStackAsSourceRequest}.
     * @return An immutable instance of RegisterExternalStackAsSourceRequest
     * @throws SafeIllegalArgumentException if any required attributes are missing
     */
    @CheckReturnValue
    public RegisterExternalStackAsSourceRequest build() {
      checkNotBuilt();
      // Marked before construction, so even a failed build leaves the builder unusable.
      _buildInvoked = true;
      return new RegisterExternalStackAsSourceRequest(
          destinationStackRidOnSourceStack,
          secret,
          sourceMagritteCoordinatorServiceConfiguration);
    }

    private void checkNotBuilt() {
      Preconditions.checkState(!_buildInvoked, "Build has already been called");
    }
  }
}
