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

@Generated(from = "DateSchemaElement", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableDateSchemaElement extends DateSchemaElement {
  private final @Nullable String name;

  private ImmutableDateSchemaElement(@Nullable String name) {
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
   * Copy the current immutable object by setting a value for the {@link DateSchemaElement#name() name} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDateSchemaElement withName(String value) {
    @Nullable String newValue = Objects.requireNonNull(value, "name");
    if (Objects.equals(this.name, newValue)) {
      return this;
    }
    return new ImmutableDateSchemaElement(newValue);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link DateSchemaElement#name() name} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for name
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDateSchemaElement withName(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.name, value)) {
      return this;
    }
    return new ImmutableDateSchemaElement(value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableDateSchemaElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableDateSchemaElement
        && equalTo(0, (ImmutableDateSchemaElement) another);
  }

  private boolean equalTo(int synthetic, ImmutableDateSchemaElement another) {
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
   * Prints the immutable value {@code DateSchemaElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("DateSchemaElement")
        .omitNullValues()
        .add("name", name)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link DateSchemaElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable DateSchemaElement instance
   */
  public static ImmutableDateSchemaElement copyOf(DateSchemaElement instance) {
    if (instance instanceof ImmutableDateSchemaElement) {
      return (ImmutableDateSchemaElement) instance;
    }
    return ImmutableDateSchemaElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableDateSchemaElement ImmutableDateSchemaElement}.
   * <pre>
   * ImmutableDateSchemaElement.builder()
   *    .name(String) // optional {@link DateSchemaElement#name() name}
   *    .build();
   * </pre>
   * @return A new ImmutableDateSchemaElement builder
   */
  public static ImmutableDateSchemaElement.Builder builder() {
    return new ImmutableDateSchemaElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableDateSchemaElement ImmutableDateSchemaElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "DateSchemaElement", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable String name;

    private Builder() {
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

    /**
     * Fill a builder with attribute values from the provided {@code DateSchemaElement} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(DateSchemaElement instance) {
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
     * Initializes the value for the {@link DateSchemaElement#name() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder name(String name) {
      this.name = Objects.requireNonNull(name, "name");
      return this;
    }

    /**
     * Initializes the optional value {@link DateSchemaElement#name() name} to name.
     * @param name The value for name
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder name(Optional<String> name) {
      this.name = name.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutableDateSchemaElement ImmutableDateSchemaElement}.
     * @return An immutable instance of DateSchemaElement
     */
    public ImmutableDateSchemaElement build() {
      return new ImmutableDateSchemaElement(name);
    }
  }
}
