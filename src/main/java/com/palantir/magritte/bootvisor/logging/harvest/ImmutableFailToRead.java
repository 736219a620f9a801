package com.palantir.magritte.bootvisor.logging.harvest;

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

@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "HarvestError.FailToRead", generator = "Immutables")
@Immutable
public final class ImmutableFailToRead implements HarvestError.FailToRead {
  private final Exception exception;

  private ImmutableFailToRead(Exception exception) {
    this.exception = exception;
  }

  @Override
  public Exception exception() {
    return exception;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HarvestError.FailToRead#exception() exception} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for exception
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFailToRead withException(Exception value) {
    if (this.exception == value) return this;
    Exception newValue = Objects.requireNonNull(value, "exception");
    return new ImmutableFailToRead(newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableFailToRead} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableFailToRead
        && equalTo(0, (ImmutableFailToRead) another);
  }

  private boolean equalTo(int synthetic, ImmutableFailToRead another) {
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
   * Prints the immutable value {@code FailToRead} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("FailToRead")
        .omitNullValues()
        .add("exception", exception)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link HarvestError.FailToRead} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable FailToRead instance
   */
  public static ImmutableFailToRead copyOf(HarvestError.FailToRead instance) {
    if (instance instanceof ImmutableFailToRead) {
      return (ImmutableFailToRead) instance;
    }
    return ImmutableFailToRead.builder().from(instance).build();
  }

  /**
   * Creates a builder for {@link ImmutableFailToRead ImmutableFailToRead}.
   * <pre>
   * ImmutableFailToRead.builder()
   *    .exception(Exception) // required {@link HarvestError.FailToRead#exception() exception}
   *    .build();
   * </pre>
   * @return A new ImmutableFailToRead builder
   */
  public static ImmutableFailToRead.Builder builder() {
    return new ImmutableFailToRead.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableFailToRead ImmutableFailToRead}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "HarvestError.FailToRead", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_EXCEPTION = 0x1L;
    private long initBits = 0x1L;

    private @Nullable Exception exception;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code HarvestError} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(HarvestError instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code FailToRead} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(HarvestError.FailToRead instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
    }

    private void from(short _unused, Object object) {
      long bits = 0;
      if (object instanceof HarvestError) {
        if ((bits & 0x1L) == 0) {
          HarvestError instance = (HarvestError) object;
          exception(instance.exception());
          bits |= 0x1L;
        }
      }
      if (object instanceof HarvestError.FailToRead) {
        if ((bits & 0x1L) == 0) {
          HarvestError.FailToRead instance = (HarvestError.FailToRead) object;
          exception(instance.exception());
          bits |= 0x1L;
        }
      }
    }

    /**
     * Initializes the value for the {@link HarvestError.FailToRead#exception() exception} attribute.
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
     * Builds a new {@link ImmutableFailToRead ImmutableFailToRead}.
     * @return An immutable instance of FailToRead
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableFailToRead build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableFailToRead(exception);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_EXCEPTION) != 0) attributes.add("exception");
      return "Cannot build FailToRead, some of required attributes are not set " + attributes;
    }
  }
}
