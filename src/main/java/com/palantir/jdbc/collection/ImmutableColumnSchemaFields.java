package com.palantir.jdbc.collection;

import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.jdbc.schema.ColumnSchemaField;

import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link ColumnSchemaFields}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableColumnSchemaFields.builder()}.
 */
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@Generated(from = "ColumnSchemaFields", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableColumnSchemaFields extends ColumnSchemaFields {
  private final ImmutableList<ColumnSchemaField> fields;

  private ImmutableColumnSchemaFields(ImmutableList<ColumnSchemaField> fields) {
    this.fields = fields;
  }

  /**
   * @return The value of the {@code fields} attribute
   */
  @Override
  public ImmutableList<ColumnSchemaField> fields() {
    return fields;
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ColumnSchemaFields#fields() fields}.
   * @param value The elements to set
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableColumnSchemaFields withFields(ColumnSchemaField... value) {
    ImmutableList<ColumnSchemaField> newValue = ImmutableList.copyOf(value);
    return new ImmutableColumnSchemaFields(newValue);
  }

  /**
   * Copy the current immutable object by replacing the {@link ColumnSchemaFields#fields() fields} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of fields elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableColumnSchemaFields withFields(Iterable<? extends ColumnSchemaField> elements) {
    if (this.fields == elements) return this;
    ImmutableList<ColumnSchemaField> newValue = ImmutableList.copyOf(elements);
    return new ImmutableColumnSchemaFields(newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableColumnSchemaFields} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableColumnSchemaFields
        && equalTo(0, (ImmutableColumnSchemaFields) another);
  }

  private boolean equalTo(int synthetic, ImmutableColumnSchemaFields another) {
    return fields.equals(another.fields);
  }

  /**
   * Computes a hash code from attributes: {@code fields}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + fields.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ColumnSchemaFields} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("ColumnSchemaFields")
        .omitNullValues()
        .add("fields", fields)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link ColumnSchemaFields} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ColumnSchemaFields instance
   */
  public static ImmutableColumnSchemaFields copyOf(ColumnSchemaFields instance) {
    if (instance instanceof ImmutableColumnSchemaFields) {
      return (ImmutableColumnSchemaFields) instance;
    }
    return ImmutableColumnSchemaFields.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableColumnSchemaFields ImmutableColumnSchemaFields}.
   * <pre>
   * ImmutableColumnSchemaFields.builder()
   *    .fields(Iterable&lt;com.palantir.jdbc.schema.ColumnSchemaField&gt;) // {@link ColumnSchemaFields#fields() fields} elements
   *    .build();
   * </pre>
   * @return A new ImmutableColumnSchemaFields builder
   */
  public static ImmutableColumnSchemaFields.Builder builder() {
    return new ImmutableColumnSchemaFields.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableColumnSchemaFields ImmutableColumnSchemaFields}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "ColumnSchemaFields", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private ImmutableList.Builder<ColumnSchemaField> fields = ImmutableList.builder();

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
    public final Builder from(ColumnSchemaFields instance) {
      Objects.requireNonNull(instance, "instance");
      addAllFields(instance.fields());
      return this;
    }

    /**
     * Adds one element to {@link ColumnSchemaFields#fields() fields} list.
     * @param element A fields element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addFields(ColumnSchemaField element) {
      this.fields.add(element);
      return this;
    }

    /**
     * Adds elements to {@link ColumnSchemaFields#fields() fields} list.
     * @param elements An array of fields elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addFields(ColumnSchemaField... elements) {
      this.fields.add(elements);
      return this;
    }

    /**
     * Sets or replaces all elements for {@link ColumnSchemaFields#fields() fields} list.
     * @param elements An iterable of fields elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder fields(Iterable<? extends ColumnSchemaField> elements) {
      this.fields = ImmutableList.builder();
      return addAllFields(elements);
    }

    /**
     * Adds elements to {@link ColumnSchemaFields#fields() fields} list.
     * @param elements An iterable of fields elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addAllFields(Iterable<? extends ColumnSchemaField> elements) {
      this.fields.addAll(elements);
      return this;
    }

    /**
     * Builds a new {@link ImmutableColumnSchemaFields ImmutableColumnSchemaFields}.
     * @return An immutable instance of ColumnSchemaFields
     */
    public ImmutableColumnSchemaFields build() {
      return new ImmutableColumnSchemaFields(fields.build());
    }
  }
}
