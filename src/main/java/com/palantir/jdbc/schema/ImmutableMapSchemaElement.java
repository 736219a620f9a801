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

@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@Generated(from = "MapSchemaElement", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableMapSchemaElement extends MapSchemaElement {
  private final @Nullable String name;
  private final ColumnSchemaField keySchemaElement;
  private final ColumnSchemaField valueSchemaElement;

  private ImmutableMapSchemaElement(
      @Nullable String name,
      ColumnSchemaField keySchemaElement,
      ColumnSchemaField valueSchemaElement) {
    this.name = name;
    this.keySchemaElement = keySchemaElement;
    this.valueSchemaElement = valueSchemaElement;
  }

  /**
   * @return The value of the {@code name} attribute
   */
  @Override
  public Optional<String> name() {
    return Optional.ofNullable(name);
  }

  /**
   * @return The value of the {@code keySchemaElement} attribute
   */
  @Override
  public ColumnSchemaField keySchemaElement() {
    return keySchemaElement;
  }

  /**
   * @return The value of the {@code valueSchemaElement} attribute
   */
  @Override
  public ColumnSchemaField valueSchemaElement() {
    return valueSchemaElement;
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link
   * MapSchemaElement#name() name} attribute. An equality check is used to
   * prevent copying of the same value by returning {@code this}.
   * @param value The value for name
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMapSchemaElement withName(String value) {
    String newValue = Objects.requireNonNull(value, "name");
    if (Objects.equals(this.name, newValue)) return this;
    return validate(new ImmutableMapSchemaElement(newValue, this.keySchemaElement, this.valueSchemaElement));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link
   * MapSchemaElement#name() name} attribute. An equality check is used on
   * unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for name
   * @return A modified copy of {@code this} object
   */
  @SuppressWarnings("unchecked")
  public final ImmutableMapSchemaElement withName(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.name, value)) return this;
    return validate(new ImmutableMapSchemaElement(value, this.keySchemaElement, this.valueSchemaElement));
  }

  /**
   * Copy the current immutable object with an updated value of {@link MapSchemaElement#keySchemaElement()}
   * attribute. A shallow reference equality check is used to prevent copying of the same value
   * by returning {@code this}.
   * @param value new value for {@link MapSchemaElement#keySchemaElement()}
   * @return A new immutable instance of MapSchemaElement or {@code this} if nothing changes
   */
  public final ImmutableMapSchemaElement withKeySchemaElement(ColumnSchemaField value) {
    if (this.keySchemaElement == value) return this;
    ColumnSchemaField newValue = Objects.requireNonNull(value, "keySchemaElement");
    return validate(new ImmutableMapSchemaElement(this.name, newValue, this.valueSchemaElement));
  }

  /**
   * Copy the current immutable object with an updated value of {@link MapSchemaElement#valueSchemaElement()}
   * attribute. A shallow reference equality check is used to prevent copying of the same value
   * by returning {@code this}.
   * @param value new value for {@link MapSchemaElement#valueSchemaElement()}
   * @return A new immutable instance of MapSchemaElement or {@code this} if nothing changes
   */
  public final ImmutableMapSchemaElement withValueSchemaElement(ColumnSchemaField value) {
    if (this.valueSchemaElement == value) return this;
    ColumnSchemaField newValue = Objects.requireNonNull(value, "valueSchemaElement");
    return validate(new ImmutableMapSchemaElement(this.name, this.keySchemaElement, newValue));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableMapSchemaElement} that have
   * equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableMapSchemaElement
        && equalTo(0, (ImmutableMapSchemaElement) another);
  }

  private boolean equalTo(int synthetic, ImmutableMapSchemaElement another) {
    return Objects.equals(name, another.name)
        && keySchemaElement.equals(another.keySchemaElement)
        && valueSchemaElement.equals(another.valueSchemaElement);
  }

  /**
   * Computes a hash code from attributes: {@code name}, {@code keySchemaElement}, {@code valueSchemaElement}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(name);
    h += (h << 5) + keySchemaElement.hashCode();
    h += (h << 5) + valueSchemaElement.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code MapSchemaElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects
        .toStringHelper("MapSchemaElement")
        .omitNullValues()
        .add("name", name)
        .add("keySchemaElement", keySchemaElement)
        .add("valueSchemaElement", valueSchemaElement)
        .toString();
  }

  private static ImmutableMapSchemaElement validate(ImmutableMapSchemaElement instance) {
    instance.validateKeyValue();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link MapSchemaElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable MapSchemaElement instance
   */
  public static ImmutableMapSchemaElement copyOf(MapSchemaElement instance) {
    if (instance instanceof ImmutableMapSchemaElement) {
      return (ImmutableMapSchemaElement) instance;
    }
    return ImmutableMapSchemaElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableMapSchemaElement ImmutableMapSchemaElement}.
   * <pre>
   * ImmutableMapSchemaElement.builder()
   *    .name(String) // optional {@link MapSchemaElement#name() name}
   *    .keySchemaElement(com.palantir.jdbc.schema.ColumnSchemaField) // required {@link MapSchemaElement#keySchemaElement() keySchemaElement}
   *    .valueSchemaElement(com.palantir.jdbc.schema.ColumnSchemaField) // required {@link MapSchemaElement#valueSchemaElement() valueSchemaElement}
   *    .build();
   * </pre>
   * @return A new ImmutableMapSchemaElement builder
   */
  public static ImmutableMapSchemaElement.Builder builder() {
    return new ImmutableMapSchemaElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableMapSchemaElement ImmutableMapSchemaElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "MapSchemaElement", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_KEY_SCHEMA_ELEMENT = 0x1L;
    private static final long INIT_BIT_VALUE_SCHEMA_ELEMENT = 0x2L;
    private long initBits = 0x3L;

    private @Nullable String name;
    private @Nullable ColumnSchemaField keySchemaElement;
    private @Nullable ColumnSchemaField valueSchemaElement;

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
     * Fill a builder with attribute values from the provided {@code MapSchemaElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue

    public final Builder from(MapSchemaElement instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
    }

    private void from(short unused, Object object) {
      if (object instanceof ColumnSchemaField) {
        final ColumnSchemaField instance = (ColumnSchemaField) object;
        Optional<String> nameOptional = instance.name();
        if (nameOptional.isPresent()) {
          name(nameOptional);
        }
      }
      if (object instanceof MapSchemaElement) {
        final MapSchemaElement mapInstance = (MapSchemaElement) object;
        valueSchemaElement(mapInstance.valueSchemaElement());
        keySchemaElement(mapInstance.keySchemaElement());
      }
    }

    /**
     * Initializes the value for the {@link MapSchemaElement#name() name} attribute.
     * @param name The value for name
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue

    public final Builder name(String name) {
      this.name = Objects.requireNonNull(name, "name");
      return this;
    }

    /**
     * Initializes the optional value {@link MapSchemaElement#name() name} to name.
     * @param name The value for name
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue

    public final Builder name(Optional<String> name) {
      this.name = name.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link MapSchemaElement#keySchemaElement() keySchemaElement} attribute.
     * @param keySchemaElement The value for keySchemaElement
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue

    public final Builder keySchemaElement(ColumnSchemaField keySchemaElement) {
      this.keySchemaElement = Objects.requireNonNull(keySchemaElement, "keySchemaElement");
      initBits &= ~INIT_BIT_KEY_SCHEMA_ELEMENT;
      return this;
    }

    /**
     * Initializes the value for the {@link MapSchemaElement#valueSchemaElement() valueSchemaElement} attribute.
     * @param valueSchemaElement The value for valueSchemaElement
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue

    public final Builder valueSchemaElement(ColumnSchemaField valueSchemaElement) {
      this.valueSchemaElement = Objects.requireNonNull(valueSchemaElement, "valueSchemaElement");
      initBits &= ~INIT_BIT_VALUE_SCHEMA_ELEMENT;
      return this;
    }

    /**
     * Builds a new {@link ImmutableMapSchemaElement ImmutableMapSchemaElement}.
     * @return An immutable instance of MapSchemaElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableMapSchemaElement build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return validate(new ImmutableMapSchemaElement(name, keySchemaElement, valueSchemaElement));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_KEY_SCHEMA_ELEMENT) != 0) attributes.add("keySchemaElement");
      if ((initBits & INIT_BIT_VALUE_SCHEMA_ELEMENT) != 0) attributes.add("valueSchemaElement");
      return "Cannot build MapSchemaElement, some of required attributes are not set " + attributes;
    }
  }
}
