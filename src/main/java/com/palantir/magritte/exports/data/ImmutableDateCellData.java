package com.palantir.magritte.exports.data;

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

@Generated(from = "DateCellData", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableDateCellData implements DateCellData {
  private final int daysSinceUnixEpoch;

  private ImmutableDateCellData(int daysSinceUnixEpoch) {
    this.daysSinceUnixEpoch = daysSinceUnixEpoch;
  }

  /**
   * @return The value of the {@code daysSinceUnixEpoch} attribute
   */
  @Override
  public int daysSinceUnixEpoch() {
    return daysSinceUnixEpoch;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DateCellData#daysSinceUnixEpoch() daysSinceUnixEpoch} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for daysSinceUnixEpoch
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDateCellData withDaysSinceUnixEpoch(int value) {
    if (this.daysSinceUnixEpoch == value) return this;
    return new ImmutableDateCellData(value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableDateCellData} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableDateCellData
        && equalTo(0, (ImmutableDateCellData) another);
  }

  private boolean equalTo(int synthetic, ImmutableDateCellData another) {
    return daysSinceUnixEpoch == another.daysSinceUnixEpoch;
  }

  /**
   * Computes a hash code from attributes: {@code daysSinceUnixEpoch}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + daysSinceUnixEpoch;
    return h;
  }

  /**
   * Prints the immutable value {@code DateCellData} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("DateCellData")
        .omitNullValues()
        .add("daysSinceUnixEpoch", daysSinceUnixEpoch)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link DateCellData} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable DateCellData instance
   */
  public static ImmutableDateCellData copyOf(DateCellData instance) {
    if (instance instanceof ImmutableDateCellData) {
      return (ImmutableDateCellData) instance;
    }
    return ImmutableDateCellData.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableDateCellData ImmutableDateCellData}.
   * @return A new ImmutableDateCellData builder
   */
  public static ImmutableDateCellData.Builder builder() {
    return new ImmutableDateCellData.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableDateCellData ImmutableDateCellData}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "DateCellData", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_DAYS_SINCE_UNIX_EPOCH = 0x1L;
    private long initBits = 0x1L;

    private int daysSinceUnixEpoch;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code DateCellData} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(DateCellData instance) {
      Objects.requireNonNull(instance, "instance");
      daysSinceUnixEpoch(instance.daysSinceUnixEpoch());
      return this;
    }

    /**
     * Initializes the value for the {@link DateCellData#daysSinceUnixEpoch() daysSinceUnixEpoch} attribute.
     * @param daysSinceUnixEpoch The value for daysSinceUnixEpoch 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder daysSinceUnixEpoch(int daysSinceUnixEpoch) {
      this.daysSinceUnixEpoch = daysSinceUnixEpoch;
      initBits &= ~INIT_BIT_DAYS_SINCE_UNIX_EPOCH;
      return this;
    }

    /**
     * Builds a new {@link ImmutableDateCellData ImmutableDateCellData}.
     * @return An immutable instance of DateCellData
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableDateCellData build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableDateCellData(daysSinceUnixEpoch);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_DAYS_SINCE_UNIX_EPOCH) != 0) attributes.add("daysSinceUnixEpoch");
      return "Cannot build DateCellData, some of required attributes are not set " + attributes;
    }
  }
}
