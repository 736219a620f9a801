package com.palantir.magritte.source.datamodel.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Immutable value holding one required subtype; instances come from the builder, directly or
 * through Jackson, which uses the builder for deserialization.
 */
@Unsafe
@JsonDeserialize(builder = ArrayPropertyType.Builder.class)
public final class ArrayPropertyType {
    private final DiscoveredType subtype;

    private ArrayPropertyType(DiscoveredType subtype) {
        // A null subtype is rejected here as well, so a builder whose subtype setter was never
        // called fails at build().
        validateFields(subtype);

        this.subtype = subtype;
    }

    /**
     * @return The value of the {@code subtype} attribute
     */
    @JsonProperty("subtype")
    public DiscoveredType getSubtype() {
        return subtype;
    }

    @Override
    public boolean equals(@Nullable Object another) {
        return this == another
                || another instanceof ArrayPropertyType && equalTo(((ArrayPropertyType) another));
    }

    private boolean equalTo(ArrayPropertyType other) {
        // Only ever called with a non-null argument, and subtype is never null after construction,
        // so no null check is needed.
        return subtype.equals(other.subtype);
    }

    /**
     * Computes a hash code from attributes: {@code subtype}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        return subtype.hashCode();
    }

    /**
     * Prints the immutable value {@code ArrayPropertyType} with attribute values.
     * @return A string representation of the value
     */
    @Unsafe
    @Override
    public String toString() {
        return "ArrayPropertyType{" + "subtype: " + subtype + "}";
    }

    /**
     * Shortcut for builder().subtype(...).build(); a null subtype fails in the setter before build
     * runs.
     */
    public static ArrayPropertyType of(DiscoveredType subtype) {
        return builder().subtype(subtype).build();
    }

    private static void validateFields(DiscoveredType subtype) throws SafeIllegalArgumentException {
        // The list stays null until a field is missing, so the common path allocates nothing.
        List<String> _missingFields = null;
        _missingFields = addFieldIfMissing(_missingFields, subtype, "subtype");
        if (_missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", _missingFields));
        }
    }

    /**
     * Appends fieldName when fieldValue is null, creating the list on first use, and returns the
     * list, which may still be null.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(1);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * Creates a builder for {@link ArrayPropertyType ArrayPropertyType}.
     * @return A new ArrayPropertyType builder
     */
    public static ArrayPropertyType.Builder builder() {
        return new ArrayPropertyType.Builder();
    }

    /**
     * Builds instances of type {@link ArrayPropertyType ArrayPropertyType}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Set by build(); after that every mutator and a second build() throw
         * IllegalStateException.
         */
        boolean _buildInvoked;

        private DiscoveredType subtype;

        private Builder() {}

        /**
         * Collects current values of the {@link ArrayPropertyType ArrayPropertyType} instance into this builder.
         * @return This builder
         */
        public ArrayPropertyType.Builder from(ArrayPropertyType instance) {
            checkNotBuilt();
            subtype(instance.getSubtype());
            return this;
        }

        /**
         * Initializes the value for the {@link ArrayPropertyType#getSubtype() subtype} attribute.
         * @param subtype The value for subtype
         * @return This builder
         */
        @JsonSetter("subtype")
        public ArrayPropertyType.Builder subtype(@Nonnull DiscoveredType subtype) {
            checkNotBuilt();
            this.subtype = Preconditions.checkNotNull(subtype, "subtype cannot be null");
            return this;
        }

        /**
         * Builds a new {@link ArrayPropertyType ArrayPropertyType}.
         * @throws SafeIllegalArgumentException if any required attributes are missing
         * @return An immutable instance of ArrayPropertyType
         */
        @CheckReturnValue
        public ArrayPropertyType build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new ArrayPropertyType(subtype);
        }

        private void checkNotBuilt() {
            // Reusing a builder after build() is an error, not a way to make a second instance.
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
