/*
 * Immutable result value holding a resource identifier and an extract version number, both
 * required. Its fields match the delete-history event, but equals tests for this exact final
 * class, so an event and a result with equal values never compare equal. Values are created
 * through of(...) or a single-use Builder, which Jackson also uses for deserialization. The
 * constructor rejects null fields with one exception naming all that are missing. The hash
 * combines both fields, is cached after first use and lets equals reject mismatches early.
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

@JsonDeserialize(builder = DeleteExtractHistoryVersionResult.Builder.class)
@Safe
public final class DeleteExtractHistoryVersionResult {

    @Nonnull
    private final com.palantir.ri.ResourceIdentifier extractId;

    @Nonnull
    private final ExtractVersionNumber extractVersionNumber;

    /**
     * Lazily filled hash cache. A value of 0 means unknown, so equalTo only trusts it when nonzero
     * on both sides.
     */
    private int memoizedHashCode;

    private DeleteExtractHistoryVersionResult(ResourceIdentifier extractId, ExtractVersionNumber extractVersionNumber) {
        // Runs before assignment, so an instance with a null field is never created.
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
                || (other instanceof DeleteExtractHistoryVersionResult
                        && equalTo(((DeleteExtractHistoryVersionResult) other)));
    }

    private boolean equalTo(DeleteExtractHistoryVersionResult other) {
        // Two cached, differing hashes prove inequality. Any 0 on either side falls through to the
        // field comparison.
        if (this.memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }

        // The version is compared only once the identifiers are equal.
        return extractId.equals(other.extractId) && extractVersionNumber.equals(other.extractVersionNumber);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // h goes 1 → 31 → 31 + a → 961 + 31a → 961 + 31a + b, wrapping on int overflow, where
            // a and b are the field hashes. For example, a = 10 and b = 0 give 961 + 310 = 1271.
            int h = 1;
            h *= 31;
            h += extractId.hashCode();
            h *= 31;
            h += extractVersionNumber.hashCode();
            result = h;
            // Stored so later calls return at once, unless the combined hash is exactly 0.
            memoizedHashCode = h;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        return "DeleteExtractHistoryVersionResult{"
                + "extractId: "
                + extractId
                + ", extractVersionNumber: "
                + extractVersionNumber
                + "}";
    }

    @Nonnull
    public static DeleteExtractHistoryVersionResult of(@Nonnull @Safe ResourceIdentifier extractId, @Nonnull ExtractVersionNumber extractVersionNumber) {
        // Chains both setters, so a null argument fails at its own setter, naming that field,
        // before build.
        return builder()
                .extractId(extractId)
                .extractVersionNumber(extractVersionNumber)
                .build();
    }

    private static void validateFields(@Nonnull ResourceIdentifier extractId, @Nonnull ExtractVersionNumber extractVersionNumber) {
        List<String> missingFields = null;

        // Names are gathered in declaration order. An unset version alone yields
        // ["extractVersionNumber"]; both unset yields ["extractId", "extractVersionNumber"].
        missingFields = addFieldIfMissing(missingFields, extractId, "extractId");

        missingFields = addFieldIfMissing(missingFields, extractVersionNumber, "extractVersionNumber");

        if (null != missingFields) {
            throw new SafeIllegalArgumentException("Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (null == fieldValue) {
            if (null == missingFields) {
                // Sized 2, the number of fields, so it never grows.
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
         * Left null until set, so a build() that skips either setter fails validation rather than
         * using a default.
         */
        @Safe
        @Nonnull
        private com.palantir.ri.ResourceIdentifier extractId;

        @Nonnull
        private ExtractVersionNumber extractVersionNumber;

        /**
         * Once true, checkNotBuilt makes from, both setters and build throw.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Overwrites both fields with the other instance's values; they can still be replaced
         * afterwards, before build.
         */
        public Builder from(DeleteExtractHistoryVersionResult other) {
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
            // Without nulls=SKIP on the JsonSetter, a JSON null reaches this check and fails.
            this.extractVersionNumber = Preconditions.checkNotNull(extractVersionNumber, "extractVersionNumber cannot be null");
            return this;
        }

        @Nonnull
        @CheckReturnValue
        public DeleteExtractHistoryVersionResult build() {
            checkNotBuilt();
            // Set before construction, so the builder cannot be reused even if validation throws.
            this._buildInvoked = true;
            return new DeleteExtractHistoryVersionResult(this.extractId, this.extractVersionNumber);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(
                    !_buildInvoked,
                    "Build has already been called");
        }
    }
}
