package com.palantir.magritte.exports.data;

import com.google.common.base.MoreObjects;
import com.google.common.primitives.Doubles;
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

@Generated(from = "DoubleCellData", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableDoubleCellData implements DoubleCellData {
  private final double value;

  private ImmutableDoubleCellData(double value) {
    this.value = value;
  }

  /**
   * @return The value of the {@code value} attribute
   */
  @Override
  public double value() {
    return value;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DoubleCellData#value() value} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for value
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDoubleCellData withValue(double value) {
    if (Double.doubleToLongBits(this.value) == Double.doubleToLongBits(value)) return this;
    return new ImmutableDoubleCellData(value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableDoubleCellData} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableDoubleCellData
        && equalTo(0, (ImmutableDoubleCellData) another);
  }

  private boolean equalTo(int synthetic, ImmutableDoubleCellData another) {
    return Double.doubleToLongBits(value) == Double.doubleToLongBits(another.value);
  }

  /**
   * Computes a hash code from attributes: {@code value}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Doubles.hashCode(value);
    return h;
  }

  /**
   * Prints the immutable value {@code DoubleCellData} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("DoubleCellData")
        .omitNullValues()
        .add("value", value)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link DoubleCellData} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable DoubleCellData instance
   */
  public static ImmutableDoubleCellData copyOf(DoubleCellData instance) {
    if (instance instanceof ImmutableDoubleCellData) {
      return (ImmutableDoubleCellData) instance;
    }
    return ImmutableDoubleCellData.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableDoubleCellData ImmutableDoubleCellData}.
   * @return A new ImmutableDoubleCellData builder
   */
  public static ImmutableDoubleCellData.Builder builder() {
    return new ImmutableDoubleCellData.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableDoubleCellData ImmutableDoubleCellData}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "DoubleCellData", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_VALUE = 0x1L;
    private long initBits = 0x1L;

    private double value;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code DoubleCellData} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(DoubleCellData instance) {
      Objects.requireNonNull(instance, "instance");
      value(instance.value());
      return this;
    }

    /**
     * Initializes the value for the {@link DoubleCellData#value() value} attribute.
     * @param value The value for value 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder value(double value) {
      this.value = value;
      initBits &= ~INIT_BIT_VALUE;
      return this;
    }

    /**
     * Builds a new {@link ImmutableDoubleCellData ImmutableDoubleCellData}.
     * @return An immutable instance of DoubleCellData
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableDoubleCellData build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableDoubleCellData(value);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_VALUE) != 0) attributes.add("value");
      return "Cannot build DoubleCellData, some of required attributes are not set " + attributes;
    }
  }
}
