/*
 * Immutable wrapper around one required AssumeSourceTimezoneOptions value. It is built through the
 * nested Builder, which Jackson also uses to read JSON. The builder's setter rejects null, so an
 * unset field reaches the private constructor as null, and validateFields fails there with the
 * field name in the error's missingFields argument. Equality and hashing delegate entirely to the
 * wrapped value.
 */
package com.palantir.magritte.store.extract.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

@JsonDeserialize(builder = TimestampWithoutTzAsUtcTimestamp.Builder.class)
public final class TimestampWithoutTzAsUtcTimestamp {
    private final AssumeSourceTimezoneOptions assumeSourceTimezoneOptions;

    private TimestampWithoutTzAsUtcTimestamp(
            AssumeSourceTimezoneOptions assumeSourceTimezoneOptions) {
        // The builder holds null until the setter runs, so this is where a missing
        // assumeSourceTimezoneOptions is reported, for example when the JSON omits it.
        validateFields(assumeSourceTimezoneOptions);
        this.assumeSourceTimezoneOptions = assumeSourceTimezoneOptions;
    }

    @SuppressWarnings("checkstyle:all")
    @JsonProperty("assumeSourceTimezoneOptions")
    public AssumeSourceTimezoneOptions getAssumeSourceTimezoneOptions() {
        return assumeSourceTimezoneOptions;
    }

    @Override
    public boolean equals(@javax.annotation.Nullable Object other) {
        return this == other || (other instanceof TimestampWithoutTzAsUtcTimestamp
                && equalTo((TimestampWithoutTzAsUtcTimestamp) other));
    }

    private boolean equalTo(TimestampWithoutTzAsUtcTimestamp other) {
        return assumeSourceTimezoneOptions.equals(other.assumeSourceTimezoneOptions);
    }

    @Override
    public int hashCode() {
        // The hash is not cached here. It is whatever the wrapped options return, so equal
        // wrappers hash equally whenever the options do.
        return assumeSourceTimezoneOptions.hashCode();
    }

    @Override
    public String toString() {
        return "TimestampWithoutTzAsUtcTimestamp{assumeSourceTimezoneOptions: " + assumeSourceTimezoneOptions + "}";
    }

    /**
     * Shortcut for the builder path. A null argument fails at the setter's null check rather than
     * in validateFields.
     */
    public static TimestampWithoutTzAsUtcTimestamp of(
            AssumeSourceTimezoneOptions assumeSourceTimezoneOptions) {
        return builder()
                .assumeSourceTimezoneOptions(assumeSourceTimezoneOptions)
                .build();
    }

    private static void validateFields(
            AssumeSourceTimezoneOptions assumeSourceTimezoneOptions) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, assumeSourceTimezoneOptions, "assumeSourceTimezoneOptions");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev with fieldName appended when fieldValue is null, creating a list of capacity
     * one on first use. With a single field, the list holds at most that one name.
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

    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(
            ignoreUnknown = true)
    public static final class Builder {
        /**
         * True after the first build(). From then on, the setter, from() and build() all throw
         * through checkNotBuilt.
         */
        boolean _buildInvoked;

        private AssumeSourceTimezoneOptions assumeSourceTimezoneOptions;

        private Builder() {}

        /**
         * No null-skipping setting is given, so an explicit JSON null reaches this setter and is
         * rejected by checkNotNull.
         */
        @JsonSetter("assumeSourceTimezoneOptions")
        public Builder assumeSourceTimezoneOptions(
                @javax.annotation.Nonnull AssumeSourceTimezoneOptions assumeSourceTimezoneOptions) {
            checkNotBuilt();
            this.assumeSourceTimezoneOptions = com.palantir.logsafe.Preconditions.checkNotNull(
                    assumeSourceTimezoneOptions, "assumeSourceTimezoneOptions cannot be null");
            return this;
        }

        /**
         * Copies the wrapped options from other. Its getter does not return null, because the
         * constructor rejects a null value.
         */
        public Builder from(TimestampWithoutTzAsUtcTimestamp other) {
            checkNotBuilt();
            assumeSourceTimezoneOptions(other.getAssumeSourceTimezoneOptions());
            return this;
        }

        @CheckReturnValue
        public TimestampWithoutTzAsUtcTimestamp build() {
            checkNotBuilt();
            // The builder is marked built before the constructor validates, so a build that fails
            // for a missing field cannot be retried on this builder.
            this._buildInvoked = true;
            return new TimestampWithoutTzAsUtcTimestamp(assumeSourceTimezoneOptions);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
