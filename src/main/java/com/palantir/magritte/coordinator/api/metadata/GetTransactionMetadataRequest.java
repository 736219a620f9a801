/*
 * Holds an immutable request naming a dataset and a transaction by resource identifier, plus an
 * optional version id. It is made only through the nested single-use Builder, which both the
 * static of factory and Jackson deserialization use. The two identifiers are required: setters
 * reject null and the constructor's validateFields reports every unset one in a single exception.
 * The version id starts as an empty Optional, so leaving it out is valid. Equality and hashing
 * cover all three fields, with the hash cached after first use.
 */
package com.palantir.magritte.coordinator.api.metadata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Marked safe since every field is declared safe, which lets the whole request, and its toString,
 * appear in logs.
 */
@Safe
@JsonDeserialize(builder = GetTransactionMetadataRequest.Builder.class)
public final class GetTransactionMetadataRequest {
    private final ResourceIdentifier datasetRid;

    private final ResourceIdentifier transactionRid;

    private final Optional<String> versionId;

    private GetTransactionMetadataRequest(
            ResourceIdentifier datasetRid,
            ResourceIdentifier transactionRid,
            Optional<String> versionId) {
        // Runs before assignment, so an instance never holds a null field; a builder that never
        // set transactionRid fails here, not in the setter.
        validateFields(datasetRid, transactionRid, versionId);
        this.datasetRid = datasetRid;
        this.transactionRid = transactionRid;
        this.versionId = versionId;
    }

    @SuppressWarnings("all")
    @JsonProperty("datasetRid")
    @Safe
    public ResourceIdentifier getDatasetRid() {
        return datasetRid;
    }

    @SuppressWarnings("all")
    @JsonProperty("transactionRid")
    @Safe
    public ResourceIdentifier getTransactionRid() {
        return transactionRid;
    }

    @SuppressWarnings("all")
    @JsonProperty("versionId")
    @Safe
    public Optional<String> getVersionId() {
        return versionId;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return (this == other)
                || ((other instanceof GetTransactionMetadataRequest)
                        && equalTo((GetTransactionMetadataRequest) other));
    }

    private boolean equalTo(GetTransactionMetadataRequest other) {
        // Equal objects share a hash, so two differing cached hashes prove inequality without
        // comparing fields; zero means not computed and skips the shortcut.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return datasetRid.equals(other.datasetRid)
                && transactionRid.equals(other.transactionRid)
                && versionId.equals(other.versionId);
    }

    private int memoizedHashCode;

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // After the three steps the hash is 29791 + 961 * datasetRid hash + 31 *
            // transactionRid hash + versionId hash; an empty Optional hashes to 0, so a missing
            // version adds nothing. Overflow wraps.
            hash = 31 * hash + datasetRid.hashCode();
            hash = 31 * hash + transactionRid.hashCode();
            hash = 31 * hash + versionId.hashCode();
            memoizedHashCode = result = hash;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        return "GetTransactionMetadataRequest{datasetRid: "
                + datasetRid
                + ", transactionRid: "
                + transactionRid
                + ", versionId: "
                + versionId
                + "}";
    }

    /**
     * Always produces a present versionId; Optional.of throws NullPointerException on a null
     * string, so a request without a version has to come from the builder.
     */
    public static GetTransactionMetadataRequest of(
            @Safe ResourceIdentifier datasetRid,
            @Safe ResourceIdentifier transactionRid,
            @Safe String versionId) {
        return builder()
                .datasetRid(datasetRid)
                .transactionRid(transactionRid)
                .versionId(Optional.of(versionId))
                .build();
    }

    private static void validateFields(
            ResourceIdentifier datasetRid,
            ResourceIdentifier transactionRid,
            Optional<String> versionId) {
        // For example, a builder with only transactionRid set yields the list [datasetRid] and one
        // exception naming it.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, datasetRid, "datasetRid");
        missingFields = addFieldIfMissing(missingFields, transactionRid, "transactionRid");
        missingFields = addFieldIfMissing(missingFields, versionId, "versionId");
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
                // Created only on the first missing field, so the all-present path allocates
                // nothing.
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
     * Unknown JSON properties are ignored rather than failing deserialization.
     */
    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        @Safe
        private ResourceIdentifier datasetRid;

        @Safe
        private ResourceIdentifier transactionRid;

        /**
         * Defaults to empty, so omitting versionId in JSON or in code still builds, unlike the two
         * identifiers.
         */
        private Optional<@Safe String> versionId = Optional.empty();

        private Builder() {}

        /**
         * Copies through the setters, so an empty versionId stays empty and the null and
         * built-state checks still run.
         */
        public Builder from(GetTransactionMetadataRequest other) {
            checkNotBuilt();
            datasetRid(other.getDatasetRid());
            transactionRid(other.getTransactionRid());
            versionId(other.getVersionId());
            return this;
        }

        @JsonSetter("datasetRid")
        public Builder datasetRid(@Nonnull @Safe ResourceIdentifier datasetRid) {
            checkNotBuilt();
            this.datasetRid = Preconditions.checkNotNull(datasetRid, "datasetRid cannot be null");
            return this;
        }

        @JsonSetter("transactionRid")
        public Builder transactionRid(@Nonnull @Safe ResourceIdentifier transactionRid) {
            checkNotBuilt();
            this.transactionRid = Preconditions.checkNotNull(transactionRid, "transactionRid cannot be null");
            return this;
        }

        /**
         * With Nulls.SKIP a JSON null for versionId never calls this setter, so the field keeps
         * its empty default instead of failing the null check.
         */
        @JsonSetter(
                value = "versionId",
                nulls = Nulls.SKIP)
        public Builder versionId(@Nonnull Optional<@Safe String> versionId) {
            checkNotBuilt();
            this.versionId = Preconditions.checkNotNull(versionId, "versionId cannot be null");
            return this;
        }

        /**
         * Wraps a non-null string as a present version; only the Optional overload carries the
         * JSON mapping.
         */
        public Builder versionId(@Nonnull @Safe String versionId) {
            checkNotBuilt();
            this.versionId = Optional.of(Preconditions.checkNotNull(versionId, "versionId cannot be null"));
            return this;
        }

        @CheckReturnValue
        public GetTransactionMetadataRequest build() {
            checkNotBuilt();
            // Set before validation, so a build that throws for missing identifiers still leaves
            // this builder unusable.
            _buildInvoked = true;
            return new GetTransactionMetadataRequest(
                    datasetRid,
                    transactionRid,
                    versionId);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!this._buildInvoked, "Build has already been called");
        }

        /**
         * Starts false; once true, checkNotBuilt makes every setter and build throw
         * IllegalStateException.
         */
        boolean _buildInvoked;
    }
}
