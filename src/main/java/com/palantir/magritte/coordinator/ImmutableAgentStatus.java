package com.palantir.magritte.coordinator;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link AgentStatus}.
 * <p>
 * Use the immutable builder to create immutable instances:
 * {@code ImmutableAgentStatus.builder()}.
 */
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@Generated(from = "AgentStatus", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableAgentStatus implements AgentStatus {
  private final State state;
  private final @Nullable String message;

  private ImmutableAgentStatus(State state, @Nullable String message) {
    this.state = state;
    this.message = message;
  }

  /**
   * @return The value of the {@code state} attribute
   */
  @JsonProperty("state")
  @Override
  public State state() {
    return state;
  }

  /**
   * @return The value of the {@code message} attribute
   */
  @JsonProperty("message")
  @Override
  public Optional<String> message() {
    return Optional.ofNullable(message);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AgentStatus#state() state} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for state
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAgentStatus withState(State value) {
    State newValue = Objects.requireNonNull(value, "state");
    if (this.state == newValue) return this;
    return new ImmutableAgentStatus(newValue, this.message);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AgentStatus#message() message} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for message
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAgentStatus withMessage(String value) {
    String newValue = Objects.requireNonNull(value, "message");
    if (Objects.equals(this.message, newValue)) return this;
    return new ImmutableAgentStatus(this.state, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AgentStatus#message() message} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for message
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAgentStatus withMessage(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.message, value)) return this;
    return new ImmutableAgentStatus(this.state, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableAgentStatus} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableAgentStatus
        && equalTo(0, (ImmutableAgentStatus) another);
  }

  private boolean equalTo(int synthetic, ImmutableAgentStatus another) {
    return state.equals(another.state)
        && Objects.equals(message, another.message);
  }

  /**
   * Computes a hash code from attributes: {@code state}, {@code message}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + state.hashCode();
    h += (h << 5) + Objects.hashCode(message);
    return h;
  }

  /**
   * Prints the immutable value {@code AgentStatus} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("AgentStatus")
        .omitNullValues()
        .add("state", state)
        .add("message", message)
        .toString();
  }

  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "AgentStatus", generator = "Immutables")
  static final class Json implements AgentStatus {
    @Nullable State state;
    @Nullable Optional<String> message = Optional.empty();

    @JsonProperty("state")
    public void setState(State state) {
      this.state = state;
    }

    @JsonProperty("message")
    public void setMessage(Optional<String> message) {
      this.message = message;
    }

    @Override
    public State state() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> message() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableAgentStatus fromJson(Json json) {
    ImmutableAgentStatus.Builder builder = ImmutableAgentStatus.builder();
    if (json.state != null) {
      builder.state(json.state);
    }
    if (json.message != null) {
      builder.message(json.message);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link AgentStatus} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AgentStatus instance
   */
  public static ImmutableAgentStatus copyOf(AgentStatus instance) {
    if (instance instanceof ImmutableAgentStatus) {
      return (ImmutableAgentStatus) instance;
    }
    return ImmutableAgentStatus.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableAgentStatus ImmutableAgentStatus}.
   * <pre>
   * ImmutableAgentStatus.builder()
   *    .state(com.palantir.magritte.coordinator.AgentStatus.State) // required {@link AgentStatus#state() state}
   *    .message(String) // optional {@link AgentStatus#message() message}
   *    .build();
   * </pre>
   * @return A new ImmutableAgentStatus builder
   */
  public static ImmutableAgentStatus.Builder builder() {
    return new ImmutableAgentStatus.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableAgentStatus ImmutableAgentStatus}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "AgentStatus", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_STATE = 0x1L;
    private long initBits = 0x1L;

    private @Nullable State state;
    private @Nullable String message;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AgentStatus} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @SuppressWarnings("unlikely-arg-type")
    @CanIgnoreReturnValue 
    public final Builder from(AgentStatus instance) {
      Objects.requireNonNull(instance, "instance");
      state(instance.state());
      Optional<String> messageOptional = instance.message();
      if (messageOptional.isPresent()) {
        message(messageOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link AgentStatus#state() state} attribute.
     * @param state The value for state 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("state")
    @CanIgnoreReturnValue 
    public final Builder state(State state) {
      this.state = Objects.requireNonNull(state, "state");
      initBits &= ~INIT_BIT_STATE;
      return this;
    }

    /**
     * Initializes the optional value {@link AgentStatus#message() message} to message.
     * @param message The value for message
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder message(String message) {
      this.message = Objects.requireNonNull(message, "message");
      return this;
    }

    /**
     * Initializes the optional value {@link AgentStatus#message() message} to message.
     * @param message The value for message
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("message")
    @CanIgnoreReturnValue 
    public final Builder message(Optional<String> message) {
      this.message = message.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutableAgentStatus ImmutableAgentStatus}.
     * @return An immutable instance of AgentStatus
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableAgentStatus build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableAgentStatus(state, message);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_STATE) != 0) attributes.add("state");
      return "Cannot build AgentStatus, some of required attributes are not set " + attributes;
    }
  }
}
