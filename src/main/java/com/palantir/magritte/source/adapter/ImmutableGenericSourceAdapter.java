package com.palantir.magritte.source.adapter;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeId;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableMap;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * {@link GenericSourceAdapter Immutable} implementation of {@link GenericSourceAdapter}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableGenericSourceAdapter.builder()}.
 */
@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "GenericSourceAdapter", generator = "Immutables")
@Immutable
public final class ImmutableGenericSourceAdapter extends GenericSourceAdapter {
  private final String type;
  private final ImmutableMap<String, Object> propertyValues;

  private ImmutableGenericSourceAdapter(
      String type,
      Map<String, ? extends Object> propertyValues) {
    this.type = Objects.requireNonNull(type, "type");
    this.propertyValues = ImmutableMap.copyOf(propertyValues);
  }

  private ImmutableGenericSourceAdapter(
      ImmutableGenericSourceAdapter original,
      String type,
      ImmutableMap<String, Object> propertyValues) {
    this.type = type;
    this.propertyValues = propertyValues;
  }

  /**
   * @return The value of the {@code type} attribute
   */
  @JsonProperty("type")
  @JsonTypeId
  @Override
  public String getType() {
    return type;
  }

  /**
   * @return The value of the {@code propertyValues} attribute
   */
  @JsonProperty("propertyValues")
  @JsonAnyGetter
  @Override
  public ImmutableMap<String, Object> getPropertyValues() {
    return propertyValues;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link GenericSourceAdapter#getType() type} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for type
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableGenericSourceAdapter withType(String value) {
    String newValue = Objects.requireNonNull(value, "type");
    if (this.type.equals(newValue)) return this;
    return new ImmutableGenericSourceAdapter(this, newValue, this.propertyValues);
  }

  /**
   * Copy the current immutable object by replacing the {@link GenericSourceAdapter#getPropertyValues() propertyValues} map with the specified map.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param entries The entries to be added to the propertyValues map
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGenericSourceAdapter withPropertyValues(Map<String, ? extends Object> entries) {
    if (this.propertyValues == entries) return this;
    ImmutableMap<String, Object> newValue = ImmutableMap.copyOf(entries);
    return new ImmutableGenericSourceAdapter(this, this.type, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableGenericSourceAdapter} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableGenericSourceAdapter
        && equalTo(0, (ImmutableGenericSourceAdapter) another);
  }

  private boolean equalTo(int synthetic, ImmutableGenericSourceAdapter another) {
    return type.equals(another.type)
        && propertyValues.equals(another.propertyValues);
  }

  /**
   * Computes a hash code from attributes: {@code type}, {@code propertyValues}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + type.hashCode();
    h += (h << 5) + propertyValues.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code GenericSourceAdapter} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("GenericSourceAdapter")
        .omitNullValues()
        .add("type", type)
        .add("propertyValues", propertyValues)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "GenericSourceAdapter", generator = "Immutables")
  static final class Json extends GenericSourceAdapter {
    @Nullable String type;
    final Map<String, Object> propertyValues = new HashMap<>();

    @JsonProperty("type")
    @JsonTypeId
    public void setType(String type) {
      this.type = type;
    }

    @JsonAnySetter
    public void setPropertyValues(String key, Object value) {
      this.propertyValues.put(key, value);
    }

    @Override
    public String getType() { throw new UnsupportedOperationException(); }

    @Override
    public Map<String, Object> getPropertyValues() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable instance
   * @return A properly instantiated {@code ImmutableGenericSourceAdapter}
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableGenericSourceAdapter fromJson(Json json) {
    Builder builder = ImmutableGenericSourceAdapter.builder();
    if (json.type != null) {
      builder.type(json.type);
    }
    if (json.propertyValues != null) {
      builder.putAllPropertyValues(json.propertyValues);
    }
    return builder.build();
  }

  /**
   * Construct a new immutable {@code ImmutableGenericSourceAdapter} instance.
   * @param type The value for the {@code type} attribute
   * @param propertyValues The value for the {@code propertyValues} attribute
   * @return An immutable GenericSourceAdapter instance
   */
  public static ImmutableGenericSourceAdapter of(String type, Map<String, ? extends Object> propertyValues) {
    return new ImmutableGenericSourceAdapter(type, propertyValues);
  }

  /**
   * Creates an immutable copy of a {@link GenericSourceAdapter} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable GenericSourceAdapter instance
   */
  public static ImmutableGenericSourceAdapter copyOf(GenericSourceAdapter instance) {
    if (instance instanceof ImmutableGenericSourceAdapter) {
      return (ImmutableGenericSourceAdapter) instance;
    }
    return ImmutableGenericSourceAdapter.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableGenericSourceAdapter ImmutableGenericSourceAdapter}.
   * <pre>
   * ImmutableGenericSourceAdapter.builder()
   *    .type(String) // required {@link GenericSourceAdapter#getType() type}
   *    .putAllPropertyValues|putPropertyValues(String =&gt; Object) // {@link GenericSourceAdapter#getPropertyValues() propertyValues} mappings
   *    .build();
   * </pre>
   * @return A new ImmutableGenericSourceAdapter builder
   */
  public static ImmutableGenericSourceAdapter.Builder builder() {
    return new ImmutableGenericSourceAdapter.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableGenericSourceAdapter ImmutableGenericSourceAdapter}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "GenericSourceAdapter", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_TYPE = 0x1L;
    private long initBits = 0x1L;

    private @Nullable String type;
    private ImmutableMap.Builder<String, Object> propertyValues = ImmutableMap.builder();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code GenericSourceAdapter} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(GenericSourceAdapter instance) {
      Objects.requireNonNull(instance, "instance");
      type(instance.getType());
      putAllPropertyValues(instance.getPropertyValues());
      return this;
    }

    /**
     * Initializes the value for the {@link GenericSourceAdapter#getType() type} attribute.
     * @param type The value for type 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("type")
    @JsonTypeId
    @CanIgnoreReturnValue 
    public final Builder type(String type) {
      this.type = Objects.requireNonNull(type, "type");
      initBits &= ~INIT_BIT_TYPE;
      return this;
    }

    /**
     * Put one entry to the {@link GenericSourceAdapter#getPropertyValues() propertyValues} map.
     * @param key The key in the propertyValues map
     * @param value The associated value in the propertyValues map
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonAnySetter
    @CanIgnoreReturnValue 
    public final Builder putPropertyValues(String key, Object value) {
      this.propertyValues.put(key, value);
      return this;
    }

    /**
     * Put one entry to the {@link GenericSourceAdapter#getPropertyValues() propertyValues} map. Nulls are not permitted
     * @param entry The key and value entry
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder putPropertyValues(Map.Entry<String, ? extends Object> entry) {
      this.propertyValues.put(entry);
      return this;
    }

    /**
     * Sets or replaces all mappings from the specified map as entries for the {@link GenericSourceAdapter#getPropertyValues() propertyValues} map. Nulls are not permitted
     * @param entries The entries that will be added to the propertyValues map
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("propertyValues")
    @CanIgnoreReturnValue 
    public final Builder propertyValues(Map<String, ? extends Object> entries) {
      this.propertyValues = ImmutableMap.builder();
      return putAllPropertyValues(entries);
    }

    /**
     * Put all mappings from the specified map as entries to {@link GenericSourceAdapter#getPropertyValues() propertyValues} map. Nulls are not permitted
     * @param entries The entries that will be added to the propertyValues map
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder putAllPropertyValues(Map<String, ? extends Object> entries) {
      this.propertyValues.putAll(entries);
      return this;
    }

    /**
     * Builds a new {@link ImmutableGenericSourceAdapter ImmutableGenericSourceAdapter}.
     * @return An immutable instance of GenericSourceAdapter
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableGenericSourceAdapter build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableGenericSourceAdapter(null, this.type, propertyValues.build());
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_TYPE) != 0) attributes.add("type");
      return "Cannot build GenericSourceAdapter, some of required attributes are not set " + attributes;
    }
  }
}
