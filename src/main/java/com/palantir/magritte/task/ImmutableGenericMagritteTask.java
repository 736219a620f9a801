package com.palantir.magritte.task;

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

@Generated(
        from = "GenericMagritteTask",
        generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableGenericMagritteTask extends GenericMagritteTask {
    private final String type;
    private final ImmutableMap<String, Object> propertyValues;

    private ImmutableGenericMagritteTask(
            String type,
            Map<String, ? extends Object> propertyValues) {
        this.type = Objects.requireNonNull(type, "type");
        this.propertyValues = ImmutableMap.copyOf(propertyValues);
    }

    private ImmutableGenericMagritteTask(
            ImmutableGenericMagritteTask original,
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
     * Copy the current immutable object by setting a value for the {@link GenericMagritteTask#getType() type} attribute.
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for type
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableGenericMagritteTask withType(String value) {
        String newValue = Objects.requireNonNull(value, "type");
        if (this.type.equals(newValue)) return this;
        return new ImmutableGenericMagritteTask(this, newValue, this.propertyValues);
    }

    /**
     * Copy the current immutable object by replacing the {@link GenericMagritteTask#getPropertyValues() propertyValues}
     * map with the specified map.
     * Nulls are not permitted as keys or values.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param entries The entries to be added to the propertyValues map
     * @return A modified copy of {@code this} object
     */
    public final ImmutableGenericMagritteTask withPropertyValues(Map<String, ? extends Object> entries) {
        if (this.propertyValues == entries) return this;
        ImmutableMap<String, Object> newValue = ImmutableMap.copyOf(entries);
        return new ImmutableGenericMagritteTask(this, this.type, newValue);
    }

    /**
     * This instance is equal to all instances of {@code ImmutableGenericMagritteTask} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof ImmutableGenericMagritteTask
                && equalTo(0, (ImmutableGenericMagritteTask) another);
    }

    private boolean equalTo(int synthetic, ImmutableGenericMagritteTask another) {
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
     * Prints the immutable value {@code GenericMagritteTask} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper("GenericMagritteTask")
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
    @Generated(
            from = "GenericMagritteTask",
            generator = "Immutables")
    static final class Json extends GenericMagritteTask {
        @Nullable String type;
        final Map<String, Object> propertyValues = new HashMap<>();

        Json() {
        }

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
     * @param json A JSON-bindable data structure
     * @return An immutable value type
     * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Deprecated
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    static ImmutableGenericMagritteTask fromJson(Json json) {
        ImmutableGenericMagritteTask.Builder builder = ImmutableGenericMagritteTask.builder();
        if (json.type != null) {
            builder.type(json.type);
        }
        if (json.propertyValues != null) {
            builder.putAllPropertyValues(json.propertyValues);
        }
        return builder.build();
    }

    /**
     * Construct a new immutable {@code GenericMagritteTask} instance.
     * @param type The value for the {@code type} attribute
     * @param propertyValues The value for the {@code propertyValues} attribute
     * @return An immutable GenericMagritteTask instance
     */
    public static ImmutableGenericMagritteTask of(String type, Map<String, ? extends Object> propertyValues) {
        return new ImmutableGenericMagritteTask(type, propertyValues);
    }

    /**
     * Creates an immutable copy of a {@link GenericMagritteTask} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable GenericMagritteTask instance
     */
    public static ImmutableGenericMagritteTask copyOf(GenericMagritteTask instance) {
        if (instance instanceof ImmutableGenericMagritteTask) {
            return (ImmutableGenericMagritteTask) instance;
        }
        return ImmutableGenericMagritteTask.builder()
                .from(instance)
                .build();
    }

    /**
     * Creates a builder for {@link ImmutableGenericMagritteTask ImmutableGenericMagritteTask}.
     * <pre>
     * ImmutableGenericMagritteTask.builder()
     *    .type(String) // required {@link GenericMagritteTask#getType() type}
     *    .putPropertyValues|putAllPropertyValues(String =&gt; Object) // {@link GenericMagritteTask#getPropertyValues() propertyValues} mappings
     *    .build();
     * </pre>
     * @return A new ImmutableGenericMagritteTask builder
     */
    public static ImmutableGenericMagritteTask.Builder builder() {
        return new ImmutableGenericMagritteTask.Builder();
    }

    /**
     * Builds instances of type {@link ImmutableGenericMagritteTask ImmutableGenericMagritteTask}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @Generated(
            from = "GenericMagritteTask",
            generator = "Immutables")
    @NotThreadSafe
    public static final class Builder {
        private static final long INIT_BIT_TYPE = 0x1L;
        private long initBits = 0x1L;

        private @Nullable String type;
        private ImmutableMap.Builder<String, Object> propertyValues = ImmutableMap.builder();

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
        public final Builder from(GenericMagritteTask instance) {
            Objects.requireNonNull(instance, "instance");
            type(instance.getType());
            putAllPropertyValues(instance.getPropertyValues());
            return this;
        }

        /**
         * Initializes the value for the {@link GenericMagritteTask#getType() type} attribute.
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
         * Put one entry to the {@link GenericMagritteTask#getPropertyValues() propertyValues} map.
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
         * Put one entry to the {@link GenericMagritteTask#getPropertyValues() propertyValues} map. Nulls are not permitted
         * @param entry The key and value entry
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue 
        public final Builder putPropertyValues(Map.Entry<String, ? extends Object> entry) {
            this.propertyValues.put(entry);
            return this;
        }

        /**
         * Sets or replaces all mappings from the specified map as entries for the {@link GenericMagritteTask#getPropertyValues() propertyValues} map. Nulls are not permitted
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
         * Put all mappings from the specified map as entries to {@link GenericMagritteTask#getPropertyValues() propertyValues} map. Nulls are not permitted
         * @param entries The entries that will be added to the propertyValues map
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue 
        public final Builder putAllPropertyValues(Map<String, ? extends Object> entries) {
            this.propertyValues.putAll(entries);
            return this;
        }

        /**
         * Builds a new {@link ImmutableGenericMagritteTask ImmutableGenericMagritteTask}.
         * @return An immutable instance of GenericMagritteTask
         * @throws java.lang.IllegalStateException if any required attributes are missing
         */
        public ImmutableGenericMagritteTask build() {
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new ImmutableGenericMagritteTask(null, type, propertyValues.build());
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_TYPE) != 0) attributes.add("type");
            return "Cannot build GenericMagritteTask, some of required attributes are not set " + attributes;
        }
    }
}
