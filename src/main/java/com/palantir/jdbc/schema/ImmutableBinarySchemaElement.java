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

@Generated(from = "BinarySchemaElement", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableBinarySchemaElement extends BinarySchemaElement {
  private final @Nullable String name;
  private final @Nullable Integer lengthInBytes;

  private ImmutableBinarySchemaElement(@Nullable String name, @Nullable Integer lengthInBytes) {
    this.name = name;
    this.lengthInBytes = lengthInBytes;
  }

  /**
   * @return The value of the {@code name} attribute
   */
  @Override
  public Optional<String> name() {
    return Optional.ofNullable(name);
  }

  /**
   * @return The value of the {@code lengthInBytes} attribute
   */
  @Override
  public Optional<Integer> lengthInBytes() {
    return Optional.ofNullable(lengthInBytes);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BinarySchemaElement#name() name} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBinarySchemaElement withName(String value) {
    @Nullable String newValue = Objects.requireNonNull(value, "name");
    if (Objects.equals(this.name, newValue)) {
      return this;
    }
    return new ImmutableBinarySchemaElement(newValue, this.lengthInBytes);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link BinarySchemaElement#name() name} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for name
   * @return A modified copy of {@code this} object
   */
  public final ImmutableBinarySchemaElement withName(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.name, value)) {
      return this;
    }
    return new ImmutableBinarySchemaElement(value, this.lengthInBytes);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BinarySchemaElement#lengthInBytes() lengthInBytes} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for lengthInBytes
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBinarySchemaElement withLengthInBytes(int value) {
    @Nullable Integer newValue = value;
    if (Objects.equals(this.lengthInBytes, newValue)) {
      return this;
    }
    return new ImmutableBinarySchemaElement(this.name, newValue);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link BinarySchemaElement#lengthInBytes() lengthInBytes} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for lengthInBytes
   * @return A modified copy of {@code this} object
   */
  public final ImmutableBinarySchemaElement withLengthInBytes(Optional<Integer> optional) {
    @Nullable Integer value = optional.orElse(null);
    if (Objects.equals(this.lengthInBytes, value)) {
      return this;
    }
    return new ImmutableBinarySchemaElement(this.name, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableBinarySchemaElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableBinarySchemaElement
        && equalTo(0, (ImmutableBinarySchemaElement) another);
  }

  private boolean equalTo(int synthetic, ImmutableBinarySchemaElement another) {
    return Objects.equals(name, another.name)
        && Objects.equals(lengthInBytes, another.lengthInBytes);
  }

  /**
   * Computes a hash code from attributes: {@code name}, {@code lengthInBytes}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(name);
    h += (h << 5) + Objects.hashCode(lengthInBytes);
    return h;
  }

  /**
   * Prints the immutable value {@code BinarySchemaElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("BinarySchemaElement")
        .omitNullValues()
        .add("name", name)
        .add("lengthInBytes", lengthInBytes)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link BinarySchemaElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable BinarySchemaElement instance
   */
  public static ImmutableBinarySchemaElement copyOf(BinarySchemaElement instance) {
    if (instance instanceof ImmutableBinarySchemaElement) {
      return (ImmutableBinarySchemaElement) instance;
    }
    return ImmutableBinarySchemaElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableBinarySchemaElement ImmutableBinarySchemaElement}.
   * <pre>
   * ImmutableBinarySchemaElement.builder()
   *    .name(String) // optional {@link BinarySchemaElement#name() name}
   *    .lengthInBytes(int) // optional {@link BinarySchemaElement#lengthInBytes() lengthInBytes}
   *    .build();
   * </pre>
   * @return A new ImmutableBinarySchemaElement builder
   */
  public static ImmutableBinarySchemaElement.Builder builder() {
    return new ImmutableBinarySchemaElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableBinarySchemaElement ImmutableBinarySchemaElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "BinarySchemaElement", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable String name;
    private @Nullable Integer lengthInBytes;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code BinarySchemaElement} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(BinarySchemaElement instance) {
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

    /**
     * Fill a builder with attribute values from the provided {@code SchemaFieldWithLength} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(SchemaFieldWithLength instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
    }

    private void from(short _unused, Object object) {
      long bits = 0;
      if (object instanceof BinarySchemaElement) {
        BinarySchemaElement instance = (BinarySchemaElement) object;
        if ((bits & 0x1L) == 0) {
          Optional<Integer> lengthInBytesOptional = instance.lengthInBytes();
          if (lengthInBytesOptional.isPresent()) {
            lengthInBytes(lengthInBytesOptional);
          }
          bits |= 0x1L;
        }
      }
      if (object instanceof ColumnSchemaField) {
        ColumnSchemaField instance = (ColumnSchemaField) object;
        if ((bits & 0x2L) == 0) {
          Optional<String> nameOptional = instance.name();
          if (nameOptional.isPresent()) {
            name(nameOptional);
          }
          bits |= 0x2L;
        }
      }
      if (object instanceof SchemaFieldWithLength) {
        SchemaFieldWithLength instance = (SchemaFieldWithLength) object;
        if ((bits & 0x2L) == 0) {
          Optional<String> nameOptional = instance.name();
          if (nameOptional.isPresent()) {
            name(nameOptional);
          }
          bits |= 0x2L;
        }
        if ((bits & 0x1L) == 0) {
          Optional<Integer> lengthInBytesOptional = instance.lengthInBytes();
          if (lengthInBytesOptional.isPresent()) {
            lengthInBytes(lengthInBytesOptional);
          }
          bits |= 0x1L;
        }
      }
    }

    /**
     * Initializes the value for the {@link BinarySchemaElement#name() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder name(String name) {
      this.name = Objects.requireNonNull(name, "name");
      return this;
    }

    /**
     * Initializes the optional value {@link BinarySchemaElement#name() name} to name.
     * @param name The value for name
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder name(Optional<String> name) {
      this.name = name.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BinarySchemaElement#lengthInBytes() lengthInBytes} attribute.
     * @param lengthInBytes The value for lengthInBytes 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder lengthInBytes(int lengthInBytes) {
      this.lengthInBytes = lengthInBytes;
      return this;
    }

    /**
     * Initializes the optional value {@link BinarySchemaElement#lengthInBytes() lengthInBytes} to lengthInBytes.
     * @param lengthInBytes The value for lengthInBytes
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder lengthInBytes(Optional<Integer> lengthInBytes) {
      this.lengthInBytes = lengthInBytes.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutableBinarySchemaElement ImmutableBinarySchemaElement}.
     * @return An immutable instance of BinarySchemaElement
     */
    public ImmutableBinarySchemaElement build() {
      return new ImmutableBinarySchemaElement(name, lengthInBytes);
    }
  }
}
