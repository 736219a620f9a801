/*
 * Immutable value object pairing an extract id, an extract run id and a transaction resource
 * identifier. Both the static of factory and JSON deserialization create it through the nested
 * builder. Each builder setter rejects null, and the builder can be used once: build passes the
 * collected fields to the private constructor, which checks that none is missing. Equality and
 * hashing cover all three fields, and the hash is cached in a mutable field after it is first
 * computed.
 */
package com.palantir.magritte.transforms.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.extract.api.ExtractRunId;
import com.palantir.magritte.store.extract.api.ExtractId;
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Holds the {@link ExtractId}, {@link ExtractRunId} and transaction rid of an extract.
 */
@JsonDeserialize(builder = TransformsExtract.Builder.class)
@Safe
public final class TransformsExtract {

    private final ExtractId extractId;

    private final ExtractRunId extractRunId;

    private final ResourceIdentifier transactionRid;

    /**
     * Cached result of hashCode, where 0 means not yet computed; an object whose real hash is 0
     * therefore recomputes it on each call.
     */
    private int memoizedHashCode;

    private TransformsExtract(ExtractId extractId, ExtractRunId extractRunId, ResourceIdentifier transactionRid) {
        // Runs before the fields are assigned, so a builder missing fields fails here and lists
        // every absent field at once, not just the first.
        validateFields(extractId, extractRunId, transactionRid);

        this.extractId = extractId;
        this.extractRunId = extractRunId;
        this.transactionRid = transactionRid;
    }

    @JsonProperty("extractId")
    public ExtractId getExtractId() {
        return extractId;
    }

    @JsonProperty("extractRunId")
    public ExtractRunId getExtractRunId() {
        return extractRunId;
    }

    @JsonProperty("transactionRid")
    @Safe
    public ResourceIdentifier getTransactionRid() {
        return transactionRid;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof TransformsExtract && equalTo((TransformsExtract) other));
    }

    private boolean equalTo(TransformsExtract other) {
        // If both sides have cached a hash and the two differ, the objects cannot be equal, so the
        // field comparisons are skipped. A 0 on either side means the hash is unknown and forces
        // the full check.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return extractId.equals(other.extractId)
                && extractRunId.equals(other.extractRunId)
                && transactionRid.equals(other.transactionRid);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Folds the three field hashes with multiplier 31: with hashes a, b and c the result
            // is 29791 + 961a + 31b + c, wrapping on int overflow.
            int hash = 1;
            hash = 31 * hash + extractId.hashCode();
            hash = 31 * hash + extractRunId.hashCode();
            hash = 31 * hash + transactionRid.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        return "TransformsExtract" + "{"
                + "extractId: " + extractId
                + ", extractRunId: " + extractRunId
                + ", transactionRid: " + transactionRid
                + "}";
    }

    public static TransformsExtract of(
            ExtractId extractId,
            ExtractRunId extractRunId,
            @Safe ResourceIdentifier transactionRid) {
        return builder()
                .extractId(extractId)
                .extractRunId(extractRunId)
                .transactionRid(transactionRid)
                .build();
    }

    private static void validateFields(
            ExtractId extractId,
            ExtractRunId extractRunId,
            ResourceIdentifier transactionRid) {
        // Stays null until a field turns out to be null, so no list is created when all fields are
        // present. For example, a builder given only extractId yields [extractRunId,
        // transactionRid] in the exception.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, extractId, "extractId");
        missingFields = addFieldIfMissing(missingFields, extractRunId, "extractRunId");
        missingFields = addFieldIfMissing(missingFields, transactionRid, "transactionRid");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Appends fieldName when fieldValue is null, creating the list on first need, and returns the
     * list so successive calls can pass it along; the capacity matches the three fields checked.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(3);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Collects the fields for one TransformsExtract, and Jackson fills it through the JsonSetter
     * methods while ignoring unknown properties. Fields stay null until set, which lets build
     * report what is missing.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private ExtractId extractId;

        private ExtractRunId extractRunId;

        @Safe
        private ResourceIdentifier transactionRid;

        /**
         * Set by build; after that every setter, from and build itself throw, so one builder
         * yields at most one object.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies all three fields from an existing instance through the checked setters, so single
         * fields can be overridden before build.
         */
        public Builder from(TransformsExtract other) {
            checkNotBuilt();
            extractId(other.getExtractId());
            extractRunId(other.getExtractRunId());
            transactionRid(other.getTransactionRid());
            return this;
        }

        @JsonSetter("extractId")
        public Builder extractId(@Nonnull ExtractId extractId) {
            checkNotBuilt();
            this.extractId = Preconditions.checkNotNull(extractId, "extractId cannot be null");
            return this;
        }

        @JsonSetter("extractRunId")
        public Builder extractRunId(@Nonnull ExtractRunId extractRunId) {
            checkNotBuilt();
            this.extractRunId = Preconditions.checkNotNull(extractRunId, "extractRunId cannot be null");
            return this;
        }

        @JsonSetter("transactionRid")
        public Builder transactionRid(@Nonnull @Safe ResourceIdentifier transactionRid) {
            checkNotBuilt();
            this.transactionRid = Preconditions.checkNotNull(transactionRid, "transactionRid cannot be null");
            return this;
        }

        @CheckReturnValue
        public TransformsExtract build() {
            checkNotBuilt();
            this._buildInvoked = true;
            return new TransformsExtract(extractId, extractRunId, transactionRid);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
