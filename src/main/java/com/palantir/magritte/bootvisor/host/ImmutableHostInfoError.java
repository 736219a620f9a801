package com.palantir.magritte.bootvisor.host;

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

@Generated(from = "HostInformation.HostInfoError", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
final class ImmutableHostInfoError implements HostInformation.HostInfoError {
  private final Exception exception;

  private ImmutableHostInfoError(Exception exception) {
    this.exception = Objects.requireNonNull(exception, "exception");
  }

  private ImmutableHostInfoError(ImmutableHostInfoError original, Exception exception) {
    this.exception = exception;
  }

  /**
   * @return The value of the {@code exception} attribute
   */
  @Override
  public Exception exception() {
    return exception;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HostInformation.HostInfoError#exception() exception} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for exception
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableHostInfoError withException(Exception value) {
    if (this.exception == value) return this;
    Exception newValue = Objects.requireNonNull(value, "exception");
    return new ImmutableHostInfoError(this, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableHostInfoError} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableHostInfoError
        && equalTo(0, (ImmutableHostInfoError) another);
  }

  private boolean equalTo(int synthetic, ImmutableHostInfoError another) {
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
   * Prints the immutable value {@code HostInfoError} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("HostInfoError")
        .omitNullValues()
        .add("exception", exception)
        .toString();
  }

  /**
   * Construct a new immutable {@code HostInfoError} instance.
   * @param exception The value for the {@code exception} attribute
   * @return An immutable HostInfoError instance
   */
  public static ImmutableHostInfoError of(Exception exception) {
    return new ImmutableHostInfoError(exception);
  }

  /**
   * Creates an immutable copy of a {@link HostInformation.HostInfoError} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable HostInfoError instance
   */
  public static ImmutableHostInfoError copyOf(HostInformation.HostInfoError instance) {
    if (instance instanceof ImmutableHostInfoError) {
      return (ImmutableHostInfoError) instance;
    }
    return ImmutableHostInfoError.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableHostInfoError ImmutableHostInfoError}.
   * @return A new ImmutableHostInfoError builder
   */
  public static ImmutableHostInfoError.Builder builder() {
    return new ImmutableHostInfoError.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableHostInfoError ImmutableHostInfoError}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "HostInformation.HostInfoError", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_EXCEPTION = 0x1L;
    private long initBits = 0x1L;

    private @Nullable Exception exception;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code HostInfoError} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(HostInformation.HostInfoError instance) {
      Objects.requireNonNull(instance, "instance");
      exception(instance.exception());
      return this;
    }

    /**
     * Initializes the value for the {@link HostInformation.HostInfoError#exception() exception} attribute.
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
     * Builds a new {@link ImmutableHostInfoError ImmutableHostInfoError}.
     * @return An immutable instance of HostInfoError
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableHostInfoError build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableHostInfoError(null, exception);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_EXCEPTION) != 0) attributes.add("exception");
      return "Cannot build HostInfoError, some of required attributes are not set " + attributes;
    }
  }
}
