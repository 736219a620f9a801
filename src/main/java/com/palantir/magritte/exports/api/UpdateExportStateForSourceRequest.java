/*
 * Immutable request value holding a required enabled flag and an optional flag for enabling
 * without markings validation, built through a single-use builder that Jackson also uses for
 * deserialization. Callers set fields on the Builder, then build() checks that isEnabled was set
 * and passes both values to the private constructor, which rejects a null Optional. After one
 * build call, every setter and build itself fail with an illegal-state error. Hash codes are
 * cached per instance and also used in equals to reject unequal pairs early.
 */
package com.palantir.magritte.exports.api;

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
@JsonDeserialize(builder = UpdateExportStateForSourceRequest.Builder.class)
public final class UpdateExportStateForSourceRequest {
    private final boolean isEnabled;

    /**
     * Never null once constructed: the constructor's check rejects null, and the builder starts it
     * as Optional.empty().
     */
    private final Optional<Boolean> isEnabledWithoutMarkingsValidation;

    /**
     * Cache for hashCode(); 0 means not yet computed, so an instance whose real hash is 0
     * recomputes it on every call.
     */
    private int memoizedHashCode;

    private UpdateExportStateForSourceRequest(boolean isEnabled, Optional<Boolean> isEnabledWithoutMarkingsValidation) {
        // Validation runs before assignment, so a null Optional throws
        // SafeIllegalArgumentException naming the field instead of producing an instance.
        validateFields(isEnabledWithoutMarkingsValidation);
        this.isEnabled = isEnabled;
        this.isEnabledWithoutMarkingsValidation = isEnabledWithoutMarkingsValidation;
    }

    @JsonProperty("isEnabled")
    @Safe
    public boolean getIsEnabled() {
        return isEnabled;
    }

    @JsonProperty("isEnabledWithoutMarkingsValidation")
    @Safe
    public Optional<Boolean> getIsEnabledWithoutMarkingsValidation() {
        return isEnabledWithoutMarkingsValidation;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof UpdateExportStateForSourceRequest
                        && equalTo((UpdateExportStateForSourceRequest) other));
    }

    private boolean equalTo(UpdateExportStateForSourceRequest other) {
        // If both hashes are already cached and differ, the objects cannot be equal, so the field
        // comparison is skipped; a zero on either side means not cached and falls through to the
        // full check.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return isEnabled == other.isEnabled
                && isEnabledWithoutMarkingsValidation.equals(other.isEnabledWithoutMarkingsValidation);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // Worked example: isEnabled true and an empty Optional give 1*31+1231 = 1262, then
            // 1262*31+0 = 39122; with Optional.of(true) the last step adds 1231, giving 40353.
            hash = hash * 31 + Boolean.hashCode(isEnabled);
            hash = hash * 31 + isEnabledWithoutMarkingsValidation.hashCode();
            result = hash;
            // Both fields are final, so the cached value cannot go stale once stored.
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        return "UpdateExportStateForSourceRequest{isEnabled: " + isEnabled + ", isEnabledWithoutMarkingsValidation: "
                + isEnabledWithoutMarkingsValidation + "}";
    }

    /**
     * This instance is equal to all instances of {@code UpdateExportStateForSourceRequest}
     * that have equal attribute values.
     * @return A newly constructed instance of this type
     */
    public static UpdateExportStateForSourceRequest of(
            @Safe boolean isEnabled, @Safe boolean isEnabledWithoutMarkingsValidation) {
        // The second boolean is wrapped with Optional.of, so instances made here always carry a
        // present value; only the builder or JSON can leave it empty.
        return builder()
                .isEnabled(isEnabled)
                .isEnabledWithoutMarkingsValidation(Optional.of(isEnabledWithoutMarkingsValidation))
                .build();
    }

    private static void validateFields(Optional<Boolean> isEnabledWithoutMarkingsValidation) {
        List<String> missingFields = null;
        // Only the Optional field is checked here; the primitive isEnabled cannot be null and is
        // tracked instead by the builder's initialized flag.
        missingFields = addFieldIfMissing(
                missingFields, isEnabledWithoutMarkingsValidation, "isEnabledWithoutMarkingsValidation");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * The list is created lazily so the usual case of nothing missing allocates nothing; a null
     * result means every checked field was present.
     */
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

    /**
     * Prefer the {@link #of} static factory when possible, as it type-safely requires all of this type's
     * fields to be provided.
     * @return A new builder to construct an instance of this type
     */
    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        boolean _buildInvoked;
        @Safe
        private boolean isEnabled;

        /**
         * Defaults to empty, so leaving this property out, in the builder or in JSON, yields an
         * absent value rather than a missing-field error.
         */
        private Optional<@Safe Boolean> isEnabledWithoutMarkingsValidation = Optional.empty();

        /**
         * A primitive boolean defaults to false, so this separate flag is what tells an explicit
         * false apart from a value that was never set.
         */
        private boolean _isEnabledInitialized = false;

        private Builder() {
            // noop
        }

        /**
         * Fill a builder with attribute values from the provided {@code UpdateExportStateForSourceRequest} instance.
         * @param other The instance from which to copy values
         * @return A modified builder instance
         */
        public Builder from(UpdateExportStateForSourceRequest other) {
            checkNotBuilt();
            isEnabled(other.getIsEnabled());
            // Copies the Optional as is, so an empty value in the source stays empty in the
            // builder.
            isEnabledWithoutMarkingsValidation(other.getIsEnabledWithoutMarkingsValidation());
            return this;
        }

        @JsonSetter("isEnabled")
        public Builder isEnabled(@Safe boolean isEnabled) {
            checkNotBuilt();
            this.isEnabled = isEnabled;
            _isEnabledInitialized = true;
            return this;
        }

        /**
         * Nulls.SKIP makes Jackson skip this setter for an explicit JSON null, keeping the empty
         * default; a null passed directly from Java is rejected by checkNotNull instead.
         */
        @JsonSetter(
                value = "isEnabledWithoutMarkingsValidation",
                nulls = Nulls.SKIP)
        public Builder isEnabledWithoutMarkingsValidation(
                @Nonnull Optional<@Safe Boolean> isEnabledWithoutMarkingsValidation) {
            checkNotBuilt();
            this.isEnabledWithoutMarkingsValidation = Preconditions.checkNotNull(
                    isEnabledWithoutMarkingsValidation, "isEnabledWithoutMarkingsValidation cannot be null");
            return this;
        }

        /**
         * Convenience overload for Java callers that always stores a present value.
         */
        public Builder isEnabledWithoutMarkingsValidation(@Safe boolean isEnabledWithoutMarkingsValidation) {
            checkNotBuilt();
            this.isEnabledWithoutMarkingsValidation = Optional.of(isEnabledWithoutMarkingsValidation);
            return this;
        }

        private void validatePrimitiveFieldsHaveBeenInitialized() {
            List<String> missingFields = null;
            missingFields = addFieldIfMissing(missingFields, _isEnabledInitialized, "isEnabled");
            if (missingFields != null) {
                throw new SafeIllegalArgumentException(
                        "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
            }
        }

        /**
         * Same lazy-list pattern as the outer helper, but driven by an initialized flag rather
         * than a null check, since primitives have no null.
         */
        private static List<String> addFieldIfMissing(List<String> prev, boolean initialized, String fieldName) {
            List<String> missingFields = prev;
            if (!initialized) {
                if (missingFields == null) {
                    missingFields = new ArrayList<>(1);
                }
                missingFields.add(fieldName);
            }
            return missingFields;
        }

        /**
         * Builds a new {@link UpdateExportStateForSourceRequest}.
         * @return An immutable instance of UpdateExportStateForSourceRequest
         * @throws SafeIllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public UpdateExportStateForSourceRequest build() {
            checkNotBuilt();
            // Set before validation, so a build that throws for a missing isEnabled still leaves
            // this builder unusable, and a retry needs a new builder.
            _buildInvoked = true;
            validatePrimitiveFieldsHaveBeenInitialized();
            return new UpdateExportStateForSourceRequest(this.isEnabled, this.isEnabledWithoutMarkingsValidation);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
