/*
 * Holds two sets of CodeResourceType values, toRestrict and toEnable, as an immutable value that
 * Jackson reads and writes as JSON. A Builder collects the sets, and its single allowed build()
 * passes them to the private constructor. The constructor rejects null sets and stores
 * unmodifiable views. equals compares both sets, with a shortcut through the cached hashCode. The
 * factory of() routes through the same Builder path.
 */
package com.palantir.magritte.source.imports.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@JsonDeserialize(builder = ModifySourceUsageRestrictionsRequest.Builder.class)
public final class ModifySourceUsageRestrictionsRequest {
    private final Set<CodeResourceType> toRestrict;

    private final Set<CodeResourceType> toEnable;

    /**
     * Zero doubles as "not computed", so a request whose real hash is zero recomputes it on every
     * call.
     */
    private int memoizedHashCode;

    private ModifySourceUsageRestrictionsRequest(
            Set<CodeResourceType> toRestrict, Set<CodeResourceType> toEnable) {
        validateFields(toRestrict, toEnable);
        // Unmodifiable views over the Builder's sets; they stay stable only because the Builder
        // locks itself in build().
        this.toRestrict = Collections.unmodifiableSet(toRestrict);
        this.toEnable = Collections.unmodifiableSet(toEnable);
    }

    @JsonProperty("toRestrict")
    public Set<CodeResourceType> getToRestrict() {
        return toRestrict;
    }

    @JsonProperty("toEnable")
    public Set<CodeResourceType> getToEnable() {
        return toEnable;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof ModifySourceUsageRestrictionsRequest
                        && equalTo((ModifySourceUsageRestrictionsRequest) other));
    }

    /**
     * Returns false early only if both hashes are already cached, non-zero and different; in every
     * other case it falls through to comparing both sets.
     */
    private boolean equalTo(ModifySourceUsageRestrictionsRequest other) {
        // don't match if we know the hash codes are different
        if (this.memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return toRestrict.equals(other.toRestrict)
                && toEnable.equals(other.toEnable);
    }

    @Override
    public int hashCode() {
        // Computes h = 31 * (31 + toRestrictHash) + toEnableHash; for two empty sets that is 31 *
        // 31 = 961.
        int result = memoizedHashCode;
        if (result == 0) {
            int h = 1;
            h *= 31;
            h += toRestrict.hashCode();
            h *= 31;
            h += toEnable.hashCode();
            result = h;
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "ModifySourceUsageRestrictionsRequest{" + "toRestrict: " + toRestrict + ", toEnable: " + toEnable + "}";
    }

    public static ModifySourceUsageRestrictionsRequest of(
            Set<CodeResourceType> toRestrict, Set<CodeResourceType> toEnable) {
        // A null argument is stopped by the Builder's setter check, so validateFields sees only
        // non-null sets along this path.
        return builder().toRestrict(toRestrict).toEnable(toEnable).build();
    }

    /**
     * Reports all null fields in one exception instead of stopping at the first; if only toEnable
     * is null, missingFields is [toEnable].
     */
    private static void validateFields(Set<CodeResourceType> toRestrict, Set<CodeResourceType> toEnable) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, toRestrict, "toRestrict");
        missingFields = addFieldIfMissing(missingFields, toEnable, "toEnable");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * Allocates the list lazily on the first null value and returns the list it was given
     * otherwise, so callers must reassign the result.
     */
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

    /**
     * Unknown JSON properties are ignored rather than failing deserialization.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {

        /**
         * Defaults to an empty set, so JSON that omits the field still builds.
         */
        private Set<CodeResourceType> toRestrict =
                ConjureCollections.newSet();

        private Set<CodeResourceType> toEnable =
                ConjureCollections.newSet();

        private Builder() {}

        /**
         * Overwrites both sets from the other request instead of adding to what this builder
         * already holds.
         */
        public Builder from(ModifySourceUsageRestrictionsRequest other) {
            checkNotBuilt();
            toRestrict(other.getToRestrict());
            toEnable(other.getToEnable());
            return this;
        }

        /**
         * A JSON null is skipped, keeping the current set, whereas a direct Java call with null
         * fails the not-null check.
         */
        @JsonSetter(value = "toRestrict", nulls = Nulls.SKIP)
        public Builder toRestrict(@Nonnull Iterable<CodeResourceType> toRestrict) {
            checkNotBuilt();
            this.toRestrict = ConjureCollections.newSet(Preconditions.checkNotNull(toRestrict, "toRestrict cannot be null"));
            return this;
        }

        /**
         * Merges into the existing set; calling it twice with overlapping values keeps each value
         * once.
         */
        public Builder addAllToRestrict(@Nonnull Iterable<CodeResourceType> toRestrict) {
            checkNotBuilt();
            ConjureCollections.addAll(this.toRestrict, Preconditions.checkNotNull(toRestrict, "toRestrict cannot be null"));
            return this;
        }

        public Builder toRestrict(CodeResourceType toRestrict) {
            checkNotBuilt();
            this.toRestrict.add(toRestrict);
            return this;
        }

        @JsonSetter(value = "toEnable", nulls = Nulls.SKIP)
        public Builder toEnable(@Nonnull Iterable<CodeResourceType> toEnable) {
            checkNotBuilt();
            this.toEnable = ConjureCollections.newSet(Preconditions.checkNotNull(toEnable, "toEnable cannot be null"));
            return this;
        }

        public Builder addAllToEnable(@Nonnull Iterable<CodeResourceType> toEnable) {
            checkNotBuilt();
            ConjureCollections.addAll(this.toEnable, Preconditions.checkNotNull(toEnable, "toEnable cannot be null"));
            return this;
        }

        public Builder toEnable(CodeResourceType toEnable) {
            checkNotBuilt();
            this.toEnable.add(toEnable);
            return this;
        }

        @CheckReturnValue
        public ModifySourceUsageRestrictionsRequest build() {
            // The flag is set before construction, so even if validation throws, this builder
            // stays unusable.
            checkNotBuilt();
            this._buildInvoked = true;
            return new ModifySourceUsageRestrictionsRequest(
                    this.toRestrict, this.toEnable);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        /**
         * Once true, every setter, from() and build() throw through checkNotBuilt.
         */
        boolean _buildInvoked;
    }
}
