/*
 * Holds the ignoreItemsNotMatchingSchema option for native media output as an optional boolean,
 * immutable once built and serialized with Jackson. Every instance comes from the nested Builder,
 * reached directly, via of(), or by Jackson during deserialization; the builder's default of
 * Optional.empty() means an unset flag is absent, not missing. A builder is spent after its first
 * build(), and later calls on it throw. equals, hashCode and toString forward to the Optional.
 */
package com.palantir.magritte.media.api;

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

@JsonDeserialize(
        builder = MediaNativeOutputOptions.Builder.class)
@Safe
public final class MediaNativeOutputOptions {

    /**
     * May be empty, true or false; an empty value and Optional.of(false) compare as different.
     */
    private final Optional<Boolean> ignoreItemsNotMatchingSchema;

    private MediaNativeOutputOptions(Optional<Boolean> ignoreItemsNotMatchingSchema) {
        validateFields(ignoreItemsNotMatchingSchema);
        this.ignoreItemsNotMatchingSchema = ignoreItemsNotMatchingSchema;
    }

    @JsonProperty("ignoreItemsNotMatchingSchema")
    @Safe
    public Optional<Boolean> getIgnoreItemsNotMatchingSchema() {
        return ignoreItemsNotMatchingSchema;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof MediaNativeOutputOptions
                        && equalTo((MediaNativeOutputOptions) other));
    }

    private boolean equalTo(MediaNativeOutputOptions other) {
        // Compares the Optionals, so two instances with an unset flag are equal to each other.
        return this.ignoreItemsNotMatchingSchema.equals(other.ignoreItemsNotMatchingSchema);
    }

    @Override
    public int hashCode() {
        // For example, Optional.of(false) hashes to 1237, Optional.of(true) to 1231 and an empty
        // Optional to 0.
        return ignoreItemsNotMatchingSchema.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "MediaNativeOutputOptions{" + "ignoreItemsNotMatchingSchema: "
                + ignoreItemsNotMatchingSchema + "}";
    }

    public static MediaNativeOutputOptions of(@Safe boolean ignoreItemsNotMatchingSchema) {
        // Wraps the primitive argument, so instances made here always carry a present flag.
        return builder()
                .ignoreItemsNotMatchingSchema(Optional.of(ignoreItemsNotMatchingSchema))
                .build();
    }

    private static void validateFields(Optional<Boolean> ignoreItemsNotMatchingSchema) {
        List<String> missingFields = null;
        // Throws with the field name only when the Optional reference is null; Optional.empty()
        // counts as set.
        missingFields = addFieldIfMissing(missingFields, ignoreItemsNotMatchingSchema, "ignoreItemsNotMatchingSchema");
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
                // Allocated lazily with room for the only field checked.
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

        private Optional<@Safe Boolean> ignoreItemsNotMatchingSchema = Optional.empty();

        /**
         * Set once by build(); checkNotBuilt then blocks further setters and builds.
         */
        boolean _buildInvoked;

        private Builder() {}

        public Builder from(MediaNativeOutputOptions other) {
            checkNotBuilt();
            // Passes the other instance's Optional through unchanged, so an empty flag stays
            // empty.
            ignoreItemsNotMatchingSchema(other.getIgnoreItemsNotMatchingSchema());
            return this;
        }

        /**
         * Nulls.SKIP tells Jackson to ignore a JSON null here, leaving the empty default, so the
         * setter's null check sees only non-null Optionals from Jackson.
         */
        @JsonSetter(
                value = "ignoreItemsNotMatchingSchema",
                nulls = Nulls.SKIP)
        public Builder ignoreItemsNotMatchingSchema(@Nonnull Optional<@Safe Boolean> ignoreItemsNotMatchingSchema) {
            checkNotBuilt();
            this.ignoreItemsNotMatchingSchema =
                    Preconditions.checkNotNull(ignoreItemsNotMatchingSchema, "ignoreItemsNotMatchingSchema cannot be null");
            return this;
        }

        public Builder ignoreItemsNotMatchingSchema(@Safe boolean ignoreItemsNotMatchingSchema) {
            checkNotBuilt();
            this.ignoreItemsNotMatchingSchema = Optional.of(ignoreItemsNotMatchingSchema);
            return this;
        }

        @CheckReturnValue
        public MediaNativeOutputOptions build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new MediaNativeOutputOptions(ignoreItemsNotMatchingSchema);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
