package com.palantir.magritte.exports.api;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.magritte.exports.data.CellData;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link CellV2}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableCellV2.builder()}.
 */
@Generated(from = "CellV2", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableCellV2 implements CellV2 {
  private final @Nullable CellData cellData;

  private ImmutableCellV2(@Nullable CellData cellData) {
    this.cellData = cellData;
  }

  /**
   * @return The value of the {@code cellData} attribute
   */
  @JsonProperty("cellData")
  @Override
  public Optional<CellData> cellData() {
    return Optional.ofNullable(cellData);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link CellV2#cellData() cellData} attribute.
   * @param value The value for cellData
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCellV2 withCellData(CellData value) {
    CellData newValue = Objects.requireNonNull(value, "cellData");
    if (this.cellData == newValue) return this;
    return new ImmutableCellV2(newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link CellV2#cellData() cellData} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for cellData
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCellV2 withCellData(Optional<? extends CellData> optional) {
    CellData value = optional.orElse(null);
    if (this.cellData == value) return this;
    return new ImmutableCellV2(value);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableCellV2
        && equalTo(0, (ImmutableCellV2) another);
  }

  private boolean equalTo(int synthetic, ImmutableCellV2 another) {
    return Objects.equals(cellData, another.cellData);
  }

  /**
   * Computes a hash code from attributes: {@code cellData}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(cellData);
    return h;
  }

  /**
   * Prints the immutable value {@code CellV2} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("CellV2")
        .omitNullValues()
        .add("cellData", cellData)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "CellV2", generator = "Immutables")
  static final class Json implements CellV2 {
    @Nullable Optional<CellData> cellData = Optional.empty();
    @JsonProperty("cellData")
    public void setCellData(Optional<CellData> cellData) {
      this.cellData = cellData;
    }
    @Override
    public Optional<CellData> cellData() { throw new UnsupportedOperationException(); }  // signature stub
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable instance of CellV2
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableCellV2 fromJson(Json json) {
    ImmutableCellV2.Builder builder = ImmutableCellV2.builder();
    if (json.cellData != null) {
      builder.cellData(json.cellData);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link CellV2} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable CellV2 instance
   */
  public static ImmutableCellV2 copyOf(CellV2 instance) {
    if (instance instanceof ImmutableCellV2) {
      return (ImmutableCellV2) instance;
    }
    return ImmutableCellV2.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableCellV2 ImmutableCellV2}.
   * <pre>
   * ImmutableCellV2.builder()
   *    .cellData(com.palantir.magritte.exports.data.CellData) // optional {@link CellV2#cellData() cellData}
   *    .build();
   * </pre>
   * @return A new ImmutableCellV2 builder
   */
  public static ImmutableCellV2.Builder builder() {
    return new ImmutableCellV2.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableCellV2 ImmutableCellV2}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "CellV2", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable CellData cellData;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code CellV2} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(CellV2 instance) {
      Objects.requireNonNull(instance, "instance");
      Optional<CellData> cellDataOptional = instance.cellData();
      if (cellDataOptional.isPresent()) {
        cellData(cellDataOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link CellV2#cellData() cellData} attribute.
     * @param cellData The value for cellData 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder cellData(CellData cellData) {
      this.cellData = Objects.requireNonNull(cellData, "cellData");
      return this;
    }

    /**
     * Initializes the optional value {@link CellV2#cellData() cellData} to cellData.
     * @param cellData The value for cellData
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("cellData")
    @CanIgnoreReturnValue 
    public final Builder cellData(Optional<? extends CellData> cellData) {
      this.cellData = cellData.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutableCellV2 ImmutableCellV2}.
     * @return An immutable instance of CellV2
     */
    public ImmutableCellV2 build() {
      return new ImmutableCellV2(
          cellData);
    }
  }
}
