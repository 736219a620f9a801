/*
 * Holds one required int, parallelism, in an immutable value that Jackson deserializes through the
 * one-shot Builder. Because an int cannot be null, the builder records with a separate flag
 * whether parallelism was ever set, and build rejects the value when it was not. Once build has
 * been called, every later call on that builder fails its state check, so a builder yields at most
 * one instance.
 */
package com.palantir.magritte.streaming.api;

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
@JsonDeserialize(builder = StreamingExtractOptions.Builder.class)
public final class StreamingExtractOptions {
    private final int parallelism;

    private StreamingExtractOptions(int parallelism) {
        this.parallelism = parallelism;
    }

    @JsonProperty("parallelism")
    @Safe
    public int getParallelism() {
        return parallelism;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof StreamingExtractOptions && equalTo((StreamingExtractOptions) other);
    }

    private boolean equalTo(StreamingExtractOptions other) {
        return this.parallelism == other.parallelism;
    }

    @Override
    public int hashCode() {
        // Returns the int itself, so parallelism 4 hashes to 4, which matches equalTo comparing
        // only that field.
        return parallelism;
    }

    @Override
    @Safe
    public String toString() {
        return "StreamingExtractOptions" + "{parallelism: " + parallelism + "}";
    }

    /**
     * Goes through the builder, so the usual checks run, but the field is always set here and the
     * missing-field error cannot occur.
     */
    public static StreamingExtractOptions of(@Safe int parallelism) {
        return builder().parallelism(parallelism).build();
    }

    public static Builder builder() {
        return new Builder();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        /**
         * Set by the first build call and never cleared; checkNotBuilt reads it on every mutator
         * and on build.
         */
        boolean _buildInvoked;

        /**
         * Needed because the int's default of 0 cannot tell "never set" apart from an explicit 0,
         * which is a valid value here.
         */
        private boolean _parallelismInitialized = false;

        @Safe
        private int parallelism;

        private Builder() {}

        public Builder from(StreamingExtractOptions other) {
            checkNotBuilt();
            parallelism(other.getParallelism());
            return this;
        }

        @JsonSetter(value = "parallelism")
        public Builder parallelism(@Safe int parallelism) {
            checkNotBuilt();
            this.parallelism = parallelism;
            this._parallelismInitialized = true;
            return this;
        }

        /**
         * Example: builder().build() leaves the flag false, so the list becomes ["parallelism"]
         * and a SafeIllegalArgumentException carries it as the missingFields arg.
         */
        private void validatePrimitiveFieldsHaveBeenInitialized() {
            List<String> missingFields = null;
            missingFields = addFieldIfMissing(missingFields, _parallelismInitialized, "parallelism");
            if (missingFields != null) {
                throw new SafeIllegalArgumentException(
                        "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
            }
        }

        /**
         * The list is allocated only when a field is missing, so null means every field was set;
         * the caller tests for null rather than emptiness.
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

        @CheckReturnValue
        public StreamingExtractOptions build() {
            checkNotBuilt();
            // The flag is raised before validation, so a build that throws for a missing field
            // still consumes the builder, and a retry reports "Build has already been called"
            // instead.
            _buildInvoked = true;
            validatePrimitiveFieldsHaveBeenInitialized();
            return new StreamingExtractOptions(parallelism);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
