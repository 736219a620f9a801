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
 * Immutable implementation of {@link VarBinarySchemaElement}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableVarBinarySchemaElement.builder()}.
 */
@ParametersAreNonnullByDefault
@Generated(from = "VarBinarySchemaElement", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableVarBinarySchemaElement extends VarBinarySchemaElement {
  private final @Nullable String name;
  private final @Nullable Integer lengthInBytes;

  private ImmutableVarBinarySchemaElement(@Nullable String name, @Nullable Integer lengthInBytes) {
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
   * Copy the current immutable object by setting a value for the {@link VarBinarySchemaElement#name() name} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVarBinarySchemaElement withName(String value) {
    String newValue = Objects.requireNonNull(value, "name");
    if (Objects.equals(this.name, newValue)) return this;
    return new ImmutableVarBinarySchemaElement(newValue, this.lengthInBytes);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link VarBinarySchemaElement#name() name} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for name
   * @return A modified copy of {@code this} object
   */
  public final ImmutableVarBinarySchemaElement withName(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.name, value)) return this;
    return new ImmutableVarBinarySchemaElement(value, this.lengthInBytes);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VarBinarySchemaElement#lengthInBytes() lengthInBytes} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for lengthInBytes
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVarBinarySchemaElement withLengthInBytes(int value) {
    Integer newValue = value;
    if (Objects.equals(this.lengthInBytes, newValue)) return this;
    return new ImmutableVarBinarySchemaElement(this.name, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link VarBinarySchemaElement#lengthInBytes() lengthInBytes} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for lengthInBytes
   * @return A modified copy of {@code this} object
   */
  public final ImmutableVarBinarySchemaElement withLengthInBytes(Optional<Integer> optional) {
    Integer value = optional.orElse(null);
    if (Objects.equals(this.lengthInBytes, value)) return this;
    return new ImmutableVarBinarySchemaElement(this.name, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableVarBinarySchemaElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableVarBinarySchemaElement
        && equalTo(0, (ImmutableVarBinarySchemaElement) another);
  }

  @SuppressWarnings("MethodCanBeStatic")
  private boolean equalTo(int synthetic, ImmutableVarBinarySchemaElement another) {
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
   * Prints the immutable value {@code VarBinarySchemaElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("VarBinarySchemaElement")
        .omitNullValues()
        .add("name", name)
        .add("lengthInBytes", lengthInBytes)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link VarBinarySchemaElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable VarBinarySchemaElement instance
   */
  public static ImmutableVarBinarySchemaElement copyOf(VarBinarySchemaElement instance) {
    if (instance instanceof ImmutableVarBinarySchemaElement) {
      return (ImmutableVarBinarySchemaElement) instance;
    }
    return ImmutableVarBinarySchemaElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableVarBinarySchemaElement ImmutableVarBinarySchemaElement}.
   * <pre>
   * ImmutableVarBinarySchemaElement.builder()
   *    .name(String) // optional {@link VarBinarySchemaElement#name() name}
   *    .lengthInBytes(int) // optional {@link VarBinarySchemaElement#lengthInBytes() lengthInBytes}
   *    .build();
   * </pre>
   * @return A new ImmutableVarBinarySchemaElement builder
   */
  public static ImmutableVarBinarySchemaElement.Builder builder() {
    return new ImmutableVarBinarySchemaElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableVarBinarySchemaElement ImmutableVarBinarySchemaElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "VarBinarySchemaElement", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {

    private @Nullable String name;
    private @Nullable Integer lengthInBytes;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code VarBinarySchemaElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(VarBinarySchemaElement instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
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
     * Fill a builder with attribute values from the provided {@code SchemaFieldWithLength} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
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
      if (object instanceof VarBinarySchemaElement) {
        VarBinarySchemaElement instance = (VarBinarySchemaElement) object;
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
     * Initializes the value for the {@link VarBinarySchemaElement#name() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder name(String name) {
      this.name = Objects.requireNonNull(name, "name");
      return this;
    }

    /**
     * Initializes the optional value {@link VarBinarySchemaElement#name() name} to name.
     * @param name The value for name
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder name(Optional<String> name) {
      this.name = name.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link VarBinarySchemaElement#lengthInBytes() lengthInBytes} attribute.
     * @param lengthInBytes The value for lengthInBytes 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder lengthInBytes(int lengthInBytes) {
      this.lengthInBytes = lengthInBytes;
      return this;
    }

    /**
     * Initializes the optional value {@link VarBinarySchemaElement#lengthInBytes() lengthInBytes} to lengthInBytes.
     * @param lengthInBytes The value for lengthInBytes
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder lengthInBytes(Optional<Integer> lengthInBytes) {
      this.lengthInBytes = lengthInBytes.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutableVarBinarySchemaElement ImmutableVarBinarySchemaElement}.
     * @return An immutable instance of VarBinarySchemaElement
     */
    public ImmutableVarBinarySchemaElement build() {
      return new ImmutableVarBinarySchemaElement(name, lengthInBytes);
    }
  }
}
