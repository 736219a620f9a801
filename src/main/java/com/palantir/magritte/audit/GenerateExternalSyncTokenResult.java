/*
 * Holds an optional transaction resource identifier as an immutable value that Jackson reads and
 * writes under the JSON key transactionRid. Instances come only through the single-use Builder:
 * directly, through of, or from Jackson through the @JsonDeserialize link. Every path ends in the
 * private constructor, which runs validateFields. Equality, hashing and toString all rest on the
 * one Optional field, so two results with empty Optionals are equal.
 */
package com.palantir.magritte.audit;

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

@Safe
@JsonDeserialize(builder = GenerateExternalSyncTokenResult.Builder.class)
public final class GenerateExternalSyncTokenResult {
    /**
     * Never null after construction; an absent identifier is held as Optional.empty(), not as
     * null.
     */
    private final Optional<ResourceIdentifier> transactionRid;

    private GenerateExternalSyncTokenResult(Optional<ResourceIdentifier> transactionRid) {
        validateFields(transactionRid);
        this.transactionRid = transactionRid;
    }

    @JsonProperty("transactionRid")
    @Safe
    public Optional<ResourceIdentifier> getTransactionRid() {
        return transactionRid;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof GenerateExternalSyncTokenResult
                        && equalTo((GenerateExternalSyncTokenResult) other));
    }

    private boolean equalTo(GenerateExternalSyncTokenResult other) {
        return transactionRid.equals(other.transactionRid);
    }

    @Override
    public int hashCode() {
        return transactionRid.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "GenerateExternalSyncTokenResult{transactionRid: " + transactionRid + "}";
    }

    /**
     * Wraps a present identifier, so this factory cannot produce an empty result. A null argument
     * fails inside Optional.of before the builder runs.
     */
    public static GenerateExternalSyncTokenResult of(@Safe ResourceIdentifier transactionRid) {
        return builder().transactionRid(Optional.of(transactionRid)).build();
    }

    /**
     * An empty Optional passes this check; only a null reference is listed as missing.
     */
    private static void validateFields(Optional<ResourceIdentifier> transactionRid) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, transactionRid, "transactionRid");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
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

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Set by build. Once it is true, every setter, from and a second build throw, so each
         * builder is single-use.
         */
        boolean _buildInvoked;

        private Optional<@Safe ResourceIdentifier> transactionRid;

        private Builder() {
            // Starting at empty means a builder that never gets a transactionRid call still
            // builds, and yields a result with no identifier.
            this.transactionRid = Optional.empty();
        }

        public Builder from(GenerateExternalSyncTokenResult other) {
            checkNotBuilt();
            transactionRid(other.getTransactionRid());
            return this;
        }

        /**
         * Nulls.SKIP makes Jackson keep the empty default when the JSON value is null, instead of
         * passing null to the check below.
         */
        @JsonSetter(
                value = "transactionRid",
                nulls = Nulls.SKIP)
        public Builder transactionRid(@Nonnull Optional<@Safe ResourceIdentifier> transactionRid) {
            checkNotBuilt();
            this.transactionRid = Preconditions.checkNotNull(transactionRid, "transactionRid cannot be null");
            return this;
        }

        /**
         * Convenience overload that wraps a non-null identifier, so callers do not build the
         * Optional themselves.
         */
        public Builder transactionRid(@Nonnull @Safe ResourceIdentifier transactionRid) {
            checkNotBuilt();
            this.transactionRid = Optional.of(Preconditions.checkNotNull(transactionRid, "transactionRid cannot be null"));
            return this;
        }

        @CheckReturnValue
        public GenerateExternalSyncTokenResult build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new GenerateExternalSyncTokenResult(this.transactionRid);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
