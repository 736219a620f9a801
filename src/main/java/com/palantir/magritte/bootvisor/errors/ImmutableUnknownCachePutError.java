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
 * Immutable implementation of {@link PackagesError.UnknownCachePutError}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableUnknownCachePutError.builder()}.
 * Use the static factory method to create immutable instances:
 * {@code ImmutableUnknownCachePutError.of()}.
 */
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "PackagesError.UnknownCachePutError", generator = "Immutables")
@Immutable
public final class ImmutableUnknownCachePutError implements PackagesError.UnknownCachePutError {
  private final Exception exception;

  private ImmutableUnknownCachePutError(Exception exception) {
    this.exception = Objects.requireNonNull(exception, "exception");
  }

  private ImmutableUnknownCachePutError(ImmutableUnknownCachePutError original, Exception exception) {
    this.exception = exception;
  }

  /**
   * @return The value of the {@code exception} attribute
   */
  @JsonProperty("exception")
  @Override
  public Exception exception() {
    return exception;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PackagesError.UnknownCachePutError#exception() exception} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for exception
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableUnknownCachePutError withException(Exception value) {
    if (this.exception == value) return this;
    Exception newValue = Objects.requireNonNull(value, "exception");
    return new ImmutableUnknownCachePutError(this, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableUnknownCachePutError} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableUnknownCachePutError
        && equalTo(0, (ImmutableUnknownCachePutError) another);
  }

  private boolean equalTo(int synthetic, ImmutableUnknownCachePutError another) {
    return exception.equals(another.exception);
  }

  /**
   * Computes a hash code from attributes: {@code exception}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + exception.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code UnknownCachePutError} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "UnknownCachePutError{"
        + "exception=" + exception
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "PackagesError.UnknownCachePutError", generator = "Immutables")
  static final class Json implements PackagesError.UnknownCachePutError {
    @Nullable Exception exception;
    @JsonProperty("exception")
    public void setException(Exception exception) {
      this.exception = exception;
    }
    @Override
    public Exception exception() { throw new UnsupportedOperationException(); } // Should not be called
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type, transformed from {@code json}
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableUnknownCachePutError fromJson(Json json) {
    Builder builder = ImmutableUnknownCachePutError.builder();
    if (json.exception != null) {
      builder.exception(json.exception);
    }
    return builder.build();
  }

  /**
   * Construct a new immutable {@code UnknownCachePutError} instance.
   * @param exception The value for the {@code exception} attribute
   * @return An immutable UnknownCachePutError instance
   */
  public static ImmutableUnknownCachePutError of(Exception exception) {
    return new ImmutableUnknownCachePutError(exception);
  }

  /**
   * Creates an immutable copy of a {@link PackagesError.UnknownCachePutError} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable UnknownCachePutError instance
   */
  public static ImmutableUnknownCachePutError copyOf(PackagesError.UnknownCachePutError instance) {
    if (instance instanceof ImmutableUnknownCachePutError) {
      return (ImmutableUnknownCachePutError) instance;
    }
    return ImmutableUnknownCachePutError.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableUnknownCachePutError ImmutableUnknownCachePutError}.
   * <pre>
   * ImmutableUnknownCachePutError.builder()
   *    .exception(java.lang.Exception) // required {@link PackagesError.UnknownCachePutError#exception() exception}
   *    .build();
   * </pre>
   * @return A new ImmutableUnknownCachePutError builder
   */
  public static ImmutableUnknownCachePutError.Builder builder() {
    return new ImmutableUnknownCachePutError.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableUnknownCachePutError ImmutableUnknownCachePutError}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "PackagesError.UnknownCachePutError", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_EXCEPTION = 0x1L;
    private long initBits = 0x1L;

    private @Nullable Exception exception;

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
    public final Builder from(PackagesError.UnknownCachePutError instance) {
      Objects.requireNonNull(instance, "instance");
      exception(instance.exception());
      return this;
    }

    /**
     * Initializes the value for the {@link PackagesError.UnknownCachePutError#exception() exception} attribute.
     * @param exception The value for exception 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder exception(Exception exception) {
      this.exception = Objects.requireNonNull(exception, "exception");
      initBits &= ~INIT_BIT_EXCEPTION;
      return this;
    }

    /**
     * Builds a new {@link ImmutableUnknownCachePutError ImmutableUnknownCachePutError}.
     * @return An immutable instance of UnknownCachePutError
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableUnknownCachePutError build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableUnknownCachePutError(null, exception);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_EXCEPTION) != 0) attributes.add("exception");
      return "Cannot build UnknownCachePutError, some of required attributes are not set " + attributes;
    }
  }
}
