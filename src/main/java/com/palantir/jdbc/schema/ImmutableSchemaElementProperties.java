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

@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@Generated(from = "SchemaElementProperties", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableSchemaElementProperties extends SchemaElementProperties {
  private final @Nullable String name;
  private final @Nullable Integer precision;
  private final @Nullable Integer scale;

  private ImmutableSchemaElementProperties(@Nullable String name, @Nullable Integer precision, @Nullable Integer scale) {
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
  public Optional<Integer> precision() {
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
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link
   * SchemaElementProperties#name() name} attribute. An equality check is used to
   * prevent copying of the same value by returning {@code this}.
   * @param value The value for name
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSchemaElementProperties withName(String value) {
    String newValue = Objects.requireNonNull(value, "name");
    if (Objects.equals(this.name, newValue)) return this;
    return new ImmutableSchemaElementProperties(newValue, this.precision, this.scale);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link
   * SchemaElementProperties#name() name} attribute. An equality check is used on
   * unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for name
   * @return A modified copy of {@code this} object
   */
  @SuppressWarnings("unchecked")
  public final ImmutableSchemaElementProperties withName(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.name, value)) return this;
    return new ImmutableSchemaElementProperties(value, this.precision, this.scale);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link
   * SchemaElementProperties#precision() precision} attribute. An equality check is used to
   * prevent copying of the same value by returning {@code this}.
   * @param value The value for precision
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSchemaElementProperties withPrecision(int value) {
    Integer newValue = value;
    if (Objects.equals(this.precision, newValue)) return this;
    return new ImmutableSchemaElementProperties(this.name, newValue, this.scale);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link
   * SchemaElementProperties#precision() precision} attribute. An equality check is used on
   * unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for precision
   * @return A modified copy of {@code this} object
   */
  @SuppressWarnings("unchecked")
  public final ImmutableSchemaElementProperties withPrecision(Optional<Integer> optional) {
    Integer value = optional.orElse(null);
    if (Objects.equals(this.precision, value)) return this;
    return new ImmutableSchemaElementProperties(this.name, value, this.scale);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link
   * SchemaElementProperties#scale() scale} attribute. An equality check is used to
   * prevent copying of the same value by returning {@code this}.
   * @param value The value for scale
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSchemaElementProperties withScale(int value) {
    Integer newValue = value;
    if (Objects.equals(this.scale, newValue)) return this;
    return new ImmutableSchemaElementProperties(this.name, this.precision, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link
   * SchemaElementProperties#scale() scale} attribute. An equality check is used on
   * unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for scale
   * @return A modified copy of {@code this} object
   */
  @SuppressWarnings("unchecked")
  public final ImmutableSchemaElementProperties withScale(Optional<Integer> optional) {
    Integer value = optional.orElse(null);
    if (Objects.equals(this.scale, value)) return this;
    return new ImmutableSchemaElementProperties(this.name, this.precision, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableSchemaElementProperties} that have
   * equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableSchemaElementProperties
        && equalTo(0, (ImmutableSchemaElementProperties) another);
  }

  private boolean equalTo(int synthetic, ImmutableSchemaElementProperties another) {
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
   * Prints the immutable value {@code SchemaElementProperties} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects
        .toStringHelper("SchemaElementProperties")
        .omitNullValues()
        .add("name", name)
        .add("precision", precision)
        .add("scale", scale)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link SchemaElementProperties} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SchemaElementProperties instance
   */
  public static ImmutableSchemaElementProperties copyOf(SchemaElementProperties instance) {
    if (instance instanceof ImmutableSchemaElementProperties) {
      return (ImmutableSchemaElementProperties) instance;
    }
    return new SchemaElementProperties.Builder()
        .from(instance)
        .build();
  }

  /**
   * Builds instances of type {@link ImmutableSchemaElementProperties ImmutableSchemaElementProperties}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "SchemaElementProperties", generator = "Immutables")
  @NotThreadSafe
  public static class Builder {
    private @Nullable String name;
    private @Nullable Integer precision;
    private @Nullable Integer scale;

    public Builder() {
      // only usable through the SchemaElementProperties.Builder subclass
      if (!(this instanceof SchemaElementProperties.Builder)) {
        throw new UnsupportedOperationException("Use: new SchemaElementProperties.Builder()");
      }
    }

    /**
     * Fill a builder with attribute values from the provided {@code SchemaElementProperties} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue

    public final SchemaElementProperties.Builder from(SchemaElementProperties instance) {
      Objects.requireNonNull(instance, "instance");

      Optional<String> nameOptional = instance.name();
      if (nameOptional.isPresent()) {
        name(nameOptional);
      }

      Optional<Integer> precisionOptional = instance.precision();
      if (precisionOptional.isPresent()) {
        precision(precisionOptional);
      }

      Optional<Integer> scaleOptional = instance.scale();
      if (scaleOptional.isPresent()) {
        scale(scaleOptional);
      }
      return (SchemaElementProperties.Builder) this;
    }

    /**
     * Initializes the value for the {@link SchemaElementProperties#name() name} attribute.
     * @param name The value for name
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue

    public final SchemaElementProperties.Builder name(String name) {
      this.name = Objects.requireNonNull(name, "name");
      return (SchemaElementProperties.Builder) this;
    }

    /**
     * Initializes the optional value {@link SchemaElementProperties#name() name} to name.
     * @param name The value for name
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue

    public final SchemaElementProperties.Builder name(Optional<String> name) {
      this.name = name.orElse(null);
      return (SchemaElementProperties.Builder) this;
    }

    /**
     * Initializes the optional value {@link SchemaElementProperties#precision() precision} to precision.
     * @param precision The value for precision
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue

    public final SchemaElementProperties.Builder precision(int precision) {
      this.precision = precision;
      return (SchemaElementProperties.Builder) this;
    }

    /**
     * Initializes the optional value {@link SchemaElementProperties#precision() precision} to precision.
     * @param precision The value for precision
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue

    public final SchemaElementProperties.Builder precision(Optional<Integer> precision) {
      this.precision = precision.orElse(null);
      return (SchemaElementProperties.Builder) this;
    }

    /**
     * Initializes the optional value {@link SchemaElementProperties#scale() scale} to scale.
     * @param scale The value for scale
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue

    public final SchemaElementProperties.Builder scale(int scale) {
      this.scale = scale;
      return (SchemaElementProperties.Builder) this;
    }

    /**
     * Initializes the optional value {@link SchemaElementProperties#scale() scale} to scale.
     * @param scale The value for scale
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue

    public final SchemaElementProperties.Builder scale(Optional<Integer> scale) {
      this.scale = scale.orElse(null);
      return (SchemaElementProperties.Builder) this;
    }

    /**
     * Builds a new {@link ImmutableSchemaElementProperties ImmutableSchemaElementProperties}.
     * @return An immutable instance of SchemaElementProperties
     */
    public ImmutableSchemaElementProperties build() {
      return new ImmutableSchemaElementProperties(name, precision, scale);
    }
  }
}
