/*
 * Holds the set of CodeResourceRid values to remove as an immutable value that Jackson reads and
 * writes as JSON. A Builder gathers the set, and build(), which is allowed only once, passes it to
 * the private constructor. The constructor checks the set for null and keeps an unmodifiable view.
 * hashCode is the set's own hash, cached in memoizedHashCode, and equalTo uses that cache to
 * reject mismatches early.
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
@JsonDeserialize(builder = RemoveImportingCodeResourcesForSourceRequest.Builder.class)
public final class RemoveImportingCodeResourcesForSourceRequest {
    private final Set<CodeResourceRid> codeResourcesToRemove;

    /**
     * Zero marks the hash as not yet computed; an empty set's hash is 0, so a request with no code
     * resources recomputes it on every call.
     */
    private int memoizedHashCode;

    private RemoveImportingCodeResourcesForSourceRequest(
            Set<CodeResourceRid> codeResourcesToRemove) {
        validateFields(codeResourcesToRemove);
        // A view over the Builder's set, not a copy; the Builder's build lock keeps it from
        // changing afterwards.
        this.codeResourcesToRemove = Collections.unmodifiableSet(codeResourcesToRemove);
    }

    @JsonProperty("codeResourcesToRemove")
    public Set<CodeResourceRid> getCodeResourcesToRemove() {
        return codeResourcesToRemove;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof RemoveImportingCodeResourcesForSourceRequest
                        && equalTo((RemoveImportingCodeResourcesForSourceRequest) other));
    }

    /**
     * The shortcut applies only when both cached hashes are non-zero and differ, so it never fires
     * for an empty set, whose hash stays 0.
     */
    private boolean equalTo(RemoveImportingCodeResourcesForSourceRequest other) {
        // don't match if we know the hash codes are different
        if (this.memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && this.memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return codeResourcesToRemove.equals(other.codeResourcesToRemove);
    }

    @Override
    public int hashCode() {
        int result = memoizedHashCode;
        if (result == 0) {
            // With one field, the hash is just the set's hash, which is the sum of its elements'
            // hashes.
            result = codeResourcesToRemove.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Safe
    public String toString() {
        return "RemoveImportingCodeResourcesForSourceRequest{" + "codeResourcesToRemove: " + codeResourcesToRemove + "}";
    }

    public static RemoveImportingCodeResourcesForSourceRequest of(
            Set<CodeResourceRid> codeResourcesToRemove) {
        // Goes through the Builder's Iterable setter, so a null set fails the not-null check
        // there.
        return builder().codeResourcesToRemove(codeResourcesToRemove).build();
    }

    /**
     * Throws with missingFields listing codeResourcesToRemove when the set is null.
     */
    private static void validateFields(Set<CodeResourceRid> codeResourcesToRemove) {
        List<String> missingFields = null;
        missingFields = addFieldIfMissing(missingFields, codeResourcesToRemove, "codeResourcesToRemove");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    /**
     * The list is created only on the first missing field, with capacity 1 for the single field.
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

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Builder {

        /**
         * Starts empty, so a request built with no calls, or from JSON without this property,
         * holds an empty set.
         */
        private Set<CodeResourceRid> codeResourcesToRemove =
                ConjureCollections.newSet();

        private Builder() {}

        /**
         * Replaces this builder's set with one built from the other request's set.
         */
        public Builder from(RemoveImportingCodeResourcesForSourceRequest other) {
            checkNotBuilt();
            codeResourcesToRemove(other.getCodeResourcesToRemove());
            return this;
        }

        /**
         * Nulls.SKIP makes a JSON null leave the current set untouched.
         */
        @JsonSetter(value = "codeResourcesToRemove", nulls = Nulls.SKIP)
        public Builder codeResourcesToRemove(@Nonnull Iterable<CodeResourceRid> codeResourcesToRemove) {
            checkNotBuilt();
            this.codeResourcesToRemove = ConjureCollections.newSet(Preconditions.checkNotNull(codeResourcesToRemove, "codeResourcesToRemove cannot be null"));
            return this;
        }

        /**
         * Adds to the current set rather than replacing it; repeated ids are kept once.
         */
        public Builder addAllCodeResourcesToRemove(@Nonnull Iterable<CodeResourceRid> codeResourcesToRemove) {
            checkNotBuilt();
            ConjureCollections.addAll(this.codeResourcesToRemove, Preconditions.checkNotNull(codeResourcesToRemove, "codeResourcesToRemove cannot be null"));
            return this;
        }

        public Builder codeResourcesToRemove(CodeResourceRid codeResourcesToRemove) {
            checkNotBuilt();
            this.codeResourcesToRemove.add(codeResourcesToRemove);
            return this;
        }

        @CheckReturnValue
        public RemoveImportingCodeResourcesForSourceRequest build() {
            // Locks the builder before constructing, so no later call can change the set the new
            // request wraps.
            checkNotBuilt();
            this._buildInvoked = true;
            return new RemoveImportingCodeResourcesForSourceRequest(
                    this.codeResourcesToRemove);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        /**
         * Set only by build(); every builder method checks it through checkNotBuilt.
         */
        boolean _buildInvoked;
    }
}
