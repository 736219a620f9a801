/*
 * Immutable bag of free-form details: a map from String keys to arbitrary Object values,
 * serialized under details and deserialized through the nested Builder. The builder keeps a
 * LinkedHashMap that can be replaced wholesale, merged into, or extended one entry at a time.
 * build() passes that map to the constructor, which wraps it read-only without copying. After
 * build() the builder rejects further calls, so the wrapped map stays as built. Equality compares
 * map contents, and the hash is cached once computed.
 */
package com.palantir.magritte.task;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = SourceProvenance.Builder.class)
public final class SourceProvenance {
    private final Map<String, Object> details;

    private SourceProvenance(Map<String, Object> details) {
        validateFields(details);
        // Read-only only at the top level. Values that are themselves mutable objects can still
        // change through any other references to them.
        this.details = Collections.unmodifiableMap(details);
    }

    @JsonProperty("details")
    public Map<String, Object> getDetails() {
        return details;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof SourceProvenance && equalTo((SourceProvenance) other));
    }

    /**
     * 0 marks an uncomputed hash. An empty details map hashes to 0, so it is recomputed on every
     * call.
     */
    private int memoizedHashCode;

    private boolean equalTo(SourceProvenance other) {
        // When both sides have cached hashes that differ, the maps cannot be equal, so the
        // entry-by-entry comparison is skipped.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Map equality relies on each value's own equals, so the result for nested maps, lists or
        // other objects follows their definitions.
        return details.equals(other.details);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            result = details.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "SourceProvenance{details: " + details + "}";
    }

    /**
     * Constructs a new {@link SourceProvenance} instance.
     * All parameters must be effectively non-null via {@link Preconditions#checkNotNull} or {@link Nonnull}.
     */
    public static SourceProvenance of(Map<String, Object> details) {
        return builder()
                .details(details)
                .build();
    }

    /**
     * Fails only for a null map. Through the builder the map starts empty and never becomes null,
     * so absent details yield an empty map.
     */
    private static void validateFields(Map<String, Object> details) {
        @Nullable List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, details, "details");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev,
            Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(1);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Empty, insertion-ordered default. A build with no details calls wraps this map, as does
         * a JSON null under Nulls.SKIP, which leaves it untouched.
         */
        private Map<String, Object> details = new LinkedHashMap<>();

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(SourceProvenance other) {
            checkNotBuilt();
            details(other.getDetails());
            return this;
        }

        /**
         * Sets the entire contents of the details attribute.
         * This method has a validation check to ensure the argument is not null.
         */
        @JsonSetter(value = "details", nulls = Nulls.SKIP)
        public Builder details(@Nonnull Map<String, Object> details) {
            checkNotBuilt();
            // Takes a copy, so later changes to the caller's map do not reach the builder. It also
            // discards anything set earlier, including values copied by from().
            this.details = new LinkedHashMap<>(Preconditions.checkNotNull(details, "details cannot be null"));
            return this;
        }

        /**
         * Adds the entries from the specified map to the details map property of the object being built.
         * This method has a validation check to ensure the argument is not null.
         */
        public Builder putAllDetails(@Nonnull Map<String, Object> details) {
            checkNotBuilt();
            // Merges entries, overwriting values for keys already present. For example, {source:
            // a} merged with {source: b, k: v} gives {source: b, k: v}.
            this.details.putAll(Preconditions.checkNotNull(details, "details cannot be null"));
            return this;
        }

        /**
         * Puts a single mapping from the specified key to the specified value into the details map property
         * of the object being built.
         */
        public Builder details(String key, Object value) {
            checkNotBuilt();
            // Adds or replaces one entry. A key that already exists keeps its original position in
            // iteration order.
            details.put(key, value);
            return this;
        }

        @CheckReturnValue
        public SourceProvenance build() {
            checkNotBuilt();
            // Set before construction, so the map handed to the new instance can no longer be
            // changed through this builder.
            _buildInvoked = true;
            return new SourceProvenance(details);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
