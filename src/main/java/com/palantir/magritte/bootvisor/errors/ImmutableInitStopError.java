package com.palantir.magritte.bootvisor.errors;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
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

@Generated(
        from = "StopError.InitStopError",
        generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableInitStopError implements StopError.InitStopError {
  private final InitScriptError error;

  private ImmutableInitStopError(InitScriptError error) {
    this.error = Objects.requireNonNull(error, "error");
  }

  private ImmutableInitStopError(ImmutableInitStopError original, InitScriptError error) {
    this.error = error;
  }

  /**
   * @return The value of the {@code error} attribute
   */
  @JsonProperty("error")
  @Override
  public InitScriptError error() {
    return error;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link StopError.InitStopError#error() error} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for error
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableInitStopError withError(InitScriptError value) {
    if (this.error == value) return this;
    InitScriptError newValue = Objects.requireNonNull(value, "error");
    return new ImmutableInitStopError(this, newValue);
  }

  /**
   * This instance is equal to all instances of {@code InitStopError} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableInitStopError
        && equalTo(0, (ImmutableInitStopError) another);
  }

  private boolean equalTo(int synthetic, ImmutableInitStopError another) {
    return error.equals(another.error);
  }

  /**
   * Computes a hash code from attributes: {@code error}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + error.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code InitStopError} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "InitStopError{"
        + "error=" + error
        + "}";
  }

  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(
      from = "StopError.InitStopError",
      generator = "Immutables")
  static final class Json implements StopError.InitStopError {
    @Nullable
    InitScriptError error;
    @JsonProperty("error")
    public void setError(InitScriptError error) {
      this.error = error;
    }

    @Override
    public InitScriptError error() {
      throw new UnsupportedOperationException();
    }
  }

  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableInitStopError fromJson(Json json) {
    Builder builder = builder();
    if (json.error != null) {
      builder.error(json.error);
    }
    return builder.build();
  }

  /**
   * Construct a new immutable {@code InitStopError} instance.
   * @param error The value for the {@code error} attribute
   * @return An immutable InitStopError instance
   */
  public static ImmutableInitStopError of(InitScriptError error) {
    return new ImmutableInitStopError(error);
  }

  /**
   * Creates an immutable copy of a {@link StopError.InitStopError} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable InitStopError instance
   */
  public static ImmutableInitStopError copyOf(StopError.InitStopError instance) {
    if (instance instanceof ImmutableInitStopError) {
      return (ImmutableInitStopError) instance;
    }
    return ImmutableInitStopError.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableInitStopError ImmutableInitStopError}.
   * <pre>
   * ImmutableInitStopError.builder()
   *    .error(com.palantir.magritte.bootvisor.errors.InitScriptError) // required {@link StopError.InitStopError#error() error}
   *    .build();
   * </pre>
   * @return A new ImmutableInitStopError builder
   */
  public static ImmutableInitStopError.Builder builder() {
    return new ImmutableInitStopError.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableInitStopError ImmutableInitStopError}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(
      from = "StopError.InitStopError",
      generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_ERROR = 0x1L;
    private long initBits = 0x1L;

    private @Nullable InitScriptError error;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code StopError.InitStopError} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(StopError.InitStopError instance) {
      Objects.requireNonNull(instance, "instance");
      error(instance.error());
      return this;
    }

    /**
     * Initializes the value for the {@link StopError.InitStopError#error() error} attribute.
     * @param error The value for error 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder error(InitScriptError error) {
      this.error = Objects.requireNonNull(error, "error");
      initBits &= ~INIT_BIT_ERROR;
      return this;
    }

    /**
     * Builds a new {@link ImmutableInitStopError ImmutableInitStopError}.
     * @return An immutable instance of InitStopError
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableInitStopError build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableInitStopError(null, error);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_ERROR) != 0) attributes.add("error");
      return "Cannot build InitStopError, some of required attributes are not set " + attributes;
    }
  }
}
