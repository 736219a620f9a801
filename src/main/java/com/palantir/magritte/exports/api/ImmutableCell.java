package com.palantir.magritte.exports.api;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link Cell}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableCell.builder()}.
 */
@Generated(from = "Cell", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableCell implements Cell {
  private final @Nullable Object value;

  private ImmutableCell(@Nullable Object value) {
    this.value = value;
  }

  /**
   * @return The value of the {@code value} attribute
   */
  @JsonProperty("value")
  @Override
  public Optional<Object> value() {
    return Optional.ofNullable(value);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link Cell#value() value} attribute.
   * @param value The value for value
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCell withValue(Object value) {
    Object newValue = Objects.requireNonNull(value, "value");
    if (this.value == newValue) return this;
    return new ImmutableCell(newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link Cell#value() value} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for value
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCell withValue(Optional<? extends Object> optional) {
    Object value = optional.orElse(null);
    if (this.value == value) return this;
    return new ImmutableCell(value);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableCell
        && equalTo(0, (ImmutableCell) another);
  }

  private boolean equalTo(int synthetic, ImmutableCell another) {
    return Objects.equals(value, another.value);
  }

  /**
   * Computes a hash code from attributes: {@code value}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(value);
    return h;
  }

  /**
   * Prints the immutable value {@code Cell} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("Cell")
        .omitNullValues()
        .add("value", value)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "Cell", generator = "Immutables")
  static final class Json implements Cell {
    @Nullable Optional<Object> value = Optional.empty();
    @JsonProperty("value")
    public void setValue(Optional<Object> value) {
      this.value = value;
    }
    @Override
    public Optional<Object> value() { throw new UnsupportedOperationException(); }  // signature stub
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable instance of Cell
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableCell fromJson(Json json) {
    ImmutableCell.Builder builder = ImmutableCell.builder();
    if (json.value != null) {
      builder.value(json.value);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link Cell} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Cell instance
   */
  public static ImmutableCell copyOf(Cell instance) {
    if (instance instanceof ImmutableCell) {
      return (ImmutableCell) instance;
    }
    return ImmutableCell.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableCell ImmutableCell}.
   * <pre>
   * ImmutableCell.builder()
   *    .value(Object) // optional {@link Cell#value() value}
   *    .build();
   * </pre>
   * @return A new ImmutableCell builder
   */
  public static ImmutableCell.Builder builder() {
    return new ImmutableCell.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableCell ImmutableCell}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "Cell", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable Object value;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Cell} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(Cell instance) {
      Objects.requireNonNull(instance, "instance");
      Optional<Object> valueOptional = instance.value();
      if (valueOptional.isPresent()) {
        value(valueOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link Cell#value() value} attribute.
     * @param value The value for value 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder value(Object value) {
      this.value = Objects.requireNonNull(value, "value");
      return this;
    }

    /**
     * Initializes the optional value {@link Cell#value() value} to value.
     * @param value The value for value
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("value")
    @CanIgnoreReturnValue 
    public final Builder value(Optional<? extends Object> value) {
      this.value = value.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutableCell ImmutableCell}.
     * @return An immutable instance of Cell
     */
    public ImmutableCell build() {
      return new ImmutableCell(
          value);
    }
  }
}
