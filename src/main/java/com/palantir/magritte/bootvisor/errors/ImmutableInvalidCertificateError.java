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
        from = "JarError.InvalidCertificateError",
        generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableInvalidCertificateError implements JarError.InvalidCertificateError {
  private final Exception exception;

  private ImmutableInvalidCertificateError(Exception exception) {
    this.exception = Objects.requireNonNull(exception, "exception");
  }

  private ImmutableInvalidCertificateError(ImmutableInvalidCertificateError original, Exception exception) {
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
   * Copy the current immutable object by setting a value for the {@link JarError.InvalidCertificateError#exception() exception} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for exception
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableInvalidCertificateError withException(Exception value) {
    if (this.exception == value) return this;
    Exception newValue = Objects.requireNonNull(value, "exception");
    return new ImmutableInvalidCertificateError(this, newValue);
  }

  /**
   * This instance is equal to all instances of {@code InvalidCertificateError} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableInvalidCertificateError
        && equalTo(0, (ImmutableInvalidCertificateError) another);
  }

  private boolean equalTo(int synthetic, ImmutableInvalidCertificateError another) {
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
   * Prints the immutable value {@code InvalidCertificateError} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "InvalidCertificateError{"
        + "exception=" + exception
        + "}";
  }

  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(
      from = "JarError.InvalidCertificateError",
      generator = "Immutables")
  static final class Json implements JarError.InvalidCertificateError {
    @Nullable
    Exception exception;
    @JsonProperty("exception")
    public void setException(Exception exception) {
      this.exception = exception;
    }

    @Override
    public Exception exception() {
      throw new UnsupportedOperationException();
    }
  }

  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableInvalidCertificateError fromJson(Json json) {
    Builder builder = builder();
    if (json.exception != null) {
      builder.exception(json.exception);
    }
    return builder.build();
  }

  /**
   * Construct a new immutable {@code InvalidCertificateError} instance.
   * @param exception The value for the {@code exception} attribute
   * @return An immutable InvalidCertificateError instance
   */
  public static ImmutableInvalidCertificateError of(Exception exception) {
    return new ImmutableInvalidCertificateError(exception);
  }

  /**
   * Creates an immutable copy of a {@link JarError.InvalidCertificateError} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable InvalidCertificateError instance
   */
  public static ImmutableInvalidCertificateError copyOf(JarError.InvalidCertificateError instance) {
    if (instance instanceof ImmutableInvalidCertificateError) {
      return (ImmutableInvalidCertificateError) instance;
    }
    return ImmutableInvalidCertificateError.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableInvalidCertificateError ImmutableInvalidCertificateError}.
   * <pre>
   * ImmutableInvalidCertificateError.builder()
   *    .exception(Exception) // required {@link JarError.InvalidCertificateError#exception() exception}
   *    .build();
   * </pre>
   * @return A new ImmutableInvalidCertificateError builder
   */
  public static ImmutableInvalidCertificateError.Builder builder() {
    return new ImmutableInvalidCertificateError.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableInvalidCertificateError ImmutableInvalidCertificateError}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(
      from = "JarError.InvalidCertificateError",
      generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_EXCEPTION = 0x1L;
    private long initBits = 0x1L;

    private @Nullable Exception exception;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code JarError.InvalidCertificateError} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(JarError.InvalidCertificateError instance) {
      Objects.requireNonNull(instance, "instance");
      exception(instance.exception());
      return this;
    }

    /**
     * Initializes the value for the {@link JarError.InvalidCertificateError#exception() exception} attribute.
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
     * Builds a new {@link ImmutableInvalidCertificateError ImmutableInvalidCertificateError}.
     * @return An immutable instance of InvalidCertificateError
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableInvalidCertificateError build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableInvalidCertificateError(null, exception);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_EXCEPTION) != 0) attributes.add("exception");
      return "Cannot build InvalidCertificateError, some of required attributes are not set " + attributes;
    }
  }
}
