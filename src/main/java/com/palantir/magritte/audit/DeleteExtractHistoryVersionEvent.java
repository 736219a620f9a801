/*
 * Immutable value pairing a resource identifier with an extract version number, both required. It
 * is built by of(...) or by builder() plus setters and one build(), and Jackson deserializes
 * through the same Builder. The constructor checks both fields and reports every missing one in a
 * single exception. Equality and hashing cover both fields. The hash is computed once and cached,
 * and equals uses the cached values as an early mismatch test.
 */
package com.palantir.magritte.audit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;
import com.palantir.magritte.store.extract.api.ExtractVersionNumber;
import com.palantir.ri.ResourceIdentifier;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = DeleteExtractHistoryVersionEvent.Builder.class)
@Safe
public final class DeleteExtractHistoryVersionEvent {

    @Nonnull
    private final com.palantir.ri.ResourceIdentifier extractId;

    @Nonnull
    private final ExtractVersionNumber extractVersionNumber;

    /**
     * 0 means not yet computed. If the combined hash happens to be 0, it is recomputed on each
     * call.
     */
    private int memoizedHashCode;

    private DeleteExtractHistoryVersionEvent(ResourceIdentifier extractId, ExtractVersionNumber extractVersionNumber) {
        // Both fields are checked before assignment, so one exception lists all missing names.
        validateFields(extractId, extractVersionNumber);
        this.extractId = extractId;
        this.extractVersionNumber = extractVersionNumber;
    }

    @JsonProperty(value = "extractId")
    @Nonnull
    @Safe
    public com.palantir.ri.ResourceIdentifier getExtractId() {
        return extractId;
    }

    @JsonProperty(value = "extractVersionNumber")
    @Nonnull
    public ExtractVersionNumber getExtractVersionNumber() {
        return extractVersionNumber;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof DeleteExtractHistoryVersionEvent
                        && equalTo(((DeleteExtractHistoryVersionEvent) other)));
    }

    private boolean equalTo(DeleteExtractHistoryVersionEvent other) {
        // Returns false without comparing fields only when both sides hold a nonzero cached hash
        // and those hashes differ.
        if (this.memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }

        // The identifier is compared first; the version comparison runs only when the identifiers
        // match.
        return extractId.equals(other.extractId) && extractVersionNumber.equals(other.extractVersionNumber);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Computes 31*(31*1 + a) + b = 961 + 31*a + b, where a and b are the field hashes,
            // with int wraparound. For example, a = 2 and b = 3 give 961 + 62 + 3 = 1026.
            int h = 1;
            h *= 31;
            h += extractId.hashCode();
            h *= 31;
            h += extractVersionNumber.hashCode();
            result = h;
            // Caches the result so later hashCode and equals calls skip recomputation.
            memoizedHashCode = h;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        return "DeleteExtractHistoryVersionEvent{"
                + "extractId: "
                + extractId
                + ", extractVersionNumber: "
                + extractVersionNumber
                + "}";
    }

    @Nonnull
    public static DeleteExtractHistoryVersionEvent of(
            @Nonnull @Safe ResourceIdentifier extractId, @Nonnull ExtractVersionNumber extractVersionNumber) {
        // Each setter null-checks its argument, so a null fails there, naming that field, before
        // validateFields runs.
        return builder()
                .extractId(extractId)
                .extractVersionNumber(extractVersionNumber)
                .build();
    }

    private static void validateFields(
            @Nonnull ResourceIdentifier extractId, @Nonnull ExtractVersionNumber extractVersionNumber) {
        List<String> missingFields = null;

        // The order of checks fixes the order of names. With neither field set the list is
        // ["extractId", "extractVersionNumber"]; with only extractId set it is
        // ["extractVersionNumber"].
        missingFields = addFieldIfMissing(missingFields, extractId, "extractId");

        missingFields = addFieldIfMissing(missingFields, extractVersionNumber, "extractVersionNumber");

        if (null != missingFields) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (null == fieldValue) {
            if (null == missingFields) {
                // Capacity 2 matches the number of fields, so a list holding both names never
                // grows.
                missingFields = new ArrayList<>(2);
            }
            missingFields.add(fieldName);
        }
        return missingFields;
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {

        /**
         * Both builder fields start null with no default, so build() needs each one set by a
         * setter or by from.
         */
        @Safe
        @Nonnull
        private com.palantir.ri.ResourceIdentifier extractId;

        @Nonnull
        private ExtractVersionNumber extractVersionNumber;

        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies both fields from an existing instance, overwriting anything set earlier. Either
         * value can still be changed before build.
         */
        public Builder from(DeleteExtractHistoryVersionEvent other) {
            checkNotBuilt();
            extractId(other.getExtractId());
            extractVersionNumber(other.getExtractVersionNumber());

            return this;
        }

        @JsonSetter(value = "extractId")
        public Builder extractId(@Nonnull @Safe com.palantir.ri.ResourceIdentifier extractId) {
            checkNotBuilt();
            this.extractId = Preconditions.checkNotNull(extractId, "extractId cannot be null");
            return this;
        }

        @JsonSetter(value = "extractVersionNumber")
        public Builder extractVersionNumber(@Nonnull ExtractVersionNumber extractVersionNumber) {
            checkNotBuilt();
            this.extractVersionNumber = Preconditions.checkNotNull(extractVersionNumber, "extractVersionNumber cannot be null");
            return this;
        }

        @Nonnull
        @CheckReturnValue
        public DeleteExtractHistoryVersionEvent build() {
            checkNotBuilt();
            // The flag is set before construction, so the builder is spent even when validation
            // throws.
            this._buildInvoked = true;
            return new DeleteExtractHistoryVersionEvent(this.extractId, this.extractVersionNumber);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
