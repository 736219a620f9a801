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

/**
 * Immutable implementation of {@link TimestampWithTimezoneSchemaElement}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableTimestampWithTimezoneSchemaElement.builder()}.
 */
@ParametersAreNonnullByDefault
@Generated(from = "TimestampWithTimezoneSchemaElement", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableTimestampWithTimezoneSchemaElement extends TimestampWithTimezoneSchemaElement {
  private final @Nullable String name;

  private ImmutableTimestampWithTimezoneSchemaElement(@Nullable String name) {
    this.name = name;
  }

  /**
   * @return The value of the {@code name} attribute
   */
  @Override
  public Optional<String> name() {
    return Optional.ofNullable(name);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TimestampWithTimezoneSchemaElement#name() name} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTimestampWithTimezoneSchemaElement withName(String value) {
    String newValue = Objects.requireNonNull(value, "name");
    if (Objects.equals(this.name, newValue)) return this;
    return new ImmutableTimestampWithTimezoneSchemaElement(newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link TimestampWithTimezoneSchemaElement#name() name} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for name
   * @return A modified copy of {@code this} object
   */
  public final ImmutableTimestampWithTimezoneSchemaElement withName(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.name, value)) return this;
    return new ImmutableTimestampWithTimezoneSchemaElement(value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableTimestampWithTimezoneSchemaElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableTimestampWithTimezoneSchemaElement
        && equalTo(0, (ImmutableTimestampWithTimezoneSchemaElement) another);
  }

  @SuppressWarnings("MethodCanBeStatic")
  private boolean equalTo(int synthetic, ImmutableTimestampWithTimezoneSchemaElement another) {
    return Objects.equals(name, another.name);
  }

  /**
   * Computes a hash code from attributes: {@code name}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(name);
    return h;
  }

  /**
   * Prints the immutable value {@code TimestampWithTimezoneSchemaElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("TimestampWithTimezoneSchemaElement")
        .omitNullValues()
        .add("name", name)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link TimestampWithTimezoneSchemaElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable TimestampWithTimezoneSchemaElement instance
   */
  public static ImmutableTimestampWithTimezoneSchemaElement copyOf(TimestampWithTimezoneSchemaElement instance) {
    if (instance instanceof ImmutableTimestampWithTimezoneSchemaElement) {
      return (ImmutableTimestampWithTimezoneSchemaElement) instance;
    }
    return ImmutableTimestampWithTimezoneSchemaElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableTimestampWithTimezoneSchemaElement ImmutableTimestampWithTimezoneSchemaElement}.
   * <pre>
   * ImmutableTimestampWithTimezoneSchemaElement.builder()
   *    .name(String) // optional {@link TimestampWithTimezoneSchemaElement#name() name}
   *    .build();
   * </pre>
   * @return A new ImmutableTimestampWithTimezoneSchemaElement builder
   */
  public static ImmutableTimestampWithTimezoneSchemaElement.Builder builder() {
    return new ImmutableTimestampWithTimezoneSchemaElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableTimestampWithTimezoneSchemaElement ImmutableTimestampWithTimezoneSchemaElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "TimestampWithTimezoneSchemaElement", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {

    private @Nullable String name;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ColumnSchemaField} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(ColumnSchemaField instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code TimestampWithTimezoneSchemaElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(TimestampWithTimezoneSchemaElement instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
    }

    private void from(short _unused, Object object) {
      if (object instanceof ColumnSchemaField) {
        ColumnSchemaField instance = (ColumnSchemaField) object;
        Optional<String> nameOptional = instance.name();
        if (nameOptional.isPresent()) {
          name(nameOptional);
        }
      }
    }

    /**
     * Initializes the value for the {@link TimestampWithTimezoneSchemaElement#name() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder name(String name) {
      this.name = Objects.requireNonNull(name, "name");
      return this;
    }

    /**
     * Initializes the optional value {@link TimestampWithTimezoneSchemaElement#name() name} to name.
     * @param name The value for name
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder name(Optional<String> name) {
      this.name = name.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutableTimestampWithTimezoneSchemaElement ImmutableTimestampWithTimezoneSchemaElement}.
     * @return An immutable instance of TimestampWithTimezoneSchemaElement
     */
    public ImmutableTimestampWithTimezoneSchemaElement build() {
      return new ImmutableTimestampWithTimezoneSchemaElement(name);
    }
  }
}
