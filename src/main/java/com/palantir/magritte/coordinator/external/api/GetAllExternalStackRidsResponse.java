/*
 * Immutable value carrying a set of StackRid values named rids, built only through its nested
 * Builder, which is also Jackson's deserialization path. The builder accumulates into a mutable
 * set and allows build() exactly once; the private constructor rejects a null set and stores an
 * unmodifiable view of it. equals and hashCode compare only the rids set, and the hash is memoized
 * once it is non-zero.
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

@JsonDeserialize(builder = GetAllExternalStackRidsResponse.Builder.class)
@Safe
public final class GetAllExternalStackRidsResponse {
    /**
     * Read-only view of the builder's set; the builder refuses all calls after build(), so it
     * cannot modify these contents later.
     */
    private final Set<StackRid> rids;

    /**
     * 0 doubles as "not computed", so a set hashing to 0, for example an empty one, is rehashed on
     * every hashCode call. Unsynchronized writes are harmless because every thread computes the
     * same int.
     */
    private int memoizedHashCode;

    private GetAllExternalStackRidsResponse(Set<StackRid> rids) {
        validateFields(rids);
        this.rids = Collections.unmodifiableSet(rids);
    }

    @JsonProperty("rids")
    public Set<StackRid> getRids() {
        return rids;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other || (other instanceof GetAllExternalStackRidsResponse
                && equalTo((GetAllExternalStackRidsResponse) other));
    }

    private boolean equalTo(GetAllExternalStackRidsResponse other) {
        // If both objects already cached their hashes and the hashes differ, they cannot be equal,
        // so the full set comparison is avoided.
        if (memoizedHashCode != 0 && other.memoizedHashCode != 0 && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return rids.equals(other.rids);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            result = rids.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        return "GetAllExternalStackRidsResponse{"
                + "rids: " + rids + "}";
    }

    /**
     * Routed through the builder, so a null set is rejected by checkNotNull with "rids cannot be
     * null".
     */
    public static GetAllExternalStackRidsResponse of(Set<StackRid> rids) {
        return builder()
                .rids(rids)
                .build();
    }

    /**
     * Fails with the list ["rids"] when the set is null; the builder never passes null, since its
     * field starts non-null and its setters reject null.
     */
    private static void validateFields(Set<StackRid> rids) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, rids, "rids");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Returns prev untouched for a present value; allocates the list only when the first missing
     * name must be recorded.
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

    /**
     * Extra JSON properties are dropped instead of failing deserialization.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {
        private Set<StackRid> rids = ConjureCollections.newSet();

        /**
         * Becomes true in build(); afterwards checkNotBuilt makes every builder call fail.
         */
        boolean _buildInvoked;

        private Builder() {
            // Use GetAllExternalStackRidsResponse.builder()
        }

        /**
         * Overwrites whatever was accumulated so far with other's rids; nothing is merged.
         */
        public Builder from(GetAllExternalStackRidsResponse other) {
            checkNotBuilt();
            rids(other.getRids());
            return this;
        }

        /**
         * JSON null leaves the current set (empty by default) untouched rather than reaching
         * checkNotNull.
         */
        @JsonSetter(value = "rids", nulls = Nulls.SKIP)
        public Builder rids(@Nonnull Iterable<StackRid> rids) {
            checkNotBuilt();
            this.rids = ConjureCollections.newSet(Preconditions.checkNotNull(
                    rids, "rids cannot be null"));
            return this;
        }

        /**
         * Adds on top of the current contents; a repeated rid has no effect, as the field is a
         * Set.
         */
        public Builder addAllRids(@Nonnull Iterable<StackRid> rids) {
            checkNotBuilt();
            ConjureCollections.addAll(this.rids, Preconditions.checkNotNull(
                    rids, "rids cannot be null"));
            return this;
        }

        /**
         * Adds one rid; not the JSON binding, which goes through the Iterable overload.
         */
        public Builder rids(StackRid rids) {
            checkNotBuilt();
            this.rids.add(rids);
            return this;
        }

        @CheckReturnValue
        public GetAllExternalStackRidsResponse build() {
            checkNotBuilt();
            _buildInvoked = true;
            return new GetAllExternalStackRidsResponse(rids);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
