/*
 * An immutable value holding a required StreamReplayMethod and an optional record reader batch
 * size, built through a single-use Builder also used by Jackson. replayMethod has no default, so
 * build() throws a SafeIllegalArgumentException naming it unless it was set. recordReaderBatchSize
 * defaults to OptionalInt.empty(). equals and hashCode combine both fields and cache the hash.
 * replayMethod comparison follows StreamReplayMethod's own equals, so unknown methods compare by
 * name.
 */
package com.palantir.magritte.exports.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Arg;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Options of a streaming export: how replayed records are handled and the record reader batch size.
 */
@Safe
@JsonDeserialize(builder = StreamingExportOptions.Builder.class)
public final class StreamingExportOptions {
    private final StreamReplayMethod replayMethod;
    private final OptionalInt recordReaderBatchSize;
    /**
     * Cached hash, where 0 means not yet computed. A real hash of 0 is simply recomputed on each
     * call.
     */
    private int memoizedHashCode;

    private StreamingExportOptions(StreamReplayMethod replayMethod, OptionalInt recordReaderBatchSize) {
        validateFields(replayMethod, recordReaderBatchSize);
        this.replayMethod = replayMethod;
        this.recordReaderBatchSize = recordReaderBatchSize;
    }

    @JsonProperty("replayMethod")
    public StreamReplayMethod getReplayMethod() {
        return replayMethod;
    }

    @Safe
    @JsonProperty("recordReaderBatchSize")
    public OptionalInt getRecordReaderBatchSize() {
        return recordReaderBatchSize;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || other instanceof StreamingExportOptions && equalTo((StreamingExportOptions) other);
    }

    private boolean equalTo(StreamingExportOptions other) {
        // Differing non-zero cached hashes prove inequality, skipping the field comparison.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        // OptionalInt equality treats two empties as equal, while OptionalInt.of(0) differs from
        // empty.
        return replayMethod.equals(other.replayMethod) && recordReaderBatchSize.equals(other.recordReaderBatchSize);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            hash = 31 * hash + replayMethod.hashCode();
            // OptionalInt contributes 0 when empty. With replayMethod hash h and no batch size,
            // the result is 31 * (31 + h).
            hash = 31 * hash + recordReaderBatchSize.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        return "StreamingExportOptions{replayMethod: " + replayMethod + ", recordReaderBatchSize: "
                + recordReaderBatchSize + "}";
    }

    public static StreamingExportOptions of(
            StreamReplayMethod replayMethod,
            @Safe OptionalInt recordReaderBatchSize) {
        // Goes through the builder, so a null replayMethod or null OptionalInt fails at the
        // setter's null check.
        return builder().replayMethod(replayMethod).recordReaderBatchSize(recordReaderBatchSize).build();
    }

    /**
     * Through the builder only replayMethod can be missing, because the batch size starts empty
     * and its setters reject null. For example, builder().build() fails listing [replayMethod].
     */
    private static void validateFields(StreamReplayMethod replayMethod, OptionalInt recordReaderBatchSize) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, replayMethod, "replayMethod");
        missingFields = addFieldIfMissing(missingFields, recordReaderBatchSize, "recordReaderBatchSize");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException("Some required fields have not been set",
                    new Arg[]{SafeArg.of("missingFields", missingFields)});
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                missingFields = new ArrayList<>(2);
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
        private StreamReplayMethod replayMethod;
        @Safe
        private OptionalInt recordReaderBatchSize = OptionalInt.empty();

        private Builder() {}

        public Builder from(StreamingExportOptions other) {
            checkNotBuilt();
            replayMethod(other.getReplayMethod());
            recordReaderBatchSize(other.getRecordReaderBatchSize());
            return this;
        }

        @JsonSetter("replayMethod")
        public Builder replayMethod(@Nonnull StreamReplayMethod replayMethod) {
            checkNotBuilt();
            this.replayMethod = Preconditions.checkNotNull(replayMethod, "replayMethod cannot be null");
            return this;
        }

        /**
         * With Nulls.SKIP, an explicit JSON null leaves the empty default instead of failing the
         * null check.
         */
        @JsonSetter(value = "recordReaderBatchSize", nulls = Nulls.SKIP)
        public Builder recordReaderBatchSize(@Nonnull @Safe OptionalInt recordReaderBatchSize) {
            checkNotBuilt();
            this.recordReaderBatchSize = Preconditions.checkNotNull(recordReaderBatchSize,
                    "recordReaderBatchSize cannot be null");
            return this;
        }

        /**
         * Accepts any int, including zero or negative values, and stores it as a present value.
         */
        public Builder recordReaderBatchSize(@Safe int recordReaderBatchSize) {
            checkNotBuilt();
            this.recordReaderBatchSize = OptionalInt.of(recordReaderBatchSize);
            return this;
        }

        @CheckReturnValue
        public StreamingExportOptions build() {
            checkNotBuilt();
            // The builder is marked spent before construction, so a failed build still cannot be
            // retried on the same builder.
            _buildInvoked = true;
            return new StreamingExportOptions(replayMethod, recordReaderBatchSize);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
