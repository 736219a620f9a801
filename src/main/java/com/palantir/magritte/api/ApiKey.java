/*
 * Holds an immutable API-key credential made of a key name, a secret value and an AddToLocation,
 * and maps it to and from JSON under the names key, value and addTo. Every instance is created by
 * DefaultBuilder, which callers reach through builder() or of() and which Jackson fills through
 * its @JsonSetter methods before calling build(). build() hands the collected fields to the
 * private constructor, which rejects any that are still null, so a constructed ApiKey always has
 * all three set. Each builder yields at most one instance, and equality compares all three fields
 * with help from a lazily cached hash code.
 */
package com.palantir.magritte.api;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.DoNotLog;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * ApiKey authentication using a key, a secret value and the location in a request where they are added.
 */
@JsonDeserialize(builder = ApiKey.DefaultBuilder.class)
@DoNotLog
public final class ApiKey {
    private final String key;

    private final SecretValue value;

    private final com.palantir.magritte.api.AddToLocation addTo;

    /**
     * Caches hashCode(); 0 means not yet computed, so a hash that really comes out as 0 is
     * recomputed on every call.
     */
    private int memoizedHashCode;

    private ApiKey(String key, SecretValue value, com.palantir.magritte.api.AddToLocation addTo) {
        // Validation sits here rather than in the setters so that JSON input that omits a
        // property, leaving the builder field null, is still rejected.
        validateFields(key, value, addTo);
        this.key = key;
        this.value = value;
        this.addTo = addTo;
    }

    @JsonProperty("key")
    @Unsafe
    public String getKey() {
        return key;
    }

    @JsonProperty("value")
    public SecretValue getValue() {
        return value;
    }

    /**
     * The location in a request where the API key is added.
     */
    @JsonProperty("addTo")
    public com.palantir.magritte.api.AddToLocation getAddTo() {
        return addTo;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof ApiKey && equalTo((ApiKey) other));
    }

    private boolean equalTo(ApiKey other) {
        // Differing memoized hash codes mean the instances cannot be equal
        if (this.memoizedHashCode != 0 && other.memoizedHashCode != 0 && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Reached when at least one side has not cached its hash yet or both cached hashes match;
        // every field is then compared in full.
        return key.equals(other.key) && value.equals(other.value) && addTo.equals(other.addTo);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Folds the field hashes with multiplier 31 starting from 1; with field hashes 1, 2
            // and 3 this gives 32, then 994, then 30817, which is stored for later calls.
            int hash = 1;
            hash = 31 * hash + key.hashCode();
            hash = 31 * hash + value.hashCode();
            hash = 31 * hash + addTo.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @DoNotLog
    @Override
    public String toString() {
        return "ApiKey{" + "key: " + key + ", " + "value: " + value + ", " + "addTo: " + addTo + "}";
    }

    /**
     * Goes through the staged builder, so a null argument fails in the matching setter before
     * build() is reached.
     */
    public static ApiKey of(@Unsafe String key, SecretValue value, com.palantir.magritte.api.AddToLocation addTo) {
        return ApiKey.builder()
                .key(key)
                .value(value)
                .addTo(addTo)
                .build();
    }

    /**
     * Checks all three fields before throwing so the error names every missing one; for example a
     * null key and addTo report missingFields [key, addTo].
     */
    private static void validateFields(@Nullable String key, @Nullable SecretValue value, @Nullable com.palantir.magritte.api.AddToLocation addTo) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, key, "key");
        missingFields = addFieldIfMissing(missingFields, value, "value");
        missingFields = addFieldIfMissing(missingFields, addTo, "addTo");
        if (missingFields!= null)  {
            throw new SafeIllegalArgumentException(
                "Some required fields have not been set",
                SafeArg.of(
                    "missingFields", missingFields));
        }
    }

    /**
     * Allocates the list only on the first missing field and otherwise hands prev back unchanged,
     * so a null result means nothing is missing; capacity 3 fits every field.
     */
    private static List<String> addFieldIfMissing(@Nullable List<String> prev, @Nullable Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields== null) {
                missingFields = new ArrayList<String>(3);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    /**
     * The returned stage type exposes only key() or from(), so code using builder() must set key,
     * value and addTo in that order before build() becomes reachable.
     */
    public static ApiKey.KeyStageBuilder builder() {
        return new ApiKey.DefaultBuilder();
    }

    public interface KeyStageBuilder {
        ApiKey.ValueStageBuilder key(@Unsafe @Nonnull String key);

        ApiKey.Builder from(ApiKey other);
    }

    public interface ValueStageBuilder {
        ApiKey.AddToStageBuilder value(@Nonnull SecretValue value);
    }

    public interface AddToStageBuilder {
        /**
         * The location in a request where the API key is added.
         */
        ApiKey.Completed_StageBuilder addTo(@Nonnull com.palantir.magritte.api.AddToLocation addTo);
    }

    public interface Completed_StageBuilder {
        @CheckReturnValue
        ApiKey build();
    }

    /**
     * Combines every stage so that from() and each setter return one type on which any field can
     * be reset, in any order, before build().
     */
    public interface Builder extends ApiKey.KeyStageBuilder, ApiKey.ValueStageBuilder, ApiKey.AddToStageBuilder, ApiKey.Completed_StageBuilder {
        @Override
        ApiKey.Builder key(@Unsafe @Nonnull String key);

        @Override
        ApiKey.Builder from(ApiKey other);

        @Override
        ApiKey.Builder value(@Nonnull SecretValue value);

        /**
         * The location in a request where the API key is added.
         */
        @Override
        ApiKey.Builder addTo(@Nonnull com.palantir.magritte.api.AddToLocation addTo);

        @CheckReturnValue
        @Override
        ApiKey build();
    }

    static final class DefaultBuilder implements ApiKey.Builder {
        @Unsafe
        private String key;

        private SecretValue value;

        private com.palantir.magritte.api.AddToLocation addTo;

        /**
         * Set by the first build(); afterwards every setter, from() and build() fail the state
         * check, so one builder produces one instance.
         */
        boolean _buildInvoked;

        private DefaultBuilder() {
        }

        /**
         * Copies through the public setters, so the copied fields pass the same null and not-built
         * checks and can then be overridden.
         */
        @Override
        public ApiKey.Builder from(ApiKey other) {
            checkNotBuilt();
            key(other.getKey());
            value(other.getValue());
            addTo(other.getAddTo());
            return this;
        }

        @JsonSetter("key")
        @Override
        public ApiKey.Builder key(@Unsafe @Nonnull String key) {
            checkNotBuilt();
            this.key=Preconditions.checkNotNull(key, "key cannot be null");
            return this;
        }

        @JsonSetter("value")
        @Override
        public ApiKey.Builder value(@Nonnull SecretValue value) {
            checkNotBuilt();
            this.value=Preconditions.checkNotNull(value, "value cannot be null");
            return this;
        }

        @JsonSetter("addTo")
        @Override
        public ApiKey.Builder addTo(@Nonnull com.palantir.magritte.api.AddToLocation addTo) {
            checkNotBuilt();
            this.addTo=Preconditions.checkNotNull(addTo, "addTo cannot be null");
            return this;
        }

        @CheckReturnValue
        @Override
        public ApiKey build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new ApiKey(
                    key,
                    value,
                    addTo);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
