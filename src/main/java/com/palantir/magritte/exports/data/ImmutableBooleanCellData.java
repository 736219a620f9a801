package com.palantir.magritte.exports.data;

import com.google.common.base.MoreObjects;
import com.google.common.primitives.Booleans;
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
 * Immutable implementation of {@link BooleanCellData}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableBooleanCellData.builder()}.
 */
@Generated(from = "BooleanCellData", generator = "Immutables")
@Immutable
@CheckReturnValue
@ParametersAreNonnullByDefault
@SuppressWarnings({"all"})
public final class ImmutableBooleanCellData implements BooleanCellData {
  private final boolean value;

  private ImmutableBooleanCellData(boolean value) {
    this.value = value;
  }

  /**
   * @return The value of the {@code value} attribute
   */
  @Override
  public boolean value() {
    return value;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BooleanCellData#value() value} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for value
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBooleanCellData withValue(boolean value) {
    if (this.value == value) return this;
    return new ImmutableBooleanCellData(value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableBooleanCellData} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableBooleanCellData
        && equalTo(0, (ImmutableBooleanCellData) another);
  }

  private boolean equalTo(int synthetic, ImmutableBooleanCellData another) {
    return value == another.value;
  }

  /**
   * Computes a hash code from attributes: {@code value}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Booleans.hashCode(value);
    return h;
  }

  /**
   * Prints the immutable value {@code BooleanCellData} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("BooleanCellData")
        .omitNullValues()
        .add("value", value)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link BooleanCellData} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable BooleanCellData instance
   */
  public static ImmutableBooleanCellData copyOf(BooleanCellData instance) {
    if (instance instanceof ImmutableBooleanCellData) {
      return (ImmutableBooleanCellData) instance;
    }
    return ImmutableBooleanCellData.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableBooleanCellData ImmutableBooleanCellData}.
   * <pre>
   * ImmutableBooleanCellData.builder()
   *    .value(boolean) // required {@link BooleanCellData#value() value}
   *    .build();
   * </pre>
   * @return A new ImmutableBooleanCellData builder
   */
  public static ImmutableBooleanCellData.Builder builder() {
    return new ImmutableBooleanCellData.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableBooleanCellData ImmutableBooleanCellData}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "BooleanCellData", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_VALUE = 0x1L;
    private long initBits = 0x1L;

    private boolean value;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code BooleanCellData} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(BooleanCellData instance) {
      Objects.requireNonNull(instance, "instance");
      value(instance.value());
      return this;
    }

    /**
     * Initializes the value for the {@link BooleanCellData#value() value} attribute.
     * @param value The value for value 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder value(boolean value) {
      this.value = value;
      initBits &= ~INIT_BIT_VALUE;
      return this;
    }

    /**
     * Builds a new {@link ImmutableBooleanCellData ImmutableBooleanCellData}.
     * @return An immutable instance of BooleanCellData
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableBooleanCellData build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableBooleanCellData(value);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_VALUE) != 0) attributes.add("value");
      return "Cannot build BooleanCellData, some of required attributes are not set " + attributes;
    }
  }
}
