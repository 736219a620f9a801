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
 * Safe to log, because its only field, sourceRid, is safe.
 */
@com.palantir.logsafe.Safe
@JsonDeserialize(
    builder = CreateMagritteSourceForExternalStackResult.Builder.class)
public final class CreateMagritteSourceForExternalStackResult {
  private final com.palantir.ri.ResourceIdentifier sourceRid;

  private CreateMagritteSourceForExternalStackResult(com.palantir.ri.ResourceIdentifier sourceRid) {
    // A null sourceRid, meaning it was never set on the builder, throws with its name listed.
    validateFields(sourceRid);
    this.sourceRid = sourceRid;
  }

  /**
   * Returns the value of the {@code sourceRid} attribute.
   */
  @JsonProperty("sourceRid")
  @Safe
  public com.palantir.ri.ResourceIdentifier getSourceRid() {
    return sourceRid;
  }

  @Override
  public boolean equals(@Nullable Object other) {
    return this == other
        || other instanceof CreateMagritteSourceForExternalStackResult
            && equalTo((CreateMagritteSourceForExternalStackResult) other);
  }

  private boolean equalTo(CreateMagritteSourceForExternalStackResult other) {
    // Identity is sourceRid alone, with no cached hash for a single field.
    return sourceRid.equals(other.sourceRid);
  }

  @Override
  public int hashCode() {
    return sourceRid.hashCode();
  }

  /**
   * Prints the immutable value {@code CreateMagritteSourceForExternalStackResult} with attribute values.
   */
  @Override
  @Safe
  public String toString() {
    return "CreateMagritteSourceForExternalStackResult{"
        + "sourceRid: " + sourceRid + "}";
  }

  /**
   * Construct a new immutable {@code CreateMagritteSourceForExternalStackResult} instance.
   * @param sourceRid The value for the {@code sourceRid} attribute
   * @return An immutable CreateMagritteSourceForExternalStackResult instance
   */
  public static CreateMagritteSourceForExternalStackResult of(@Safe com.palantir.ri.ResourceIdentifier sourceRid) {
    return builder()
        .sourceRid(sourceRid)
        .build();
  }

  private static void validateFields(com.palantir.ri.ResourceIdentifier sourceRid) {
    java.util.List<java.lang.String> missingFields = null;
    missingFields = addFieldIfMissing(missingFields, sourceRid, "sourceRid");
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
        // The capacity of 1 equals the single field, so the list never resizes.
        missingFields = new java.util.ArrayList<>(1);
      }
      missingFields.add(fieldName);
    }
    return missingFields;
  }

  /**
   * Creates a builder for {@link CreateMagritteSourceForExternalStackResult CreateMagritteSourceForExternalStackResult}.
   * @return A new CreateMagritteSourceForExternalStackResult builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link CreateMagritteSourceForExternalStackResult CreateMagritteSourceForExternalStackResult}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static final class Builder {

    /**
     * After build, this flag makes setters, from and build all throw.
     */
    boolean _buildInvoked;

    @Safe private com.palantir.ri.ResourceIdentifier sourceRid;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code CreateMagritteSourceForExternalStackResult} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public Builder from(CreateMagritteSourceForExternalStackResult instance) {
      checkNotBuilt();
      sourceRid(instance.getSourceRid());
      return this;
    }

    /**
     * Initializes the value for the {@link CreateMagritteSourceForExternalStackResult#getSourceRid() sourceRid} attribute.
     * @param sourceRid The value for sourceRid 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonSetter("sourceRid")
    public Builder sourceRid(@Nonnull @Safe com.palantir.ri.ResourceIdentifier sourceRid) {
      checkNotBuilt();
      // Null is rejected here, so validation only ever sees an unset field.
      this.sourceRid = Preconditions.checkNotNull(sourceRid, "sourceRid cannot be null");
      return this;
    }

    /**
     * Builds a new {@link CreateMagritteSourceForExternalStackResult CreateMagritteSourceForExternalStackResult}.
     * @return An immutable instance of CreateMagritteSourceForExternalStackResult
     * @throws com.palantir.logsafe.exceptions.SafeIllegalArgumentException if any required attributes are missing
     */
    @CheckReturnValue
    public CreateMagritteSourceForExternalStackResult build() {
      checkNotBuilt();
      _buildInvoked = true;
      // A missing sourceRid throws here, leaving the builder spent.
      return new CreateMagritteSourceForExternalStackResult(sourceRid);
    }

    private void checkNotBuilt() {
      Preconditions.checkState(!_buildInvoked, "Build has already been called");
    }
  }
}
