/*
 * Holds an immutable pair of an output type and a set of sync capabilities, created only through
 * Builder, which Jackson also uses for deserialization. The builder accumulates fields and build
 * hands them to the private constructor, which rejects missing fields and wraps the set. Because
 * build marks the builder spent, the wrapped set cannot change through it afterwards. The hash
 * code is computed lazily and cached, and equals uses the cache to reject unequal pairs early.
 */
package com.palantir.magritte.coordinator.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = BatchSyncManifest.Builder.class)
public final class BatchSyncManifest {
    private final BatchOutputType output;

    private final Set<BatchSyncCapability> capabilities;

    /**
     * Zero means not yet computed; a real hash of zero is simply recomputed on every call.
     */
    private int memoizedHashCode;

    private BatchSyncManifest(BatchOutputType output, Set<BatchSyncCapability> capabilities) {
        validateFields(output, capabilities);

        this.output = output;
        // Wraps the builder's own set without copying; it stays fixed because build sets the
        // builder's flag and every builder mutator then fails checkNotBuilt.
        this.capabilities = Collections.unmodifiableSet(capabilities);
    }

    @JsonProperty(value = "output")
    public BatchOutputType getOutput() {
        return output;
    }

    @JsonProperty(value = "capabilities")
    public Set<BatchSyncCapability> getCapabilities() {
        return capabilities;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof BatchSyncManifest && equalTo((BatchSyncManifest) other));
    }

    private boolean equalTo(BatchSyncManifest other) {
        // When both hashes are already cached and differ, the objects cannot be equal, so the
        // field comparison is skipped; otherwise the fields decide.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }

        return output.equals(other.output) && capabilities.equals(other.capabilities);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Combines fields as 31 * (31 + output hash) + capabilities hash; with hashes 5 and 7
            // that is 36 * 31 + 7 = 1123, which is then cached.
            int hash = 1;
            hash = hash * 31 + output.hashCode();
            hash = hash * 31 + capabilities.hashCode();
            result = hash;
            memoizedHashCode = result;
        }

        return result;
    }

    @Override
    @Safe
    public String toString() {
        return "BatchSyncManifest{" + "output: " + output + ", " + "capabilities: " + capabilities + "}";
    }

    public static BatchSyncManifest of(BatchOutputType output, Set<BatchSyncCapability> capabilities) {
        // Going through the builder applies the same null checks and missing-field validation as
        // any other construction.
        return builder().output(output).capabilities(capabilities).build();
    }

    private static void validateFields(BatchOutputType output, Set<BatchSyncCapability> capabilities) {
        // Collects every missing name before throwing so one exception lists them all; through the
        // builder only output can be missing, since capabilities starts as an empty set and its
        // setters reject null.
        List<String> missingFields = null;

        missingFields = addFieldIfMissing(missingFields, output, "output");
        missingFields = addFieldIfMissing(missingFields, capabilities, "capabilities");

        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        // The list is created lazily, so a null result means nothing was missing.
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(2);
            }

            missingFields.add(fieldName);
        }

        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        private BatchOutputType output;

        private Set<BatchSyncCapability> capabilities;

        boolean _buildInvoked;

        private Builder() {
            // Starting empty means a manifest built without capabilities has an empty, not null,
            // set, and a JSON null, skipped by the setter, leaves it that way.
            capabilities = ConjureCollections.newSet();
        }

        public Builder from(BatchSyncManifest other) {
            checkNotBuilt();
            output(other.getOutput());
            capabilities(other.getCapabilities());
            return this;
        }

        @JsonSetter(value = "output")
        public Builder output(@Nonnull BatchOutputType output) {
            checkNotBuilt();
            this.output = Preconditions.checkNotNull(output, "output cannot be null");
            return this;
        }

        @JsonSetter(
                value = "capabilities",
                nulls = Nulls.SKIP)
        public Builder capabilities(@Nonnull Iterable<BatchSyncCapability> capabilities) {
            checkNotBuilt();
            // Replaces the whole set; a duplicate, such as two unknown capabilities with the same
            // text, is kept once.
            this.capabilities = ConjureCollections.newSet(
                    Preconditions.checkNotNull(capabilities, "capabilities cannot be null"));
            return this;
        }

        /**
         * Adds all items in {@code capabilities} to {@link BatchSyncManifest#getCapabilities}.
         *
         * @param capabilities must not be null
         * @throws NullPointerException if {@code capabilities} is null
         */
        public Builder addAllCapabilities(@Nonnull Iterable<BatchSyncCapability> capabilities) {
            checkNotBuilt();
            ConjureCollections.addAll(
                    this.capabilities, Preconditions.checkNotNull(capabilities, "capabilities cannot be null"));
            return this;
        }

        /**
         * Adds {@code capabilities} to {@link BatchSyncManifest#getCapabilities}.
         */
        public Builder capabilities(BatchSyncCapability capabilities) {
            checkNotBuilt();
            // Adds to the current set in place, unlike the Iterable overload, which replaces it.
            this.capabilities.add(capabilities);
            return this;
        }

        @CheckReturnValue
        public BatchSyncManifest build() {
            checkNotBuilt();
            // The flag is set before construction, so even when validation throws the builder
            // cannot be used again.
            _buildInvoked = true;
            return new BatchSyncManifest(output, capabilities);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
