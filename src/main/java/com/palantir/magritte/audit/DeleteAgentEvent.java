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
 * Unsafe for logging because agentId is unsafe.
 */
@com.palantir.logsafe.Unsafe
@JsonDeserialize(builder = DeleteAgentEvent.Builder.class)
public final class DeleteAgentEvent {
  private final com.palantir.ri.ResourceIdentifier agentId;

  private DeleteAgentEvent(com.palantir.ri.ResourceIdentifier agentId) {
    // Throws, naming agentId, if it is null.
    validateFields(agentId);
    this.agentId = agentId;
  }

  /**
   * Returns the value of the {@code agentId} attribute.
   */
  @JsonProperty("agentId")
  @Unsafe
  public com.palantir.ri.ResourceIdentifier getAgentId() {
    return agentId;
  }

  @Override
  public boolean equals(@Nullable Object other) {
    return this == other
        || other instanceof DeleteAgentEvent
            && equalTo((DeleteAgentEvent) other);
  }

  private boolean equalTo(DeleteAgentEvent other) {
    // Equality and hash depend only on agentId.
    return agentId.equals(other.agentId);
  }

  @Override
  public int hashCode() {
    return agentId.hashCode();
  }

  /**
   * Prints the immutable value {@code DeleteAgentEvent} with attribute values.
   */
  @Override
  @Unsafe
  public String toString() {
    // Includes the unsafe agentId, matching the unsafe annotation on toString.
    return "DeleteAgentEvent{"
        + "agentId: " + agentId + "}";
  }

  /**
   * Construct a new immutable {@code DeleteAgentEvent} instance.
   * @param agentId The value for the {@code agentId} attribute
   * @return An immutable DeleteAgentEvent instance
   */
  public static DeleteAgentEvent of(@Unsafe com.palantir.ri.ResourceIdentifier agentId) {
    return builder()
        .agentId(agentId)
        .build();
  }

  private static void validateFields(com.palantir.ri.ResourceIdentifier agentId) {
    java.util.List<java.lang.String> missingFields = null;
    missingFields = addFieldIfMissing(missingFields, agentId, "agentId");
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
        // The capacity of 1 matches the single field.
        missingFields = new java.util.ArrayList<>(1);
      }
      missingFields.add(fieldName);
    }
    return missingFields;
  }

  /**
   * Creates a builder for {@link DeleteAgentEvent DeleteAgentEvent}.
   * @return A new DeleteAgentEvent builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link DeleteAgentEvent DeleteAgentEvent}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static final class Builder {

    /**
     * Single-use guard: once build runs, further calls fail.
     */
    boolean _buildInvoked;

    @Unsafe private com.palantir.ri.ResourceIdentifier agentId;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code DeleteAgentEvent} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public Builder from(DeleteAgentEvent instance) {
      checkNotBuilt();
      agentId(instance.getAgentId());
      return this;
    }

    /**
     * Initializes the value for the {@link DeleteAgentEvent#getAgentId() agentId} attribute.
     * @param agentId The value for agentId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonSetter("agentId")
    public Builder agentId(@Nonnull @Unsafe com.palantir.ri.ResourceIdentifier agentId) {
      checkNotBuilt();
      // Null fails fast here, rather than later at build.
      this.agentId = Preconditions.checkNotNull(agentId, "agentId cannot be null");
      return this;
    }

    /**
     * Builds a new {@link DeleteAgentEvent DeleteAgentEvent}.
     * @return An immutable instance of DeleteAgentEvent
     * @throws com.palantir.logsafe.exceptions.SafeIllegalArgumentException if any required attributes are missing
     */
    @CheckReturnValue
    public DeleteAgentEvent build() {
      checkNotBuilt();
      _buildInvoked = true;
      // An unset agentId throws from the constructor after the builder is already marked built.
      return new DeleteAgentEvent(agentId);
    }

    private void checkNotBuilt() {
      Preconditions.checkState(!_buildInvoked, "Build has already been called");
    }
  }
}
