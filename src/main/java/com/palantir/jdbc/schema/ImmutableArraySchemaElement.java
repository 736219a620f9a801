package com.palantir.jdbc.schema;

import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link ArraySchemaElement}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableArraySchemaElement.builder()}.
 */
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@Generated(from = "ArraySchemaElement", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableArraySchemaElement extends ArraySchemaElement {
  private final @Nullable String name;
  private final ColumnSchemaField nestedSchemaElement;

  private ImmutableArraySchemaElement(@Nullable String name, ColumnSchemaField nestedSchemaElement) {
    this.name = name;
    this.nestedSchemaElement = nestedSchemaElement;
  }

  /**
   * @return The value of the {@code name} attribute
   */
  @Override
  public Optional<String> name() {
    return Optional.ofNullable(name);
  }

  /**
   * @return The value of the {@code nestedSchemaElement} attribute
   */
  @Override
  public ColumnSchemaField nestedSchemaElement() {
    return nestedSchemaElement;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ArraySchemaElement#name() name} attribute.
   * A value strict equality check (equals) is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableArraySchemaElement withName(String value) {
    @Nullable String newValue = Objects.requireNonNull(value, "name");
    if (Objects.equals(this.name, newValue)) return this;
    return validate(new ImmutableArraySchemaElement(newValue, this.nestedSchemaElement));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link ArraySchemaElement#name() name} attribute.
   * An equality check (equals) is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for name
   * @return A modified copy of {@code this} object
   */
  public final ImmutableArraySchemaElement withName(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.name, value)) return this;
    return validate(new ImmutableArraySchemaElement(value, this.nestedSchemaElement));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ArraySchemaElement#nestedSchemaElement() nestedSchemaElement} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for nestedSchemaElement
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableArraySchemaElement withNestedSchemaElement(ColumnSchemaField value) {
    if (this.nestedSchemaElement == value) return this;
    ColumnSchemaField newValue = Objects.requireNonNull(value, "nestedSchemaElement");
    return validate(new ImmutableArraySchemaElement(this.name, newValue));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableArraySchemaElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableArraySchemaElement
        && equalTo(0, (ImmutableArraySchemaElement) another);
  }

  private boolean equalTo(int synthetic, ImmutableArraySchemaElement another) {
    return Objects.equals(name, another.name)
        && nestedSchemaElement.equals(another.nestedSchemaElement);
  }

  /**
   * Computes a hash code from attributes: {@code name}, {@code nestedSchemaElement}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(name);
    h += (h << 5) + nestedSchemaElement.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ArraySchemaElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("ArraySchemaElement")
        .omitNullValues()
        .add("name", name)
        .add("nestedSchemaElement", nestedSchemaElement)
        .toString();
  }

  private static ImmutableArraySchemaElement validate(ImmutableArraySchemaElement instance) {
    instance.validateSubfield();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link ArraySchemaElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ArraySchemaElement instance
   */
  public static ImmutableArraySchemaElement copyOf(ArraySchemaElement instance) {
    if (instance instanceof ImmutableArraySchemaElement) {
      return (ImmutableArraySchemaElement) instance;
    }
    return ImmutableArraySchemaElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableArraySchemaElement ImmutableArraySchemaElement}.
   * <pre>
   * ImmutableArraySchemaElement.builder()
   *    .name(String | Optional&lt;String&gt;) // optional {@link ArraySchemaElement#name() name}
   *    .nestedSchemaElement(com.palantir.jdbc.schema.ColumnSchemaField) // required {@link ArraySchemaElement#nestedSchemaElement() nestedSchemaElement}
   *    .build();
   * </pre>
   * @return A new ImmutableArraySchemaElement builder
   */
  public static ImmutableArraySchemaElement.Builder builder() {
    return new ImmutableArraySchemaElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableArraySchemaElement ImmutableArraySchemaElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "ArraySchemaElement", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_NESTED_SCHEMA_ELEMENT = 0x1L;
    private long initBits = 0x1L;

    private @Nullable String name;
    private @Nullable ColumnSchemaField nestedSchemaElement;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code instance}.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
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
     * Fill a builder with attribute values from the provided {@code instance}.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(ArraySchemaElement instance) {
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
      if (object instanceof ArraySchemaElement) {
        ArraySchemaElement instance = (ArraySchemaElement) object;
        nestedSchemaElement(instance.nestedSchemaElement());
      }
    }

    /**
     * Initializes the value for the {@link ArraySchemaElement#name() name} attribute.
     * @param name The value for name
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder name(String name) {
      this.name = Objects.requireNonNull(name, "name");
      return this;
    }

    /**
     * Initializes the optional value {@link ArraySchemaElement#name() name} to name.
     * @param name The value for name
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder name(Optional<String> name) {
      this.name = name.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link ArraySchemaElement#nestedSchemaElement() nestedSchemaElement} attribute.
     * @param nestedSchemaElement The value for nestedSchemaElement 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder nestedSchemaElement(ColumnSchemaField nestedSchemaElement) {
      this.nestedSchemaElement = Objects.requireNonNull(nestedSchemaElement, "nestedSchemaElement");
      initBits &= ~INIT_BIT_NESTED_SCHEMA_ELEMENT;
      return this;
    }

    /**
     * Builds a new {@link ImmutableArraySchemaElement ImmutableArraySchemaElement}.
     * @return An immutable instance of ArraySchemaElement
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableArraySchemaElement build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return ImmutableArraySchemaElement.validate(new ImmutableArraySchemaElement(name, nestedSchemaElement));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_NESTED_SCHEMA_ELEMENT) != 0) attributes.add("nestedSchemaElement");
      return "Cannot build ArraySchemaElement, some of required attributes are not set " + attributes;
    }
  }
}
