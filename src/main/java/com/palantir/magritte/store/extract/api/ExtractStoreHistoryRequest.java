/*
 * Carries an extract identifier and an optional starting version number as an immutable,
 * JSON-mapped request. Callers and Jackson both create it through the Builder. build() passes the
 * fields to the private constructor, whose validation collects every field still null and throws
 * if there is any. The optional version starts as Optional.empty() in the Builder, and a JSON null
 * for it is skipped, so in practice only extractId can be reported missing. Equality and hashing
 * cover both fields; the hash is computed lazily and cached in memoizedHashCode, which equality
 * also reads to reject mismatches early.
 */
package com.palantir.magritte.store.extract.api;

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

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@JsonDeserialize(
        builder = ExtractStoreHistoryRequest.Builder.class
)
public final class ExtractStoreHistoryRequest {
    private final ExtractId extractId;
    private final Optional<ExtractVersionNumber> fromExtractVersionNumber;
    /**
     * Zero means the hash is not yet computed; the field is not final because hashCode() fills it
     * on first use. A real hash of zero is recomputed on each call.
     */
    private int memoizedHashCode;

    private ExtractStoreHistoryRequest(
            ExtractId extractId,
            Optional<ExtractVersionNumber> fromExtractVersionNumber) {
        validateFields(extractId, fromExtractVersionNumber);
        this.extractId = extractId;
        this.fromExtractVersionNumber = fromExtractVersionNumber;
    }

    @JsonProperty("extractId")
    public ExtractId getExtractId() {
        return this.extractId;
    }

    @JsonProperty("fromExtractVersionNumber")
    public Optional<ExtractVersionNumber> getFromExtractVersionNumber() {
        return this.fromExtractVersionNumber;
    }

    public boolean equals(@Nullable Object other) {
        return this == other
                || other instanceof ExtractStoreHistoryRequest
                && this.equalTo((ExtractStoreHistoryRequest) other);
    }

    private boolean equalTo(ExtractStoreHistoryRequest other) {
        // Equal objects always have equal hashes, so two cached hashes that differ prove
        // inequality without comparing fields; if either hash is still zero, the full comparison
        // runs.
        if (this.memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // Optional.equals compares the wrapped values, so two empty optionals count as equal.
        return this.extractId.equals(other.extractId)
                && this.fromExtractVersionNumber.equals(other.fromExtractVersionNumber);
    }

    public int hashCode() {
        int result = this.memoizedHashCode;
        if (result == 0) {
            // Combines the fields with a multiplier of 31 in int arithmetic, and overflow wraps
            // silently. Example: an extractId hash of 2 and an empty version (Optional hash 0)
            // give 31*1+2 = 33, then 31*33+0 = 1023.
            int hash = 1;
            hash = 31 * hash + this.extractId.hashCode();
            hash = 31 * hash + this.fromExtractVersionNumber.hashCode();
            result = hash;
            this.memoizedHashCode = result;
        }
        return result;
    }

    @Safe
    public String toString() {
        return "ExtractStoreHistoryRequest{"
                + "extractId: "
                + this.extractId
                + ", fromExtractVersionNumber: "
                + this.fromExtractVersionNumber
                + "}";
    }

    /**
     * Always produces a request with the version present; Optional.of throws NullPointerException
     * for a null version, so use the builder to leave it empty.
     */
    public static ExtractStoreHistoryRequest of(
            ExtractId extractId,
            ExtractVersionNumber fromExtractVersionNumber) {
        return builder()
                .extractId(extractId)
                .fromExtractVersionNumber(Optional.of(fromExtractVersionNumber))
                .build();
    }

    private static void validateFields(
            ExtractId extractId,
            Optional<ExtractVersionNumber> fromExtractVersionNumber) {
        // Starts null and is allocated only when a field is missing; both names are collected
        // before throwing, so one error reports every gap.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, extractId, "extractId");
        missingFields = addFieldIfMissing(missingFields, fromExtractVersionNumber, "fromExtractVersionNumber");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // The capacity matches the number of checked fields, so every name fits without
                // growing the list.
                missingFields = new ArrayList(2);
            }

            missingFields.add(fieldName);
        }

        return missingFields;
    }

    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(
            ignoreUnknown = true
    )
    public static final class Builder {
        private ExtractId extractId;
        private Optional<ExtractVersionNumber> fromExtractVersionNumber;
        boolean _buildInvoked;

        private Builder() {
            // The empty default keeps the field optional: a Builder that never sets it still
            // passes validation.
            this.fromExtractVersionNumber = Optional.empty();
        }

        public Builder from(ExtractStoreHistoryRequest other) {
            this.checkNotBuilt();
            this.extractId(other.getExtractId());
            this.fromExtractVersionNumber(other.getFromExtractVersionNumber());
            return this;
        }

        @JsonSetter("extractId")
        public Builder extractId(@Nonnull ExtractId extractId) {
            this.checkNotBuilt();
            this.extractId =
                    Preconditions.checkNotNull(extractId, "extractId cannot be null");
            return this;
        }

        /**
         * Nulls.SKIP makes Jackson ignore an explicit JSON null and keep the empty default,
         * instead of calling this setter with null and failing the null check.
         */
        @JsonSetter(
                value = "fromExtractVersionNumber",
                nulls = Nulls.SKIP
        )
        public Builder fromExtractVersionNumber(
                @Nonnull Optional<ExtractVersionNumber> fromExtractVersionNumber) {
            this.checkNotBuilt();
            this.fromExtractVersionNumber =
                    Preconditions.checkNotNull(fromExtractVersionNumber, "fromExtractVersionNumber cannot be null");
            return this;
        }

        /**
         * Convenience overload that wraps a non-null value; a null fails here rather than becoming
         * an empty optional.
         */
        public Builder fromExtractVersionNumber(@Nonnull ExtractVersionNumber fromExtractVersionNumber) {
            this.checkNotBuilt();
            this.fromExtractVersionNumber = Optional.of(
                    Preconditions.checkNotNull(
                            fromExtractVersionNumber, "fromExtractVersionNumber cannot be null"));
            return this;
        }

        @CheckReturnValue
        public ExtractStoreHistoryRequest build() {
            this.checkNotBuilt();
            // Marked before the constructor runs, so a build that throws on a missing extractId
            // still uses up this Builder.
            this._buildInvoked = true;
            return new ExtractStoreHistoryRequest(
                    this.extractId,
                    this.fromExtractVersionNumber);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(
                    !this._buildInvoked, "Build has already been called");
        }
    }
}
