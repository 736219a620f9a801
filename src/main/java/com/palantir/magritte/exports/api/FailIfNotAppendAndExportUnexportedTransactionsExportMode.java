/*
 * Immutable value holding one boolean named ignored, read from JSON through the nested Builder and
 * written through its getter. The builder records whether ignored was ever set, because a
 * primitive false cannot show that on its own. build() locks the builder and then throws
 * SafeIllegalArgumentException if the flag was not set, so a JSON object without the ignored key
 * fails to deserialize. Equality and hashing use the boolean alone.
 */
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

@Safe
@JsonDeserialize(builder = FailIfNotAppendAndExportUnexportedTransactionsExportMode.Builder.class)
public final class FailIfNotAppendAndExportUnexportedTransactionsExportMode {
    private final boolean ignored;

    /**
     * No constructor check is needed because a primitive cannot be null; the builder's
     * initialization flag enforces that a value was set.
     */
    private FailIfNotAppendAndExportUnexportedTransactionsExportMode(boolean ignored) {
        this.ignored = ignored;
    }

    @JsonProperty("ignored")
    @Safe
    public boolean getIgnored() {
        return ignored;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof FailIfNotAppendAndExportUnexportedTransactionsExportMode
                && equalTo((FailIfNotAppendAndExportUnexportedTransactionsExportMode) other);
    }

    private boolean equalTo(FailIfNotAppendAndExportUnexportedTransactionsExportMode other) {
        return ignored == other.ignored;
    }

    @Override
    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so the two possible values hash
        // differently.
        return Boolean.hashCode(ignored);
    }

    @Override
    @Safe
    public String toString() {
        return "FailIfNotAppendAndExportUnexportedTransactionsExportMode{ignored: " + ignored + "}";
    }

    /**
     * Goes through a fresh builder and marks ignored as set, so this factory passes validation for
     * either value.
     */
    public static FailIfNotAppendAndExportUnexportedTransactionsExportMode of(@Safe boolean ignored) {
        return builder().ignored(ignored).build();
    }

    /** Creates a builder for a {@link FailIfNotAppendAndExportUnexportedTransactionsExportMode}. */
    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(
            ignoreUnknown = true
    )
    public static final class Builder {
        @Safe
        private boolean ignored;

        /**
         * False until ignored(...) runs; build() checks it to tell an explicit false from an
         * absent value.
         */
        private boolean _ignoredInitialized = false;

        private Builder() {}

        /** Sets the value of all fields to the value of the provided {@code FailIfNotAppendAndExportUnexportedTransactionsExportMode}. */
        public Builder from(FailIfNotAppendAndExportUnexportedTransactionsExportMode other) {
            checkNotBuilt();
            // Copying through the setter also marks the field as set, so build() after from()
            // passes the initialization check.
            ignored(other.getIgnored());
            return this;
        }

        @JsonSetter("ignored")
        public Builder ignored(@Safe boolean ignored) {
            checkNotBuilt();
            this.ignored = ignored;
            _ignoredInitialized = true;
            return this;
        }

        private void validatePrimitiveFieldsHaveBeenInitialized() {
            List<String> missingFields = null;
            // Example: builder().build() reaches here with the flag false and throws with
            // missingFields [ignored].
            missingFields = addFieldIfMissing(missingFields, _ignoredInitialized, "ignored");
            if (missingFields != null) {
                throw new SafeIllegalArgumentException(
                        "Some required fields have not been set",
                        /* safeArgs */ SafeArg.of("missingFields", missingFields));
            }
        }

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

        /** @return a new {@link FailIfNotAppendAndExportUnexportedTransactionsExportMode} built from the set parameters */
        @CheckReturnValue
        public FailIfNotAppendAndExportUnexportedTransactionsExportMode build() {
            checkNotBuilt();
            // Locked before validation, so a build() that throws for a missing field still leaves
            // this builder unusable.
            _buildInvoked = true;
            validatePrimitiveFieldsHaveBeenInitialized();
            return new FailIfNotAppendAndExportUnexportedTransactionsExportMode(ignored);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        /**
         * Package-private single-use flag read by checkNotBuilt; once true, every mutator and
         * build() fail.
         */
        boolean _buildInvoked;
    }
}
