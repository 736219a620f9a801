/*
 * Carries a set of StackRid values as an immutable, JSON-mapped request that is only created
 * through the nested Builder. Jackson deserializes via that builder, whose setters fill a mutable
 * set. build() hands that set to the private constructor, which checks it for null and wraps it
 * read-only. After build() every builder mutator fails, so the wrapped set cannot change under the
 * finished object.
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
@JsonDeserialize(builder = GetExternalStackMetadataRequest.Builder.class)
public final class GetExternalStackMetadataRequest {
    private final Set<StackRid> rids;

    /**
     * Cached hashCode, with 0 meaning not yet computed; an empty set hashes to 0, so for it the
     * hash is recomputed on each call.
     */
    private int memoizedHashCode;

    private GetExternalStackMetadataRequest(Set<StackRid> rids) {
        validateFields(rids);
        // The set is wrapped, not copied, so it is the builder's own set; the builder's build flag
        // stops later changes to it.
        this.rids = Collections.unmodifiableSet(rids);
    }

    @JsonProperty(value = "rids")
    public Set<StackRid> getRids() {
        return rids;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof GetExternalStackMetadataRequest
                        && equalTo((GetExternalStackMetadataRequest) other));
    }

    private boolean equalTo(GetExternalStackMetadataRequest other) {
        // Differing cached hashes prove inequality without walking the sets; a 0 on either side
        // means unknown, so the full comparison runs.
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
        return "GetExternalStackMetadataRequest{" + "rids: " + rids + "}";
    }

    public static GetExternalStackMetadataRequest of(Set<StackRid> rids) {
        // Going through the builder means a null argument fails the setter's null check before the
        // constructor is ever reached.
        return builder().rids(rids).build();
    }

    private static void validateFields(Set<StackRid> rids) {
        List<String> missingFields = null;
        // missingFields stays null unless a field is null; for a null rids it becomes ["rids"],
        // which the exception carries as a loggable argument.
        missingFields = addFieldIfMissing(missingFields, rids, "rids");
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
         * Starts empty, so a builder that never receives rids still builds a request, with an
         * empty set, instead of failing validation.
         */
        private Set<StackRid> rids = ConjureCollections.newSet();

        private Builder() {}

        public Builder from(GetExternalStackMetadataRequest other) {
            checkNotBuilt();
            rids(other.getRids());
            return this;
        }

        /**
         * With JSON nulls skipped, "rids": null keeps the empty default set, and ignoreUnknown on
         * the class lets extra JSON properties pass without error.
         */
        @JsonSetter(value = "rids", nulls = Nulls.SKIP)
        public Builder rids(@Nonnull Iterable<StackRid> rids) {
            checkNotBuilt();
            // Replaces whatever rids were gathered before, whereas addAllRids merges into them.
            this.rids = ConjureCollections.newSet(Preconditions.checkNotNull(rids, "rids cannot be null"));
            return this;
        }

        public Builder addAllRids(@Nonnull Iterable<StackRid> rids) {
            checkNotBuilt();
            ConjureCollections.addAll(this.rids, Preconditions.checkNotNull(rids, "rids cannot be null"));
            return this;
        }

        public Builder rids(StackRid rids) {
            checkNotBuilt();
            this.rids.add(rids);
            return this;
        }

        @CheckReturnValue
        public GetExternalStackMetadataRequest build() {
            checkNotBuilt();
            // The flag is set before the constructor runs, so this builder stays unusable even if
            // validation throws.
            _buildInvoked = true;
            return new GetExternalStackMetadataRequest(rids);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }
    }
}
