/*
 * Wraps a set of export ids to be looked up, as an immutable value that Jackson deserializes
 * through the nested Builder. The builder collects ids into a mutable set through replace, add-all
 * and single-add methods. build hands that set to the constructor, which exposes it only through
 * an unmodifiable view. Equality compares the sets regardless of order, and the hash is cached
 * after first use.
 */
package com.palantir.magritte.exports.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = GetExportsRequest.Builder.class)
@Safe
public final class GetExportsRequest {
    private final Set<ExportId> exports;

    private int memoizedHashCode;

    private GetExportsRequest(Set<ExportId> exports) {
        validateFields(exports);
        // This is a read-only view over the builder's set, not a copy. It stays fixed because the
        // builder refuses every change once build has run.
        this.exports = Collections.unmodifiableSet(exports);
    }

    @JsonProperty("exports")
    public Set<ExportId> getExports() {
        return exports;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof GetExportsRequest && equalTo((GetExportsRequest) other));
    }

    private boolean equalTo(GetExportsRequest other) {
        // Equal sets always hash alike, so two cached hashes that differ settle inequality without
        // comparing the elements.
        if (this.memoizedHashCode != 0 && other.memoizedHashCode != 0 && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return exports.equals(other.exports);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // A set's hash is the sum of its element hashes, so an empty request hashes to 0.
            // Because 0 marks the cache as empty, that hash is recomputed on each call.
            result = exports.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        return "GetExportsRequest{" + "exports: " + exports + "}";
    }

    public static GetExportsRequest of(Set<ExportId> exports) {
        return builder().exports(exports).build();
    }

    private static void validateFields(Set<ExportId> exports) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, exports, "exports");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set", SafeArg.of("missingFields", missingFields));
        }
    }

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
         * Starts empty, so a request with no ids, or a JSON null skipped by Nulls.SKIP, builds an
         * empty set instead of failing validation.
         */
        private Set<ExportId> exports = ConjureCollections.newSet();

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(GetExportsRequest other) {
            checkNotBuilt();
            exports(other.getExports());
            return this;
        }

        @JsonSetter(
                value = "exports",
                nulls = Nulls.SKIP)
        public Builder exports(@Nonnull Iterable<ExportId> exports) {
            checkNotBuilt();
            // Replaces rather than merges: ids added earlier by any builder method are dropped.
            this.exports = ConjureCollections.newSet(Preconditions.checkNotNull(exports, "exports cannot be null"));
            return this;
        }

        public Builder addAllExports(@Nonnull Iterable<ExportId> exports) {
            checkNotBuilt();
            // Merges into the current set, and an id that is already present stays a single entry
            // under set semantics.
            ConjureCollections.addAll(this.exports, Preconditions.checkNotNull(exports, "exports cannot be null"));
            return this;
        }

        public Builder exports(ExportId exports) {
            checkNotBuilt();
            // Adds one id. Adding the same id twice leaves a single entry.
            this.exports.add(exports);
            return this;
        }

        @CheckReturnValue
        public GetExportsRequest build() {
            checkNotBuilt();
            this._buildInvoked = true;
            return new GetExportsRequest(exports);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
