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
 * Immutable implementation of {@link RunError.ServiceSymlinkError}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableServiceSymlinkError.builder()}.
 */
@Generated(from = "RunError.ServiceSymlinkError", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableServiceSymlinkError
    implements RunError.ServiceSymlinkError {
  private final Exception exception;

  private ImmutableServiceSymlinkError(Exception exception) {
    this.exception = Objects.requireNonNull(exception, "exception");
  }

  private ImmutableServiceSymlinkError(
      ImmutableServiceSymlinkError original,
      Exception exception) {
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
   * Copy the current immutable object with a new value for the {@link #exception() exception} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for exception
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableServiceSymlinkError withException(Exception value) {
    if (this.exception == value) return this;
    Exception newValue = Objects.requireNonNull(value, "exception");
    return new ImmutableServiceSymlinkError(this, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableServiceSymlinkError} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableServiceSymlinkError
        && equalTo(0, (ImmutableServiceSymlinkError) another);
  }

  private boolean equalTo(int synthetic, ImmutableServiceSymlinkError another) {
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
   * Prints the immutable value {@code ServiceSymlinkError} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ServiceSymlinkError{"
        + "exception=" + exception
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "RunError.ServiceSymlinkError", generator = "Immutables")
  static final class Json implements RunError.ServiceSymlinkError {
    @Nullable Exception exception;
    @JsonProperty("exception")
    public void setException(Exception exception) {
      this.exception = exception;
    }
    @Override
    public Exception exception() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableServiceSymlinkError fromJson(Json json) {
    ImmutableServiceSymlinkError.Builder builder = ImmutableServiceSymlinkError.builder();
    if (json.exception != null) {
      builder.exception(json.exception);
    }
    return builder.build();
  }

  /**
   * Construct a new immutable {@code ServiceSymlinkError} instance.
   * @param exception The value for the {@code exception} attribute
   * @return An immutable ServiceSymlinkError instance
   */
  public static ImmutableServiceSymlinkError of(Exception exception) {
    return new ImmutableServiceSymlinkError(exception);
  }

  /**
   * Creates an immutable copy of a {@link RunError.ServiceSymlinkError} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ServiceSymlinkError instance
   */
  public static ImmutableServiceSymlinkError copyOf(RunError.ServiceSymlinkError instance) {
    if (instance instanceof ImmutableServiceSymlinkError) {
      return (ImmutableServiceSymlinkError) instance;
    }
    return ImmutableServiceSymlinkError.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableServiceSymlinkError ImmutableServiceSymlinkError}.
   * <pre>
   * ImmutableServiceSymlinkError.builder()
   *    .exception(java.lang.Exception) // required {@link RunError.ServiceSymlinkError#exception() exception}
   *    .build();
   * </pre>
   * @return A new ImmutableServiceSymlinkError builder
   */
  public static ImmutableServiceSymlinkError.Builder builder() {
    return new ImmutableServiceSymlinkError.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableServiceSymlinkError ImmutableServiceSymlinkError}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "RunError.ServiceSymlinkError", generator = "Immutables")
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
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(RunError.ServiceSymlinkError instance) {
      Objects.requireNonNull(instance, "instance");
      exception(instance.exception());
      return this;
    }

    /**
     * Initializes the value for the {@link RunError.ServiceSymlinkError#exception() exception} attribute.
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
     * Builds a new {@link ImmutableServiceSymlinkError ImmutableServiceSymlinkError}.
     * @return An immutable instance of ServiceSymlinkError
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableServiceSymlinkError build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableServiceSymlinkError(null, exception);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_EXCEPTION) != 0) attributes.add("exception");
      return "Cannot build ServiceSymlinkError, some of required attributes are not set " + attributes;
    }
  }
}
