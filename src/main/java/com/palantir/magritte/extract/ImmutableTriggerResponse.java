package com.palantir.magritte.extract;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@SuppressWarnings({"all"})
@javax.annotation.ParametersAreNonnullByDefault
@javax.annotation.CheckReturnValue
@Generated(from = "TriggerResponse", generator = "Immutables")
@Immutable
public final class ImmutableTriggerResponse implements TriggerResponse {
  private final String response;

  private ImmutableTriggerResponse(String response) {
    this.response = response;
  }

  /**
   * @return The value of the {@code response} attribute
   */
  @Override
  @JsonProperty("response")
  @JsonValue
  public String response() {
    return response;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TriggerResponse#response() response} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for response
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTriggerResponse withResponse(String value) {
    String newValue = Objects.requireNonNull(value, "response");
    if (this.response.equals(newValue)) return this;
    return new ImmutableTriggerResponse(newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableTriggerResponse} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableTriggerResponse
        && equalTo(0, (ImmutableTriggerResponse) another);
  }

  private boolean equalTo(int synthetic, ImmutableTriggerResponse another) {
    return response.equals(another.response);
  }

  /**
   * Computes a hash code from attributes: {@code response}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + response.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code TriggerResponse} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("TriggerResponse")
        .omitNullValues()
        .add("response", response)
        .toString();
  }

  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableTriggerResponse fromJson(String response) {
    Builder builder = builder();
    builder.response(response);
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link TriggerResponse} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable TriggerResponse instance
   */
  public static ImmutableTriggerResponse copyOf(TriggerResponse instance) {
    if (instance instanceof ImmutableTriggerResponse) {
      return (ImmutableTriggerResponse) instance;
    }
    return ImmutableTriggerResponse.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableTriggerResponse ImmutableTriggerResponse}.
   * <pre>
   * ImmutableTriggerResponse.builder()
   *    .response(String) // required {@link TriggerResponse#response() response}
   *    .build();
   * </pre>
   * @return A new ImmutableTriggerResponse builder
   */
  public static ImmutableTriggerResponse.Builder builder() {
    return new ImmutableTriggerResponse.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableTriggerResponse ImmutableTriggerResponse}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "TriggerResponse", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_RESPONSE = 0x1L;
    private long initBits = 0x1L;

    @Nullable
    private String response;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code TriggerResponse} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(TriggerResponse instance) {
      Objects.requireNonNull(instance, "instance");
      response(instance.response());
      return this;
    }

    /**
     * Initializes the value for the {@link TriggerResponse#response() response} attribute.
     * @param response The value for response 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("response")
    @CanIgnoreReturnValue
    public final Builder response(String response) {
      this.response = Objects.requireNonNull(response, "response");
      initBits &= ~INIT_BIT_RESPONSE;
      return this;
    }

    /**
     * Builds a new {@link ImmutableTriggerResponse ImmutableTriggerResponse}.
     * @return An immutable instance of TriggerResponse
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableTriggerResponse build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableTriggerResponse(response);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_RESPONSE) != 0) attributes.add("response");
      return "Cannot build TriggerResponse, some of required attributes are not set " + attributes;
    }
  }
}
