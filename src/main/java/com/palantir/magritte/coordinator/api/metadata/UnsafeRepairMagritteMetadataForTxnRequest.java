/*
 * Immutable request value carrying a dataset identifier and a transaction identifier, both
 * required. Instances are made only through the nested Builder, used directly, through of(), or by
 * Jackson through the Builder's annotated setters. The private constructor then checks that
 * neither field is null. Equality compares both identifiers, and the hash code is computed once
 * and cached for use by both hashCode() and equals().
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
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = UnsafeRepairMagritteMetadataForTxnRequest.Builder.class)
public final class UnsafeRepairMagritteMetadataForTxnRequest {
    private final ResourceIdentifier datasetRid;

    private final ResourceIdentifier transactionRid;

    /**
     * Every path to an instance ends here, so validation runs before any field is assigned. A
     * Builder with an unset field fails here instead of leaving a null inside the object.
     */
    private UnsafeRepairMagritteMetadataForTxnRequest(
            ResourceIdentifier datasetRid,
            ResourceIdentifier transactionRid) {
        this.validateFields(
            datasetRid,
            transactionRid);
        this.datasetRid = datasetRid;
        this.transactionRid = transactionRid;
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

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof UnsafeRepairMagritteMetadataForTxnRequest && equalTo((UnsafeRepairMagritteMetadataForTxnRequest) other));
    }

    private boolean equalTo(UnsafeRepairMagritteMetadataForTxnRequest other) {
        // Differing cached hash codes mean the objects cannot be equal
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Both fields are non-null by construction, so they are dereferenced without null checks.
        return datasetRid.equals(other.datasetRid)
                && transactionRid.equals(other.transactionRid);
    }

    /**
     * Zero means not yet computed. If the folded hash itself comes out as 0, it is recomputed on
     * every call because the sentinel cannot tell the two cases apart.
     */
    private int memoizedHashCode;

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int h = 1;
            // This is a 31-multiplier fold starting from 1, so field order matters: swapping the
            // two identifiers generally gives a different hash.
            h = 31 * h + (datasetRid).hashCode();

            h = 31 * h + (transactionRid).hashCode();

            result = h;
            memoizedHashCode = h;
        }
        return result;
    }

    @Safe
    @Override
    public String toString() {
        return "UnsafeRepairMagritteMetadataForTxnRequest{datasetRid: " + datasetRid + ", transactionRid: " + transactionRid + "}";
    }

    public static UnsafeRepairMagritteMetadataForTxnRequest of(
            @Safe ResourceIdentifier datasetRid,
            @Safe ResourceIdentifier transactionRid) {
        return builder()
                .datasetRid(datasetRid)
                .transactionRid(transactionRid)
                .build();
    }

    private static void validateFields(
            ResourceIdentifier datasetRid,
            ResourceIdentifier transactionRid) {
        // The list stays null while every field is present, so the common case allocates nothing.
        List<String> missingFields = null;

        missingFields = addFieldIfMissing(missingFields, datasetRid, "datasetRid");
        missingFields = addFieldIfMissing(missingFields, transactionRid, "transactionRid");

        // All missing names are gathered before throwing. If neither setter was called, the
        // exception lists both datasetRid and transactionRid.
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
                // The capacity of 2 covers the case where both fields are missing.
                missingFields = new ArrayList<>(2);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The Builder is single-use: once build() sets the flag, any later setter, from() or build()
     * call fails the state check. Unknown JSON properties are skipped, not rejected.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private @Safe ResourceIdentifier datasetRid;

        private @Safe ResourceIdentifier transactionRid;

        boolean _buildInvoked;

        private Builder() {
        }

        /**
         * Copies through the public setters, so the same null and already-built checks apply.
         */
        public Builder from(UnsafeRepairMagritteMetadataForTxnRequest other) {
            checkNotBuilt();
            datasetRid(other.getDatasetRid());
            transactionRid(other.getTransactionRid());
            return this;
        }

        @JsonSetter(value = "datasetRid")
        public Builder datasetRid(@Nonnull @Safe ResourceIdentifier datasetRid) {
            checkNotBuilt();
            // Null is rejected when the field is set, so a field can be null at build time only if
            // its setter was never called.
            this.datasetRid = Preconditions.checkNotNull(datasetRid, "datasetRid cannot be null");
            return this;
        }

        @JsonSetter(value = "transactionRid")
        public Builder transactionRid(@Nonnull @Safe ResourceIdentifier transactionRid) {
            checkNotBuilt();
            this.transactionRid = Preconditions.checkNotNull(transactionRid, "transactionRid cannot be null");
            return this;
        }

        @CheckReturnValue
        public UnsafeRepairMagritteMetadataForTxnRequest build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new UnsafeRepairMagritteMetadataForTxnRequest(datasetRid, transactionRid);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
