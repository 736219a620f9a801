package com.palantir.magritte.audit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Unsafe as a whole because sourceName and sourceParentRid are unsafe, even though stackRid is
 * safe.
 */
@com.palantir.logsafe.Unsafe
@JsonDeserialize(
    builder = CreateMagritteSourceForExternalStackEvent.Builder.class)
public final class CreateMagritteSourceForExternalStackEvent {
  private final com.palantir.ri.ResourceIdentifier stackRid;
  private final java.lang.String sourceName;
  /**
   * An absent parent is held as an empty Optional, never as null. The builder defaults this field
   * to empty.
   */
  private final java.util.Optional<com.palantir.ri.ResourceIdentifier> sourceParentRid;

  private CreateMagritteSourceForExternalStackEvent(
      com.palantir.ri.ResourceIdentifier stackRid,
      java.lang.String sourceName,
      java.util.Optional<com.palantir.ri.ResourceIdentifier> sourceParentRid) {
    // sourceParentRid is listed too, but it is null only if the constructor receives null; the
    // builder always supplies an Optional.
    validateFields(stackRid, sourceName, sourceParentRid);
    this.stackRid = stackRid;
    this.sourceName = sourceName;
    this.sourceParentRid = sourceParentRid;
  }

  /**
   * Returns the value of the {@code stackRid} attribute.
   */
  @JsonProperty("stackRid")
  @Safe
  public com.palantir.ri.ResourceIdentifier getStackRid() {
    return stackRid;
  }

  /**
   * Returns the value of the {@code sourceName} attribute.
   */
  @JsonProperty("sourceName")
  @Unsafe
  public java.lang.String getSourceName() {
    return sourceName;
  }

  /**
   * Returns the value of the {@code sourceParentRid} attribute.
   */
  @JsonProperty("sourceParentRid")
  @Unsafe
  public java.util.Optional<com.palantir.ri.ResourceIdentifier> getSourceParentRid() {
    return sourceParentRid;
  }

  @Override
  public boolean equals(@Nullable Object other) {
    return this == other
        || other instanceof CreateMagritteSourceForExternalStackEvent
            && equalTo((CreateMagritteSourceForExternalStackEvent) other);
  }

  private boolean equalTo(CreateMagritteSourceForExternalStackEvent other) {
    // Cached hashes that differ prove the values are unequal. Zero means "not computed", so in
    // that case the full comparison still runs.
    if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
      return false;
    }
    return stackRid.equals(other.stackRid)
        && sourceName.equals(other.sourceName)
        && sourceParentRid.equals(other.sourceParentRid);
  }

  /**
   * Zero is the "not computed" sentinel. A true hash of zero is simply recomputed each time, with
   * the same result on any thread.
   */
  private int memoizedHashCode;

  @Override
  public int hashCode() {
    int result = memoizedHashCode;
    if (result == 0) {
      int newHashCode = 1;
      newHashCode = newHashCode * 31 + stackRid.hashCode();
      newHashCode = newHashCode * 31 + sourceName.hashCode();
      // Hashing the Optional itself means that empty and present-with-value hash differently.
      newHashCode = newHashCode * 31 + sourceParentRid.hashCode();
      result = newHashCode;
      memoizedHashCode = result;
    }
    return result;
  }

  /**
   * Prints the immutable value {@code CreateMagritteSourceForExternalStackEvent} with attribute values.
   */
  @Override
  @Unsafe
  public String toString() {
    return "CreateMagritteSourceForExternalStackEvent{"
        + "stackRid: " + stackRid
        + ", sourceName: " + sourceName
        + ", sourceParentRid: " + sourceParentRid + "}";
  }

  /**
   * Construct a new immutable {@code CreateMagritteSourceForExternalStackEvent} instance.
   * @param stackRid The value for the {@code stackRid} attribute
   * @param sourceName The value for the {@code sourceName} attribute
   * @param sourceParentRid The value for the {@code sourceParentRid} attribute
   * @return An immutable CreateMagritteSourceForExternalStackEvent instance
   */
  public static CreateMagritteSourceForExternalStackEvent of(
      @Safe com.palantir.ri.ResourceIdentifier stackRid,
      @Unsafe java.lang.String sourceName,
      @Unsafe com.palantir.ri.ResourceIdentifier sourceParentRid) {
    // This factory always produces a present parent and throws on a null sourceParentRid. For an
    // absent parent, use the builder and leave sourceParentRid unset.
    return builder()
        .stackRid(stackRid)
        .sourceName(sourceName)
        .sourceParentRid(java.util.Optional.of(sourceParentRid))
        .build();
  }

  private static void validateFields(
      com.palantir.ri.ResourceIdentifier stackRid,
      java.lang.String sourceName,
      java.util.Optional<com.palantir.ri.ResourceIdentifier> sourceParentRid) {
    java.util.List<java.lang.String> missingFields = null;
    missingFields = addFieldIfMissing(missingFields, stackRid, "stackRid");
    missingFields = addFieldIfMissing(missingFields, sourceName, "sourceName");
    missingFields = addFieldIfMissing(missingFields, sourceParentRid, "sourceParentRid");
    if (missingFields != null) {
      throw new com.palantir.logsafe.exceptions.SafeIllegalArgumentException(
          "Some required fields have not been set",
          SafeArg.of("missingFields", missingFields));
    }
  }

  private static java.util.List<java.lang.String> addFieldIfMissing(
      java.util.List<java.lang.String> prev, Object fieldValue, java.lang.String fieldName) {
    java.util.List<java.lang.String> missingFields = prev;
    if (fieldValue == null) {
      if (missingFields == null) {
        // The capacity of 3 matches the number of validated fields.
        missingFields = new java.util.ArrayList<>(3);
      }
      missingFields.add(fieldName);
    }
    return missingFields;
  }

  /**
   * Creates a builder for {@link CreateMagritteSourceForExternalStackEvent CreateMagritteSourceForExternalStackEvent}.
   * @return A new CreateMagritteSourceForExternalStackEvent builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link CreateMagritteSourceForExternalStackEvent CreateMagritteSourceForExternalStackEvent}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static final class Builder {

    /**
     * Set by build; every later call on this builder then fails.
     */
    boolean _buildInvoked;

    @Safe private com.palantir.ri.ResourceIdentifier stackRid;
    @Unsafe private java.lang.String sourceName;
    /**
     * Starts empty, so leaving the parent unset yields an absent parent rather than a validation
     * error.
     */
    private java.util.Optional<com.palantir.ri.@Unsafe ResourceIdentifier> sourceParentRid = java.util.Optional.empty();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code CreateMagritteSourceForExternalStackEvent} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public Builder from(CreateMagritteSourceForExternalStackEvent instance) {
      checkNotBuilt();
      stackRid(instance.getStackRid());
      sourceName(instance.getSourceName());
      sourceParentRid(instance.getSourceParentRid());
      return this;
    }

    /**
     * Initializes the value for the {@link CreateMagritteSourceForExternalStackEvent#getStackRid() stackRid} attribute.
     * @param stackRid The value for stackRid 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonSetter("stackRid")
    public Builder stackRid(@Nonnull @Safe com.palantir.ri.ResourceIdentifier stackRid) {
      checkNotBuilt();
      this.stackRid = Preconditions.checkNotNull(stackRid, "stackRid cannot be null");
      return this;
    }

    /**
     * Initializes the value for the {@link CreateMagritteSourceForExternalStackEvent#getSourceName() sourceName} attribute.
     * @param sourceName The value for sourceName 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonSetter("sourceName")
    public Builder sourceName(@Nonnull @Unsafe java.lang.String sourceName) {
      checkNotBuilt();
      this.sourceName = Preconditions.checkNotNull(sourceName, "sourceName cannot be null");
      return this;
    }

    /**
     * Initializes the optional value {@link CreateMagritteSourceForExternalStackEvent#getSourceParentRid() sourceParentRid} to sourceParentRid.
     * @param sourceParentRid The value for sourceParentRid
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonSetter(value = "sourceParentRid", nulls = Nulls.SKIP)
    public Builder sourceParentRid(@Nonnull java.util.Optional<com.palantir.ri.@Unsafe ResourceIdentifier> sourceParentRid) {
      checkNotBuilt();
      this.sourceParentRid = Preconditions.checkNotNull(sourceParentRid, "sourceParentRid cannot be null");
      return this;
    }

    /**
     * Initializes the optional value {@link CreateMagritteSourceForExternalStackEvent#getSourceParentRid() sourceParentRid} to sourceParentRid.
     * @param sourceParentRid The value for sourceParentRid
     * @return {@code this} builder for use in a chained invocation
     */
    public Builder sourceParentRid(@Nonnull @Unsafe com.palantir.ri.ResourceIdentifier sourceParentRid) {
      checkNotBuilt();
      // The unwrapped overload wraps a non-null value. It cannot express absence; pass
      // Optional.empty() to the other overload for that.
      this.sourceParentRid = java.util.Optional.of(Preconditions.checkNotNull(sourceParentRid, "sourceParentRid cannot be null"));
      return this;
    }

    /**
     * Builds a new {@link CreateMagritteSourceForExternalStackEvent CreateMagritteSourceForExternalStackEvent}.
     * @return An immutable instance of CreateMagritteSourceForExternalStackEvent
     * @throws com.palantir.logsafe.exceptions.SafeIllegalArgumentException if any required attributes are missing
     */
    @CheckReturnValue
    public CreateMagritteSourceForExternalStackEvent build() {
      checkNotBuilt();
      _buildInvoked = true;
      // Throws if stackRid or sourceName was never set; the builder is already marked built by
      // then.
      return new CreateMagritteSourceForExternalStackEvent(stackRid, sourceName, sourceParentRid);
    }

    private void checkNotBuilt() {
      Preconditions.checkState(!_buildInvoked, "Build has already been called");
    }
  }
}
