package com.palantir.magritte.exports.data;

import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link TimestampCellData}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableTimestampCellData.builder()}.
 */
@SuppressWarnings("all")
@ParametersAreNonnullByDefault
@Generated(from = "TimestampCellData", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableTimestampCellData implements TimestampCellData {
  private final Instant timestamp;
  private final @Nullable Boolean isAbsoluteTimestamp;

  private ImmutableTimestampCellData(Instant timestamp, @Nullable Boolean isAbsoluteTimestamp) {
    this.timestamp = timestamp;
    this.isAbsoluteTimestamp = isAbsoluteTimestamp;
  }

  /**
   * @return The value of the {@code timestamp} attribute
   */
  @Override
  public Instant timestamp() {
    return timestamp;
  }

  /**
   * @return The value of the {@code isAbsoluteTimestamp} attribute
   */
  @Override
  public Optional<Boolean> isAbsoluteTimestamp() {
    return Optional.ofNullable(isAbsoluteTimestamp);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TimestampCellData#timestamp() timestamp} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for timestamp
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTimestampCellData withTimestamp(Instant value) {
    if (this.timestamp == value) return this;
    Instant newValue = Objects.requireNonNull(value, "timestamp");
    return new ImmutableTimestampCellData(newValue, this.isAbsoluteTimestamp);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link TimestampCellData#isAbsoluteTimestamp() isAbsoluteTimestamp} attribute.
   * @param value The value for isAbsoluteTimestamp
   * @return A modified copy of {@code this} object
   */
  public final ImmutableTimestampCellData withIsAbsoluteTimestamp(boolean value) {
    Boolean newValue = value;
    if (Objects.equals(this.isAbsoluteTimestamp, newValue)) return this;
    return new ImmutableTimestampCellData(this.timestamp, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link TimestampCellData#isAbsoluteTimestamp() isAbsoluteTimestamp} attribute.
   * @param optional A value for isAbsoluteTimestamp
   * @return A modified copy of {@code this} object
   */
  public final ImmutableTimestampCellData withIsAbsoluteTimestamp(Optional<Boolean> optional) {
    @Nullable Boolean value = optional.orElse(null);
    if (Objects.equals(this.isAbsoluteTimestamp, value)) return this;
    return new ImmutableTimestampCellData(this.timestamp, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableTimestampCellData} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableTimestampCellData
        && equalTo(0, (ImmutableTimestampCellData) another);
  }

  private boolean equalTo(int synthetic, ImmutableTimestampCellData another) {
    return timestamp.equals(another.timestamp)
        && Objects.equals(isAbsoluteTimestamp, another.isAbsoluteTimestamp);
  }

  /**
   * Computes a hash code from attributes: {@code timestamp}, {@code isAbsoluteTimestamp}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + timestamp.hashCode();
    h += (h << 5) + Objects.hashCode(isAbsoluteTimestamp);
    return h;
  }

  /**
   * Prints the immutable value {@code TimestampCellData} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("TimestampCellData")
        .omitNullValues()
        .add("timestamp", timestamp)
        .add("isAbsoluteTimestamp", isAbsoluteTimestamp)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link TimestampCellData} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable TimestampCellData instance
   */
  public static ImmutableTimestampCellData copyOf(TimestampCellData instance) {
    if (instance instanceof ImmutableTimestampCellData) {
      return (ImmutableTimestampCellData) instance;
    }
    return ImmutableTimestampCellData.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableTimestampCellData ImmutableTimestampCellData}.
   * @return A new ImmutableTimestampCellData builder
   */
  public static ImmutableTimestampCellData.Builder builder() {
    return new ImmutableTimestampCellData.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableTimestampCellData ImmutableTimestampCellData}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "TimestampCellData", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_TIMESTAMP = 0x1L;
    private long initBits = 0x1L;

    private @Nullable Instant timestamp;
    private @Nullable Boolean isAbsoluteTimestamp;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code TimestampCellData} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(TimestampCellData instance) {
      Objects.requireNonNull(instance, "instance");
      timestamp(instance.timestamp());
      Optional<Boolean> isAbsoluteTimestampOptional = instance.isAbsoluteTimestamp();
      if (isAbsoluteTimestampOptional.isPresent()) {
        isAbsoluteTimestamp(isAbsoluteTimestampOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link TimestampCellData#timestamp() timestamp} attribute.
     * @param timestamp The value for timestamp 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder timestamp(Instant timestamp) {
      this.timestamp = Objects.requireNonNull(timestamp, "timestamp");
      initBits &= ~INIT_BIT_TIMESTAMP;
      return this;
    }

    /**
     * Initializes the optional value {@link TimestampCellData#isAbsoluteTimestamp() isAbsoluteTimestamp} to isAbsoluteTimestamp.
     * @param isAbsoluteTimestamp The value for isAbsoluteTimestamp
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder isAbsoluteTimestamp(boolean isAbsoluteTimestamp) {
      this.isAbsoluteTimestamp = isAbsoluteTimestamp;
      return this;
    }

    /**
     * Initializes the optional value {@link TimestampCellData#isAbsoluteTimestamp() isAbsoluteTimestamp} to isAbsoluteTimestamp.
     * @param isAbsoluteTimestamp The value for isAbsoluteTimestamp
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder isAbsoluteTimestamp(Optional<Boolean> isAbsoluteTimestamp) {
      this.isAbsoluteTimestamp = isAbsoluteTimestamp.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutableTimestampCellData ImmutableTimestampCellData}.
     * @return An immutable instance of TimestampCellData
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableTimestampCellData build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableTimestampCellData(timestamp, isAbsoluteTimestamp);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_TIMESTAMP) != 0) attributes.add("timestamp");
      return "Cannot build TimestampCellData, some of required attributes are not set " + attributes;
    }
  }
}
