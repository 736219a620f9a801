package com.palantir.magritte.metadata.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Immutable value type holding one map of metadata, built through the Builder below, which Jackson
 * also uses when deserializing.
 */
@JsonDeserialize(builder = OutputMetadata.Builder.class)
public final class OutputMetadata {
    private final java.util.Map<String, Object> metadata;

    /**
     * Zero means the hash is not yet computed, so a map whose real hash is zero is recomputed on
     * every call; no synchronization is needed because every thread derives the same value.
     */
    private int memoizedHashCode;

    private OutputMetadata(java.util.Map<String, Object> metadata) {
        validateFields(metadata);
        // The builder hands over its own map and is locked once build runs, so this wrapper is the
        // only remaining way to reach that map.
        this.metadata = java.util.Collections.unmodifiableMap(metadata);
    }

    /**
     * Metadata key-value pairs that you want to associate with an output.
     */
    @JsonProperty("metadata")
    public java.util.Map<String, Object> getMetadata() {
        return metadata;
    }

    /**
     * This instance is equal to all instances of {@code OutputMetadata} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable java.lang.Object another) {
        return this == another
                || another instanceof OutputMetadata
                        && equalTo((OutputMetadata) another);
    }

    private boolean equalTo(OutputMetadata other) {
        // Shortcut only when both hashes are already cached: differing cached hashes prove
        // inequality, while equal or uncached hashes fall through to the full map comparison.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return metadata.equals(other.metadata);
    }

    /**
     * Returns a hash code value for this {@code OutputMetadata} instance.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            result = metadata.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    /**
     * Prints the immutable value {@code OutputMetadata}.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "OutputMetadata{metadata: " + metadata + "}";
    }

    /**
     * Construct a new immutable {@code OutputMetadata} instance.
     * @param metadata The value for the {@code metadata} attribute
     */
    public static OutputMetadata of(java.util.Map<String, Object> metadata) {
        return builder()
                .metadata(metadata)
                .build();
    }

    /**
     * Reports every missing field in one exception instead of failing on the first; a null map is
     * the only way to fail here, since the builder starts with an empty map.
     */
    private static void validateFields(java.util.Map<String, Object> metadata) {
        java.util.List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, metadata, "metadata");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * The list is created lazily so that the common case of nothing missing allocates nothing; a
     * null return means all fields were present.
     */
    private static java.util.List<String> addFieldIfMissing(
        java.util.List<String> prev, Object fieldValue, String fieldName) {
        java.util.List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new java.util.ArrayList<>(1);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * Creates a builder for {@link OutputMetadata OutputMetadata}.
     * <pre>
     * OutputMetadata.builder()
     *    .metadata(Map&lt;String, Object&gt;) // required {@link OutputMetadata#getMetadata() metadata}
     *    .build();
     * </pre>
     * @return A new OutputMetadata builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds instances of {@link OutputMetadata OutputMetadata}.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Once set, every mutator and build itself throws, so the built instance cannot be changed
         * through a map the builder still holds.
         */
        boolean _buildInvoked;

        /**
         * Starts empty so that building without ever setting metadata yields an empty map rather
         * than a missing-field error; the linked map keeps insertion order for iteration and
         * toString.
         */
        private java.util.Map<String, Object> metadata =
                    new java.util.LinkedHashMap<String, Object>();

        private Builder() {}

        /**
         * Fill a builder with attribute values from the provided {@code OutputMetadata} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder from(OutputMetadata instance) {
            checkNotBuilt();
            metadata(instance.getMetadata());
            return this;
        }

        /**
         * Initializes the value for the {@link OutputMetadata#getMetadata() metadata} attribute.
         * @param metadata The value for metadata 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonSetter(value = "metadata", nulls = Nulls.SKIP)
        public Builder metadata(@Nonnull java.util.Map<String, Object> metadata) {
            checkNotBuilt();
            this.metadata = new java.util.LinkedHashMap<>(
                Preconditions.checkNotNull(metadata, "metadata cannot be null"));
            return this;
        }

        /**
         * Adds the map to this collection.
         * @param metadata If any keys already exist, their values are replaced
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder putAllMetadata(@Nonnull java.util.Map<String, Object> metadata) {
            checkNotBuilt();
            this.metadata.putAll(Preconditions.checkNotNull(metadata, "metadata cannot be null"));
            return this;
        }

        /**
         * Adds the MapEntry to this collection.
         * @param key The key in the map entry
         * @param value The value in the map entry. If the key already exists, its value is replaced
         * @return {@code this} builder for use in a chained invocation
         */
        public Builder metadata(String key, Object value) {
            checkNotBuilt();
            // Null keys and values are not rejected here and end up in the built map.
            this.metadata.put(key, value);
            return this;
        }

        /**
         * Builds a new {@link OutputMetadata OutputMetadata}.
         * @return An immutable instance of OutputMetadata
         * @throws com.palantir.logsafe.exceptions.SafeIllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public OutputMetadata build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new OutputMetadata(metadata);
        }

        private void checkNotBuilt() {
            com.palantir.logsafe.Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
