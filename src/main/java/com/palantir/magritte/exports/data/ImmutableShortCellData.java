package com.palantir.magritte.exports.data;

import com.google.common.base.MoreObjects;
import com.google.common.primitives.Shorts;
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
 * Immutable implementation of {@link ShortCellData}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableShortCellData.builder()}.
 */
@SuppressWarnings("all")
@ParametersAreNonnullByDefault
@Generated(from = "ShortCellData", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableShortCellData implements ShortCellData {
  private final short value;

  private ImmutableShortCellData(short value) {
    this.value = value;
  }

  @Override
  public short value() {
    return value;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ShortCellData#value() value} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for value
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableShortCellData withValue(short value) {
    if (this.value == value) return this;
    return new ImmutableShortCellData(value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableShortCellData} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableShortCellData
        && equalTo(0, (ImmutableShortCellData) another);
  }

  private boolean equalTo(int synthetic, ImmutableShortCellData another) {
    return value == another.value;
  }

  /**
   * Computes a hash code from attributes: {@code value}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Shorts.hashCode(value);
    return h;
  }

  /**
   * Prints the immutable value {@code ShortCellData} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("ShortCellData")
        .omitNullValues()
        .add("value", value)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link ShortCellData} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ShortCellData instance
   */
  public static ImmutableShortCellData copyOf(ShortCellData instance) {
    if (instance instanceof ImmutableShortCellData) {
      return (ImmutableShortCellData) instance;
    }
    return ImmutableShortCellData.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableShortCellData ImmutableShortCellData}.
   * @return A new ImmutableShortCellData builder
   */
  public static ImmutableShortCellData.Builder builder() {
    return new ImmutableShortCellData.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableShortCellData ImmutableShortCellData}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "ShortCellData", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_VALUE = 0x1L;
    private long initBits = 0x1L;

    private short value;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ShortCellData} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(ShortCellData instance) {
      Objects.requireNonNull(instance, "instance");
      value(instance.value());
      return this;
    }

    /**
     * Initializes the value for the {@link ShortCellData#value() value} attribute.
     * @param value The value for value 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder value(short value) {
      this.value = value;
      initBits &= ~INIT_BIT_VALUE;
      return this;
    }

    /**
     * Builds a new {@link ImmutableShortCellData ImmutableShortCellData}.
     * @return An immutable instance of ShortCellData
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableShortCellData build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableShortCellData(value);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_VALUE) != 0) attributes.add("value");
      return "Cannot build ShortCellData, some of required attributes are not set " + attributes;
    }
  }
}
