/*
 * Immutable definition of one parameter: an id, name, description, type and an optional default
 * value. Instances are created through a single-use Builder that Jackson also uses. The first four
 * fields are required and checked when build() runs. defaultValue starts as Optional.empty() in
 * the builder, so leaving it out, or sending it as JSON null, gives an empty default rather than
 * an error. Equality and the cached hash cover all five fields, with Optional comparing its
 * contents.
 */
package com.palantir.magritte.marketplace.extract.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = TemplatedParameter.Builder.class)
public final class TemplatedParameter {
    private final ParameterId id;
    private final ParameterName name;
    private final ParameterDescription description;
    private final ParameterType type;
    /**
     * Never null in a built instance: the builder starts it empty and both of its setters refuse
     * null.
     */
    private final Optional<ParameterValue> defaultValue;
    /**
     * Zero means the hash has not been computed yet.
     */
    private int memoizedHashCode;

    private TemplatedParameter(
            ParameterId id,
            ParameterName name,
            ParameterDescription description,
            ParameterType type,
            Optional<ParameterValue> defaultValue) {
        // defaultValue is listed, but through the builder it is never null, so in practice only
        // id, name, description or type can be reported missing.
        validateFields(id, name, description, type, defaultValue);
        this.id = id;
        this.name = name;
        this.description = description;
        this.type = type;
        this.defaultValue = defaultValue;
    }

    /**
     * The identifier of the parameter.
     */
    @JsonProperty("id")
    public ParameterId getId() {
        return id;
    }

    /**
     * The human-readable name of the parameter.
     */
    @JsonProperty("name")
    public ParameterName getName() {
        return name;
    }

    /**
     * The human-readable description of the parameter.
     */
    @JsonProperty("description")
    public ParameterDescription getDescription() {
        return description;
    }

    /**
     * The type of the parameter.
     */
    @JsonProperty("type")
    public ParameterType getType() {
        return type;
    }

    /**
     * The default value of the parameter if it is not explicitly set.
     */
    @JsonProperty("defaultValue")
    public Optional<ParameterValue> getDefaultValue() {
        return defaultValue;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof TemplatedParameter && equalTo((TemplatedParameter) other);
    }

    private boolean equalTo(TemplatedParameter other) {
        // Both hashes cached and different means the five-field comparison below cannot succeed,
        // so it is skipped.
        if (this.memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Optional.equals compares the wrapped values, so two empty defaults are equal and an
        // empty default differs from any present one.
        return this.id.equals(other.id)
                && this.name.equals(other.name)
                && this.description.equals(other.description)
                && this.type.equals(other.type)
                && this.defaultValue.equals(other.defaultValue);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Five rounds of multiply-by-31-then-add, in field order; an empty defaultValue hashes
            // to 0 and adds nothing in the last step, while a present one adds its value's hash.
            int hash = 1;
            hash *= 31;
            hash += id.hashCode();
            hash *= 31;
            hash += name.hashCode();
            hash *= 31;
            hash += description.hashCode();
            hash *= 31;
            hash += type.hashCode();
            hash *= 31;
            hash += defaultValue.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        // Prints defaultValue through Optional's own toString, so an empty default shows as
        // Optional.empty.
        return "TemplatedParameter{" + "id: " + id + ", name: " + name + ", description: " + description + ", type: "
                + type + ", defaultValue: " + defaultValue + "}";
    }

    private static void validateFields(
            ParameterId id,
            ParameterName name,
            ParameterDescription description,
            ParameterType type,
            Optional<ParameterValue> defaultValue) {
        List<String> missingFields = null;
        // Checks every field before throwing; with id and type unset the list is ["id", "type"].
        missingFields = addFieldIfMissing(missingFields, id, "id");
        missingFields = addFieldIfMissing(missingFields, name, "name");
        missingFields = addFieldIfMissing(missingFields, description, "description");
        missingFields = addFieldIfMissing(missingFields, type, "type");
        missingFields = addFieldIfMissing(missingFields, defaultValue, "defaultValue");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Capacity 5 covers every field that validateFields checks.
                missingFields = new ArrayList<>(5);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unknown JSON properties are ignored rather than rejected.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        private ParameterId id;
        private ParameterName name;
        private ParameterDescription description;
        private ParameterType type;
        /**
         * Starting empty makes the default optional in both Java and JSON; the constructor's null
         * check never trips on it.
         */
        private Optional<ParameterValue> defaultValue = Optional.empty();
        /**
         * Set by build(); every later setter or build() call then fails.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Uses the Optional overload for defaultValue, so an empty default is copied as empty
         * instead of being unwrapped.
         */
        public Builder from(TemplatedParameter other) {
            checkNotBuilt();
            id(other.getId());
            name(other.getName());
            description(other.getDescription());
            type(other.getType());
            defaultValue(other.getDefaultValue());
            return this;
        }

        /**
         * The identifier of the parameter.
         */
        @JsonSetter(
                value = "id")
        public Builder id(@Nonnull ParameterId id) {
            checkNotBuilt();
            // Rejects null immediately, including an explicit JSON null, since this setter does
            // not skip nulls.
            this.id = Preconditions.checkNotNull(id, "id cannot be null");
            return this;
        }

        /**
         * The human-readable name of the parameter.
         */
        @JsonSetter(
                value = "name")
        public Builder name(@Nonnull ParameterName name) {
            checkNotBuilt();
            this.name = Preconditions.checkNotNull(name, "name cannot be null");
            return this;
        }

        /**
         * The human-readable description of the parameter.
         */
        @JsonSetter(
                value = "description")
        public Builder description(@Nonnull ParameterDescription description) {
            checkNotBuilt();
            this.description = Preconditions.checkNotNull(description, "description cannot be null");
            return this;
        }

        /**
         * The type of the parameter.
         */
        @JsonSetter(
                value = "type")
        public Builder type(@Nonnull ParameterType type) {
            checkNotBuilt();
            this.type = Preconditions.checkNotNull(type, "type cannot be null");
            return this;
        }

        /**
         * The default value of the parameter if it is not explicitly set.
         */
        @JsonSetter(
                value = "defaultValue",
                nulls = Nulls.SKIP)
        public Builder defaultValue(@Nonnull Optional<ParameterValue> defaultValue) {
            checkNotBuilt();
            // A JSON null is skipped by Jackson and never calls this method, keeping the current
            // default; a Java null still throws here.
            this.defaultValue = Preconditions.checkNotNull(defaultValue, "defaultValue cannot be null");
            return this;
        }

        /**
         * The default value of the parameter if it is not explicitly set.
         */
        public Builder defaultValue(@Nonnull ParameterValue defaultValue) {
            checkNotBuilt();
            // Takes a plain value and wraps it, so the null check runs before Optional.of and the
            // result is always a present Optional.
            this.defaultValue = Optional.of(Preconditions.checkNotNull(defaultValue, "defaultValue cannot be null"));
            return this;
        }

        @CheckReturnValue
        public TemplatedParameter build() {
            checkNotBuilt();
            // Set before construction, so a build that fails on missing fields still leaves this
            // builder unusable.
            _buildInvoked = true;
            return new TemplatedParameter(id, name, description, type, defaultValue);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
