package com.palantir.magritte.exports.data;

import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link ArrayCellData}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableArrayCellData.builder()}.
 */
@Generated(from = "ArrayCellData", generator = "Immutables")
@Immutable
@CheckReturnValue
@ParametersAreNonnullByDefault
@SuppressWarnings({"all"})
public final class ImmutableArrayCellData implements ArrayCellData {
  private final ImmutableList<CellData> data;

  private ImmutableArrayCellData(ImmutableList<CellData> data) {
    this.data = data;
  }

  /**
   * @return The value of the {@code data} attribute
   */
  @Override
  public ImmutableList<CellData> data() {
    return data;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ArrayCellData#data() data} attribute.
   * <p>
   * The {@code data} attribute elements are copied from the passed values.
   * I.e. {@code this.data()} is <em>unmodifiable</em>
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableArrayCellData withData(CellData... elements) {
    ImmutableList<CellData> newValue = ImmutableList.copyOf(elements);
    return new ImmutableArrayCellData(newValue);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ArrayCellData#data() data} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * <p>
   * The {@code data} attribute elements are copied from the passed values.
   * I.e. {@code this.data()} is <em>unmodifiable</em>
   * @param elements An iterable of data elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableArrayCellData withData(Iterable<? extends CellData> elements) {
    if (this.data == elements) return this;
    ImmutableList<CellData> newValue = ImmutableList.copyOf(elements);
    return new ImmutableArrayCellData(newValue);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableArrayCellData
        && equalTo(0, (ImmutableArrayCellData) another);
  }

  private boolean equalTo(int synthetic, ImmutableArrayCellData another) {
    return data.equals(another.data);
  }

  /**
   * Computes a hash code from attributes: {@code data}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + data.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ArrayCellData} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("ArrayCellData")
        .omitNullValues()
        .add("data", data)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link ArrayCellData} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ArrayCellData instance
   */
  public static ImmutableArrayCellData copyOf(ArrayCellData instance) {
    if (instance instanceof ImmutableArrayCellData) {
      return (ImmutableArrayCellData) instance;
    }
    return ImmutableArrayCellData.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableArrayCellData ImmutableArrayCellData}.
   * <pre>
   * ImmutableArrayCellData.builder()
   *    .data(Iterable&amp;lt;? extends CellData&amp;gt;) // {@link ArrayCellData#data() data} elements
   *    .build();
   * </pre>
   * @return A new ImmutableArrayCellData builder
   */
  public static ImmutableArrayCellData.Builder builder() {
    return new ImmutableArrayCellData.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableArrayCellData ImmutableArrayCellData}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "ArrayCellData", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private ImmutableList.Builder<CellData> data = ImmutableList.builder();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ArrayCellData} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(ArrayCellData instance) {
      Objects.requireNonNull(instance, "instance");
      addAllData(instance.data());
      return this;
    }

    /**
     * Adds one element to {@link ArrayCellData#data() data} list.
     * @param element A data element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addData(CellData element) {
      this.data.add(element);
      return this;
    }

    /**
     * Adds elements to {@link ArrayCellData#data() data} list.
     * @param elements An array of data elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addData(CellData... elements) {
      this.data.add(elements);
      return this;
    }


    /**
     * Sets or replaces all elements for {@link ArrayCellData#data() data} list.
     * @param elements An iterable of data elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder data(Iterable<? extends CellData> elements) {
      this.data = ImmutableList.builder();
      return addAllData(elements);
    }

    /**
     * Adds elements to {@link ArrayCellData#data() data} list.
     * @param elements An iterable of data elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addAllData(Iterable<? extends CellData> elements) {
      this.data.addAll(elements);
      return this;
    }

    /**
     * Builds a new {@link ImmutableArrayCellData ImmutableArrayCellData}.
     * @return An immutable instance of ArrayCellData
     */
    public ImmutableArrayCellData build() {
      return new ImmutableArrayCellData(data.build());
    }
  }
}
