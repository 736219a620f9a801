package com.palantir.magritte.audit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Event value marked as unsafe for logging as a whole, because both stackName and parentRid are
 * unsafe. Instances are built only through the builder, so both fields are non-null once
 * constructed.
 */
@com.palantir.logsafe.Unsafe
@JsonDeserialize(builder = CreateExternalStackEvent.Builder.class)
public final class CreateExternalStackEvent {
  private final java.lang.String stackName;
  private final com.palantir.ri.ResourceIdentifier parentRid;

  private CreateExternalStackEvent(java.lang.String stackName, com.palantir.ri.ResourceIdentifier parentRid) {
    // Validation runs before assignment, so a half-initialised instance is never observable; a
    // null field throws with the list of missing names.
    validateFields(stackName, parentRid);
    this.stackName = stackName;
    this.parentRid = parentRid;
  }

  /**
   * Returns the value of the {@code stackName} attribute.
   */
  @JsonProperty("stackName")
  @Unsafe
  public java.lang.String getStackName() {
    return stackName;
  }

  /**
   * Returns the value of the {@code parentRid} attribute.
   */
  @JsonProperty("parentRid")
  @Unsafe
  public com.palantir.ri.ResourceIdentifier getParentRid() {
    return parentRid;
  }

  @Override
  public boolean equals(@Nullable Object other) {
    return this == other
        || other instanceof CreateExternalStackEvent
            && equalTo((CreateExternalStackEvent) other);
  }

  private boolean equalTo(CreateExternalStackEvent other) {
    // Both hashes are cached and differ, so the values cannot be equal and the field comparison is
    // skipped. A cached value of zero means "not yet computed", so zero never short-circuits.
    if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
      return false;
    }
    return stackName.equals(other.stackName)
        && parentRid.equals(other.parentRid);
  }

  /**
   * Zero doubles as "not computed". A value whose real hash is zero is recomputed on every call,
   * which costs time but stays correct. The racy write is harmless because every thread computes
   * the same value.
   */
  private int memoizedHashCode;

  @Override
  public int hashCode() {
    int result = memoizedHashCode;
    if (result == 0) {
      int newHashCode = 1;
      // Standard 31-multiplier combination. For example, field hashes 5 and 7 give (1*31+5)*31+7 =
      // 1123.
      newHashCode = newHashCode * 31 + stackName.hashCode();
      newHashCode = newHashCode * 31 + parentRid.hashCode();
      result = newHashCode;
      memoizedHashCode = result;
    }
    return result;
  }

  /**
   * Prints the immutable value {@code CreateExternalStackEvent} with attribute values.
   */
  @Override
  @Unsafe
  public String toString() {
    // Prints both unsafe fields, which is why this method carries the unsafe annotation.
    return "CreateExternalStackEvent{"
        + "stackName: " + stackName + ", parentRid: " + parentRid + "}";
  }

  /**
   * Construct a new immutable {@code CreateExternalStackEvent} instance.
   * @param stackName The value for the {@code stackName} attribute
   * @param parentRid The value for the {@code parentRid} attribute
   * @return An immutable CreateExternalStackEvent instance
   */
  public static CreateExternalStackEvent of(@Unsafe java.lang.String stackName, @Unsafe com.palantir.ri.ResourceIdentifier parentRid) {
    return builder()
        .stackName(stackName)
        .parentRid(parentRid)
        .build();
  }

  /**
   * Collects every missing field before throwing, so one error reports all of them rather than
   * only the first.
   */
  private static void validateFields(java.lang.String stackName, com.palantir.ri.ResourceIdentifier parentRid) {
    java.util.List<java.lang.String> missingFields = null;
    missingFields = addFieldIfMissing(missingFields, stackName, "stackName");
    missingFields = addFieldIfMissing(missingFields, parentRid, "parentRid");
    if (missingFields != null) {
      throw new com.palantir.logsafe.exceptions.SafeIllegalArgumentException(
          "Some required fields have not been set",
          SafeArg.of("missingFields", missingFields));
    }
  }

  /**
   * The list is allocated lazily, so the common all-present path allocates nothing. The capacity
   * of 2 matches the number of fields.
   */
  private static java.util.List<java.lang.String> addFieldIfMissing(java.util.List<java.lang.String> prev, Object fieldValue, java.lang.String fieldName) {
    java.util.List<java.lang.String> missingFields = prev;
    if (fieldValue == null) {
      if (missingFields == null) {
        missingFields = new java.util.ArrayList<>(2);
      }
      missingFields.add(fieldName);
    }
    return missingFields;
  }

  /**
   * Creates a builder for {@link CreateExternalStackEvent CreateExternalStackEvent}.
   * @return A new CreateExternalStackEvent builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link CreateExternalStackEvent CreateExternalStackEvent}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static final class Builder {

    /**
     * Once set by build, every further call on this builder fails, so one builder yields at most
     * one instance.
     */
    boolean _buildInvoked;

    @Unsafe private java.lang.String stackName;
    @Unsafe private com.palantir.ri.ResourceIdentifier parentRid;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code CreateExternalStackEvent} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public Builder from(CreateExternalStackEvent instance) {
      checkNotBuilt();
      stackName(instance.getStackName());
      parentRid(instance.getParentRid());
      return this;
    }

    /**
     * Initializes the value for the {@link CreateExternalStackEvent#getStackName() stackName} attribute.
     * @param stackName The value for stackName 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonSetter("stackName")
    public Builder stackName(@Nonnull @Unsafe java.lang.String stackName) {
      checkNotBuilt();
      // Null is rejected at the setter, so a missing field can only mean it was never set, and
      // build then reports it.
      this.stackName = Preconditions.checkNotNull(stackName, "stackName cannot be null");
      return this;
    }

    /**
     * Initializes the value for the {@link CreateExternalStackEvent#getParentRid() parentRid} attribute.
     * @param parentRid The value for parentRid 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonSetter("parentRid")
    public Builder parentRid(@Nonnull @Unsafe com.palantir.ri.ResourceIdentifier parentRid) {
      checkNotBuilt();
      this.parentRid = Preconditions.checkNotNull(parentRid, "parentRid cannot be null");
      return this;
    }

    /**
     * Builds a new {@link CreateExternalStackEvent CreateExternalStackEvent}.
     * @return An immutable instance of CreateExternalStackEvent
     * @throws com.palantir.logsafe.exceptions.SafeIllegalArgumentException if any required attributes are missing
     */
    @CheckReturnValue
    public CreateExternalStackEvent build() {
      checkNotBuilt();
      _buildInvoked = true;
      // If a field was never set, the constructor throws after _buildInvoked is already true, so
      // the builder cannot be retried.
      return new CreateExternalStackEvent(stackName, parentRid);
    }

    private void checkNotBuilt() {
      Preconditions.checkState(!_buildInvoked, "Build has already been called");
    }
  }
}
