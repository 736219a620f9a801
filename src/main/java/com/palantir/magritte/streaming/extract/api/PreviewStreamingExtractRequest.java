/*
 * Immutable value for a request to preview streaming data, holding a source identifier, a
 * streaming source adapter and an optional response limit. Jackson writes it through the annotated
 * getters and reads it through the nested single-use Builder. The static of method, Builder.from
 * and the Jackson setters all end in build, which passes the three fields to the private
 * constructor, where validateFields rejects any field that is still null. limitResponse defaults
 * to an empty OptionalInt, so only the source and the adapter must be supplied. The only mutable
 * state is a lazily cached hash code, which equals also reads.
 */
package com.palantir.magritte.streaming.extract.api;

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
import com.palantir.magritte.store.source.api.SourceId;
import com.palantir.magritte.streaming.api.StreamingSourceAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/** Describes a request to preview streaming data. */
@JsonDeserialize(builder = PreviewStreamingExtractRequest.Builder.class)
public final class PreviewStreamingExtractRequest {
    private final SourceId sourceRid;

    private final StreamingSourceAdapter streamingSourceAdapter;

    /**
     * Empty when no limit was given, including when the JSON omits the property or sends null,
     * because of the builder default and Nulls.SKIP.
     */
    private final OptionalInt limitResponse;

    /**
     * Cached result of hashCode, where 0 means not yet computed; an instance whose real hash is 0
     * recomputes it on every call.
     */
    private int memoizedHashCode;

    private PreviewStreamingExtractRequest(
            SourceId sourceRid, StreamingSourceAdapter streamingSourceAdapter, OptionalInt limitResponse) {
        // Validation runs before any field is assigned, so a request with a missing field fails
        // with one exception that names every missing field.
        validateFields(sourceRid, streamingSourceAdapter, limitResponse);
        this.sourceRid = sourceRid;
        this.streamingSourceAdapter = streamingSourceAdapter;
        this.limitResponse = limitResponse;
    }

    @JsonProperty("sourceRid")
    public SourceId getSourceRid() {
        return sourceRid;
    }

    @JsonProperty("streamingSourceAdapter")
    public StreamingSourceAdapter getStreamingSourceAdapter() {
        return streamingSourceAdapter;
    }

    @JsonProperty("limitResponse")
    @Safe
    public OptionalInt getLimitResponse() {
        return limitResponse;
    }

    @java.lang.Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof PreviewStreamingExtractRequest
                        && equalTo((PreviewStreamingExtractRequest) other));
    }

    private boolean equalTo(PreviewStreamingExtractRequest other) {
        // Two instances whose cached hashes are both computed and differ cannot be equal, so the
        // field comparison is skipped; if either cache is still 0, the fields are compared.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return sourceRid.equals(other.sourceRid)
                && streamingSourceAdapter.equals(other.streamingSourceAdapter)
                && limitResponse.equals(other.limitResponse);
    }

    @java.lang.Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // Standard 31-multiplier combination, equal to 29791 + 961*source + 31*adapter + limit
            // with int overflow wrapping; for field hashes 1, 2 and 3 it gives 29791 + 961 + 62 +
            // 3 = 30817.
            int h = 1;
            h *= 31;
            h += sourceRid.hashCode();
            h *= 31;
            h += streamingSourceAdapter.hashCode();
            h *= 31;
            h += limitResponse.hashCode();
            result = h;
            memoizedHashCode = result;
        }
        return result;
    }

    @java.lang.Override
    public String toString() {
        return "PreviewStreamingExtractRequest{"
                + "sourceRid: "
                + sourceRid
                + ", streamingSourceAdapter: "
                + streamingSourceAdapter
                + ", limitResponse: "
                + limitResponse
                + "}";
    }

    public static PreviewStreamingExtractRequest of(
            SourceId sourceRid, StreamingSourceAdapter streamingSourceAdapter, @Safe OptionalInt limitResponse) {
        // Going through the builder means a null argument fails in the matching setter with its
        // own cannot-be-null message, before validateFields is reached.
        return builder()
                .sourceRid(sourceRid)
                .streamingSourceAdapter(streamingSourceAdapter)
                .limitResponse(limitResponse)
                .build();
    }

    private static void validateFields(
            SourceId sourceRid, StreamingSourceAdapter streamingSourceAdapter, OptionalInt limitResponse) {
        // The list stays null until the first missing field, so a valid request allocates nothing;
        // with only limitResponse set, it ends as [sourceRid, streamingSourceAdapter].
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, sourceRid, "sourceRid");
        missingFields = addFieldIfMissing(missingFields, streamingSourceAdapter, "streamingSourceAdapter");
        missingFields = addFieldIfMissing(missingFields, limitResponse, "limitResponse");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
                // A capacity of 3 matches the number of fields checked, so the list never grows.
                missingFields = new ArrayList<>(3);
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
        private SourceId sourceRid;

        private StreamingSourceAdapter streamingSourceAdapter;

        @Safe
        private OptionalInt limitResponse = OptionalInt.empty();

        /**
         * Set by build and checked by every mutator, so a builder yields at most one object; any
         * later call fails its state check.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Copies through the public setters, so the other request's values replace whatever this
         * builder already held.
         */
        public Builder from(PreviewStreamingExtractRequest other) {
            checkNotBuilt();
            sourceRid(other.getSourceRid());
            streamingSourceAdapter(other.getStreamingSourceAdapter());
            limitResponse(other.getLimitResponse());
            return this;
        }

        @JsonSetter("sourceRid")
        public Builder sourceRid(@Nonnull SourceId sourceRid) {
            checkNotBuilt();
            this.sourceRid = Preconditions.checkNotNull(sourceRid, "sourceRid cannot be null");
            return this;
        }

        @JsonSetter("streamingSourceAdapter")
        public Builder streamingSourceAdapter(@Nonnull StreamingSourceAdapter streamingSourceAdapter) {
            checkNotBuilt();
            this.streamingSourceAdapter =
                    Preconditions.checkNotNull(streamingSourceAdapter, "streamingSourceAdapter cannot be null");
            return this;
        }

        /**
         * Nulls.SKIP makes Jackson skip this setter for an explicit JSON null, leaving the empty
         * default instead of failing the null check.
         */
        @JsonSetter(
                value = "limitResponse",
                nulls = Nulls.SKIP)
        public Builder limitResponse(@Nonnull @Safe OptionalInt limitResponse) {
            checkNotBuilt();
            this.limitResponse = Preconditions.checkNotNull(limitResponse, "limitResponse cannot be null");
            return this;
        }

        /**
         * Convenience overload that wraps a plain int; it does no range check, so zero or negative
         * values are stored as given.
         */
        public Builder limitResponse(@Safe int limitResponse) {
            checkNotBuilt();
            this.limitResponse = OptionalInt.of(limitResponse);
            return this;
        }

        /**
         * Marks the built object as one the caller must use, because the builder cannot produce
         * another.
         */
        @CheckReturnValue
        public PreviewStreamingExtractRequest build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new PreviewStreamingExtractRequest(sourceRid, streamingSourceAdapter, limitResponse);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
