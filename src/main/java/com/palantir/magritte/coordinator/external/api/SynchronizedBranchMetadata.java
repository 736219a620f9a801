/*
 * Records a transaction resource identifier and the time of the last run, both required, as an
 * immutable value built through the nested Builder or from JSON. Builder setters reject null and
 * store the values. build() locks the builder and calls the private constructor, which throws if
 * either value was never set. Equality and hashing treat the timestamp as an instant, so two
 * values naming the same moment in different offsets are equal and hash alike.
 */
package com.palantir.magritte.coordinator.external.api;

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

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = SynchronizedBranchMetadata.Builder.class)
@Safe
public final class SynchronizedBranchMetadata {
    private final ResourceIdentifier lastRunTransactionRid;

    private final OffsetDateTime lastRunAt;

    /**
     * Cached hash, where 0 means not yet computed. A value whose hash really is 0 is recomputed on
     * every call.
     */
    private int memoizedHashCode;

    private SynchronizedBranchMetadata(ResourceIdentifier lastRunTransactionRid, OffsetDateTime lastRunAt) {
        validateFields(lastRunTransactionRid, lastRunAt);
        this.lastRunTransactionRid = lastRunTransactionRid;
        this.lastRunAt = lastRunAt;

    }

    @JsonProperty("lastRunTransactionRid")    @Safe
    public ResourceIdentifier getLastRunTransactionRid() {
        return lastRunTransactionRid;
    }

    @JsonProperty("lastRunAt")    @Safe
    public OffsetDateTime getLastRunAt() {
        return lastRunAt;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof SynchronizedBranchMetadata && equalTo((SynchronizedBranchMetadata) other));
    }

    private boolean equalTo(SynchronizedBranchMetadata other) {
        // A mismatch can be decided early only when both hashes are already cached and they
        // differ.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // isEqual compares instants, not offsets. 10:00Z and 11:00+01:00 match here, even though
        // OffsetDateTime.equals would treat them as different.
        return lastRunTransactionRid.equals(other.lastRunTransactionRid)
                && lastRunAt.isEqual(other.lastRunAt);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            hash = 31 * hash + lastRunTransactionRid.hashCode();
            // Hashing the instant instead of the OffsetDateTime keeps hashCode consistent with the
            // instant-based equality above.
            hash = 31 * hash + lastRunAt.toInstant().hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        return "SynchronizedBranchMetadata{"
                + "lastRunTransactionRid: " + lastRunTransactionRid
                + ", lastRunAt: " + lastRunAt
        + "}";
    }

    public static SynchronizedBranchMetadata of(@Safe ResourceIdentifier lastRunTransactionRid, @Safe OffsetDateTime lastRunAt) {
        return builder()
                .lastRunTransactionRid(lastRunTransactionRid)
                .lastRunAt(lastRunAt)
                .build();
    }

    private static void validateFields(ResourceIdentifier lastRunTransactionRid, OffsetDateTime lastRunAt) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, lastRunTransactionRid, "lastRunTransactionRid");
        // Both names are checked before anything is thrown. A builder with neither setter called
        // fails with missingFields [lastRunTransactionRid, lastRunAt].
        missingFields = addFieldIfMissing(missingFields, lastRunAt, "lastRunAt");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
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

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Stays null until its setter runs. The constructor's check, not the builder, turns a
         * missing value into an error.
         */
        @Safe
        private ResourceIdentifier lastRunTransactionRid;

        @Safe
        private OffsetDateTime lastRunAt;

        boolean _buildInvoked;

        private Builder() {

        }

        /**
         * Copies through the public setters, so their null checks and the not-built check apply.
         */
        public Builder from(SynchronizedBranchMetadata other) {
            checkNotBuilt();
            lastRunTransactionRid(other.getLastRunTransactionRid());
            lastRunAt(other.getLastRunAt());
            return this;
        }

        @JsonSetter("lastRunTransactionRid")
        public Builder lastRunTransactionRid(@Nonnull @Safe ResourceIdentifier lastRunTransactionRid) {
            checkNotBuilt();
            this.lastRunTransactionRid = Preconditions.checkNotNull(lastRunTransactionRid, "lastRunTransactionRid cannot be null");
            return this;
        }

        @JsonSetter("lastRunAt")
        public Builder lastRunAt(@Nonnull @Safe OffsetDateTime lastRunAt) {
            checkNotBuilt();
            this.lastRunAt = Preconditions.checkNotNull(lastRunAt, "lastRunAt cannot be null");
            return this;
        }

        @CheckReturnValue
        public SynchronizedBranchMetadata build() {
            checkNotBuilt();
            // The flag is set before the constructor validates. A build that fails for missing
            // fields therefore cannot be retried on this builder.
            _buildInvoked = true;
            return new SynchronizedBranchMetadata(lastRunTransactionRid, lastRunAt);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
