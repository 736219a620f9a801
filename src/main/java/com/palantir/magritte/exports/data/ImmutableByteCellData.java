package com.palantir.magritte.exports.data;

import com.google.common.base.MoreObjects;
import com.google.common.primitives.Bytes;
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
 * Immutable implementation of {@link ByteCellData}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableByteCellData.builder()}.
 */
@Generated(from = "ByteCellData", generator = "Immutables")
@Immutable
@CheckReturnValue
@ParametersAreNonnullByDefault
@SuppressWarnings({"all"})
public final class ImmutableByteCellData implements ByteCellData {
  private final byte value;

  private ImmutableByteCellData(byte value) {
    this.value = value;
  }

  /**
   * @return The value of the {@code value} attribute
   */
  @Override
  public byte value() {
    return value;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ByteCellData#value() value} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for value
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableByteCellData withValue(byte value) {
    if (this.value == value) return this;
    return new ImmutableByteCellData(value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableByteCellData} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableByteCellData
        && equalTo(0, (ImmutableByteCellData) another);
  }

  private boolean equalTo(int synthetic, ImmutableByteCellData another) {
    return value == another.value;
  }

  /**
   * Computes a hash code from attributes: {@code value}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Bytes.hashCode(value);
    return h;
  }

  /**
   * Prints the immutable value {@code ByteCellData} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("ByteCellData")
        .omitNullValues()
        .add("value", value)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link ByteCellData} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ByteCellData instance
   */
  public static ImmutableByteCellData copyOf(ByteCellData instance) {
    if (instance instanceof ImmutableByteCellData) {
      return (ImmutableByteCellData) instance;
    }
    return ImmutableByteCellData.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableByteCellData ImmutableByteCellData}.
   * <pre>
   * ImmutableByteCellData.builder()
   *    .value(byte) // required {@link ByteCellData#value() value}
   *    .build();
   * </pre>
   * @return A new ImmutableByteCellData builder
   */
  public static ImmutableByteCellData.Builder builder() {
    return new ImmutableByteCellData.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableByteCellData ImmutableByteCellData}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "ByteCellData", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_VALUE = 0x1L;
    private long initBits = 0x1L;

    private byte value;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ByteCellData} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(ByteCellData instance) {
      Objects.requireNonNull(instance, "instance");
      value(instance.value());
      return this;
    }

    /**
     * Initializes the value for the {@link ByteCellData#value() value} attribute.
     * @param value The value for value 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder value(byte value) {
      this.value = value;
      initBits &= ~INIT_BIT_VALUE;
      return this;
    }

    /**
     * Builds a new {@link ImmutableByteCellData ImmutableByteCellData}.
     * @return An immutable instance of ByteCellData
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableByteCellData build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableByteCellData(value);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_VALUE) != 0) attributes.add("value");
      return "Cannot build ByteCellData, some of required attributes are not set " + attributes;
    }
  }
}
