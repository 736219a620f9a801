/*
 * Immutable request value pairing a dataset identifier and a transaction identifier with the
 * transaction metadata to store, all three required. The nested Builder is the only way to create
 * one, used directly, through of(), or by Jackson through its annotated setters. build() hands the
 * fields to the private constructor, which rejects any that are still null. Equality and hashing
 * cover all three fields, and the hash is cached after its first computation.
 */
package com.palantir.magritte.coordinator.api.metadata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.coordinator.metadata.api.MagritteTransactionMetadata;
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = UpdateTransactionMetadataRequest.Builder.class)
public final class UpdateTransactionMetadataRequest {
    private final ResourceIdentifier datasetRid;

    private final ResourceIdentifier transactionRid;

    private final MagritteTransactionMetadata metadata;

    private UpdateTransactionMetadataRequest(
            ResourceIdentifier datasetRid,
            ResourceIdentifier transactionRid,
            MagritteTransactionMetadata metadata) {
        // Validation runs before assignment, so no instance can hold a null field.
        this.validateFields(
            datasetRid,
            transactionRid,
            metadata);
        this.datasetRid = datasetRid;
        this.transactionRid = transactionRid;
        this.metadata = metadata;
    }

    @JsonProperty(value = "datasetRid")
    @Safe
    public ResourceIdentifier getDatasetRid() {
        return datasetRid;
    }

    @JsonProperty(value = "transactionRid")
    @Safe
    public ResourceIdentifier getTransactionRid() {
        return transactionRid;
    }

    @JsonProperty(value = "metadata")
    public MagritteTransactionMetadata getMetadata() {
        return metadata;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof UpdateTransactionMetadataRequest && equalTo((UpdateTransactionMetadataRequest) other));
    }

    private boolean equalTo(UpdateTransactionMetadataRequest other) {
        // Differing cached hash codes mean the objects cannot be equal
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // The cheap identifier comparisons run first, so metadata is compared only when both
        // identifiers match.
        return datasetRid.equals(other.datasetRid)
                && transactionRid.equals(other.transactionRid)
                && metadata.equals(other.metadata);
    }

    /**
     * Zero marks the hash as not yet computed; equalTo() uses the cache as a shortcut only when
     * both sides have a nonzero value.
     */
    private int memoizedHashCode;

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int h = 1;
            h = 31 * h + (datasetRid).hashCode();

            h = 31 * h + (transactionRid).hashCode();

            // With identifier hashes a and b and metadata hash m, the result is
            // 31*(31*(31+a)+b)+m, wrapping on int overflow.
            h = 31 * h + (metadata).hashCode();

            result = h;
            // The cached value is tested against 0 on each call, so a fold that lands on 0 is
            // recomputed every time.
            memoizedHashCode = h;
        }
        return result;
    }

    @Unsafe
    @Override
    public String toString() {
        return "UpdateTransactionMetadataRequest{datasetRid: " + datasetRid + ", transactionRid: " + transactionRid + ", metadata: " + metadata + "}";
    }

    /**
     * Convenience for callers that already hold all three values. A null argument fails in the
     * matching setter before build() runs.
     */
    public static UpdateTransactionMetadataRequest of(
            @Safe ResourceIdentifier datasetRid,
            @Safe ResourceIdentifier transactionRid,
            MagritteTransactionMetadata metadata) {
        return builder()
                .datasetRid(datasetRid)
                .transactionRid(transactionRid)
                .metadata(metadata)
                .build();
    }

    private static void validateFields(
            ResourceIdentifier datasetRid,
            ResourceIdentifier transactionRid,
            MagritteTransactionMetadata metadata) {
        List<String> missingFields = null;

        missingFields = addFieldIfMissing(missingFields, datasetRid, "datasetRid");
        missingFields = addFieldIfMissing(missingFields, transactionRid, "transactionRid");
        // Fields are checked in declaration order, and the reported list follows that order. For
        // example, a request missing transactionRid and metadata reports [transactionRid,
        // metadata].
        missingFields = addFieldIfMissing(missingFields, metadata, "metadata");

        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev,
            Object fieldValue,
            String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // The capacity of 3 covers the worst case, where every field is missing.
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
     * Jackson deserializes through this Builder and skips unknown properties instead of failing on
     * them.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private @Safe ResourceIdentifier datasetRid;

        private @Safe ResourceIdentifier transactionRid;

        private MagritteTransactionMetadata metadata;

        /**
         * Package-private flag set once by build(); checkNotBuilt() reads it at the start of every
         * Builder method.
         */
        boolean _buildInvoked;

        private Builder() {
        }

        /**
         * Delegates to the setters, so each copied value passes the non-null check. Fields can
         * still be overwritten before build().
         */
        public Builder from(UpdateTransactionMetadataRequest other) {
            checkNotBuilt();
            datasetRid(other.getDatasetRid());
            transactionRid(other.getTransactionRid());
            metadata(other.getMetadata());
            return this;
        }

        @JsonSetter(value = "datasetRid")
        public Builder datasetRid(@Nonnull @Safe ResourceIdentifier datasetRid) {
            checkNotBuilt();
            this.datasetRid = Preconditions.checkNotNull(datasetRid, "datasetRid cannot be null");
            return this;
        }

        @JsonSetter(value = "transactionRid")
        public Builder transactionRid(@Nonnull @Safe ResourceIdentifier transactionRid) {
            checkNotBuilt();
            this.transactionRid = Preconditions.checkNotNull(transactionRid, "transactionRid cannot be null");
            return this;
        }

        @JsonSetter(value = "metadata")
        public Builder metadata(@Nonnull MagritteTransactionMetadata metadata) {
            checkNotBuilt();
            this.metadata = Preconditions.checkNotNull(metadata, "metadata cannot be null");
            return this;
        }

        @CheckReturnValue
        public UpdateTransactionMetadataRequest build() {
            checkNotBuilt();
            // The flag is set before construction, so even when validation throws for a missing
            // field, this Builder cannot be retried.
            _buildInvoked = true;
            return new UpdateTransactionMetadataRequest(datasetRid, transactionRid, metadata);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
