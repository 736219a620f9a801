package com.palantir.magritte.audit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Result value marked as safe to log, because its only field, stackRid, is safe.
 */
@com.palantir.logsafe.Safe
@JsonDeserialize(builder = CreateExternalStackResult.Builder.class)
public final class CreateExternalStackResult {
  private final com.palantir.ri.ResourceIdentifier stackRid;

  private CreateExternalStackResult(com.palantir.ri.ResourceIdentifier stackRid) {
    // Fails with the missing field name if stackRid is null, which happens when build is called
    // without setting it.
    validateFields(stackRid);
    this.stackRid = stackRid;
  }

  /**
   * Returns the value of the {@code stackRid} attribute.
   */
  @JsonProperty("stackRid")
  @Safe
  public com.palantir.ri.ResourceIdentifier getStackRid() {
    return stackRid;
  }

  @Override
  public boolean equals(@Nullable Object other) {
    return this == other
        || other instanceof CreateExternalStackResult
            && equalTo((CreateExternalStackResult) other);
  }

  private boolean equalTo(CreateExternalStackResult other) {
    // With a single field there is no memoized hash; equality and hashing delegate straight to
    // stackRid.
    return stackRid.equals(other.stackRid);
  }

  @Override
  public int hashCode() {
    return stackRid.hashCode();
  }

  /**
   * Prints the immutable value {@code CreateExternalStackResult} with attribute values.
   */
  @Override
  @Safe
  public String toString() {
    return "CreateExternalStackResult{"
        + "stackRid: " + stackRid + "}";
  }

  /**
   * Construct a new immutable {@code CreateExternalStackResult} instance.
   * @param stackRid The value for the {@code stackRid} attribute
   * @return An immutable CreateExternalStackResult instance
   */
  public static CreateExternalStackResult of(@Safe com.palantir.ri.ResourceIdentifier stackRid) {
    return builder()
        .stackRid(stackRid)
        .build();
  }

  private static void validateFields(com.palantir.ri.ResourceIdentifier stackRid) {
    java.util.List<java.lang.String> missingFields = null;
    missingFields = addFieldIfMissing(missingFields, stackRid, "stackRid");
    if (missingFields != null) {
      throw new com.palantir.logsafe.exceptions.SafeIllegalArgumentException(
          "Some required fields have not been set",
          SafeArg.of("missingFields", missingFields));
    }
  }

  private static java.util.List<java.lang.String> addFieldIfMissing(java.util.List<java.lang.String> prev, Object fieldValue, java.lang.String fieldName) {
    java.util.List<java.lang.String> missingFields = prev;
    if (fieldValue == null) {
      if (missingFields == null) {
        // The capacity of 1 equals the field count, so the list never grows.
        missingFields = new java.util.ArrayList<>(1);
      }
      missingFields.add(fieldName);
    }
    return missingFields;
  }

  /**
   * Creates a builder for {@link CreateExternalStackResult CreateExternalStackResult}.
   * @return A new CreateExternalStackResult builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link CreateExternalStackResult CreateExternalStackResult}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static final class Builder {

    /**
     * Guards single use; after build, setters and from also fail.
     */
    boolean _buildInvoked;

    @Safe private com.palantir.ri.ResourceIdentifier stackRid;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code CreateExternalStackResult} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public Builder from(CreateExternalStackResult instance) {
      checkNotBuilt();
      stackRid(instance.getStackRid());
      return this;
    }

    /**
     * Initializes the value for the {@link CreateExternalStackResult#getStackRid() stackRid} attribute.
     * @param stackRid The value for stackRid 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonSetter("stackRid")
    public Builder stackRid(@Nonnull @Safe com.palantir.ri.ResourceIdentifier stackRid) {
      checkNotBuilt();
      // Null is rejected immediately, so only an unset field reaches validation in build.
      this.stackRid = Preconditions.checkNotNull(stackRid, "stackRid cannot be null");
      return this;
    }

    /**
     * Builds a new {@link CreateExternalStackResult CreateExternalStackResult}.
     * @return An immutable instance of CreateExternalStackResult
     * @throws com.palantir.logsafe.exceptions.SafeIllegalArgumentException if any required attributes are missing
     */
    @CheckReturnValue
    public CreateExternalStackResult build() {
      checkNotBuilt();
      _buildInvoked = true;
      // A missing stackRid throws here with _buildInvoked already set, so this builder cannot be
      // reused.
      return new CreateExternalStackResult(stackRid);
    }

    private void checkNotBuilt() {
      Preconditions.checkState(!_buildInvoked, "Build has already been called");
    }
  }
}
