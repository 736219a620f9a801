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

/**
 * Immutable implementation of {@link RunError.UnpackingError}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableUnpackingError.builder()}.
 * Use the static factory method to create immutable instances:
 * {@code ImmutableUnpackingError.of()}.
 */
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "RunError.UnpackingError", generator = "Immutables")
@Immutable
public final class ImmutableUnpackingError implements RunError.UnpackingError {
  private final UnpackError error;

  private ImmutableUnpackingError(UnpackError error) {
    this.error = Objects.requireNonNull(error, "error");
  }

  private ImmutableUnpackingError(ImmutableUnpackingError original, UnpackError error) {
    this.error = error;
  }

  /**
   * @return The value of the {@code error} attribute
   */
  @JsonProperty("error")
  @Override
  public UnpackError error() {
    return error;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RunError.UnpackingError#error() error} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for error
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableUnpackingError withError(UnpackError value) {
    if (this.error == value) return this;
    UnpackError newValue = Objects.requireNonNull(value, "error");
    return new ImmutableUnpackingError(this, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableUnpackingError} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableUnpackingError
        && equalTo(0, (ImmutableUnpackingError) another);
  }

  private boolean equalTo(int synthetic, ImmutableUnpackingError another) {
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
   * Prints the immutable value {@code UnpackingError} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "UnpackingError{"
        + "error=" + error
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "RunError.UnpackingError", generator = "Immutables")
  static final class Json implements RunError.UnpackingError {
    @Nullable UnpackError error;
    @JsonProperty("error")
    public void setError(UnpackError error) {
      this.error = error;
    }
    @Override
    public UnpackError error() { throw new UnsupportedOperationException(); } // Should not be called
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type, transformed from {@code json}
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableUnpackingError fromJson(Json json) {
    Builder builder = ImmutableUnpackingError.builder();
    if (json.error != null) {
      builder.error(json.error);
    }
    return builder.build();
  }

  /**
   * Construct a new immutable {@code UnpackingError} instance.
   * @param error The value for the {@code error} attribute
   * @return An immutable UnpackingError instance
   */
  public static ImmutableUnpackingError of(UnpackError error) {
    return new ImmutableUnpackingError(error);
  }

  /**
   * Creates an immutable copy of a {@link RunError.UnpackingError} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable UnpackingError instance
   */
  public static ImmutableUnpackingError copyOf(RunError.UnpackingError instance) {
    if (instance instanceof ImmutableUnpackingError) {
      return (ImmutableUnpackingError) instance;
    }
    return ImmutableUnpackingError.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableUnpackingError ImmutableUnpackingError}.
   * <pre>
   * ImmutableUnpackingError.builder()
   *    .error(com.palantir.magritte.bootvisor.errors.UnpackError) // required {@link RunError.UnpackingError#error() error}
   *    .build();
   * </pre>
   * @return A new ImmutableUnpackingError builder
   */
  public static ImmutableUnpackingError.Builder builder() {
    return new ImmutableUnpackingError.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableUnpackingError ImmutableUnpackingError}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "RunError.UnpackingError", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_ERROR = 0x1L;
    private long initBits = 0x1L;

    private @Nullable UnpackError error;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code instance}.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(RunError.UnpackingError instance) {
      Objects.requireNonNull(instance, "instance");
      error(instance.error());
      return this;
    }

    /**
     * Initializes the value for the {@link RunError.UnpackingError#error() error} attribute.
     * @param error The value for error 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder error(UnpackError error) {
      this.error = Objects.requireNonNull(error, "error");
      initBits &= ~INIT_BIT_ERROR;
      return this;
    }

    /**
     * Builds a new {@link ImmutableUnpackingError ImmutableUnpackingError}.
     * @return An immutable instance of UnpackingError
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableUnpackingError build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableUnpackingError(null, error);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_ERROR) != 0) attributes.add("error");
      return "Cannot build UnpackingError, some of required attributes are not set " + attributes;
    }
  }
}
