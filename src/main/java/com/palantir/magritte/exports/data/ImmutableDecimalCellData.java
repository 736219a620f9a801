package com.palantir.magritte.exports.data;

import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "DecimalCellData", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableDecimalCellData implements DecimalCellData {
  private final BigDecimal value;

  private ImmutableDecimalCellData(BigDecimal value) {
    this.value = value;
  }

  /**
   * @return The value of the {@code value} attribute
   */
  @Override
  public BigDecimal value() {
    return value;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DecimalCellData#value() value} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for value
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDecimalCellData withValue(BigDecimal value) {
    BigDecimal newValue = Objects.requireNonNull(value, "value");
    if (this.value.equals(newValue)) return this;
    return new ImmutableDecimalCellData(newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableDecimalCellData} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableDecimalCellData
        && equalTo(0, (ImmutableDecimalCellData) another);
  }

  private boolean equalTo(int synthetic, ImmutableDecimalCellData another) {
    return value.equals(another.value);
  }

  /**
   * Computes a hash code from attributes: {@code value}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + value.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code DecimalCellData} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("DecimalCellData")
        .omitNullValues()
        .add("value", value)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link DecimalCellData} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable DecimalCellData instance
   */
  public static ImmutableDecimalCellData copyOf(DecimalCellData instance) {
    if (instance instanceof ImmutableDecimalCellData) {
      return (ImmutableDecimalCellData) instance;
    }
    return ImmutableDecimalCellData.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableDecimalCellData ImmutableDecimalCellData}.
   * @return A new ImmutableDecimalCellData builder
   */
  public static ImmutableDecimalCellData.Builder builder() {
    return new ImmutableDecimalCellData.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableDecimalCellData ImmutableDecimalCellData}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "DecimalCellData", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_VALUE = 0x1L;
    private long initBits = 0x1L;

    @Nullable
    private BigDecimal value;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code DecimalCellData} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(DecimalCellData instance) {
      Objects.requireNonNull(instance, "instance");
      value(instance.value());
      return this;
    }

    /**
     * Initializes the value for the {@link DecimalCellData#value() value} attribute.
     * @param value The value for value 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder value(BigDecimal value) {
      this.value = Objects.requireNonNull(value, "value");
      initBits &= ~INIT_BIT_VALUE;
      return this;
    }

    /**
     * Builds a new {@link ImmutableDecimalCellData ImmutableDecimalCellData}.
     * @return An immutable instance of DecimalCellData
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableDecimalCellData build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableDecimalCellData(value);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_VALUE) != 0) attributes.add("value");
      return "Cannot build DecimalCellData, some of required attributes are not set " + attributes;
    }
  }
}
