/*
 * Associates each StackRid with a SharedProjectsMetadata value in an immutable response object
 * that Jackson and callers build through the nested Builder. Entries accumulate in the builder's
 * LinkedHashMap, so iteration and toString keep insertion order. build() closes the builder and
 * passes the map to the private constructor, which rejects null and exposes a read-only view. Each
 * builder method checks the closed flag first, so the map behind the view cannot change
 * afterwards; equality and hashing delegate to the map.
 */
package com.palantir.magritte.coordinator.external.api;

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

@Unsafe
@JsonDeserialize(builder = GetProjectsSharedWithDestinationStacksResponse.Builder.class)
public final class GetProjectsSharedWithDestinationStacksResponse {
    private final Map<StackRid, SharedProjectsMetadata> sharedProjectsPerStack;

    /**
     * 0 marks an uncomputed hash; an empty map also hashes to 0, so its hash is simply recomputed
     * on each call.
     */
    private int memoizedHashCode;

    private GetProjectsSharedWithDestinationStacksResponse(Map<StackRid, SharedProjectsMetadata> sharedProjectsPerStack) {
        validateFields(sharedProjectsPerStack);
        // No copy is made here; the read-only view sits over the builder's map.
        this.sharedProjectsPerStack = Collections.unmodifiableMap(sharedProjectsPerStack);
    }

    @JsonProperty(value = "sharedProjectsPerStack")
    public Map<StackRid, SharedProjectsMetadata> getSharedProjectsPerStack() {
        return sharedProjectsPerStack;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof GetProjectsSharedWithDestinationStacksResponse
                        && equalTo((GetProjectsSharedWithDestinationStacksResponse) other));
    }

    private boolean equalTo(GetProjectsSharedWithDestinationStacksResponse other) {
        // Cheap rejection when both hashes are already cached and differ; equal or uncached hashes
        // fall through to Map.equals.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return sharedProjectsPerStack.equals(other.sharedProjectsPerStack);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            result = sharedProjectsPerStack.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        // Prints every key and value; the method, like the class, is marked Unsafe for logging.
        return "GetProjectsSharedWithDestinationStacksResponse{" + "sharedProjectsPerStack: " + sharedProjectsPerStack
                + "}";
    }

    public static GetProjectsSharedWithDestinationStacksResponse of(
            Map<StackRid, SharedProjectsMetadata> sharedProjectsPerStack) {
        // The builder copies the argument into a fresh LinkedHashMap, so later changes to the
        // caller's map do not reach the response; a null argument fails the null check.
        return builder().sharedProjectsPerStack(sharedProjectsPerStack).build();
    }

    private static void validateFields(Map<StackRid, SharedProjectsMetadata> sharedProjectsPerStack) {
        List<String> missingFields = null;
        // For a null map the list becomes ["sharedProjectsPerStack"] and the exception names it;
        // an empty map passes.
        missingFields = addFieldIfMissing(missingFields, sharedProjectsPerStack, "sharedProjectsPerStack");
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
         * Whether {@link #build} has been called on this builder
         */
        boolean _buildInvoked;

        /**
         * Empty default, used when JSON omits the property or sets it to null.
         */
        private Map<StackRid, SharedProjectsMetadata> sharedProjectsPerStack = new LinkedHashMap<>();

        private Builder() {}

        public Builder from(GetProjectsSharedWithDestinationStacksResponse other) {
            checkNotBuilt();
            // Replaces rather than merges, so entries put before from() are lost.
            sharedProjectsPerStack(other.getSharedProjectsPerStack());
            return this;
        }

        @JsonSetter(value = "sharedProjectsPerStack", nulls = Nulls.SKIP)
        public Builder sharedProjectsPerStack(@Nonnull Map<StackRid, SharedProjectsMetadata> sharedProjectsPerStack) {
            checkNotBuilt();
            // The copy detaches the builder from the caller's map.
            this.sharedProjectsPerStack = new LinkedHashMap<>(Preconditions.checkNotNull(sharedProjectsPerStack, "sharedProjectsPerStack cannot be null"));
            return this;
        }

        public Builder putAllSharedProjectsPerStack(@Nonnull Map<StackRid, SharedProjectsMetadata> sharedProjectsPerStack) {
            checkNotBuilt();
            // Keys already present get the new value but keep their position: with A then B
            // inserted, putting A again still iterates A before B.
            this.sharedProjectsPerStack.putAll(Preconditions.checkNotNull(sharedProjectsPerStack, "sharedProjectsPerStack cannot be null"));
            return this;
        }

        public Builder sharedProjectsPerStack(StackRid key, SharedProjectsMetadata value) {
            checkNotBuilt();
            // Follows the same overwrite rule as putAll, for a single entry.
            this.sharedProjectsPerStack.put(key, value);
            return this;
        }

        @CheckReturnValue
        public GetProjectsSharedWithDestinationStacksResponse build() {
            checkNotBuilt();
            // Closed before construction, so the builder stays closed even if the constructor
            // throws.
            _buildInvoked = true;
            return new GetProjectsSharedWithDestinationStacksResponse(sharedProjectsPerStack);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
