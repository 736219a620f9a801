package com.palantir.magritte.util.streaming.records;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link ExtractRecord}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code new ExtractRecord.Builder()}.
 * Use the static factory method to create immutable instances:
 * {@code ImmutableExtractRecord.of()}.
 */
@Generated(from = "ExtractRecord", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableExtractRecord implements ExtractRecord {
  private final Map<String, Object> fields;

  private ImmutableExtractRecord(Map<String, ? extends Object> fields) {
    this.fields = createUnmodifiableMap(false, false, fields);
  }

  private ImmutableExtractRecord(ImmutableExtractRecord original, Map<String, Object> fields) {
    this.fields = fields;
  }

  /**
   * @return The value of the {@code fields} attribute
   */
  @JsonProperty("fields")
  @Override
  public Map<String, Object> fields() {
    return fields;
  }

  public final ImmutableExtractRecord withFields(Map<String, ? extends Object> entries) {
    if (this.fields == entries) return this;
    Map<String, Object> newValue = createUnmodifiableMap(false, false, entries);
    return new ImmutableExtractRecord(this, newValue);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableExtractRecord
        && equalTo(0, (ImmutableExtractRecord) another);
  }

  private boolean equalTo(int synthetic, ImmutableExtractRecord another) {
    return fields.equals(another.fields);
  }

  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + fields.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper("ExtractRecord")
        .omitNullValues()
        .add("fields", fields)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "ExtractRecord", generator = "Immutables")
  static final class Json implements ExtractRecord {
    @Nullable Map<String, Object> fields = Collections.emptyMap();
    @JsonProperty("fields")
    public void setFields(Map<String, Object> fields) {
      this.fields = fields;
    }
    @Override
    public Map<String, Object> fields() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableExtractRecord fromJson(Json json) {
    ExtractRecord.Builder builder = new ExtractRecord.Builder();
    if (json.fields != null) {
      builder.putAllFields(json.fields);
    }
    return builder.build();
  }

  public static ImmutableExtractRecord of(Map<String, ? extends Object> fields) {
    return new ImmutableExtractRecord(fields);
  }

  public static ImmutableExtractRecord copyOf(ExtractRecord instance) {
    if (instance instanceof ImmutableExtractRecord) {
      return (ImmutableExtractRecord) instance;
    }
    return new ExtractRecord.Builder()
        .from(instance)
        .build();
  }

  /**
   * Builds instances of type {@link ImmutableExtractRecord ImmutableExtractRecord}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "ExtractRecord", generator = "Immutables")
  @NotThreadSafe
  public static class Builder {
    private Map<String, Object> fields = new LinkedHashMap<String, Object>();

    public Builder() {
      if (!(this instanceof ExtractRecord.Builder)) throw new UnsupportedOperationException("Use: new ExtractRecord.Builder()");
    }

    @CanIgnoreReturnValue 
    public final ExtractRecord.Builder from(ExtractRecord instance) {
      Objects.requireNonNull(instance, "instance");
      putAllFields(instance.fields());
      return (ExtractRecord.Builder) this;
    }

    /**
     * Put one entry to the {@link ExtractRecord#fields() fields} map. Null values are permitted.
     */
    @CanIgnoreReturnValue 
    public final ExtractRecord.Builder putFields(String key, @Nullable Object value) {
      this.fields.put(key, value);
      return (ExtractRecord.Builder) this;
    }

    @JsonProperty("fields")
    @CanIgnoreReturnValue 
    public final ExtractRecord.Builder fields(Map<String, ? extends Object> entries) {
      this.fields.clear();
      return putAllFields(entries);
    }

    @CanIgnoreReturnValue 
    public final ExtractRecord.Builder putAllFields(Map<String, ? extends Object> entries) {
      for (Map.Entry<String, ? extends Object> e : entries.entrySet()) {
        String k = e.getKey();
        Object v = e.getValue();
        this.fields.put(k, v);
      }
      return (ExtractRecord.Builder) this;
    }

    public ImmutableExtractRecord build() {
      return new ImmutableExtractRecord(null, createUnmodifiableMap(false, false, fields));
    }
  }

  private static <K, V> Map<K, V> createUnmodifiableMap(boolean checkNulls, boolean skipNulls, Map<? extends K, ? extends V> map) {
    switch (map.size()) {
    case 0: return Collections.emptyMap();
    case 1: {
      Map.Entry<? extends K, ? extends V> e = map.entrySet().iterator().next();
      K k = e.getKey();
      V v = e.getValue();
      if (checkNulls) {
        Objects.requireNonNull(k, "key");
        if (v == null) throw new NullPointerException("value for key: " + k);
      }
      if (skipNulls && (k == null || v == null)) {
        return Collections.emptyMap();
      }
      return Collections.singletonMap(k, v);
    }
    default: {
      Map<K, V> linkedMap = new LinkedHashMap<>(map.size() * 4 / 3 + 1);
      if (skipNulls || checkNulls) {
        for (Map.Entry<? extends K, ? extends V> e : map.entrySet()) {
          K k = e.getKey();
          V v = e.getValue();
          if (skipNulls) {
            if (k == null || v == null) continue;
          } else if (checkNulls) {
            Objects.requireNonNull(k, "key");
            if (v == null) throw new NullPointerException("value for key: " + k);
          }
          linkedMap.put(k, v);
        }
      } else {
        linkedMap.putAll(map);
      }
      return Collections.unmodifiableMap(linkedMap);
    }
    }
  }
}
