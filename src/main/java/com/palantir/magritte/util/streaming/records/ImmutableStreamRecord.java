package com.palantir.magritte.util.streaming.records;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.conjure.java.lib.SafeLong;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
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
 * Immutable implementation of {@link StreamRecord}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code new StreamRecord.Builder()}.
 * Use the static factory method to create immutable instances:
 * {@code ImmutableStreamRecord.of()}.
 */
@Generated(from = "StreamRecord", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableStreamRecord implements StreamRecord {
  private final Map<String, Object> fields;
  private final SafeLong offset;

  private ImmutableStreamRecord(Map<String, ? extends Object> fields, SafeLong offset) {
    this.fields = createUnmodifiableMap(false, false, fields);
    this.offset = Objects.requireNonNull(offset, "offset");
  }

  private ImmutableStreamRecord(ImmutableStreamRecord original, Map<String, Object> fields, SafeLong offset) {
    this.fields = fields;
    this.offset = offset;
  }

  /**
   * @return The value of the {@code fields} attribute
   */
  @JsonProperty("fields")
  @Override
  public Map<String, Object> fields() {
    return fields;
  }

  /**
   * @return The value of the {@code offset} attribute
   */
  @JsonProperty("offset")
  @Override
  public SafeLong offset() {
    return offset;
  }

  public final ImmutableStreamRecord withFields(Map<String, ? extends Object> entries) {
    if (this.fields == entries) return this;
    Map<String, Object> newValue = createUnmodifiableMap(false, false, entries);
    return new ImmutableStreamRecord(this, newValue, this.offset);
  }

  public final ImmutableStreamRecord withOffset(SafeLong value) {
    if (this.offset == value) return this;
    SafeLong newValue = Objects.requireNonNull(value, "offset");
    return new ImmutableStreamRecord(this, this.fields, newValue);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableStreamRecord
        && equalTo(0, (ImmutableStreamRecord) another);
  }

  private boolean equalTo(int synthetic, ImmutableStreamRecord another) {
    return fields.equals(another.fields)
        && offset.equals(another.offset);
  }

  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + fields.hashCode();
    h += (h << 5) + offset.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper("StreamRecord")
        .omitNullValues()
        .add("fields", fields)
        .add("offset", offset)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "StreamRecord", generator = "Immutables")
  static final class Json implements StreamRecord {
    @Nullable Map<String, Object> fields = Collections.emptyMap();
    @Nullable SafeLong offset;
    @JsonProperty("fields")
    public void setFields(Map<String, Object> fields) {
      this.fields = fields;
    }
    @JsonProperty("offset")
    public void setOffset(SafeLong offset) {
      this.offset = offset;
    }
    @Override
    public Map<String, Object> fields() { throw new UnsupportedOperationException(); }
    @Override
    public SafeLong offset() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableStreamRecord fromJson(Json json) {
    StreamRecord.Builder builder = new StreamRecord.Builder();
    if (json.fields != null) {
      builder.putAllFields(json.fields);
    }
    if (json.offset != null) {
      builder.offset(json.offset);
    }
    return builder.build();
  }

  public static ImmutableStreamRecord of(Map<String, ? extends Object> fields, SafeLong offset) {
    return new ImmutableStreamRecord(fields, offset);
  }

  public static ImmutableStreamRecord copyOf(StreamRecord instance) {
    if (instance instanceof ImmutableStreamRecord) {
      return (ImmutableStreamRecord) instance;
    }
    return new StreamRecord.Builder()
        .from(instance)
        .build();
  }

  /**
   * Builds instances of type {@link ImmutableStreamRecord ImmutableStreamRecord}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "StreamRecord", generator = "Immutables")
  @NotThreadSafe
  public static class Builder {
    private static final long INIT_BIT_OFFSET = 0x1L;
    private long initBits = 0x1L;

    private Map<String, Object> fields = new LinkedHashMap<String, Object>();
    private @Nullable SafeLong offset;

    public Builder() {
      if (!(this instanceof StreamRecord.Builder)) throw new UnsupportedOperationException("Use: new StreamRecord.Builder()");
    }

    @CanIgnoreReturnValue 
    public final StreamRecord.Builder from(StreamRecord instance) {
      Objects.requireNonNull(instance, "instance");
      putAllFields(instance.fields());
      offset(instance.offset());
      return (StreamRecord.Builder) this;
    }

    /**
     * Put one entry to the {@link StreamRecord#fields() fields} map. Null values are permitted.
     */
    @CanIgnoreReturnValue 
    public final StreamRecord.Builder putFields(String key, @Nullable Object value) {
      this.fields.put(key, value);
      return (StreamRecord.Builder) this;
    }

    @JsonProperty("fields")
    @CanIgnoreReturnValue 
    public final StreamRecord.Builder fields(Map<String, ? extends Object> entries) {
      this.fields.clear();
      return putAllFields(entries);
    }

    @CanIgnoreReturnValue 
    public final StreamRecord.Builder putAllFields(Map<String, ? extends Object> entries) {
      for (Map.Entry<String, ? extends Object> e : entries.entrySet()) {
        String k = e.getKey();
        Object v = e.getValue();
        this.fields.put(k, v);
      }
      return (StreamRecord.Builder) this;
    }

    @JsonProperty("offset")
    @CanIgnoreReturnValue 
    public final StreamRecord.Builder offset(SafeLong offset) {
      this.offset = Objects.requireNonNull(offset, "offset");
      initBits &= ~INIT_BIT_OFFSET;
      return (StreamRecord.Builder) this;
    }

    public ImmutableStreamRecord build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableStreamRecord(null, createUnmodifiableMap(false, false, fields), offset);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_OFFSET) != 0) attributes.add("offset");
      return "Cannot build StreamRecord, some of required attributes are not set " + attributes;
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
