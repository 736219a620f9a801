package com.palantir.magritte.exports.data;

import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableMap;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Map;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "MapCellData", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableMapCellData implements MapCellData {
  private final ImmutableMap<CellData, CellData> data;

  private ImmutableMapCellData(ImmutableMap<CellData, CellData> data) {
    this.data = data;
  }

  /**
   * @return The value of the {@code data} attribute
   */
  @Override
  public ImmutableMap<CellData, CellData> data() {
    return data;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MapCellData#data() data} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param entries The entries to be associated with the new map in the attribute
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMapCellData withData(Map<? extends CellData, ? extends CellData> entries) {
    if (this.data == entries) return this;
    ImmutableMap<CellData, CellData> newValue = ImmutableMap.copyOf(entries);
    return new ImmutableMapCellData(newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableMapCellData} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableMapCellData
        && equalTo(0, (ImmutableMapCellData) another);
  }

  private boolean equalTo(int synthetic, ImmutableMapCellData another) {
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
   * Prints the immutable value {@code MapCellData} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("MapCellData")
        .omitNullValues()
        .add("data", data)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link MapCellData} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable MapCellData instance
   */
  public static ImmutableMapCellData copyOf(MapCellData instance) {
    if (instance instanceof ImmutableMapCellData) {
      return (ImmutableMapCellData) instance;
    }
    return ImmutableMapCellData.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableMapCellData ImmutableMapCellData}.
   * @return A new ImmutableMapCellData builder
   */
  public static ImmutableMapCellData.Builder builder() {
    return new ImmutableMapCellData.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableMapCellData ImmutableMapCellData}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "MapCellData", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private ImmutableMap.Builder<CellData, CellData> data = ImmutableMap.builder();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code MapCellData} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(MapCellData instance) {
      Objects.requireNonNull(instance, "instance");
      putAllData(instance.data());
      return this;
    }

    /**
     * Put one entry to the {@link MapCellData#data() data} map.
     * @param key The key in the data map
     * @param value The associated value in the data map
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder putData(CellData key, CellData value) {
      this.data.put(key, value);
      return this;
    }

    /**
     * Put an entry to the {@link MapCellData#data() data} map.
     * @param entry The key and value entry
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder putData(Map.Entry<? extends CellData, ? extends CellData> entry) {
      this.data.put(entry);
      return this;
    }

    /**
     * Sets or replaces all mappings from the specified map as entries for the {@link MapCellData#data() data} map.
     * @param entries The entries that will be added to the data map
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder data(Map<? extends CellData, ? extends CellData> entries) {
      this.data = ImmutableMap.builder();
      return putAllData(entries);
    }

    /**
     * Put all mappings from the specified map as entries to {@link MapCellData#data() data} map.
     * @param entries The entries that will be added to the data map
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder putAllData(Map<? extends CellData, ? extends CellData> entries) {
      this.data.putAll(entries);
      return this;
    }

    /**
     * Builds a new {@link ImmutableMapCellData ImmutableMapCellData}.
     * @return An immutable instance of MapCellData
     */
    public ImmutableMapCellData build() {
      return new ImmutableMapCellData(data.build());
    }
  }
}
