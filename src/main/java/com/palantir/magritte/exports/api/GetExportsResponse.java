/*
 * Maps each export id to its export definition, as an immutable value that Jackson deserializes
 * through the nested Builder. The builder fills an insertion-ordered map by replacing it, merging
 * another map into it or putting single entries. build passes that map to the constructor, which
 * exposes it through an unmodifiable view. Equality compares the maps by entries only, so order
 * does not matter, and the hash is cached after first use. The class is marked @Unsafe, so its
 * string form is flagged as not fit for logs.
 */
package com.palantir.magritte.exports.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = GetExportsResponse.Builder.class)
@Unsafe
public final class GetExportsResponse {
    private final Map<ExportId, MagritteExport> exports;

    private int memoizedHashCode;

    private GetExportsResponse(Map<ExportId, MagritteExport> exports) {
        validateFields(exports);
        // Read-only view over the builder's map rather than a copy. It cannot change later because
        // the builder rejects every call after build.
        this.exports = Collections.unmodifiableMap(exports);
    }

    @JsonProperty("exports")
    public Map<ExportId, MagritteExport> getExports() {
        return exports;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof GetExportsResponse && equalTo((GetExportsResponse) other));
    }

    private boolean equalTo(GetExportsResponse other) {
        // Two cached hashes that differ already prove the maps unequal, which skips the
        // entry-by-entry comparison.
        if (this.memoizedHashCode != 0 && other.memoizedHashCode != 0 && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return exports.equals(other.exports);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // A map's hash is the sum of its entry hashes, so an empty response gives 0. That
            // value is never kept as cached and is recomputed on each call.
            result = exports.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "GetExportsResponse{" + "exports: " + exports + "}";
    }

    public static GetExportsResponse of(Map<ExportId, MagritteExport> exports) {
        return builder().exports(exports).build();
    }

    private static void validateFields(Map<ExportId, MagritteExport> exports) {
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
         * LinkedHashMap keeps entries in insertion order, which is the order getExports and
         * toString show them in.
         */
        private Map<ExportId, MagritteExport> exports = new LinkedHashMap<>();

        boolean _buildInvoked;

        private Builder() {}

        public Builder from(GetExportsResponse other) {
            checkNotBuilt();
            exports(other.getExports());
            return this;
        }

        @JsonSetter(
                value = "exports",
                nulls = Nulls.SKIP)
        public Builder exports(@Nonnull Map<ExportId, MagritteExport> exports) {
            checkNotBuilt();
            // Replaces the whole map with a copy of the argument and drops earlier entries. The
            // copy keeps later edits to the caller's map from reaching the builder.
            this.exports = new LinkedHashMap<>(Preconditions.checkNotNull(exports, "exports cannot be null"));
            return this;
        }

        public Builder putAllExports(@Nonnull Map<ExportId, MagritteExport> exports) {
            checkNotBuilt();
            // Merges entries, and on a duplicate key the argument's value wins. For example,
            // putting {a: x} and then {a: y} leaves {a: y}.
            this.exports.putAll(Preconditions.checkNotNull(exports, "exports cannot be null"));
            return this;
        }

        public Builder exports(ExportId key, MagritteExport value) {
            checkNotBuilt();
            // Puts a single entry. A repeated key overwrites the earlier value but keeps its
            // original position in the order.
            this.exports.put(key, value);
            return this;
        }

        @CheckReturnValue
        public GetExportsResponse build() {
            checkNotBuilt();
            this._buildInvoked = true;
            return new GetExportsResponse(exports);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
