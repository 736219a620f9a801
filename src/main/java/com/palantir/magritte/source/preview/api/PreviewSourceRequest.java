/*
 * Holds an immutable request that names a source by SourceId, carries a free-form string-keyed
 * adapter map and an optional response row limit. It is created through the single-use Builder,
 * the of factory or JSON deserialization. Every path ends in Builder.build, which hands the
 * builder's state to the private constructor; the constructor checks that no field is null and
 * wraps the map in a read-only view. The builder defaults the map to empty and the limit to
 * OptionalInt.empty(), so a sourceRid that was never set is the only field that can reach
 * validation as null. Equality and hashing cover all three fields, and the hash is cached after
 * its first use.
 */
package com.palantir.magritte.source.preview.api;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.OptionalInt;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = PreviewSourceRequest.Builder.class)
public final class PreviewSourceRequest {
    private final SourceId sourceRid;

    /**
     * Values are plain Objects, so equals, hashCode and toString of the request depend on whatever
     * value types the map holds.
     */
    private final Map<String, Object> sourceAdapter;

    private final OptionalInt limitResponse;

    /**
     * Zero means "not computed yet"; hashCode fills it lazily, and equalTo reads it as a quick
     * mismatch test.
     */
    private int memoizedHashCode;

    private PreviewSourceRequest(
            SourceId sourceRid, Map<String, Object> sourceAdapter, OptionalInt limitResponse) {
        // Validation runs before any assignment, so a request with a null field is never created.
        validateFields(sourceRid, sourceAdapter, limitResponse);
        this.sourceRid = sourceRid;
        // Collections.unmodifiableMap returns a read-only view over the builder's LinkedHashMap,
        // not a copy. The builder's single-use check is what stops later put calls from changing
        // this request.
        this.sourceAdapter = Collections.unmodifiableMap(sourceAdapter);
        this.limitResponse = limitResponse;
    }

    @JsonProperty("sourceRid")
    public SourceId getSourceRid() {
        return sourceRid;
    }

    @JsonProperty("sourceAdapter")
    public Map<String, Object> getSourceAdapter() {
        return sourceAdapter;
    }

    /**
     * The maximum number of rows to include in the response.
     */
    @JsonProperty("limitResponse")
    @Safe
    public OptionalInt getLimitResponse() {
        return limitResponse;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof PreviewSourceRequest && equalTo((PreviewSourceRequest) other));
    }

    private boolean equalTo(PreviewSourceRequest other) {
        // When both hashes are already cached and differ, the objects cannot be equal, so the
        // field-by-field compare is skipped. A zero on either side means "uncached" and falls
        // through to the full compare.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return sourceRid.equals(other.sourceRid) && sourceAdapter.equals(other.sourceAdapter) && limitResponse.equals(other.limitResponse);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            int hash = 1;
            // The result is 31*(31*(31 + h(sourceRid)) + h(sourceAdapter)) + h(limitResponse),
            // wrapping silently on int overflow. If the result happens to be 0, it is recomputed
            // on every call, because 0 marks the cache as empty.
            hash = 31 * hash + sourceRid.hashCode();
            hash = 31 * hash + sourceAdapter.hashCode();
            hash = 31 * hash + limitResponse.hashCode();
            result = hash;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "PreviewSourceRequest{" + "sourceRid: " + sourceRid + ", sourceAdapter: " + sourceAdapter + ", limitResponse: " + limitResponse + "}";
    }

    /**
     * Goes through the builder, so the map is copied and the same null checks apply as for any
     * other way of building the request.
     */
    public static PreviewSourceRequest of(SourceId sourceRid, Map<String, Object> sourceAdapter, @Safe OptionalInt limitResponse) {
        return builder()
                .sourceRid(sourceRid)
                .sourceAdapter(sourceAdapter)
                .limitResponse(limitResponse)
                .build();
    }

    private static void validateFields(
            SourceId sourceRid, Map<String, Object> sourceAdapter, OptionalInt limitResponse) {
        // The list stays null until the first missing field is found, so nothing is allocated when
        // every field is present.
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, sourceRid, "sourceRid");
        missingFields = addFieldIfMissing(missingFields, sourceAdapter, "sourceAdapter");
        missingFields = addFieldIfMissing(missingFields, limitResponse, "limitResponse");
        // All missing names are reported in one exception; for example, build() without a
        // sourceRid call fails with missingFields [sourceRid].
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev unchanged when the value is non-null; the initial capacity of 3 matches the
     * three fields checked.
     */
    private static List<String> addFieldIfMissing(List<String> prev, Object fieldValue, String fieldName) {
        List<String> missingFields = prev;
        if (fieldValue == null) {
            if (missingFields == null) {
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

        /**
         * Starts empty, so an unset or JSON-null sourceAdapter gives an empty map rather than a
         * missing-field error.
         */
        private Map<String, Object> sourceAdapter = new LinkedHashMap<>();

        @Safe
        private OptionalInt limitResponse = OptionalInt.empty();

        /**
         * Set by build; once it is true, every setter and build itself fail in checkNotBuilt, so
         * the built request's map view can no longer change through this builder.
         */
        boolean _buildInvoked;

        private Builder() {}

        /**
         * Overwrites all three fields with other's values; sourceAdapter copies the map into a new
         * LinkedHashMap, so later edits here do not reach other.
         */
        public Builder from(PreviewSourceRequest other) {
            checkNotBuilt();
            sourceRid(other.getSourceRid());
            sourceAdapter(other.getSourceAdapter());
            limitResponse(other.getLimitResponse());
            return this;
        }

        /**
         * This setter has no Nulls.SKIP, so a JSON null for sourceRid reaches checkNotNull and
         * fails deserialization.
         */
        @JsonSetter("sourceRid")
        public Builder sourceRid(@Nonnull SourceId sourceRid) {
            checkNotBuilt();
            this.sourceRid = Preconditions.checkNotNull(sourceRid, "sourceRid cannot be null");
            return this;
        }

        @JsonSetter(
                value = "sourceAdapter",
                nulls = Nulls.SKIP)
        public Builder sourceAdapter(@Nonnull Map<String, Object> sourceAdapter) {
            checkNotBuilt();
            // Copies the argument, discarding entries added earlier, and keeps insertion order;
            // later changes to the caller's map are not seen.
            this.sourceAdapter = new LinkedHashMap<>(Preconditions.checkNotNull(sourceAdapter, "sourceAdapter cannot be null"));
            return this;
        }

        public Builder putAllSourceAdapter(@Nonnull Map<String, Object> sourceAdapter) {
            checkNotBuilt();
            // Merges into the current entries; on a duplicate key, the argument's value replaces
            // the existing one.
            this.sourceAdapter.putAll(Preconditions.checkNotNull(sourceAdapter, "sourceAdapter cannot be null"));
            return this;
        }

        public Builder sourceAdapter(String key, Object value) {
            checkNotBuilt();
            // Adds one entry or replaces it if the key exists; neither the key nor the value is
            // null-checked here.
            sourceAdapter.put(key, value);
            return this;
        }

        /**
         * With Nulls.SKIP, a JSON null leaves the default OptionalInt.empty() in place instead of
         * failing.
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
         * Wraps any int, including zero or a negative value; no range is enforced here.
         */
        public Builder limitResponse(@Safe int limitResponse) {
            checkNotBuilt();
            this.limitResponse = OptionalInt.of(limitResponse);
            return this;
        }

        @CheckReturnValue
        public PreviewSourceRequest build() {
            checkNotBuilt();
            // The flag is set before the constructor runs, so the builder stays locked even if
            // validation throws.
            _buildInvoked = true;
            return new PreviewSourceRequest(sourceRid, sourceAdapter, limitResponse);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
