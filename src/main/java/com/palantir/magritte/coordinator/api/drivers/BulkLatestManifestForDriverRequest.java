/*
 * Holds an immutable list of driver identifiers for a bulk lookup of latest manifests. Instances
 * come only from a single-use Builder, which Jackson also uses when reading JSON. The builder
 * accumulates identifiers, and build() hands them to the private constructor, which checks for a
 * missing list and wraps it with ConjureCollections.unmodifiableList. Equality and hashing depend
 * only on that list, with the hash computed lazily and cached in memoizedHashCode. Once build()
 * has run, every further call on that builder fails its state check.
 */
package com.palantir.magritte.coordinator.api.drivers;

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
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Request to fetch latest manifests for the given driverIdentifiers.
 */
@Safe
@JsonDeserialize(
        builder = BulkLatestManifestForDriverRequest.Builder.class)
public final class BulkLatestManifestForDriverRequest {
    private final List<DriverIdentifier> driverIdentifiers;

    /**
     * Zero means not yet computed; a list whose real hash is zero is recomputed on every call,
     * which stays correct but is never cached.
     */
    private int memoizedHashCode;

    private BulkLatestManifestForDriverRequest(List<DriverIdentifier> driverIdentifiers) {
        validateFields(driverIdentifiers);
        this.driverIdentifiers = ConjureCollections.unmodifiableList(driverIdentifiers);
    }

    @JsonProperty("driverIdentifiers")
    public List<DriverIdentifier> getDriverIdentifiers() {
        return driverIdentifiers;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof BulkLatestManifestForDriverRequest
                        && equalTo((BulkLatestManifestForDriverRequest) other));
    }

    /**
     * Cached hashes serve only as a shortcut to inequality: when both sides have a nonzero cached
     * hash and they differ, the lists cannot be equal, so the element comparison is skipped.
     * Matching or uncomputed hashes fall through to the full list comparison.
     */
    private boolean equalTo(BulkLatestManifestForDriverRequest other) {
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return driverIdentifiers.equals(other.driverIdentifiers);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            result = driverIdentifiers.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        return "BulkLatestManifestForDriverRequest{driverIdentifiers: " + driverIdentifiers + "}";
    }

    public static BulkLatestManifestForDriverRequest of(List<DriverIdentifier> driverIdentifiers) {
        return builder().driverIdentifiers(driverIdentifiers).build();
    }

    /**
     * Collects the names of null required fields and throws a single SafeIllegalArgumentException
     * that lists them under missingFields; here driverIdentifiers is the only candidate.
     */
    private static void validateFields(List<DriverIdentifier> driverIdentifiers) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, driverIdentifiers, "driverIdentifiers");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * The list is allocated only when the first missing field is found, so the path where every
     * field is present allocates nothing; its capacity equals the class's field count, here 1.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(1 - 1 + 1);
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
        /**
         * Starting from an empty list means that a builder with no identifiers set, or JSON
         * without the key, yields a request with an empty list rather than a validation failure.
         */
        private List<DriverIdentifier> driverIdentifiers = ConjureCollections.newList();

        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies through the replacing setter, so any identifiers added before from() are
         * discarded.
         */
        public Builder from(BulkLatestManifestForDriverRequest other) {
            checkNotBuilt();
            driverIdentifiers(other.getDriverIdentifiers());
            return this;
        }

        /**
         * Nulls.SKIP makes a JSON null leave the current list in place instead of passing null
         * into the precondition check.
         */
        @JsonSetter(
                value = "driverIdentifiers",
                nulls = Nulls.SKIP)
        public Builder driverIdentifiers(@Nonnull Iterable<DriverIdentifier> driverIdentifiers) {
            checkNotBuilt();
            // Replaces rather than appends: identifiers added earlier are dropped, and the builder
            // holds a fresh list from ConjureCollections.newList instead of the caller's Iterable.
            this.driverIdentifiers =
                    ConjureCollections.newList(Preconditions.checkNotNull(driverIdentifiers, "driverIdentifiers cannot be null"));
            return this;
        }

        /**
         * Appends to the current list, so this method and the single-element overload accumulate;
         * two addAll calls of two identifiers each give four entries.
         */
        public Builder addAllDriverIdentifiers(@Nonnull Iterable<DriverIdentifier> driverIdentifiers) {
            checkNotBuilt();
            ConjureCollections.addAll(this.driverIdentifiers, Preconditions.checkNotNull(driverIdentifiers, "driverIdentifiers cannot be null"));
            return this;
        }

        public Builder driverIdentifiers(DriverIdentifier driverIdentifiers) {
            checkNotBuilt();
            this.driverIdentifiers.add(driverIdentifiers);
            return this;
        }

        /**
         * The builder is marked used before the constructor runs, so even when validation throws,
         * the builder cannot be retried.
         */
        @CheckReturnValue
        public BulkLatestManifestForDriverRequest build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new BulkLatestManifestForDriverRequest(driverIdentifiers);
        }

        /**
         * Every setter, from() and build() call this first, so one builder produces at most one
         * instance.
         */
        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
