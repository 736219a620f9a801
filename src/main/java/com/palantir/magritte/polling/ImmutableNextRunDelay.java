package com.palantir.magritte.polling;

import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.time.Duration;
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
 * Immutable implementation of {@link NextRunDelay}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableNextRunDelay.builder()}.
 */
@ParametersAreNonnullByDefault
@Generated(from = "NextRunDelay", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableNextRunDelay implements NextRunDelay {
  private final Duration duration;

  private ImmutableNextRunDelay(Duration duration) {
    this.duration = Objects.requireNonNull(duration, "duration");
  }

  private ImmutableNextRunDelay(ImmutableNextRunDelay original, Duration duration) {
    this.duration = duration;
  }

  /**
   * @return The value of the {@code duration} attribute
   */
  @Override
  public Duration duration() {
    return duration;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link NextRunDelay#duration() duration} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for duration
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableNextRunDelay withDuration(Duration value) {
    if (this.duration == value) return this;
    Duration newValue = Objects.requireNonNull(value, "duration");
    return new ImmutableNextRunDelay(this, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableNextRunDelay} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableNextRunDelay
        && equalTo(0, (ImmutableNextRunDelay) another);
  }

  private boolean equalTo(int synthetic, ImmutableNextRunDelay another) {
    return duration.equals(another.duration);
  }

  /**
   * Computes a hash code from attributes: {@code duration}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + duration.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code NextRunDelay} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("NextRunDelay")
        .omitNullValues()
        .add("duration", duration)
        .toString();
  }

  /**
   * Construct a new immutable {@code NextRunDelay} instance.
   * <p>It takes parameters to construct a valid object.
   * @param duration The value for the {@code duration} attribute
   * @return An immutable NextRunDelay instance
   */
  public static ImmutableNextRunDelay of(Duration duration) {
    return new ImmutableNextRunDelay(duration);
  }

  /**
   * Creates an immutable copy of a {@link NextRunDelay} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable NextRunDelay instance
   */
  public static ImmutableNextRunDelay copyOf(NextRunDelay instance) {
    if (instance instanceof ImmutableNextRunDelay) {
      return (ImmutableNextRunDelay) instance;
    }
    return ImmutableNextRunDelay.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableNextRunDelay ImmutableNextRunDelay}.
   * <pre>
   * ImmutableNextRunDelay.builder()
   *    .duration(java.time.Duration) // required {@link NextRunDelay#duration() duration}
   *    .build();
   * </pre>
   * @return A new ImmutableNextRunDelay builder
   */
  public static ImmutableNextRunDelay.Builder builder() {
    return new ImmutableNextRunDelay.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableNextRunDelay ImmutableNextRunDelay}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "NextRunDelay", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_DURATION = 0x1L;
    private long initBits = 0x1L;

    private @Nullable Duration duration;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code NextRunDelay} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(NextRunDelay instance) {
      Objects.requireNonNull(instance, "instance");
      duration(instance.duration());
      return this;
    }

    /**
     * Initializes the value for the {@link NextRunDelay#duration() duration} attribute.
     * @param duration The value for duration 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder duration(Duration duration) {
      this.duration = Objects.requireNonNull(duration, "duration");
      initBits &= ~INIT_BIT_DURATION;
      return this;
    }

    /**
     * Builds a new {@link ImmutableNextRunDelay ImmutableNextRunDelay}.
     * @return An immutable instance of NextRunDelay
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableNextRunDelay build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableNextRunDelay(null, duration);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_DURATION) != 0) attributes.add("duration");
      return "Cannot build NextRunDelay, some of required attributes are not set " + attributes;
    }
  }
}
