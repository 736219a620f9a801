package com.palantir.jdbc.schema;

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

@Generated(from = "DecimalSchemaElement", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableDecimalSchemaElement extends DecimalSchemaElement {
  private final @Nullable String name;
  private final @Nullable Integer precision;
  private final @Nullable Integer scale;

  private ImmutableDecimalSchemaElement(
      @Nullable String name,
      @Nullable Integer precision,
      @Nullable Integer scale) {
    this.name = name;
    this.precision = precision;
    this.scale = scale;
  }

  /**
   * @return The value of the {@code name} attribute
   */
  @Override
  public Optional<String> name() {
    return Optional.ofNullable(name);
  }

  /**
   * @return The value of the {@code precision} attribute
   */
  @Override
  protected Optional<Integer> precision() {
    return Optional.ofNullable(precision);
  }

  /**
   * @return The value of the {@code scale} attribute
   */
  @Override
  public Optional<Integer> scale() {
    return Optional.ofNullable(scale);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DecimalSchemaElement#name() name} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDecimalSchemaElement withName(String value) {
    @Nullable String newValue = Objects.requireNonNull(value, "name");
    if (Objects.equals(this.name, newValue)) {
      return this;
    }
    return new ImmutableDecimalSchemaElement(newValue, this.precision, this.scale);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link DecimalSchemaElement#name() name} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for name
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDecimalSchemaElement withName(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.name, value)) {
      return this;
    }
    return new ImmutableDecimalSchemaElement(value, this.precision, this.scale);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DecimalSchemaElement#precision() precision} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for precision
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDecimalSchemaElement withPrecision(int value) {
    @Nullable Integer newValue = value;
    if (Objects.equals(this.precision, newValue)) {
      return this;
    }
    return new ImmutableDecimalSchemaElement(this.name, newValue, this.scale);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link DecimalSchemaElement#precision() precision} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for precision
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDecimalSchemaElement withPrecision(Optional<Integer> optional) {
    @Nullable Integer value = optional.orElse(null);
    if (Objects.equals(this.precision, value)) {
      return this;
    }
    return new ImmutableDecimalSchemaElement(this.name, value, this.scale);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DecimalSchemaElement#scale() scale} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for scale
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDecimalSchemaElement withScale(int value) {
    @Nullable Integer newValue = value;
    if (Objects.equals(this.scale, newValue)) {
      return this;
    }
    return new ImmutableDecimalSchemaElement(this.name, this.precision, newValue);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link DecimalSchemaElement#scale() scale} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for scale
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDecimalSchemaElement withScale(Optional<Integer> optional) {
    @Nullable Integer value = optional.orElse(null);
    if (Objects.equals(this.scale, value)) {
      return this;
    }
    return new ImmutableDecimalSchemaElement(this.name, this.precision, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableDecimalSchemaElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableDecimalSchemaElement
        && equalTo(0, (ImmutableDecimalSchemaElement) another);
  }

  private boolean equalTo(int synthetic, ImmutableDecimalSchemaElement another) {
    return Objects.equals(name, another.name)
        && Objects.equals(precision, another.precision)
        && Objects.equals(scale, another.scale);
  }

  /**
   * Computes a hash code from attributes: {@code name}, {@code precision}, {@code scale}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(name);
    h += (h << 5) + Objects.hashCode(precision);
    h += (h << 5) + Objects.hashCode(scale);
    return h;
  }

  /**
   * Prints the immutable value {@code DecimalSchemaElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("DecimalSchemaElement")
        .omitNullValues()
        .add("name", name)
        .add("precision", precision)
        .add("scale", scale)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link DecimalSchemaElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable DecimalSchemaElement instance
   */
  public static ImmutableDecimalSchemaElement copyOf(DecimalSchemaElement instance) {
    if (instance instanceof ImmutableDecimalSchemaElement) {
      return (ImmutableDecimalSchemaElement) instance;
    }
    return ImmutableDecimalSchemaElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableDecimalSchemaElement ImmutableDecimalSchemaElement}.
   * <pre>
   * ImmutableDecimalSchemaElement.builder()
   *    .name(String) // optional {@link DecimalSchemaElement#name() name}
   *    .precision(int) // optional {@link DecimalSchemaElement#precision() precision}
   *    .scale(int) // optional {@link DecimalSchemaElement#scale() scale}
   *    .build();
   * </pre>
   * @return A new ImmutableDecimalSchemaElement builder
   */
  public static ImmutableDecimalSchemaElement.Builder builder() {
    return new ImmutableDecimalSchemaElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableDecimalSchemaElement ImmutableDecimalSchemaElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "DecimalSchemaElement", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable String name;
    private @Nullable Integer precision;
    private @Nullable Integer scale;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code DecimalSchemaElement} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(DecimalSchemaElement instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code ColumnSchemaField} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(ColumnSchemaField instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
    }

    private void from(short _unused, Object object) {
      if (object instanceof DecimalSchemaElement) {
        DecimalSchemaElement instance = (DecimalSchemaElement) object;
        Optional<Integer> scaleOptional = instance.scale();
        if (scaleOptional.isPresent()) {
          scale(scaleOptional);
        }
        Optional<Integer> precisionOptional = instance.precision();
        if (precisionOptional.isPresent()) {
          precision(precisionOptional);
        }
      }
      if (object instanceof ColumnSchemaField) {
        ColumnSchemaField instance = (ColumnSchemaField) object;
        Optional<String> nameOptional = instance.name();
        if (nameOptional.isPresent()) {
          name(nameOptional);
        }
      }
    }

    /**
     * Initializes the value for the {@link DecimalSchemaElement#name() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder name(String name) {
      this.name = Objects.requireNonNull(name, "name");
      return this;
    }

    /**
     * Initializes the optional value {@link DecimalSchemaElement#name() name} to name.
     * @param name The value for name
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder name(Optional<String> name) {
      this.name = name.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link DecimalSchemaElement#precision() precision} attribute.
     * @param precision The value for precision 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder precision(int precision) {
      this.precision = precision;
      return this;
    }

    /**
     * Initializes the optional value {@link DecimalSchemaElement#precision() precision} to precision.
     * @param precision The value for precision
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder precision(Optional<Integer> precision) {
      this.precision = precision.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link DecimalSchemaElement#scale() scale} attribute.
     * @param scale The value for scale 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder scale(int scale) {
      this.scale = scale;
      return this;
    }

    /**
     * Initializes the optional value {@link DecimalSchemaElement#scale() scale} to scale.
     * @param scale The value for scale
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder scale(Optional<Integer> scale) {
      this.scale = scale.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutableDecimalSchemaElement ImmutableDecimalSchemaElement}.
     * @return An immutable instance of DecimalSchemaElement
     */
    public ImmutableDecimalSchemaElement build() {
      return new ImmutableDecimalSchemaElement(name, precision, scale);
    }
  }
}
