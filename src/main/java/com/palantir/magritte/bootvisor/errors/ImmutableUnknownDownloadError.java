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
 * Immutable implementation of {@link PackagesError.UnknownDownloadError}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableUnknownDownloadError.builder()}.
 * Use the static factory method to create immutable instances:
 * {@code ImmutableUnknownDownloadError.of()}.
 */
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "PackagesError.UnknownDownloadError", generator = "Immutables")
@Immutable
public final class ImmutableUnknownDownloadError implements PackagesError.UnknownDownloadError {
  private final Exception exception;

  private ImmutableUnknownDownloadError(Exception exception) {
    this.exception = Objects.requireNonNull(exception, "exception");
  }

  private ImmutableUnknownDownloadError(ImmutableUnknownDownloadError original, Exception exception) {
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
   * Copy the current immutable object by setting a value for the {@link PackagesError.UnknownDownloadError#exception() exception} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for exception
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableUnknownDownloadError withException(Exception value) {
    if (this.exception == value) return this;
    Exception newValue = Objects.requireNonNull(value, "exception");
    return new ImmutableUnknownDownloadError(this, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableUnknownDownloadError} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableUnknownDownloadError
        && equalTo(0, (ImmutableUnknownDownloadError) another);
  }

  private boolean equalTo(int synthetic, ImmutableUnknownDownloadError another) {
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
   * Prints the immutable value {@code UnknownDownloadError} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "UnknownDownloadError{"
        + "exception=" + exception
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "PackagesError.UnknownDownloadError", generator = "Immutables")
  static final class Json implements PackagesError.UnknownDownloadError {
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
  static ImmutableUnknownDownloadError fromJson(Json json) {
    Builder builder = ImmutableUnknownDownloadError.builder();
    if (json.exception != null) {
      builder.exception(json.exception);
    }
    return builder.build();
  }

  /**
   * Construct a new immutable {@code UnknownDownloadError} instance.
   * @param exception The value for the {@code exception} attribute
   * @return An immutable UnknownDownloadError instance
   */
  public static ImmutableUnknownDownloadError of(Exception exception) {
    return new ImmutableUnknownDownloadError(exception);
  }

  /**
   * Creates an immutable copy of a {@link PackagesError.UnknownDownloadError} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable UnknownDownloadError instance
   */
  public static ImmutableUnknownDownloadError copyOf(PackagesError.UnknownDownloadError instance) {
    if (instance instanceof ImmutableUnknownDownloadError) {
      return (ImmutableUnknownDownloadError) instance;
    }
    return ImmutableUnknownDownloadError.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableUnknownDownloadError ImmutableUnknownDownloadError}.
   * <pre>
   * ImmutableUnknownDownloadError.builder()
   *    .exception(java.lang.Exception) // required {@link PackagesError.UnknownDownloadError#exception() exception}
   *    .build();
   * </pre>
   * @return A new ImmutableUnknownDownloadError builder
   */
  public static ImmutableUnknownDownloadError.Builder builder() {
    return new ImmutableUnknownDownloadError.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableUnknownDownloadError ImmutableUnknownDownloadError}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "PackagesError.UnknownDownloadError", generator = "Immutables")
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
    public final Builder from(PackagesError.UnknownDownloadError instance) {
      Objects.requireNonNull(instance, "instance");
      exception(instance.exception());
      return this;
    }

    /**
     * Initializes the value for the {@link PackagesError.UnknownDownloadError#exception() exception} attribute.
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
     * Builds a new {@link ImmutableUnknownDownloadError ImmutableUnknownDownloadError}.
     * @return An immutable instance of UnknownDownloadError
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableUnknownDownloadError build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableUnknownDownloadError(null, exception);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_EXCEPTION) != 0) attributes.add("exception");
      return "Cannot build UnknownDownloadError, some of required attributes are not set " + attributes;
    }
  }
}
