/*
 * Wraps a set of StackRid values, under the JSON property stackRids, in an immutable request
 * object created through its nested Builder. Setters on the builder gather rids into a mutable
 * set. build() marks the builder used and passes the set to the private constructor, which checks
 * it for null and exposes it only through a read-only view. Because every mutator checks the used
 * flag first, the set behind that view cannot be changed once built.
 */
package com.palantir.magritte.coordinator.external.api;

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

@Safe
@JsonDeserialize(builder = GetProjectsSharedWithDestinationStacksRequest.Builder.class)
public final class GetProjectsSharedWithDestinationStacksRequest {
    private final Set<StackRid> stackRids;

    /**
     * 0 here means the hash has not been computed yet; since an empty set's hash is 0, such a
     * request recomputes it each time.
     */
    private int memoizedHashCode;

    private GetProjectsSharedWithDestinationStacksRequest(Set<StackRid> stackRids) {
        validateFields(stackRids);
        // The view is backed directly by the builder's set, which the builder then refuses to
        // modify.
        this.stackRids = Collections.unmodifiableSet(stackRids);
    }

    @JsonProperty(value = "stackRids")
    public Set<StackRid> getStackRids() {
        return stackRids;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof GetProjectsSharedWithDestinationStacksRequest
                        && equalTo((GetProjectsSharedWithDestinationStacksRequest) other));
    }

    private boolean equalTo(GetProjectsSharedWithDestinationStacksRequest other) {
        // Only two nonzero, different cached hashes short-circuit to false; in every other case
        // the sets themselves decide.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return stackRids.equals(other.stackRids);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            result = stackRids.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        return "GetProjectsSharedWithDestinationStacksRequest{" + "stackRids: " + stackRids + "}";
    }

    public static GetProjectsSharedWithDestinationStacksRequest of(Set<StackRid> stackRids) {
        // A null argument is stopped by the builder's null check before the constructor's own
        // validation.
        return builder().stackRids(stackRids).build();
    }

    private static void validateFields(Set<StackRid> stackRids) {
        List<String> missingFields = null;
        // If stackRids were null, the list would become ["stackRids"] and the thrown exception
        // would report it; with any set, including an empty one, nothing is thrown.
        missingFields = addFieldIfMissing(missingFields, stackRids, "stackRids");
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
         * Starting empty means omitting stackRids from JSON, or sending it as null, yields an
         * empty set, not an error.
         */
        private Set<StackRid> stackRids = ConjureCollections.newSet();

        private Builder() {}

        public Builder from(GetProjectsSharedWithDestinationStacksRequest other) {
            checkNotBuilt();
            // Overwrites rather than merges, so rids added before from() are discarded.
            stackRids(other.getStackRids());
            return this;
        }

        @JsonSetter(value = "stackRids", nulls = Nulls.SKIP)
        public Builder stackRids(@Nonnull Iterable<StackRid> stackRids) {
            checkNotBuilt();
            // Discards rids added earlier and rebuilds the set from the argument; addAllStackRids
            // below keeps them.
            this.stackRids = ConjureCollections.newSet(Preconditions.checkNotNull(stackRids, "stackRids cannot be null"));
            return this;
        }

        public Builder addAllStackRids(@Nonnull Iterable<StackRid> stackRids) {
            checkNotBuilt();
            ConjureCollections.addAll(this.stackRids, Preconditions.checkNotNull(stackRids, "stackRids cannot be null"));
            return this;
        }

        public Builder stackRids(StackRid stackRids) {
            checkNotBuilt();
            // Duplicates collapse: adding the same rid twice leaves one entry.
            this.stackRids.add(stackRids);
            return this;
        }

        @CheckReturnValue
        public GetProjectsSharedWithDestinationStacksRequest build() {
            checkNotBuilt();
            // Set before the constructor call, so a second build() fails even when the first
            // threw.
            _buildInvoked = true;
            return new GetProjectsSharedWithDestinationStacksRequest(stackRids);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
