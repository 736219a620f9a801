/*
 * Wraps a required set of NamedCredentialInfo entries as an immutable value, built through a
 * single-use nested Builder that Jackson also uses for deserialization. The builder starts with an
 * empty set, so building without adding entries gives an empty result rather than a validation
 * failure. The constructor exposes the collected set through an unmodifiable view. The hash code
 * is computed lazily, cached, and reused by equals as a quick mismatch test.
 */
package com.palantir.foundry.credential.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CheckReturnValue;
import com.palantir.conjure.java.lib.internal.ConjureCollections;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.Unsafe;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Unsafe
@JsonDeserialize(builder = ListNamedCredentialsForParentResponse.Builder.class)
public final class ListNamedCredentialsForParentResponse {
    private final Set<NamedCredentialInfo> values;

    /**
     * Zero means not yet computed; a set whose real hash is zero is recomputed on every hashCode
     * call.
     */
    private int memoizedHashCode;

    private ListNamedCredentialsForParentResponse(Set<NamedCredentialInfo> values) {
        validateFields(values);
        // The view wraps the builder's set; every builder mutator fails after build, so that set
        // cannot change through the builder afterwards.
        this.values = Collections.unmodifiableSet(values);
    }

    @JsonProperty("values")
    public Set<NamedCredentialInfo> getValues() {
        return values;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return this == other
                || (other instanceof ListNamedCredentialsForParentResponse
                        && equalTo((ListNamedCredentialsForParentResponse) other));
    }

    private boolean equalTo(ListNamedCredentialsForParentResponse other) {
        // If both sides have cached hashes and they differ, the objects cannot be equal, so the
        // set comparison is skipped; a side still at 0 falls through to the full comparison.
        if (memoizedHashCode != 0
                && other.memoizedHashCode != 0
                && memoizedHashCode != other.memoizedHashCode) {
            return false;
        }
        return values.equals(other.values);
    }

    @Override
    public int hashCode() {
        // Reads the field once into a local so the check and the return use the same value.
        int result = memoizedHashCode;
        if (result == 0) {
            result = values.hashCode();
            memoizedHashCode = result;
        }
        return result;
    }

    @Override
    @Unsafe
    public String toString() {
        return "ListNamedCredentialsForParentResponse{"
                + "values: " + values
                + "}";
    }

    public static ListNamedCredentialsForParentResponse of(Set<NamedCredentialInfo> values) {
        return builder()
                .values(values)
                .build();
    }

    private static void validateFields(Set<NamedCredentialInfo> values) {
        List<String> missingFields = null;
        // Only a null set counts as missing; an empty set passes.
        missingFields = addFieldIfMissing(missingFields, values, "values");
        if (missingFields != null) {
            throw new SafeIllegalArgumentException(
                    "Some required fields have not been set",
                    SafeArg.of("missingFields", missingFields));
        }
    }

    private static List<String> addFieldIfMissing(
            List<String> prev, Object fieldValue, String fieldName) {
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
         * Starts empty, so a build with no values call still yields a valid empty set.
         */
        private Set<NamedCredentialInfo> values = ConjureCollections.newSet();

        private Builder() {}

        public Builder from(ListNamedCredentialsForParentResponse other) {
            checkNotBuilt();
            values(other.getValues());
            return this;
        }

        /**
         * With Nulls.SKIP, a JSON null for values leaves the current set in place rather than
         * reaching this setter as null.
         */
        @JsonSetter(value = "values", nulls = Nulls.SKIP)
        public Builder values(@Nonnull Iterable<NamedCredentialInfo> values) {
            checkNotBuilt();
            // Replaces everything collected so far, unlike addAllValues, which appends to the
            // current set.
            this.values = ConjureCollections.newSet(Preconditions.checkNotNull(values, "values cannot be null"));
            return this;
        }

        public Builder addAllValues(@Nonnull Iterable<NamedCredentialInfo> values) {
            checkNotBuilt();
            ConjureCollections.addAll(this.values, Preconditions.checkNotNull(values, "values cannot be null"));
            return this;
        }

        /**
         * Adds a single entry to the collected set; an entry equal to one already present adds
         * nothing.
         */
        public Builder values(NamedCredentialInfo values) {
            checkNotBuilt();
            this.values.add(values);
            return this;
        }

        @CheckReturnValue
        public ListNamedCredentialsForParentResponse build() {
            checkNotBuilt();
            // Setting the flag first means even a failed build leaves the builder unusable.
            _buildInvoked = true;
            return new ListNamedCredentialsForParentResponse(values);
        }

        private void checkNotBuilt() {
            Preconditions.checkState(!_buildInvoked, "Build has already been called");
        }

        boolean _buildInvoked;
    }
}
