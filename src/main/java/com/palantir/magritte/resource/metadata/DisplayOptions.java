/*
 * Wraps a string-keyed map of arbitrary option values in an immutable value object. The nested
 * Builder gathers entries in an insertion-ordered map, either replacing it wholesale or adding to
 * it. build hands that map to the private constructor, which exposes it only through an
 * unmodifiable view. Because the builder refuses further changes once built, the wrapped map
 * cannot change afterwards. Equality and hashing delegate to the map, with the hash cached after
 * first use.
 */
package com.palantir.magritte.resource.metadata;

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

/**
 * Customizable options for visually presenting a resource in various contexts.
 */
@JsonDeserialize(builder = DisplayOptions.Builder.class)
public final class DisplayOptions {
    /**
     * Unmodifiable view over the builder's map, not a copy; it stays fixed only because the
     * builder is locked after build.
     */
    private final Map<String, Object> options;

    private int memoizedHashCode;

    private DisplayOptions(Map<String, Object> options) {
        // The builder starts with an empty map and its setters refuse null, so an unset field
        // yields an empty map rather than a missing-field error.
        validateFields(options);
        this.options = Collections.unmodifiableMap(options);
    }

    @JsonProperty("options")
    public Map<String, Object> getOptions() {
        return options;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return (this == other) || (
                (other instanceof DisplayOptions)
                        && equalTo((DisplayOptions) other));
    }

    private boolean equalTo(DisplayOptions other) {
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return this.options.equals(other.options);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Map.hashCode sums the entry hashes, so an empty map hashes to 0 and is recomputed on
            // every call.
            result = options.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "DisplayOptions{"
                + "options: " + options
                + "}";
    }

    public static DisplayOptions of(Map<String, Object> options) {
        return builder()
                .options(options)
                .build();
    }

    private static void validateFields(Map<String, Object> options) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, options, "options");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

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

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Customizable options for visually presenting a resource in various contexts.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true
    )
    public static final class Builder {
        /**
         * LinkedHashMap keeps insertion order, so toString and serialization list options in the
         * order they were added.
         */
        private Map<String, Object> options = new LinkedHashMap<>();

        boolean _buildInvoked;

        private Builder() {

        }

        public Builder from(DisplayOptions other) {
            checkNotBuilt();
            options(other.getOptions());
            return this;
        }

        /**
         * Nulls.SKIP makes a JSON null leave the current map in place instead of calling this
         * setter with null.
         */
        @JsonSetter(
                value = "options",
                nulls = Nulls.SKIP
        )
        public Builder options(@Nonnull Map<String, Object> options) {
            checkNotBuilt();
            // Copies the argument and discards earlier entries, so later changes to the caller's
            // map do not reach the builder.
            this.options = new LinkedHashMap<>(Preconditions.checkNotNull(options, "options cannot be null"));
            return this;
        }

        /**
         * Merges into the current entries, and on a repeated key the new value wins; for example,
         * {a:1} followed by putAll {a:2,b:3} gives {a:2,b:3}.
         */
        public Builder putAllOptions(@Nonnull Map<String, Object> options) {
            checkNotBuilt();
            this.options.putAll(Preconditions.checkNotNull(options, "options cannot be null"));
            return this;
        }

        /**
         * Adds or overwrites one entry; unlike the map setters, it checks neither key nor value
         * for null.
         */
        public Builder options(String key, Object value) {
            checkNotBuilt();
            this.options.put(key, value);
            return this;
        }

        @CheckReturnValue
        public DisplayOptions build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new DisplayOptions(options);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
