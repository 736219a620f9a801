package com.palantir.magritte.source.datamodel.api;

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
import java.util.OptionalInt;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Immutable decimal type with optional precision and scale; the values are not range-checked, and
 * an absent value is empty, never null.
 */
@Unsafe
@JsonDeserialize(builder = DecimalPropertyType.Builder.class)
public final class DecimalPropertyType {
    private final OptionalInt precision;
    private final OptionalInt scale;
    /**
     * Zero means not yet computed; it is filled lazily and a race only repeats the same
     * computation.
     */
    private int memoizedHashCode;

    private DecimalPropertyType(OptionalInt precision, OptionalInt scale) {
        validateFields(precision, scale);

        this.precision = precision;
        this.scale = scale;
    }

    /**
     * @return The value of the {@code precision} attribute
     */
    @JsonProperty("precision")
    @Unsafe
    public OptionalInt getPrecision() {
        return precision;
    }

    /**
     * @return The value of the {@code scale} attribute
     */
    @JsonProperty("scale")
    @Unsafe
    public OptionalInt getScale() {
        return scale;
    }

    @Override
    public boolean equals(@Nullable Object another) {
        return this == another
                || another instanceof DecimalPropertyType && equalTo(((DecimalPropertyType) another));
    }

    private boolean equalTo(DecimalPropertyType other) {
        // Differing cached hash codes mean the values cannot be equal.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return precision.equals(other.precision)
                && scale.equals(other.scale);
    }

    /**
     * Computes a hash code from attributes: {@code precision}, {@code scale}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = memoizedHashCode;
        if (h == 0) {
            h = 1;
            // An absent OptionalInt hashes to 0; example: precision 10 with no scale gives (1*31 +
            // 10)*31 + 0 = 1271.
            h = h * 31 + precision.hashCode();
            h = h * 31 + scale.hashCode();
            memoizedHashCode = h;
        }
        return h;
    }

    /**
     * Prints the immutable value {@code DecimalPropertyType} with attribute values.
     * @return A string representation of the value
     */
    @Unsafe
    @Override
    public String toString() {
        return "DecimalPropertyType{"
                + "precision: " + precision
                + ", scale: " + scale
                + "}";
    }

    /**
     * Both arguments must be non-null OptionalInt values; use OptionalInt.empty() for an absent
     * one.
     */
    public static DecimalPropertyType of(@Unsafe OptionalInt precision, @Unsafe OptionalInt scale) {
        return builder().precision(precision).scale(scale).build();
    }

    /**
     * The builder never passes null, so this only fails if the constructor is called some other
     * way.
     */
    private static void validateFields(OptionalInt precision, OptionalInt scale) throws SafeIllegalArgumentException {
        List<String> _missingFields = null;
        _missingFields = addFieldIfMissing(_missingFields, precision, "precision");
        _missingFields = addFieldIfMissing(_missingFields, scale, "scale");
        if (_missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", _missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // Sized for the two fields checked here.
                missingFields = new ArrayList<>(2);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * Creates a builder for {@link DecimalPropertyType DecimalPropertyType}.
     * @return A new DecimalPropertyType builder
     */
    public static DecimalPropertyType.Builder builder() {
        return new DecimalPropertyType.Builder();
    }

    /**
     * Builds instances of type {@link DecimalPropertyType DecimalPropertyType}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        boolean _buildInvoked;

        /**
         * Both start empty, so a missing or JSON-null value yields an absent precision or scale.
         */
        private @Unsafe OptionalInt precision = OptionalInt.empty();
        private @Unsafe OptionalInt scale = OptionalInt.empty();

        private Builder() {}

        /**
         * Collects current values of the {@link DecimalPropertyType DecimalPropertyType} instance into this builder.
         * @return This builder
         */
        public DecimalPropertyType.Builder from(DecimalPropertyType instance) {
            checkNotBuilt();
            precision(instance.getPrecision());
            scale(instance.getScale());
            return this;
        }

        /**
         * Initializes the value for the {@link DecimalPropertyType#getPrecision() precision} attribute.
         * @param precision The value for precision 
         * @return This builder
         */
        @JsonSetter(value = "precision", nulls = Nulls.SKIP)
        public DecimalPropertyType.Builder precision(@Nonnull @Unsafe OptionalInt precision) {
            checkNotBuilt();
            this.precision = Preconditions.checkNotNull(precision, "precision cannot be null");
            return this;
        }

        /**
         * Initializes the optional value {@link DecimalPropertyType#getPrecision() precision} to precision.
         * @param precision The value for precision
         * @return This builder for use in a chained invocation
         */
        public DecimalPropertyType.Builder precision(@Unsafe int precision) {
            checkNotBuilt();
            // The int overloads accept any value, including negative numbers and zero.
            this.precision = OptionalInt.of(precision);
            return this;
        }

        /**
         * Initializes the value for the {@link DecimalPropertyType#getScale() scale} attribute.
         * @param scale The value for scale 
         * @return This builder
         */
        @JsonSetter(value = "scale", nulls = Nulls.SKIP)
        public DecimalPropertyType.Builder scale(@Nonnull @Unsafe OptionalInt scale) {
            checkNotBuilt();
            this.scale = Preconditions.checkNotNull(scale, "scale cannot be null");
            return this;
        }

        /**
         * Initializes the optional value {@link DecimalPropertyType#getScale() scale} to scale.
         * @param scale The value for scale
         * @return This builder for use in a chained invocation
         */
        public DecimalPropertyType.Builder scale(@Unsafe int scale) {
            checkNotBuilt();
            this.scale = OptionalInt.of(scale);
            return this;
        }

        /**
         * Builds a new {@link DecimalPropertyType DecimalPropertyType}.
         * @throws SafeIllegalArgumentException if any required attributes are missing
         * @return An immutable instance of DecimalPropertyType
         */
        @CheckReturnValue
        public DecimalPropertyType build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new DecimalPropertyType(precision, scale);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
