package com.palantir.magritte.exports.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Immutable value type that Jackson builds through Builder, so deserialized input goes through the
 * same checks as code built through of() or builder().
 */
@Safe
@JsonDeserialize(builder = TruncateTableOnSnapshotAndExportUnexportedTransactionsExportMode.Builder.class)
public final class TruncateTableOnSnapshotAndExportUnexportedTransactionsExportMode {
    private final boolean ignored;

    private TruncateTableOnSnapshotAndExportUnexportedTransactionsExportMode(boolean ignored) {
        this.ignored = ignored;
    }

    @JsonProperty("ignored")
    @Safe
    public boolean getIgnored() {
        return ignored;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof TruncateTableOnSnapshotAndExportUnexportedTransactionsExportMode
                        && equalTo((TruncateTableOnSnapshotAndExportUnexportedTransactionsExportMode) other));
    }

    private boolean equalTo(TruncateTableOnSnapshotAndExportUnexportedTransactionsExportMode other) {
        return ignored == other.ignored;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(ignored);
    }

    @Override
    @Safe
    public String toString() {
        return "TruncateTableOnSnapshotAndExportUnexportedTransactionsExportMode{ignored: " + ignored + "}";
    }

    /**
     * This instance is equal to all instances of {@code TruncateTableOnSnapshotAndExportUnexportedTransactionsExportMode}
     * that have equal attribute values.
     * @return A newly constructed instance of this type
     */
    public static TruncateTableOnSnapshotAndExportUnexportedTransactionsExportMode of(@Safe boolean ignored) {
        return builder().ignored(ignored).build();
    }

    /**
     * Prefer the {@link #of} static factory when possible, as it type-safely requires all of this type's
     * fields to be provided.
     * @return A new builder to construct an instance of this type
     */
    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        /**
         * Set by the first build(); after that every setter and build() fails, so a builder yields
         * at most one instance.
         */
        boolean _buildInvoked;
        @Safe
        private boolean ignored;
        /**
         * A primitive boolean cannot be null, so this flag is the only way to tell an unset
         * "ignored" from an explicit false.
         */
        private boolean _ignoredInitialized = false;

        private Builder() {
            // noop
        }

        /**
         * Fill a builder with attribute values from the provided {@code TruncateTableOnSnapshotAndExportUnexportedTransactionsExportMode} instance.
         * @param other The instance from which to copy values
         * @return A modified builder instance
         */
        public Builder from(TruncateTableOnSnapshotAndExportUnexportedTransactionsExportMode other) {
            checkNotBuilt();
            ignored(other.getIgnored());
            return this;
        }

        /**
         * Unknown JSON properties are dropped by ignoreUnknown, but a missing "ignored" fails
         * build() because the flag stays false.
         */
        @JsonSetter("ignored")
        public Builder ignored(@Safe boolean ignored) {
            checkNotBuilt();
            this.ignored = ignored;
            _ignoredInitialized = true;
            return this;
        }

        /**
         * Collects all unset primitive fields into one list so the error names every missing field
         * at once; here that can only be "ignored".
         */
        private void validatePrimitiveFieldsHaveBeenInitialized() {
            List<String> missingFields = null;
            missingFields = addFieldIfMissing(missingFields, _ignoredInitialized, "ignored");
            if (missingFields != null) {
                throw new SafeIllegalArgumentException("Some required fields have not been set",
                        SafeArg.of("missingFields", missingFields));
            }
        }

        /**
         * The list is created lazily, so it stays null when nothing is missing and null doubles as
         * the "all set" signal to the caller.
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
         * Builds a new {@link TruncateTableOnSnapshotAndExportUnexportedTransactionsExportMode}.
         * @return An immutable instance of TruncateTableOnSnapshotAndExportUnexportedTransactionsExportMode
         * @throws SafeIllegalArgumentException if any required attributes are missing
         */
        @CheckReturnValue
        public TruncateTableOnSnapshotAndExportUnexportedTransactionsExportMode build() {
            checkNotBuilt();
            // Marked built before validation, so a builder whose build() threw for a missing field
            // cannot be reused either.
            _buildInvoked = true;
            validatePrimitiveFieldsHaveBeenInitialized();
            return new TruncateTableOnSnapshotAndExportUnexportedTransactionsExportMode(
                    this.ignored);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
