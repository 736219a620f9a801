package com.palantir.magritte.exports.data;

import com.google.common.base.MoreObjects;
import com.google.common.primitives.Floats;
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

@Generated(from = "FloatCellData", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableFloatCellData implements FloatCellData {
  private final float value;

  private ImmutableFloatCellData(float value) {
    this.value = value;
  }

  /**
   * @return The value of the {@code value} attribute
   */
  @Override
  public float value() {
    return value;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FloatCellData#value() value} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for value
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFloatCellData withValue(float value) {
    if (Float.floatToIntBits(this.value) == Float.floatToIntBits(value)) return this;
    return new ImmutableFloatCellData(value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableFloatCellData} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableFloatCellData
        && equalTo(0, (ImmutableFloatCellData) another);
  }

  private boolean equalTo(int synthetic, ImmutableFloatCellData another) {
    return Float.floatToIntBits(value) == Float.floatToIntBits(another.value);
  }

  /**
   * Computes a hash code from attributes: {@code value}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Floats.hashCode(value);
    return h;
  }

  /**
   * Prints the immutable value {@code FloatCellData} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("FloatCellData")
        .omitNullValues()
        .add("value", value)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link FloatCellData} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable FloatCellData instance
   */
  public static ImmutableFloatCellData copyOf(FloatCellData instance) {
    if (instance instanceof ImmutableFloatCellData) {
      return (ImmutableFloatCellData) instance;
    }
    return ImmutableFloatCellData.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableFloatCellData ImmutableFloatCellData}.
   * @return A new ImmutableFloatCellData builder
   */
  public static ImmutableFloatCellData.Builder builder() {
    return new ImmutableFloatCellData.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableFloatCellData ImmutableFloatCellData}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "FloatCellData", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_VALUE = 0x1L;
    private long initBits = 0x1L;

    private float value;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code FloatCellData} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(FloatCellData instance) {
      Objects.requireNonNull(instance, "instance");
      value(instance.value());
      return this;
    }

    /**
     * Initializes the value for the {@link FloatCellData#value() value} attribute.
     * @param value The value for value 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder value(float value) {
      this.value = value;
      initBits &= ~INIT_BIT_VALUE;
      return this;
    }

    /**
     * Builds a new {@link ImmutableFloatCellData ImmutableFloatCellData}.
     * @return An immutable instance of FloatCellData
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableFloatCellData build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableFloatCellData(value);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_VALUE) != 0) attributes.add("value");
      return "Cannot build FloatCellData, some of required attributes are not set " + attributes;
    }
  }
}
