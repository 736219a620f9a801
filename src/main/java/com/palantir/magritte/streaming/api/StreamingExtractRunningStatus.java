/*
 * Holds a required SafeLong record count, numRecords, in an immutable value that Jackson
 * deserializes through the one-shot Builder. Null is rejected in two places: the builder setter
 * refuses a null argument, and the constructor refuses a builder that never received a value.
 * Because null marks the unset state, the builder needs no separate initialization flag.
 */
package com.palantir.magritte.streaming.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.SafeLong;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@JsonDeserialize(builder = StreamingExtractRunningStatus.Builder.class)
public final class StreamingExtractRunningStatus {
    private final SafeLong numRecords;

    private StreamingExtractRunningStatus(SafeLong numRecords) {
        // This catches builder().build() with numRecords never set, which passes null here and
        // throws with missingFields ["numRecords"].
        validateFields(numRecords);
        this.numRecords = numRecords;
    }

    @JsonProperty("numRecords")
    @Safe
    public SafeLong getNumRecords() {
        return numRecords;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || other instanceof StreamingExtractRunningStatus && equalTo((StreamingExtractRunningStatus) other);
    }

    private boolean equalTo(StreamingExtractRunningStatus other) {
        // The constructor has already rejected null, so numRecords is never null here and
        // SafeLong.equals decides equality.
        return this.numRecords.equals(other.numRecords);
    }

    @Override
    public int hashCode() {
        return numRecords.hashCode();
    }

    @Override
    @Safe
    public String toString() {
        return "StreamingExtractRunningStatus" + "{numRecords: " + numRecords + "}";
    }

    public static StreamingExtractRunningStatus of(@Safe SafeLong numRecords) {
        return builder().numRecords(numRecords).build();
    }

    /**
     * Collects the names of null fields and throws only if at least one was found; with a single
     * field the list holds at most "numRecords".
     */
    private static void validateFields(SafeLong numRecords) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, numRecords, "numRecords");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * The list is created lazily on the first null field, so a null return means nothing is
     * missing.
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

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        boolean _buildInvoked;

        @Safe
        private SafeLong numRecords;

        private Builder() {}

        public Builder from(StreamingExtractRunningStatus other) {
            checkNotBuilt();
            numRecords(other.getNumRecords());
            return this;
        }

        @JsonSetter(value = "numRecords")
        public Builder numRecords(@Nonnull @Safe SafeLong numRecords) {
            checkNotBuilt();
            // A null argument fails here, before build, so the builder's field stays null only if
            // the setter was never called.
            this.numRecords = Preconditions.checkNotNull(numRecords, "numRecords cannot be null");
            return this;
        }

        @CheckReturnValue
        public StreamingExtractRunningStatus build() {
            checkNotBuilt();
            // The flag is raised before the constructor validates, so a failed build still uses up
            // the builder.
            _buildInvoked = true;
            return new StreamingExtractRunningStatus(numRecords);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
