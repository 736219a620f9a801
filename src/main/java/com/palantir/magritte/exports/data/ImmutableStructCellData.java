package com.palantir.magritte.exports.data;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link StructCellData}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableStructCellData.builder()}.
 */
@SuppressWarnings("all")
@ParametersAreNonnullByDefault
@Generated(from = "StructCellData", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableStructCellData implements StructCellData {

  private ImmutableStructCellData(Builder builder) {
  }

  /**
   * This instance is equal to all instances of {@code ImmutableStructCellData} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableStructCellData
        && equalTo(0, (ImmutableStructCellData) another);
  }

  private boolean equalTo(int synthetic, ImmutableStructCellData another) {
    return true;
  }

  /**
   * Returns a constant hash code value.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    return -642085010;
  }

  /**
   * Prints the immutable value {@code StructCellData}.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "StructCellData{}";
  }

  /**
   * Creates an immutable copy of a {@link StructCellData} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable StructCellData instance
   */
  public static ImmutableStructCellData copyOf(StructCellData instance) {
    if (instance instanceof ImmutableStructCellData) {
      return (ImmutableStructCellData) instance;
    }
    return ImmutableStructCellData.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableStructCellData ImmutableStructCellData}.
   * @return A new ImmutableStructCellData builder
   */
  public static ImmutableStructCellData.Builder builder() {
    return new ImmutableStructCellData.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableStructCellData ImmutableStructCellData}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "StructCellData", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code StructCellData} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(StructCellData instance) {
      Objects.requireNonNull(instance, "instance");
      return this;
    }

    /**
     * Builds a new {@link ImmutableStructCellData ImmutableStructCellData}.
     * @return An immutable instance of StructCellData
     */
    public ImmutableStructCellData build() {
      return new ImmutableStructCellData(this);
    }
  }
}
