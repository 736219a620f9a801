package com.palantir.magritte.streaming.cdc.api;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableMap;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link CdcRecord}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableCdcRecord.builder()}.
 */
@Generated(from = "CdcRecord", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableCdcRecord implements CdcRecord {
  private final EntityName entityName;
  private final CdcRecordOperation operation;
  private final ImmutableMap<String, CdcOrderingColumnValue> orderingColumnValues;
  private final @Nullable Long timestamp;
  private final Map<String, Object> fields;

  private ImmutableCdcRecord(
      EntityName entityName,
      CdcRecordOperation operation,
      ImmutableMap<String, CdcOrderingColumnValue> orderingColumnValues,
      @Nullable Long timestamp,
      Map<String, Object> fields) {
    this.entityName = entityName;
    this.operation = operation;
    this.orderingColumnValues = orderingColumnValues;
    this.timestamp = timestamp;
    this.fields = fields;
  }

  @JsonProperty("entityName")
  @Override
  public EntityName entityName() {
    return entityName;
  }

  @JsonProperty("operation")
  @Override
  public CdcRecordOperation operation() {
    return operation;
  }

  @JsonProperty("orderingColumnValues")
  @Override
  public ImmutableMap<String, CdcOrderingColumnValue> orderingColumnValues() {
    return orderingColumnValues;
  }

  @JsonProperty("timestamp")
  @Override
  public Optional<Long> timestamp() {
    return Optional.ofNullable(timestamp);
  }

  @JsonProperty("fields")
  @Override
  public Map<String, Object> fields() {
    return fields;
  }

  public final ImmutableCdcRecord withEntityName(EntityName value) {
    if (this.entityName == value) return this;
    EntityName newValue = Objects.requireNonNull(value, "entityName");
    return new ImmutableCdcRecord(newValue, this.operation, this.orderingColumnValues, this.timestamp, this.fields);
  }

  public final ImmutableCdcRecord withOperation(CdcRecordOperation value) {
    CdcRecordOperation newValue = Objects.requireNonNull(value, "operation");
    if (this.operation == newValue) return this;
    return new ImmutableCdcRecord(this.entityName, newValue, this.orderingColumnValues, this.timestamp, this.fields);
  }

  public final ImmutableCdcRecord withOrderingColumnValues(Map<String, ? extends CdcOrderingColumnValue> entries) {
    if (this.orderingColumnValues == entries) return this;
    ImmutableMap<String, CdcOrderingColumnValue> newValue = ImmutableMap.copyOf(entries);
    return new ImmutableCdcRecord(this.entityName, this.operation, newValue, this.timestamp, this.fields);
  }

  public final ImmutableCdcRecord withTimestamp(long value) {
    @Nullable Long newValue = value;
    if (Objects.equals(this.timestamp, newValue)) return this;
    return new ImmutableCdcRecord(this.entityName, this.operation, this.orderingColumnValues, newValue, this.fields);
  }

  public final ImmutableCdcRecord withTimestamp(Optional<Long> optional) {
    @Nullable Long value = optional.orElse(null);
    if (Objects.equals(this.timestamp, value)) return this;
    return new ImmutableCdcRecord(this.entityName, this.operation, this.orderingColumnValues, value, this.fields);
  }

  public final ImmutableCdcRecord withFields(Map<String, ? extends Object> entries) {
    if (this.fields == entries) return this;
    Map<String, Object> newValue = createUnmodifiableMap(entries);
    return new ImmutableCdcRecord(this.entityName, this.operation, this.orderingColumnValues, this.timestamp, newValue);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableCdcRecord
        && equalTo(0, (ImmutableCdcRecord) another);
  }

  private boolean equalTo(int synthetic, ImmutableCdcRecord another) {
    return entityName.equals(another.entityName)
        && operation.equals(another.operation)
        && orderingColumnValues.equals(another.orderingColumnValues)
        && Objects.equals(timestamp, another.timestamp)
        && fields.equals(another.fields);
  }

  /**
   * Computes a hash code from attributes: {@code entityName}, {@code operation}, {@code orderingColumnValues}, {@code timestamp}, {@code fields}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + entityName.hashCode();
    h += (h << 5) + operation.hashCode();
    h += (h << 5) + orderingColumnValues.hashCode();
    h += (h << 5) + Objects.hashCode(timestamp);
    h += (h << 5) + fields.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper("CdcRecord")
        .omitNullValues()
        .add("entityName", entityName)
        .add("operation", operation)
        .add("orderingColumnValues", orderingColumnValues)
        .add("timestamp", timestamp)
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
  @Generated(from = "CdcRecord", generator = "Immutables")
  static final class Json implements CdcRecord {
    @Nullable EntityName entityName;
    @Nullable CdcRecordOperation operation;
    @Nullable Map<String, CdcOrderingColumnValue> orderingColumnValues = ImmutableMap.of();
    @Nullable Optional<Long> timestamp = Optional.empty();
    @Nullable Map<String, Object> fields = Collections.emptyMap();
    @JsonProperty("entityName")
    public void setEntityName(EntityName entityName) {
      this.entityName = entityName;
    }
    @JsonProperty("operation")
    public void setOperation(CdcRecordOperation operation) {
      this.operation = operation;
    }
    @JsonProperty("orderingColumnValues")
    public void setOrderingColumnValues(Map<String, CdcOrderingColumnValue> orderingColumnValues) {
      this.orderingColumnValues = orderingColumnValues;
    }
    @JsonProperty("timestamp")
    public void setTimestamp(Optional<Long> timestamp) {
      this.timestamp = timestamp;
    }
    @JsonProperty("fields")
    public void setFields(Map<String, Object> fields) {
      this.fields = fields;
    }
    @Override
    public EntityName entityName() { throw new UnsupportedOperationException(); }
    @Override
    public CdcRecordOperation operation() { throw new UnsupportedOperationException(); }
    @Override
    public Map<String, CdcOrderingColumnValue> orderingColumnValues() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Long> timestamp() { throw new UnsupportedOperationException(); }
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
  static ImmutableCdcRecord fromJson(Json json) {
    ImmutableCdcRecord.Builder builder = ImmutableCdcRecord.builder();
    if (json.entityName != null) {
      builder.entityName(json.entityName);
    }
    if (json.operation != null) {
      builder.operation(json.operation);
    }
    if (json.orderingColumnValues != null) {
      builder.putAllOrderingColumnValues(json.orderingColumnValues);
    }
    if (json.timestamp != null) {
      builder.timestamp(json.timestamp);
    }
    if (json.fields != null) {
      builder.putAllFields(json.fields);
    }
    return builder.build();
  }

  public static ImmutableCdcRecord copyOf(CdcRecord instance) {
    if (instance instanceof ImmutableCdcRecord) {
      return (ImmutableCdcRecord) instance;
    }
    return ImmutableCdcRecord.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableCdcRecord ImmutableCdcRecord}.
   * <pre>
   * ImmutableCdcRecord.builder()
   *    .entityName(com.palantir.magritte.streaming.cdc.api.EntityName) // required {@link CdcRecord#entityName() entityName}
   *    .operation(com.palantir.magritte.streaming.cdc.api.CdcRecordOperation) // required {@link CdcRecord#operation() operation}
   *    .putOrderingColumnValues|putAllOrderingColumnValues(String =&gt; com.palantir.magritte.streaming.cdc.api.CdcOrderingColumnValue) // {@link CdcRecord#orderingColumnValues() orderingColumnValues} mappings
   *    .timestamp(Long) // optional {@link CdcRecord#timestamp() timestamp}
   *    .putFields|putAllFields(String =&gt; Object) // {@link CdcRecord#fields() fields} mappings
   *    .build();
   * </pre>
   * @return A new ImmutableCdcRecord builder
   */
  public static ImmutableCdcRecord.Builder builder() {
    return new ImmutableCdcRecord.Builder();
  }

  @Generated(from = "CdcRecord", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_ENTITY_NAME = 0x1L;
    private static final long INIT_BIT_OPERATION = 0x2L;
    private long initBits = 0x3L;

    private @Nullable EntityName entityName;
    private @Nullable CdcRecordOperation operation;
    private ImmutableMap.Builder<String, CdcOrderingColumnValue> orderingColumnValues = ImmutableMap.builder();
    private @Nullable Long timestamp;
    private Map<String, Object> fields = new LinkedHashMap<String, Object>();

    private Builder() {
    }

    @CanIgnoreReturnValue 
    public final Builder from(CdcRecord instance) {
      Objects.requireNonNull(instance, "instance");
      entityName(instance.entityName());
      operation(instance.operation());
      putAllOrderingColumnValues(instance.orderingColumnValues());
      Optional<Long> timestampOptional = instance.timestamp();
      if (timestampOptional.isPresent()) {
        timestamp(timestampOptional);
      }
      putAllFields(instance.fields());
      return this;
    }

    @JsonProperty("entityName")
    @CanIgnoreReturnValue 
    public final Builder entityName(EntityName entityName) {
      this.entityName = Objects.requireNonNull(entityName, "entityName");
      initBits &= ~INIT_BIT_ENTITY_NAME;
      return this;
    }

    @JsonProperty("operation")
    @CanIgnoreReturnValue 
    public final Builder operation(CdcRecordOperation operation) {
      this.operation = Objects.requireNonNull(operation, "operation");
      initBits &= ~INIT_BIT_OPERATION;
      return this;
    }

    @CanIgnoreReturnValue 
    public final Builder putOrderingColumnValues(String key, CdcOrderingColumnValue value) {
      this.orderingColumnValues.put(key, value);
      return this;
    }

    @JsonProperty("orderingColumnValues")
    @CanIgnoreReturnValue 
    public final Builder orderingColumnValues(Map<String, ? extends CdcOrderingColumnValue> entries) {
      this.orderingColumnValues = ImmutableMap.builder();
      return putAllOrderingColumnValues(entries);
    }

    @CanIgnoreReturnValue 
    public final Builder putAllOrderingColumnValues(Map<String, ? extends CdcOrderingColumnValue> entries) {
      this.orderingColumnValues.putAll(entries);
      return this;
    }

    @CanIgnoreReturnValue 
    public final Builder timestamp(long timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    @JsonProperty("timestamp")
    @CanIgnoreReturnValue 
    public final Builder timestamp(Optional<Long> timestamp) {
      this.timestamp = timestamp.orElse(null);
      return this;
    }

    /**
     * Put one entry to the {@link CdcRecord#fields() fields} map. Null values are permitted.
     */
    @CanIgnoreReturnValue 
    public final Builder putFields(String key, @Nullable Object value) {
      this.fields.put(key, value);
      return this;
    }

    @JsonProperty("fields")
    @CanIgnoreReturnValue 
    public final Builder fields(Map<String, ? extends Object> entries) {
      this.fields.clear();
      return putAllFields(entries);
    }

    @CanIgnoreReturnValue 
    public final Builder putAllFields(Map<String, ? extends Object> entries) {
      this.fields.putAll(entries);
      return this;
    }

    /**
     * Builds a new {@link ImmutableCdcRecord ImmutableCdcRecord}.
     * @return An immutable instance of CdcRecord
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableCdcRecord build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableCdcRecord(
          entityName, operation, orderingColumnValues.build(), timestamp, createUnmodifiableMap(fields));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_ENTITY_NAME) != 0) attributes.add("entityName");
      if ((initBits & INIT_BIT_OPERATION) != 0) attributes.add("operation");
      return "Cannot build CdcRecord, some of required attributes are not set " + attributes;
    }
  }

  private static <K, V> Map<K, V> createUnmodifiableMap(Map<? extends K, ? extends V> map) {
    switch (map.size()) {
    case 0: return Collections.emptyMap();
    case 1: {
      Map.Entry<? extends K, ? extends V> e = map.entrySet().iterator().next();
      return Collections.singletonMap(e.getKey(), e.getValue());
    }
    default: {
      Map<K, V> linkedMap = new LinkedHashMap<>(map.size() * 4 / 3 + 1);
      linkedMap.putAll(map);
      return Collections.unmodifiableMap(linkedMap);
    }
    }
  }
}
